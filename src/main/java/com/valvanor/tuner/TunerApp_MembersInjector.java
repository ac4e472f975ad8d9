/*
 * Stores one Provider per injected TunerApp field, and in injectMembers takes one value from each
 * and writes it into notifUtils, db, pitches and metronome, in that order. The constructor and
 * create only keep the providers, so nothing is resolved until injection. Each static inject
 * method sets a single field without any provider.
 */
package com.valvanor.tuner;

import com.valvanor.tuner.metronome.Metronome;
import com.valvanor.tuner.mvp.model.NewString;
import com.valvanor.tuner.notifications.NotificationUtils;

import dagger.MembersInjector;

import java.util.ArrayList;

import javax.inject.Provider;

/**
 * Assigns TunerApp's notifUtils, db, pitches and metronome fields directly, so they must stay
 * non-private.
 */
public final class TunerApp_MembersInjector implements MembersInjector<TunerApp> {
  private final Provider<NotificationUtils> notifUtilsProvider;

  private final Provider<AppDatabase> dbProvider;

  private final Provider<ArrayList<NewString>> pitchesProvider;

  private final Provider<Metronome> metronomeProvider;

  /**
   * The providers are kept but not called here, so a provider that fails only fails later, inside
   * injectMembers.
   */
  public TunerApp_MembersInjector(Provider<NotificationUtils> notifUtilsProvider,
      Provider<AppDatabase> dbProvider, Provider<ArrayList<NewString>> pitchesProvider,
      Provider<Metronome> metronomeProvider) {
    this.notifUtilsProvider = notifUtilsProvider;
    this.dbProvider = dbProvider;
    this.pitchesProvider = pitchesProvider;
    this.metronomeProvider = metronomeProvider;
  }

  public static MembersInjector<TunerApp> create(Provider<NotificationUtils> notifUtilsProvider,
      Provider<AppDatabase> dbProvider, Provider<ArrayList<NewString>> pitchesProvider,
      Provider<Metronome> metronomeProvider) {
    return new TunerApp_MembersInjector(notifUtilsProvider, dbProvider, pitchesProvider,
        metronomeProvider);
  }

  /**
   * Each get() is called at this point, so the values are created when the instance is injected.
   */
  @Override
  public void injectMembers(TunerApp instance) {
    injectNotifUtils(instance, notifUtilsProvider.get());
    injectDb(instance, dbProvider.get());
    injectPitches(instance, pitchesProvider.get());
    injectMetronome(instance, metronomeProvider.get());
  }

  public static void injectNotifUtils(TunerApp instance, NotificationUtils notifUtils) {
    instance.notifUtils = notifUtils;
  }

  public static void injectDb(TunerApp instance, AppDatabase db) {
    instance.db = db;
  }

  /**
   * The list reference itself is stored, so the field and whoever else holds that list see the
   * same contents.
   */
  public static void injectPitches(TunerApp instance, ArrayList<NewString> pitches) {
    instance.pitches = pitches;
  }

  public static void injectMetronome(TunerApp instance, Metronome metronome) {
    instance.metronome = metronome;
  }
}
