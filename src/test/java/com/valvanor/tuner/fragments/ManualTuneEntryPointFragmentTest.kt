/*
 * Checks that tapping a string label in the manual tuner, inside a Robolectric-built HomeActivity,
 * plays that string's tone. It does this by measuring the main frequency of what the installed
 * Speaker collects. Reference pitch and looping are changed through a settings helper taken from
 * an injected ProTunerFragment. tearDown stops the shared AudioPlayer and uninstalls the speaker
 * after each test.
 */
package com.valvanor.tuner.fragments

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import com.valvanor.tuner.R
import com.valvanor.tuner.Speaker
import com.valvanor.tuner.TONE_FRAMES
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.activities.HomeActivity
import com.valvanor.tuner.audioplayer.AudioPlayer
import com.valvanor.tuner.mainFrequency
import com.valvanor.tuner.view.HeadstockView
import com.valvanor.tuner.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Manual tuner: a tapped string plays its reference tone at the reference pitch, in a loop if set. */
@RunWith(RobolectricTestRunner::class)
class ManualTuneEntryPointFragmentTest {

    private val speaker = Speaker().also { it.install() }
    private val app = ApplicationProvider.getApplicationContext<Application>().also {
        shadowOf(it).grantPermissions(Manifest.permission.INTERNET)
    }
    /**
     * The ProTunerFragment is built only to receive injection; its settingsHelper is what the
     * tests use to set reference pitch and looping.
     */
    private val settings = ProTunerFragment().also { TunerApp.getApplication().applicationComponent.inject(it) }.settingsHelper

    @After
    fun tearDown() {
        AudioPlayer.getInstance().stopPlayback()
        speaker.uninstall()
    }

    private fun openManualTuner(): Pair<HomeActivity, HeadstockView> {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.findNavController(R.id.container).navigate(HomeFragmentDirections.navigateToManualTuner())
        // Returns only once the headstock exists and reports six notes, so callers can tap labels
        // 0 to 5.
        waitUntil { activity.findViewById<HeadstockView>(R.id.headstock)?.notesCount == 6 }
        return activity to activity.findViewById(R.id.headstock)
    }

    /** Taps a note label; label 0 is the highest string, at the tip of the headstock. */
    private fun tap(headstock: HeadstockView, label: Int) {
        // The headstock is drawn into an offscreen bitmap of its own size before its label bounds
        // are read and hit at their centre.
        headstock.draw(Canvas(Bitmap.createBitmap(headstock.width, headstock.height, Bitmap.Config.ARGB_8888)))
        val bounds = headstock.getBoundsForIndex(label)
        val time = SystemClock.uptimeMillis()
        headstock.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN,
            bounds.exactCenterX(), bounds.exactCenterY(), 0))
    }

    private fun nextTone(): Double {
        waitUntil { speaker.frames() >= TONE_FRAMES }
        return mainFrequency(speaker.take())
    }

    @Test
    fun aTappedStringPlaysItsToneAtTheReferencePitch() {
        val (_, headstock) = openManualTuner()
        assertEquals(listOf("E", "B", "G", "D", "A", "E"), (0 until 6).map { headstock.getNoteValue(it) })

        tap(headstock, 5)
        // Label 5 is the low E string: 82.41 Hz at the default reference, within 0.3 Hz.
        assertEquals(82.41, nextTone(), 0.3)

        settings.setRefPitch(432f)
        tap(headstock, 4)
        // Label 4 is A; with the reference lowered from 440 to 432 Hz it should sound at 432 / 4 =
        // 108 Hz instead of 110.
        assertEquals(108.0, nextTone(), 0.3)
    }

    @Test
    fun theLoopRepeatsTheToneUntilTheTunerIsLeft() {
        settings.setLooping(true)
        val (activity, headstock) = openManualTuner()
        tap(headstock, 5)
        // The first tone read is thrown away, so the asserted one comes from a later stretch of
        // output while looping is on.
        nextTone()
        assertEquals(82.41, nextTone(), 0.3)

        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.findNavController(R.id.container).currentDestination?.id == R.id.tab_tune }
        // After leaving the tuner the test sleeps three seconds of wall time and lets pending work
        // run once, then expects the speaker to hold no frames.
        Thread.sleep(3000)
        waitUntil { true }
        assertEquals(0, speaker.frames())
    }
}
