/*
 * Builds a fixed nine-row tuner landing list: a subhead, three tool cards (auto, manual, pro), a
 * help card, a title row and three tip rows. Each position 0..8 has its own view type, so
 * getItemViewType, onCreateViewHolder and onBindViewHolder share one row order, and RecyclerView
 * never reuses one row's holder for another. Clickable rows store their position as the view tag
 * and use the adapter itself as click listener. onClick reads the tag back and, because position
 * equals type constant, passes it to the matching OnItemClickListener callback.
 */
package com.valvanor.tuner.adapters

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.adapters.viewholder.HomeMainViewHolder
import com.valvanor.tuner.adapters.viewholder.PlayingViewHolder
import com.valvanor.tuner.adapters.viewholder.RowViewHolder
import com.valvanor.tuner.adapters.viewholder.SubheadViewHolder
import com.valvanor.tuner.adapters.viewholder.TwoTextViewViewHolder
import com.valvanor.tuner.databinding.ListItemHomeToolBinding
import com.valvanor.tuner.databinding.ListItemNormalRowBinding
import com.valvanor.tuner.databinding.ListItemSecondaryBinding
import com.valvanor.tuner.databinding.ListItemSubheadBinding
import com.valvanor.tuner.databinding.ListItemTwoTextViewBinding

/**
 * The context is used only for resource lookups made once at construction: dp conversions, the
 * card margin dimension and the tablet flag.
 */
class LandingHomeAdapter(
    private val context: Context,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    interface OnItemClickListener {
        fun onAutoClicked()
        fun onVideoClicked()
        fun onProTunerClicked()
        fun onManualClicked()
        /**
         * Receives the tapped row's position (6, 7 or 8) rather than a separate tip index.
         */
        fun onTuneTipClicked(position: Int)
    }

    companion object {
        /**
         * Must equal the number of type constants, since each position is its own type. A new row
         * needs a constant, a getItemViewType case, create and bind branches, and a higher count.
         */
        private const val TOTAL_ITEMS = 9
        private const val TYPE_TUNER_SUBHEAD = 0
        private const val TYPE_AUTO = 1
        private const val TYPE_MANUAL = 2
        private const val TYPE_PRO = 3
        private const val TYPE_HELP = 4
        private const val TYPE_TITLE = 5
        private const val TYPE_UKULELE_TUNE = 6
        private const val TYPE_INTERMEDIATE_TIP = 7
        private const val TYPE_FENDER_TUNE = 8
    }

    /**
     * Pixel sizes are computed once, when the adapter is built, with the density at that moment;
     * at density 2.0 padding12 is 24px, and at 1.5 padding4 is 6px.
     */
    private val padding4 = convertDpToPx(4)
    private val padding8 = convertDpToPx(8)
    private val padding12 = convertDpToPx(12)
    private val padding16 = convertDpToPx(16)
    /**
     * Both sides read the same dimension, so phone cards get even side margins; the tablet
     * branches swap one side for padding4 on the manual and pro cards.
     */
    private val leftPadding = context.resources.getDimensionPixelSize(R.dimen.landing_home_page_card_horizontal_margin)
    private val rightPadding = context.resources.getDimensionPixelSize(R.dimen.landing_home_page_card_horizontal_margin)

    private val isTablet = context.resources.getBoolean(R.bool.isTablet)

    /**
     * Positions 0..8 map to the type of the same number; any other position falls to the base
     * implementation, which returns 0, the subhead type.
     */
    override fun getItemViewType(position: Int): Int {
        when (position) {
            0 -> return TYPE_TUNER_SUBHEAD
            1 -> return TYPE_AUTO
            2 -> return TYPE_MANUAL
            3 -> return TYPE_PRO
            4 -> return TYPE_HELP
            5 -> return TYPE_TITLE
            6 -> return TYPE_UKULELE_TUNE
            7 -> return TYPE_INTERMEDIATE_TIP
            8 -> return TYPE_FENDER_TUNE
        }
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val li = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_TUNER_SUBHEAD -> SubheadViewHolder(ListItemSubheadBinding.inflate(li, parent, false))
            // The three tool cards share a layout and holder class but keep separate view types,
            // so the auto card's replaced layout params and each card's paddings never carry over
            // to another tool row.
            TYPE_MANUAL, TYPE_AUTO, TYPE_PRO -> HomeMainViewHolder(ListItemHomeToolBinding.inflate(li, parent, false))
            TYPE_HELP -> PlayingViewHolder(ListItemSecondaryBinding.inflate(li, parent, false))
            TYPE_TITLE -> TwoTextViewViewHolder(ListItemTwoTextViewBinding.inflate(li, parent, false))
            TYPE_UKULELE_TUNE, TYPE_INTERMEDIATE_TIP, TYPE_FENDER_TUNE -> RowViewHolder(ListItemNormalRowBinding.inflate(li, parent, false))
            else -> HomeMainViewHolder(ListItemHomeToolBinding.inflate(li, parent, false))
        }
    }

    /**
     * Each cast relies on onCreateViewHolder having built that holder class for the same type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(getItemViewType(position)) {
            TYPE_TUNER_SUBHEAD -> {
                val subheadHolder = holder as SubheadViewHolder
                subheadHolder.binding.subheadTv.setText(R.string.ft_string_landing_tuner)
            }
            TYPE_AUTO -> {
                val autoHolder = holder as HomeMainViewHolder
                val text = holder.itemView.context.getString(R.string.ft_string_landing_tune_auto_tuner)
                val accessibilityText = holder.itemView.context.getString(R.string.accessibility_button, text)
                if (isTablet) {
                    autoHolder.binding.itemLayout.setPadding(leftPadding, 0, rightPadding, padding12)
                } else {
                    autoHolder.binding.itemLayout.setPadding(leftPadding, padding8, rightPadding, padding12)
                }
                autoHolder.binding.cardImage.setImageResource(R.drawable.card_auto_tune)
                // Only the auto card pins its text to the top with a 16dp margin; fresh params are
                // built on each bind.
                val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT)
                lp.gravity = Gravity.TOP
                lp.topMargin = padding16
                autoHolder.binding.cardText.layoutParams = lp
                autoHolder.binding.cardText.text = text
                autoHolder.setLocked(false)
                autoHolder.binding.root.contentDescription = accessibilityText
                // onClick compares this position with the type constants; position 1 equals
                // TYPE_AUTO.
                autoHolder.binding.root.tag = position
                autoHolder.binding.root.setOnClickListener(this)
            }
            TYPE_MANUAL -> {
                val manualHolder = holder as HomeMainViewHolder
                val text = holder.itemView.context.getString(R.string.ft_string_landing_tune_manual_tuner)
                val accessibilityText = holder.itemView.context.getString(R.string.accessibility_button, text)
                if (isTablet) {
                    // On tablets the manual card's right side becomes 4dp, and the pro card does
                    // the same on its left side.
                    manualHolder.binding.itemLayout.setPadding(leftPadding, 0, padding4, padding12)
                } else {
                    manualHolder.binding.itemLayout.setPadding(leftPadding, 0, rightPadding, padding12)
                }
                manualHolder.binding.cardImage.setImageResource(R.drawable.card_manual_tune)
                manualHolder.binding.cardText.text = text
                manualHolder.setLocked(false)
                manualHolder.binding.root.contentDescription = accessibilityText
                manualHolder.binding.root.tag = position
                manualHolder.binding.root.setOnClickListener(this)
            }
            TYPE_PRO -> {
                val proHolder = holder as HomeMainViewHolder
                // Login state is read at bind time, so the lock and its spoken label change only
                // when this row is bound again.
                val isLoggedIn = FCAccountManager.getInstance(TunerApp.getApplication()).isUserLoggedIn()
                val text = holder.itemView.context.getString(R.string.ft_string_landing_tune_pro)
                val accessibilityText = if (isLoggedIn) {
                    holder.itemView.context.getString(R.string.accessibility_button, text)
                } else {
                    holder.itemView.context.getString(R.string.accessibility_button_locked, text)
                }
                if (isTablet) {
                    proHolder.binding.itemLayout.setPadding(padding4, 0, rightPadding, padding12)
                } else {
                    proHolder.binding.itemLayout.setPadding(leftPadding, 0, rightPadding, padding12)
                }
                proHolder.binding.cardImage.setImageResource(R.drawable.card_pro_tune)
                proHolder.binding.cardText.text = text
                proHolder.setLocked(!isLoggedIn)
                proHolder.binding.root.contentDescription = accessibilityText
                proHolder.binding.root.tag = position
                proHolder.binding.root.setOnClickListener(this)
            }
            TYPE_HELP -> {
                val videoHolder = holder as PlayingViewHolder
                videoHolder.binding.videoLayout.cardImage.setImageResource(R.drawable.tune_landing_tune_collection)
                videoHolder.binding.title.setText(R.string.ft_string_landing_tune_need_help)
                videoHolder.binding.subTitle.setText(R.string.ft_string_landing_tune_step_by_step)
                videoHolder.binding.root.tag = position
                videoHolder.binding.root.setOnClickListener(this)
            }
            TYPE_TITLE -> {
                // Change title view.
                val titleHolder = holder as TwoTextViewViewHolder
                titleHolder.binding.title.setText(R.string.ft_string_landing_more_tips)
                // Nothing here shows the subtitle again, which holds because this holder only ever
                // serves TYPE_TITLE.
                titleHolder.binding.subTitle.visibility = View.GONE
            }
            TYPE_UKULELE_TUNE -> {
                val rowHolder = holder as RowViewHolder
                rowHolder.binding.text.setText(R.string.ft_string_landing_ukulele_tune)
                rowHolder.binding.root.tag = position
                rowHolder.binding.root.setOnClickListener(this)
            }
            TYPE_INTERMEDIATE_TIP -> {
                val rowHolder = holder as RowViewHolder
                rowHolder.binding.text.setText(R.string.ft_string_landing_intermediate_tip)
                rowHolder.binding.root.tag = position
                rowHolder.binding.root.setOnClickListener(this)
            }
            TYPE_FENDER_TUNE -> {
                val rowHolder = holder as RowViewHolder
                rowHolder.binding.text.setText(R.string.ft_string_landing_using_tune)
                rowHolder.binding.root.tag = position
                rowHolder.binding.root.setOnClickListener(this)
            }
        }
    }

    /**
     * The cast needs an Int tag, which every bind branch that registers this listener sets. For
     * example, the intermediate tip row gives key 7, equal to TYPE_INTERMEDIATE_TIP, so
     * onTuneTipClicked(7) runs. The subhead and title rows register no listener.
     */
    override fun onClick(view: View) {
        val key: Int = view.tag as Int
        when(key) {
            TYPE_AUTO -> listener.onAutoClicked()
            TYPE_HELP -> listener.onVideoClicked()
            TYPE_PRO -> listener.onProTunerClicked()
            TYPE_MANUAL -> listener.onManualClicked()
            TYPE_UKULELE_TUNE, TYPE_INTERMEDIATE_TIP, TYPE_FENDER_TUNE -> listener.onTuneTipClicked(key)
        }
    }

    /**
     * Scales by the display density and truncates toward zero; 4dp at density 1.33 gives 5.32,
     * stored as 5.
     */
    private fun convertDpToPx(dp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
    }

    override fun getItemCount(): Int {
        return TOTAL_ITEMS
    }
}
