package com.valvanor.tuner.mvp.presenter

import android.os.AsyncTask
import com.valvanor.fcsdk.Model.TuningResponse
import com.valvanor.fcsdk.data.model.User
import com.valvanor.tuner.AppDatabase
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.fenderconnect.FCAccountManager
import com.valvanor.tuner.mvp.view.EntryPointView
import com.valvanor.tuner.network.CustomTuningsAPI
import com.valvanor.tuner.utils.CustomTuningHelper
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the app's side of the account in step with the account SDK: the stored session and the
 * user's custom tunings.
 */
class EntryPointPresenter(private val view: EntryPointView) {
    @Inject
    lateinit var database: AppDatabase
    @Inject
    lateinit var customTuningHelper: CustomTuningHelper

    init {
        TunerApp.getApplication().getApplicationComponent().inject(this)
    }

    /** After a sign-in: stores the session, then brings in the user's custom tunings. */
    fun logInUser() {
        FCAccountManager.login(object : FCAccountManager.Callback {
            override fun onSuccess(user: User) {
                CustomTuningsAPI.retrofitService.getCustomTuning().enqueue(object : Callback<TuningResponse> {
                    override fun onResponse(call: Call<TuningResponse>, response: Response<TuningResponse>) {
                        if (response.isSuccessful) customTuningHelper.insertCustomTunings(response)
                    }

                    override fun onFailure(call: Call<TuningResponse>, t: Throwable) {}
                })
            }

            override fun onFailure(error: String) {}
        })
    }

    /** Signs out and drops the user's custom tunings; safe when nobody is signed in. */
    fun logOutUser() {
        FCAccountManager.logout()
        customTuningHelper.resetCustomTuningSelections()
        AsyncTask.THREAD_POOL_EXECUTOR.execute { database.tuningDAO().deleteCustomTunings() }
    }

    /** Brings the stored session in line with the SDK's: signed in there, or signed out there. */
    fun validateOnStart() {
        val isSignedIn = FCAccountManager.isUserLoggedIn()
        if (isSignedIn && FCAccountManager.currentToken == null) {
            logInUser()
        } else if (!isSignedIn && FCAccountManager.currentToken != null) {
            logOutUser()
        }
    }
}
