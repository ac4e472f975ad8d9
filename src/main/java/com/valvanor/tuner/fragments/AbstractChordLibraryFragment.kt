/*
 * Base screen for browsing chord shapes: the user picks a root, a category and an extension, and
 * the loaded shapes are drawn in the chord view and sounded through the metronome. onCreate
 * injects dependencies, restores the saved chord into currentSelection and builds two lifecycle
 * observers. onViewCreated attaches those observers to the view lifecycle and wires the shape
 * buttons and the title picker. When shapes arrive, the library observer's callback enables the
 * buttons, loads the view models and shows the name built from currentSelection. Subclasses supply
 * the categories, the saved chord and shape index, and the way a selection is stored.
 */
package com.valvanor.tuner.fragments

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.chord.ChordLibrary
import com.valvanor.tuner.databinding.FragmentFindChordBinding
import com.valvanor.tuner.lifecycle.ChordLibraryLifecycleObserver
import com.valvanor.tuner.lifecycle.SoundLibraryLifecycleObserver
import com.valvanor.tuner.metronome.Metronome
import com.valvanor.tuner.mvp.model.Chord
import com.valvanor.tuner.utils.chordScaleNotation
import com.valvanor.tuner.utils.chordScalesInstrumentSound
import com.valvanor.tuner.utils.convertDpToPx
import com.valvanor.tuner.utils.getScreenWidth
import com.valvanor.tuner.utils.viewBinding
import com.valvanor.tuner.view.ChordView
import com.valvanor.tuner.view.HintView
import com.valvanor.tuner.view.TriggeredPickerWindow
import com.valvanor.tuner.viewmodel.ChordCategoryExtensionViewModel
import com.valvanor.tuner.viewmodel.ChordCategoryViewModel
import javax.inject.Inject

/**
 * Subclasses provide the data and persistence through the abstract members, while this class
 * answers picker events (onEmptyClick, onPickerCanceled) and chord-view flings.
 */
abstract class AbstractChordLibraryFragment : HintableFragment(R.layout.fragment_find_chord),
    TriggeredPickerWindow.PickerListener, ChordView.ChordViewListener {
    protected val binding by viewBinding(FragmentFindChordBinding::bind)
    protected lateinit var picker: TriggeredPickerWindow

    // holds current selected category
    protected var currentSelection: ArrayList<Pair<String, Any>> = arrayListOf()

    // holds temp selection while switching between categories
    protected val tempSelections: ArrayList<Pair<String, Any>> = arrayListOf()

    /**
     * Rebuilt on every title tap as three lists in picker order: notes, categories, then
     * extensions of the committed category.
     */
    private var selectionLists: ArrayList<ArrayList<Pair<String, Any>>> = arrayListOf()

    /**
     * Subclass hooks: savedSelection and savedShapeIndex are read to restore state, and categories
     * and getSubcategories resolve chord indices and ids into names.
     */
    abstract val savedSelection: Chord
    abstract fun saveSelection(selection: Chord)
    abstract val categories: List<ChordCategoryViewModel>
    abstract fun getSubcategories(categoryId: Int): List<ChordCategoryExtensionViewModel>
    abstract fun setCurrentShape(shapeIndex: Int, animate: Boolean)
    abstract val savedShapeIndex: Int
    abstract val hintText: String

    /**
     * Stays 0 until the shapes callback sets it from the number of view models received.
     */
    protected var numberOfShapes = 0

    @Inject
    lateinit var metronome: Metronome

    /* ********************* */
    /* FRAGMENT LIFE CYCLE   */
    /* ********************* */
    private lateinit var chordLibraryLifecycleObserver: ChordLibraryLifecycleObserver

    private lateinit var soundLibraryLifecycleObserver: SoundLibraryLifecycleObserver

    /**
     * Injection runs before super and before the observers are built, because the sound observer
     * is constructed with metronome.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        TunerApp.getApplication().applicationComponent.inject(this)
        super.onCreate(savedInstanceState)
        // Besides filling currentSelection, this passes the same chord back to saveSelection.
        setCurrentSelection(chord = savedSelection)

        chordLibraryLifecycleObserver = ChordLibraryLifecycleObserver(
            chordLibrary = LIBRARY,
            callback = object : ChordLibraryLifecycleObserver.Callback {
                // Work is posted with runOnUiThread because it touches views, and it is skipped
                // when the fragment has no activity.
                override fun onShapesAvailable(viewmodels: List<ChordView.ChordViewModel>, isChord: Boolean) {
                    activity?.runOnUiThread {
                        binding.apply {
                            shapeUp.isEnabled = true
                            shapeDown.isEnabled = true
                            numberOfShapes = viewmodels.size
                            chordView.setViewModels(
                                viewmodels,
                                isChord
                            )
                            // Runs after setViewModels so the restored index refers to the newly
                            // loaded shapes; animate is false, so restoring does not animate.
                            setCurrentShape(
                                shapeIndex = savedShapeIndex,
                                animate = false
                            )
                            chordName.setText(
                                getName(
                                    selection = currentSelection
                                )
                            )
                            chordName.isEnabled = true
                        }
                    }
                }
            }
        )

        soundLibraryLifecycleObserver = SoundLibraryLifecycleObserver(
            metronome = metronome,
            isTrimmed = true,
            callback = object : SoundLibraryLifecycleObserver.GuitarCallback {
                // Each note reported by the sound observer is forwarded to the chord view to
                // animate.
                override fun onNote(note: Int) {
                    activity?.runOnUiThread {
                        binding.chordView?.animateBy(
                            note
                        )
                    }
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both observers were created once in onCreate, so a recreated view re-registers the same
        // instances on its new lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(chordLibraryLifecycleObserver)
        viewLifecycleOwner.lifecycle.addObserver(soundLibraryLifecycleObserver)
        // A preference of 1 selects ELECTRIC; 0 and any other value fall back to ACOUSTIC.
        metronome.guitarType = when (preferences.chordScalesInstrumentSound) {
            0 -> {
                Metronome.ACOUSTIC
            }
            1 -> {
                Metronome.ELECTRIC
            }
            else -> {
                Metronome.ACOUSTIC
            }
        }

        binding.apply {
            // default to disabled
            shapeUp.isEnabled = false
            shapeDown.isEnabled = false

            setUp(chordName)

            // Up moves to the previous index, e.g. currentChord 3 becomes 2, and down moves to the
            // next; voices are silenced first so the old shape stops sounding. Range checks are
            // left to setCurrentShape.
            shapeUp.setOnClickListener {
                metronome.guitarKillAllVoices()
                setCurrentShape(
                    shapeIndex = binding.chordView.currentChord - 1,
                    animate = true
                )
            }
            shapeDown.setOnClickListener {
                metronome.guitarKillAllVoices()
                setCurrentShape(
                    shapeIndex = binding.chordView.currentChord + 1,
                    animate = true
                )
            }
            // The picker receives a copy of currentSelection in tempSelections, so picker edits do
            // not change the committed selection.
            title.setOnClickListener {
                tempSelections.clear()
                tempSelections.addAll(currentSelection)
                picker = TriggeredPickerWindow(
                    anchorView = chordName,
                    callbackView = this@AbstractChordLibraryFragment,
                    refreshList = tempSelections
                )
                picker.addPickerListener(listener = this@AbstractChordLibraryFragment)

                // generate list of picker lists
                generateSelectionsList(picker)
                // Shown only after generateSelectionsList has given the picker its lists.
                picker.show()
            }
        }
    }

    override fun onEmptyClick() {}
    /**
     * Cancelling puts back the name of the committed selection, dropping whatever the picker
     * displayed.
     */
    override fun onPickerCanceled() {
        binding.chordName.setText(getName(currentSelection))
    }

    /**
     * Each non-empty label is appended with a trailing space, so [("C","C"),("Major",0),("","x")]
     * gives "C Major " and an empty extension adds nothing.
     */
    private fun getName(selection: Collection<Pair<String, Any>>): String {
        val name = StringBuilder("")

        selection
            .filter { it.first.isNotEmpty() }
            .forEach { pair ->
                name.append("${pair.first} ")
            }

        return name.toString()
    }

    override fun getHintableViewId(): Int {
        return binding.chordName.id
    }

    /**
     * Width is the screen width, halved on tablets, minus HINT_MARGINS converted by convertDpToPx
     * for each side; e.g. a 1600 px tablet starts from 800 before the two margins come off.
     */
    override fun getHintWindow(): PopupWindow {
        val title = hintText
        val hintViewContext = activity as Context
        val popupWindowReferenceWidth = activity as Context
        val hintListener = this as HintView.HintListener
        val feature1View = HintView(hintViewContext, hintListener, title)
        val screenWidth = activity?.getScreenWidth()
        val popupWindowMaxWidth = if (resources.getBoolean(R.bool.isTablet)) {
            screenWidth!! / 2
        } else {
            screenWidth
        }
        val popupWindowWidth = popupWindowMaxWidth?.minus((2 * HINT_MARGINS.convertDpToPx(requireContext())).toInt())
        val popupWindow = PopupWindow(popupWindowReferenceWidth)
        popupWindow.setBackgroundDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.popup_background
            )
        )
        popupWindow.animationStyle = R.style.WindowAnimation
        popupWindow.width = popupWindowWidth as Int
        // Height comes from the hint view's contentHeight, not from a measure pass.
        popupWindow.height = feature1View.contentHeight
        popupWindow.isTouchable = true
        popupWindow.isFocusable = true
        popupWindow.contentView = feature1View

        return popupWindow
    }

    /* ********************* */
    /* SETUP CHORD NAMING  */
    /* ********************* */
    private fun setUp(textSwitcher: TextSwitcher) {
        // The factory builds each TextView the switcher alternates between: centred text,
        // TEXT_SIZE in dip, the music font and black.
        textSwitcher.setFactory {
            val textView = TextView(textSwitcher.context)
            textView.gravity = Gravity.CENTER
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                TEXT_SIZE
            )
            textView.typeface =
                ResourcesCompat.getFont(textView.context, R.font.futura_pt_heavy_music)
            textView.setTextColor(
                ContextCompat.getColor(
                textView.context,
                    android.R.color.black
                )
            )
            textView
        }
        // These fades play whenever chordName.setText switches the displayed text.
        textSwitcher.inAnimation = AnimationUtils.loadAnimation(
            textSwitcher.context,
            R.anim.fade_in
        )
        textSwitcher.outAnimation = AnimationUtils.loadAnimation(
            textSwitcher.context,
            R.anim.fade_out
        )
    }

    /**
     * Indexes are resolved by position: chord.root into the notation-dependent note array and
     * chord.category into categories. The extension is matched by subcategory id, so a chord whose
     * extension is missing from the list shows the first extension while the chord saved is
     * unchanged.
     */
    fun setCurrentSelection(chord: Chord) {
        val noteArray = resources.getNoteArray()
        val root = noteArray[chord.root]
        val category = categories[chord.category]
        val subcategories = getSubcategories(categoryId = category.category)
        // falls back to the first extension when none matches
        val extensionIndex = subcategories.withIndex()
            .firstOrNull { it.value.subcategory == chord.extension }?.index ?: 0
        val extension = subcategories[extensionIndex]

        // The list is cleared and refilled in root, category, extension order;
        // generateSelectionsList reads the category id at index 1.
        currentSelection.clear()
        with(currentSelection) {
            add(Pair(root, root))
            // The category pair keeps the category id as its value, which later picks the
            // extension list.
            add(Pair(category.name, category.category))
            add(Pair(extension.name, extension.subcategory))
        }
        saveSelection(selection = chord)
    }

    /**
     * Root and category lists are always complete; the extension list depends on the category
     * committed in currentSelection, not on the picker's temporary choice.
     */
    private fun generateSelectionsList(picker: TriggeredPickerWindow) {
        val noteCategory = arrayListOf<Pair<String, Any>>()
        val root = resources.getNoteArray()
        root.forEach { note ->
            noteCategory.add(Pair(note, note))
        }

        val categoriesCategory = arrayListOf<Pair<String, Any>>()
        categories.forEach { category ->
            categoriesCategory.add(Pair(category.name, category.category))
        }

        // The cast holds because setCurrentSelection stores category.category in the second pair.
        val temporaryList = currentSelection[1].second as Int
        val subcategories = getSubcategories(categoryId = temporaryList)

        val subcategoryCategory = arrayListOf<Pair<String, Any>>()
        subcategories.forEach { extension ->
            subcategoryCategory.add(Pair(extension.name, extension.subcategory))
        }

        // Cleared first so repeated opens do not pile up lists.
        selectionLists.clear()
        with(selectionLists) {
            add(noteCategory)
            add(categoriesCategory)
            add(subcategoryCategory)
        }

        picker.listContainer.provideInitList(selectionLists)
    }

    /* ********************* */
    /* CHORD NOTE ARRAY      */
    /* ********************* */
    fun Resources.getNoteArray(): Array<String> {
        // Notation preference 1 selects flat names; 0 and any other value use sharps.
        return getStringArray(
            when (preferences.chordScaleNotation) {
                0 -> { // Sharps
                    R.array.notes_array_sharp
                }
                1 -> { // Flats
                    R.array.notes_array_flat
                }
                else -> { // Sharps
                    R.array.notes_array_sharp
                }
            }
        )
    }

    /* ********************* */
    /* CHORD VIEW CALLBACK   */
    /* ********************* */
    override fun onFling(isUp: Boolean) {
        // Flings reuse the buttons' click handlers, so a fling stops voices and changes shape the
        // same way a tap does.
        if (isUp) {
            binding.shapeUp.performClick()
        } else {
            binding.shapeDown.performClick()
        }
    }

    companion object {
        /**
         * Applied once on each side of the hint popup, in dp.
         */
        private const val HINT_MARGINS = 36f // DP

        const val TEXT_SIZE = 28f

        /**
         * A getter, so ChordLibrary.getInstance() is called on every access.
         */
        private val LIBRARY: ChordLibrary
            get() = ChordLibrary.getInstance()

        // picker list indices
        const val PICKER_ROOT = 0
        /**
         * These indices match the order of both currentSelection and selectionLists.
         */
        const val PICKER_CATEGORY = 1
        const val PICKER_EXTENSION = 2

        // chord diagram constants
        const val NUMBER_STRINGS: Int = 6
        const val DOT_VELOCITY = 127
        /**
         * A getter that returns a new array on every access, with one note name for each of the
         * NUMBER_STRINGS strings.
         */
        val TUNING: Array<String>
            get() = arrayOf("E2", "A2", "D3", "G3", "B3", "E4")
    }
}
