/*
 * Dagger component contract for the tuning screens. It depends on ApplicationComponent for
 * application-wide objects and draws its own bindings from TuningModule under ActivityScope. It
 * exposes the current tuning and field injection for four presenter types and the sampler.
 */
package com.valvanor.tuner.dagger.component;

import com.valvanor.tuner.audioplayer.FenderSampler;
import com.valvanor.tuner.dagger.TuningModule;
import com.valvanor.tuner.dagger.annotation.ActivityScope;
import com.valvanor.tuner.mvp.StringTunings;
import com.valvanor.tuner.mvp.presenter.AutoTunePresenter;
import com.valvanor.tuner.mvp.presenter.CustomTuningPresenter;
import com.valvanor.tuner.mvp.presenter.SettingsPresenter;
import com.valvanor.tuner.mvp.presenter.TunePresenter;

import dagger.Component;

@ActivityScope
@Component(
  dependencies = ApplicationComponent.class,
  modules = {TuningModule.class}
)
public interface TuningComponent {
	// Returns the tuning straight from the module's Settings lookup; a null result throws rather
	// than being passed on.
	StringTunings getCurrentTuning();
	void inject(SettingsPresenter settingsPresenter);
	void inject(FenderSampler fenderSampler);
	void inject(AutoTunePresenter autoTunePresenter);
	void inject(TunePresenter tunePresenter);
	void inject(CustomTuningPresenter customTuningPresenter);
}
