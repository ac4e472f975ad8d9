/*
 * A shared Android view model that gets its collaborators by field injection when it is built,
 * then serves screen actions. Each social sign-in button logs an analytics event and opens a
 * hosted OAuth authorize page in a browser, and the legal buttons open fixed web pages. Other
 * methods pass identity and push-registration data to analytics and the Iterable SDK. Every
 * browser launch goes through one private helper that shows a toast when the intent cannot be
 * started. The country lookup is a suspend function, so callers must run it from a coroutine.
 */
package com.valvanor.fcsdk.ui.common

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import com.valvanor.fcsdk.R
import com.valvanor.fcsdk.analytics.FCAnalytics
import com.valvanor.fcsdk.data.api.CountryAPI
import com.valvanor.fcsdk.data.repository.impl.DefaultUserRepository
import com.valvanor.fcsdk.di.DaggerInjector
import com.iterable.iterableapi.IterableApi
import java.io.IOException
import javax.inject.Inject

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    @Inject
    lateinit var iterableApi: IterableApi
    @Inject
    lateinit var countryAPI: CountryAPI
    @Inject
    lateinit var analytics: FCAnalytics
    @Inject
    lateinit var repository: DefaultUserRepository

    /**
     * The lateinit fields are set here, before any method can run; a subclass's own init blocks
     * run after this one, so they can already use them.
     */
    init {
        val component = DaggerInjector.buildComponent(application.applicationContext)
        component.inject(this)
    }

    /**
     * The screen value is sent with the event as its context and defaults to "SignIn" when not
     * given.
     */
    fun onAppleButtonClick(screen: String = "SignIn") {
        analytics.track(
            getApplication<Application>().getString(R.string.ACCOUNT_APPLE_CONTINUED),
            screen
        )
        val redirectUrl = getApplication<Application>().getString(R.string.REDIRECT_URL)
        val authUrl =
            "${System.getProperty("fcsdk.authBase", "https://auth.company.example")}/oauth2/authorize?identity_provider=SignInWithApple&redirect_uri=$redirectUrl://loggedin&response_type=CODE&client_id=YOUR_CLIENT_ID&scope=aws.cognito.signin.user.admin+openid+profile+email"
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context rather than from an activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(authUrl))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivityWithIntent(intent)
    }

    /**
     * Same flow as the Apple button, with identity_provider=Facebook and its own analytics event.
     */
    fun onFacebookButtonClick(screen: String = "SignIn") {
        analytics.track(
            getApplication<Application>().getString(R.string.ACCOUNT_FACEBOOK_CONTINUED),
            screen
        )
        val redirectUrl = getApplication<Application>().getString(R.string.REDIRECT_URL)
        val authUrl =
            "${System.getProperty("fcsdk.authBase", "https://auth.company.example")}/oauth2/authorize?identity_provider=Facebook&redirect_uri=$redirectUrl://loggedin&response_type=CODE&client_id=YOUR_CLIENT_ID&scope=aws.cognito.signin.user.admin+openid+profile+email"
        Log.d("BaseViewModel", authUrl)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(authUrl))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivityWithIntent(intent)
    }

    /**
     * Same flow as the Apple button, with identity_provider=Google and its own analytics event.
     */
    fun onGoogleButtonClick(screen: String = "SignIn") {
        analytics.track(
            getApplication<Application>().getString(R.string.ACCOUNT_GOOGLE_CONTINUED),
            screen
        )
        val redirectUrl = getApplication<Application>().getString(R.string.REDIRECT_URL)
        val authUrl =
            "${System.getProperty("fcsdk.authBase", "https://auth.company.example")}/oauth2/authorize?identity_provider=Google&redirect_uri=$redirectUrl://loggedin&response_type=CODE&client_id=YOUR_CLIENT_ID&scope=aws.cognito.signin.user.admin+openid+profile+email"
        Log.d("BaseViewModel", authUrl)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(authUrl))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivityWithIntent(intent)
    }

    fun identify(fcId: String?, source: String?, siteId: String?, countryCode: String?) {
        analytics.identify(fcId, source, siteId, countryCode)
    }

    /**
     * Binds the Iterable SDK to this user ID before it updates the email and registers the device
     * for push.
     */
    fun registerUser(userId: String, email: String) {
        iterableApi.setUserId(userId)
        iterableApi.updateEmail(email)
        iterableApi.registerForPush()
    }

    // Country comes from the X-IPCountry response header; falls back to "US".
    suspend fun getCountryCode():String {
        // Only an IOException returns the default early; any other exception thrown by the call
        // reaches the caller.
        val response = try {
            countryAPI.getCountryCode()
        } catch (e: IOException) {
            e.printStackTrace()
            return "US"
        }
        // A non-successful HTTP status skips the header and falls through to the default.
        if (response.isSuccessful) {
            try {
                // Only the first X-IPCountry value is used. If the header is missing, indexing the
                // empty list throws, the exception is caught, and the method falls through to the
                // default.
                return response.headers().values("X-IPCountry")[0]
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return "US"
    }

    fun onPrivacyPolicyButtonClick() {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://www.company.example/privacy")
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivityWithIntent(intent)
    }

    fun onTermsOfUseButtonClick() {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://www.company.example/terms-of-use")
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivityWithIntent(intent)
    }

    fun authAnalytics(event: String, userId: String, siteId: String?) {
        // The last argument is a fixed portal label, so every auth event sent from this model
        // carries the same value.
        analytics.auth(event, userId, siteId, "Sample Portal")

    }

    /**
     * Any failure to start the intent, such as no app being able to handle a web URL, is caught
     * and shown as a short toast instead of crashing.
     */
    private fun startActivityWithIntent(intent: Intent) {
        try {
            getApplication<Application>().startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                getApplication(),
                getApplication<Application>().getString(R.string.error_install_browser),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
