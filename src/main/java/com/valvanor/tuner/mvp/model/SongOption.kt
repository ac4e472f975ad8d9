/*
 * Holds a song option's name, lock flag and Int icon value.
 */
package com.valvanor.tuner.mvp.model

data class SongOption(
        val name: String,
        val isLocked: Boolean,
        val icon: Int)
