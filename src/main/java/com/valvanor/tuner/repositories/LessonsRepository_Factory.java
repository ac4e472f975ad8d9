/*
 * Dagger factory for LessonsRepository: get() takes a DAO from its provider on each call and
 * passes it to newInstance.
 */
package com.valvanor.tuner.repositories;

import com.valvanor.tuner.mvp.dao.LessonsDAO;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a LessonsRepository around the DAO its provider supplies.
 */
public final class LessonsRepository_Factory implements Factory<LessonsRepository> {
  private final Provider<LessonsDAO> lessonsDAOProvider;

  public LessonsRepository_Factory(Provider<LessonsDAO> lessonsDAOProvider) {
    this.lessonsDAOProvider = lessonsDAOProvider;
  }

  @Override
  public LessonsRepository get() {
    return newInstance(lessonsDAOProvider.get());
  }

  public static LessonsRepository_Factory create(Provider<LessonsDAO> lessonsDAOProvider) {
    return new LessonsRepository_Factory(lessonsDAOProvider);
  }

  /**
   * Static so the component can construct the repository directly with a DAO it already holds,
   * bypassing the provider.
   */
  public static LessonsRepository newInstance(LessonsDAO lessonsDAO) {
    return new LessonsRepository(lessonsDAO);
  }
}
