/*
 * Shows one radio button per entry of the reference pitches resource and checks the one that
 * matches the stored setting. It writes the new pitch to SettingsHelper whenever the selection
 * changes. Injection in onCreate supplies SettingsHelper before onViewCreated reads it.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valvanor.tuner.R;
import com.valvanor.tuner.TunerApp;
import com.valvanor.tuner.databinding.FragmentReferencePitchBinding;
import com.valvanor.tuner.databinding.ViewPitchRadioButtonBinding;
import com.valvanor.tuner.utils.SettingsHelper;

import javax.inject.Inject;

/**
 * Picks the reference pitch (A4) the tuners use; reset returns it to 440 Hz.
 */
public class ReferencePitchFragment extends Fragment {

    private static final int DEFAULT_PITCH = 440;

    @Inject
    SettingsHelper settingsHelper;

    private FragmentReferencePitchBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TunerApp.getApplication().getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentReferencePitchBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rounds the stored pitch to the nearest whole number so it can match the integer entries;
        // 440.4 would check the 440 button.
        int current = Math.round(settingsHelper.getRefPitch());
        for (int pitch : getResources().getIntArray(R.array.reference_pitches)) {
            RadioButton button = ViewPitchRadioButtonBinding.inflate(getLayoutInflater(), binding.radioGroup, true).getRoot();
            // The group reports and checks buttons by id, and every button comes from the same
            // layout, so each one needs its own id.
            button.setId(View.generateViewId());
            button.setTag(pitch);
            button.setText(getString(R.string.reference_pitch_selection, pitch));
            button.setChecked(pitch == current);
        }
        // Registered only after the buttons are checked, so the initial check does not write the
        // setting back.
        binding.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // NO_ID arrives when the selection is cleared, and then there is no pitch to store.
            if (checkedId != View.NO_ID) {
                settingsHelper.setRefPitch((int) group.findViewById(checkedId).getTag());
            }
        });
        binding.reset.setOnClickListener(v -> {
            settingsHelper.setRefPitch(DEFAULT_PITCH);
            // Tags are boxed Integers, so the lookup with 440 finds the button whose tag equals
            // 440.
            binding.radioGroup.check(binding.radioGroup.findViewWithTag(DEFAULT_PITCH).getId());
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment does not keep the old view hierarchy after it is destroyed.
        binding = null;
    }
}
