/*
 * Five time signature choices, four fixed meters plus CUSTOM, carrying no values.
 */
package com.valvanor.tuner.enums.metronome

enum class TimeSignature {

    FOUR_FOUR,
    THREE_FOUR,
    SIX_EIGHT,
    FIVE_FOUR,
    CUSTOM
}
