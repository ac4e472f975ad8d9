/*
 * Sets the metronome field of an EasyChordDetailFragment from a Dagger provider. injectMembers
 * asks the provider for a Metronome on each call and passes it to the static injectMetronome,
 * which writes the field directly. The field must therefore be non-private and reachable from this
 * package.
 */
package com.valvanor.tuner.fragments;

import com.valvanor.tuner.metronome.Metronome;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns EasyChordDetailFragment's injected metronome straight from the provider.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EasyChordDetailFragment_MembersInjector implements MembersInjector<EasyChordDetailFragment> {
  private final Provider<Metronome> metronomeProvider;

  public EasyChordDetailFragment_MembersInjector(Provider<Metronome> metronomeProvider) {
    this.metronomeProvider = metronomeProvider;
  }

  public static MembersInjector<EasyChordDetailFragment> create(Provider<Metronome> metronomeProvider) {
    return new EasyChordDetailFragment_MembersInjector(metronomeProvider);
  }

  @Override
  public void injectMembers(EasyChordDetailFragment instance) {
    // Calls get once per injection; whether fragments share one Metronome depends on the
    // provider's scope.
    injectMetronome(instance, metronomeProvider.get());
  }

  public static void injectMetronome(EasyChordDetailFragment instance, Metronome metronome) {
    instance.metronome = metronome;
  }
}
