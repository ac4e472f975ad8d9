/*
 * Builds SongsLibraryViewModel around the one repository it holds, for any requested class that
 * SongsLibraryViewModel can be assigned to.
 */
package com.valvanor.tuner.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valvanor.tuner.repositories.LessonsRepository

class SongsLibraryViewModelFactory(private val lessonsRepository: LessonsRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SongsLibraryViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return SongsLibraryViewModel(lessonsRepository) as T
        }
        // Any other class fails fast rather than returning a wrong type.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
