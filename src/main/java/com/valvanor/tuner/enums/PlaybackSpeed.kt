/*
 * Three speeds, each paired with a float value; FAST holds the smallest.
 */
package com.valvanor.tuner.enums

enum class PlaybackSpeed(val value: Float) {

    FAST(0.1f),
    NORMAL(0.3f),
    SLOW(0.5f)
}
