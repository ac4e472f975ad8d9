/*
 * Keeps the rhythm settings screen, a click-sound radio group and a simple-meter switch, in step
 * with shared preferences and the metronome. onViewCreated loads the stored values into the
 * widgets and then attaches listeners that write each change back. While the fragment is resumed
 * it listens to those preferences, so each write returns through onSharedPreferenceChanged and is
 * pushed into the injected Metronome. A change made while the fragment is paused is stored but not
 * forwarded by this fragment.
 */
package com.valvanor.tuner.fragments

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.databinding.FragmentSettingsRhythmBinding
import com.valvanor.tuner.metronome.Metronome
import com.valvanor.tuner.utils.getRhythmClickSound
import com.valvanor.tuner.utils.getSimpleMeter
import com.valvanor.tuner.utils.getTimeSignature
import com.valvanor.tuner.utils.powInt
import com.valvanor.tuner.utils.viewBinding
import javax.inject.Inject

class RhythmSettingsFragment : Fragment(R.layout.fragment_settings_rhythm), OnSharedPreferenceChangeListener {

    private val binding by viewBinding(FragmentSettingsRhythmBinding::bind)
    private val args by navArgs<RhythmSettingsFragmentArgs>()

    @Inject
    lateinit var metronome: Metronome

    private lateinit var preferences: SharedPreferences
    private var fromDrawer = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the lateinit metronome is set before any later
        // callback can reach it.
        TunerApp.getApplication().getApplicationComponent().inject(this)
        super.onCreate(savedInstanceState)
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        fromDrawer = args.fromDrawer
        // When the screen is opened from anywhere but the drawer, the up button shows a clear icon
        // instead.
        if (!fromDrawer) {
            (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_clear_black)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // The sound is stored as a Sound ordinal, defaulting to RIM when absent; any unmatched
            // value, such as -1, also falls back to the Rim button.
            val sound0 = preferences.getInt(PREF_SOUND, Sound.RIM.ordinal)
            radioSounds.check(
                    when (sound0) {
                        Sound.RIM.ordinal -> radioRim.id
                        Sound.CLAP.ordinal -> radioClap.id
                        Sound.SNARE.ordinal -> radioSnare.id
                        else -> radioRim.id
                    }
            )

            val simpleMeter = preferences.getBoolean(PREF_SIMPLE, true)
            simpleSwitch.isChecked = simpleMeter

            // The listeners are attached only after the initial check state is set, so restoring
            // the widgets does not write the same values back to preferences.
            radioSounds.setOnCheckedChangeListener { _, checkedId ->
                val sound = when {
                    checkedId == radioRim.id -> Sound.RIM
                    checkedId == radioClap.id -> Sound.CLAP
                    checkedId == radioSnare.id -> Sound.SNARE
                    else -> null
                }
                // If no button matches, for example after the group is cleared, -1 is stored,
                // which the next view then shows as Rim.
                preferences.edit().putInt(PREF_SOUND, sound?.ordinal ?: -1).apply()
            }

            simpleSwitch.setOnCheckedChangeListener { _, isChecked ->
                preferences.edit().putBoolean(PREF_SIMPLE, isChecked).apply()
            }

            ViewCompat.setAccessibilityHeading(sectionSound, true)
            ViewCompat.setAccessibilityHeading(sectionMeter, true)
        }
    }

    override fun onResume() {
        super.onResume()
        // This is paired with onPause, so the callback is live only while the screen is in front.
        preferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        preferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only these two keys are acted on; any other preference change is ignored here.
        if (key == PREF_SIMPLE) {
            metronome.setAlwaysUseSimpleMeter(getSimpleMeter(preferences))
            val timeSignature = getTimeSignature(preferences)
            // The second element is not passed on directly: powInt(2, second) is what the
            // metronome receives as the denominator.
            metronome.setMetronomeNumeratorDenom(timeSignature.first, powInt(2, timeSignature.second))
        } else if (key == PREF_SOUND) {
            // The drummer and the metronome are both given the same click sound.
            metronome.selectSoundForIndex(getRhythmClickSound(preferences), Metronome.DRUMMER)
            metronome.selectSoundForIndex(getRhythmClickSound(preferences), Metronome.METRONOME)
        }
    }

    /**
     * Ordinals are what gets persisted, so reordering these entries changes the meaning of values
     * already stored.
     */
    private enum class Sound {
        RIM, CLAP, SNARE
    }

    companion object {
        const val PREF_SOUND = "rhythm_sound"
        const val PREF_SIMPLE = "rhythm_simple"
    }
}
