/*
 * Each test sets routes on the shared MockWebServer, opens FenderConnectActivity with the drawer's
 * extras, drives the Compose picker through its semantics nodes and the email forms through their
 * views, then checks the activity result, the latest toast, the requests the server logged and the
 * account manager's session. Network work runs on real threads, so waitUntil alternates idling the
 * main looper and sleeping until a condition holds. Server is one object for the JVM whose init
 * sets the base URL system properties the first time any test touches it. The @After step signs
 * out and empties routes and the request log, so no test sees another's state.
 */
package com.valvanor.fcsdk.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.valvanor.fcsdk.Login.LoginDialogFragment
import com.valvanor.fcsdk.R
import com.valvanor.fcsdk.Registration.RegistrationDialogFragment
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.tuner.TunerApp
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import com.valvanor.tuner.fenderconnect.FCAccountManager as TunerAccount

/**
 * The account screen as the drawer and the interstitial start it, against a MockWebServer that
 * answers as the account service does.
 */
@RunWith(RobolectricTestRunner::class)
class FenderConnectActivityTest {

    private lateinit var controller: ActivityController<FenderConnectActivity>
    /**
     * A getter rather than a stored value, so after a second open() in one test it returns the new
     * activity.
     */
    private val activity get() = controller.get()

    /**
     * Signs out through the SDK manager, idles so its main-thread work completes, then clears
     * routes and requests for the next test.
     */
    @After
    fun signOut() {
        FCAccountManager.getInstance(TunerApp.getContext()).signOut()
        idle()
        Server.routes.clear()
        Server.requests.clear()
    }

    @Test
    fun opensOnThePickerWithTheExtrasAndTheEmailChoiceOpensTheScreenItNames() {
        // SignUp and SignIn show the same picker; the extra only decides which form Continue with
        // Email opens.
        open("SignUp")
        assertNotNull(node("Continue with Facebook"))
        click("Continue with Email")
        assertTrue(emailScreen() is RegistrationDialogFragment)

        // A second activity in the same test; controller and activity now refer to it.
        open("SignIn")
        click("Continue with Email")
        assertTrue(emailScreen() is LoginDialogFragment)
    }

    @Test
    fun signInSetsTheSessionAndFinishesWithAuthentication() {
        // Routes token, refresh, user and robots.txt requests as for user u1, so the sign-in can
        // complete.
        Server.signedUpUser()
        open("SignIn")
        click("Continue with Email")
        signIn("ann@example.com", "Passw0rd1")
        // Sign-in goes over the network on other threads, so the test polls until the screen
        // finishes.
        waitUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("authentication", false))
        val manager = FCAccountManager.getInstance(TunerApp.getContext())
        assertTrue(manager.isUserLoggedIn())
        assertEquals("Ann", manager.user?.givenName)
        assertEquals("ann@example.com", manager.user?.email)
        // Log entries are method, path and body, so this checks both the endpoint and that the
        // typed password is in the JSON body.
        assertTrue(Server.requests.any { it.startsWith("POST /tokens ") && it.contains("\"password\":\"Passw0rd1\"") })
    }

    @Test
    fun socialSignInExchangesTheRedirectsCodeAndFinishesWithAuthentication() {
        Server.signedUpUser()
        // signedUpUser sets no route for this path, so without it the code exchange would get the
        // default 404.
        Server.routes["POST /oauth2/token"] = Server.json(200,
            """{"data":{"type":"tokens","id":"t1","attributes":{"token":"t1","user-id":"u1","email":"ann@example.com"}}}""")
        open("SignIn")
        // Delivers the redirect to the running activity as a new intent, as a browser would; c1 is
        // the code to exchange.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("tuneraccount://loggedin?code=c1")))
        waitUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("authentication", false))
        assertTrue(Server.requests.any {
            // The exchange's form body must carry both the code and the app's redirect scheme.
            it.startsWith("POST /oauth2/token ") && it.contains("code=c1") && it.contains("redirect_uri=tuneraccount")
        })
        assertEquals("ann@example.com", FCAccountManager.getInstance(TunerApp.getContext()).user?.email)
    }

    @Test
    fun refusedSocialSignInShowsTheServicesMessageAndStaysSignedOut() {
        Server.signedUpUser()
        // The exchange is refused with 400; the test waits for that request before sending the
        // second redirect.
        Server.routes["POST /oauth2/token"] = Server.json(400, """{"error":"invalid_grant"}""")
        open("SignIn")
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("tuneraccount://loggedin?code=used")))
        waitUntil { Server.requests.any { it.startsWith("POST /oauth2/token ") } }
        // A redirect carrying only error_description; its decoded value, with + as a space, is
        // what the toast must show.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("tuneraccount://loggedin?error_description=Access+denied")))
        waitUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("Access denied", ShadowToast.getTextOfLatestToast())
        assertFalse(FCAccountManager.getInstance(TunerApp.getContext()).isUserLoggedIn())
        // A refused sign-in leaves the screen open for another try.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun wrongPasswordShowsTheSignInErrorAndStaysSignedOut() {
        Server.signedUpUser()
        // Replaces signedUpUser's token route with a 401, so sign-in fails while the other routes
        // stay.
        Server.routes["POST /tokens"] = Server.json(401, """{"errors":[{"status":"401","detail":"Incorrect email or password"}]}""")
        open("SignIn")
        click("Continue with Email")
        signIn("ann@example.com", "wrong")
        waitUntil { ShadowToast.getTextOfLatestToast() != null }

        // The toast shows the app's own error string, not the service's detail text.
        assertEquals(activity.getString(R.string.error_not_login), ShadowToast.getTextOfLatestToast())
        assertFalse(FCAccountManager.getInstance(TunerApp.getContext()).isUserLoggedIn())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun registerSignsIn() {
        Server.signedUpUser()
        open("SignUp")
        click("Continue with Email")
        // Here the four fields are filled before the terms switch, and the button stays off until
        // the switch is on; the next test fills them in the other order.
        val form = emailScreen().requireView()
        form.findViewById<TextInputLayout>(R.id.registration_first_name_layout).editText!!.setText("Ann")
        form.findViewById<TextInputLayout>(R.id.registration_last_name_layout).editText!!.setText("Lee")
        form.findViewById<TextInputLayout>(R.id.registration_email_layout).editText!!.setText("ann@example.com")
        form.findViewById<TextInputLayout>(R.id.registration_password_layout).editText!!.setText("Passw0rd1")
        val signUp = form.findViewById<Button>(R.id.registration_signup)
        assertFalse(signUp.isEnabled)
        form.findViewById<Switch>(R.id.registration_tos).isChecked = true
        assertTrue(signUp.isEnabled)
        signUp.performClick()
        // After registering, the dialog moves on to the sign-in form instead of finishing, with
        // the user already signed in.
        waitUntil { emailScreen() is LoginDialogFragment }

        assertTrue(Server.requests.any { it.startsWith("POST /users ") && it.contains("\"first-name\":\"Ann\"") })
        assertTrue(FCAccountManager.getInstance(TunerApp.getContext()).isUserLoggedIn())
        // Closing the dialog is what finishes the activity with RESULT_OK.
        emailDialog().dialog!!.findViewById<Button>(R.id.base_close).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun signUpTurnsOnAsTheFieldsAreTypedAfterTheTermsSwitch() {
        open("SignUp")
        click("Continue with Email")
        val form = emailScreen().requireView()
        form.findViewById<Switch>(R.id.registration_tos).isChecked = true
        val signUp = form.findViewById<Button>(R.id.registration_signup)
        assertFalse(signUp.isEnabled)
        // Text is set only after the switch, so the button must react to field changes, not just
        // to the switch.
        mapOf(R.id.registration_first_name_layout to "Ann", R.id.registration_last_name_layout to "Lee",
            R.id.registration_email_layout to "ann@example.com", R.id.registration_password_layout to "Passw0rd1")
            .forEach { (layout, text) -> form.findViewById<TextInputLayout>(layout).editText!!.setText(text) }
        assertTrue(signUp.isEnabled)
    }

    @Test
    fun forgotPasswordSendsTheRequestForTheEmailGivenAndClosesOnSuccess() {
        // An unknown email first: the 404 status and the service's detail reach the toast as
        // status, space, colon, space and detail, and the dialog stays open.
        Server.routes["POST /emails/forgot-password"] = Server.json(404, """{"errors":[{"detail":"No account exists for this email"}]}""")
        open("SignIn")
        click("Continue with Email")
        // The forgot-password fields are then looked up on the email dialog's window, not on the
        // current form's view.
        emailScreen().requireView().findViewById<Button>(R.id.login_button_forgot_password).performClick()
        idle()
        val dialog = emailDialog().dialog!!
        dialog.findViewById<EditText>(R.id.forgot_text_email).setText("nobody@example.com")
        dialog.findViewById<Button>(R.id.forgot_button_save).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }

        // Each request logs its body, so contains finds the email given.
        assertTrue(Server.requests.any { it.startsWith("POST /emails/forgot-password") && it.contains("nobody@example.com") })
        assertEquals("404 : No account exists for this email", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        // A known email: the reset is sent and the account dialogs close.
        Server.routes["POST /emails/forgot-password"] = Server.json(200, """{"data":{"type":"forgot-password","attributes":{}}}""")
        dialog.findViewById<EditText>(R.id.forgot_text_email).setText("ann@example.com")
        dialog.findViewById<Button>(R.id.forgot_button_save).performClick()
        // Success removes the dialog fragment; the wait ends when the tag no longer resolves.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("fender-connect") == null }
        assertTrue(Server.requests.any { it.startsWith("POST /emails/forgot-password") && it.contains("ann@example.com") })
    }

    @Test
    fun signOutClearsTheSession() {
        Server.signedUpUser()
        val manager = FCAccountManager.getInstance(TunerApp.getContext())
        // Signs in through the manager directly, without the screen, using the routes of
        // signedUpUser.
        assertNotNull(manager.signIn("ann@example.com", "Passw0rd1"))
        idle()
        assertNotNull(manager.userLiveData.value)
        // The app-side manager, imported as TunerAccount, reports the session set through the SDK
        // manager.
        assertTrue(TunerAccount.isUserLoggedIn())

        // Logging out on the app side must clear the SDK session, its user LiveData and the token
        // that CustomTuningsAPI sends as its bearer header.
        TunerAccount.logout()
        idle()
        assertFalse(TunerAccount.isUserLoggedIn())
        assertFalse(manager.isUserLoggedIn())
        assertNull(manager.userLiveData.value)
        assertNull(TunerAccount.currentToken)
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** Starts the screen with the extras HomeActivity's drawer passes (the interstitial's differ only in initial_screen). */
    private fun open(initialScreen: String) {
        val intent = Intent(TunerApp.getContext(), FenderConnectActivity::class.java)
            .putExtra("background_color", "#ffffff")
            .putExtra("theme", "light")
            .putExtra("image_dimensions", intArrayOf(128, 128))
            .putExtra("header_logo_image_name", "fc_logo")
            .putExtra("initial_screen", initialScreen)
            .putExtra("origin", 1)
        // setup() creates, starts, resumes and shows the activity, and idle() then lets the picker
        // compose before tests look for nodes.
        controller = Robolectric.buildActivity(FenderConnectActivity::class.java, intent).setup()
        idle()
    }

    private fun signIn(email: String, password: String) {
        val form = emailScreen().requireView()
        form.findViewById<TextInputLayout>(R.id.login_layout_email).editText!!.setText(email)
        form.findViewById<TextInputLayout>(R.id.login_layout_password).editText!!.setText(password)
        form.findViewById<Button>(R.id.login_button_sign_in).performClick()
    }

    /**
     * The email forms sit in a DialogFragment tagged fender-connect in the activity's fragment
     * manager.
     */
    private fun emailDialog() = activity.supportFragmentManager.findFragmentByTag("fender-connect") as DialogFragment

    /**
     * The current form is whichever child fragment holds R.id.fragment_content; it changes as the
     * flow moves from sign-up to sign-in.
     */
    private fun emailScreen() = emailDialog().childFragmentManager.findFragmentById(R.id.fragment_content)!!

    /**
     * Searches merged semantics nodes for one whose Text values include an exact match, or null
     * when none does.
     */
    private fun node(text: String) = composeRoot().semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

    private fun click(text: String) {
        // Invokes the node's click action directly, then idles so the resulting navigation runs.
        node(text)!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun composeRoot(): ViewRootForTest {
        // Depth-first search of the view tree for the first ViewRootForTest, which is the Compose
        // host view.
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.window.decorView)!!
    }

    /**
     * Runs the main-looper tasks due within the next 50 ms of Robolectric's clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun waitUntil(condition: () -> Boolean) {
        // Ten seconds of real time, since requests are served by MockWebServer on its own threads.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // The failure message lists every logged request, showing how far the flow got.
            check(System.currentTimeMillis() < end) { "timed out; requests: ${Server.requests}" }
            idle()
            // Sleeps between idles so background threads can make progress.
            Thread.sleep(20)
        }
    }

    /** One MockWebServer for the JVM: the account code reads its base URLs once. */
    object Server {
        /**
         * Keyed by method and path, e.g. POST /tokens; one response serves every matching request.
         */
        val routes = java.util.concurrent.ConcurrentHashMap<String, MockResponse>()
        /**
         * Every request as method, path and body in arrival order; server threads append while the
         * test reads.
         */
        val requests = CopyOnWriteArrayList<String>()
        private val server = MockWebServer()

        init {
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    // encodedPath leaves out the query, so a query string does not change the
                    // route key.
                    val key = request.method + " " + request.requestUrl!!.encodedPath
                    // Reading the body consumes it, so it is read once here for the log.
                    requests.add(key + " " + request.body.readUtf8())
                    // Any request without a route gets a bare 404.
                    return routes[key] ?: MockResponse().setResponseCode(404)
                }
            }
            server.start()
            System.setProperty("fcsdk.apiBase", server.url("").toString().trimEnd('/'))
            System.setProperty("fcsdk.geoBase", server.url("/").toString())
            System.setProperty("fcsdk.authBase", server.url("").toString().trimEnd('/'))
        }

        /**
         * Every routed JSON answer carries the JSON:API content type.
         */
        fun json(code: Int, body: String): MockResponse = MockResponse().setResponseCode(code)
            .setHeader("Content-Type", "application/vnd.api+json").setBody(body)

        /** The service's answers for user u1, Ann Lee, who signs up and in. */
        fun signedUpUser() {
            val token = """{"data":{"type":"tokens","id":"t1","attributes":{"token":"t1","user-id":"u1"}}}"""
            val user = """{"data":{"type":"users","id":"u1","attributes":{"first-name":"Ann","last-name":"Lee","email":"ann@example.com"}}}"""
            // Answers GET /robots.txt with an empty body and an X-IPCountry header of US.
            routes["GET /robots.txt"] = MockResponse().setHeader("X-IPCountry", "US").setBody("")
            // Sign-in and token refresh both return token t1 for user u1.
            routes["POST /tokens"] = json(201, token)
            routes["POST /tokens/refresh"] = json(201, token)
            // Sign-up and the fetch of u1 both return the same user record.
            routes["POST /users"] = json(201, user)
            routes["GET /users/u1"] = json(200, user)
        }
    }
}
