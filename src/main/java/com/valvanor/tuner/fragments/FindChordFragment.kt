/*
 * Runs the chord-finder screen. It reads the saved chord and shape from preferences, draws chord
 * shapes from the shared ChordLibrary instance into the chord view, and plays tapped or strummed
 * dots through the metronome's guitar voices. The picker flow has two steps. onPickedSelection
 * keeps the in-progress picks and refills the subcategory column. onPickerConfirmed turns the
 * three picks into a Chord, resets the shape to 0 and redraws. onResume force-unwraps
 * currentSelection, so a selection must exist before the fragment resumes.
 */
package com.valvanor.tuner.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.navigation.fragment.findNavController
import com.valvanor.tuner.R
import com.valvanor.tuner.chord.ChordLibrary
import com.valvanor.tuner.mvp.model.Chord
import com.valvanor.tuner.utils.AnalyticsHelper
import com.valvanor.tuner.utils.NavigationUtils
import com.valvanor.tuner.utils.getChordLibraryCompatString
import com.valvanor.tuner.utils.getChordNoteLabel
import com.valvanor.tuner.utils.getChordScaleLeftHanded
import com.valvanor.tuner.utils.getChordStringLabel
import com.valvanor.tuner.utils.getSavedChord
import com.valvanor.tuner.utils.getSavedChordShape
import com.valvanor.tuner.utils.setSavedChord
import com.valvanor.tuner.utils.setSavedChordShape
import com.valvanor.tuner.view.ChordView.Dot
import com.valvanor.tuner.viewmodel.ChordCategoryExtensionViewModel
import com.valvanor.tuner.viewmodel.ChordCategoryViewModel
import com.segment.analytics.Properties

class FindChordFragment : AbstractChordLibraryFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enabling the options menu lets onCreateOptionsMenu add the settings item, and the screen
        // is tracked once per creation rather than on every resume.
        setHasOptionsMenu(true)

        AnalyticsHelper.trackScreen("Find a Chord")
    }

    override val savedSelection: Chord
        get() = preferences.getSavedChord()

    override val savedShapeIndex: Int
        get() = preferences.getSavedChordShape()

    override val hintText: String
        get() = getString(R.string.hint_chords_text)

    override fun onResume() {
        super.onResume()
        // Handedness and label preferences are read again on every resume, so values changed while
        // the fragment was paused take effect when it returns.
        binding.chordView?.apply {
            setListener(this@FindChordFragment)

            setLeftHanded(preferences.getChordScaleLeftHanded())
            setStringLabel(preferences.getChordStringLabel())
            setNoteLabel(preferences.getChordNoteLabel())
        }

        displayChord(LIBRARY, currentSelection!!)
    }

    override val categories: MutableList<ChordCategoryViewModel>
        get() = LIBRARY.categoriesViewModel

    override fun getSubcategories(categoryId: Int): MutableList<ChordCategoryExtensionViewModel> {
        return LIBRARY.getCategoriesExtensionViewModel(categoryId)
    }

    override fun saveSelection(selection: Chord) {
        preferences.setSavedChord(selection)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_settings, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_settings) {
            NavigationUtils.navigateSafely(findNavController(), R.id.find_chord_fragment, FindChordFragmentDirections.navigateToChordsSettings())
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onDotClick(dot: Dot?) {
        // All voices are stopped first so a previous note or strum does not overlap the tapped
        // note, which plays at velocity 127.
        metronome.guitarKillAllVoices()
        metronome.guitarNoteOn(dot!!.midiNumber, 127, false)
    }

    override fun onStrum(dots: List<Dot>?, fromLeftToRight: Boolean) {
        metronome.guitarKillAllVoices()
        // Dots with fret number -1 are dropped. For example, MIDI notes [40, 45, 50] strummed the
        // other way play as 50, 45, 40, spaced by STRUM_DELAY_TIME.
        dots?.filterNot { it.fretNumber == -1 }
            ?.let { fretsSelectedDots: List<Dot> ->
                val orderedPressedDots: List<Dot> = if (fromLeftToRight) fretsSelectedDots else fretsSelectedDots.reversed()
                metronome.guitarNoteOn(orderedPressedDots.map { it.midiNumber }.toIntArray(), 127, STRUM_DELAY_TIME, false)
            }
    }

    override fun onPickedSelection(listIndex: Int, selection: Pair<String, Any>) {
        // Picks are only held in tempSelections here; nothing is saved or drawn until the picker
        // is confirmed.
        tempSelections[listIndex] = selection

        binding.chordName.setText(getChordName(tempSelections))

        // Column 1 is the category column, and its second value must be an Int id. Changing it
        // replaces column 2 with that category's (name, subcategory) pairs.
        if (listIndex == 1) {
            val categoriesExtensionViewModels = LIBRARY.getCategoriesExtensionViewModel(selection.second as Int)
            val subcategories: MutableList<Pair<String, Any>> = mutableListOf()

            for (viewModel in categoriesExtensionViewModels) {
                subcategories.add(Pair(viewModel.name, viewModel.subcategory))
            }

            picker.listContainer.setListAtIndex(2, subcategories)
        }
    }

    override fun onPickerConfirmed(selections: ArrayList<Pair<String, Any>>) {
        analyticsTrackChordPickerView(selections)

        metronome.guitarKillAllVoices()
        // The note index is the picked note's position in the note array, or -1 if it is absent.
        // The category id is shifted down by one, so id 1 becomes index 0.
        val noteIndex = resources.getNoteArray().indexOf(selections[0].second)
        val fingeringCategoryIndex = (selections[1].second as Int) - 1
        val subcategoryIndex = selections[2].second as Int
        setCurrentSelection(Chord(noteIndex, fingeringCategoryIndex, subcategoryIndex))
        // A new chord always starts at its first shape, animated and persisted.
        setCurrentShape(0, true)
        displayChord(LIBRARY, selections)
        picker.confirmedDismiss()
        binding.chordName.isEnabled = false
    }

    override fun setCurrentShape(shapeIndex: Int, animate: Boolean) {
        // Out-of-range indices are ignored. With 3 shapes, index 2 shows the label with "3" and
        // "3", while index 3 changes nothing.
        if ((shapeIndex >= 0) && (shapeIndex < numberOfShapes)) {
            binding.chordView.setCurrentChord(shapeIndex, animate)
            binding.chordShapeText.text = getString(R.string.ft_string_chord_shape, (shapeIndex + 1).toString(), numberOfShapes.toString())
            preferences.setSavedChordShape(shapeIndex)
        }
    }

    private fun analyticsTrackChordPickerView(selection: ArrayList<Pair<String, Any>>) {
        // The event records each column's display label, not its stored value.
        val properties = Properties().apply {
            putValue("Module", "Chords")
            putValue("Note", selection[0].first)
            putValue("Category", selection[1].first)
            putValue("Subcategory", selection[2].first)
        }

        AnalyticsHelper.trackEvent("Picker View", properties)
    }

    private fun displayChord(library: ChordLibrary, selections: ArrayList<Pair<String, Any>>) {
        val currentTuning = TUNING
        // The note label is converted with getChordLibraryCompatString before lookup, and
        // handedness is read from preferences at call time.
        library.getChordShape(currentTuning,
            6,
            (selections[0].second as String).getChordLibraryCompatString(),
            selections[1].second as Int,
            selections[2].second as Int,
            preferences.getChordScaleLeftHanded(),
            VISIBLE_FRETS)
    }

    override fun getHintPrefName(): String {
        return HINT_SHOW
    }

    companion object {
        private const val HINT_SHOW = "hint_chords"
        private const val VISIBLE_FRETS = 5
        private const val STRUM_DELAY_TIME: Float = 0.1f
        private val LIBRARY get() = ChordLibrary.getInstance()

        /**
         * Joins the non-empty labels, each followed by a space. For example, ("C", "", "maj")
         * gives "C maj ".
         */
        private fun getChordName(chord: Collection<Pair<String, Any>>): String {
            var chordName = StringBuilder("")
            chord.filterNot {
                it.first.isEmpty()
            }.forEach { it ->
                chordName.append(it.first.plus(" "))
            }

            return chordName.toString()
        }
    }
}
