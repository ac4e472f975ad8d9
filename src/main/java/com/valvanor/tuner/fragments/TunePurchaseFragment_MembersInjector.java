/*
 * Injects TunePurchaseFragment's package-private billingManager field. injectMembers pulls one
 * BillingManager from the provider and writes it through the static injectBillingManager, which
 * can also be called on its own.
 */
package com.valvanor.tuner.fragments;

import com.valvanor.tuner.iap.BillingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TunePurchaseFragment_MembersInjector implements MembersInjector<TunePurchaseFragment> {
  private final Provider<BillingManager> billingManagerProvider;

  public TunePurchaseFragment_MembersInjector(Provider<BillingManager> billingManagerProvider) {
    this.billingManagerProvider = billingManagerProvider;
  }

  public static MembersInjector<TunePurchaseFragment> create(Provider<BillingManager> billingManagerProvider) {
    return new TunePurchaseFragment_MembersInjector(billingManagerProvider);
  }

  @Override
  public void injectMembers(TunePurchaseFragment instance) {
    injectBillingManager(instance, billingManagerProvider.get());
  }

  /**
   * Direct field assignment works because the field has package access and this class shares its
   * package.
   */
  public static void injectBillingManager(TunePurchaseFragment instance,
      BillingManager billingManager) {
    instance.billingManager = billingManager;
  }
}
