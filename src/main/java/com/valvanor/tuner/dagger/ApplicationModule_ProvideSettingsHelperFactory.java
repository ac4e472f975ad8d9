/*
 * Supplies SettingsHelper by resolving SharedPreferences and a FactoryTuningHelper from their
 * providers, then passing both to the module's provideSettingsHelper and rejecting a null result.
 * Because it takes a FactoryTuningHelper, that helper's binding must be available in the graph
 * before this one can be built.
 */
package com.valvanor.tuner.dagger;

import android.content.SharedPreferences;

import com.valvanor.tuner.utils.FactoryTuningHelper;
import com.valvanor.tuner.utils.SettingsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSettingsHelperFactory implements Factory<SettingsHelper> {
  private final ApplicationModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<FactoryTuningHelper> factoryTuningHelperProvider;

  public ApplicationModule_ProvideSettingsHelperFactory(ApplicationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<FactoryTuningHelper> factoryTuningHelperProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.factoryTuningHelperProvider = factoryTuningHelperProvider;
  }

  @Override
  public SettingsHelper get() {
    // Both providers are resolved on every call, preferences first, in Java's left-to-right
    // argument order. A provider that builds new instances therefore yields fresh ones each time.
    return provideSettingsHelper(module, sharedPreferencesProvider.get(), factoryTuningHelperProvider.get());
  }

  public static ApplicationModule_ProvideSettingsHelperFactory create(ApplicationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<FactoryTuningHelper> factoryTuningHelperProvider) {
    // Like the constructor, this only stores the module and providers and resolves nothing, so no
    // dependency is built until get() runs.
    return new ApplicationModule_ProvideSettingsHelperFactory(module, sharedPreferencesProvider, factoryTuningHelperProvider);
  }

  public static SettingsHelper provideSettingsHelper(ApplicationModule instance,
      SharedPreferences sharedPreferences, FactoryTuningHelper factoryTuningHelper) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsHelper(sharedPreferences, factoryTuningHelper));
  }
}
