/*
 * A null list gives zero cells; otherwise every cell receives the whole list and shows only its
 * own index, both in its miniature diagram and in its label. setType chooses between chord short
 * names and scale full names but does not notify the adapter, so it has to be called before the
 * cells are bound.
 */
package com.valvanor.tuner.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.tuner.databinding.ListItemChordViewMiniatureBinding
import com.valvanor.tuner.view.ChordView

/**
 * Grid cells of a chord or scale collection: a miniature diagram and its name. A tap reports the
 * whole collection and the tapped index.
 */
class ChordAdapter(
    private val chords: List<ChordView.ChordViewModel>?,
    private val listener: ChordListener
) : RecyclerView.Adapter<ChordAdapter.ChordHolder>() {

    interface ChordListener {
        fun onChordClicked(viewModels: List<ChordView.ChordViewModel>, selectedIndex: Int)
    }

    class ChordHolder(val binding: ListItemChordViewMiniatureBinding) : RecyclerView.ViewHolder(binding.root)

    // 0 chords, 1 scales
    private var collectionType = 0

    /**
     * Only 0 means chords; any other value is treated as scales.
     */
    fun setType(type: Int) {
        collectionType = type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChordHolder {
        val binding = ListItemChordViewMiniatureBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.chordView.setIsMiniature(true)
        return ChordHolder(binding)
    }

    override fun onBindViewHolder(holder: ChordHolder, position: Int) {
        // With a null list this is not reached in practice, since getItemCount is then 0.
        val chords = chords ?: return
        val isChord = collectionType == 0
        holder.binding.chordView.setViewModels(chords, isChord)
        holder.binding.chordView.setCurrentChord(position, false)
        holder.binding.note.text = if (isChord) chords[position].shortName else chords[position].name
        // The position is captured when the cell is bound.
        holder.binding.root.setOnClickListener { listener.onChordClicked(chords, position) }
    }

    override fun getItemCount(): Int = chords?.size ?: 0
}
