/*
 * Builds a PickerViewModel for a ViewModelProvider, giving it the UI state and Application passed
 * to this factory's constructor.
 */
package com.valvanor.fcsdk.ui.picker

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PickerViewModelFactory(private val pickerScreenUiState: PickerScreenUiState, private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PickerViewModel::class.java)) {
            return PickerViewModel(pickerScreenUiState = pickerScreenUiState, application = application) as T
        }
        // Any other requested class, including unrelated ViewModel types, ends in this exception.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
