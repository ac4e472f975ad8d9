/*
 * Shows the manual tuning screen, where tapping a string on the headstock view plays its note
 * through the presenter. The presenter is created in onCreate, attached as view and playback
 * listener in onResume, and detached in onPause. While attached, it calls back into the set*
 * methods to draw the headstock for the current instrument and tuning. A tuning observed from the
 * presenter for the view's lifetime is passed back to it, or the instrument's standard tuning when
 * the value is null. The last tapped audio and string indices are kept so playString can replay
 * that note.
 */
package com.valvanor.tuner.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.Navigation;

import com.valvanor.tuner.R;
import com.valvanor.tuner.activities.HomeActivity;
import com.valvanor.tuner.audioplayer.AudioPlayer;
import com.valvanor.tuner.databinding.FragmentManualTuneBinding;
import com.valvanor.tuner.mvp.StringTunings;
import com.valvanor.tuner.mvp.model.Instrument;
import com.valvanor.tuner.mvp.presenter.ManualTunePresenter;
import com.valvanor.tuner.mvp.view.ManualTuneView;
import com.valvanor.tuner.mvp.view.StringsPlaybackListener;
import com.valvanor.tuner.utils.AnalyticsHelper;
import com.valvanor.tuner.utils.AudioUtils;
import com.valvanor.tuner.utils.HeadstockHelper;
import com.valvanor.tuner.utils.NavigationUtils;
import com.valvanor.tuner.view.HeadstockViewModel;
import com.valvanor.tuner.viewmodel.HeadstockMetaData;

import java.util.List;

public class ManualTuneEntryPointFragment extends BaseTunerFragment implements ManualTuneView, StringsPlaybackListener {

    private ManualTunePresenter presenter;
    private FragmentManualTuneBinding binding;
    /**
     * Scale given to each HeadstockViewModel. Tablets use 1.5 times the display density, so a
     * density of 2.0 becomes 3.0.
     */
    private float deviceDensity;
    /**
     * Both indices stay 0 until a string is tapped, so an early playString replays audio index 0
     * and animates string 0.
     */
    private int lastAudioIndexPlayed;
    private int lastStringIndexPlayed;

    public ManualTuneEntryPointFragment() {
        super(R.layout.fragment_manual_tune);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists; the view and playback callbacks are only hooked up in
        // onResume.
        presenter = new ManualTunePresenter(this);
        Resources resources = this.getResources();
        final boolean isTablet = resources.getBoolean(R.bool.isTablet);
        if(isTablet)
        {
            deviceDensity = getResources().getDisplayMetrics().density * 1.5f;
        }
        else
        {
            deviceDensity = getResources().getDisplayMetrics().density;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentManualTuneBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The indices are stored before playNote runs, so a later playString uses the same audio
        // and string pair.
        binding.headstock.setListener((audioIdx, stringIdx) -> {
            lastAudioIndexPlayed = audioIdx;
            lastStringIndexPlayed = stringIdx;
            presenter.playNote(lastAudioIndexPlayed);
        });
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed and a
        // recreated view registers afresh.
        presenter.getCurrentTuning().observe(getViewLifecycleOwner(),
                tunings -> onSelectedTuningAvailable(tunings == null ?
                        factoryTuningHelper.getStandardTuning(settingsHelper.getCurrentInstrument()) : tunings));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tuning id is read from settings on every resume, so a value changed while the screen
        // was paused is taken up on return.
        presenter.setCurrTuningId(settingsHelper.getCurrentTuningId());
        presenter.setView(this);
        presenter.setPlaybackView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both callbacks are cleared and the shared AudioPlayer is stopped, so no note keeps
        // sounding after the screen is left.
        presenter.setView(null);
        presenter.setPlaybackView(null);
        AudioPlayer.getInstance().stopPlayback();
    }

    @Override
    public void onSettingsItemSelected() {
        // Both flags are set to false explicitly, marking the request as coming from neither the
        // automatic nor the pro tuner.
        ManualTuneEntryPointFragmentDirections.NavigateToTuneSettings directions =
                ManualTuneEntryPointFragmentDirections.navigateToTuneSettings()
                        .setFromAuto(false)
                        .setFromPro(false);
        NavigationUtils.navigateSafely(Navigation.findNavController(getView()), R.id.manual_tuner_fragment, directions);
    }

    @Override
    public void trackScreen() {
        AnalyticsHelper.trackScreen("Manual");
    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // presenter is null until onCreate runs, so this guard covers visibility changes that
        // arrive before it.
        if(presenter != null) {
            presenter.stopAudioPlayback();
        }
    }

    @Override
    public void setElectricGuitar(int[] midiNotes) {
        // The four instrument setters differ only in the Instrument passed to HeadstockHelper and
        // to the model.
        List<HeadstockMetaData> strings = HeadstockHelper.getStrings(Instrument.ELECTRIC);
        HeadstockViewModel model = new HeadstockViewModel(strings, getTextNoteFromMidi(midiNotes),Instrument.ELECTRIC,deviceDensity);
        binding.headstock.setMetaData(model);
    }

    @Override
    public void setAcousticGuitar(int[] midiNotes) {
        List<HeadstockMetaData> strings = HeadstockHelper.getStrings(Instrument.ACOUSTIC);
        HeadstockViewModel model = new HeadstockViewModel(strings, getTextNoteFromMidi(midiNotes),Instrument.ACOUSTIC,deviceDensity);
        binding.headstock.setMetaData(model);
    }

    @Override
    public void setBass(int[] midiNotes) {
        List<HeadstockMetaData> strings = HeadstockHelper.getStrings(Instrument.BASS);
        HeadstockViewModel model = new HeadstockViewModel(strings, getTextNoteFromMidi(midiNotes),Instrument.BASS,deviceDensity);
        binding.headstock.setMetaData(model);
    }

    @Override
    public void setUkulele(int[] midiNotes) {
        List<HeadstockMetaData> strings = HeadstockHelper.getStrings(Instrument.UKULELE);
        HeadstockViewModel model = new HeadstockViewModel(strings, getTextNoteFromMidi(midiNotes),Instrument.UKULELE,deviceDensity);
        binding.headstock.setMetaData(model);
    }

    private String[] getTextNoteFromMidi(int[] midiNotes) {
        // Fills the array back to front, so the last MIDI note ends up first: {40, 45, 50} yields
        // the names for 50, 45, 40 in that order. An empty array gives an empty result, and a null
        // array throws.
        String[] notes = new String[midiNotes.length];
        for(int i = 0; i < midiNotes.length; i++) {
            notes[(midiNotes.length-1) - i] = AudioUtils.getCurrentChromaticModeNote(midiNotes[i]);
        }
        return notes;
    }

    @Override
    public void setToolbarTitle(String title) {
        // The host must be a HomeActivity, or the cast throws. A detached fragment has no
        // activity, so the title is left unchanged.
        HomeActivity activity = (HomeActivity)getActivity();
        if(activity == null) return;
        activity.updateTitle(title);
    }

    @Override
    public void onSelectedTuningAvailable(StringTunings tuning) {
        presenter.setTuningView(tuning);
    }

    @Override
    public void playString() {
        // Returns quietly when detached. Otherwise the replay and the string animation are posted
        // to the UI thread, so this method may be called from another thread.
        if(getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            presenter.playNote(lastAudioIndexPlayed);
            binding.headstock.playString(lastStringIndexPlayed);
        });
    }
}
