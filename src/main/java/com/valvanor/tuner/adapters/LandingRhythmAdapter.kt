/*
 * Builds a fixed eight-row rhythm landing list: a find-a-beat tool card, a beginners card, a title
 * row and five beat-style rows at positions 3 through 7. All five beat rows share one view type,
 * so their holders are recycled among one another, and each bind must rewrite both label and tag.
 * Clicks go through the position stored in each row's tag. For beat rows, onClick turns that
 * position into a fixed category, sub-category and BPM for the listener.
 */
package com.valvanor.tuner.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.adapters.viewholder.MainViewHolder
import com.valvanor.tuner.adapters.viewholder.PlayingViewHolder
import com.valvanor.tuner.adapters.viewholder.RowViewHolder
import com.valvanor.tuner.adapters.viewholder.TwoTextViewViewHolder
import com.valvanor.tuner.databinding.ListItemNormalRowBinding
import com.valvanor.tuner.databinding.ListItemSecondaryBinding
import com.valvanor.tuner.databinding.ListItemToolBinding
import com.valvanor.tuner.databinding.ListItemTwoTextViewBinding

class LandingRhythmAdapter(
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    interface OnItemClickListener {
        fun onFindABeatClicked()
        fun onRhythmForBeginners()
        /**
         * Receives the fixed triple that onClick picks for the tapped beat row.
         */
        fun onBeatStyleClicked(category: Int, subCategory: Int, bpm: Int)
    }

    companion object {
        private const val TYPE_FIND_A_BEAT = 0
        private const val TYPE_BEGINNERS = 1
        private const val TYPE_TITLE = 2
        private const val TYPE_BEAT_STYLE = 3
    }

    /**
     * Positions 0..2 equal their type constants and positions 3..7 all map to TYPE_BEAT_STYLE;
     * anything else falls to the base implementation, which returns 0, the find-a-beat type.
     */
    override fun getItemViewType(position: Int): Int {
        when (position) {
            0 -> return TYPE_FIND_A_BEAT
            1 -> return TYPE_BEGINNERS
            2 -> return TYPE_TITLE
            3, 4, 5, 6, 7 -> return TYPE_BEAT_STYLE
        }
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val li = LayoutInflater.from(parent.context)
        // TYPE_FIND_A_BEAT has no branch of its own; the else branch builds it as a
        // MainViewHolder, which the bind cast depends on.
        return when (viewType) {
            TYPE_BEGINNERS -> PlayingViewHolder(ListItemSecondaryBinding.inflate(li, parent, false))
            TYPE_TITLE -> TwoTextViewViewHolder(ListItemTwoTextViewBinding.inflate(li, parent, false))
            TYPE_BEAT_STYLE -> RowViewHolder(ListItemNormalRowBinding.inflate(li, parent, false))
            else -> MainViewHolder(ListItemToolBinding.inflate(li, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_FIND_A_BEAT -> {
                val mainHolder = holder as MainViewHolder
                val text = holder.itemView.context.getString(R.string.ft_string_landing_rhythm_find_a_beat)
                val accessibilityText = holder.itemView.context.getString(R.string.accessibility_button, text)
                mainHolder.binding.cardImage.setImageResource(R.drawable.card_find_a_beat)
                mainHolder.binding.cardText.text = text
                // Locks the card when no user is logged in; the state is read at each bind, so it
                // updates only when the row is rebound.
                mainHolder.setLocked(!FCAccountManager.getInstance(TunerApp.getApplication()).isUserLoggedIn())
                mainHolder.binding.root.contentDescription = accessibilityText
                mainHolder.binding.root.tag = position
                mainHolder.binding.root.setOnClickListener(this)
            }
            TYPE_BEGINNERS -> {
                val videoHolder = holder as PlayingViewHolder
                videoHolder.binding.videoLayout.cardImage.setImageResource(R.drawable.card_play_rhythm)
                videoHolder.binding.title.setText(R.string.ft_string_landing_rhythm_for_beginners)
                videoHolder.binding.subTitle.setText(R.string.ft_string_landing_rhythm_simple_tips)
                videoHolder.binding.root.tag = position
                videoHolder.binding.root.setOnClickListener(this)
            }
            TYPE_TITLE -> {
                // Change title view.
                val titleHolder = holder as TwoTextViewViewHolder
                titleHolder.binding.title.setText(R.string.ft_string_landing_rhythm_top_beats)
                titleHolder.binding.subTitle.setText(R.string.ft_string_landing_rhythm_popular_rhythms)
            }
            TYPE_BEAT_STYLE -> {
                val rowHolder = holder as RowViewHolder
                // The position, not the type, picks the label, because five rows share
                // TYPE_BEAT_STYLE.
                when(position) {
                    3 -> rowHolder.binding.text.setText(R.string.ft_string_landing_rhythm_straight_rock)
                    4 -> rowHolder.binding.text.setText(R.string.ft_string_landing_rhythm_west_coast_blues)
                    5 -> rowHolder.binding.text.setText(R.string.ft_string_landing_rhythm_metal_alloy)
                    6 -> rowHolder.binding.text.setText(R.string.ft_string_landing_rhythm_funky_one)
                    7 -> rowHolder.binding.text.setText(R.string.ft_string_landing_rhythm_straight_ahead)
                }
                // Rewritten on each bind so that a holder recycled from another beat row reports
                // its new position.
                rowHolder.binding.root.tag = position
                rowHolder.binding.root.setOnClickListener(this)
            }
        }
    }

    override fun onClick(view: View) {
        val key: Int = view.tag as Int
        // Tags hold positions, and TYPE_BEAT_STYLE + k stands for position 3 + k. Tapping position
        // 4 gives key 4, equal to TYPE_BEAT_STYLE + 1, which calls onBeatStyleClicked(1, 4, 100).
        // The title row at position 2 registers no listener, so key 2 never arrives.
        when(key) {
            TYPE_FIND_A_BEAT -> listener.onFindABeatClicked()
            TYPE_BEGINNERS -> listener.onRhythmForBeginners()

            TYPE_BEAT_STYLE + 0 -> listener.onBeatStyleClicked(0, 0, 110)
            TYPE_BEAT_STYLE + 1 -> listener.onBeatStyleClicked(1, 4, 100)
            TYPE_BEAT_STYLE + 2 -> listener.onBeatStyleClicked(2, 0, 105)
            TYPE_BEAT_STYLE + 3 -> listener.onBeatStyleClicked(4, 1, 110)
            TYPE_BEAT_STYLE + 4 -> listener.onBeatStyleClicked(5, 0, 120)
        }
    }

    override fun getItemCount(): Int {
        // Must match the positions handled in getItemViewType and the beat table in onClick.
        return 8
    }
}
