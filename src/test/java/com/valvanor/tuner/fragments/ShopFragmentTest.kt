/*
 * Runs the Shop tab of HomeActivity under Robolectric against a MockWebServer that plays the
 * content service. The server's address reaches the app through a system property that is set
 * before each test and cleared after it. Each test starts the activity, switches the bottom
 * navigation to the Shop tab, and reads the shop list's rows by adapter position, idling the main
 * looper between steps so navigation and posted work can finish. The promo tests poll until three
 * canned responses have been served. They then check that the single promo entry, listed for US
 * and GB, shows for a US locale and stays hidden for a German one.
 */
package com.valvanor.tuner.fragments

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.segment.analytics.Analytics
import com.segment.analytics.Middleware
import com.segment.analytics.integrations.TrackPayload
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.fcsdk.ui.FenderConnectActivityTest
import com.valvanor.tuner.R
import com.valvanor.tuner.activities.HomeActivity
import com.valvanor.tuner.waitUntil
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Shop tab: categories into the in-app web view, promo tile from the content service filtered by
 * the device's country.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS-w400dp-h2000dp")
class ShopFragmentTest {

    /**
     * Started in setUp and shut down in tearDown, so each test gets a fresh server and a request
     * count that starts at zero.
     */
    private val server = MockWebServer()

    @Before
    fun setUp() {
        // Answers by path alone: locales, content types, and entries only when the query asks for
        // the tuneShopTilePromo content type. Any other request gets a 404 and no data.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                val body = when {
                    path.contains("/locales") -> LOCALES
                    path.contains("/content_types") -> CONTENT_TYPES
                    path.contains("/entries") && path.contains("content_type=tuneShopTilePromo") -> ENTRIES
                    else -> return MockResponse().setResponseCode(404)
                }
                return MockResponse().setHeader("Content-Type", "application/json").setBody(body)
            }
        }
        server.start()
        // Set only after start(), because url() needs the port the server has bound.
        System.setProperty("tuner.contentful.endpoint", server.url("/").toString())
    }

    @After
    fun tearDown() {
        // Cleared before shutdown so no later test picks up the address of a server that is going
        // away.
        System.clearProperty("tuner.contentful.endpoint")
        server.shutdown()
    }

    /**
     * Advances the main looper's clock by 200 ms and runs whatever falls due, so posted UI work
     * and navigation settle without real waiting.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    private fun start(): HomeActivity {
        // INTERNET is granted before the activity is built, so its setup already sees the
        // permission.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.INTERNET)
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    private fun openShop(activity: HomeActivity) {
        // Setting selectedItemId goes through the same item-selection path as a tap on the Shop
        // tab; idle() then lets the navigation land.
        activity.findViewById<BottomNavigationView>(R.id.tab).selectedItemId = R.id.tab_shop
        idle()
    }

    /**
     * The !! fails the test if the row at that position is not laid out, which is why the class
     * asks for a 2000dp-tall screen.
     */
    private fun row(activity: HomeActivity, position: Int): View =
        activity.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView

    /** Lets the promo requests finish and their result reach the main thread. */
    private fun awaitPromo(activity: HomeActivity): View {
        // Counts polls made once all three requests (locales, content types, entries) have reached
        // the server. While fewer have arrived, the counter is reset to 0 below.
        var afterEntries = 0
        for (i in 0 until 100) {
            idle()
            // Stops as soon as the promo row shows, or about a dozen polls after the third request
            // if it never does. The check sees 0 through 11, and 11 > 10 ends the loop. At most
            // 100 polls run, each taking 200 ms of looper time and 100 ms of real sleep.
            if (row(activity, 0).visibility == View.VISIBLE || afterEntries++ > 10) break
            if (server.requestCount < 3) afterEntries = 0
            // The real sleep gives the app's background network work time to run, which idling the
            // looper alone does not do.
            Thread.sleep(100)
        }
        // Returned whether shown or not; callers check its visibility themselves.
        return row(activity, 0)
    }

    @Test
    fun categoryAndShopDeepLinkOpenTheInAppWebViewOnTheirPage() {
        val activity = start()
        openShop(activity)
        // Row 0 is the promo tile that awaitPromo reads, and row 1 is the category header; row 4
        // is expected to hold Electrics.
        assertEquals("Shop by category", row(activity, 1).findViewById<TextView>(R.id.title).text.toString())
        val category = row(activity, 4)
        assertEquals("Electrics", category.findViewById<TextView>(R.id.name).text.toString())
        category.performClick()
        idle()
        // The category click stays inside the app and lands on the web view destination.
        assertEquals(R.id.shop_webview_fragment, activity.findNavController(R.id.container).currentDestination!!.id)
        val webView = activity.findViewById<WebView>(R.id.webView)
        // The WebView shadow's lastLoadedUrl shows which page the category mapped to.
        assertEquals("https://www.valvanor.com/electric-guitars", shadowOf(webView).lastLoadedUrl)

        // A shop deep link opens the web view on its page too.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("fendertune://shop.store.example/pedals"))
        // A second activity is built with an ACTION_VIEW intent, as a launch from another app
        // would be.
        val linked = Robolectric.buildActivity(HomeActivity::class.java, link).setup().get()
        // After idling, getBackStackEntry throws if the web view destination is not on the back
        // stack, so that line alone asserts the link reached it even though it is not the current
        // destination.
        idle()
        // (under the first-run sign-up interstitial)
        linked.findNavController(R.id.container).getBackStackEntry(R.id.shop_webview_fragment)
        // The custom scheme is replaced: the host and path are loaded over https.
        assertEquals("https://shop.store.example/pedals", shadowOf(linked.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun aSignedInUsersCategoryClickIsSentWithTheirId() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Sets up the signed-up user that the sign-in below uses.
        FenderConnectActivityTest.Server.signedUpUser()
        val activity = start()
        // Signs in after the activity exists, so the Shop tab opens with an account.
        FCAccountManager.getInstance(app).signIn("ann@example.com", "Passw0rd1")
        // the app's analytics client, with a step that keeps each tracked event
        val tracked = java.util.concurrent.CopyOnWriteArrayList<TrackPayload>()
        // Clears Segment's static singleton by reflection, so setSingletonInstance below can
        // install a fresh client in a process where earlier tests may already have set one.
        Analytics::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        // The nanoTime suffix gives each client built in this process its own tag.
        Analytics.setSingletonInstance(Analytics.Builder(app, "key").tag("shop-${System.nanoTime()}")
            .useSourceMiddleware(Middleware { chain ->
                (chain.payload() as? TrackPayload)?.let { tracked += it }
                // The payload is passed on unchanged, so recording it does not alter what the
                // client sends.
                chain.proceed(chain.payload())
            }).build())
        try {
            openShop(activity)
            row(activity, 4).performClick()
            // The event may arrive after the click returns, so the test polls rather than checking
            // at once.
            waitUntil { tracked.any { it.event() == "Shop Category Clicked" } }
            // The signed-in user's id is expected as the fcId property of the first matching
            // event.
            assertEquals("u1", tracked.first { it.event() == "Shop Category Clicked" }.properties().getString("fcId"))
        } finally {
            // Logs out in finally, so a failed assertion still leaves later tests signed out; the
            // idle lets any work posted by the logout run.
            com.valvanor.tuner.fenderconnect.FCAccountManager.logout()
            idle()
        }
    }

    @Test
    fun promoForTheUsersCountryShowsAndSendsSignedOutUsersToTheInterstitial() {
        val activity = start()
        openShop(activity)
        val promo = awaitPromo(activity)
        // The device is en-US and the entry lists US, so the tile shows.
        assertEquals(View.VISIBLE, promo.visibility)
        assertEquals("Summer sale", promo.findViewById<TextView>(R.id.card_title_text).text.toString())
        // The tile shows the signed-out caption (unauthCaption), not authdText.
        assertEquals("Sign in for 10% off", promo.findViewById<TextView>(R.id.card_desc_text).text.toString())
        promo.performClick()
        idle()
        // A signed-out user's click lands on the interstitial dialog.
        assertEquals(R.id.interstitial_dialog, activity.findNavController(R.id.container).currentDestination!!.id)
    }

    @Test
    @Config(qualifiers = "de-rDE-w400dp-h2000dp")
    fun promoStaysHiddenWhenTheUsersCountryIsNotListed() {
        val activity = start()
        openShop(activity)
        val promo = awaitPromo(activity)
        // At least three requests proves the entries were fetched, so the hidden tile comes from
        // the country filter and not from missing data.
        assertTrue(server.requestCount >= 3)
        // DE is not in the entry's list of US and GB.
        assertEquals(View.GONE, promo.visibility)
    }

    companion object {
        /**
         * Canned bodies: one en-US locale, the promo content type with its fields, and one promo
         * entry whose availableCountries are US and GB.
         */
        private const val LOCALES = """{"sys":{"type":"Array"},"total":1,"skip":0,"limit":100,"items":[
            {"sys":{"id":"l1","type":"Locale"},"code":"en-US","name":"English","default":true,"fallbackCode":null}]}"""
        private const val CONTENT_TYPES = """{"sys":{"type":"Array"},"total":1,"skip":0,"limit":100,"items":[
            {"sys":{"id":"tuneShopTilePromo","type":"ContentType"},"name":"Promo","displayField":"headlineText","fields":[
            {"id":"headlineText","type":"Symbol"},{"id":"authdText","type":"Symbol"},{"id":"unauthCaption","type":"Symbol"},
            {"id":"callToAction","type":"Symbol"},{"id":"availableCountries","type":"Array","items":{"type":"Symbol"}},
            {"id":"backgroundImage","type":"Link","linkType":"Asset"},{"id":"tabletBackgroundImage","type":"Link","linkType":"Asset"}]}]}"""
        private const val ENTRIES = """{"sys":{"type":"Array"},"total":1,"skip":0,"limit":100,"items":[
            {"sys":{"id":"promo1","type":"Entry","locale":"en-US","contentType":{"sys":{"type":"Link","linkType":"ContentType","id":"tuneShopTilePromo"}}},
            "fields":{"headlineText":"Summer sale","authdText":"10% off for you","unauthCaption":"Sign in for 10% off",
            "callToAction":"Shop now","availableCountries":["US","GB"]}}]}"""
    }
}
