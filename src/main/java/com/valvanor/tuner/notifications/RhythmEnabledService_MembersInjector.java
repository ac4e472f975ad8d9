/*
 * Dagger members injector for RhythmEnabledService: it keeps the provider for the one injected
 * field, and injectMembers takes a value from it and assigns the field directly.
 */
package com.valvanor.tuner.notifications;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns RhythmEnabledService's injected field straight from the provider, so it cannot be
 * private.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RhythmEnabledService_MembersInjector implements MembersInjector<RhythmEnabledService> {
  private final Provider<NotificationUtils> notifUtilsProvider;

  public RhythmEnabledService_MembersInjector(Provider<NotificationUtils> notifUtilsProvider) {
    this.notifUtilsProvider = notifUtilsProvider;
  }

  // Only stores the provider; nothing is fetched until injectMembers runs.
  public static MembersInjector<RhythmEnabledService> create(
      Provider<NotificationUtils> notifUtilsProvider) {
    return new RhythmEnabledService_MembersInjector(notifUtilsProvider);
  }

  @Override
  public void injectMembers(RhythmEnabledService instance) {
    // Run from the service's onCreate through the app component, so the field is set before
    // onTaskRemoved can read it.
    injectNotifUtils(instance, notifUtilsProvider.get());
  }

  public static void injectNotifUtils(RhythmEnabledService instance, NotificationUtils notifUtils) {
    instance.notifUtils = notifUtils;
  }
}
