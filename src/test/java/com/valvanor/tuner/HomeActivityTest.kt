package com.valvanor.tuner

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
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

/** The app's start: HomeActivity as the launcher opens it, signed out. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    private val homePrefs
        get() = ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("activities.HomeActivity", Context.MODE_PRIVATE)

    private fun start(): HomeActivity {
        // granted at install on a device
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(android.Manifest.permission.INTERNET)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun HomeActivity.destination() = findNavController(R.id.container).currentDestination?.id

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun notFirstRun() = homePrefs.edit().putBoolean("IsFirstTime", false).commit()

    @Test
    fun startsOnTheTuneTabWithItsCards() {
        notFirstRun()
        val activity = start()

        assertEquals(R.id.tab_tune, activity.destination())
        assertEquals("Tune", activity.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        val cards = texts(activity.findViewById(R.id.recyclerView))
        assertTrue(cards.containsAll(listOf("Auto Tune", "Manual Tune", "Pro Tuner")))
    }

    @Test
    fun firstRunInterstitialShowsOnceAndNoThanksIsRemembered() {
        val first = start()
        assertEquals(R.id.interstitial_dialog, first.destination())

        val dialog = first.supportFragmentManager.findFragmentById(R.id.container)!!
            .childFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>().single()
        dialog.requireDialog().findViewById<View>(R.id.no_thanks_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.tab_tune, first.destination())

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
        assertNull(tabs.getBadge(R.id.tab_shop))

        assertNull(start().findViewById<BottomNavigationView>(R.id.tab).getBadge(R.id.tab_shop))
    }

    @Test
    fun drawerListsItsRowsWithMemberSettingsDisabledWhenSignedOut() {
        notFirstRun()
        val drawer = start().findViewById<RecyclerView>(R.id.navDrawer)
        val adapter = drawer.adapter!!
        val rows = (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(drawer, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            holder.itemView
        }
        val shown = rows.flatMap { texts(it) }

        assertTrue(shown.containsAll(listOf("Sign in / Create account", "Tuner", "Chords", "Scales", "Rhythm",
            "Share this app", "Get support", "Privacy policy", "Play", "Tone", "Website", "Version 4.13.1 (7637)")))
        assertTrue(rows[5].isEnabled)
        assertFalse(rows[6].isEnabled || rows[7].isEnabled || rows[8].isEnabled)
    }
}
