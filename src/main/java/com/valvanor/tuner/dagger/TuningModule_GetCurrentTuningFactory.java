/*
 * Dagger factory for TuningModule.getCurrentTuning. get() calls the module afresh each time and
 * null-checks the result. The static proxy skips that check, so callers such as the generated
 * component repeat it themselves.
 */
package com.valvanor.tuner.dagger;

import com.valvanor.tuner.mvp.StringTunings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TuningModule_GetCurrentTuningFactory implements Factory<StringTunings> {
  private final TuningModule module;

  public TuningModule_GetCurrentTuningFactory(TuningModule module) {
    this.module = module;
  }

  @Override
  public StringTunings get() {
    return Preconditions.checkNotNull(
        module.getCurrentTuning(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StringTunings> create(TuningModule module) {
    return new TuningModule_GetCurrentTuningFactory(module);
  }

  /** Proxies {@link TuningModule#getCurrentTuning()}. */
  public static StringTunings proxyGetCurrentTuning(TuningModule instance) {
    return instance.getCurrentTuning();
  }
}
