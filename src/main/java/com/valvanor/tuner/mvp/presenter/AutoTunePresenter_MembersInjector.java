/*
 * Fills an AutoTunePresenter's context for Dagger. injectMembers first writes through
 * TunePresenter_MembersInjector and then through this class's own injectContext.
 */
package com.valvanor.tuner.mvp.presenter;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoTunePresenter_MembersInjector implements MembersInjector<AutoTunePresenter> {
  private final Provider<Context> contextProvider;

  public AutoTunePresenter_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<AutoTunePresenter> create(Provider<Context> contextProvider) {
    return new AutoTunePresenter_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(AutoTunePresenter instance) {
    // The provider is asked twice, once per write, so the two writes may receive different
    // instances if the provider is unscoped; the TunePresenter write always runs first.
    TunePresenter_MembersInjector.injectContext(instance, contextProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(AutoTunePresenter instance, Context context) {
    instance.context = context;
  }
}
