/*
 * Base adapter that tracks at most one selected position, with -1 meaning none, and refreshes the
 * affected rows when a selection toggles.
 */
package com.valvanor.tuner.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class SelectableViewAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    private var selectedItem = -1

    val selectedPosition: Int
        get() = selectedItem

    fun isSelectedAtPosition(position: Int): Boolean {
        return selectedItem == position
    }

    /**
     * Calling with the selected position clears it, and any other position moves it. Both rows are
     * notified, e.g. with 3 selected, setSelection(5) stores 5 and refreshes rows 5 and 3.
     */
    fun setSelection(position: Int) {
        val prev = selectedItem
        selectedItem = if (prev == position) {
            -1
        } else {
            position
        }
        notifyItemChanged(position)
        notifyItemChanged(prev)
    }

    /**
     * Clears the field without notifying any row, so visible rows keep their look until they are
     * rebound.
     */
    fun resetSelection() {
        selectedItem = -1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): VH {
        // subclasses are expected to create their own view holders
        @Suppress("UNCHECKED_CAST")
        return null as VH
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
    }

    override fun getItemCount(): Int {
        return 0
    }
}
