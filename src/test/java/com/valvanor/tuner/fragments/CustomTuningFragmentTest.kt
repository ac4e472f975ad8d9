/*
 * Exercises the custom tuning screens against a local MockWebServer that plays the account
 * service's custom-tunings endpoint. Before each test the app's API base is pointed at that server
 * through a system property. Signing in goes through the drawer. The list and editor are then
 * driven, and the requests the server received are compared with what the local tuning database
 * holds. The dispatcher keeps tunings in insertion order, records every PUT and can be told to
 * fail deletes, so tests can seed the server, inspect it and make it fail. After each test the
 * user is logged out and the saved API base is put back.
 */
package com.valvanor.tuner.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valvanor.fcsdk.FenderConnectRequest
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.fcsdk.ui.FenderConnectActivityTest
import com.valvanor.tuner.R
import com.valvanor.tuner.activities.HomeActivity
import com.valvanor.tuner.waitUntil
import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Custom tunings: created, edited and deleted on the account server, synced on sign-in and sign-out. */
@RunWith(RobolectricTestRunner::class)
class CustomTuningFragmentTest : TuningScreens() {

    /** The custom tunings of the account's user u1 (token t1), kept as the account service keeps them. */
    private class CustomTuningsApi : Dispatcher() {
        /**
         * Tunings are keyed by id, and LinkedHashMap keeps GET results in the order they were
         * added.
         */
        val tunings = LinkedHashMap<String, JsonObject>()
        /**
         * Every PUT's data object is kept in order of arrival, whether it creates a tuning or
         * edits one.
         */
        val puts = mutableListOf<JsonObject>()
        /**
         * Set from the test thread and read while the server handles requests.
         */
        @Volatile var deleteFails = false

        /**
         * Synchronized on the dispatcher, so one request at a time changes the maps.
         */
        override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this) {
            val body = request.body.readUtf8()
            // This is the JSON:API body's data object, or null when the request has no body, as
            // with GET.
            val data = if (body.isEmpty()) null else JsonParser.parseString(body).asJsonObject["data"].asJsonObject
            when {
                // Any other path or a missing token fails with 401, so only requests signed as t1
                // reach the store.
                request.path != "/custom-tunings" || request.getHeader("Authorization") != "Bearer t1" ->
                    MockResponse().setResponseCode(401)
                // GET returns every stored tuning as one JSON:API data array.
                request.method == "GET" -> MockResponse().setHeader("Content-Type", "application/vnd.api+json")
                    .setBody("""{"data":[${tunings.values.joinToString(",")}]}""")
                // PUT creates a tuning or replaces it under the same id and answers 201, so an
                // edit overwrites in place.
                request.method == "PUT" -> {
                    puts += data!!
                    tunings[data["id"].asString] = data
                    MockResponse().setResponseCode(201)
                }
                // Any other method, in practice DELETE, fails with 500 while deleteFails is set,
                // and the store is left untouched.
                deleteFails -> MockResponse().setResponseCode(500)
                else -> {
                    // The id to delete is read from the request body, not the path, and the answer
                    // is 204.
                    tunings.remove(data!!["id"].asString)
                    MockResponse().setResponseCode(204)
                }
            }
        }
    }

    private val api = CustomTuningsApi()

    @Before
    fun pointTheAppAtTheServers() {
        // the account code reads its address once, so it signs in on the run's one account server
        FenderConnectActivityTest.Server.signedUpUser()
        // The current base is kept so that @After can restore it.
        accountBase = FenderConnectRequest.API_BASE
        server.dispatcher = api
        // The port is the one the server picked when it started on port 0.
        System.setProperty("fcsdk.apiBase", "http://127.0.0.1:${server.port}")
    }

    @After
    fun signOutAndRestoreTheAccountServer() {
        // the account objects outlive the test: leave them signed out
        com.valvanor.tuner.fenderconnect.FCAccountManager.logout()
        shadowOf(Looper.getMainLooper()).idle()
        System.setProperty("fcsdk.apiBase", accountBase)
    }

    private lateinit var accountBase: String

    companion object {
        /**
         * Lazy in the companion, so the class run shares one server, started on first use on
         * loopback at a free port.
         */
        private val server by lazy { MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) } }
    }

    /**
     * Seed tuning g1: open G (D G D G B D) for electric guitar.
     */
    private val slideG = """{"type":"custom-tuning","id":"g1","attributes":{"name":"Slide G","instrument":"Electric",
        "strings":[{"name":"D","octave":2},{"name":"G","octave":2},{"name":"D","octave":3},
        {"name":"G","octave":3},{"name":"B","octave":3},{"name":"D","octave":4}]}}"""

    /** Signs in from the drawer: the account screen signs in on the account API and returns. */
    private fun signedIn(): HomeActivity {
        val activity = start()
        // The account button starts the account screen for a result. The test signs in through the
        // account manager itself, then delivers RESULT_OK with the authentication extra, as that
        // screen would.
        accountButton(activity).performClick()
        val accountScreen = shadowOf(activity).nextStartedActivityForResult
        FCAccountManager.getInstance(app).signIn("ann@example.com", "secret1234")
        shadowOf(activity).receiveResult(accountScreen.intent, Activity.RESULT_OK, Intent().putExtra("authentication", true))
        // Idling lets the activity handle the result and start its sync.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * The drawer's action view is found by walking its whole view tree.
     */
    private fun accountButton(activity: HomeActivity) =
        all(activity.findViewById(R.id.navDrawer)).first { it.id == R.id.action }

    /**
     * The DAO is read off the main thread.
     */
    private fun customTunings() = offMain { injected.database.tuningDAO().getCustomTunings() }

    private fun HomeActivity.longPress(name: String) {
        row(name).performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun HomeActivity.save() {
        findViewById<View>(R.id.action_save).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aCreatedTuningIsSentToTheAccountStoredListedAndSelected() {
        val activity = signedIn().open(R.id.tune_settings_fragment)
        // More than four rows means the list has loaded past its fixed entries.
        waitUntil { activity.rows().size > 4 }
        activity.row("Add a custom tuning").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.custom_tuning_fragment, activity.destination())

        activity.findViewById<EditText>(R.id.tuning_name).setText("My Drop D")
        activity.findViewById<View>(R.id.first).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The string dialog's radio buttons are matched by their text; D2 replaces the first
        // string's E2.
        all(dialog.window!!.decorView).filterIsInstance<RadioButton>().single { it.text == "D2" }.performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.save()

        // After saving, the app must return to the list with only the new tuning checked.
        waitUntil { activity.destination() == R.id.tune_settings_fragment && activity.checkedRows() == listOf("My Drop D") }
        val sent = api.puts.single()
        assertEquals("custom-tuning", sent["type"].asString)
        val attributes = sent["attributes"].asJsonObject
        assertEquals("My Drop D", attributes["name"].asString)
        assertEquals("Electric", attributes["instrument"].asString)
        val strings = attributes["strings"].asJsonArray.map { it.asJsonObject }
        // Name plus octave, low string first; only the first string changed.
        assertEquals(listOf("D2", "A2", "D3", "G3", "B3", "E4"), strings.map { it["name"].asString + it["octave"].asInt })
        // MIDI 38 is D2; the other five are the standard strings.
        assertEquals(listOf(38, 45, 50, 55, 59, 64), strings.map { it["midi_number"].asInt })
        // The pitch is sent as 73.4, and the delta of 0.0 demands that exact value.
        assertEquals(73.4, strings[0]["pitch"].asDouble, 0.0)
        val stored = customTunings().single()
        // The local row carries the id the server received.
        assertEquals(listOf(sent["id"].asString, "My Drop D"), listOf(stored.tuning.id, stored.tuning.name))
        assertEquals(listOf(38, 45, 50, 55, 59, 64), stored.midiNotes.toList())
    }

    @Test
    fun signedOutSavingOpensTheInterstitialAndAnEmptyNameCannotBeSaved() {
        val activity = start().open(R.id.custom_tuning_fragment)
        val save = activity.findViewById<View>(R.id.action_save)
        // Save stays disabled while the name is empty and follows every change to the text.
        assertFalse(save.isEnabled)
        activity.findViewById<EditText>(R.id.tuning_name).setText("Mine")
        assertTrue(save.isEnabled)
        activity.findViewById<EditText>(R.id.tuning_name).setText("")
        assertFalse(save.isEnabled)

        activity.findViewById<EditText>(R.id.tuning_name).setText("Mine")
        activity.save()
        // A signed-out save opens the interstitial, and nothing is sent.
        assertEquals(R.id.interstitial_dialog, activity.destination())
        assertTrue(api.puts.isEmpty())
    }

    @Test
    fun signingInFetchesTheTuningsAndSigningOutClearsThemAndTheirSelection() {
        api.tunings["g1"] = JsonParser.parseString(slideG).asJsonObject
        val activity = signedIn()
        // Signing in fetches g1 from the server into the local database.
        waitUntil { customTunings().size == 1 }
        activity.open(R.id.tune_settings_fragment)
        waitUntil { "Slide G" in activity.rows().map { name(it) } }
        activity.row("Slide G").performClick()
        // Selecting the row makes g1 the current tuning id.
        assertEquals("g1", injected.settingsHelper.getCurrentTuningId())

        accountButton(activity).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { customTunings().isEmpty() }
        // Signing out clears the custom tunings and the selection falls back to id 0f0.
        assertEquals("0f0", injected.settingsHelper.getCurrentTuningId())
        waitUntil { "Slide G" !in activity.rows().map { name(it) } }
    }

    @Test
    fun editingRenamesTheTuningOnTheAccountAndInTheList() {
        api.tunings["g1"] = JsonParser.parseString(slideG).asJsonObject
        val activity = signedIn()
        waitUntil { customTunings().size == 1 }
        activity.open(R.id.tune_settings_fragment)
        waitUntil { "Slide G" in activity.rows().map { name(it) } }

        // A long press opens the action mode with edit and delete.
        activity.longPress("Slide G")
        activity.findViewById<View>(R.id.action_mode_edit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val name = activity.findViewById<EditText>(R.id.tuning_name)
        assertEquals("Slide G", name.text.toString())
        name.setText("Slide G Low")
        activity.save()

        waitUntil { "Slide G Low" in activity.rows().map { name(it) } }
        // An edit is one PUT under the existing id, with the strings sent unchanged.
        val sent = api.puts.single()
        assertEquals("g1", sent["id"].asString)
        assertEquals(listOf("D", "G", "D", "G", "B", "D"),
            sent["attributes"].asJsonObject["strings"].asJsonArray.map { it.asJsonObject["name"].asString })
        assertEquals("Slide G Low", customTunings().single().tuning.name)
    }

    @Test
    fun aTuningIsDeletedOnlyWhenTheAccountDeletesIt() {
        api.tunings["g1"] = JsonParser.parseString(slideG).asJsonObject
        // The first delete fails: a toast names the tuning and the local copy stays.
        api.deleteFails = true
        val activity = signedIn()
        waitUntil { customTunings().size == 1 }
        activity.open(R.id.tune_settings_fragment)
        waitUntil { "Slide G" in activity.rows().map { name(it) } }

        activity.longPress("Slide G")
        activity.findViewById<View>(R.id.action_mode_delete).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Slide G could not be deleted" }
        assertEquals(1, customTunings().size)

        // Once the server accepts the delete, the tuning is gone both locally and on the server.
        api.deleteFails = false
        activity.longPress("Slide G")
        activity.findViewById<View>(R.id.action_mode_delete).performClick()
        waitUntil { "Slide G" !in activity.rows().map { name(it) } }
        assertTrue(customTunings().isEmpty())
        assertTrue(api.tunings.isEmpty())
    }

    @Test
    fun aTuningCreatedAfterTheAccountLostAnotherStillReturnsToTheList() {
        api.tunings["g1"] = JsonParser.parseString(slideG).asJsonObject
        val activity = signedIn()
        waitUntil { customTunings().size == 1 }
        // deleted on another device: the account now holds no more tunings than this phone
        api.tunings.clear()
        activity.open(R.id.tune_settings_fragment)
        waitUntil { activity.rows().size > 4 }
        activity.row("Add a custom tuning").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.tuning_name).setText("Mine")
        activity.save()
        waitUntil { api.puts.size == 1 && activity.destination() == R.id.tune_settings_fragment }
    }

    @Test
    fun aBassTuningBeingEditedCanBecomeAGuitarTuning() {
        api.tunings["b1"] = JsonParser.parseString("""{"type":"custom-tuning","id":"b1","attributes":{"name":"My Bass",
            "instrument":"Bass","strings":[{"name":"E","octave":1},{"name":"A","octave":1},{"name":"D","octave":2},
            {"name":"G","octave":2}]}}""").asJsonObject
        val activity = signedIn()
        waitUntil { customTunings().size == 1 }
        activity.open(R.id.tune_settings_fragment)
        // The bass tuning is listed only after switching the list to bass.
        activity.findViewById<View>(R.id.radio_bass).performClick()
        waitUntil { "My Bass" in activity.rows().map { name(it) } }
        activity.longPress("My Bass")
        activity.findViewById<View>(R.id.action_mode_edit).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Switching the edited tuning to electric shows the sixth string row.
        activity.findViewById<View>(R.id.radio_electric).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.sixth).visibility)
    }

    /**
     * Depth-first walk: each view comes before its children.
     */
    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()
}
