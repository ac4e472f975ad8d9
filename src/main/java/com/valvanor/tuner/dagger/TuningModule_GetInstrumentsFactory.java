/*
 * Dagger factory for TuningModule.getInstruments. get() re-reads the list from the module on every
 * call and throws NullPointerException on null. The static proxy returns the module's value
 * unchecked for callers that do their own check.
 */
package com.valvanor.tuner.dagger;

import com.valvanor.tuner.mvp.model.Instrument;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class TuningModule_GetInstrumentsFactory implements Factory<List<Instrument>> {
  private final TuningModule module;

  public TuningModule_GetInstrumentsFactory(TuningModule module) {
    this.module = module;
  }

  @Override
  public List<Instrument> get() {
    return Preconditions.checkNotNull(
        module.getInstruments(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<List<Instrument>> create(TuningModule module) {
    return new TuningModule_GetInstrumentsFactory(module);
  }

  /** Proxies {@link TuningModule#getInstruments()}. */
  public static List<Instrument> proxyGetInstruments(TuningModule instance) {
    return instance.getInstruments();
  }
}
