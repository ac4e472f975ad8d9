package com.valvanor.tuner.adapters.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.tuner.databinding.ListItemHomeToolBinding
import com.valvanor.tuner.databinding.ListItemNormalRowBinding
import com.valvanor.tuner.databinding.ListItemSecondaryBinding
import com.valvanor.tuner.databinding.ListItemSubheadBinding
import com.valvanor.tuner.databinding.ListItemToolBinding
import com.valvanor.tuner.databinding.ListItemTwoTextViewBinding

// The row holders that the landing adapters share.

/** A large card with image, title and a lock shown while the feature needs a sign-in. */
class HomeMainViewHolder(val binding: ListItemHomeToolBinding) : RecyclerView.ViewHolder(binding.root) {
    fun setLocked(locked: Boolean) {
        binding.cardLock.visibility = if (locked) View.VISIBLE else View.GONE
    }
}

/** A tool card with image, title and lock. */
class MainViewHolder(val binding: ListItemToolBinding) : RecyclerView.ViewHolder(binding.root) {
    fun setLocked(locked: Boolean) {
        binding.cardLock.visibility = if (locked) View.VISIBLE else View.GONE
    }
}

/** A video card with title and subtitle. */
class PlayingViewHolder(val binding: ListItemSecondaryBinding) : RecyclerView.ViewHolder(binding.root)

class RowViewHolder(val binding: ListItemNormalRowBinding) : RecyclerView.ViewHolder(binding.root)

class SubheadViewHolder(val binding: ListItemSubheadBinding) : RecyclerView.ViewHolder(binding.root)

class TwoTextViewViewHolder(val binding: ListItemTwoTextViewBinding) : RecyclerView.ViewHolder(binding.root)
