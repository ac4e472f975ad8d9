/*
 * Supplies a ShopFragment with its CDAClient. Each injectMembers call takes one client from the
 * stored provider and writes it to the fragment's client field through injectClient.
 */
package com.valvanor.tuner.fragments;

import com.contentful.java.cda.CDAClient;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the fragment's Contentful client field directly.
 */
public final class ShopFragment_MembersInjector implements MembersInjector<ShopFragment> {
  private final Provider<CDAClient> clientProvider;

  public ShopFragment_MembersInjector(Provider<CDAClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  public static MembersInjector<ShopFragment> create(Provider<CDAClient> clientProvider) {
    return new ShopFragment_MembersInjector(clientProvider);
  }

  @Override
  public void injectMembers(ShopFragment instance) {
    injectClient(instance, clientProvider.get());
  }

  /**
   * Static, so a client can be set without a provider; it replaces any earlier value.
   */
  public static void injectClient(ShopFragment instance, CDAClient client) {
    instance.client = client;
  }
}
