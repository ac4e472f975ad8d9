/*
 * Fills the tuning-settings fragment's database and settingsHelper fields from Dagger providers.
 * injectMembers asks each provider for a value at call time and assigns it through the static
 * inject methods, database first. The static methods can also be called directly with a value
 * already in hand.
 */
package com.valvanor.tuner.fragments;

import com.valvanor.tuner.AppDatabase;
import com.valvanor.tuner.utils.SettingsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TuneSettingsFragment_MembersInjector implements MembersInjector<TuneSettingsFragment> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<SettingsHelper> settingsHelperProvider;

  public TuneSettingsFragment_MembersInjector(Provider<AppDatabase> databaseProvider,
      Provider<SettingsHelper> settingsHelperProvider) {
    this.databaseProvider = databaseProvider;
    this.settingsHelperProvider = settingsHelperProvider;
  }

  public static MembersInjector<TuneSettingsFragment> create(
      Provider<AppDatabase> databaseProvider,
      Provider<SettingsHelper> settingsHelperProvider) {
    return new TuneSettingsFragment_MembersInjector(
        databaseProvider, settingsHelperProvider);
  }

  @Override
  public void injectMembers(TuneSettingsFragment instance) {
    // get() is called on every injection, so whether fragments share one instance depends on how
    // each provider is scoped.
    injectDatabase(instance, databaseProvider.get());
    injectSettingsHelper(instance, settingsHelperProvider.get());
  }
  
  public static void injectDatabase(TuneSettingsFragment instance, AppDatabase database) {
    instance.database = database;
  }
  
  public static void injectSettingsHelper(TuneSettingsFragment instance,
      SettingsHelper settingsHelper) {
    instance.settingsHelper = settingsHelper;
  }
}
