/*
 * Dagger factory for the CDAClient. Both get() and the static getCDAClient call the module's
 * getCDAClient and pass the result through checkNotNullFromProvides, which throws if it is null.
 * Nothing is cached here.
 */
package com.valvanor.tuner.dagger;

import com.contentful.java.cda.CDAClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_GetCDAClientFactory implements Factory<CDAClient> {
  private final ApplicationModule module;

  public ApplicationModule_GetCDAClientFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CDAClient get() {
    return getCDAClient(module);
  }

  public static ApplicationModule_GetCDAClientFactory create(ApplicationModule module) {
    return new ApplicationModule_GetCDAClientFactory(module);
  }

  public static CDAClient getCDAClient(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getCDAClient());
  }
}
