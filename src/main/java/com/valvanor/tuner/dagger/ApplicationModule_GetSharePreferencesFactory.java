/*
 * Dagger factory for the app's SharedPreferences. Each get() asks the module, which opens the
 * private file named after the package; checkNotNullFromProvides throws on a null result, and
 * nothing is stored in this class.
 */
package com.valvanor.tuner.dagger;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_GetSharePreferencesFactory implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  public ApplicationModule_GetSharePreferencesFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return getSharePreferences(module);
  }

  public static ApplicationModule_GetSharePreferencesFactory create(ApplicationModule module) {
    return new ApplicationModule_GetSharePreferencesFactory(module);
  }

  public static SharedPreferences getSharePreferences(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getSharePreferences());
  }
}
