/*
 * Supplies a SongsLibraryFragment with its LessonsRepository. The provider given to create or the
 * constructor is kept, and each injectMembers call takes one repository from it and writes it
 * through injectLessonsRepository.
 */
package com.valvanor.tuner.fragments;

import com.valvanor.tuner.repositories.LessonsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the fragment's lessonsRepository field directly.
 */
public final class SongsLibraryFragment_MembersInjector implements MembersInjector<SongsLibraryFragment> {
  private final Provider<LessonsRepository> lessonsRepositoryProvider;

  public SongsLibraryFragment_MembersInjector(Provider<LessonsRepository> lessonsRepositoryProvider) {
    this.lessonsRepositoryProvider = lessonsRepositoryProvider;
  }

  public static MembersInjector<SongsLibraryFragment> create(
      Provider<LessonsRepository> lessonsRepositoryProvider) {
    return new SongsLibraryFragment_MembersInjector(lessonsRepositoryProvider);
  }

  @Override
  public void injectMembers(SongsLibraryFragment instance) {
    // The provider is queried on every injection, so it decides whether fragments share a
    // repository.
    injectLessonsRepository(instance, lessonsRepositoryProvider.get());
  }

  /**
   * Replaces any earlier value with no null check.
   */
  public static void injectLessonsRepository(SongsLibraryFragment instance,
      LessonsRepository lessonsRepository) {
    instance.lessonsRepository = lessonsRepository;
  }
}
