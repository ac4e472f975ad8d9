/*
 * Dagger factory for TuningModule.getCurrentInstrument. get() asks the module on every call and
 * rejects a null result. The static proxy calls the module directly without that check, leaving
 * null handling to its caller.
 */
package com.valvanor.tuner.dagger;

import android.arch.lifecycle.MutableLiveData;

import com.valvanor.tuner.mvp.model.Instrument;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TuningModule_GetCurrentInstrumentFactory
    implements Factory<MutableLiveData<Instrument>> {
  private final TuningModule module;

  public TuningModule_GetCurrentInstrumentFactory(TuningModule module) {
    this.module = module;
  }

  @Override
  public MutableLiveData<Instrument> get() {
    return Preconditions.checkNotNull(
        module.getCurrentInstrument(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MutableLiveData<Instrument>> create(TuningModule module) {
    return new TuningModule_GetCurrentInstrumentFactory(module);
  }

  /** Proxies {@link TuningModule#getCurrentInstrument()}. */
  public static MutableLiveData<Instrument> proxyGetCurrentInstrument(TuningModule instance) {
    return instance.getCurrentInstrument();
  }
}
