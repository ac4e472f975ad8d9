/*
 * Dagger factory for NotificationUtils. Each get() calls the module method, which builds a new
 * instance around the application context; checkNotNullFromProvides rejects a null result, and
 * this class caches nothing.
 */
package com.valvanor.tuner.dagger;

import com.valvanor.tuner.notifications.NotificationUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_GetNotificationUtilsFactory implements Factory<NotificationUtils> {
  private final ApplicationModule module;

  public ApplicationModule_GetNotificationUtilsFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public NotificationUtils get() {
    return getNotificationUtils(module);
  }

  public static ApplicationModule_GetNotificationUtilsFactory create(ApplicationModule module) {
    return new ApplicationModule_GetNotificationUtilsFactory(module);
  }

  public static NotificationUtils getNotificationUtils(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getNotificationUtils());
  }
}
