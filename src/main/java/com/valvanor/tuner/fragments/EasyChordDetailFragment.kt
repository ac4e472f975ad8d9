/*
 * Shows one chord or scale shape from a collection in a pager that cannot be swiped, lets the user
 * step between shapes with arrow buttons, and plays the shape's notes through the injected
 * Metronome when a dot is tapped or the shape is strummed. onCreate reads the navigation arguments
 * and preferences. onViewCreated loads the collection's view models, picks the metronome guitar
 * type and wires up the pager, tabs and arrows. The inner adapter inflates one ChordView per page
 * and acts as its listener. selectedIndex is shared state: the arrows change it, and the metronome
 * callback registered in onResume reads it to animate the visible page, until onPause removes the
 * callback and silences all voices.
 */
package com.valvanor.tuner.fragments

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.chord.ChordLibrary
import com.valvanor.tuner.databinding.FragmentEasyChordDetailBinding
import com.valvanor.tuner.enums.PlaybackSpeed
import com.valvanor.tuner.metronome.Metronome
import com.valvanor.tuner.utils.NavigationUtils
import com.valvanor.tuner.utils.getChordNoteLabel
import com.valvanor.tuner.utils.getChordScaleLeftHanded
import com.valvanor.tuner.utils.getChordScalesInstrumentSound
import com.valvanor.tuner.utils.getChordStringLabel
import com.valvanor.tuner.utils.getPlaybackSpeed
import com.valvanor.tuner.utils.getScaleNoteLabel
import com.valvanor.tuner.utils.viewBinding
import com.valvanor.tuner.view.ChordView
import javax.inject.Inject

class EasyChordDetailFragment : Fragment(R.layout.fragment_easy_chord_detail),
    ViewPager.OnPageChangeListener {

    private val args: EasyChordDetailFragmentArgs by navArgs()
    private val binding: FragmentEasyChordDetailBinding by viewBinding(FragmentEasyChordDetailBinding::bind)

    @Inject
    lateinit var metronome: Metronome
    private var isChord: Boolean = true
    /**
     * Holds -1 only until onCreate copies the argument. With swiping and tab clicks turned off,
     * the arrows are the only way this index moves, which keeps it equal to the pager's current
     * item.
     */
    private var selectedIndex: Int = -1
    private lateinit var vms: List<ChordView.ChordViewModel>
    private var collectionType = 0
    private lateinit var preferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first, so the lateinit metronome is set before onViewCreated, onResume or
        // any listener touches it.
        TunerApp.getApplication().applicationComponent.inject(this)
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        isChord = args.isChord
        collectionType = args.collectionType
        selectedIndex = args.selectedIndex
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The left-handed preference is passed along with the collection type, and the !! throws
        // if the library returns null for this collection.
        vms = ChordLibrary.getInstance()
            .getCollectionShapes(collectionType, getChordScaleLeftHanded(preferences))!!
        // instrument sound 1 selects guitar type 201, anything else 200
        when (getChordScalesInstrumentSound(preferences)) {
            0 -> 200
            1 -> 201
            else -> 200
        }.let {
            metronome.guitarType = it
        }
        with(binding) {
            // selectedIndex must lie within vms, or this throws IndexOutOfBoundsException before
            // the pager is even set up.
            shapeName.text = vms[selectedIndex].name
            pager.setSwipePagingEnabled(false)
            pager.adapter = EasyChordPageAdapter(vms)
            pager.addOnPageChangeListener(this@EasyChordDetailFragment)
            pager.currentItem = selectedIndex
            tabLayout.setupWithViewPager(pager, true)
            // Making the tab touchables non-clickable stops a tab tap from changing the page
            // without updating selectedIndex.
            tabLayout.touchables.forEach { it?.isClickable = false }
            arrowLeft.setOnClickListener {
                // Bounds example: at index 0 the left arrow does nothing; with 5 shapes, the right
                // arrow moves 3 to 4 and then stops, because 4 equals size - 1.
                if (selectedIndex > 0) {
                    // The pre-decrement updates selectedIndex before the pager receives it, so
                    // both hold the same value.
                    pager.currentItem = --selectedIndex
                }
            }
            arrowRight.setOnClickListener {
                if (selectedIndex < vms.size - 1) {
                    pager.currentItem = ++selectedIndex
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The metronome passes an int that is forwarded as the midi value for the page at
        // selectedIndex, so only the visible shape is animated.
        metronome.setGuitarCallback {
            val adapter = binding.pager.adapter as EasyChordPageAdapter
            adapter.animateChordView(selectedIndex, it)
        }
        metronome.isGuitarUIActive = true
    }

    override fun onPause() {
        super.onPause()
        // Clearing the callback and the UI flag and killing all voices means no sound or animation
        // carries on after the fragment leaves the foreground.
        metronome.setGuitarCallback(null)
        metronome.isGuitarUIActive = false
        metronome.guitarKillAllVoices()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_settings, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_settings) {
            // Opens the chord settings or the scale settings depending on what this screen shows;
            // both navigate from this fragment's destination id, and the item counts as handled.
            if (isChord) {
                NavigationUtils.navigateSafely(
                    findNavController(),
                    R.id.easy_chord_detail_fragment,
                    EasyChordDetailFragmentDirections.navigateToChordsSettings()
                )
            } else {
                NavigationUtils.navigateSafely(
                    findNavController(),
                    R.id.easy_chord_detail_fragment,
                    EasyChordDetailFragmentDirections.navigateToScalesSettings()
                )
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPageSelected(position: Int) {
        // Stops the previous shape's notes before the title switches to the shape at position.
        metronome.guitarKillAllVoices()
        binding.shapeName.text = vms[position].name
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) = Unit

    override fun onPageScrollStateChanged(state: Int) = Unit

    /**
     * Keeps a map from page position to ChordView so that animateChordView can reach a page's
     * view. destroyItem does not remove entries, so each position keeps the last view inflated for
     * it.
     */
    inner class EasyChordPageAdapter(
        private val vms: List<ChordView.ChordViewModel>
    ) : PagerAdapter(), ChordView.ChordViewListener {

        private val chordViews = mutableMapOf<Int, ChordView>()

        override fun getCount(): Int = vms.size

        /**
         * instantiateItem returns the inflated root view itself as the page key, so a page matches
         * only its own view.
         */
        override fun isViewFromObject(view: View, anyObject: Any): Boolean = view == anyObject

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The view is inflated with attachToRoot false and then added by hand, so the same
            // view can be returned as the key.
            return LayoutInflater.from(container.context)
                .inflate(R.layout.view_easy_chord_detail, container, false).apply {
                    val chordView = findViewById<ChordView>(R.id.chordView)
                    setupChordView(chordView, position, vms)
                    container.addView(this)
                    chordViews[position] = chordView
                }
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun onDotClick(dot: ChordView.Dot?) {
            metronome.guitarKillAllVoices()
            // A single tap plays only that dot's note at DEFAULT_VELOCITY. A null dot throws here.
            metronome.guitarNoteOn(dot!!.midiNumber, DEFAULT_VELOCITY, false)
        }

        override fun onStrum(
            dots: List<ChordView.Dot>?,
            fromLeftToRight: Boolean
        ) {
            metronome.guitarKillAllVoices()
            dots?.let {
                // Chord strum: dots with fretNumber -1 are dropped, and the order is reversed for
                // a right-to-left strum. For example, midi 40, 45, an unplayed dot and 55 strummed
                // left to right play 40, 45, 55; strummed right to left they play 55, 45, 40, with
                // a fixed delay between notes.
                if (isChord) {
                    dots
                        .filter { it.fretNumber != -1 }
                        .let { filtered ->
                            if (fromLeftToRight.not()) {
                                filtered.reversed()
                            } else filtered
                        }.let { list ->
                            val midiNumbers = IntArray(list.size) { 0 }
                            list.forEachIndexed { index, it ->
                                midiNumbers[index] = it.midiNumber
                            }
                            metronome.guitarNoteOn(
                                midiNumbers,
                                DEFAULT_VELOCITY,
                                DEFAULT_DELAY_BETWEEN_NOTES,
                                false
                            )
                        }
                } else /*scales*/ {
                    dots.filter { it.fretNumber != -1 }.let { list ->
                        var delay = when (getPlaybackSpeed(preferences)) {
                            PlaybackSpeed.FAST.ordinal -> PlaybackSpeed.FAST.value
                            PlaybackSpeed.NORMAL.ordinal -> PlaybackSpeed.NORMAL.value
                            PlaybackSpeed.SLOW.ordinal -> PlaybackSpeed.SLOW.value
                            else -> PlaybackSpeed.NORMAL.value
                        }
                        val midiNumbers = IntArray(list.size) { 0 }
                        if (getChordScaleLeftHanded(preferences).not()) {
                            list.let { list ->
                                if (fromLeftToRight.not()) {
                                    list.reversed()
                                } else list
                            }.forEachIndexed { index, dot ->
                                midiNumbers[index] = dot.midiNumber
                            }
                        } else {
                            // first group by string number, then sort and get dots in each group
                            list.groupBy { it.stringNumber }.toSortedMap().toList().let { list ->
                                if (fromLeftToRight.not()) {
                                    list.reversed()
                                } else list
                            }
                                .fold(mutableListOf<ChordView.Dot>()) { acc, dots ->
                                    acc.apply {
                                        addAll(if (fromLeftToRight) dots.second.reversed() else dots.second)
                                    }
                                }.forEachIndexed { index, dot ->
                                    midiNumbers[index] = dot.midiNumber
                                }
                        }
                        // Scale strums use DOT_VELOCITY and the speed-based delay, and pass true
                        // where chord strums pass false.
                        metronome.guitarNoteOn(
                            midiNumbers,
                            DOT_VELOCITY,
                            delay,
                            true
                        )
                    }
                }
            }
        }

        override fun onEmptyClick() = Unit

        override fun onFling(isUp: Boolean) = Unit

        private fun setupChordView(
            chordView: ChordView,
            position: Int,
            vms: List<ChordView.ChordViewModel>
        ) {
            // The left-handed flag is applied first. Chords get both string and note labels, while
            // scales get only the note label.
            chordView.setLeftHanded(getChordScaleLeftHanded(preferences))
            if (isChord) {
                chordView.setStringLabel(getChordStringLabel(preferences))
                chordView.setNoteLabel(getChordNoteLabel(preferences))
            } else {
                chordView.setNoteLabel(getScaleNoteLabel(preferences))
            }
            chordView.setIsCollectionDetail(true)
            // Every ChordView receives the whole list and is then pointed at its own position,
            // with the adapter as its listener.
            chordView.setViewModels(vms, isChord)
            chordView.setCurrentChord(position, false)
            chordView.setListener(this)
        }

        fun animateChordView(pos: Int, midi: Int) {
            // Posts to the UI thread through the activity. Nothing happens if the fragment has no
            // activity or no view has been recorded for pos.
            activity?.runOnUiThread {
                chordViews[pos]?.animateBy(midi)
            }
        }

    }

    companion object {
        private const val DOT_VELOCITY = 127
        /**
         * DEFAULT_VELOCITY and DEFAULT_DELAY_BETWEEN_NOTES are mutable companion values, so a
         * change affects every instance. DOT_VELOCITY is fixed and used only for scale strums.
         */
        var DEFAULT_VELOCITY = 127
        var DEFAULT_DELAY_BETWEEN_NOTES: Float = 0.1f
    }

}
