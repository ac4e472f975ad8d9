/*
 * Fills FenderSampler's package-private factoryTuningHelper field. injectMembers takes a fresh
 * value from the provider on each call and hands it to the static injectFactoryTuningHelper, which
 * can also be called directly to assign a given helper.
 */
package com.valvanor.tuner.audioplayer;

import com.valvanor.tuner.utils.FactoryTuningHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FenderSampler_MembersInjector implements MembersInjector<FenderSampler> {
  private final Provider<FactoryTuningHelper> factoryTuningHelperProvider;

  public FenderSampler_MembersInjector(Provider<FactoryTuningHelper> factoryTuningHelperProvider) {
    this.factoryTuningHelperProvider = factoryTuningHelperProvider;
  }

  public static MembersInjector<FenderSampler> create(
      Provider<FactoryTuningHelper> factoryTuningHelperProvider) {
    return new FenderSampler_MembersInjector(factoryTuningHelperProvider);
  }

  @Override
  public void injectMembers(FenderSampler instance) {
    injectFactoryTuningHelper(instance, factoryTuningHelperProvider.get());
  }

  public static void injectFactoryTuningHelper(FenderSampler instance,
      FactoryTuningHelper factoryTuningHelper) {
    instance.factoryTuningHelper = factoryTuningHelper;
  }
}
