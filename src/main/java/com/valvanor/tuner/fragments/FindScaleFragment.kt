/*
 * Lets the user choose a scale by note, category and subcategory in a three-list picker, shows its
 * shapes on a chord view, and plays them through the metronome's guitar voices. Picks collect in
 * tempSelections through onPickedSelection. On confirm they become a Chord that is saved as the
 * current selection, the first shape is shown, and the library is asked for the scale shape.
 * Tapping a dot plays one note, and a strum plays all fretted dots in an order set by strum
 * direction and handedness. Preferences supply handedness, note labels, playback speed and the
 * saved scale and shape index.
 */
package com.valvanor.tuner.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.navigation.fragment.findNavController
import com.valvanor.tuner.R
import com.valvanor.tuner.chord.ChordLibrary
import com.valvanor.tuner.enums.PlaybackSpeed
import com.valvanor.tuner.mvp.model.Chord
import com.valvanor.tuner.utils.AnalyticsHelper
import com.valvanor.tuner.utils.NavigationUtils
import com.valvanor.tuner.utils.getChordLibraryCompatString
import com.valvanor.tuner.utils.getChordScaleLeftHanded
import com.valvanor.tuner.utils.getPlaybackSpeed
import com.valvanor.tuner.utils.getSavedScale
import com.valvanor.tuner.utils.getSavedScaleShape
import com.valvanor.tuner.utils.getScaleNoteLabel
import com.valvanor.tuner.utils.setSavedScale
import com.valvanor.tuner.utils.setSavedScaleShape
import com.valvanor.tuner.view.ChordView
import com.valvanor.tuner.viewmodel.ChordCategoryExtensionViewModel
import com.valvanor.tuner.viewmodel.ChordCategoryViewModel
import com.segment.analytics.Properties

class FindScaleFragment : AbstractChordLibraryFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked and the settings item does not
        // appear.
        setHasOptionsMenu(true);
        AnalyticsHelper.trackScreen("Find a Scale")
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so any change to the handedness or note-label preferences
        // made while the fragment was paused is applied when it comes back.
        binding.chordView?.apply {
            setListener(this@FindScaleFragment)
            setLeftHanded(getChordScaleLeftHanded(preferences))
            setNoteLabel(getScaleNoteLabel(preferences))
        }
        // Queries the library again with the current picker selection and the current handedness
        // preference.
        displayScale(LIBRARY, currentSelection)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_settings, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_settings -> {
                NavigationUtils.navigateSafely(
                    findNavController(),
                    R.id.find_scale_fragment,
                    FindScaleFragmentDirections.navigateToScalesSettings()
                )
                // Returning true marks the settings item as handled; any other item falls through
                // to the superclass.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDotClick(dot: ChordView.Dot?) {
        // Silences any ringing notes so that only the tapped dot sounds. The `!!` throws if the
        // view reports a null dot.
        metronome.guitarKillAllVoices()
        metronome.guitarNoteOn(
            dot!!.midiNumber,
            127,
            true
        )
    }

    override fun onStrum(
        dots: MutableList<ChordView.Dot?>?,
        fromLeftToRight: Boolean
    ) {
        // Stops the previous sound before the new strum starts.
        metronome.guitarKillAllVoices()
        dots?.also { original ->
            val dotsInOrder: MutableList<ChordView.Dot> = mutableListOf()
            with(original) {
                forEach { dot ->
                    if (dot!!.fretNumber != -1) {
                        dotsInOrder.add(dot)
                    }
                }
            }
            dotsInOrder.apply {
                val strumSpeed: Float =
                    when (getPlaybackSpeed(preferences)) {
                        PlaybackSpeed.FAST.ordinal -> PlaybackSpeed.FAST.value
                        PlaybackSpeed.NORMAL.ordinal -> PlaybackSpeed.NORMAL.value
                        PlaybackSpeed.SLOW.ordinal -> PlaybackSpeed.SLOW.value
                        else -> PlaybackSpeed.NORMAL.value
                    }
                // Sized to the fretted dots only. Each branch below writes every slot exactly
                // once.
                val midiNumbers: IntArray = IntArray(dotsInOrder.size)
                // Right-handed: dots keep their list order for a left-to-right strum and are
                // reversed otherwise. For example, A,B,C played right to left gives C,B,A.
                if (!getChordScaleLeftHanded(preferences)) {
                    if (!fromLeftToRight)
                        dotsInOrder.reverse()
                    var index: Int = 0
                    dotsInOrder.forEach { dot ->
                        midiNumbers[index++] = dot.midiNumber
                    }
                } else {
                    // Play string by string, reversing the notes within each string for the strum direction
                    dotsInOrder.groupBy { it.stringNumber }
                        .toSortedMap() // To map
                        .toList() // To list
                        .let {
                            // Left-handed: strings run in ascending number for left to right and
                            // descending otherwise. Within a string the notes are reversed for
                            // left to right. For example, string 1 [a,b] and string 2 [c] play
                            // b,a,c left to right and c,a,b right to left.
                            if (!fromLeftToRight) it.reversed() else it
                        }
                        .apply {
                            var index: Int = 0
                            forEach { pair ->
                                val stringDots = if (fromLeftToRight) pair.second.reversed() else pair.second
                                stringDots.forEach { dot ->
                                    midiNumbers[index++] = dot.midiNumber
                                }
                            }
                        }
                }
                // All notes go out in one call at full MIDI velocity 127, spaced by the chosen
                // strum speed.
                metronome.guitarNoteOn(
                    midiNumbers,
                    127,
                    strumSpeed,
                    true
                )
            }
        }
    }

    override fun onEmptyClick() {
        metronome.guitarKillAllVoices()
    }

    override fun onPickedSelection(listIndex: Int, selection: Pair<String, Any>) {
        // Each pick updates the displayed name right away, built from every non-empty label chosen
        // so far.
        tempSelections[listIndex] = selection
        binding.chordName?.apply {
            setText(getScaleName(tempSelections))
        }
        // Changing the category (list 1) rebuilds list 2 from that category's subcategories as
        // name/id pairs. The category value must be an Int.
        if (1 == listIndex) {
            val subcategoryList: ArrayList<Pair<String, Any>> = arrayListOf()
            LIBRARY.getScaleCategoryExtension((selection.second as Int)).forEach {
                subcategoryList.add(Pair(it.name, it.subcategory))
            }
            picker.listContainer.setListAtIndex(2, subcategoryList)
        }
    }

    override fun onPickerConfirmed(selections: ArrayList<Pair<String, Any>>) {
        analyticsTrackScalePickerView(selections)
        metronome.guitarKillAllVoices()
        // The note becomes its index in the note array, or -1 if it is not found. The category id
        // is stored minus one, while displayScale receives it unshifted.
        setCurrentSelection(
            Chord(
                resources.getNoteArray().indexOf(
                    selections[0].second
                ),
                ((selections[1].second as Int) - 1),
                (selections[2].second as Int)
            )
        )
        // A new scale always starts at its first shape, and that shape is saved as index 0.
        setCurrentShape(0, true)
        displayScale(LIBRARY, selections)
        picker.confirmedDismiss()
        binding.chordName?.isEnabled = false
    }

    override fun setCurrentShape(shapeIndex: Int, animate: Boolean) {
        // An out-of-range index is ignored and nothing is saved. The label is one-based, so index
        // 0 of 5 shapes reads "1" and "5".
        if (shapeIndex in 0 until numberOfShapes) {
            binding.chordView.apply {
                setCurrentChord(shapeIndex, animate)
            }
            binding.chordShapeText.apply {
                setText(getString(R.string.ft_string_scale_pattern, (shapeIndex + 1).toString(), numberOfShapes.toString()))
            }
            setSavedScaleShape(preferences, shapeIndex)
        }
    }

    /**
     * These overrides point the base class's saved selection, shape index, category lists and hint
     * key at the scale-specific preferences and library data.
     */
    override val savedSelection: Chord
        get() = getSavedScale(preferences)

    override val savedShapeIndex: Int
        get() = getSavedScaleShape(preferences)

    override val categories: MutableList<ChordCategoryViewModel>
        get() = LIBRARY.scaleCategory

    override fun getSubcategories(categoryId: Int): MutableList<ChordCategoryExtensionViewModel> {
        return LIBRARY.getScaleCategoryExtension(categoryId)
    }

    override fun getHintPrefName(): String {
        return HINT_SHOW
    }

    override val hintText: String
        get() = getString(R.string.hint_scales_text)

    override fun saveSelection(selection: Chord) {
        setSavedScale(preferences, selection)
    }

    /**
     * Logs the display labels (the first of each pair), not the ids.
     */
    private fun analyticsTrackScalePickerView(scale: ArrayList<Pair<String, Any>>) {
        val scaleProperties = Properties()
        scaleProperties.apply {
            putValue("Module", "Scales")
            putValue("Note", scale[0].first)
            putValue("Category", scale[1].first)
            putValue("Subcategory", scale[2].first)
        }
        AnalyticsHelper.trackEvent("Picker View", scaleProperties)
    }

    /**
     * Expects a note String first, then category and subcategory Ints. Any other types throw
     * ClassCastException.
     */
    private fun displayScale(library: ChordLibrary, scale: ArrayList<Pair<String, Any>>) {
        library.getScaleShape(
            AbstractChordLibraryFragment.TUNING,
            6,
            (scale[0].second as String).getChordLibraryCompatString(),
            (scale[1].second as Int),
            (scale[2].second as Int),
            getChordScaleLeftHanded(preferences)
        )
    }

    companion object {
        private const val HINT_SHOW = "hint_scales"
        /**
         * Calls getInstance on every access instead of holding a reference.
         */
        private val LIBRARY: ChordLibrary get() = ChordLibrary.getInstance()

        /**
         * Each non-empty label is appended with a trailing space. For example, ("C",…), ("",…),
         * ("Major",…) gives "C Major ".
         */
        private fun getScaleName(pairs: ArrayList<Pair<String, Any>>): String {
            var stringBuilder = StringBuilder("")
            pairs.forEach { pair ->
                if (pair.first.isNotEmpty())
                    stringBuilder.append("${pair.first} ")
            }
            return stringBuilder.toString()
        }
    }
}
