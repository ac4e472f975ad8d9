/*
 * Runs the auto tuner screen inside HomeActivity under Robolectric. A fake microphone feeds it a
 * chosen frequency and a fake speaker captures what it plays. The tests then poll the views until
 * the message, note image, ball and string buttons match the pitch. They cover a string heard in
 * tune, sharp and flat, chromatic mode, a denied record permission, and a held note button
 * sounding its string's tone. Detector and player are reached through getInstance, so each test
 * stops them at the end.
 */
package com.valvanor.tuner.fragments

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import com.valvanor.tuner.Microphone
import com.valvanor.tuner.R
import com.valvanor.tuner.Speaker
import com.valvanor.tuner.TONE_FRAMES
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.activities.HomeActivity
import com.valvanor.tuner.audiocapture.AudioFrequencyDetector
import com.valvanor.tuner.audioplayer.AudioPlayer
import com.valvanor.tuner.mainFrequency
import com.valvanor.tuner.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord

/** Auto tuner: microphone pitch to string, in tune/flat/sharp, chromatic mode, denied microphone. */
@RunWith(RobolectricTestRunner::class)
class AutoTuneFragmentTest {

    /**
     * Only INTERNET is granted here; RECORD_AUDIO is granted per test so that one test can run
     * without it.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>().also {
        shadowOf(it).grantPermissions(Manifest.permission.INTERNET)
    }
    /**
     * Installed when the test class is created, before any screen opens, so the screen's capture
     * hears this microphone's frequency.
     */
    private val microphone = Microphone().also { it.install() }
    private val speaker = Speaker().also { it.install() }

    @After
    fun tearDown() {
        AudioFrequencyDetector.getInstance().stop()
        AudioPlayer.getInstance().stopPlayback()
        ShadowAudioRecord.clearSource()
        speaker.uninstall()
    }

    /**
     * Navigation and the screen's first frames settle asynchronously, so the method waits until
     * the message view exists before returning.
     */
    private fun openAutoTuner(grantMicrophone: Boolean = true): HomeActivity {
        if (grantMicrophone) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.findNavController(R.id.container).navigate(HomeFragmentDirections.navigateToAutoTuner())
        waitUntil { activity.findViewById<View>(R.id.tuningMessage) != null }
        return activity
    }

    private fun noteButtons(activity: HomeActivity): List<Button> {
        // The note button frame's first child holds a row; each entry in the row wraps its Button
        // at index 0. The buttons come back low string first, so index 0 is the low E.
        val row = (activity.findViewById<FrameLayout>(R.id.noteButtons).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        return (0 until row.childCount).map { (row.getChildAt(it) as ViewGroup).getChildAt(0) as Button }
    }

    /**
     * A button's background fill colour shows whether its string is the one currently detected.
     */
    private fun color(button: Button) = (button.background as GradientDrawable).color!!.defaultColor

    @Test
    fun aPlayedStringIsFoundAndShownInTuneSharpOrFlat() {
        val activity = openAutoTuner()
        val message = activity.findViewById<TextView>(R.id.tuningMessage)
        assertEquals("Play a string", message.text.toString())

        // 110 Hz is A2, so the A string, the second button, should turn green.
        microphone.frequency = 110.0
        waitUntil { message.text.toString() == "In tune" }
        assertEquals(R.drawable.note_a, shadowOf(activity.findViewById<ImageView>(R.id.noteLabel).drawable).createdFromResId)
        assertEquals(R.drawable.ball_green, shadowOf(activity.findViewById<ImageView>(R.id.progressBall).drawable).createdFromResId)
        val green = ContextCompat.getColor(app, R.color.fenderGreen)
        waitUntil { noteButtons(activity).map { color(it) == green } == listOf(false, true, false, false, false, false) }

        // 112 Hz is about 31 cents above 110 Hz (1200·log2(112/110)), which is past ±3, so it
        // reads sharp.
        microphone.frequency = 112.0
        waitUntil { message.text.toString() == "Sharp: tune down" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rightIndicator).visibility)
        // 108 Hz is about 32 cents below 110 Hz, so it reads flat.
        microphone.frequency = 108.0
        waitUntil { message.text.toString() == "Flat: tune up" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.leftIndicator).visibility)
        // At 0 Hz there is no pitch, and the screen returns to its prompt.
        microphone.frequency = 0.0
        waitUntil { message.text.toString() == "Play a string" }
    }

    @Test
    fun chromaticModeShowsAnyNoteWithoutTheStrings() {
        // The chromatic preference is set through the settings helper that DI injects into a
        // throwaway ProTunerFragment, before the tuner opens.
        ProTunerFragment().also { TunerApp.getApplication().applicationComponent.inject(it) }
            .settingsHelper.setChromatic(true)
        val activity = openAutoTuner()
        waitUntil { activity.findViewById<TextView>(R.id.toolbarTitle).text.toString() == "Chromatic" }
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.noteButtons).visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.stringsView).visibility)

        // 116.54 Hz is 110·2^(1/12), which is A#2, a note that is not one of the strings.
        microphone.frequency = 116.54
        waitUntil { activity.findViewById<TextView>(R.id.tuningMessage).text.toString() == "In tune" }
        assertEquals(R.drawable.note_a_sharp, shadowOf(activity.findViewById<ImageView>(R.id.noteLabel).drawable).createdFromResId)
    }

    @Test
    fun aDeniedMicrophoneOpensTheExplanation() {
        val activity = openAutoTuner(grantMicrophone = false)
        // The request code is taken from the request itself, so the answer is routed to the
        // request the screen made.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions.single())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        waitUntil { activity.findNavController(R.id.container).currentDestination?.id == R.id.record_audio_dialog }
    }

    @Test
    fun holdingANoteButtonPlaysThatStringsTone() {
        val activity = openAutoTuner()
        val lowE = noteButtons(activity)[0]
        val time = SystemClock.uptimeMillis()
        // The tone starts on ACTION_DOWN; the test waits until the speaker has captured
        // TONE_FRAMES frames before checking their main frequency.
        lowE.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        waitUntil { speaker.frames() >= TONE_FRAMES }
        // 82.41 Hz is E2, accepted within 0.3 Hz.
        assertEquals(82.41, mainFrequency(speaker.take()), 0.3)
        lowE.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10f, 10f, 0))
        // Releasing the button stops the tone and listens again.
        microphone.frequency = 110.0
        waitUntil { activity.findViewById<TextView>(R.id.tuningMessage).text.toString() == "In tune" }
    }
}
