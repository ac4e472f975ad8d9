package com.valvanor.tuner.fragments

import android.Manifest
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.fcsdk.ui.FenderConnectActivityTest
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.activities.HomeActivity
import com.valvanor.tuner.metronome.Metronome
import com.valvanor.tuner.view.ChordView
import com.valvanor.tuner.view.PickerListContainerLayout
import com.valvanor.tuner.view.PickerWindowContent
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * The tools tab and the chord and scale screens as the app opens them from HomeActivity: the
 * sign-in gate, find a chord, the settings the screens follow, find a scale's strum, and the
 * collections with their detail pager. Sign-in goes through the account API against the test
 * server of FenderConnectActivityTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class ChordScreensTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    private var controller: ActivityController<HomeActivity>? = null

    /** Closing the screen lets its sound engine stop. */
    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    private fun start(destination: Int, args: android.os.Bundle? = null): HomeActivity {
        shadowOf(context as Application).grantPermissions(Manifest.permission.INTERNET)
        context.getSharedPreferences("activities.HomeActivity", Context.MODE_PRIVATE).edit().putBoolean("IsFirstTime", false).commit()
        prefs.edit().putBoolean("hint_chords", false).putBoolean("hint_scales", false).commit()
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller!!.get()
        activity.findNavController(R.id.container).navigate(destination, args)
        idle()
        return activity
    }

    /** Moves the clock on in small steps, letting the engine and sound threads run. */
    private fun idle(millis: Long = 100) {
        repeat((millis / 5).toInt()) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
        }
    }

    private fun awaitText(activity: HomeActivity, id: Int, text: String) {
        repeat(100) { if (activity.findViewById<TextView>(id)?.text.toString() == text) return; idle(20) }
        assertEquals(text, activity.findViewById<TextView>(id)?.text.toString())
    }

    private fun screen(activity: HomeActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.primaryNavigationFragment!!

    /** Records the MIDI numbers the guitar voices sound, with the clock time of each. */
    private fun listen(metronome: Metronome): MutableList<Pair<Int, Long>> {
        val played = mutableListOf<Pair<Int, Long>>()
        metronome.setGuitarCallback { synchronized(played) { played += it to SystemClock.elapsedRealtime() } }
        return played
    }

    private fun chordView(activity: HomeActivity): ChordView = activity.findViewById<ChordView>(R.id.chordView).apply {
        // A frame is drawn, as the screen would, so the dots know where they are.
        draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)))
    }

    /** Touches the diagram where it draws the dot of [string] at [fret] (base fret 1). */
    private fun tap(view: ChordView, string: Int, fret: Int) {
        val x = view.width * 0.15f + string * view.width * 0.7f / 5
        val y = view.height * 0.15f + (fret - 0.5f) * view.height * 0.85f / 5.2f
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun pick(activity: HomeActivity, vararg rows: Int) {
        activity.findViewById<View>(R.id.title).performClick()
        idle()
        val content = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as PickerWindowContent
        rows.forEachIndexed { column, row ->
            (content.containerLayout.recyclerViews[column].adapter as PickerListContainerLayout.PickerAdapter).scrollToNewPos(row)
        }
        (content.getChildAt(2) as Button).performClick()
    }

    @Test
    fun toolsCardsAreLockedUntilSignInThenOpenTheLibraries() {
        val activity = start(R.id.tab_tune)
        activity.findViewById<BottomNavigationView>(R.id.tab).selectedItemId = R.id.tab_tools
        idle()
        val nav = activity.findNavController(R.id.container)
        fun row(position: Int): View =
            activity.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView
        assertEquals(View.VISIBLE, row(1).findViewById<View>(R.id.card_lock).visibility)
        row(1).performClick()
        idle()
        assertEquals(R.id.interstitial_dialog, nav.currentDestination!!.id)
        nav.popBackStack()

        FenderConnectActivityTest.Server.signedUpUser()
        val account = FCAccountManager.getInstance(TunerApp.getContext())
        try {
            account.signIn("ann@example.com", "Passw0rd1")
            idle()
            assertEquals(View.GONE, row(1).findViewById<View>(R.id.card_lock).visibility)
            row(1).performClick()
            idle()
            assertEquals(R.id.chords_library_fragment, nav.currentDestination!!.id)
            // Rows: Find a Chord, the tip, the title, then the three collections.
            assertEquals("5 Easy Chords", row(3).findViewById<TextView>(R.id.text).text.toString())
            row(3).performClick()
            idle()
            assertEquals(R.id.easy_chord_fragment, nav.currentDestination!!.id)
            nav.popBackStack(R.id.tab_tools, false)
            idle()
            row(2).performClick()
            idle()
            assertEquals(R.id.scales_library_fragment, nav.currentDestination!!.id)
            row(0).performClick()
            idle()
            assertEquals(R.id.find_scale_fragment, nav.currentDestination!!.id)
        } finally {
            account.signOut()
            // the account's user LiveData posts the sign-out: let it land before the next test
            idle()
        }
    }

    @Test
    fun findAChordPicksStepsAndPlaysTheTappedNote() {
        val activity = start(R.id.find_chord_fragment)
        awaitText(activity, R.id.chordShapeText, "1 of 4")
        val played = listen((screen(activity) as FindChordFragment).metronome)
        // C major's first shape, x32010: the A string's third fret is C3.
        tap(chordView(activity), 1, 3)
        idle(300)
        assertEquals(listOf(48), synchronized(played) { played.map { it.first } })

        // A (row 0), Minor (row 1), 7 (row 2); the name is enabled again once its shapes are in.
        pick(activity, 0, 1, 2)
        val name = activity.findViewById<TextSwitcher>(R.id.chordName)
        repeat(100) { if (!name.isEnabled) idle(20) }
        assertEquals("1 of 4", activity.findViewById<TextView>(R.id.chordShapeText).text.toString())
        assertEquals("0,1,2", prefs.getString("chord_saved", null))
        // x02010: the D string's second fret is E3.
        tap(chordView(activity), 2, 2)
        idle(300)
        assertEquals(listOf(48, 52), synchronized(played) { played.map { it.first } })

        activity.findViewById<View>(R.id.shapeDown).performClick()
        assertEquals("2 of 4", activity.findViewById<TextView>(R.id.chordShapeText).text.toString())
        assertEquals(1, prefs.getInt("chord_shape", 0))
    }

    @Test
    fun aPickerSetToFourColumnsHasAFourthColumnForItsList() {
        val picker = PickerListContainerLayout(context)
        picker.setNumberOfColumns(4)
        picker.setListAtIndex(3, mutableListOf<Pair<String, Any>>("A" to 0, "B" to 1))
        assertEquals(4, picker.recyclerViews.size)
        // the two items, then the blank rows that let the last reach the top
        assertEquals(10, picker.recyclerViews[3].adapter!!.itemCount)
    }

    @Test
    fun chordSettingsAreStoredAndTheLeftHandedDiagramIsMirrored() {
        val activity = start(R.id.chords_settings_fragment)
        activity.findViewById<View>(R.id.orientationLeft).performClick()
        activity.findViewById<View>(R.id.radioFlat).performClick()
        assertEquals(1, prefs.getInt("chord_orientation", 0))
        assertEquals(1, prefs.getInt("chord_notation", 0))

        activity.findNavController(R.id.container).navigate(R.id.find_chord_fragment)
        awaitText(activity, R.id.chordShapeText, "1 of 4")
        val played = listen((screen(activity) as FindChordFragment).metronome)
        // Mirrored x32010 is 01023x: the C3 dot sits on the fifth string from the left.
        tap(chordView(activity), 4, 3)
        idle(300)
        assertEquals(listOf(48), synchronized(played) { played.map { it.first } })
    }

    @Test
    fun scaleSpeedSettingSetsTheDelayBetweenStrummedNotes() {
        val activity = start(R.id.scales_settings_fragment)
        for ((button, delay) in listOf(R.id.radioFast to 100L, R.id.radioSlow to 500L)) {
            activity.findNavController(R.id.container).navigate(R.id.scales_settings_fragment)
            idle()
            activity.findViewById<View>(button).performClick()
            activity.findNavController(R.id.container).navigate(R.id.find_scale_fragment)
            awaitText(activity, R.id.chordShapeText, "Pattern 1 of 6")
            val played = listen((screen(activity) as FindScaleFragment).metronome)
            val view = chordView(activity)
            // A swipe across the strings plays the pattern's notes from the low string up.
            val y = view.height * 0.15f + 1.5f * view.height * 0.85f / 5.2f
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2f, y, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, view.width / 2f, y, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, view.width - 2f, y, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, view.width - 2f, y, 0))
            idle(1700)
            val notes = synchronized(played) { played.take(4) }
            // C major, open position: E2 F2 G2 A2, as many gaps apart (the middle of the three
            // gaps, so that one late callback doesn't count).
            assertEquals(listOf(40, 41, 43, 45), notes.map { it.first })
            val gap = notes.zipWithNext { a, b -> b.second - a.second }.sorted()[1]
            assertTrue("gap $gap for $delay", gap in delay - 30..delay + 30)
        }
    }

    @Test
    fun chordCollectionOpensItsShapesInTheDetailPager() {
        val activity = start(R.id.easy_chord_fragment, bundleOf("collection_type" to 0, "title" to "5 Easy Chords"))
        val grid = activity.findViewById<RecyclerView>(R.id.chord_grid)
        assertEquals(5, grid.adapter!!.itemCount)
        val cell = grid.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("C", cell.findViewById<TextView>(R.id.note).text.toString())
        cell.performClick()
        idle()
        assertEquals(R.id.easy_chord_detail_fragment, activity.findNavController(R.id.container).currentDestination!!.id)
        assertEquals("C Major", activity.findViewById<TextView>(R.id.shape_name).text.toString())
        activity.findViewById<View>(R.id.arrow_right).performClick()
        idle()
        assertEquals("G Major", activity.findViewById<TextView>(R.id.shape_name).text.toString())
    }
}
