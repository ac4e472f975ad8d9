/*
 * Picks the rhythm playback speed from three radio buttons. The stored RhythmPlayback value
 * selects the matching button, and OK maps the checked button back to a value and stores its
 * ordinal under PREF_SPEED. Cancel only closes.
 */
package com.valvanor.tuner.customui

import android.view.View
import android.widget.RadioGroup
import com.valvanor.tuner.R
import com.valvanor.tuner.enums.metronome.RhythmPlayback
import com.valvanor.tuner.utils.getPlaybackSelection

/**
 * Speed of the metronome and drum patterns: ½×, 1× or 2×, kept as the RhythmPlayback ordinal
 * under "playback_speed".
 */
class PlaybackSpeedDialog : OptionsDialog() {

    private lateinit var group: RadioGroup

    override fun getTitle(): String = getString(R.string.speed_title)

    override fun getContent(): Int = R.layout.dialog_playback_speed

    override fun initializeContent(view: View) {
        group = view.findViewById(R.id.speedGroup)
        // The when must cover every RhythmPlayback value; adding one needs a button and a branch
        // here.
        group.check(
            when (preferences.getPlaybackSelection()) {
                RhythmPlayback.HALF -> R.id.radioHalf
                RhythmPlayback.NORMAL -> R.id.radioNormal
                RhythmPlayback.DOUBLE -> R.id.radioDouble
            }
        )
    }

    override fun onPositiveClicked() {
        // Normal is chosen for radioNormal and also when nothing is checked.
        val speed = when (group.checkedRadioButtonId) {
            R.id.radioHalf -> RhythmPlayback.HALF
            R.id.radioDouble -> RhythmPlayback.DOUBLE
            else -> RhythmPlayback.NORMAL
        }
        // Storing the ordinal ties saved settings to the enum's declaration order.
        preferences.edit().putInt(PREF_SPEED, speed.ordinal).apply()
        dialog?.dismiss()
    }

    override fun onNegativeClicked() {
        dialog?.dismiss()
    }

    companion object {
        const val PREF_SPEED = "playback_speed"
    }
}
