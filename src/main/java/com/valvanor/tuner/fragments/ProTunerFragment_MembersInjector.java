/*
 * Sets the settingsHelper and factoryTuningHelper fields of a ProTunerFragment, taking each value
 * from its provider in that order on every injectMembers call. The static inject methods let a
 * caller set one field from a value it already holds, without a provider.
 */
package com.valvanor.tuner.fragments;

import com.valvanor.tuner.utils.FactoryTuningHelper;
import com.valvanor.tuner.utils.SettingsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProTunerFragment_MembersInjector implements MembersInjector<ProTunerFragment> {
  private final Provider<SettingsHelper> settingsHelperProvider;

  private final Provider<FactoryTuningHelper> factoryTuningHelperProvider;

  public ProTunerFragment_MembersInjector(Provider<SettingsHelper> settingsHelperProvider,
      Provider<FactoryTuningHelper> factoryTuningHelperProvider) {
    this.settingsHelperProvider = settingsHelperProvider;
    this.factoryTuningHelperProvider = factoryTuningHelperProvider;
  }

  public static MembersInjector<ProTunerFragment> create(
      Provider<SettingsHelper> settingsHelperProvider,
      Provider<FactoryTuningHelper> factoryTuningHelperProvider) {
    return new ProTunerFragment_MembersInjector(settingsHelperProvider, factoryTuningHelperProvider);
  }

  @Override
  public void injectMembers(ProTunerFragment instance) {
    // Each call asks the providers again, so injecting the same fragment twice overwrites both
    // fields with whatever the providers return then.
    injectSettingsHelper(instance, settingsHelperProvider.get());
    injectFactoryTuningHelper(instance, factoryTuningHelperProvider.get());
  }

  public static void injectSettingsHelper(ProTunerFragment instance,
      SettingsHelper settingsHelper) {
    // A plain field write with no check, so whatever value is given, null included, is stored.
    instance.settingsHelper = settingsHelper;
  }

  public static void injectFactoryTuningHelper(ProTunerFragment instance,
      FactoryTuningHelper factoryTuningHelper) {
    instance.factoryTuningHelper = factoryTuningHelper;
  }
}
