package com.valvanor.tuner.utils

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat

/**
 * Names the click action of a view for the screen reader. Set the label, then take the delegate:
 * each delegate keeps the label that was set when it was taken.
 */
object AccessibilityHelper {

    private var label = AccessibilityLabel.EXPAND

    fun setAccessibilityLabel(label: AccessibilityLabel) {
        this.label = label
    }

    val accessibilityDelegate: AccessibilityDelegateCompat
        get() {
            val current = label
            return object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(
                        AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK, host.context.getString(current.textRes)
                        )
                    )
                }
            }
        }
}
