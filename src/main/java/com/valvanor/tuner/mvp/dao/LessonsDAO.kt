package com.valvanor.tuner.mvp.dao

import com.valvanor.tuner.mvp.model.FeatureList
import com.valvanor.tuner.mvp.model.Lesson

/**
 * Read access to the lesson rails.
 */
interface LessonsDAO {
    fun getFeatureLists(): List<FeatureList>
    fun getLessonById(id: String): Lesson?
}
