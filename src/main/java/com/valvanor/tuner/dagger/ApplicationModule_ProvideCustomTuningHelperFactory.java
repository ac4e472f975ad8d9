/*
 * Dagger factory that builds a CustomTuningHelper from five providers held next to the module.
 * Each get() pulls the database, preferences, settings helper, factory tuning helper and pitch
 * list, in that argument order. It then calls the module's provideCustomTuningHelper and rejects a
 * null result through checkNotNullFromProvides. Nothing is cached here, so each get() queries the
 * providers again and builds a new helper.
 */
package com.valvanor.tuner.dagger;

import android.content.SharedPreferences;

import com.valvanor.tuner.AppDatabase;
import com.valvanor.tuner.mvp.model.NewString;
import com.valvanor.tuner.utils.CustomTuningHelper;
import com.valvanor.tuner.utils.FactoryTuningHelper;
import com.valvanor.tuner.utils.SettingsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import javax.inject.Provider;

public final class ApplicationModule_ProvideCustomTuningHelperFactory implements Factory<CustomTuningHelper> {
  private final ApplicationModule module;

  private final Provider<AppDatabase> dbProvider;

  private final Provider<SharedPreferences> prefProvider;

  private final Provider<SettingsHelper> settingsHelperProvider;

  private final Provider<FactoryTuningHelper> factoryTuningHelperProvider;

  /**
   * Supplies the list from the module's getNotes.
   */
  private final Provider<ArrayList<NewString>> pitchesProvider;

  public ApplicationModule_ProvideCustomTuningHelperFactory(ApplicationModule module,
      Provider<AppDatabase> dbProvider, Provider<SharedPreferences> prefProvider,
      Provider<SettingsHelper> settingsHelperProvider,
      Provider<FactoryTuningHelper> factoryTuningHelperProvider,
      Provider<ArrayList<NewString>> pitchesProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
    this.prefProvider = prefProvider;
    this.settingsHelperProvider = settingsHelperProvider;
    this.factoryTuningHelperProvider = factoryTuningHelperProvider;
    this.pitchesProvider = pitchesProvider;
  }

  @Override
  public CustomTuningHelper get() {
    // Providers are read at call time, not at construction, so dependencies are resolved only when
    // a helper is requested.
    return provideCustomTuningHelper(module, dbProvider.get(), prefProvider.get(), settingsHelperProvider.get(), factoryTuningHelperProvider.get(), pitchesProvider.get());
  }

  public static ApplicationModule_ProvideCustomTuningHelperFactory create(ApplicationModule module,
      Provider<AppDatabase> dbProvider, Provider<SharedPreferences> prefProvider,
      Provider<SettingsHelper> settingsHelperProvider,
      Provider<FactoryTuningHelper> factoryTuningHelperProvider,
      Provider<ArrayList<NewString>> pitchesProvider) {
    return new ApplicationModule_ProvideCustomTuningHelperFactory(module, dbProvider, prefProvider, settingsHelperProvider, factoryTuningHelperProvider, pitchesProvider);
  }

  /**
   * Static form for callers that already hold resolved dependencies; no provider is consulted.
   */
  public static CustomTuningHelper provideCustomTuningHelper(ApplicationModule instance,
      AppDatabase db, SharedPreferences pref, SettingsHelper settingsHelper,
      FactoryTuningHelper factoryTuningHelper, ArrayList<NewString> pitches) {
    return Preconditions.checkNotNullFromProvides(instance.provideCustomTuningHelper(db, pref, settingsHelper, factoryTuningHelper, pitches));
  }
}
