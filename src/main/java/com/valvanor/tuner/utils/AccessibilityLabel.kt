package com.valvanor.tuner.utils

import com.valvanor.tuner.R

/**
 * What a click does, as read out by the screen reader ("double tap to expand").
 */
enum class AccessibilityLabel(val textRes: Int) {
    EXPAND(R.string.accessibility_expand),
    COLLAPSE(R.string.accessibility_collapse)
}
