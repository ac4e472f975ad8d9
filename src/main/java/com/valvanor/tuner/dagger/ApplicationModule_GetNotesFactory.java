/*
 * Dagger factory for the pitch list. get() returns the module's cached list, and the first call
 * loads it from the raw resource. checkNotNullFromProvides throws if the module returned null.
 */
package com.valvanor.tuner.dagger;

import com.valvanor.tuner.mvp.model.NewString;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

public final class ApplicationModule_GetNotesFactory implements Factory<ArrayList<NewString>> {
  private final ApplicationModule module;

  public ApplicationModule_GetNotesFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ArrayList<NewString> get() {
    return getNotes(module);
  }

  public static ApplicationModule_GetNotesFactory create(ApplicationModule module) {
    return new ApplicationModule_GetNotesFactory(module);
  }

  public static ArrayList<NewString> getNotes(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getNotes());
  }
}
