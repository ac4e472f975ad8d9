/*
 * Four tuning tip kinds, identified only by their enum names.
 */
package com.valvanor.tuner.enums.tips

enum class TuneTip {

    GET_STARTED,
    UKULELE,
    INTERMEDIATE,
    USING_TUNE
}
