/*
 * Sets a MetronomeFragment's two injected fields, metronome and notifUtils, from the providers it
 * was built with. injectMembers() asks each provider for an instance at call time and assigns it
 * straight into the field, metronome first. The static inject methods do the same assignment for a
 * caller that already holds the values, and because the fields are written directly they must stay
 * visible to this package.
 */
package com.valvanor.tuner.fragments;

import com.valvanor.tuner.metronome.Metronome;
import com.valvanor.tuner.notifications.NotificationUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MetronomeFragment_MembersInjector implements MembersInjector<MetronomeFragment> {
  private final Provider<Metronome> metronomeProvider;

  private final Provider<NotificationUtils> notifUtilsProvider;

  public MetronomeFragment_MembersInjector(Provider<Metronome> metronomeProvider,
      Provider<NotificationUtils> notifUtilsProvider) {
    this.metronomeProvider = metronomeProvider;
    this.notifUtilsProvider = notifUtilsProvider;
  }

  public static MembersInjector<MetronomeFragment> create(
      Provider<Metronome> metronomeProvider, Provider<NotificationUtils> notifUtilsProvider) {
    return new MetronomeFragment_MembersInjector(metronomeProvider, notifUtilsProvider);
  }

  @Override
  public void injectMembers(MetronomeFragment instance) {
    // Providers are queried on every injection, so whether fragments share an object or each get a
    // new one depends on how each provider is bound.
    injectMetronome(instance, metronomeProvider.get());
    injectNotifUtils(instance, notifUtilsProvider.get());
  }

  public static void injectMetronome(MetronomeFragment instance, Metronome metronome) {
    instance.metronome = metronome;
  }

  public static void injectNotifUtils(MetronomeFragment instance, NotificationUtils notifUtils) {
    instance.notifUtils = notifUtils;
  }
}
