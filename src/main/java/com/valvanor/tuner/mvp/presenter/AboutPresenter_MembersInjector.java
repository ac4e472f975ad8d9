/*
 * Fills AboutPresenter's context field for Dagger. injectMembers takes one value from the provider
 * on each call and writes it through the static injectContext, which a component can also call
 * directly.
 */
package com.valvanor.tuner.mvp.presenter;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutPresenter_MembersInjector implements MembersInjector<AboutPresenter> {
  private final Provider<Context> contextProvider;

  public AboutPresenter_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<AboutPresenter> create(Provider<Context> contextProvider) {
    return new AboutPresenter_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(AboutPresenter instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(AboutPresenter instance, Context context) {
    // A direct field write, which is why the presenter's field is package-visible in the same
    // package.
    instance.context = context;
  }
}
