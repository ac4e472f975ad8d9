/*
 * Injects members into NoteSelectorDialog. injectMembers asks the provider for a SettingsHelper
 * and assigns it straight to the dialog's package-private settingsHelper field, which is why that
 * field cannot be private.
 */
package com.valvanor.tuner.customui;

import com.valvanor.tuner.utils.SettingsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns settingsHelper directly on the dialog.
 */
public final class NoteSelectorDialog_MembersInjector implements MembersInjector<NoteSelectorDialog> {
  private final Provider<SettingsHelper> settingsHelperProvider;

  public NoteSelectorDialog_MembersInjector(Provider<SettingsHelper> settingsHelperProvider) {
    this.settingsHelperProvider = settingsHelperProvider;
  }

  public static MembersInjector<NoteSelectorDialog> create(
      Provider<SettingsHelper> settingsHelperProvider) {
    return new NoteSelectorDialog_MembersInjector(settingsHelperProvider);
  }

  @Override
  public void injectMembers(NoteSelectorDialog instance) {
    // The provider is asked again on every injection, not cached here.
    injectSettingsHelper(instance, settingsHelperProvider.get());
  }

  public static void injectSettingsHelper(NoteSelectorDialog instance,
      SettingsHelper settingsHelper) {
    instance.settingsHelper = settingsHelper;
  }
}
