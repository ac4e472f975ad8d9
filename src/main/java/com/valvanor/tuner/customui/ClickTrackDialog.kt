/*
 * Holds the click-track setting as an on/off radio choice. initializeContent checks the button
 * matching the stored flag, OK stores whether the on button is checked under PREF_CLICK_TRACK and
 * closes, and Cancel closes without writing.
 */
package com.valvanor.tuner.customui

import android.view.View
import android.widget.RadioGroup
import com.valvanor.tuner.R
import com.valvanor.tuner.utils.getClickTrackEnabled

/**
 * Turns the click over the drum patterns on or off, kept under "click_track".
 */
class ClickTrackDialog : OptionsDialog() {

    private lateinit var group: RadioGroup

    override fun getTitle(): String = getString(R.string.click_track_title)

    override fun getContent(): Int = R.layout.dialog_click_track

    override fun initializeContent(view: View) {
        group = view.findViewById(R.id.clickGroup)
        group.check(if (preferences.getClickTrackEnabled()) R.id.radioClickOn else R.id.radioClickOff)
    }

    override fun onPositiveClicked() {
        // Any checked id other than radioClickOn, including none, stores false.
        preferences.edit().putBoolean(PREF_CLICK_TRACK, group.checkedRadioButtonId == R.id.radioClickOn).apply()
        dialog?.dismiss()
    }

    override fun onNegativeClicked() {
        dialog?.dismiss()
    }

    companion object {
        const val PREF_CLICK_TRACK = "click_track"
    }
}
