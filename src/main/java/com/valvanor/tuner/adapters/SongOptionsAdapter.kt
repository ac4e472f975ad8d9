/*
 * Lists song options in a RecyclerView, one row per entry of the given list, each showing an icon,
 * a name and a lock state and reporting taps through SongOptionsClickListener. The list is read on
 * every bind and every size query, so its current contents decide what appears.
 */
package com.valvanor.tuner.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.tuner.R
import com.valvanor.tuner.databinding.ListItemSongOptionBinding
import com.valvanor.tuner.mvp.model.SongOption
import java.util.ArrayList

class SongOptionsAdapter(
    private val options: ArrayList<SongOption>,
    private val listener: SongOptionsClickListener
) :
    RecyclerView.Adapter<SongOptionsAdapter.SongOptionViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongOptionViewHolder {
        val binding: ListItemSongOptionBinding =
            ListItemSongOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SongOptionViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: SongOptionViewHolder,
        position: Int
    ) {
        val option = options[position]
        holder.bindView(option)
    }

    override fun getItemCount(): Int {
        return options.size
    }

    interface SongOptionsClickListener {
        fun onSongOptionClicked(songOption: SongOption)
    }

    /**
     * Declared inner so the click handler can reach the adapter's listener.
     */
    inner class SongOptionViewHolder(private val binding: ListItemSongOptionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindView(songOption: SongOption) {
            binding.icon.setImageResource(songOption.icon)
            binding.name.text = songOption.name
            // Locked options show the lock icon and use the locked accessibility text; the else
            // branch resets both because recycled rows keep their earlier state.
            if (songOption.isLocked) {
                binding.lock.visibility = View.VISIBLE
                binding.name.contentDescription = binding.root
                    .context.getString(R.string.accessibility_button_locked, songOption.name)

            } else {
                binding.lock.visibility = View.GONE
                binding.name.contentDescription = binding.root
                    .context.getString(R.string.accessibility_button, songOption.name)

            }
            // Only the option named exactly "Tabs" is drawn selected with the highlight text
            // color; every other option is set unselected with the gray color, so recycled rows
            // lose the highlight.
            if (songOption.name == "Tabs") {
                itemView.isSelected = true
                binding.name.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.fenderRed
                    )
                )
            } else {
                itemView.isSelected = false
                binding.name.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.fender_gray_darker
                    )
                )
            }
            // Each tap reports the option object bound here rather than looking it up by position
            // again.
            binding.root.setOnClickListener {
                listener.onSongOptionClicked(songOption)
            }
        }

    }
}
