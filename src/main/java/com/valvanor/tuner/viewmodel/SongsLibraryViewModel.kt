package com.valvanor.tuner.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valvanor.tuner.mvp.model.FeatureList
import com.valvanor.tuner.repositories.LessonsRepository

/**
 * Holds the lesson rails of the songs tab. The value is set at construction, so the fixed-row
 * adapter has all rails before its first layout.
 */
class SongsLibraryViewModel(lessonsRepository: LessonsRepository) : ViewModel() {
    val songs: LiveData<List<FeatureList>> = MutableLiveData(lessonsRepository.getSongs())
}
