/*
 * getItemViewType collapses positions with minOf, so rows 0, 1 and 2 are types of their own and
 * rows 3 to 5 share the collection type. Those rows index COLLECTIONS by position minus 3, both
 * for their label and for the id passed on a tap, so the array order fixes what is shown and what
 * is reported. Taps go through the adapter itself: the row position is stored in the item view's
 * tag when bound and read back in onClick.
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
import com.valvanor.tuner.chord.ChordLibrary
import com.valvanor.tuner.databinding.ListItemNormalRowBinding
import com.valvanor.tuner.databinding.ListItemSecondaryBinding
import com.valvanor.tuner.databinding.ListItemToolBinding
import com.valvanor.tuner.databinding.ListItemTwoTextViewBinding

/**
 * Six fixed rows of the chords library: the Find a Chord card (locked when signed out), the chord
 * tip video, a title and the three chord collections.
 */
class LandingChordAdapter(
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    interface OnItemClickListener {
        fun onFindAChordClicked()
        fun onChordCollectionClicked(collectionType: Int)
        fun onTipClicked()
    }

    /**
     * For example, position 5 gives minOf(5, 3) = 3, a collection row, while position 1 stays 1,
     * the tip row.
     */
    override fun getItemViewType(position: Int): Int = minOf(position, TYPE_COLLECTION)

    /**
     * Only type 0, the Find a Chord row, reaches the else branch and gets the tool card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val li = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_TIP -> PlayingViewHolder(ListItemSecondaryBinding.inflate(li, parent, false))
            TYPE_TITLE -> TwoTextViewViewHolder(ListItemTwoTextViewBinding.inflate(li, parent, false))
            TYPE_COLLECTION -> RowViewHolder(ListItemNormalRowBinding.inflate(li, parent, false))
            else -> MainViewHolder(ListItemToolBinding.inflate(li, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        when (getItemViewType(position)) {
            TYPE_FIND -> (holder as MainViewHolder).apply {
                val text = context.getString(R.string.ft_string_landing_find_a_chord)
                // Sign-in state is read only when the row is bound, so the lock changes only after
                // the row is rebound.
                val loggedIn = FCAccountManager.getInstance(TunerApp.getContext()).isUserLoggedIn()
                binding.cardImage.setImageResource(R.drawable.card_find_a_chord)
                binding.cardText.text = text
                // The lock is only visual: the row still gets a click listener, and
                // onFindAChordClicked is called either way.
                setLocked(!loggedIn)
                binding.root.contentDescription = context.getString(
                    if (loggedIn) R.string.accessibility_button else R.string.accessibility_button_locked, text)
            }
            TYPE_TIP -> (holder as PlayingViewHolder).binding.apply {
                videoLayout.cardImage.setImageResource(R.drawable.card_play_chords)
                title.setText(R.string.ft_string_landing_chord_tip)
                subTitle.setText(R.string.ft_string_landing_chord_tip_subtitle)
            }
            TYPE_TITLE -> (holder as TwoTextViewViewHolder).binding.apply {
                title.setText(R.string.ft_string_landing_chord_collections)
                subTitle.setText(R.string.ft_string_landing_chord_collections_subtitle)
            }
            // For example, position 4 reads COLLECTIONS[1], ONE_FINGER_CHORDS, and shows its title
            // from ChordLibrary.
            TYPE_COLLECTION -> (holder as RowViewHolder).binding.text.setText(
                ChordLibrary.getTitleStringRes(COLLECTIONS[position - TYPE_COLLECTION]))
        }
        // Position 2 is the only title row, so its holder never carries a listener and tapping the
        // title does nothing.
        if (position != TYPE_TITLE) {
            holder.itemView.tag = position
            holder.itemView.setOnClickListener(this)
        }
    }

    override fun onClick(view: View) {
        // The else branch only sees positions 3 to 5, since the title row has no listener.
        when (val position = view.tag as Int) {
            TYPE_FIND -> listener.onFindAChordClicked()
            TYPE_TIP -> listener.onTipClicked()
            else -> listener.onChordCollectionClicked(COLLECTIONS[position - TYPE_COLLECTION])
        }
    }

    /**
     * 3 fixed rows plus 3 collections gives 6, so an extra id in COLLECTIONS adds a row on its
     * own.
     */
    override fun getItemCount(): Int = TYPE_COLLECTION + COLLECTIONS.size

    companion object {
        private const val TYPE_FIND = 0
        private const val TYPE_TIP = 1
        private const val TYPE_TITLE = 2
        private const val TYPE_COLLECTION = 3
        private val COLLECTIONS = intArrayOf(
            ChordLibrary.FIVE_EASY_CHORDS, ChordLibrary.ONE_FINGER_CHORDS, ChordLibrary.ESSENTIAL_BAR_CHORDS)
    }
}
