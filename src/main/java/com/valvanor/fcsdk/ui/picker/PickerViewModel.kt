/*
 * Keeps the picker's starting state and decides how an error message appears. The view model shows
 * one text inline through Compose state and sends all others to a toast.
 */
package com.valvanor.fcsdk.ui.picker

import android.app.Application
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.valvanor.fcsdk.R
import com.valvanor.fcsdk.ui.common.BaseViewModel

class PickerViewModel(pickerScreenUiState: PickerScreenUiState, application: Application) : BaseViewModel(application) {

    val screenState = pickerScreenUiState

    /**
     * Compose state, so composables that read the flag recompose when it changes; only this class
     * can write it.
     */
    var showSignUpError by mutableStateOf(false)
        private set

    // "Account exists" shows under the buttons; any other message as a toast.
    fun setErrorMessage(message: String, context: Context) {
        // Exact equality with the localized account-exists string, so each call resets the flag,
        // and a later different error hides the inline one.
        showSignUpError = message == context.getString(R.string.error_sign_up_account_exist)
        if (!showSignUpError) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
