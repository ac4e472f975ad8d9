/*
 * Dagger members injector for BaseTunerFragment's four injected fields, holding one provider per
 * field. injectMembers asks each provider for a value once per call in a fixed order: database,
 * preferences, settings helper, then factory tuning helper. Each value goes to a static setter
 * that assigns the protected field directly. create is a static factory equivalent to the
 * constructor.
 */
package com.valvanor.tuner.fragments;

import android.content.SharedPreferences;

import com.valvanor.tuner.AppDatabase;
import com.valvanor.tuner.utils.FactoryTuningHelper;
import com.valvanor.tuner.utils.SettingsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseTunerFragment_MembersInjector implements MembersInjector<BaseTunerFragment> {
  /**
   * Each provider may hand back a shared instance or a new one per get, depending on how its
   * binding is scoped.
   */
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SettingsHelper> settingsHelperProvider;

  private final Provider<FactoryTuningHelper> factoryTuningHelperProvider;

  public BaseTunerFragment_MembersInjector(Provider<AppDatabase> databaseProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SettingsHelper> settingsHelperProvider,
      Provider<FactoryTuningHelper> factoryTuningHelperProvider) {
    this.databaseProvider = databaseProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.settingsHelperProvider = settingsHelperProvider;
    this.factoryTuningHelperProvider = factoryTuningHelperProvider;
  }

  public static MembersInjector<BaseTunerFragment> create(Provider<AppDatabase> databaseProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SettingsHelper> settingsHelperProvider,
      Provider<FactoryTuningHelper> factoryTuningHelperProvider) {
    return new BaseTunerFragment_MembersInjector(databaseProvider, sharedPreferencesProvider,
        settingsHelperProvider, factoryTuningHelperProvider);
  }

  /**
   * The get calls run in this order. If one throws, the fields from earlier providers are already
   * set and the later ones stay null.
   */
  @Override
  public void injectMembers(BaseTunerFragment instance) {
    injectDatabase(instance, databaseProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSettingsHelper(instance, settingsHelperProvider.get());
    injectFactoryTuningHelper(instance, factoryTuningHelperProvider.get());
  }

  /**
   * The static setters write the protected fields directly, which compiles because this class is
   * in the same package as BaseTunerFragment.
   */
  public static void injectDatabase(BaseTunerFragment instance, AppDatabase database) {
    instance.database = database;
  }

  public static void injectSharedPreferences(BaseTunerFragment instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectSettingsHelper(BaseTunerFragment instance,
      SettingsHelper settingsHelper) {
    instance.settingsHelper = settingsHelper;
  }

  public static void injectFactoryTuningHelper(BaseTunerFragment instance,
      FactoryTuningHelper factoryTuningHelper) {
    instance.factoryTuningHelper = factoryTuningHelper;
  }
}
