/*
 * Dagger factory for the database. It returns the instance the module opened in its constructor,
 * so every get() yields that same object, checked non-null by checkNotNullFromProvides.
 */
package com.valvanor.tuner.dagger;

import com.valvanor.tuner.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_GetDatabaseFactory implements Factory<AppDatabase> {
  private final ApplicationModule module;

  public ApplicationModule_GetDatabaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AppDatabase get() {
    return getDatabase(module);
  }

  public static ApplicationModule_GetDatabaseFactory create(ApplicationModule module) {
    return new ApplicationModule_GetDatabaseFactory(module);
  }

  public static AppDatabase getDatabase(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getDatabase());
  }
}
