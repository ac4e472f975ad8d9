/*
 * Builds a tuning list with a fixed layout: the custom-tunings header at position 0, the
 * add-tuning row at 1, custom tunings from 2, a second header, then the factory tunings.
 * getItemViewType derives each row's kind from the position and customTunings.size, and
 * onBindViewHolder and the position helpers undo the same offsets to reach list indexes. Each
 * change to the lists, the action mode or the enabled flag calls notifyDataSetChanged, so every
 * row is rebound. In action mode, factory rows, their header and the add row are dimmed, custom
 * rows show a selection mark, and no radio button is checked.
 */
package com.valvanor.tuner.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RadioButton
import androidx.annotation.IntDef
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.tuner.R
import com.valvanor.tuner.databinding.ListItemTuningAddBinding
import com.valvanor.tuner.databinding.ListItemTuningBinding
import com.valvanor.tuner.databinding.ListItemTuningHeaderBinding
import com.valvanor.tuner.mvp.StringTunings
import com.valvanor.tuner.mvp.view.SettingsView
import com.valvanor.tuner.utils.SettingsHelper
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class TuningsAdapter(
    var view: SettingsView,
    private val settingsHelper: SettingsHelper,
    private val listener: TuningAdapterListener,
    private val fromPro: Boolean
) :
    SelectableViewAdapter<RecyclerView.ViewHolder>() {

    /**
     * While true, the add row is disabled, custom rows show their selection marks and no radio
     * button is checked.
     */
    private var inActionMode: Boolean = false

    fun setInActionMode(inActionMode: Boolean) {
        this.inActionMode = inActionMode
        notifyDataSetChanged()
    }

    /**
     * Passed to the container of each tuning row as its enabled state.
     */
    private var enabledTuning = true
    fun setEnabled(enabled: Boolean) {
        enabledTuning = enabled
        notifyDataSetChanged()
    }

    /**
     * Setting either list shifts the positions of later rows, so the whole list is rebound.
     */
    var factoryTunings: List<StringTunings> = ArrayList()
        set(factoryTunings) {
            field = factoryTunings
            notifyDataSetChanged()
        }

    var customTunings: List<StringTunings> = ArrayList()
        set(customTunings) {
            field = customTunings
            notifyDataSetChanged()
        }

    /**
     * SOURCE retention makes this a lint check only. Its values are the companion constants.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(HEADER, ADD_TUNING, TUNING, CUSTOM_TUNING)
    annotation class ViewType

    override fun onCreateViewHolder(parent: ViewGroup, @ViewType viewType: Int):
            RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder: RecyclerView.ViewHolder
        // TUNING and CUSTOM_TUNING share one layout and holder class and differ only in how they
        // are bound.
        when (viewType) {
            HEADER -> {
                val headerBinding = ListItemTuningHeaderBinding.inflate(
                    inflater,
                    parent, false
                )
                holder = HeaderViewHolder(headerBinding)
            }
            ADD_TUNING -> {
                val addTuningBinding = ListItemTuningAddBinding.inflate(
                    inflater,
                    parent, false
                )
                holder = AddTuningViewHolder(addTuningBinding, listener)
            }
            else -> {
                val tuningBinding =
                    ListItemTuningBinding.inflate(inflater, parent, false)
                holder = TuningViewHolder(tuningBinding, listener)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getSection(position)) {
            HEADER -> {
                val headerVH = holder as HeaderViewHolder
                // Position 0 is the custom header. The only other header sits at
                // customTunings.size + 2.
                headerVH.setHeaderText(if (position == 0) "Custom Tunings" else "Tunings")

                // Only the factory header is dimmed in action mode. The custom header stays fully
                // opaque.
                if (position != 0) {
                    holder.itemView.alpha = if (!inActionMode) 1.0f else 0.5f
                }
            }
            ADD_TUNING -> {
                val tunerHeaderVH = holder as AddTuningViewHolder
                tunerHeaderVH.itemView.isEnabled = !inActionMode
                holder.itemView.alpha = if (!inActionMode) 1.0f else 0.5f
            }
            TUNING -> {
                if (factoryTunings.isEmpty()) return

                // Factory rows come after two headers, the add row and the custom rows: with 2
                // custom tunings, position 5 gives index 0.
                val factoryIndex = position - customTunings.size - 3

                val factoryVH = holder as TuningViewHolder

                factoryVH.setEnabled(enabledTuning)
                factoryVH.setTuning(factoryTunings[factoryIndex])
                factoryVH.setTuningName(factoryTunings[factoryIndex].tuning.name)
                factoryVH.setTuningNotes(factoryTunings[factoryIndex].notes)
                factoryVH.listIndex = factoryIndex


                val tuningId = settingsHelper!!.getCurrentTuningId()

                factoryVH.type = TUNING
                // The radio button is disabled while the view is chromatic. It is checked only for
                // the current tuning and only outside action mode.
                factoryVH.check.isEnabled = !view!!.isChromatic
                factoryVH.check.isChecked = !inActionMode && tuningId == factoryTunings[factoryIndex].tuning.id

                holder.itemView.alpha = if (!inActionMode) 1.0f else 0.5f
            }
            CUSTOM_TUNING -> {
                if (customTunings.isEmpty()) return
                val customVH = holder as TuningViewHolder
                // Selection state comes from the selectable base adapter by adapter position and
                // is shown through the flip animation.
                if (inActionMode)
                    customVH.animateMultiCheck(isSelectedAtPosition(holder.getAdapterPosition()))

                customVH.setEnabled(enabledTuning)
                // Unlike factory rows, listIndex here is the adapter position, so onItemClicked
                // receives it unconverted. getListPosition subtracts 2.
                customVH.listIndex = position
                // Custom tunings start after the header and the add row, so position 2 maps to
                // index 0.
                val tunings = customTunings[position - 2]
                customVH.setTuning(tunings)
                customVH.setTuningName(tunings.tuning.name)
                customVH.setTuningNotes(tunings.notes)

                val tuningId = settingsHelper!!.getCurrentTuningId()

                customVH.type = CUSTOM_TUNING
                customVH.check.isEnabled = !view!!.isChromatic
                customVH.multiCheck.visibility = if (inActionMode) View.VISIBLE else View.GONE
                customVH.check.isChecked = !inActionMode && tuningId == tunings.tuning.id
            }
        }
    }

    @ViewType
    private fun getSection(position: Int): Int {
        return getItemViewType(position)
    }

    @ViewType
    override fun getItemViewType(position: Int): Int {
        return when {
            // With 2 custom and 4 factory tunings: 0 is a header, 1 the add row, 2 and 3 custom, 4
            // a header, and 5 to 8 factory, 9 rows in all.
            position == 0 || position == customTunings.size + 2 -> HEADER
            position == 1 -> ADD_TUNING
            position >= 2 && position < customTunings.size + 2 -> CUSTOM_TUNING
            else -> TUNING
        }
    }

    override fun getItemCount(): Int {
        // 2 for two separate headers and another one is for the add tuning
        return factoryTunings.size + customTunings.size + 3
    }

    /**
     * Turns an adapter position into a list index for the given type. Any other type gives 0.
     */
    fun getListPosition(position: Int, @ViewType type: Int): Int {
        return when (type) {
            TUNING -> position - customTunings.size - 3
            CUSTOM_TUNING -> position - 2
            else -> 0
        }
    }

    /**
     * Takes an adapter position, not a list index.
     */
    fun getCustomTuningAtPosition(position: Int): StringTunings {
        return customTunings[position - 2]
    }

    val customTuningCount: Int
        get() = customTunings.size

    /**
     * Serves both factory and custom rows. Its type and listIndex are set at bind time and sent
     * back with the tuning on click.
     */
    class TuningViewHolder(
        private val binding: ListItemTuningBinding,
        private val listener: TuningAdapterListener
    ) :
        RecyclerView.ViewHolder(binding.root),
        View.OnClickListener,
        View.OnLongClickListener,
        Animation.AnimationListener {
        private lateinit var tuning: StringTunings

        @ViewType
        var type = TUNING
        var listIndex = -1

        init {
            // Because the radio button isn't clickable, taps reach the row's own click listener.
            binding.tuningCheck.isClickable = false
            binding.root.setOnClickListener(this)
            binding.root.setOnLongClickListener(this)
        }

        fun setEnabled(enabledTuning: Boolean) {
            binding.container.isEnabled = enabledTuning
        }

        fun setTuningName(name: String) {
            binding.tuningName.text = name
        }

        fun setTuning(tuning: StringTunings) {
            this.tuning = tuning
        }

        fun setTuningNotes(notes: String) {
            binding.tuningNotes.text = notes
        }

        val check: RadioButton
            get() = binding.tuningCheck

        val multiCheck: ImageView
            get() = binding.tuningMultiCheck

        /**
         * The wanted selected state is stored as the tag and applied in onAnimationStart, so the
         * mark changes as the flip begins.
         */
        fun animateMultiCheck(isChecked: Boolean) {
            val flipAnim = AnimationUtils.loadAnimation(
                binding.tuningMultiCheck.context,
                R.anim.flip_up
            )
            binding.tuningMultiCheck.setTag(isChecked)
            flipAnim.setAnimationListener(this)
            binding.tuningMultiCheck.startAnimation(flipAnim)
        }

        override fun onClick(view: View) {
            listener.onItemClicked(type, listIndex, tuning)
        }

        /**
         * Only custom rows handle a long press, sending the adapter position. Other rows return
         * false, so the press isn't consumed.
         */
        override fun onLongClick(view: View): Boolean {
            return if (type == CUSTOM_TUNING) {
                listener.onItemLongClicked(type, adapterPosition, tuning)
            } else false
        }

        override fun onAnimationStart(animation: Animation) {
            val change = binding.tuningMultiCheck.tag as Boolean
            binding.tuningMultiCheck.isSelected = change
        }

        override fun onAnimationEnd(animation: Animation) {}
        override fun onAnimationRepeat(animation: Animation) {}
    }


    inner class HeaderViewHolder(private val binding: ListItemTuningHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun setHeaderText(headerText: String) {
            binding.tuningHeader.text = headerText
            // Marks the header as an accessibility heading each time its text is set.
            ViewCompat.setAccessibilityHeading(this.binding.root, true)
        }


    }

    inner class AddTuningViewHolder(
        addTuningBinding: ListItemTuningAddBinding,
        listener: TuningAdapterListener
    ) :
        RecyclerView.ViewHolder(addTuningBinding.root) {

        init {
            // In action mode the row is disabled, which keeps this click from firing.
            addTuningBinding.root.setOnClickListener { listener.onCreateTuningClicked() }
        }
    }

    companion object {
        /**
         * These values are both the view types from getItemViewType and the types passed to the
         * listener.
         */
        const val HEADER = 0
        const val ADD_TUNING = 1
        const val TUNING = 2
        const val CUSTOM_TUNING = 3
    }

    /**
     * The position is a factoryTunings index for factory rows and an adapter position for custom
     * rows.
     */
    interface TuningAdapterListener {
        fun onItemClicked(@ViewType tuningType: Int, position: Int, tuning: StringTunings)
        fun onItemLongClicked(@ViewType tuningType: Int, position: Int, tuning: StringTunings): Boolean
        fun onCreateTuningClicked()
    }
}
