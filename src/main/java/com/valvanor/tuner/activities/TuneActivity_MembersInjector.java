/*
 * Dagger members injector that fills TuneActivity's database and billingManager fields.
 * injectMembers takes one value from each provider per call and assigns it through the static
 * helpers. The helpers write the fields directly, so those fields cannot be private.
 */
package com.valvanor.tuner.activities;

import com.valvanor.tuner.AppDatabase;
import com.valvanor.tuner.iap.BillingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TuneActivity_MembersInjector implements MembersInjector<TuneActivity> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<BillingManager> billingManagerProvider;

  public TuneActivity_MembersInjector(Provider<AppDatabase> databaseProvider,
      Provider<BillingManager> billingManagerProvider) {
    this.databaseProvider = databaseProvider;
    this.billingManagerProvider = billingManagerProvider;
  }

  public static MembersInjector<TuneActivity> create(
      Provider<AppDatabase> databaseProvider, Provider<BillingManager> billingManagerProvider) {
    return new TuneActivity_MembersInjector(databaseProvider, billingManagerProvider);
  }

  @Override
  public void injectMembers(TuneActivity instance) {
    // Each call asks the providers again; whether the same instance comes back depends on how they
    // are scoped.
    injectDatabase(instance, databaseProvider.get());
    injectBillingManager(instance, billingManagerProvider.get());
  }

  /**
   * Static so that a component can set a single field without holding an injector instance.
   */
  public static void injectDatabase(TuneActivity instance, AppDatabase database) {
    instance.database = database;
  }

  public static void injectBillingManager(TuneActivity instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }
}
