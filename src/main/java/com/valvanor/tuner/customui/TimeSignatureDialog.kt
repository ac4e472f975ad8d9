/*
 * Shows a dialog for choosing the metronome time signature, either one of four presets or a custom
 * value set in a TimeSignaturePicker. The current choice is read from preferences, shown by
 * checking the matching radio button and kept in `selected` as the user changes it. The picker is
 * placed into its frame only while the custom option is checked. Confirming writes `selected` to
 * preferences and either stores the picker's value or deletes the saved custom value; cancelling
 * only dismisses.
 */
package com.valvanor.tuner.customui

import android.animation.LayoutTransition
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.valvanor.tuner.R
import com.valvanor.tuner.enums.metronome.TimeSignature
import com.valvanor.tuner.utils.getCustomTimeSig
import com.valvanor.tuner.utils.saveCustomTimeSig
import com.valvanor.tuner.utils.saveTimeSignature

class TimeSignatureDialog : OptionsDialog() {

    private lateinit var main: ConstraintLayout
    private lateinit var group: RadioGroup
    private lateinit var pickerFrame: FrameLayout
    private lateinit var radioCommon: RadioButton
    private lateinit var radioThreeFour: RadioButton
    private lateinit var radioSixEight: RadioButton
    private lateinit var radioFiveFour: RadioButton
    private lateinit var radioCustom: RadioButton
    private lateinit var picker: TimeSignaturePicker
    /**
     * Starts as FOUR_FOUR, is replaced from preferences in initializeContent, and is changed by
     * the radio listener until confirm saves it.
     */
    private var selected: TimeSignature = TimeSignature.FOUR_FOUR

    override fun getTitle(): String {
        return getString(R.string.time_title)
    }

    override fun getContent(): Int {
        return R.layout.dialog_time_signature
    }

    override fun initializeContent(view: View) {
        view as ViewGroup
        // Gives the root a LayoutTransition so that views being added, removed or moved inside it,
        // such as the picker appearing, are animated.
        view.layoutTransition = LayoutTransition()

        selected = getTimeSignature(preferences)
        main = view.findViewById(R.id.main)
        group = view.findViewById(R.id.group)
        pickerFrame = view.findViewById(R.id.pickerLayout)
        radioCommon = view.findViewById(R.id.radioCommon)
        radioThreeFour = view.findViewById(R.id.radioThreeFour)
        radioSixEight = view.findViewById(R.id.radioSixEight)
        radioFiveFour = view.findViewById(R.id.radioFiveFour)
        radioCustom = view.findViewById(R.id.radioCustom)
        // The picker is built in code rather than inflated, so it can be attached to pickerFrame
        // and detached again as the custom option is toggled.
        picker = TimeSignaturePicker(requireContext())
        picker.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        val checkedId = when (selected) {
            TimeSignature.FOUR_FOUR -> radioCommon.id
            TimeSignature.THREE_FOUR -> radioThreeFour.id
            TimeSignature.FIVE_FOUR -> radioFiveFour.id
            TimeSignature.SIX_EIGHT -> radioSixEight.id
            TimeSignature.CUSTOM -> radioCustom.id
        }

        // The box is checked before the listener is set, so the listener does not run for the
        // initial state, and the picker has to be added by hand just below.
        group.check(checkedId)

        if(selected == TimeSignature.CUSTOM) {
            pickerFrame.addView(picker)
        }

        // The `else` branch also covers an id of -1, which a RadioGroup reports when its check is
        // cleared; that case falls back to FOUR_FOUR.
        group.setOnCheckedChangeListener { _, id ->
            selected = when(id) {
                radioCommon.id -> TimeSignature.FOUR_FOUR
                radioThreeFour.id -> TimeSignature.THREE_FOUR
                radioSixEight.id -> TimeSignature.SIX_EIGHT
                radioFiveFour.id -> TimeSignature.FIVE_FOUR
                radioCustom.id -> TimeSignature.CUSTOM
                else -> TimeSignature.FOUR_FOUR
            }

            // The listener runs only when the checked id changes, so the picker is not added again
            // while it is already in the frame.
            if(id == radioCustom.id) {
                pickerFrame.addView(picker)
            } else {
                pickerFrame.removeAllViews()
            }
        }

        // Seeds the picker with the saved custom value even when a preset is selected, so
        // switching to custom shows the last stored value.
        picker.setCurrentTimeSig(getCustomTimeSig(preferences))
    }

    override fun onPositiveClicked() {
        // `selected` is saved first; the custom value is then either written or, for any preset,
        // its key is removed.
        saveTimeSignature(preferences, selected)

        if(selected == TimeSignature.CUSTOM) {
            preferences.saveCustomTimeSig(picker.getCurrentTimeSig())
        } else {
            preferences.edit().remove(PREF_CUSTOM).apply()
        }

        dialog?.dismiss()
    }

    override fun onNegativeClicked() {
        dialog?.dismiss()
    }

    /**
     * Looks up the int stored under PREF_TIME and compares it with the enum ordinals. A missing
     * key or an unknown number gives FOUR_FOUR, and reordering the enum's constants would change
     * which value a stored number means.
     */
    private fun getTimeSignature(prefs: SharedPreferences): TimeSignature {
        return when(prefs.getInt(PREF_TIME, TimeSignature.FOUR_FOUR.ordinal)) {
            TimeSignature.FOUR_FOUR.ordinal -> TimeSignature.FOUR_FOUR
            TimeSignature.THREE_FOUR.ordinal -> TimeSignature.THREE_FOUR
            TimeSignature.SIX_EIGHT.ordinal -> TimeSignature.SIX_EIGHT
            TimeSignature.FIVE_FOUR.ordinal -> TimeSignature.FIVE_FOUR
            TimeSignature.CUSTOM.ordinal -> TimeSignature.CUSTOM
            else -> TimeSignature.FOUR_FOUR
        }
    }

    companion object {

        const val PREF_TIME = "time_signature"
        const val PREF_CUSTOM = "time_signature_custom"
    }
}
