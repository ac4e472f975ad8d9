package com.valvanor.tuner.notifications

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.valvanor.tuner.TunerApp
import javax.inject.Inject

/**
 * Runs while the playing notification shows (NotificationUtils starts and stops it), so that
 * swiping the app away from the recent tasks leaves no notification behind.
 */
class RhythmEnabledService : Service() {

    @Inject
    lateinit var notifUtils: NotificationUtils

    override fun onCreate() {
        super.onCreate()
        TunerApp.getApplication().applicationComponent.inject(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onTaskRemoved(rootIntent: Intent?) {
        notifUtils.dismiss()
        stopSelf()
    }
}
