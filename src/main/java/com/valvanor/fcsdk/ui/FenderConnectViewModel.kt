/*
 * Turns a sign-in redirect URI into either a completed sign-in or a user-facing error.
 * handleIntentCallback reads the "code" or "error_description" query parameter. A code starts a
 * background coroutine that exchanges it through the repository, stores the user in the account
 * manager and sends identify, registration and auth analytics. Failures in that coroutine go
 * through the exception handler, and every error path ends in setErrorMessage, which posts a
 * one-shot Event on thirdPartyErrorLiveData. isSignedIn mirrors the account manager's sign-in flow
 * for observers.
 */
package com.valvanor.fcsdk.ui

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.amazonaws.AmazonServiceException
import com.valvanor.fcsdk.R
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.fcsdk.data.model.User
import com.valvanor.fcsdk.ui.common.BaseViewModel
import com.valvanor.fcsdk.ui.common.getErrorMessage
import com.valvanor.fcsdk.utils.Event
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn

class FenderConnectViewModel @Inject constructor(application: Application)
    : BaseViewModel(application) {

    private val _thirdPartyErrorLiveData = MutableLiveData<Event<String>>()
    val thirdPartyErrorLiveData: LiveData<Event<String>> get() = _thirdPartyErrorLiveData

    /**
     * The upstream flow is shared only while collectors exist, reads false until it emits, and
     * stops when viewModelScope is cancelled.
     */
    val isSignedIn: StateFlow<Boolean> = FCAccountManager
        .getInstance(getApplication())
        .isSignedIn
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            initialValue = false
        )

    /**
     * Maps a failure to an error code: the service's errorCode for AmazonServiceException,
     * otherwise the exception class's canonical name.
     */
    private val handler = CoroutineExceptionHandler { _, throwable ->
        val errorCode: String = try {
            if (throwable is AmazonServiceException) throwable.errorCode
            else throwable.javaClass.canonicalName ?: ""
        } catch (exception: Exception) {
            exception.message.toString()
        }
        setErrorMessage(errorCode, getApplication())
    }

    fun handleIntentCallback(uri: Uri) {
        try {
            val context = getApplication<Application>().applicationContext
            val code = uri.getQueryParameter("code")
            val errorDescription = uri.getQueryParameter("error_description")
            // When both parameters are present, code takes priority; when neither is present,
            // nothing happens.
            when {
                code != null -> {
                    // Runs on the IO dispatcher so the network exchange stays off the main thread,
                    // and handler turns any uncaught failure into a posted error.
                    GlobalScope.launch(Dispatchers.IO + handler) {
                        signUpWithCode(code)
                        // Suspends until the manager's sign-in flow emits, after the user has been
                        // stored.
                        FCAccountManager
                            .getInstance(context)
                            .isSignedIn
                            .first()

                        isSignedIn.first()
                    }
                }

                errorDescription != null -> {
                    setErrorMessage(
                        errorDescription,
                        getApplication(),
                    )
                }
            }
        } catch (exception: Exception) {
            val errorMessage = exception.message.toString()
            setErrorMessage(errorMessage, getApplication())
        }
    }

    private suspend fun signUpWithCode(code: String) {
        val context = getApplication<Application>().applicationContext
        val countryCode = getCountryCode()
        val repository = this.repository

        // When signUp returns null, storage and all analytics are skipped without posting an
        // error.
        repository.signUp(code)?.let {
            FCAccountManager.getInstance(context).setUser(it)

            // The label for the auth event; a new user also gets the separate account-created
            // event below.
            val type = if (it.isNewUser()) "Created Account" else "Logged In"

            identify(
                it.fcId,
                it.providerName,
                context.getString(R.string.SITE_ID),
                countryCode
            )
            registerUser(it.fcId, it.email)
            if (it.isNewUser()) {
                authAnalytics(
                    context.getString(R.string.ACCOUNT_CREATED_ACCOUNT),
                    it.fcId,
                    context.getString(R.string.SITE_ID)
                )
            }
            analytics.auth(
                type,
                it.fcId,
                context.getString(R.string.SITE_ID),
                it.providerName
            )
            FCAccountManager.getInstance(context).isUserLoggedIn()
        }
    }

    /**
     * A null code posts the generic account-does-not-exist message; any other code is translated
     * through getErrorMessage. postValue allows calls from the IO coroutine.
     */
    fun setErrorMessage(errorCode: String?, context: Context) {
        errorCode?.let { code ->
            _thirdPartyErrorLiveData.postValue(Event(code.getErrorMessage(context)))
        } ?: _thirdPartyErrorLiveData.postValue(
            Event(context.getString(R.string.error_sign_in_account_does_not_exist))
        )
    }

    // True when the user's creation date lies within the last five minutes.
    private fun isNewAccount(user: User?): Boolean {
        // Cutoff is now minus five minutes. An account created four minutes ago returns true, one
        // created six minutes ago returns false. A null user or date returns false.
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.add(Calendar.MINUTE, -5)
        return user?.dateCreated?.after(calendar.time) == true
    }
}
