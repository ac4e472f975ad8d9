/*
 * Dagger members injector that fills one field, metronome, on an AbstractChordLibraryFragment.
 * injectMembers fetches a value from the provider on every call and passes it to the static
 * injectMetronome, which writes the field directly.
 */
package com.valvanor.tuner.fragments;

import com.valvanor.tuner.metronome.Metronome;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns AbstractChordLibraryFragment's injected metronome straight from the provider.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AbstractChordLibraryFragment_MembersInjector implements MembersInjector<AbstractChordLibraryFragment> {
  private final Provider<Metronome> metronomeProvider;

  public AbstractChordLibraryFragment_MembersInjector(Provider<Metronome> metronomeProvider) {
    this.metronomeProvider = metronomeProvider;
  }

  public static MembersInjector<AbstractChordLibraryFragment> create(Provider<Metronome> metronomeProvider) {
    return new AbstractChordLibraryFragment_MembersInjector(metronomeProvider);
  }

  @Override
  public void injectMembers(AbstractChordLibraryFragment instance) {
    injectMetronome(instance, metronomeProvider.get());
  }

  // Static, so a caller that already holds a Metronome can assign it without a provider. The
  // direct field write needs metronome to be accessible from this package.
  public static void injectMetronome(AbstractChordLibraryFragment instance, Metronome metronome) {
    instance.metronome = metronome;
  }
}
