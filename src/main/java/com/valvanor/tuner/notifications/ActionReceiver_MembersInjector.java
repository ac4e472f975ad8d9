/*
 * Dagger members injector for ActionReceiver: it keeps one provider per injected field, and
 * injectMembers takes a value from each and writes it straight into the receiver's field.
 */
package com.valvanor.tuner.notifications;

import com.valvanor.tuner.metronome.Metronome;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns ActionReceiver's injected fields straight from the providers, so those fields cannot be
 * private.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ActionReceiver_MembersInjector implements MembersInjector<ActionReceiver> {
  private final Provider<Metronome> metronomeProvider;

  private final Provider<NotificationUtils> notifUtilsProvider;

  public ActionReceiver_MembersInjector(Provider<Metronome> metronomeProvider,
      Provider<NotificationUtils> notifUtilsProvider) {
    this.metronomeProvider = metronomeProvider;
    this.notifUtilsProvider = notifUtilsProvider;
  }

  // Only stores the providers; no value is fetched until injectMembers runs.
  public static MembersInjector<ActionReceiver> create(
      Provider<Metronome> metronomeProvider, Provider<NotificationUtils> notifUtilsProvider) {
    return new ActionReceiver_MembersInjector(metronomeProvider, notifUtilsProvider);
  }

  @Override
  public void injectMembers(ActionReceiver instance) {
    // Each get() may hand out a new or a shared instance, depending on how the component binds the
    // type.
    injectMetronome(instance, metronomeProvider.get());
    injectNotifUtils(instance, notifUtilsProvider.get());
  }

  // Static, so the component can also assign a value it already holds without going through a
  // provider.
  public static void injectMetronome(ActionReceiver instance, Metronome metronome) {
    instance.metronome = metronome;
  }

  public static void injectNotifUtils(ActionReceiver instance, NotificationUtils notifUtils) {
    instance.notifUtils = notifUtils;
  }
}
