/*
 * Opens the rhythm library, find a beat and rhythm settings screens in HomeActivity and checks
 * what they play against a second Metronome. That second engine is configured by hand in each
 * test. assertPlaysLike captures two seconds of the app's drum track, then two seconds of the
 * reference, and compares the samples exactly. Choreographer frames are paused and the main looper
 * is moved only by idle. Every controller opened is kept so tearDown can stop both engines and
 * destroy all activities before detaching the capture.
 */
package com.valvanor.tuner.fragments

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.valvanor.tuner.AudioCapture
import com.valvanor.tuner.R
import com.valvanor.tuner.activities.HomeActivity
import com.valvanor.tuner.metronome.Metronome
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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
 * The rhythm library, find a beat and the rhythm settings, opened in HomeActivity. What plays is
 * compared with an engine set up by hand the way the screens should set the app's one.
 */
@RunWith(RobolectricTestRunner::class)
class RhythmScreensTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    private val capture = AudioCapture()
    /**
     * open appends a controller, and activity always refers to the newest one, so a test that
     * opens twice works on the second activity.
     */
    private val controllers = ArrayList<ActivityController<HomeActivity>>()
    private val activity get() = controllers.last().get()
    /**
     * A separate engine, never attached to a screen, whose output is the expected audio.
     */
    private val reference = Metronome()

    @Before
    fun setUp() {
        capture.attach()
        // Granted on install, as on a phone.
        shadowOf(context as Application).grantPermissions(Manifest.permission.INTERNET)
        // Frames are drawn only as the test moves the clock: the pong animation does not move it.
        ShadowChoreographer.setPaused(true)
        // Written with commit, which writes synchronously, before open builds any activity, so
        // each activity starts with these values stored.
        context.getSharedPreferences("activities.HomeActivity", Context.MODE_PRIVATE).edit().putBoolean("IsFirstTime", false).commit()
        prefs.edit().putBoolean("hint_find_beat", false).commit()
    }

    @After
    fun tearDown() {
        // Beats already passed to the screen are shown before it goes.
        activity.metronome.setPlaying(false, Metronome.DRUMMER)
        // The app's metronome is stopped and the looper advanced before the activities are
        // destroyed; the reference is stopped after them.
        idle(500)
        controllers.forEach { it.pause().stop().destroy() }
        reference.setPlaying(false, Metronome.DRUMMER)
        idle(500)
        capture.detach()
    }

    private fun open(destination: Int) {
        controllers.add(Robolectric.buildActivity(HomeActivity::class.java).setup())
        activity.findNavController(R.id.container).navigate(destination)
        idle()
    }

    /**
     * Advances the main looper's clock by 50 ms unless told otherwise, running whatever falls due.
     */
    private fun idle(millis: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun row(list: Int, position: Int): View {
        // Scrolling and idling first lets the list lay out and bind the row, since a position that
        // is not laid out has no view holder.
        activity.findViewById<RecyclerView>(list).scrollToPosition(position)
        idle()
        return activity.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Plays the app's drum track and the reference for the same time; both must match. */
    private fun assertPlaysLike(setUp: Metronome.() -> Unit) {
        // The capture is reset before each recording, so heard and expected each hold only their
        // own two seconds.
        capture.expect()
        click(activity.findViewById(R.id.btn_start))
        val heard = capture.play(2000)
        capture.expect()
        reference.apply(setUp).setPlaying(true, Metronome.DRUMMER)
        val expected = capture.play(2000)
        // The app's recording is cut or zero-padded to the reference's length and must match it
        // sample for sample, with no tolerance.
        assertArrayEquals(expected, heard.copyOf(expected.size), 0f)
    }

    @Test
    fun topBeatOpensFindABeatWithItsPresetAndPlaysIt() {
        open(R.id.rhythm_library_fragment)
        click(row(R.id.recyclerView, 4))
        assertEquals(R.id.find_beat_fragment, activity.findNavController(R.id.container).currentDestination?.id)
        // Library row 4 opens find a beat on the West Coast Blues preset at 100 BPM.
        assertEquals("West Coast Blues", text(R.id.title))
        assertEquals("100 BPM", text(R.id.tv_bpm))

        // Row 4's preset is expected to equal pattern index 4, sub-index 1, for the drummer at 100
        // BPM.
        assertPlaysLike { selectPatternForIndex(4, 1, Metronome.DRUMMER, false); setTempo(100) }
    }

    @Test
    fun choosingAPatternInTheListShowsItAndIsKept() {
        open(R.id.find_beat_fragment)
        assertEquals("Straight Rock", text(R.id.title))

        click(activity.findViewById(R.id.title))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.pattern_list_container).visibility)
        // Row 2 is a category; its button is pressed before a row further down is picked.
        click(row(R.id.pattern_name, 2).findViewById(R.id.button))
        idle()
        click(row(R.id.pattern_name, 4).findViewById(R.id.pattern_subcategory))
        assertEquals("Thrash", text(R.id.title))
        click(activity.findViewById(R.id.pattern_select))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.pattern_list_container).visibility)
        // The stored indices tie row 4, two rows below the category at row 2, to category 2,
        // subcategory 1.
        assertEquals(2, prefs.getInt(FindBeatFragment.KEY_CATEGORY, -1))
        assertEquals(1, prefs.getInt(FindBeatFragment.KEY_SUB_CATEGORY, -1))

        // A second activity is opened to show that the choice comes back from the stored
        // preferences.
        open(R.id.find_beat_fragment)
        assertEquals("Thrash", text(R.id.title))
    }

    @Test
    fun clickTrackAndClickSoundReachTheEngine() {
        open(R.id.find_beat_fragment)
        click(activity.findViewById(R.id.click_track_button))
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container)!!
            .childFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        (fragment.requireDialog() as AlertDialog).let {
            // Click on is chosen in the click track dialog and confirmed with its positive button.
            it.findViewById<View>(R.id.radioClickOn).performClick()
            it.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        idle()

        activity.findNavController(R.id.container).navigate(R.id.rhythm_settings_fragment)
        idle()
        // Clap is picked in rhythm settings and the screen is popped, returning to find a beat.
        click(activity.findViewById(R.id.radioClap))
        activity.findNavController(R.id.container).popBackStack()
        idle()

        // The expected engine plays the default pattern 0, 0 at 100 BPM with the drummer's click
        // on and sound index 1.
        assertPlaysLike {
            selectPatternForIndex(0, 0, Metronome.DRUMMER, false)
            setTempo(100)
            enableClickForDrummer(true)
            selectSoundForIndex(1, Metronome.DRUMMER)
        }
    }
}
