/*
 * A PopupWindow wrapper around PickerWindowContent: the constructor wires the content to the
 * fragment and sets size, focus and background, addPickerListener passes the listener to the
 * content, and the dismiss listener tells a confirmed close from a cancel by the confirmed flag.
 */
package com.valvanor.tuner.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.Fragment

/**
 * Drop-down under the anchor holding the picker columns and their OK button. Dismissing it any way
 * but confirmedDismiss reports a cancel to the listener.
 */
class TriggeredPickerWindow(
    private val anchorView: View,
    callbackView: Fragment,
    refreshList: ArrayList<Pair<String, Any>>
) : PopupWindow(anchorView.context) {

    /**
     * Callbacks the content reports to; a pair holds a label and its value.
     */
    interface PickerListener {
        fun onPickedSelection(listIndex: Int, selection: Pair<String, Any>)
        fun onPickerConfirmed(selections: ArrayList<Pair<String, Any>>)
        fun onPickerCanceled()
    }

    private val content = PickerWindowContent(anchorView.context, refreshList)
    /**
     * Set only by confirmedDismiss; the dismiss listener reads it to decide whether the close
     * counts as a cancel.
     */
    private var confirmed = false

    val listContainer: PickerListContainerLayout
        get() = content.containerLayout

    init {
        content.setFragment(callbackView)
        contentView = content
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable and outside-touchable, so back or a tap outside dismisses the window, and that
        // close counts as a cancel.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        setOnDismissListener {
            if (!confirmed) content.onWindowDismissed()
        }
    }

    fun addPickerListener(listener: PickerListener) {
        content.setListener(listener)
    }

    fun show() {
        showAsDropDown(anchorView)
    }

    fun confirmedDismiss() {
        // Set before dismiss() so the dismiss listener sees it and skips the cancel report; it is
        // never reset.
        confirmed = true
        dismiss()
    }
}
