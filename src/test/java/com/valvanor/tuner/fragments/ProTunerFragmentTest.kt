/*
 * Exercises the pro tuner in HomeActivity with a fake Microphone as input and a Speaker catching
 * output. Each test grants RECORD_AUDIO and navigates to the tuner, then sets the microphone
 * frequency and polls the views until the expected Hz, cents, note name or highlighted string
 * button appears. Touching a string button is checked against the main frequency of the speaker's
 * frames. A separate test opens the tune tab and follows a card to the interstitial dialog.
 * tearDown stops the shared detector and player and clears the recorder source between tests.
 */
package com.valvanor.tuner.fragments

import android.Manifest
import android.app.Application
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord

/** Pro tuner: needle, Hz and cents of the nearest string, chromatic note, string tones, sign-in gate. */
@RunWith(RobolectricTestRunner::class)
class ProTunerFragmentTest {

    private val app = ApplicationProvider.getApplicationContext<Application>().also {
        shadowOf(it).grantPermissions(Manifest.permission.INTERNET)
    }
    /**
     * Installed before any activity is built; tests set its frequency field to choose the pitch
     * the tuner hears.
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

    private fun openProTuner(): HomeActivity {
        // The permission is granted before the activity is built, then the tuner is reached by
        // navigating from the home graph.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.findNavController(R.id.container).navigate(HomeFragmentDirections.navigateToProTuner())
        waitUntil { activity.findViewById<View>(R.id.reference_pitch_textview) != null }
        return activity
    }

    /**
     * The first child of the upper switch holds the string-button row at index 0 and a
     * TextSwitcher at index 1; the as? casts give null while that layout is absent.
     */
    private fun buttonsView(activity: HomeActivity) =
        activity.findViewById<ViewGroup>(R.id.upper_view_switch)?.getChildAt(0) as? ViewGroup

    /**
     * Each row child is a group whose first child is the button; children of other shapes are
     * dropped, and a missing row gives an empty list so polling callers keep waiting.
     */
    private fun stringButtons(activity: HomeActivity): List<Button> {
        val row = buttonsView(activity)?.getChildAt(0) as? ViewGroup ?: return emptyList()
        return (0 until row.childCount).mapNotNull { ((row.getChildAt(it) as? ViewGroup)?.getChildAt(0) as? Button) }
    }

    /** The texts a switcher has been given: the shown one is among them. */
    private fun texts(switcher: TextSwitcher) = (0 until switcher.childCount).map { (switcher.getChildAt(it) as TextView).text.toString() }

    private fun text(activity: HomeActivity, id: Int) = activity.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun showsTheNearestStringWithItsFrequencyAndCents() {
        val activity = openProTuner()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cents_meter_idle_prompt).visibility)

        microphone.frequency = 196.0
        waitUntil { text(activity, R.id.input_hertz_view) == "196.0 Hz" }
        assertEquals("0 cents", text(activity, R.id.cents_offset_view))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cents_meter_idle_prompt).visibility)
        val green = ContextCompat.getColor(app, R.color.fenderGreen)
        // Only button 3, the G string at 196 Hz, should carry the green fill; the other five must
        // not.
        waitUntil { stringButtons(activity).map { (it.background as GradientDrawable).color!!.defaultColor == green } ==
            listOf(false, false, false, true, false, false) }
        assertTrue("196.0 Hz" in texts(buttonsView(activity)!!.getChildAt(1) as TextSwitcher))

        microphone.frequency = 200.0
        // 200 Hz against the G at 196 Hz is 1200 × log2(200 / 196) ≈ 34.97, shown as 35 cents.
        waitUntil { text(activity, R.id.cents_offset_view) == "35 cents" }

        // A frequency of 0 must bring the idle prompt back.
        microphone.frequency = 0.0
        waitUntil { activity.findViewById<View>(R.id.cents_meter_idle_prompt).visibility == View.VISIBLE }
    }

    @Test
    fun chromaticModeNamesTheNote() {
        // Chromatic mode is stored through the settings helper before the tuner opens, so the
        // screen starts in that mode.
        ProTunerFragment().also { TunerApp.getApplication().applicationComponent.inject(it) }
            .settingsHelper.setChromatic(true)
        val activity = openProTuner()
        // 233.08 Hz is A♯3 at A = 440; the Hz view shows it to one decimal as 233.1.
        microphone.frequency = 233.08
        waitUntil { text(activity, R.id.input_hertz_view) == "233.1 Hz" }
        // In chromatic mode the first child of the upper switch's first child is read as a
        // TextSwitcher holding the note name.
        val pitch = (activity.findViewById<ViewGroup>(R.id.upper_view_switch).getChildAt(0) as ViewGroup)
            .getChildAt(0) as TextSwitcher
        assertTrue("A♯3" in texts(pitch))
    }

    @Test
    fun holdingAStringButtonPlaysItsTone() {
        val activity = openProTuner()
        waitUntil { stringButtons(activity).size == 6 }
        val g = stringButtons(activity)[3]
        val time = SystemClock.uptimeMillis()
        // An ACTION_DOWN alone must start the tone; the ACTION_UP after the check lets the button
        // go.
        g.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        waitUntil { speaker.frames() >= TONE_FRAMES }
        assertEquals(196.0, mainFrequency(speaker.take()), 0.3)
        g.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10f, 10f, 0))
    }

    @Test
    fun theProCardAsksASignedOutUserToSignIn() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val nav = activity.findNavController(R.id.container)
        // Lets pending work run once. If the activity started on the interstitial dialog, it is
        // popped so the tune tab is reached.
        waitUntil { true }
        if (nav.currentDestination?.id == R.id.interstitial_dialog) nav.popBackStack()
        waitUntil { nav.currentDestination?.id == R.id.tab_tune }
        // The card at adapter position 3 of the tune tab's list is the one expected to lead to the
        // interstitial dialog.
        activity.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        waitUntil { nav.currentDestination?.id == R.id.interstitial_dialog }
    }
}
