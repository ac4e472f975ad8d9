/*
 * Navigates HomeActivity to the tips destination once for each of four TuneTip values, passing the
 * value's ordinal as the tips argument. It compares the pager with the JSON file the test pairs
 * with that value. For the first two pages of each file, it checks the toolbar title, the page's
 * tip title, and whether the shared player area is shown. It then pops back before moving to the
 * next file.
 */
package com.valvanor.tuner.fragments

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.valvanor.tuner.R
import com.valvanor.tuner.activities.HomeActivity
import com.valvanor.tuner.enums.tips.TuneTip
import java.time.Duration
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Tips pager: each tips file the Tune tab rows open becomes one page a tip, with the toolbar title
 * and the video area following the page.
 */
@RunWith(RobolectricTestRunner::class)
class TipsFragmentTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    @Test
    fun eachTipsFileBecomesThePagesOfThePager() {
        val files = mapOf(
            TuneTip.GET_STARTED to "GetStarted.JSON",
            TuneTip.UKULELE to "UkuleleTuneTips.JSON",
            TuneTip.INTERMEDIATE to "IntermediateTips.JSON",
            TuneTip.USING_TUNE to "UsingFenderTune.JSON"
        )
        shadowOf(context as Application).grantPermissions(Manifest.permission.INTERNET)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val nav = activity.findNavController(R.id.container)
        for ((tuneTip, file) in files) {
            val tips = JSONArray(context.assets.open("tips/$file").reader().readText())
            // The argument is the enum's ordinal, so the pairing above depends on the declaration
            // order of TuneTip.
            nav.navigate(HomeFragmentDirections.navigateToTips().setTips(tuneTip.ordinal))
            idle()
            val pager = activity.findViewById<ViewPager>(R.id.viewPager)
            // The file name serves as the assertion message, so a failure names the file.
            assertEquals(file, tips.length(), pager.adapter!!.count)
            // Only pages 0 and 1 are checked, so each file must hold at least two tips.
            for (page in 0 until 2) {
                pager.currentItem = page
                idle()
                val tip = tips.getJSONObject(page)
                assertEquals(file, tip.getString("label"), activity.findViewById<TextView>(R.id.toolbarTitle).text.toString())
                val tipsFragment = activity.supportFragmentManager.findFragmentById(R.id.container)!!
                    .childFragmentManager.primaryNavigationFragment!!
                // The tag follows the "android:switcher:<viewId>:<position>" scheme that
                // FragmentPagerAdapter uses, which finds the page's fragment in the tips
                // fragment's child manager.
                val pageView = tipsFragment.childFragmentManager
                    .findFragmentByTag("android:switcher:${pager.id}:$page")!!.requireView()
                assertEquals(file, tip.getString("title"), pageView.findViewById<TextView>(R.id.tipTitle).text.toString())
                // The player area belongs to the screen, not the page, and follows the current
                // page: it is visible only for tips with isVideo.
                assertEquals(file, if (tip.getBoolean("isVideo")) View.VISIBLE else View.GONE,
                    activity.findViewById<View>(R.id.playerLayout).visibility)
            }
            // Returns to the previous destination so the next navigate starts from it.
            nav.popBackStack()
        }
    }
}
