package com.valvanor.tuner.repositories

import com.valvanor.tuner.mvp.dao.LessonsDAO
import com.valvanor.tuner.mvp.model.FeatureList
import com.valvanor.tuner.mvp.model.Lesson
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Songs tab data: the lesson rails and single lessons by id.
 */
@Singleton
class LessonsRepository @Inject constructor(private val lessonsDAO: LessonsDAO) {

    fun getSongs(): List<FeatureList> = lessonsDAO.getFeatureLists()

    fun getSongById(songId: String): Lesson? = lessonsDAO.getLessonById(songId)
}
