/*
 * Supplies FactoryTuningHelper instances to the dependency graph. It takes an AppDatabase from its
 * provider and passes it to the module's provideFactoryTuningHelper method, failing fast if that
 * method returns null. Every get() call asks the module again, so any caching comes from whatever
 * wraps this factory.
 */
package com.valvanor.tuner.dagger;

import com.valvanor.tuner.AppDatabase;
import com.valvanor.tuner.utils.FactoryTuningHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideFactoryTuningHelperFactory implements Factory<FactoryTuningHelper> {
  private final ApplicationModule module;

  private final Provider<AppDatabase> databaseProvider;

  public ApplicationModule_ProvideFactoryTuningHelperFactory(ApplicationModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FactoryTuningHelper get() {
    // The database provider is resolved on every call, before the module method runs.
    return provideFactoryTuningHelper(module, databaseProvider.get());
  }

  public static ApplicationModule_ProvideFactoryTuningHelperFactory create(ApplicationModule module,
      Provider<AppDatabase> databaseProvider) {
    return new ApplicationModule_ProvideFactoryTuningHelperFactory(module, databaseProvider);
  }

  public static FactoryTuningHelper provideFactoryTuningHelper(ApplicationModule instance,
      AppDatabase database) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never receive a null helper.
    return Preconditions.checkNotNullFromProvides(instance.provideFactoryTuningHelper(database));
  }
}
