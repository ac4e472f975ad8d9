package com.valvanor.tuner.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.tuner.R
import com.valvanor.tuner.databinding.ListItemPatternCategoryBinding
import com.valvanor.tuner.databinding.ListItemPatternSubcategoryBinding
import com.valvanor.tuner.utils.AccessibilityHelper
import com.valvanor.tuner.utils.AccessibilityLabel

/**
 * Custom [RecyclerView.Adapter] used to display metronome patterns.
 */
class MetronomePatternAdapter(
  /**
   * List of [Item] to display
   */
  var items: List<Item>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
  View.OnClickListener {
  /**
   * Listener interface to handle pattern selection and control button clicks
   */
  interface OnPatternClickListener {
    /**
     * Called when a pattern is selected
     *
     * @param patternName Name of the clicked pattern row to display in UI
     * @param category    Pattern category index
     * @param subCategory Pattern sub category index
     */
    fun onPatternClicked(
      patternName: String,
      category: Int,
      subCategory: Int
    )

    /**
     * Called when the control button is clicked
     */
    fun onControlClicked()

    /**
     * Called when a category header is clicked to expand or collapse it
     *
     * @param category Pattern category index
     */
    fun onCategoryHeaderClicked(category: Int)
  }

  /**
   * Model representing each item in RecyclerView
   */
  data class Item(
          /**
           * Item display name
           */
           val name: String,
          /**
           * True for category header, false for pattern items
           */
           val isHeader: Boolean,
          /**
           * Category level index
           */
           val categoryIndex: Int,
          /**
           * Subcategory index
           */
           val subCategoryIndex: Int,
          /**
           * True if the item is visible
           */
           var isVisible: Boolean = false
  )

  /**
   * Flattened list for use with RecyclerView
   */
  private lateinit var logicalItems: ArrayList<Item>

  /**
   * Hashmap for whether a given category is expanded / collapsed
   */
  private val expandableState = hashMapOf<Int, Boolean>()

  /**
   * Reference to the selected listener
   */
  lateinit var listener: OnPatternClickListener


  /**
   * Converts [items] to [logicalItems]
   * Headers are always included, pattern rows only when their category is expanded
   */
  private fun buildLogicalList() {
    // Rebuilt from scratch each time and keeps the order of items, so headers and rows stay in
    // their given sequence.
    logicalItems = ArrayList()
    for (i in items.indices) {
      when {
        items[i].isHeader -> {
          logicalItems.add(items[i])
        }
        // Every row's categoryIndex needs an entry in expandableState, which only headers (in
        // init) or setExpandableState create; without one the !! throws.
        expandableState[items[i].categoryIndex]!! -> logicalItems.add(items[i])
      }
    }
  }

  /**
   * Currently selected position in list
   */
  private var selectedIndex = -1


  /**
   * Category of the selected Pattern
   */
  private var selectedCategory = -1

  /**
   * Subcategory of the selected Pattern
   */
  private var selectedSubCategory = -1

  /**
   * Sets the currently selected pattern
   *
   * @param category    Category index
   * @param subCategory Subcategory index
   * @return The index of the pattern in logical list
   */
  fun setSelectedPattern(
    category: Int,
    subCategory: Int
  ): Int {
    // Update the selectedIndex after updating the corresponding category and subcategory
    selectedIndex = 0
    selectedCategory = category
    selectedSubCategory = subCategory
    logicalItems.forEachIndexed { index, item ->
      if (item.categoryIndex == selectedCategory
          && item.subCategoryIndex == selectedSubCategory
      ) {
        selectedIndex = index
      }
    }
    // Redraw so that the ImageView checkmark is visible
    notifyDataSetChanged()
    return selectedIndex
  }

  /**
   * Whether the metronome is currently running
   */
  private var isPlaying = false

  /**
   * Sets control button playing / pause icon
   *
   * @param isPlaying - true if currently playing
   */
  fun setIsPlaying(isPlaying: Boolean) {
    this.isPlaying = isPlaying
    notifyDataSetChanged()
  }

  /**
   * Sets which categories are expanded and rebuilds the list
   *
   * @param states 1 if expanded, 0 if collapsed
   */
  fun setExpandableState(states: IntArray) {
    // The array index is the category index; only 1 means expanded, any other value collapsed.
    // Categories beyond the array's length keep their earlier state.
    states.forEachIndexed { index, expanded ->
      this.expandableState[index] = expanded == 1
    }
    buildLogicalList()
    notifyDataSetChanged()
  }

  // View types for category headers and pattern rows
  companion object {
    private const val ITEM_TYPE_HEADER = 0
    private const val ITEM_TYPE_ROW = 1
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    val layoutInflater = LayoutInflater.from(parent.context)

    return when (viewType) {
      ITEM_TYPE_HEADER -> {
        val binding = ListItemPatternCategoryBinding.inflate(
          layoutInflater, parent, false
        )
        CategoryViewHolder(binding)
      }
      else -> {
        val binding = ListItemPatternSubcategoryBinding.inflate(
          layoutInflater, parent, false
        )
        SubCategoryViewHolder(binding)
      }
    }
  }

  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int
  ) {
    when (getItemViewType(position)) {
      ITEM_TYPE_HEADER -> {
        val vh = holder as CategoryViewHolder

        val label = logicalItems[position].name
        vh.binding.patternCategory.text = label

        // The category's expanded state drives the spoken label, the custom accessibility action
        // and the button's selected state.
        val isExpanded = expandableState[logicalItems[position].categoryIndex]!!
        if (isExpanded) {
          vh.binding.main.contentDescription = holder.itemView.context.getString(
            R.string.accessibility_button_expanded, label
          )
          // Add custom accessibility description when the user focuses on the button
          AccessibilityHelper.setAccessibilityLabel(AccessibilityLabel.COLLAPSE)
          ViewCompat.setAccessibilityDelegate(vh.binding.main,
                                              AccessibilityHelper.accessibilityDelegate)
        } else {
          vh.binding.main.contentDescription = holder.itemView.context.getString(
            R.string.accessibility_button_collapsed, label
          )
          // Add custom accessibility description when the user focuses on the button
          AccessibilityHelper.setAccessibilityLabel(AccessibilityLabel.EXPAND)
          ViewCompat.setAccessibilityDelegate(vh.binding.main,
                                              AccessibilityHelper.accessibilityDelegate)
        }
        vh.binding.button.isSelected = isExpanded

        vh.binding.button.setOnClickListener {
          // Reads the position captured at bind time; the notifyDataSetChanged after the rebuild
          // rebinds the headers with their new positions.
          val categoryIndex = logicalItems[position].categoryIndex
          val isExpanded = expandableState[categoryIndex]!!
          expandableState[categoryIndex] = !isExpanded
          buildLogicalList()
          // Expanding or collapsing shifts every later position, so selectedIndex is recomputed.
          // Example: three headers at 0, 1 and 2, with category 0 holding 3 rows; expanding
          // category 0 moves header 1 from position 1 to 4.
          setSelectedPattern(selectedCategory, selectedSubCategory)
          notifyDataSetChanged()
          listener.onCategoryHeaderClicked(categoryIndex)
        }

        // The whole header row does the same toggle as its button.
        vh.binding.main.setOnClickListener {
          val categoryIndex = logicalItems[position].categoryIndex
          val isExpanded = expandableState[categoryIndex]!!
          expandableState[categoryIndex] = !isExpanded
          buildLogicalList()
          setSelectedPattern(selectedCategory, selectedSubCategory)
          notifyDataSetChanged()
          listener.onCategoryHeaderClicked(categoryIndex)
        }
      }
      ITEM_TYPE_ROW -> {
        // Set normal item row
        val vh = holder as SubCategoryViewHolder
        val label = logicalItems[position].name
        val isExpanded = expandableState[logicalItems[position].categoryIndex]!!

        if (isExpanded) {
          holder.itemView.visibility = View.VISIBLE
        } else {
          holder.itemView.visibility = View.GONE
        }

        vh.binding.patternSubcategory.text = label
        // onClick reads this tag back as the row's position in logicalItems.
        vh.binding.patternSubcategory.tag = position
        vh.binding.patternSubcategory.setOnClickListener(this)

        // Mark currently selected item with a checkmark
        if (selectedCategory == logicalItems[position].categoryIndex
            && selectedSubCategory == logicalItems[position].subCategoryIndex) {
          vh.binding.checkmark.visibility = View.VISIBLE
          vh.binding.ivPreview.visibility = View.VISIBLE
          // The preview icon shows play or pause from the flag last passed to setIsPlaying.
          vh.binding.ivPreview.isSelected = this.isPlaying
          vh.binding.ivPreview.setOnClickListener {
            listener.onControlClicked()
          }
          vh.binding.subcategoryLayout.contentDescription =
                  holder.itemView.context.getString(R.string.accessibility_button_selected, label)
        } else {
          vh.binding.subcategoryLayout.contentDescription =
                  holder.itemView.context.getString(R.string.accessibility_button_unselected, label)
          vh.binding.checkmark.visibility = View.INVISIBLE
          vh.binding.ivPreview.visibility = View.INVISIBLE
        }
      }
    }
  }

  /**
   * Gets currently selected [Item]
   *
   * @return [Item] object of selected pattern
   */
  fun getSelectedPattern(): Item? {
    // Searches only logicalItems, so this returns null when nothing is selected or when the
    // selected pattern's category is collapsed.
    logicalItems.forEach { item ->
      if (item.categoryIndex == selectedCategory
          && item.subCategoryIndex == selectedSubCategory
      ) {
        return item
      }
    }

    return null
  }

  override fun onClick(v: View?) {
    // Throws if the view is null or its tag is not an Int; rows always set the tag in
    // onBindViewHolder.
    val position = v?.tag as Int
    // Tapping the row that is already selected does nothing, so the listener fires only when the
    // selection changes.
    if (selectedIndex == -1 || selectedIndex != position) {
      selectedCategory = logicalItems[position].categoryIndex
      selectedSubCategory = logicalItems[position].subCategoryIndex
      selectedIndex = position
      notifyDataSetChanged()
      listener.onPatternClicked(
        logicalItems[position].name,
        selectedCategory,
        selectedSubCategory
      )
    }
  }

  override fun getItemViewType(position: Int): Int = when {
    logicalItems[position].isHeader -> {
      ITEM_TYPE_HEADER
    }
    else -> {
      ITEM_TYPE_ROW
    }
  }

  override fun getItemCount(): Int = logicalItems.size

  /**
   * Runs after expandableState and the selection fields are set up, because Kotlin initializes in
   * textual order; moving this block above them would touch an uninitialized map. Every category
   * starts collapsed, so logicalItems holds only headers.
   */
  init {
    // Only show headers on startup
    items.forEach { item ->
      item.isVisible = item.isHeader
      if (item.isHeader) {
        expandableState[item.categoryIndex] = false
      }
    }
    buildLogicalList()
  }

  /**
   * ViewHolder for a metronome pattern category header
   */
  private class CategoryViewHolder(
          val binding: ListItemPatternCategoryBinding
  ) : RecyclerView.ViewHolder(binding.root)

  /**
   * ViewHolder for a metronome pattern subcategory row
   */
  private class SubCategoryViewHolder(
          val binding: ListItemPatternSubcategoryBinding
  ) : RecyclerView.ViewHolder(binding.root)
}
