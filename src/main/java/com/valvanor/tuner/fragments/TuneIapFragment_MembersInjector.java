/*
 * Supplies a TuneIapFragment with its BillingManager. Each injectMembers call takes one instance
 * from the provider and passes it to TuneFragment_MembersInjector.injectBillingManager.
 */
package com.valvanor.tuner.fragments;

import com.valvanor.tuner.iap.BillingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TuneIapFragment_MembersInjector implements MembersInjector<TuneIapFragment> {
  private final Provider<BillingManager> billingManagerProvider;

  public TuneIapFragment_MembersInjector(Provider<BillingManager> billingManagerProvider) {
    this.billingManagerProvider = billingManagerProvider;
  }

  public static MembersInjector<TuneIapFragment> create(
      Provider<BillingManager> billingManagerProvider) {
    return new TuneIapFragment_MembersInjector(billingManagerProvider);
  }

  @Override
  public void injectMembers(TuneIapFragment instance) {
    // get is called once per injection, so whether fragments share an instance depends on how the
    // provider is bound.
    TuneFragment_MembersInjector.injectBillingManager(instance, billingManagerProvider.get());
  }
}
