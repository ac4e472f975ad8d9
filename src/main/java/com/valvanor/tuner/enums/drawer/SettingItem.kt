/*
 * Setting entries with ids 5 to 8; getFromValue(6) returns CHORDS, and any other id throws.
 */
package com.valvanor.tuner.enums.drawer

enum class SettingItem(val value: Int) {

    TUNE(5),
    CHORDS(6),
    SCALES(7),
    RHYTHM(8);

    companion object {

        fun getFromValue(value: Int): SettingItem = values().associateBy { it.value }[value]!!
    }
}
