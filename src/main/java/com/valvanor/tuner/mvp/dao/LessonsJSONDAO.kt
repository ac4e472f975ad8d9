/*
 * Parses the JSON once, at construction, and answers every call from that list.
 */
package com.valvanor.tuner.mvp.dao

import com.google.gson.Gson
import com.valvanor.tuner.mvp.model.FeatureList
import com.valvanor.tuner.mvp.model.Lesson

/**
 * Lessons parsed from a JSON array of rails ({"title", "lessons": [Lesson...]}).
 */
class LessonsJSONDAO(json: String) : LessonsDAO {

    private val featureLists: List<FeatureList> =
        Gson().fromJson(json, Array<FeatureList>::class.java).toList()

    override fun getFeatureLists(): List<FeatureList> = featureLists

    /**
     * Returns the earliest match across the rails in order, or null if there is none.
     */
    override fun getLessonById(id: String): Lesson? =
        featureLists.asSequence().flatMap { it.lessons.asSequence() }.firstOrNull { it.id == id }
}
