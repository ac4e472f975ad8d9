/*
 * Posts one ongoing notification with an open-the-app tap and a Stop action that broadcasts to
 * ActionReceiver, and pairs it with RhythmEnabledService. sendNotification posts and starts the
 * service; dismiss cancels and stops it, and ActionReceiver and the service both call dismiss.
 */
package com.valvanor.tuner.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.valvanor.tuner.R
import com.valvanor.tuner.activities.HomeActivity

/**
 * The ongoing "still playing" notification of the metronome and find-a-beat screens: a tap
 * returns to the app, its Stop action ends playback (ActionReceiver). RhythmEnabledService runs
 * while it shows.
 */
class NotificationUtils(private val context: Context) {

    companion object {
        const val CHANNEL_ID = "rhythm_playback"
        const val NOTIFICATION_ID = 100
    }

    private val manager = NotificationManagerCompat.from(context)

    fun sendNotification() {
        // Creating a channel that already exists with this id does nothing beyond updating its
        // name, so calling this on every send is harmless.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(context.getString(R.string.notification_rhythm_channel))
                .build()
        )
        // FLAG_UPDATE_CURRENT makes a matching earlier PendingIntent take the new intent's extras
        // instead of keeping the old ones.
        val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        val open = PendingIntent.getActivity(context, 0, Intent(context, HomeActivity::class.java), flags)
        // Both PendingIntents use request code 0, but one targets an activity and the other a
        // broadcast, so neither replaces the other.
        val stop = PendingIntent.getBroadcast(
            context, 0, Intent(context, ActionReceiver::class.java).setAction(ActionReceiver.ACTION_STOP), flags
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_rhythm)
            .setContentTitle(context.getString(R.string.notification_rhythm_title))
            .setContentText(context.getString(R.string.notification_rhythm_text))
            .setContentIntent(open)
            .setOngoing(true)
            .addAction(0, context.getString(R.string.notification_rhythm_stop), stop)
            .build()
        // The fixed NOTIFICATION_ID means repeated sends replace the one notification rather than
        // stacking.
        manager.notify(NOTIFICATION_ID, notification)
        // The service runs only while the notification is up; dismiss stops it along with the
        // cancel.
        context.startService(Intent(context, RhythmEnabledService::class.java))
    }

    fun dismiss() {
        manager.cancel(NOTIFICATION_ID)
        context.stopService(Intent(context, RhythmEnabledService::class.java))
    }
}
