package com.valvanor.tuner.mvp.model

/**
 * One titled rail of lessons on the songs tab, as read from the bundled lessons file.
 */
data class FeatureList(
        val title: String,
        val lessons: List<Lesson>)
