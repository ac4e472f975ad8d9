/*
 * Promo entries with ids 16 to 18; getFromValue(17) returns TONE, and any other id throws.
 */
package com.valvanor.tuner.enums.drawer

enum class PromoItem(val value: Int) {

    PLAY(16),
    TONE(17),
    FENDER_COM(18);

    companion object {

        fun getFromValue(value: Int): PromoItem = values().associateBy { it.value }[value]!!
    }
}
