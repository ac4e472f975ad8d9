/*
 * Sets the three shared fields of TunePresenter from providers. Because the setters take the
 * abstract base, they accept any subclass instance, such as ManualTunePresenter or
 * ProTunePresenter, whose injected fields are all declared in the base.
 */
package com.valvanor.tuner.mvp.presenter;

import android.content.Context;

import com.valvanor.tuner.AppDatabase;
import com.valvanor.tuner.utils.FactoryTuningHelper;
import com.valvanor.tuner.utils.SettingsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Uses the raw TunePresenter type with its view parameter left off, so it takes a presenter of any
 * view type.
 */
public final class TunePresenter_MembersInjector implements MembersInjector<TunePresenter> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<SettingsHelper> settingsHelperProvider;

  private final Provider<FactoryTuningHelper> factoryTuningHelperProvider;

  public TunePresenter_MembersInjector(Provider<AppDatabase> databaseProvider,
      Provider<SettingsHelper> settingsHelperProvider,
      Provider<FactoryTuningHelper> factoryTuningHelperProvider) {
    this.databaseProvider = databaseProvider;
    this.settingsHelperProvider = settingsHelperProvider;
    this.factoryTuningHelperProvider = factoryTuningHelperProvider;
  }

  public static MembersInjector<TunePresenter> create(Provider<AppDatabase> databaseProvider,
      Provider<SettingsHelper> settingsHelperProvider,
      Provider<FactoryTuningHelper> factoryTuningHelperProvider) {
    return new TunePresenter_MembersInjector(databaseProvider, settingsHelperProvider,
        factoryTuningHelperProvider);
  }

  @Override
  public void injectMembers(TunePresenter instance) {
    // All three must be set before tuning() or playNote runs: when no tuning has been emitted yet,
    // tuning() falls back to factoryTuningHelper with the instrument taken from settingsHelper.
    injectDatabase(instance, databaseProvider.get());
    injectSettingsHelper(instance, settingsHelperProvider.get());
    injectFactoryTuningHelper(instance, factoryTuningHelperProvider.get());
  }

  public static void injectDatabase(TunePresenter instance, AppDatabase database) {
    instance.database = database;
  }

  /**
   * settingsHelper supplies the reference pitch for both playback and capture, as well as the
   * current instrument for the fallback tuning.
   */
  public static void injectSettingsHelper(TunePresenter instance, SettingsHelper settingsHelper) {
    instance.settingsHelper = settingsHelper;
  }

  public static void injectFactoryTuningHelper(TunePresenter instance,
      FactoryTuningHelper factoryTuningHelper) {
    instance.factoryTuningHelper = factoryTuningHelper;
  }

  public static void injectContext(TunePresenter instance, Context context) {
    instance.context = context;
  }
}
