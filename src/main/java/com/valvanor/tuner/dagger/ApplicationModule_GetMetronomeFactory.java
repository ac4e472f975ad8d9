/*
 * Dagger factory for the Metronome. Each get() calls the module method, which constructs a new
 * Metronome per call; checkNotNullFromProvides rejects a null result, and nothing is cached here.
 */
package com.valvanor.tuner.dagger;

import com.valvanor.tuner.metronome.Metronome;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_GetMetronomeFactory implements Factory<Metronome> {
  private final ApplicationModule module;

  public ApplicationModule_GetMetronomeFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Metronome get() {
    return getMetronome(module);
  }

  public static ApplicationModule_GetMetronomeFactory create(ApplicationModule module) {
    return new ApplicationModule_GetMetronomeFactory(module);
  }

  public static Metronome getMetronome(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getMetronome());
  }
}
