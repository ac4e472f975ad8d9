/*
 * Ties the scale settings radio groups to the default shared preferences and fills the tuning row
 * with the standard tuning text. onCreate reuses the close indicator setup of
 * ChordsSettingsFragment. onViewCreated gives each radio group a preference key, a default index
 * and its buttons. Sound, orientation and notation use key constants defined in
 * ChordsSettingsFragment.
 */
package com.valvanor.tuner.fragments

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import androidx.fragment.app.Fragment
import com.valvanor.tuner.R
import com.valvanor.tuner.databinding.FragmentSettingsScalesBinding
import com.valvanor.tuner.enums.PlaybackSpeed
import com.valvanor.tuner.utils.viewBinding

/**
 * Scale settings: sound, orientation, notation, dot label and the speed the scale is played at.
 * Sound, orientation and notation are shared with the chords.
 */
class ScalesSettingsFragment : Fragment(R.layout.fragment_settings_scales) {

    private val binding by viewBinding(FragmentSettingsScalesBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ChordsSettingsFragment.setCloseIndicator(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The app's default shared preferences, fetched again each time the view is created.
        val preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        binding.apply {
            radioInstruments.bindToPreference(preferences, ChordsSettingsFragment.PREF_SOUND, 0, radioAcoustic, radioElectric)
            radioOrientations.bindToPreference(preferences, ChordsSettingsFragment.PREF_ORIENTATION, 0, orientationRight, orientationLeft)
            radioNotations.bindToPreference(preferences, ChordsSettingsFragment.PREF_NOTATION, 0, notationSharp, notationFlat)
            // The label key and its default index 0 belong to this screen alone, unlike the three
            // chord keys above.
            radioLabels.bindToPreference(preferences, "scale_label", 0, radioNote, radioInterval)
            // In PlaybackSpeed order: FAST, NORMAL, SLOW
            radioSpeeds.bindToPreference(preferences, "scale_speed", PlaybackSpeed.NORMAL.ordinal, radioFast, radioNormal, radioSlow)
            // The tuning row always shows the fixed standard tuning strings; no preference is read
            // for it.
            tuningSelection.setTuningName(getString(R.string.tools_settings_standard_tuning))
            tuningSelection.setTuningNotes(getString(R.string.tools_settings_standard_tuning_notes))
        }
    }
}
