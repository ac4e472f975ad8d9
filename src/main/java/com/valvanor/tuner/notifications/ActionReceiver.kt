/*
 * Every broadcast fills the two lateinit fields from the app's Dagger component before they are
 * read, then acts only when the intent carries the stop action.
 */
package com.valvanor.tuner.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.metronome.Metronome
import javax.inject.Inject

/**
 * Handles the Stop action of the playing notification: both rhythm tracks stop and the
 * notification goes.
 */
class ActionReceiver : BroadcastReceiver() {

    companion object {
        /**
         * NotificationUtils sets this action on the Stop PendingIntent; onReceive ignores intents
         * with any other action.
         */
        const val ACTION_STOP = "com.valvanor.tuner.action.STOP_RHYTHM"
    }

    @Inject
    lateinit var metronome: Metronome

    @Inject
    lateinit var notifUtils: NotificationUtils

    override fun onReceive(context: Context, intent: Intent) {
        // The system creates receivers, not Dagger, so the fields are injected here, before first
        // use; reading a lateinit field earlier would throw.
        TunerApp.getApplication().applicationComponent.inject(this)
        if (intent.action == ACTION_STOP) {
            metronome.setPlaying(isPlaying = false, recorderID = Metronome.METRONOME)
            // Both recorders are stopped, so whichever was playing ends, before the notification
            // and its service go.
            metronome.setPlaying(isPlaying = false, recorderID = Metronome.DRUMMER)
            notifUtils.dismiss()
        }
    }
}
