/*
 * Copies five dependencies from their providers into CustomTuningPresenter's fields by plain
 * assignment, so those fields must be visible to this package rather than private. injectMembers
 * fetches each value with get() at the moment it runs and hands it to the matching static setter,
 * in the order database, notes, factory helper, custom helper, settings helper. The static setters
 * also let a caller set one field from a value it already holds, without any provider.
 */
package com.valvanor.tuner.mvp.presenter;

import com.valvanor.tuner.AppDatabase;
import com.valvanor.tuner.mvp.model.NewString;
import com.valvanor.tuner.utils.CustomTuningHelper;
import com.valvanor.tuner.utils.FactoryTuningHelper;
import com.valvanor.tuner.utils.SettingsHelper;

import dagger.MembersInjector;

import java.util.ArrayList;

import javax.inject.Provider;

/**
 * Assigns the presenter's injected fields directly: the pitch list, the three helpers and the
 * database.
 */
public final class CustomTuningPresenter_MembersInjector implements MembersInjector<CustomTuningPresenter> {
  /**
   * Each provider is kept and read again on every injectMembers call, so whether repeated calls
   * yield the same object depends on the provider passed in.
   */
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<ArrayList<NewString>> notesProvider;

  private final Provider<FactoryTuningHelper> factoryTuningHelperProvider;

  private final Provider<CustomTuningHelper> customTuningHelperProvider;

  private final Provider<SettingsHelper> settingsHelperProvider;

  /**
   * Providers are stored as given; a null one fails only later, when injectMembers calls get() on
   * it.
   */
  public CustomTuningPresenter_MembersInjector(Provider<AppDatabase> databaseProvider,
      Provider<ArrayList<NewString>> notesProvider,
      Provider<FactoryTuningHelper> factoryTuningHelperProvider,
      Provider<CustomTuningHelper> customTuningHelperProvider,
      Provider<SettingsHelper> settingsHelperProvider) {
    this.databaseProvider = databaseProvider;
    this.notesProvider = notesProvider;
    this.factoryTuningHelperProvider = factoryTuningHelperProvider;
    this.customTuningHelperProvider = customTuningHelperProvider;
    this.settingsHelperProvider = settingsHelperProvider;
  }

  /**
   * The five parameters have distinct types, so a swapped argument fails to compile rather than
   * injecting the wrong object.
   */
  public static MembersInjector<CustomTuningPresenter> create(
      Provider<AppDatabase> databaseProvider, Provider<ArrayList<NewString>> notesProvider,
      Provider<FactoryTuningHelper> factoryTuningHelperProvider,
      Provider<CustomTuningHelper> customTuningHelperProvider,
      Provider<SettingsHelper> settingsHelperProvider) {
    return new CustomTuningPresenter_MembersInjector(databaseProvider, notesProvider,
        factoryTuningHelperProvider, customTuningHelperProvider, settingsHelperProvider);
  }

  @Override
  public void injectMembers(CustomTuningPresenter instance) {
    // The setters run one after another; if a get() throws, the fields set before it stay set and
    // the rest keep their old values.
    injectDatabase(instance, databaseProvider.get());
    injectNotes(instance, notesProvider.get());
    injectFactoryTuningHelper(instance, factoryTuningHelperProvider.get());
    injectCustomTuningHelper(instance, customTuningHelperProvider.get());
    injectSettingsHelper(instance, settingsHelperProvider.get());
  }

  public static void injectDatabase(CustomTuningPresenter instance, AppDatabase database) {
    instance.database = database;
  }

  public static void injectNotes(CustomTuningPresenter instance, ArrayList<NewString> notes) {
    instance.notes = notes;
  }

  public static void injectFactoryTuningHelper(CustomTuningPresenter instance,
      FactoryTuningHelper factoryTuningHelper) {
    instance.factoryTuningHelper = factoryTuningHelper;
  }

  public static void injectCustomTuningHelper(CustomTuningPresenter instance,
      CustomTuningHelper customTuningHelper) {
    instance.customTuningHelper = customTuningHelper;
  }

  public static void injectSettingsHelper(CustomTuningPresenter instance,
      SettingsHelper settingsHelper) {
    instance.settingsHelper = settingsHelper;
  }
}
