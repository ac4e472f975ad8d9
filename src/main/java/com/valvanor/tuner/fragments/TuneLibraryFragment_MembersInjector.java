/*
 * Supplies a TuneLibraryFragment with its BillingManager. Each injectMembers call takes one
 * instance from the provider and hands it to TuneFragment_MembersInjector.injectBillingManager,
 * the same helper the TuneIapFragment injector uses.
 */
package com.valvanor.tuner.fragments;

import com.valvanor.tuner.iap.BillingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TuneLibraryFragment_MembersInjector
    implements MembersInjector<TuneLibraryFragment> {
  private final Provider<BillingManager> billingManagerProvider;

  public TuneLibraryFragment_MembersInjector(Provider<BillingManager> billingManagerProvider) {
    this.billingManagerProvider = billingManagerProvider;
  }

  public static MembersInjector<TuneLibraryFragment> create(
      Provider<BillingManager> billingManagerProvider) {
    return new TuneLibraryFragment_MembersInjector(billingManagerProvider);
  }

  @Override
  public void injectMembers(TuneLibraryFragment instance) {
    TuneFragment_MembersInjector.injectBillingManager(instance, billingManagerProvider.get());
  }
}
