/*
 * Drives the Songs tab of HomeActivity under Robolectric and checks it against the rails asset,
 * which the test parses itself to get the expected data. The outer list alternates rail titles at
 * odd rows 1 to 9 with their horizontal lesson lists at even rows 2 to 10, and row 11 holds the
 * promo card. Lessons are reached through each rail's inner RecyclerView. Tests click lessons and
 * the card, then read the navigation destination and the shown fragment's views, idling the main
 * looper after each step.
 */
package com.valvanor.tuner.fragments

import android.Manifest
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvanor.tuner.R
import com.valvanor.tuner.activities.HomeActivity
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Songs tab: rails from the bundled lessons file, locked/unlocked routing, song detail, video tip.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class SongsLibraryFragmentTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The expected rails, parsed once per test instance from the assets file the tab's contents
     * are compared with.
     */
    private val rails = JSONArray(context.assets.open("songs/tune-rails-out-v1.json").reader().readText())

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    private fun startOnSongsTab(): HomeActivity {
        // INTERNET is granted before the activity is built.
        shadowOf(context as Application).grantPermissions(Manifest.permission.INTERNET)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Selecting the tab item navigates to the Songs tab; idle() lets the list be laid out.
        activity.findViewById<BottomNavigationView>(R.id.tab).selectedItemId = R.id.tab_songs
        idle()
        return activity
    }

    private fun nav(activity: HomeActivity) = activity.findNavController(R.id.container)

    /**
     * The NavHostFragment in R.id.container holds the shown destination as its child manager's
     * primary navigation fragment. Either !! fails the test if nothing is there.
     */
    private fun currentFragment(activity: HomeActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * The 3000dp screen height set on the class keeps every row, down to the card at 11, laid out,
     * so the lookup by position finds a holder.
     */
    private fun row(activity: HomeActivity, position: Int): View =
        activity.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(position)!!.itemView

    /** The lesson view at [index] of rail [rail] (rails sit at rows 2, 4, ... 10). */
    private fun lessonView(activity: HomeActivity, rail: Int, index: Int): View =
        row(activity, 2 + rail * 2).findViewById<RecyclerView>(R.id.innerRecyclerView)
            .findViewHolderForAdapterPosition(index)!!.itemView

    private fun lesson(rail: Int, index: Int): JSONObject =
        rails.getJSONObject(rail).getJSONArray("lessons").getJSONObject(index)

    @Test
    fun songsTabShowsTheFiveRailsOfTheLessonsFile() {
        val activity = startOnSongsTab()
        // Each of the five rails has a title row at 1 + 2r and its lessons at 2 + 2r; for rail 4
        // that is rows 9 and 10.
        for (rail in 0 until 5) {
            val title = row(activity, 1 + rail * 2).findViewById<TextView>(R.id.title).text.toString()
            assertEquals(rails.getJSONObject(rail).getString("title"), title)
            val lessons = rails.getJSONObject(rail).getJSONArray("lessons")
            val inner = row(activity, 2 + rail * 2).findViewById<RecyclerView>(R.id.innerRecyclerView)
            // The inner list holds exactly as many lessons as the file lists for that rail.
            assertEquals(lessons.length(), inner.adapter!!.itemCount)
            for (i in 0 until lessons.length()) {
                val name = lessonView(activity, rail, i).findViewById<TextView>(R.id.name)
                assertEquals(lessons.getJSONObject(i).getString("title"), name.text.toString())
                // Locked lessons carry the lock icon beside their name, unlocked ones none.
                assertEquals(lessons.getJSONObject(i).getBoolean("isLocked"), name.compoundDrawables[0] != null)
            }
        }
    }

    @Test
    fun lockedLessonOpensThePlayInterstitialAndCloseGoesBack() {
        val activity = startOnSongsTab()
        // Picks the first locked lesson among the first three of rail 0; first() throws if none of
        // them is locked.
        val locked = (0 until 3).first { lesson(0, it).getBoolean("isLocked") }
        lessonView(activity, 0, locked).performClick()
        idle()
        assertEquals(R.id.play_interstitial_ad_fragment, nav(activity).currentDestination!!.id)

        activity.findViewById<View>(R.id.close).performClick()
        idle()
        // Close pops the interstitial, and the current destination is the Songs tab again, whose
        // id matches the tab item.
        assertEquals(R.id.tab_songs, nav(activity).currentDestination!!.id)
    }

    @Test
    fun unlockedLessonOpensItsDetailWithThePlayerPreparedOnItsVideo() {
        val activity = startOnSongsTab()
        // Lesson 0 of rail 0 is expected to be unlocked; a locked one would open the interstitial
        // instead.
        val expected = lesson(0, 0)
        lessonView(activity, 0, 0).performClick()
        idle()
        assertEquals(R.id.song_detail_fragment, nav(activity).currentDestination!!.id)
        val view = currentFragment(activity).requireView()
        assertEquals(expected.getString("title"), view.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(expected.getString("artist"), view.findViewById<TextView>(R.id.artist).text.toString())
        // The player is already attached to the view, with its current media item pointing at the
        // lesson's videoURL.
        val player = view.findViewById<PlayerView>(R.id.playerView).player!!
        assertEquals(expected.getString("videoURL"), player.currentMediaItem!!.localConfiguration!!.uri.toString())

        // A locked option ("Info", the first) leads to the play interstitial.
        view.findViewById<RecyclerView>(R.id.songOptionsList).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals(R.id.play_interstitial_ad_fragment, nav(activity).currentDestination!!.id)
    }

    @Test
    fun promoCardVideoTipOpensWhenOnlineAndTheDisconnectedDialogWhenNot() {
        val activity = startOnSongsTab()
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val connectivity = shadowOf(manager)
        // The current network info is kept so it can be restored after the offline step.
        val network = manager.activeNetworkInfo
        // With no active network, the card's click should lead to the disconnected dialog.
        connectivity.setActiveNetworkInfo(null)
        // Row 11 is the promo card, and its video area is the click target.
        row(activity, 11).findViewById<View>(R.id.videoLayout).performClick()
        idle()
        assertEquals(R.id.disconnected_dialog, nav(activity).currentDestination!!.id)

        // Pops the disconnected dialog before trying again online.
        nav(activity).popBackStack()
        connectivity.setActiveNetworkInfo(network)
        row(activity, 11).findViewById<View>(R.id.videoLayout).performClick()
        idle()
        assertEquals(R.id.video_tip_fragment, nav(activity).currentDestination!!.id)
        // The songs card plays the last tip of PlayTips.JSON (PlayTip.FENDER).
        val tip = JSONArray(context.assets.open("tips/PlayTips.JSON").reader().readText()).getJSONObject(3)
        val view = currentFragment(activity).requireView()
        // The tip screen's header shows that tip's title.
        assertEquals(tip.getString("title"), view.findViewById<TextView>(R.id.header).text.toString())
    }
}
