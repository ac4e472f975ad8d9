/*
 * Decides each time it is created whether to show a three-button rate-the-app prompt, using
 * counters and flags kept in the default SharedPreferences through the rating helper functions.
 * onCreate loads the preferences. onCreateDialog then bumps the tuning count and builds the prompt
 * only when shouldShow passes; otherwise it returns a plain dialog that onStart dismisses at once.
 * The positive and negative buttons set the dismissed-forever flag, while the neutral button and
 * cancelling store the current time, so the prompt waits another seven days.
 */
package com.valvanor.tuner.customui

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatDialogFragment
import com.valvanor.tuner.R
import com.valvanor.tuner.utils.getRatingDismissedForever
import com.valvanor.tuner.utils.getRatingLastSeen
import com.valvanor.tuner.utils.getRatingTuningCount
import com.valvanor.tuner.utils.incrementRatingTuningCount
import com.valvanor.tuner.utils.setRatingDismissedForever
import com.valvanor.tuner.utils.setRatingLastSeen

/** Dialog to prompt the user to rate the app in the Google Play Store. */
class RatingPromptDialog : AppCompatDialogFragment() {
    private lateinit var preferences: SharedPreferences

    // Tracks whether the rating prompt was built; if not, the fragment dismisses itself in onStart.
    private var isShowing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Every creation counts as one tuning, even when the prompt stays hidden, so the count reaches
     * TRIGGER_TUNING_COUNT on the third call.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        incrementRatingTuningCount(preferences)

        var dialog: AlertDialog? = null

        if (context != null && shouldShow()) {
            isShowing = true
            val builder = AlertDialog.Builder(activity!!, R.style.AlertDialogTheme).apply {
                setTitle(getTitle())
                setMessage(getMessage())
                setPositiveButton(getPositiveText()) { _, _ -> onPositiveClicked() }
                setNeutralButton(getNeutralText()) { _, _ -> onNeutralClicked() }
                setNegativeButton(getNegativeText()) { _, _ -> onNegativeClicked() }
            }
            dialog = builder.create()
        }
        // When the prompt was not built, the base dialog only satisfies the non-null return type;
        // isShowing stays false so onStart removes it.
        return dialog ?: super.onCreateDialog(savedInstanceState)
    }

    private fun onPositiveClicked() {
        setRatingDismissedForever(preferences)
        goToPlayStore()
        dismiss()
    }

    private fun onNeutralClicked() {
        setRatingLastSeen(preferences, System.currentTimeMillis())
        dismiss()
    }

    private fun onNegativeClicked() {
        setRatingDismissedForever(preferences)
        dismiss()
    }

    /**
     * isDismissedForever holds the negated flag, so it is true while the user has not dismissed
     * forever. For example, with last seen at time T, the prompt shows from T + 604,800,000 ms on,
     * and only once the count is at least 3.
     */
    private fun shouldShow(): Boolean {
        val isDismissedForever = !getRatingDismissedForever(preferences)
        val isTimeToShow = System.currentTimeMillis() >= getRatingLastSeen(preferences) +
                TIME_BETWEEN_RATING_SHOWN_MS
        val isTuningTimes = getRatingTuningCount(preferences) >= TRIGGER_TUNING_COUNT
        return isDismissedForever && isTimeToShow && isTuningTimes
    }

    /**
     * onCreateDialog runs before onStart, so isShowing is already settled here.
     */
    override fun onStart() {
        super.onStart()
        if (!isShowing) {
            // If dialog is not showing, dismiss the dialog.
            dismiss()
        }
    }

    /**
     * A back press or a touch outside counts like the neutral button and restarts the seven-day
     * wait.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        setRatingLastSeen(preferences, System.currentTimeMillis())
    }

    /**
     * Tries the market: scheme first; if no app handles it, the ActivityNotFoundException falls
     * back to the web page, and a failure of that second launch is not caught.
     */
    private fun goToPlayStore() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.valvanor.tuner")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.valvanor.tuner")))
        }
    }

    private fun getTitle() = R.string.rating_prompt_title
    private fun getMessage() = R.string.rating_prompt_message
    private fun getPositiveText() = R.string.rating_prompt_positive
    private fun getNeutralText() = R.string.rating_prompt_neutral
    private fun getNegativeText() = R.string.rating_prompt_negative

    companion object {
        const val PREF_LAST_SEEN = "pref_last_seen"
        const val PREF_DISMISS_FOREVER = "pref_dismiss_forever"
        const val PREF_TUNING_COUNT = "pref_tuning_count"
        /**
         * 7 × 24 × 60 × 60 × 1000 = 604,800,000, which fits in an Int.
         */
        const val TIME_BETWEEN_RATING_SHOWN_MS = 7 * 24 * 60 * 60 * 1000 // 7 days
        private const val TRIGGER_TUNING_COUNT = 3 // Show the prompt after 3 tunings.
    }
}
