/*
 * Drives HomeActivity under Robolectric as a launcher or a VIEW link would start it, signed out
 * unless a test signs in, and checks where its navigation lands and what the toolbar, bottom tabs,
 * drawer, dialogs and hints show. Each test builds its activity through launch(), which idles the
 * main looper so posted navigation has run before any assertion. Links after the first go through
 * the controller's newIntent and are followed by another idle. notFirstRun() must run before the
 * launch to skip the first-run interstitial. Tests that sign in sign out again in a finally block.
 */
package com.valvanor.tuner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.fcsdk.ui.FenderConnectActivity
import com.valvanor.fcsdk.ui.FenderConnectActivityTest
import com.valvanor.tuner.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The app's start: HomeActivity as the launcher opens it, signed out. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /**
     * Read fresh on each access from the preferences file HomeActivity keeps; only the first-run
     * flag is written here.
     */
    private val homePrefs
        get() = ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("activities.HomeActivity", Context.MODE_PRIVATE)

    /**
     * Returns the controller rather than the activity so a test can later deliver more intents to
     * the same instance.
     */
    private fun launch(link: String? = null): ActivityController<HomeActivity> {
        // granted at install on a device
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(android.Manifest.permission.INTERNET)
        // setup() takes the activity through create, start and resume with the given intent.
        val controller = Robolectric.buildActivity(HomeActivity::class.java, link(link)).setup()
        // Navigation and fragment work posted during setup only runs once the looper idles;
        // without this the destination could still be unset.
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    /**
     * Without a link the intent is a plain explicit start; with one it becomes ACTION_VIEW
     * carrying the URI, so the activity handles it as a deep link.
     */
    private fun link(link: String?) = Intent(ApplicationProvider.getApplicationContext(), HomeActivity::class.java)
        .apply { if (link != null) setAction(Intent.ACTION_VIEW).setData(Uri.parse(link)) }

    /**
     * Drops the controller, so tests that start this way can't send further intents.
     */
    private fun start() = launch().get()

    /**
     * Builds each row through the adapter itself rather than reading the RecyclerView's children,
     * so rows outside a laid-out window are included and list index equals adapter position.
     */
    private fun drawerRows(activity: HomeActivity): List<View> {
        val drawer = activity.findViewById<RecyclerView>(R.id.navDrawer)
        val adapter = drawer.adapter!!
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(drawer, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            holder.itemView
        }
    }

    /**
     * Null when the NavController has no current destination.
     */
    private fun HomeActivity.destination() = findNavController(R.id.container).currentDestination?.id

    /**
     * Collects text depth first in view order, visible or not; buttons count because they are
     * TextViews.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * commit() writes synchronously, so the launch that follows already sees the flag.
     */
    private fun notFirstRun() = homePrefs.edit().putBoolean("IsFirstTime", false).commit()

    @Test
    fun startsOnTheTuneTabWithItsCards() {
        notFirstRun()
        val activity = start()

        assertEquals(R.id.tab_tune, activity.destination())
        assertEquals("Tune", activity.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        val cards = texts(activity.findViewById(R.id.recyclerView))
        // containsAll allows other cards and any order.
        assertTrue(cards.containsAll(listOf("Auto Tune", "Manual Tune", "Pro Tuner")))
    }

    @Test
    fun firstRunInterstitialShowsOnceAndNoThanksIsRemembered() {
        // Without notFirstRun the first launch lands on the interstitial.
        val first = start()
        assertEquals(R.id.interstitial_dialog, first.destination())

        // The interstitial is a DialogFragment held by the container fragment's child manager;
        // single() fails unless there is exactly one.
        val dialog = first.supportFragmentManager.findFragmentById(R.id.container)!!
            .childFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>().single()
        dialog.requireDialog().findViewById<View>(R.id.no_thanks_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.tab_tune, first.destination())

        // A second activity in the same app skips the interstitial, so the choice was stored.
        assertEquals(R.id.tab_tune, start().destination())
    }

    @Test
    fun bottomTabsChangeTheDestinationAndTheShopBadgeGoesOnFirstVisit() {
        notFirstRun()
        val activity = start()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.tab)
        assertNotNull(tabs.getBadge(R.id.tab_shop))

        tabs.selectedItemId = R.id.tab_tools
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.tab_tools, activity.destination())
        assertEquals("Tools", activity.findViewById<TextView>(R.id.toolbarTitle).text.toString())

        tabs.selectedItemId = R.id.tab_shop
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.tab_shop, activity.destination())
        // Visiting the shop tab clears its badge.
        assertNull(tabs.getBadge(R.id.tab_shop))

        // A new activity shows no shop badge either, so the first visit is stored and not just the
        // badge view removed.
        assertNull(start().findViewById<BottomNavigationView>(R.id.tab).getBadge(R.id.tab_shop))
    }

    @Test
    fun drawerListsItsRowsWithMemberSettingsDisabledWhenSignedOut() {
        notFirstRun()
        val rows = drawerRows(start())
        val shown = rows.flatMap { texts(it) }

        assertTrue(shown.containsAll(listOf("Sign in / Create account", "Tuner", "Chords", "Scales", "Rhythm",
            "Share this app", "Get support", "Privacy policy", "Play", "Tone", "Website", "Version 4.13.1 (7637)")))
        // Rows are indexed by adapter position; signed out, row 5 stays enabled while rows 6 to 8
        // are disabled.
        assertTrue(rows[5].isEnabled)
        assertFalse(rows[6].isEnabled || rows[7].isEnabled || rows[8].isEnabled)
    }

    @Test
    fun deepLinksOpenTheirScreenAndGatedOnesTheInterstitialWhenSignedOut() {
        notFirstRun()
        // An https link given at launch opens the songs tab directly.
        val controller = launch("https://www.valvanor.com/online-guitar-tuner/songs")
        val activity = controller.get()
        assertEquals(R.id.tab_songs, activity.destination())

        // newIntent delivers each link to the running activity, the way a second link reaches an
        // open app.
        fun follow(path: String): Int? {
            controller.newIntent(link("fendertune://www.valvanor.com/online-guitar-tuner$path"))
            shadowOf(Looper.getMainLooper()).idle()
            return activity.destination()
        }
        // An unknown path falls back to the tune tab rather than keeping the previous screen.
        assertEquals(R.id.tab_tune, follow("/no-such-screen"))
        assertEquals(R.id.auto_tuner_fragment, follow("/auto-tuner"))
        // A gated screen shows the interstitial while signed out instead of opening.
        assertEquals(R.id.interstitial_dialog, follow("/pro-tuner"))

        // A link on the store host opens the shop web view.
        controller.newIntent(link("fendertune://shop.store.example/electric-guitars"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.shop_webview_fragment, activity.destination())
    }

    @Test
    fun gatedDeepLinksOpenTheirScreenWhenSignedIn() {
        notFirstRun()
        val controller = launch()
        // Registers a user on the fake server before signIn asks it.
        FenderConnectActivityTest.Server.signedUpUser()
        val account = FCAccountManager.getInstance(TunerApp.getContext())
        account.signIn("ann@example.com", "Passw0rd1")
        // Sign-out sits in finally so a failed assertion still leaves the account signed out.
        try {
            fun follow(path: String): Pair<Int?, Any?> {
                controller.newIntent(link("fendertune://www.valvanor.com/online-guitar-tuner$path"))
                shadowOf(Looper.getMainLooper()).idle()
                // Reads the back stack entry, not just the destination, so the link's arguments
                // can be checked too.
                val entry = controller.get().findNavController(R.id.container).currentBackStackEntry!!
                return entry.destination.id to entry.arguments?.get("collection_type")
            }
            assertEquals(R.id.pro_tuner_fragment to null, follow("/pro-tuner"))
            assertEquals(R.id.chords_library_fragment to null, follow("/chords"))
            assertEquals(R.id.scales_library_fragment to null, follow("/scales"))
            assertEquals(R.id.find_beat_fragment to null, follow("/find-a-beat"))
            assertEquals(R.id.metronome_fragment to null, follow("/metronome"))
            assertEquals(R.id.rhythm_library_fragment to null, follow("/rhythm"))
            // Collection links carry a collection_type argument; the other screens carry none,
            // hence null.
            assertEquals(R.id.easy_scale_fragment to 101, follow("/collections/5-minor-scales"))
            assertEquals(R.id.easy_chord_fragment to 2, follow("/collections/essential-barre-chords"))
            assertEquals(R.id.song_detail_fragment to null, follow("/songs/bad-moon-rising"))
        } finally {
            account.signOut()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun drawerLinksOpenTheirPagesAndOnlyTheTuneSettingsWhenSignedOut() {
        notFirstRun()
        val activity = start()
        val rows = drawerRows(activity)

        // nextStartedActivity takes the started intent off Robolectric's list, so each check sees
        // the intent from the click just before it.
        rows[13].performClick()
        assertEquals("https://www.valvanor.com/privacy", shadowOf(activity).nextStartedActivity.dataString)
        rows[11].performClick()
        // Row 11 opens a share chooser rather than a page.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)

        // Row 6, disabled while signed out, leaves the tune tab in place.
        rows[6].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.tab_tune, activity.destination())
        // Row 5 still works signed out and opens the tune settings.
        rows[5].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.tune_settings_fragment, activity.destination())
    }

    @Test
    fun chromeFollowsTheDestination() {
        notFirstRun()
        val controller = launch()
        val activity = controller.get()
        // Only VISIBLE counts; GONE and INVISIBLE both read as hidden.
        fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE
        assertTrue(shown(R.id.toolbar) && shown(R.id.tab) && shown(R.id.border))

        controller.newIntent(link("fendertune://www.valvanor.com/online-guitar-tuner/auto-tuner"))
        shadowOf(Looper.getMainLooper()).idle()
        // A screen reached by link keeps the toolbar but hides tabs and border.
        assertTrue(shown(R.id.toolbar) && !shown(R.id.tab) && !shown(R.id.border))

        controller.newIntent(link("fendertune://shop.store.example/electric-guitars"))
        shadowOf(Looper.getMainLooper()).idle()
        // The shop web view hides toolbar and tabs; the border isn't checked here.
        assertTrue(!shown(R.id.toolbar) && !shown(R.id.tab))

        // Up from a playing metronome stops it
        activity.findNavController(R.id.container).navigate(R.id.metronome_fragment)
        shadowOf(Looper.getMainLooper()).idle()
        activity.metronome.setPlaying(true, 100)
        assertTrue(activity.metronome.isPlaying(100))
        // Navigating up stops playback at once: no looper idle runs before the check.
        activity.onSupportNavigateUp()
        assertFalse(activity.metronome.isPlaying(100))
    }

    @Test
    fun firstVisitHintShowsUntilDismissedForGood() {
        notFirstRun()
        val activity = start()
        val nav = activity.findNavController(R.id.container)
        fun openFindChord(): android.widget.PopupWindow? {
            // a signed-in screen, entered here behind the sign-in check
            nav.navigate(R.id.find_chord_fragment)
            shadowOf(Looper.getMainLooper()).idle()
            // takeIf drops a popup that exists but is dismissed, so a hint shown earlier and
            // closed reads as null.
            return shadowOf(activity.application).latestPopupWindow?.takeIf { it.isShowing }
        }

        val hint = openFindChord()!!
        // The Button is looked for among the content view's direct children only.
        val button = (hint.contentView as ViewGroup).let { view ->
            (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<android.widget.Button>().single()
        }
        assertEquals("Got it", button.text.toString())
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(hint.isShowing)

        // Popping and navigating again enters the screen anew; no showing popup means the
        // dismissal was kept.
        nav.popBackStack()
        assertNull(openFindChord())
    }

    @Test
    fun ratingPromptShowsFromTheThirdTuningAndAWeekAfterLater() {
        notFirstRun()
        val nav = start().findNavController(R.id.container)
        fun prompt(): android.app.AlertDialog? {
            nav.navigate(R.id.rating_prompt_dialog)
            shadowOf(Looper.getMainLooper()).idle()
            // getLatestDialog can return an earlier, dismissed dialog, so only a showing one
            // counts.
            return (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.takeIf { it.isShowing }
        }

        // The first two calls show nothing; the third shows the prompt.
        assertNull(prompt())
        assertNull(prompt())
        // After the neutral button the prompt stays away on the next call.
        prompt()!!.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(prompt())

        // a week later
        val prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
        // Moves the stored last-seen time back by 7 × 24 × 3600 × 1000 ms, one week; an absent
        // value reads as 0 before the shift.
        prefs.edit().putLong("pref_last_seen", prefs.getLong("pref_last_seen", 0) - 7 * 24 * 3600 * 1000L).commit()
        assertNotNull(prompt())
    }

    @Test
    fun drawerAccountRowSignsInThroughTheAccountScreenAndOutAfterConfirming() {
        notFirstRun()
        val activity = start()
        // Calls drawerRows each time, since only freshly bound views reflect the account state.
        fun accountRow() = drawerRows(activity)[2]
        assertTrue(texts(accountRow()).contains("Sign in / Create account"))
        accountRow().findViewById<View>(R.id.action).performClick()
        // The row's action button starts the account screen for a result, opening on its sign-up
        // page.
        val accountScreen = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FenderConnectActivity::class.java.name, accountScreen.intent.component!!.className)
        assertEquals("SignUp", accountScreen.intent.getStringExtra("initial_screen"))

        FenderConnectActivityTest.Server.signedUpUser()
        val account = FCAccountManager.getInstance(TunerApp.getContext())
        try {
            // the account screen signs in, then answers
            account.signIn("ann@example.com", "Passw0rd1")
            // Signs in through the account manager first, then hands the activity a RESULT_OK
            // answer with authentication true for the recorded request.
            shadowOf(activity).receiveResult(accountScreen.intent, Activity.RESULT_OK,
                Intent().putExtra("authentication", true))
            shadowOf(Looper.getMainLooper()).idle()
            // The row then shows the account's name, email and a sign-out action.
            assertTrue(texts(accountRow()).containsAll(listOf("Ann Lee", "ann@example.com", "Sign out")))
            assertTrue(drawerRows(activity)[6].isEnabled)
            // Signing in also made the app ask the fake server for custom tunings.
            assertTrue(FenderConnectActivityTest.Server.requests.any { it.startsWith("GET /custom-tunings") })

            // Signing out asks for confirmation first; the positive button confirms it.
            accountRow().findViewById<View>(R.id.action).performClick()
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(account.isUserLoggedIn())
            assertTrue(texts(accountRow()).contains("Sign in / Create account"))
        } finally {
            account.signOut()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
