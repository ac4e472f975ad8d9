/*
 * Three playback factors, from DOUBLE at 2.0 down to HALF at 0.5.
 */
package com.valvanor.tuner.enums.metronome

enum class RhythmPlayback(val value: Float) {

    DOUBLE(2.0f),
    NORMAL(1.0f),
    HALF(0.5f)
}
