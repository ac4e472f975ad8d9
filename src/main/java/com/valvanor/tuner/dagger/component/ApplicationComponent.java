/*
 * Declares the singleton-scoped dependency graph built from ApplicationModule and lists each class
 * that receives field injection from it. These include the application object, the home activity,
 * many screen fragments, several presenters, a dialog, the sampler, and the notification receiver
 * and service. Each inject method fills the annotated fields of the passed instance from the
 * module's bindings, such as the helpers and DAO supplied by the factories above. Singleton-scoped
 * bindings are created once per component instance, so they are shared only among targets injected
 * from the same component.
 */
package com.valvanor.tuner.dagger.component;

import com.valvanor.tuner.TunerApp;
import com.valvanor.tuner.activities.HomeActivity;
import com.valvanor.tuner.audioplayer.FenderSampler;
import com.valvanor.tuner.customui.NoteSelectorDialog;
import com.valvanor.tuner.dagger.ApplicationModule;
import com.valvanor.tuner.fragments.AbstractChordLibraryFragment;
import com.valvanor.tuner.fragments.BaseTunerFragment;
import com.valvanor.tuner.fragments.EasyChordDetailFragment;
import com.valvanor.tuner.fragments.FindBeatFragment;
import com.valvanor.tuner.fragments.FindChordFragment;
import com.valvanor.tuner.fragments.FindScaleFragment;
import com.valvanor.tuner.fragments.HomeFragment;
import com.valvanor.tuner.fragments.MetronomeFragment;
import com.valvanor.tuner.fragments.ProTunerFragment;
import com.valvanor.tuner.fragments.ReferencePitchFragment;
import com.valvanor.tuner.fragments.RhythmSettingsFragment;
import com.valvanor.tuner.fragments.SelectBpmFragment;
import com.valvanor.tuner.fragments.ShopFragment;
import com.valvanor.tuner.fragments.SongsLibraryFragment;
import com.valvanor.tuner.fragments.TuneBaseFragment;
import com.valvanor.tuner.fragments.TuneSettingsFragment;
import com.valvanor.tuner.mvp.presenter.AboutPresenter;
import com.valvanor.tuner.mvp.presenter.CustomTuningPresenter;
import com.valvanor.tuner.mvp.presenter.EntryPointPresenter;
import com.valvanor.tuner.mvp.presenter.SettingsPresenter;
import com.valvanor.tuner.mvp.presenter.TunePresenter;
import com.valvanor.tuner.notifications.ActionReceiver;
import com.valvanor.tuner.notifications.RhythmEnabledService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
  modules = {
    ApplicationModule.class,
  }
)
public interface ApplicationComponent {


    // Injection fills only the fields declared by the parameter's declared type and its
    // supertypes. If a subclass instance is passed, fields it adds itself are left unset.
    void inject(HomeFragment homeFragment);


    void inject(HomeActivity tunerActivity);

    void inject(BaseTunerFragment baseTunerFragment);

    void inject(SettingsPresenter settingsPresenter);

    void inject(ProTunerFragment proTunerFragment);

    void inject(RhythmSettingsFragment rhythmSettingsFragment);

    void inject(TuneSettingsFragment tuneSettingsFragment);

    void inject(EasyChordDetailFragment easyChordDetailFragment);

    // Subclasses injected through this abstract type get only the fields declared on the abstract
    // class and its supertypes.
    void inject(AbstractChordLibraryFragment abstractChordLibraryFragment);


    void inject(FindChordFragment findChordFragment);

    void inject(TuneBaseFragment tuneBaseFragment);

    void inject(FindScaleFragment findScaleFragment);

    // FenderSampler is not a screen class, so its injected fields stay null until inject is called
    // on it.
    void inject(FenderSampler fenderSampler);

    void inject(FindBeatFragment findBeatFragment);

    void inject(TunePresenter tunePresenter);

    // The receiver and the service below are created by the Android system, not by this graph, so
    // their fields remain empty until they are passed to inject.
    void inject(ActionReceiver actionReceiver);

    void inject(EntryPointPresenter entryPointPresenter);

    void inject(RhythmEnabledService rhythmEnabledService);

    void inject(NoteSelectorDialog noteSelectorDialog);

    void inject(MetronomeFragment metronomeFragment);

    void inject(ShopFragment shopFragment);

    void inject(CustomTuningPresenter customTuningPresenter);

    void inject(ReferencePitchFragment referencePitchFragment);

    void inject(SongsLibraryFragment songsLibraryFragment);

    void inject(SelectBpmFragment selectBpmFragment);

    void inject(AboutPresenter aboutPresenter);

    // The application object gets its own fields injected from the same component it exposes to
    // the other targets.
    void inject(TunerApp tunerApp);




}
