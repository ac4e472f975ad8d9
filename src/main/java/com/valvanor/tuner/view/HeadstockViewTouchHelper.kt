/*
 * Exposes each note on a HeadstockView to accessibility services as a virtual view whose ID is the
 * note's index, from 0 until notesCount. Hit tests, descriptions, bounds and clicks are all handed
 * back to the view.
 */
package com.valvanor.tuner.view

import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.customview.widget.ExploreByTouchHelper

class HeadstockViewTouchHelper(private val parentView: HeadstockView) :
    ExploreByTouchHelper(parentView) {

    override fun getVirtualViewAt(x: Float, y: Float): Int {
        // A negative result from getSelectedNote means no note is under the point, which maps to
        // INVALID_ID.
        return parentView.getSelectedNote(x, y).takeUnless { it < 0 } ?: INVALID_ID
    }

    override fun getVisibleVirtualViews(virtualViewIds: MutableList<Int>) {
        for (i in 0 until parentView.notesCount) {
            virtualViewIds.add(i)
        }
    }

    override fun onPopulateNodeForVirtualView(
        virtualViewId: Int,
        node: AccessibilityNodeInfoCompat
    ) {
        // ExploreByTouchHelper requires each populated node to have a description or text, and
        // parent bounds.
        node.contentDescription = getDescriptionForIndex(virtualViewId)

        node.addAction(AccessibilityNodeInfo.ACTION_CLICK)

        parentView.getBoundsForIndex(virtualViewId)?.apply {
            node.setBoundsInParent(this)
        }
    }

    /**
     * indicate which note this is
     */
    private fun getDescriptionForIndex(index: Int): CharSequence {
        return "Note ${parentView.getNoteValue(index)} button"
    }

    override fun onPerformActionForVirtualView(
        virtualViewId: Int,
        action: Int,
        arguments: Bundle?
    ): Boolean {
        return when (action) {
            // A click from an accessibility service goes to the same onNoteClicked path; returning
            // true marks it handled, and other actions are refused.
            AccessibilityNodeInfo.ACTION_CLICK -> {
                parentView.onNoteClicked(virtualViewId)
                true
            }
            else -> false
        }
    }
}
