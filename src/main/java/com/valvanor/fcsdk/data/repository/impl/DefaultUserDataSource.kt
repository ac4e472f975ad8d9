/*
 * Runs the account service's calls through Retrofit on the IO dispatcher and turns their answers
 * into User values. Password sign-in, code sign-in and sign-up each end by writing token, user id
 * and email into FenderTokenManager and then calling getUser, which builds the User from that
 * store plus the cached names. The helpers reach resources and preferences through
 * FenderConnectSDK.getInstance(), so the init block must bind the SDK before any method runs.
 */
package com.valvanor.fcsdk.data.repository.impl

import android.content.Context
import com.valvanor.fcsdk.FenderConnectRequest
import com.valvanor.fcsdk.FenderConnectSDK
import com.valvanor.fcsdk.FenderTokenManager
import com.valvanor.fcsdk.Model.FCUser
import com.valvanor.fcsdk.Model.JSONAPIDecorator
import com.valvanor.fcsdk.R
import com.valvanor.fcsdk.Service.AuthenticationService
import com.valvanor.fcsdk.Service.UserService
import com.valvanor.fcsdk.data.model.User
import com.valvanor.fcsdk.data.repository.UserRepository
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The session lives in FenderTokenManager's store (token, user id, email), the one the email
 * screens write; the user's names are fetched once per user id and kept beside it.
 */
class DefaultUserDataSource(context: Context) : UserRepository {

    /**
     * Binding at construction is what lets prefs() and service() find an SDK instance later.
     */
    init {
        FenderConnectSDK.init(context)
    }

    /**
     * Only the presence of a stored token counts; the service is not asked whether it is still
     * valid.
     */
    override fun isSignedIn() = FenderTokenManager.getCurrentToken() != null

    override fun signOut() = FenderTokenManager.clearCurrentToken()

    /**
     * Blocking execute() calls run on the IO dispatcher; a network failure surfaces as the
     * IOException that Retrofit's execute throws.
     */
    override suspend fun getUser(): User? = withContext(Dispatchers.IO) {
        // With no token or no user id there is no session, so null is returned without any
        // request.
        val token = FenderTokenManager.getCurrentToken() ?: return@withContext null
        val userId = FenderTokenManager.getCurrentUser() ?: return@withContext null
        val prefs = prefs()
        // Names are fetched again only when the stored owner id differs from the current user id,
        // for example after a different account signs in.
        if (prefs.getString(NAMES_OF, null) != userId) {
            val response = service(UserService::class.java).getUser(userId).execute()
            // A failed or empty answer clears the names but leaves NAMES_OF unchanged, so the next
            // getUser tries again, and this User gets empty names.
            response.body()?.let {
                // apply() updates the in-memory values at once, so the reads below already see
                // them.
                prefs.edit().putString(NAMES_OF, userId).putString(FIRST_NAME, it.firstName)
                    .putString(LAST_NAME, it.lastName).putString(CREATED_AT, it.createdAt).apply()
            } ?: prefs.edit().remove(FIRST_NAME).remove(LAST_NAME).remove(CREATED_AT).apply()
        }
        // A missing email or missing names become empty strings rather than null.
        User(
            idToken = token,
            fcId = userId,
            email = FenderTokenManager.getCurrentEmail() ?: "",
            givenName = prefs.getString(FIRST_NAME, null) ?: "",
            familyName = prefs.getString(LAST_NAME, null) ?: "",
            dateCreated = prefs.getString(CREATED_AT, null)?.let {
                // Parsing with a ParsePosition returns null instead of throwing. A value such as
                // one with fractional seconds before the Z gives a null dateCreated, and any text
                // after the Z is ignored.
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                    .apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(it, ParsePosition(0))
            },
            providerName = PROVIDER
        )
    }

    override suspend fun signIn(email: String, password: String): User? {
        val response = withContext(Dispatchers.IO) {
            service(AuthenticationService::class.java)
                .getToken(JSONAPIDecorator("token", FCUser(email, password))).execute()
        }
        // A refused sign-in has no body, so it returns null and leaves the stored session as it
        // was.
        val body = response.body() ?: return null
        // The email stored here is the one the user typed, not a value from the answer.
        FenderTokenManager.setValues(body.token, body.userId, email)
        return getUser()
    }

    /** Exchanges the code of the sign-in service's page for the session, as signIn does; null when refused. */
    suspend fun signInWithCode(code: String): User? {
        // The redirect URI sent with the code is the scheme from REDIRECT_URL plus ://loggedin,
        // the form the account activity receives in onNewIntent.
        val redirectUri = FenderConnectSDK.getInstance().getString(R.string.REDIRECT_URL) + "://loggedin"
        val response = withContext(Dispatchers.IO) {
            // This call goes to its own base URL, which the fcsdk.authBase system property can
            // override, and uses no interceptor client.
            Retrofit.Builder().baseUrl(System.getProperty("fcsdk.authBase", "https://auth.company.example"))
                .addConverterFactory(GsonConverterFactory.create()).build().create(AuthenticationService::class.java)
                .exchangeCode("authorization_code", code, redirectUri).execute()
        }
        val body = response.body() ?: return null
        // Unlike signIn, this takes the email from the service's answer.
        FenderTokenManager.setValues(body.token, body.userId, body.email)
        return getUser()
    }

    override suspend fun signUp(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        countryCode: String,
        source: String
    ): User? {
        val user = FCUser(firstName, lastName, email, password, true, source)
        val response = withContext(Dispatchers.IO) {
            // Only sign-up passes a country code into the client's interceptor.
            service(UserService::class.java, countryCode).createUser(JSONAPIDecorator("token", user)).execute()
        }
        // Success is judged by HTTP status alone. The new account is then signed in with the same
        // credentials, so a refused sign-in still yields null.
        return if (response.isSuccessful) signIn(email, password) else null
    }

    /**
     * The preferences file is named by R.string.pref_key and opened private to the app.
     */
    private fun prefs() = FenderConnectSDK.getInstance().let {
        it.getSharedPreferences(it.getString(R.string.pref_key), Context.MODE_PRIVATE)
    }

    /**
     * A new Retrofit instance and client are built on each call; a null countryCode selects the
     * interceptor form without a country.
     */
    private fun <T> service(type: Class<T>, countryCode: String? = null): T {
        val sdk = FenderConnectSDK.getInstance()
        val name = sdk.getString(R.string.source_name)
        val version = sdk.getString(R.string.version_name)
        val client = if (countryCode == null) FenderConnectRequest.createInterceptor(name, version)
        else FenderConnectRequest.createInterceptor(name, version, countryCode)
        return Retrofit.Builder().baseUrl(FenderConnectRequest.API_BASE)
            .addConverterFactory(GsonConverterFactory.create()).client(client).build().create(type)
    }

    private companion object {
        /**
         * Records which user id the stored names belong to, so getUser can tell when they are
         * stale.
         */
        const val NAMES_OF = "names-of"
        const val FIRST_NAME = "first-name"
        const val LAST_NAME = "last-name"
        const val CREATED_AT = "created-at"
        /**
         * Every User built here reports this provider name.
         */
        const val PROVIDER = "Email"
    }
}
