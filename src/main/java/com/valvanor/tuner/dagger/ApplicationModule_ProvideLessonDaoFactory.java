/*
 * Supplies the LessonsDAO by calling the module's argument-free provideLessonDao and rejecting a
 * null result; each get() call invokes the module method anew.
 */
package com.valvanor.tuner.dagger;

import com.valvanor.tuner.mvp.dao.LessonsDAO;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideLessonDaoFactory implements Factory<LessonsDAO> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideLessonDaoFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public LessonsDAO get() {
    return provideLessonDao(module);
  }

  public static ApplicationModule_ProvideLessonDaoFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideLessonDaoFactory(module);
  }

  public static LessonsDAO provideLessonDao(ApplicationModule instance) {
    // A null from the module raises a NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideLessonDao());
  }
}
