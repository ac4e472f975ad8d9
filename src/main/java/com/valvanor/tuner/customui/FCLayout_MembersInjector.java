/*
 * Dagger members injector that sets the database field of an FCLayout. injectMembers asks the
 * provider for an AppDatabase on each call and hands it to the static injectDatabase, which
 * callers holding a ready database can also use directly.
 */
package com.valvanor.tuner.customui;

import com.valvanor.tuner.AppDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FCLayout_MembersInjector implements MembersInjector<FCLayout> {
  private final Provider<AppDatabase> databaseProvider;

  public FCLayout_MembersInjector(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  public static MembersInjector<FCLayout> create(Provider<AppDatabase> databaseProvider) {
    return new FCLayout_MembersInjector(databaseProvider);
  }

  @Override
  public void injectMembers(FCLayout instance) {
    injectDatabase(instance, databaseProvider.get());
  }

  public static void injectDatabase(FCLayout instance, AppDatabase database) {
    instance.database = database;
  }
}
