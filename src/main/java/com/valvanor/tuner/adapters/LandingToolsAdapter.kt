/*
 * Shows a fixed five-row tools section of the landing page: a subhead followed by chord, scale,
 * rhythm and metronome cards. Each card's lock state and accessibility label are worked out at
 * bind time from the account manager's login flag. Its padding depends on whether the device is a
 * tablet in landscape. Cards route their clicks back to the adapter itself, which reads the
 * position stored in the view's tag and forwards it to the matching OnItemClickListener method.
 */
package com.valvanor.tuner.adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.adapters.viewholder.HomeMainViewHolder
import com.valvanor.tuner.adapters.viewholder.SubheadViewHolder
import com.valvanor.tuner.databinding.ListItemHomeToolBinding
import com.valvanor.tuner.databinding.ListItemSubheadBinding

/**
 * isInLandscapeMode is only taken from the constructor, so card padding follows the orientation
 * the adapter was built for.
 */
class LandingToolsAdapter(private val context: Context, private val isInLandscapeMode: Boolean, private val listener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    View.OnClickListener {
    interface OnItemClickListener {
        fun onChordsClicked()
        fun onScalesClicked()
        fun onRhythmClicked()
        fun onMetronomeClicked()
    }

    /**
     * Read once from a boolean resource; together with isInLandscapeMode it chooses between the
     * tablet-landscape and default padding sets in onBindViewHolder.
     */
    private val isTablet = context.resources.getBoolean(R.bool.isTablet)
    /**
     * These pixel sizes are computed once at construction from the context's display metrics; see
     * convertDpToPx for the rounding.
     */
    private val padding4: Int = convertDpToPx(4)
    private val padding8: Int = convertDpToPx(8)
    private val padding12: Int = convertDpToPx(12)
    private val padding20: Int = convertDpToPx(20)
    /**
     * Both edges read the same dimension resource, so in the default layout every card has equal
     * outer left and right padding.
     */
    private val leftPadding: Int = context.resources.getDimensionPixelSize(R.dimen.landing_home_page_card_horizontal_margin)
    private val rightPadding: Int = context.resources.getDimensionPixelSize(R.dimen.landing_home_page_card_horizontal_margin)
    /**
     * Position 0 gets the subhead layout, and the four card types share one tool card layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_TUNE_PLUS_SUBHEAD) {
            val binding = ListItemSubheadBinding.inflate(inflater, parent, false)
            return SubheadViewHolder(binding)
        } else {
            val binding = ListItemHomeToolBinding.inflate(inflater, parent, false)
            return HomeMainViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Declared once and assigned in exactly one branch of the when, which Kotlin allows for a
        // val.
        val handle: HomeMainViewHolder

        when (getItemViewType(position)) {
            TYPE_TUNE_PLUS_SUBHEAD -> (holder as SubheadViewHolder).binding.subheadTv.setText(R.string.ft_string_landing_tune_plus)
            TYPE_CHORDS -> {
                handle = (holder as HomeMainViewHolder)
                // Login state is read on every bind and not cached, so a change only reaches a
                // card when that card is bound again.
                val isLoggedIn = FCAccountManager.getInstance(TunerApp.getContext()).isUserLoggedIn
                val cardTitlePrefix = holder.itemView.context.getString(R.string.ft_string_landing_chords)
                // The title is wrapped in one of two format strings, the locked one when no user
                // is logged in, and the result becomes the root's content description below.
                val label = if (isLoggedIn) {
                    holder.itemView.context.getString(R.string.accessibility_button, cardTitlePrefix)
                } else {
                    holder.itemView.context.getString(R.string.accessibility_button_locked, cardTitlePrefix)
                }
                // In tablet landscape, chords narrows its right padding to 4dp and scales narrows
                // its left; rhythm and metronome repeat this pattern. Outside that mode, every
                // card uses leftPadding and rightPadding.
                if (isTablet && isInLandscapeMode) {
                    handle.binding.itemLayout.setPadding(leftPadding, padding8, padding4, padding12)
                } else {
                    handle.binding.itemLayout.setPadding(leftPadding, padding8, rightPadding, padding12)
                }
                handle.binding.cardImage.setImageResource(R.drawable.card_chords_small)
                handle.binding.cardText.text = cardTitlePrefix
                // Receives the inverse of the login flag, so the card shows as locked for
                // logged-out users; the click listener below is set in both cases.
                handle.setLocked(!isLoggedIn)
                handle.binding.root.contentDescription = label
                // The tag stores the position, which onClick reads back; this works because
                // positions 1 to 4 equal the TYPE_ constants of their cards.
                handle.binding.root.tag = position
                handle.binding.root.setOnClickListener(this)
            }
            TYPE_SCALES -> {
                handle = (holder as HomeMainViewHolder)
                val isLoggedIn = FCAccountManager.getInstance(TunerApp.getContext()).isUserLoggedIn
                val cardTitlePrefix = holder.itemView.context.getString(R.string.ft_string_landing_scales)
                val label = if (isLoggedIn) {
                    holder.itemView.context.getString(R.string.accessibility_button, cardTitlePrefix)
                } else {
                    holder.itemView.context.getString(R.string.accessibility_button_locked, cardTitlePrefix)
                }
                if (isTablet && isInLandscapeMode) {
                    // In tablet landscape scales keeps the 8dp top padding that chords uses, while
                    // outside it only chords has top padding and scales starts at 0.
                    handle.binding.itemLayout.setPadding(padding4, padding8, rightPadding, padding12)
                } else {
                    handle.binding.itemLayout.setPadding(leftPadding, 0, rightPadding, padding12)
                }
                handle.binding.cardImage.setImageResource(R.drawable.card_scales_small)
                handle.binding.cardText.text = cardTitlePrefix
                handle.setLocked(!isLoggedIn)
                handle.binding.root.contentDescription = label
                handle.binding.root.tag = position
                handle.binding.root.setOnClickListener(this)
            }
            TYPE_RHYTHM -> {
                handle = (holder as HomeMainViewHolder)
                val isLoggedIn = FCAccountManager.getInstance(TunerApp.getContext()).isUserLoggedIn
                val cardTitlePrefix = holder.itemView.context.getString(R.string.ft_string_landing_rhythm)
                val label = if (isLoggedIn) {
                    holder.itemView.context.getString(R.string.accessibility_button, cardTitlePrefix)
                } else {
                    holder.itemView.context.getString(R.string.accessibility_button_locked, cardTitlePrefix)
                }
                if (isTablet && isInLandscapeMode) {
                    // Rhythm and metronome have no top padding in either mode; every card keeps
                    // 12dp bottom padding.
                    handle.binding.itemLayout.setPadding(leftPadding, 0, padding4, padding12)
                } else {
                    handle.binding.itemLayout.setPadding(leftPadding, 0, rightPadding, padding12)
                }
                handle.binding.cardImage.setImageResource(R.drawable.card_rhythm_small)
                handle.binding.cardText.text = cardTitlePrefix
                handle.setLocked(!isLoggedIn)
                handle.binding.root.contentDescription = label
                handle.binding.root.tag = position
                handle.binding.root.setOnClickListener(this)
            }
            TYPE_METRONOME -> {
                handle = (holder as HomeMainViewHolder)
                val isLoggedIn = FCAccountManager.getInstance(TunerApp.getContext()).isUserLoggedIn
                val cardTitlePrefix = holder.itemView.context.getString(R.string.ft_string_landing_rhythm_metronome)
                val label = if (isLoggedIn) {
                    holder.itemView.context.getString(R.string.accessibility_button, cardTitlePrefix)
                } else {
                    holder.itemView.context.getString(R.string.accessibility_button_locked, cardTitlePrefix)
                }
                if (isTablet && isInLandscapeMode) {
                    handle.binding.itemLayout.setPadding(padding4, 0, rightPadding, padding12)
                } else {
                    handle.binding.itemLayout.setPadding(leftPadding, 0, rightPadding, padding12)
                }
                handle.binding.cardImage.setImageResource(R.drawable.card_metronome_small)
                handle.binding.cardText.text = cardTitlePrefix
                handle.setLocked(!isLoggedIn)
                handle.binding.root.contentDescription = label
                handle.binding.root.tag = position
                handle.binding.root.setOnClickListener(this)
            }
        }
    }

    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> TYPE_TUNE_PLUS_SUBHEAD
        1 -> TYPE_CHORDS
        2 -> TYPE_SCALES
        3 -> TYPE_RHYTHM
        4 -> TYPE_METRONOME
        else -> super.getItemViewType(position)
    }

    override fun getItemCount(): Int = TOTAL_ITEMS

    /**
     * Casts the tag set in onBindViewHolder back to Int and dispatches on it, e.g. the rhythm card
     * at position 3 has tag 3, matches TYPE_RHYTHM and calls onRhythmClicked; a tag matching no
     * branch is ignored.
     */
    override fun onClick(view: View) {
        when (view.tag as Int) {
            TYPE_CHORDS -> listener.onChordsClicked()
            TYPE_SCALES -> listener.onScalesClicked()
            TYPE_RHYTHM -> listener.onRhythmClicked()
            TYPE_METRONOME -> listener.onMetronomeClicked()
        }

    }

    companion object {
        /**
         * Counts the subhead plus four cards, the five positions mapped in getItemViewType.
         */
        private const val TOTAL_ITEMS = 5
        private const val TYPE_TUNE_PLUS_SUBHEAD = 0
        private const val TYPE_CHORDS = 1
        private const val TYPE_SCALES = 2
        private const val TYPE_RHYTHM = 3
        private const val TYPE_METRONOME = 4
    }

    /**
     * Convert Dp to Pixel
     */
    private fun convertDpToPx(dp: Int): Int {
        val r = context.resources
        // applyDimension multiplies dp by the display density and toInt truncates the float, e.g.
        // 4dp at density 2.625 gives 10.5, stored as 10.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                r.displayMetrics
        ).toInt()
    }
}
