/*
 * Supplies a RhythmSettingsFragment with its Metronome. The provider given to create or the
 * constructor is kept. Each injectMembers call takes one Metronome from it and passes it to
 * injectMetronome, which writes the fragment's field.
 */
package com.valvanor.tuner.fragments;

import com.valvanor.tuner.metronome.Metronome;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns RhythmSettingsFragment's injected metronome straight from the provider, so the field cannot be
 * private.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RhythmSettingsFragment_MembersInjector implements MembersInjector<RhythmSettingsFragment> {
  private final Provider<Metronome> metronomeProvider;

  public RhythmSettingsFragment_MembersInjector(Provider<Metronome> metronomeProvider) {
    this.metronomeProvider = metronomeProvider;
  }

  public static MembersInjector<RhythmSettingsFragment> create(Provider<Metronome> metronomeProvider) {
    return new RhythmSettingsFragment_MembersInjector(metronomeProvider);
  }

  @Override
  public void injectMembers(RhythmSettingsFragment instance) {
    injectMetronome(instance, metronomeProvider.get());
  }

  // Static, so a Metronome can be set without a provider; it overwrites any earlier value and does
  // no null check.
  public static void injectMetronome(RhythmSettingsFragment instance, Metronome metronome) {
    instance.metronome = metronome;
  }
}
