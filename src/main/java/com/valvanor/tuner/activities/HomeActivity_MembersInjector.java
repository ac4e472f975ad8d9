/*
 * Keeps five providers and, when injectMembers runs, asks each for a value and stores it in
 * HomeActivity's database, lessonsRepository, notifUtils, metronome and settingsHelper fields, in
 * that order. Construction and create only keep the providers, so no dependency is built before
 * injection. Each static inject method writes one field on its own, so a caller can set a single
 * dependency, such as a test double, without providers.
 */
package com.valvanor.tuner.activities;

import com.valvanor.tuner.AppDatabase;
import com.valvanor.tuner.metronome.Metronome;
import com.valvanor.tuner.notifications.NotificationUtils;
import com.valvanor.tuner.repositories.LessonsRepository;
import com.valvanor.tuner.utils.SettingsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns HomeActivity's injected lateinit fields directly; Kotlin makes them public fields.
 */
public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<LessonsRepository> lessonsRepositoryProvider;

  private final Provider<NotificationUtils> notifUtilsProvider;

  private final Provider<Metronome> metronomeProvider;

  private final Provider<SettingsHelper> settingsHelperProvider;

  public HomeActivity_MembersInjector(Provider<AppDatabase> databaseProvider,
      Provider<LessonsRepository> lessonsRepositoryProvider,
      Provider<NotificationUtils> notifUtilsProvider, Provider<Metronome> metronomeProvider,
      Provider<SettingsHelper> settingsHelperProvider) {
    this.databaseProvider = databaseProvider;
    this.lessonsRepositoryProvider = lessonsRepositoryProvider;
    this.notifUtilsProvider = notifUtilsProvider;
    this.metronomeProvider = metronomeProvider;
    this.settingsHelperProvider = settingsHelperProvider;
  }

  /**
   * Returns the injector typed as MembersInjector<HomeActivity>, holding the same providers that
   * the constructor takes.
   */
  public static MembersInjector<HomeActivity> create(Provider<AppDatabase> databaseProvider,
      Provider<LessonsRepository> lessonsRepositoryProvider,
      Provider<NotificationUtils> notifUtilsProvider, Provider<Metronome> metronomeProvider,
      Provider<SettingsHelper> settingsHelperProvider) {
    return new HomeActivity_MembersInjector(databaseProvider, lessonsRepositoryProvider,
        notifUtilsProvider, metronomeProvider, settingsHelperProvider);
  }

  /**
   * The activity must pass through here before it reads any of the five fields, since they hold no
   * injected value until then.
   */
  @Override
  public void injectMembers(HomeActivity instance) {
    // A provider is queried on every injection, so whether a second activity gets the same
    // database depends on that provider, not on this class.
    injectDatabase(instance, databaseProvider.get());
    injectLessonsRepository(instance, lessonsRepositoryProvider.get());
    injectNotifUtils(instance, notifUtilsProvider.get());
    injectMetronome(instance, metronomeProvider.get());
    injectSettingsHelper(instance, settingsHelperProvider.get());
  }

  /**
   * Overwrites whatever the field held, so calling it again replaces the earlier dependency.
   */
  public static void injectDatabase(HomeActivity instance, AppDatabase database) {
    instance.database = database;
  }

  public static void injectLessonsRepository(HomeActivity instance,
      LessonsRepository lessonsRepository) {
    instance.lessonsRepository = lessonsRepository;
  }

  public static void injectNotifUtils(HomeActivity instance, NotificationUtils notifUtils) {
    instance.notifUtils = notifUtils;
  }

  public static void injectMetronome(HomeActivity instance, Metronome metronome) {
    instance.metronome = metronome;
  }

  public static void injectSettingsHelper(HomeActivity instance, SettingsHelper settingsHelper) {
    instance.settingsHelper = settingsHelper;
  }
}
