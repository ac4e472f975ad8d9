/*
 * Four play tip kinds, identified only by their enum names.
 */
package com.valvanor.tuner.enums.tips

enum class PlayTip {

    RHYTHM,
    CHORD,
    SCALE,
    FENDER
}
