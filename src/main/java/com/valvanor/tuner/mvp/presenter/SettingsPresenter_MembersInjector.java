/*
 * Sets SettingsPresenter's two package-private fields from providers, the database first and then
 * the helper, each fetched anew with get() on every injectMembers call.
 */
package com.valvanor.tuner.mvp.presenter;

import com.valvanor.tuner.AppDatabase;
import com.valvanor.tuner.utils.CustomTuningHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns database and customTuningHelper directly on the presenter.
 */
public final class SettingsPresenter_MembersInjector implements MembersInjector<SettingsPresenter> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<CustomTuningHelper> customTuningHelperProvider;

  /**
   * Providers are stored unchecked; a null one surfaces only when injectMembers calls get() on it.
   */
  public SettingsPresenter_MembersInjector(Provider<AppDatabase> databaseProvider,
      Provider<CustomTuningHelper> customTuningHelperProvider) {
    this.databaseProvider = databaseProvider;
    this.customTuningHelperProvider = customTuningHelperProvider;
  }

  public static MembersInjector<SettingsPresenter> create(Provider<AppDatabase> databaseProvider,
      Provider<CustomTuningHelper> customTuningHelperProvider) {
    return new SettingsPresenter_MembersInjector(databaseProvider, customTuningHelperProvider);
  }

  @Override
  public void injectMembers(SettingsPresenter instance) {
    injectDatabase(instance, databaseProvider.get());
    injectCustomTuningHelper(instance, customTuningHelperProvider.get());
  }

  /**
   * The static setters let a caller assign one field from a value it already holds, with no
   * provider involved.
   */
  public static void injectDatabase(SettingsPresenter instance, AppDatabase database) {
    instance.database = database;
  }

  public static void injectCustomTuningHelper(SettingsPresenter instance,
      CustomTuningHelper customTuningHelper) {
    instance.customTuningHelper = customTuningHelper;
  }
}
