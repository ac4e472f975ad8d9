/*
 * Supplies ReferencePitchFragment with its SettingsHelper by writing the fragment's
 * package-visible field. injectMembers asks the provider for a value and passes it to the static
 * setter. The static setter can also be called directly with any chosen instance.
 */
package com.valvanor.tuner.fragments;

import com.valvanor.tuner.utils.SettingsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns settingsHelper directly on the fragment.
 */
public final class ReferencePitchFragment_MembersInjector implements MembersInjector<ReferencePitchFragment> {
  /**
   * Queried once on every injectMembers call.
   */
  private final Provider<SettingsHelper> settingsHelperProvider;

  public ReferencePitchFragment_MembersInjector(Provider<SettingsHelper> settingsHelperProvider) {
    this.settingsHelperProvider = settingsHelperProvider;
  }

  public static MembersInjector<ReferencePitchFragment> create(
      Provider<SettingsHelper> settingsHelperProvider) {
    return new ReferencePitchFragment_MembersInjector(settingsHelperProvider);
  }

  @Override
  public void injectMembers(ReferencePitchFragment instance) {
    injectSettingsHelper(instance, settingsHelperProvider.get());
  }

  public static void injectSettingsHelper(ReferencePitchFragment instance,
      SettingsHelper settingsHelper) {
    instance.settingsHelper = settingsHelper;
  }
}
