/*
 * Runs the pro tuner screen: it requests the microphone permission, forwards capture and note
 * playback commands to a ProTunePresenter, and draws the readings the presenter pushes back
 * through ProTunerView callbacks. Two containers, upperViewSwitch and lowerViewSwitch, are
 * refilled by mode: string mode shows note buttons above and a reference or offset meter below,
 * chromatic mode a reference meter or pitch notation above. onResume() attaches the presenter and
 * rebuilds the layout; onPause() empties the containers, stops capture and playback and detaches.
 * While notePlaying is set, meter updates are skipped.
 */
package com.valvanor.tuner.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.valvanor.tuner.R;
import com.valvanor.tuner.TunerApp;
import com.valvanor.tuner.activities.HomeActivity;
import com.valvanor.tuner.audiocapture.AudioFrequencyDetector;
import com.valvanor.tuner.databinding.FragmentProTunerBinding;
import com.valvanor.tuner.mvp.StringTunings;
import com.valvanor.tuner.mvp.presenter.ProTunePresenter;
import com.valvanor.tuner.mvp.view.ProTunerView;
import com.valvanor.tuner.utils.AnalyticsHelper;
import com.valvanor.tuner.utils.FactoryTuningHelper;
import com.valvanor.tuner.utils.NavigationUtils;
import com.valvanor.tuner.utils.SettingsHelper;
import com.valvanor.tuner.view.OffsetMeterView;
import com.valvanor.tuner.view.ProNoteButtonsView;
import com.valvanor.tuner.view.ProPitchNotationView;
import com.valvanor.tuner.view.ReferencePitchMeterView;

import javax.inject.Inject;

public class ProTunerFragment extends Fragment
        implements ProTunerView, ProNoteButtonsView.ProNoteClickListener {
    /**
     * Request code passed to requestPermissions() and matched in onRequestPermissionsResult(); any
     * other code goes to the superclass.
     */
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 200;

    /**
     * Only index 0 is used in the permission checks.
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO};
    private FragmentProTunerBinding binding;
    private ProTunePresenter presenter;
    private ProNoteButtonsView buttonsView;
    private OffsetMeterView offsetMeterView;
    private ProPitchNotationView pitchNotationView;
    /**
     * Reloaded from settings on every resume; decides which layout setIdle(), selectString() and
     * updateCurrentTuning() use.
     */
    private boolean isChromatic = false;
    /**
     * True while the presenter plays a reference note; setCentsOffset(), updateInputFrequency(),
     * updateCentsMeter() and selectString() skip their view updates while it is set.
     */
    private boolean notePlaying = false;
    /**
     * Makes engageChromatic() swap views only once; cleared whenever the containers are emptied or
     * selectString() runs in string mode.
     */
    private boolean chromaticViewsAdded = false;

    @Inject
    FactoryTuningHelper factoryTuningHelper;

    @Inject
    SettingsHelper settingsHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before onViewCreated() and onResume() read factoryTuningHelper and
        // settingsHelper.
        TunerApp.getApplication().getApplicationComponent().inject(this);
        setHasOptionsMenu(true);
        presenter = new ProTunePresenter(this);
        presenter.onCreate();

        AnalyticsHelper.trackScreen("Pro Tuner");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentProTunerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter.getCurrentTuning().observe(getViewLifecycleOwner(),
                tunings -> {
                    updateCurrentTuning(tunings == null
                            ? factoryTuningHelper.getStandardTuning(settingsHelper.getCurrentInstrument())
                            : tunings); // defensive check
                }
        );

        // These three views are created once per fragment view and reused; later steps only move
        // them between the two containers.
        buttonsView = new ProNoteButtonsView(requireContext(), true);
        buttonsView.setListener(this);
        offsetMeterView = new OffsetMeterView(requireContext());
        pitchNotationView = new ProPitchNotationView(requireContext());

        binding.rmsLevelView.setProgress(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only requests the permission; capture starts in onResume() when it is already granted,
        // or in onRequestPermissionsResult() after a grant.
        if (ContextCompat.checkSelfPermission(requireContext(), permissions[0])
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissions, REQUEST_RECORD_AUDIO_PERMISSION);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.setView(this);
        // Tuning id and chromatic flag are reloaded on every resume, so changes made in the
        // settings screen apply on return.
        presenter.setCurrTuningId(settingsHelper.getCurrentTuningId());
        if (ContextCompat.checkSelfPermission(requireContext(), permissions[0])
                == PackageManager.PERMISSION_GRANTED) {
            presenter.startAudioCapture();
        }

        isChromatic = settingsHelper.isChromatic();
        presenter.setIsChromatic(isChromatic);
        // Containers are emptied and the flag cleared so setIdle() below rebuilds the layout for
        // the current mode.
        binding.upperViewSwitch.removeAllViews();
        binding.lowerViewSwitch.removeAllViews();
        chromaticViewsAdded = false;

        float refPitch = settingsHelper.getRefPitch();
        buttonsView.setRelativeFrequency(refPitch);
        // The same reference pitch goes to the buttons and the frequency detector, so both work
        // from one reference.
        AudioFrequencyDetector.getInstance().setReferenceFrequency(refPitch);
        setIdle();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Views are detached because the same instances are added again on the next resume, and an
        // Android view can have only one parent.
        binding.upperViewSwitch.removeAllViews();
        binding.lowerViewSwitch.removeAllViews();
        chromaticViewsAdded = false;
        presenter.stopAudioCapture();
        presenter.stopAudioPlayback();
        presenter.setView(null);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            // fromAuto false and fromPro true replace the Directions defaults (true and false),
            // marking this tuner as the origin.
            ProTunerFragmentDirections.NavigateToTuneSettings action =
                    ProTunerFragmentDirections.navigateToTuneSettings()
                            .setFromAuto(false)
                            .setFromPro(true);
            NavigationUtils.navigateSafely(
                    Navigation.findNavController(getView()),
                    R.id.pro_tuner_fragment,
                    action
            );
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setCentsOffset(int centsOffset) {
        // Skipped while a note plays or before onViewCreated() has built the meter.
        if (!notePlaying && offsetMeterView != null) {
            offsetMeterView.setCentsOffset(centsOffset);
        }
    }

    @Override
    public void onNotePressed(int index) {
        // Capture stops when playback starts and restarts in onNoteReleased(), so the microphone
        // is off while the note sounds.
        presenter.playNote(index);
        presenter.stopAudioCapture();
    }

    @Override
    public void onNoteReleased(int index) {
        presenter.stopAudioPlayback();
        presenter.startAudioCapture();
    }

    @Override
    public void setNotePlaying(boolean isPlaying) {
        notePlaying = isPlaying;
        if (!isPlaying) {
            // Posted with runOnUiThread so the view is touched on the main thread whichever thread
            // calls this; -1 is the same value setIdle() uses for no frequency.
            getActivity().runOnUiThread(() -> buttonsView.setHertz(-1));
        }
    }

    @Override
    public void setIdle() {
        buttonsView.reset();
        binding.centsMeterView.setIdle(true);
        binding.centsMeterIdlePrompt.setVisibility(View.VISIBLE);
        if (!isChromatic) {
            // Adds the buttons only if the upper container is empty, so a view already placed
            // there is not added a second time.
            if (binding.upperViewSwitch.getChildCount() == 0) {
                binding.upperViewSwitch.addView(buttonsView);
            }
            buttonsView.setHertz(-1);
            binding.lowerViewSwitch.removeAllViews();
            // A new ReferencePitchMeterView is built on each idle call with the current reference
            // pitch.
            binding.lowerViewSwitch.addView(
                    new ReferencePitchMeterView(
                            requireContext(),
                            settingsHelper.getRefPitch()
                    )
            );
        } else {
            binding.upperViewSwitch.removeAllViews();
            binding.upperViewSwitch.addView(
                    new ReferencePitchMeterView(
                            requireContext(),
                            settingsHelper.getRefPitch()
                    )
            );
            binding.lowerViewSwitch.removeAllViews();
            // Cleared so the next engageChromatic() call puts pitch notation and offset meter back
            // in.
            chromaticViewsAdded = false;
        }
    }

    @Override
    public void updateInputFrequency(float input) {
        if (!notePlaying && offsetMeterView != null) {
            offsetMeterView.setInputFrequency(input);
        }
    }

    @Override
    public void updateCentsMeter(int centsOffset) {
        // While a note plays the needle stays where it was and the idle prompt is left unchanged.
        if (!notePlaying) {
            binding.centsMeterView.setIdle(false);
            binding.centsMeterIdlePrompt.setVisibility(View.GONE);
            binding.centsMeterView.setNeedleLocation(centsOffset);
            setCentsOffset(centsOffset);
        }
    }

    @Override
    public void updatePlayedMidiNote(int midiNote) {
        pitchNotationView.setValues(settingsHelper.getRefPitch(), midiNote);
    }

    @Override
    public void updateRmsLevel(double percentLevel) {
        // Scaled by the number of dots and truncated toward zero; e.g. 0.49 with 20 dots gives
        // 9.8, shown as 9.
        binding.rmsLevelView.setProgress((int) (percentLevel * binding.rmsLevelView.getDotCount()));
    }

    @Override
    public void selectString(int midiNote, int position) {
        // Ignored in chromatic mode, where engageChromatic() places the views instead.
        if (!isChromatic) {
            chromaticViewsAdded = false;
            if (!notePlaying) {
                // Replaces whatever lower view was shown, such as the reference meter, with the
                // offset meter.
                binding.lowerViewSwitch.removeAllViews();
                binding.lowerViewSwitch.addView(offsetMeterView);
                buttonsView.selectButtonAtIndex(position);
                buttonsView.setHertz(midiNote);
            }
        }
    }

    @Override
    public void engageChromatic() {
        // Returns early once the chromatic views are in place, so repeated calls do not rebuild
        // the containers.
        if(chromaticViewsAdded) return;
        chromaticViewsAdded = true;
        binding.upperViewSwitch.removeAllViews();
        binding.upperViewSwitch.addView(pitchNotationView);
        binding.lowerViewSwitch.removeAllViews();
        binding.lowerViewSwitch.addView(offsetMeterView);
    }

    @Override
    public void updateCurrentTuning(StringTunings tuning) {
        // Falls back to the instrument's standard tuning, as the observer in onViewCreated() does.
        if (tuning == null)
            tuning = factoryTuningHelper.getStandardTuning(settingsHelper.getCurrentInstrument());
        buttonsView.setTuning(tuning);
        // In chromatic mode the title shows the chromatic label instead of the tuning name; the
        // buttons still receive the tuning.
        if (isChromatic)
            ((HomeActivity) getActivity()).updateTitle(getString(R.string.chromatic_title));
        else
            ((HomeActivity) getActivity()).updateTitle(tuning.tuning.name);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_RECORD_AUDIO_PERMISSION:
                // Treated as granted only when exactly one result came back and it is a grant; a
                // denial or an empty result opens the record audio dialog.
                if (grantResults.length == 1  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.startAudioCapture();
                } else {
                    var modal = ProTunerFragmentDirections.showRecordAudioDialog();
                    NavigationUtils.navigateSafely(
                            Navigation.findNavController(getView()),
                            R.id.pro_tuner_fragment,
                            modal);
                }
                break;
            default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared because the fragment can outlive its view; the next onCreateView() inflates a
        // new binding.
        binding = null;
    }

}
