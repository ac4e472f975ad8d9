/*
 * Copies the SDK's signed-in user into shared preferences, a display name and a LiveData flag.
 * login stores the SDK user's token, email and id, then posts true. logout signs out of the SDK,
 * clears those preferences and sets false. The current getters read back only what login stored.
 * isUserLoggedIn asks the SDK directly, so its answer can differ from the flag until login or
 * logout runs.
 */
package com.valvanor.tuner.fenderconnect

import android.content.Context.MODE_PRIVATE
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bugsnag.android.Bugsnag
import com.valvanor.fcsdk.data.manager.FCAccountManager as FcSdkAccountManager
import com.valvanor.fcsdk.data.model.User
import com.valvanor.tuner.TunerApp

object FCAccountManager {
    
    private const val TAG = "FCAccountManager"
    /**
     * Only login, logout and setUserLoggedIn change this; observers read it through
     * isUserLoggedInLiveData.
     */
    private val isUserLoggedInMutableLiveData = MutableLiveData<Boolean>()
    val isUserLoggedInLiveData: LiveData<Boolean> = isUserLoggedInMutableLiveData

    var username = ""
        private set

    // Stores the signed-in SDK user's credentials locally; does nothing if no user is signed in
    fun login(callback: Callback) {
        FcSdkAccountManager.getInstance(TunerApp.getContext()).user?.let { user ->
            Log.d(TAG, "Login successful")
            TunerApp.getContext().getSharedPreferences("Fender Connect", MODE_PRIVATE)
                .edit()
                .putString("token", user.idToken)
                .putString("email", user.email)
                .putString("user", user.fcId)
                .apply()

            // The two names are joined by one space, so givenName "A" and familyName "B" give "A
            // B".
            username = "${user.givenName} ${user.familyName}"
            // postValue lets login run off the main thread, and observers see true on a later
            // main-thread pass.
            isUserLoggedInMutableLiveData.postValue(true)
            Bugsnag.setUser(user.fcId, user.email, username)
            callback.onSuccess(user)
        }
    }

    fun logout() {
        Log.d(TAG, "Performing logout")
        FcSdkAccountManager.getInstance(TunerApp.getApplication()).signOut()
        TunerApp.getContext().getSharedPreferences("Fender Connect", MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
        // setValue updates observers at once, but LiveData requires this call to run on the main
        // thread.
        isUserLoggedInMutableLiveData.value = false
        username = ""
    }

    fun isUserLoggedIn(): Boolean {
        return FcSdkAccountManager.getInstance(TunerApp.getContext()).isUserLoggedIn()
    }

    /**
     * Only posts the flag; the preferences and username stay as they are.
     */
    fun setUserLoggedIn(login: Boolean){
        isUserLoggedInMutableLiveData.postValue(login)
    }

    /**
     * Empty when login has stored no id, or after logout has cleared the preferences.
     */
    val currentUserId: String
        get() = (TunerApp.getContext().getSharedPreferences("Fender Connect", MODE_PRIVATE)
            .getString("user", "") ?: "")
    
    val currentEmail: String
        get() = (TunerApp.getContext().getSharedPreferences("Fender Connect", MODE_PRIVATE)
            .getString("email", "") ?: "")

    /**
     * Unlike the id and email, a missing token gives null rather than an empty string.
     */
    val currentToken: String?
        get() = TunerApp.getContext().getSharedPreferences("Fender Connect", MODE_PRIVATE)
            .getString("token", null)
    
    interface Callback {
        fun onSuccess(user: User)
        fun onFailure(error: String)
    }
}
