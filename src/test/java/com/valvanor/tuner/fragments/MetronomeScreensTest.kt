package com.valvanor.tuner.fragments

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import com.valvanor.tuner.AudioCapture
import com.valvanor.tuner.AudioCapture.Companion.accents
import com.valvanor.tuner.AudioCapture.Companion.gaps
import com.valvanor.tuner.AudioCapture.Companion.onsets
import com.valvanor.tuner.R
import com.valvanor.tuner.activities.HomeActivity
import com.valvanor.tuner.notifications.NotificationUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The metronome, its option dialogs, Select BPM and the playing notification, opened in
 * HomeActivity as the tools tab opens them.
 */
@RunWith(RobolectricTestRunner::class)
class MetronomeScreensTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    private val capture = AudioCapture()
    private lateinit var controller: ActivityController<HomeActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        capture.attach()
        // Granted on install, as on a phone.
        shadowOf(context as Application).grantPermissions(Manifest.permission.INTERNET)
        context.getSharedPreferences("activities.HomeActivity", Context.MODE_PRIVATE).edit().putBoolean("IsFirstTime", false).commit()
    }

    @After
    fun tearDown() {
        // Beats already passed to the screen are shown before it goes.
        activity.metronome.setPlaying(false, 100)
        idle(500)
        controller.pause().stop().destroy()
        idle(500)
        capture.detach()
    }

    private fun open(destination: Int) {
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        activity.findNavController(R.id.container).navigate(destination)
        idle()
    }

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** Picks an option in the dialog on screen and confirms it. */
    private fun choose(option: Int) {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container)!!
            .childFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        val dialog = fragment.requireDialog() as AlertDialog
        dialog.findViewById<View>(option).performClick()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(300)
    }

    /** Starts the metronome, its output being the one heard. */
    private fun start() {
        // From now on frames are drawn only as the test moves the clock, so that the animation
        // following the beats does not move it on by itself.
        ShadowChoreographer.setPaused(true)
        capture.expect()
        click(R.id.btn_start)
    }

    private fun notification() = shadowOf(context.getSystemService(NotificationManager::class.java))
        .getNotification(NotificationUtils.NOTIFICATION_ID)

    @Test
    fun playsClicksAtTheBpmAndItsNotificationStopsIt() {
        prefs.edit().putInt("KEY_BPM", 120).commit()
        open(R.id.metronome_fragment)
        assertEquals("120", activity.findViewById<TextView>(R.id.current_bpm).text.toString())

        start()
        val clicks = onsets(capture.play(2000))
        assertEquals(4, clicks.size)
        gaps(clicks).forEach { assertEquals(22050.0, it.toDouble(), 8.0) }
        assertEquals(listOf(0), accents(clicks))

        controller.pause()
        val posted = notification()
        assertTrue(posted != null && activity.metronome.isPlaying(100))
        controller.resume()
        assertEquals(null, notification())

        controller.pause()
        notification().actions[0].actionIntent.send()
        idle()
        assertFalse(activity.metronome.isPlaying(100))
        assertEquals(null, notification())
    }

    @Test
    fun timeSignatureSpeedAndMuteOptionsChangeWhatPlays() {
        prefs.edit().putInt("KEY_BPM", 60).commit()
        open(R.id.metronome_fragment)

        click(R.id.time_signature_button)
        choose(R.id.radioThreeFour)
        click(R.id.playback_speed_button)
        choose(R.id.radioDouble)
        assertEquals(1, prefs.getInt("time_signature", -1))
        assertEquals(0, prefs.getInt("playback_speed", -1))

        start()
        val clicks = onsets(capture.play(3000))
        // 60 BPM at double speed: a click every half second, an accent every third.
        assertEquals(6, clicks.size)
        gaps(clicks).forEach { assertEquals(22050.0, it.toDouble(), 8.0) }
        assertEquals(listOf(0, 3), accents(clicks))

        click(R.id.mute_button)
        assertFalse(prefs.getBoolean("metronome_mute", true))
        val played = capture.play(1000)
        // The clicks due after 3.5 s are silent.
        assertTrue(played.copyOfRange(154350, 176400).all { it == 0f })
    }

    @Test
    fun selectBpmTakesTapsAndTouchesAndHandsTheBpmBack() {
        open(R.id.metronome_fragment)
        click(R.id.current_bpm)
        val nav = activity.findNavController(R.id.container)
        assertEquals(R.id.select_bpm_fragment, nav.currentDestination?.id)
        val level = activity.findViewById<TextView>(R.id.currentLevel)

        // Tap tempo times the taps by the wall clock and averages the gaps' tempos: 400 ms then
        // 800 ms apart is about (150 + 75) / 2 BPM.
        val taps = List(3) { tap ->
            System.currentTimeMillis().also {
                click(R.id.tapTempoButton)
                if (tap < 2) Thread.sleep(400L shl tap)
                idle(500)
            }
        }
        val gaps = taps.zipWithNext { a, b -> b - a }
        assertEquals(gaps.map { 60_000.0 / it }.average(), level.text.toString().toDouble(), 2.0)
        // After 1.5 s without a tap the average starts over, so one late tap changes nothing.
        idle(1600)
        val averaged = level.text.toString()
        click(R.id.tapTempoButton)
        assertEquals(averaged, level.text.toString())

        // A touch at the top of the screen is the fastest tempo.
        val container = activity.findViewById<View>(R.id.levelContainer)
        val now = SystemClock.uptimeMillis()
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 0f, 0))
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100f, 0f, 0))
        idle(500)
        assertEquals("400", level.text.toString())
        assertEquals(400, prefs.getInt("KEY_BPM", 0))

        idle(500)
        click(R.id.backButton)
        assertEquals(R.id.metronome_fragment, nav.currentDestination?.id)
        assertEquals("400", activity.findViewById<TextView>(R.id.current_bpm).text.toString())
    }
}
