/*
 * Shows a fixed landing page of twelve rows built from a list of feature entries: a banner at the
 * top, five header-and-rail pairs, and a play card at the end. submitList replaces the backing
 * list and triggers a full rebind. Row layout is set by position alone, and the first five entries
 * are read by index to fill the five headers and the five rails. Clicks go to the single
 * OnItemClickedListener given at construction, either directly from the banner and play card or
 * through the nested SongRailsAdapter that each rail owns.
 */
package com.valvanor.tuner.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.valvanor.tuner.databinding.ListItemDividerBinding
import com.valvanor.tuner.databinding.ListItemPlayAdBannerBinding
import com.valvanor.tuner.databinding.ListItemPlayInfoBinding
import com.valvanor.tuner.databinding.ListItemSongRailsBinding
import com.valvanor.tuner.databinding.ListItemSongRailsHeaderBinding
import com.valvanor.tuner.mvp.model.FeatureList
import com.valvanor.tuner.mvp.model.Lesson

class LandingSongsAdapter(context: Context, clickListener: OnItemClickedListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks for the tappable parts of the page; the same instance is also passed to every
     * rail's SongRailsAdapter.
     */
    interface OnItemClickedListener {
        /**
         * @param lesson the lesson that was clicked; will not be null
         */
        fun onLessonClicked(lesson: Lesson)
        fun onDownloadNowClicked()
        fun onBannerAdClicked()
        fun onVideoTipClicked()
    }

    private val listener: OnItemClickedListener
    /**
     * Holds a copy of the submitted entries; only indices 0 to 4 are read, so extra entries are
     * kept but never shown.
     */
    private val mainList: ArrayList<FeatureList>

    init {
        listener = clickListener
        mainList = ArrayList()
    }

    /**
     * Copies the entries into mainList so later changes to the caller's list do not show up here,
     * then rebinds every row with notifyDataSetChanged; passing fewer than five entries empties
     * the page.
     */
    fun submitList(list: List<FeatureList>) {
        mainList.clear()
        mainList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Each type here must produce the holder class that onBindViewHolder casts to for the same
     * type, otherwise the cast there throws ClassCastException.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        when (viewType) {
            TYPE_BANNER -> {
                val binding =
                    ListItemPlayAdBannerBinding.inflate(inflater, parent, false)
                return BannerViewHolder(binding)
            }
            TYPE_SONG_RAILS_HEADER -> {
                val binding =
                    ListItemSongRailsHeaderBinding.inflate(inflater, parent, false)
                return SectionHeaderViewHolder(binding)
            }
            TYPE_SONG_RAILS -> {
                val binding =
                    ListItemSongRailsBinding.inflate(inflater, parent, false)
                return SongRailsViewHolder(binding)
            }
            TYPE_PLAY_CARD -> {
                val binding =
                    ListItemPlayInfoBinding.inflate(inflater, parent, false)
                return PlayCardViewHolder(binding)
            }
            else -> {
                val binding =
                    ListItemDividerBinding.inflate(inflater, parent, false)
                return DividerViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_BANNER -> {
                (holder as BannerViewHolder).bindView(listener)
            }
            TYPE_SONG_RAILS_HEADER -> {
                // The header at position p shows entry (p - 1) / 2, e.g. position 7 gives (7 - 1)
                // / 2 = 3, so mainList[3].title; the last header reads index 4, hence the
                // five-entry minimum.
                val title = when (position) {
                    1 -> {
                        mainList[0].title
                    }
                    3 -> {
                        mainList[1].title
                    }
                    5 -> {
                        mainList[2].title
                    }
                    7 -> {
                        mainList[3].title
                    }
                    9 -> {
                        mainList[4].title
                    }
                    else -> {
                        mainList[0].title
                    }
                }
                (holder as SectionHeaderViewHolder).bindView(title)
            }
            TYPE_SONG_RAILS -> {
                // The rail at position p shows entry p / 2 - 1, directly under its header:
                // position 2 falls to the else branch and gives mainList[0], and position 8 gives
                // 8 / 2 - 1 = 3.
                val item = when (position) {
                    4 -> {
                        mainList[1].lessons
                    }
                    6 -> {
                        mainList[2].lessons
                    }
                    8 -> {
                        mainList[3].lessons
                    }
                    10 -> {
                        mainList[4].lessons
                    }
                    else -> {
                        mainList[0].lessons
                    }
                }
                (holder as SongRailsViewHolder).bindView(item)
            }
            TYPE_PLAY_CARD -> {
                (holder as PlayCardViewHolder).bindView(listener)
            }
        }
    }

    /**
     * The type depends only on position, never on mainList; the count is zero until the list
     * holds the five entries that the headers and rails read.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                TYPE_BANNER
            }
            1, 3, 5, 7, 9 -> {
                TYPE_SONG_RAILS_HEADER
            }
            2, 4, 6, 8, 10 -> {
                TYPE_SONG_RAILS
            }
            11 -> {
                TYPE_PLAY_CARD
            }
            else -> super.getItemViewType(position)
        }
    }

    /**
     * From five entries on, the count is fixed at TOTAL_ITEMS whatever the list size, so entries
     * past index 4 add no rows.
     */
    override fun getItemCount(): Int {
        return if (mainList.size < 5) 0 else TOTAL_ITEMS
    }

    /**
     * Inner so it can reach the adapter's listener. Each holder builds one SongRailsAdapter in
     * init and keeps it, so rebinding a recycled holder only swaps the lessons instead of creating
     * a new nested adapter.
     */
    private inner class SongRailsViewHolder(
        private val binding: ListItemSongRailsBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        private val songRailsAdapter: SongRailsAdapter

        init {
            songRailsAdapter = SongRailsAdapter(
                itemView.context,
                ArrayList(),
                listener
            )
            binding.innerRecyclerView.adapter = songRailsAdapter
        }

        fun bindView(lessons: List<Lesson>) {
            songRailsAdapter.updateLessons(lessons)
        }
    }

    /**
     * The click listener is set again on every bind and forwards to the listener passed in, which
     * is the adapter's own.
     */
    private inner class BannerViewHolder(
        private val binding: ListItemPlayAdBannerBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindView(listener: OnItemClickedListener) {
            binding.root.setOnClickListener(View.OnClickListener {
                listener.onBannerAdClicked()
            })
        }
    }

    /**
     * The card has two separate click targets: the video area reports onVideoTipClicked and the
     * download button reports onDownloadNowClicked.
     */
    private inner class PlayCardViewHolder(
        private val binding: ListItemPlayInfoBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bindView(listener: OnItemClickedListener) {
            binding.videoLayout.setOnClickListener(View.OnClickListener {
                listener.onVideoTipClicked()
            })
            binding.downloadButton.setOnClickListener(View.OnClickListener {
                listener.onDownloadNowClicked()
            })
        }
    }

    /**
     * Not inner because it needs nothing from the adapter; marking the root as an accessibility
     * heading lets screen readers move between sections.
     */
    private class SectionHeaderViewHolder(
        private val binding: ListItemSongRailsHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bindView(title: String) {
            binding.title.text = title
            ViewCompat.setAccessibilityHeading(binding.root, true)
        }
    }

    private class DividerViewHolder(binding: ListItemDividerBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Equals 1 banner + 5 headers + 5 rails + 1 play card, matching positions 0 to 11 in
         * getItemViewType.
         */
        private const val TOTAL_ITEMS = 12
        private const val TYPE_BANNER = 0
        private const val TYPE_SONG_RAILS_HEADER = 1
        private const val TYPE_SONG_RAILS = 2
        private const val TYPE_PLAY_CARD = 3
    }
}
