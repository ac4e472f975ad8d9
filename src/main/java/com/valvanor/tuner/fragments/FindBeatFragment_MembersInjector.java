/*
 * Fills the metronome and notifUtils fields of a FindBeatFragment from two providers, in that
 * order. injectMembers asks each provider for a value on every call. The static inject methods set
 * a single field from a value the caller already holds.
 */
package com.valvanor.tuner.fragments;

import com.valvanor.tuner.metronome.Metronome;
import com.valvanor.tuner.notifications.NotificationUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindBeatFragment_MembersInjector implements MembersInjector<FindBeatFragment> {
  private final Provider<Metronome> metronomeProvider;

  private final Provider<NotificationUtils> notifUtilsProvider;

  public FindBeatFragment_MembersInjector(Provider<Metronome> metronomeProvider,
      Provider<NotificationUtils> notifUtilsProvider) {
    this.metronomeProvider = metronomeProvider;
    this.notifUtilsProvider = notifUtilsProvider;
  }

  public static MembersInjector<FindBeatFragment> create(Provider<Metronome> metronomeProvider,
      Provider<NotificationUtils> notifUtilsProvider) {
    return new FindBeatFragment_MembersInjector(metronomeProvider, notifUtilsProvider);
  }

  @Override
  public void injectMembers(FindBeatFragment instance) {
    injectMetronome(instance, metronomeProvider.get());
    injectNotifUtils(instance, notifUtilsProvider.get());
  }

  public static void injectMetronome(FindBeatFragment instance, Metronome metronome) {
    // A plain field write with no null check, so the field must be reachable from this package.
    instance.metronome = metronome;
  }

  public static void injectNotifUtils(FindBeatFragment instance, NotificationUtils notifUtils) {
    instance.notifUtils = notifUtils;
  }
}
