/*
 * Support entries with ids 11 to 13; getFromValue(12) returns GET_SUPPORT, and any other id
 * throws.
 */
package com.valvanor.tuner.enums.drawer

enum class SupportItem(val value: Int) {

    SHARE_APP(11),
    GET_SUPPORT(12),
    PRIVACY_POLICY(13);

    companion object {

        fun getFromValue(value: Int): SupportItem = values().associateBy { it.value }[value]!!
    }
}
