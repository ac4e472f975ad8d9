/*
 * Dagger-built implementation of TuningComponent that fills presenter and sampler fields from two
 * sources. The ApplicationComponent dependency supplies context, database and notes, and the
 * TuningModule supplies the current instrument, instrument list and current tuning. The Builder
 * collects both, defaults the module and insists on the component; the constructor then copies
 * them into fields. Each public inject method forwards to a private helper that calls the matching
 * static MembersInjector setters in turn. No provider objects are cached, so every injection and
 * every getCurrentTuning call asks the module or component again and null-checks the result.
 */
package com.valvanor.tuner.dagger.component;

import com.valvanor.tuner.audioplayer.FenderSampler;
import com.valvanor.tuner.audioplayer.FenderSampler_MembersInjector;
import com.valvanor.tuner.dagger.TuningModule;
import com.valvanor.tuner.dagger.TuningModule_GetCurrentInstrumentFactory;
import com.valvanor.tuner.dagger.TuningModule_GetCurrentTuningFactory;
import com.valvanor.tuner.dagger.TuningModule_GetInstrumentsFactory;
import com.valvanor.tuner.mvp.StringTunings;
import com.valvanor.tuner.mvp.presenter.AutoTunePresenter;
import com.valvanor.tuner.mvp.presenter.AutoTunePresenter_MembersInjector;
import com.valvanor.tuner.mvp.presenter.CustomTuningPresenter;
import com.valvanor.tuner.mvp.presenter.CustomTuningPresenter_MembersInjector;
import com.valvanor.tuner.mvp.presenter.SettingsPresenter;
import com.valvanor.tuner.mvp.presenter.SettingsPresenter_MembersInjector;
import com.valvanor.tuner.mvp.presenter.TunePresenter;
import com.valvanor.tuner.mvp.presenter.TunePresenter_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerTuningComponent implements TuningComponent {
  /**
   * Set once in initialize; never null after build(), which creates a default module if none was
   * given.
   */
  private TuningModule tuningModule;

  /**
   * The parent component supplying application-wide objects; build() refuses to proceed without
   * it.
   */
  private ApplicationComponent applicationComponent;

  private DaggerTuningComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Copies builder state only; nothing is fetched here, so dependencies are resolved on each
   * inject call.
   */
  private void initialize(final Builder builder) {
    this.applicationComponent = builder.applicationComponent;
    this.tuningModule = builder.tuningModule;
  }

  @Override
  public StringTunings getCurrentTuning() {
    return Preconditions.checkNotNull(
        TuningModule_GetCurrentTuningFactory.proxyGetCurrentTuning(tuningModule),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public void inject(CustomTuningPresenter customTuningPresenter) {
    injectCustomTuningPresenter(customTuningPresenter);
  }

  @Override
  public void inject(SettingsPresenter settingsPresenter) {
    injectSettingsPresenter(settingsPresenter);
  }

  @Override
  public void inject(FenderSampler fenderSampler) {
    injectFenderSampler(fenderSampler);
  }

  @Override
  public void inject(AutoTunePresenter autoTunePresenter) {
    injectAutoTunePresenter(autoTunePresenter);
  }

  @Override
  public void inject(TunePresenter tunePresenter) {
    injectTunePresenter(tunePresenter);
  }

  /**
   * Sets four fields in order. These are the application context, the database, the module's
   * current instrument, and the application component's notes passed through injectPitches. A null
   * from any source throws NullPointerException, leaving the earlier fields already set.
   */
  private SettingsPresenter injectSettingsPresenter(SettingsPresenter instance) {
    SettingsPresenter_MembersInjector.injectContext(
        instance, Preconditions.checkNotNull(
      applicationComponent.provideApplicationContext(),
            "Cannot return null from a non-@Nullable component method"));
    SettingsPresenter_MembersInjector.injectDatabase(
        instance, Preconditions.checkNotNull(
      applicationComponent.getDatabase(),
            "Cannot return null from a non-@Nullable component method"));
    SettingsPresenter_MembersInjector.injectInstrument(
        instance,
        Preconditions.checkNotNull(
          TuningModule_GetCurrentInstrumentFactory.proxyGetCurrentInstrument(tuningModule),
            "Cannot return null from a non-@Nullable @Provides method"));
    SettingsPresenter_MembersInjector.injectPitches(
        instance, Preconditions.checkNotNull(
      applicationComponent.getNotes(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The sampler receives both the live current instrument and the full instrument list, each
   * fetched from the Settings-backed module at this moment.
   */
  private FenderSampler injectFenderSampler(FenderSampler instance) {
    FenderSampler_MembersInjector.injectInstrument(
        instance,
        Preconditions.checkNotNull(
          TuningModule_GetCurrentInstrumentFactory.proxyGetCurrentInstrument(tuningModule),
            "Cannot return null from a non-@Nullable @Provides method"));
    FenderSampler_MembersInjector.injectInstruments(
        instance,
        Preconditions.checkNotNull(
          TuningModule_GetInstrumentsFactory.proxyGetInstruments(tuningModule),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * Context is injected twice: first through the TunePresenter injector, since the instance is
   * also a TunePresenter, then through AutoTunePresenter's own injector; each call fetches the
   * context from the application component again.
   */
  private AutoTunePresenter injectAutoTunePresenter(AutoTunePresenter instance) {
    TunePresenter_MembersInjector.injectContext(
        instance, Preconditions.checkNotNull(
      applicationComponent.provideApplicationContext(),
            "Cannot return null from a non-@Nullable component method"));
    AutoTunePresenter_MembersInjector.injectContext(
        instance, Preconditions.checkNotNull(
      applicationComponent.provideApplicationContext(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private TunePresenter injectTunePresenter(TunePresenter instance) {
    TunePresenter_MembersInjector.injectContext(
        instance, Preconditions.checkNotNull(
      applicationComponent.provideApplicationContext(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Mixes the application component's notes with the module's instrument list; neither the current
   * instrument nor the current tuning is injected here.
   */
  private CustomTuningPresenter injectCustomTuningPresenter(CustomTuningPresenter instance) {
    CustomTuningPresenter_MembersInjector.injectNotes(
        instance, Preconditions.checkNotNull(
      applicationComponent.getNotes(),
            "Cannot return null from a non-@Nullable component method"));
    CustomTuningPresenter_MembersInjector.injectInstruments(
        instance,
        Preconditions.checkNotNull(
          TuningModule_GetInstrumentsFactory.proxyGetInstruments(tuningModule),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * Fluent builder; each setter returns itself and rejects null with NullPointerException, so an
   * unset value stays null until build() handles it.
   */
  public static final class Builder {
    private TuningModule tuningModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Example: builder().applicationComponent(app).build() creates a new TuningModule, while
     * builder().tuningModule(m).build() without the application component throws
     * IllegalStateException naming that interface.
     */
    public TuningComponent build() {
      if (tuningModule == null) {
        this.tuningModule = new TuningModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTuningComponent(this);
    }

    public Builder tuningModule(TuningModule tuningModule) {
      this.tuningModule = Preconditions.checkNotNull(tuningModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
