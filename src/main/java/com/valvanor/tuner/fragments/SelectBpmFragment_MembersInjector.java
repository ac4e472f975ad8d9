/*
 * Supplies a SelectBpmFragment with its Metronome. Each injectMembers call takes one from the
 * stored provider and writes it through injectMetronome.
 */
package com.valvanor.tuner.fragments;

import com.valvanor.tuner.metronome.Metronome;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns SelectBpmFragment's injected metronome straight from the provider, so the field cannot be
 * private.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelectBpmFragment_MembersInjector implements MembersInjector<SelectBpmFragment> {
  private final Provider<Metronome> metronomeProvider;

  public SelectBpmFragment_MembersInjector(Provider<Metronome> metronomeProvider) {
    this.metronomeProvider = metronomeProvider;
  }

  public static MembersInjector<SelectBpmFragment> create(Provider<Metronome> metronomeProvider) {
    return new SelectBpmFragment_MembersInjector(metronomeProvider);
  }

  @Override
  public void injectMembers(SelectBpmFragment instance) {
    // The provider is asked on every call, so whether fragments share one Metronome is up to the
    // provider.
    injectMetronome(instance, metronomeProvider.get());
  }

  // Overwrites the field without a null check.
  public static void injectMetronome(SelectBpmFragment instance, Metronome metronome) {
    instance.metronome = metronome;
  }
}
