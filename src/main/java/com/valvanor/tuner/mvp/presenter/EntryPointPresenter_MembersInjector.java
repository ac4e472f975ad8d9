/*
 * Fills the presenter's two lateinit properties from their providers, the database first and the
 * helper second, through static setters that assign the backing fields.
 */
package com.valvanor.tuner.mvp.presenter;

import com.valvanor.tuner.AppDatabase;
import com.valvanor.tuner.utils.CustomTuningHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns EntryPointPresenter's database and customTuningHelper fields directly; Kotlin makes the
 * lateinit fields public.
 */
public final class EntryPointPresenter_MembersInjector implements MembersInjector<EntryPointPresenter> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<CustomTuningHelper> customTuningHelperProvider;

  public EntryPointPresenter_MembersInjector(Provider<AppDatabase> databaseProvider,
      Provider<CustomTuningHelper> customTuningHelperProvider) {
    this.databaseProvider = databaseProvider;
    this.customTuningHelperProvider = customTuningHelperProvider;
  }

  public static MembersInjector<EntryPointPresenter> create(Provider<AppDatabase> databaseProvider,
      Provider<CustomTuningHelper> customTuningHelperProvider) {
    return new EntryPointPresenter_MembersInjector(databaseProvider, customTuningHelperProvider);
  }

  @Override
  public void injectMembers(EntryPointPresenter instance) {
    // Until both lines have run, reading either property in the presenter throws
    // UninitializedPropertyAccessException, and logOutUser reads both.
    injectDatabase(instance, databaseProvider.get());
    injectCustomTuningHelper(instance, customTuningHelperProvider.get());
  }

  /**
   * Static so a caller can set the database alone with an instance it already has, bypassing the
   * provider.
   */
  public static void injectDatabase(EntryPointPresenter instance, AppDatabase database) {
    instance.database = database;
  }

  public static void injectCustomTuningHelper(EntryPointPresenter instance,
      CustomTuningHelper customTuningHelper) {
    instance.customTuningHelper = customTuningHelper;
  }
}
