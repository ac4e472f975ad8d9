/*
 * Shows the chord settings screen and keeps each radio group in step with an integer entry in the
 * default shared preferences. When the view is created, each group is checked from its stored
 * index and then writes back the index of any newly checked button. The stored value is therefore
 * the button's position in the order the buttons are passed. The tuning row only shows the
 * standard tuning strings. setCloseIndicator swaps the action bar's up icon for a close icon
 * unless the fragment was opened with from_drawer true.
 */
package com.valvanor.tuner.fragments

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.valvanor.tuner.R
import com.valvanor.tuner.databinding.FragmentSettingsChordsBinding
import com.valvanor.tuner.utils.viewBinding

/**
 * Chord settings: sound, orientation, notation, dot and open-string labels. The chord screens read
 * them when they show again.
 */
class ChordsSettingsFragment : Fragment(R.layout.fragment_settings_chords) {

    private val binding by viewBinding(FragmentSettingsChordsBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before the view exists; the host activity must be an AppCompatActivity
        // or the cast throws ClassCastException.
        setCloseIndicator(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        binding.apply {
            // The button order fixes the stored values: acoustic is 0 and electric is 1.
            radioInstruments.bindToPreference(preferences, PREF_SOUND, 0, radioAcoustic, radioElectric)
            radioOrientations.bindToPreference(preferences, PREF_ORIENTATION, 0, orientationRight, orientationLeft)
            radioNotations.bindToPreference(preferences, PREF_NOTATION, 0, radioSharp, radioFlat)
            // Three buttons here, so stored values run from 0 to 2.
            radioLabels.bindToPreference(preferences, "chord_note_label", 0, radioFinger, radioNote, radioNoteInterval)
            radioStrings.bindToPreference(preferences, "chord_string_label", 0, radioLetter, radioStringInterval)
            tuningSelection.setTuningName(getString(R.string.tools_settings_standard_tuning))
            tuningSelection.setTuningNotes(getString(R.string.tools_settings_standard_tuning_notes))
        }
    }

    companion object {
        const val PREF_SOUND = "chord_scale_sound"
        const val PREF_ORIENTATION = "chord_orientation"
        const val PREF_NOTATION = "chord_notation"

        /** Opened from a screen (not the drawer), the up arrow becomes a close cross. */
        fun setCloseIndicator(fragment: Fragment) {
            // A missing arguments bundle and a missing key both count as not from the drawer,
            // since the result is compared with true.
            if (fragment.arguments?.getBoolean("from_drawer") != true) {
                (fragment.activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_clear_black)
            }
        }
    }
}

/** Checks the button at the stored value (the default when out of range) and stores each new choice. */
fun RadioGroup.bindToPreference(preferences: SharedPreferences, key: String, default: Int, vararg buttons: RadioButton) {
    // Example: a stored 1 checks the second button, while a stored 5 with two buttons falls back
    // to buttons[default], here the first. check runs before the listener is set, so restoring the
    // stored choice writes nothing back.
    check(buttons.getOrElse(preferences.getInt(key, default)) { buttons[default] }.id)
    // If the group is cleared, no button matches and indexOfFirst stores -1, which the next bind
    // turns into the default through getOrElse.
    setOnCheckedChangeListener { _, checkedId ->
        preferences.edit().putInt(key, buttons.indexOfFirst { it.id == checkedId }).apply()
    }
}
