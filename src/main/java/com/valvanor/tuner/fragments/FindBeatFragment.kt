/*
 * Runs a drum-pattern player on the metronome's DRUMMER engine, with a tempo control and a pattern
 * list that opens over the screen. onCreate takes the pattern and BPM either from navigation args
 * or from stored preferences and sets up the metronome before any view exists. A lifecycle
 * observer then passes beats to the timer and pong views. onViewCreated wires the controls and
 * picks up the BPM that comes back from the picker destination. Playback speed and click-track
 * changes reach the screen through the preference listener, which is only registered between
 * onResume and onPause.
 */
package com.valvanor.tuner.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.widget.ImageButton
import android.widget.PopupWindow
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.adapters.MetronomePatternAdapter
import com.valvanor.tuner.customui.RhythmOptions.ButtonType
import com.valvanor.tuner.customui.RhythmOptions.RhythmOptionSelectedListener
import com.valvanor.tuner.databinding.FragmentFindBeatBinding
import com.valvanor.tuner.enums.metronome.RhythmPlayback
import com.valvanor.tuner.lifecycle.SoundLibraryLifecycleObserver
import com.valvanor.tuner.metronome.Metronome
import com.valvanor.tuner.notifications.NotificationUtils
import com.valvanor.tuner.utils.AnalyticsHelper
import com.valvanor.tuner.utils.NavigationUtils
import com.valvanor.tuner.utils.accessibilityFocus
import com.valvanor.tuner.utils.convertDpToPx
import com.valvanor.tuner.utils.getScreenWidth
import com.valvanor.tuner.utils.viewBinding
import com.valvanor.tuner.utils.withMetronome
import com.valvanor.tuner.utils.getBeatPatternMenuCategoryState
import com.valvanor.tuner.utils.saveBeatPatternMenuCategoryState
import com.valvanor.tuner.utils.getPlaybackSelection
import com.valvanor.tuner.utils.getRhythmClickSound
import com.valvanor.tuner.utils.getClickTrackEnabled
import com.valvanor.tuner.view.HintView
import com.segment.analytics.Properties
import javax.inject.Inject

class FindBeatFragment : HintableFragment(R.layout.fragment_find_beat), View.OnClickListener,
    MetronomePatternAdapter.OnPatternClickListener,
    SharedPreferences.OnSharedPreferenceChangeListener {

    private val binding by viewBinding(FragmentFindBeatBinding::bind)

    @Inject
    lateinit var notifUtils: NotificationUtils

    @Inject
    lateinit var metronome: Metronome

    private val args: FindBeatFragmentArgs by navArgs()

    /**
     * Name of the last confirmed pattern, set in onViewCreated before any click can read it; the
     * back handler reapplies it to undo an unconfirmed list choice.
     */
    private lateinit var selectedPatternName: String
    private var selectedCategory: Int = 0
    private var selectedSubCategory: Int = 0
    private var useOriginalTempo: Boolean = false
    private var fromTopFiveBeats: Boolean = false

    /**
     * One int per category, toggled between 0 and 1 by header clicks and persisted at once;
     * indexed by category, so it must have an entry for every category the metronome reports.
     */
    private lateinit var patternMenuState: IntArray
    private var isBpmModalShown = false

    private var currentBpm: Int = 100
    private var multiplier: Float = 1.0f
    /**
     * The user's own speed, kept only for the top-five flow so onDestroy can put it back.
     */
    private var originalPlaybackSpeed: RhythmPlayback = RhythmPlayback.NORMAL

    private lateinit var soundLibraryLifecycleObserver: SoundLibraryLifecycleObserver

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first because the lines below use metronome right away.
        TunerApp.getApplication().applicationComponent.inject(this)
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        patternMenuState = preferences.getBeatPatternMenuCategoryState()

        // All three args must be present to take the top-five path; if any is missing, the stored
        // values are used with defaults 0, 0 and 100. toInt throws on text that is not a number.
        if (args.category != null && args.subCategory != null && args.bpm != null) {
            selectedCategory = args.category!!.toInt()
            selectedSubCategory = args.subCategory!!.toInt()
            currentBpm = args.bpm!!.toInt()
            useOriginalTempo = true
            fromTopFiveBeats = true
        } else {
            selectedCategory = preferences.getInt(KEY_CATEGORY, 0)
            selectedSubCategory = preferences.getInt(KEY_SUB_CATEGORY, 0)
            // Same "KEY_BPM" string that the BPM picker's result is observed under in
            // onViewCreated.
            currentBpm = preferences.getInt("KEY_BPM", 100)
        }

        // In the top-five flow the stored playback speed is forced to NORMAL, and the user's own
        // choice is kept so onDestroy can restore it. After recreation, preferences already
        // hold NORMAL, so the original has to come from the saved state instead.
        if (fromTopFiveBeats) {
            originalPlaybackSpeed = if (savedInstanceState == null) {
                getPlaybackSelection(preferences)
            } else {
                // The saved float is matched against each enum's value, and anything that does not
                // match falls back to NORMAL.
                when (savedInstanceState.getFloat("playback_speed")) {
                    RhythmPlayback.HALF.value -> RhythmPlayback.HALF
                    RhythmPlayback.DOUBLE.value -> RhythmPlayback.DOUBLE
                    else -> RhythmPlayback.NORMAL
                }
            }
            // The change listener is not registered yet, so this write does not reach
            // onSharedPreferenceChanged; the multiplier is read directly on the next line instead.
            preferences.savePlaybackSpeed(RhythmPlayback.NORMAL)
        }
        // In the top-five flow this is always NORMAL's value, because of the write just above.
        multiplier = getPlaybackSelection(preferences).value

        // Only the top-five path passes true for the last argument; pattern clicks later pass
        // false.
        metronome.selectPatternForIndex(
            selectedSubCategory,
            selectedCategory,
            Metronome.DRUMMER,
            useOriginalTempo
        )
        metronome.selectSoundForIndex(getRhythmClickSound(preferences), Metronome.DRUMMER)
        metronome.enableClickForDrummer(getClickTrackEnabled(preferences))
        // A pattern that is already playing is left running; only a stopped engine gets the
        // explicit stop call.
        if (!metronome.isPlaying(Metronome.DRUMMER)) {
            metronome.setPlaying(false, Metronome.DRUMMER)
        }
        metronome.setTempo(currentBpm)
        metronome.setTempoMultiplier(multiplier)

        // Added to the view lifecycle in onViewCreated, so beats are delivered while the view
        // exists.
        soundLibraryLifecycleObserver = SoundLibraryLifecycleObserver(metronome, false, callback = object :
            SoundLibraryLifecycleObserver.MetronomeCallback {
            override fun onBeat(beat: Int) {
                // Beats are posted to the UI thread before views are touched. The pong rate is
                // truncated, so 75 BPM at half speed (0.5) gives 37.
                activity?.runOnUiThread {
                    binding.timer?.setLit(beat)
                    binding.pongView?.startBeat((currentBpm * multiplier).toInt())
                }
            }
        }, metronomeType = Metronome.DRUMMER)

        AnalyticsHelper.trackScreen("Find a Beat")

        // Tied to this fragment's lifecycle. With the list open, back closes it and reapplies the
        // last confirmed pattern, so a row picked but not confirmed with patternSelect does not
        // stay active.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (binding.patternListContainer.visibility == View.VISIBLE) {
                onPatternClicked(selectedPatternName, selectedCategory, selectedSubCategory)
                setControlsImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                binding.patternListContainer.visibility = View.GONE
                (activity as AppCompatActivity).supportActionBar?.show()
            } else {
                // Leaving the screen by back stops playback and drops keep-screen-on; leaving any
                // other way keeps playing, and onPause posts a notification.
                if (metronome.isPlaying(Metronome.DRUMMER)) {
                    metronome.setPlaying(false, Metronome.DRUMMER)
                    activity?.window?.clearFlags(FLAG_KEEP_SCREEN_ON)
                }
                findNavController().navigateUp()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Removes the playback notification that onPause posts.
        notifUtils.dismiss()
        // Paired with the unregister in onPause, so preference changes are applied only while the
        // screen is in front.
        preferences.registerOnSharedPreferenceChangeListener(this)
        binding.btnStart.isSelected = metronome.isPlaying(Metronome.DRUMMER)
        binding.timer.reset()
        binding.pongView.reset()
        // Set when the BPM picker opens; on return, focus goes back to the BPM label and the flag
        // is cleared so it fires once.
        if (isBpmModalShown) {
            isBpmModalShown = false
            binding.tvBpm.accessibilityFocus()
        }
    }

    override fun onPause() {
        super.onPause()
        // A notification is sent only when something is playing, so that playback stays visible
        // after the screen is left.
        if (metronome.isPlaying(Metronome.DRUMMER)) {
            notifUtils.sendNotification()
        }
        preferences.unregisterOnSharedPreferenceChangeListener(this)
        // The adapter only exists once the list has been opened, hence the null check.
        binding.patternName.adapter?.let { (it as MetronomePatternAdapter).setIsPlaying(false) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate. Without it, recreation would see the NORMAL that onCreate forced
        // and lose the user's speed.
        outState.putFloat("playback_speed", originalPlaybackSpeed.value)
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy also runs on recreation; the restored speed is then forced to NORMAL again by
        // the next onCreate, which takes the original from the saved Bundle.
        if (fromTopFiveBeats) {
            preferences.savePlaybackSpeed(originalPlaybackSpeed)
        }
    }

    /**
     * Stores the enum's ordinal as an Int, while the Bundle stores its float value.
     */
    private fun SharedPreferences.savePlaybackSpeed(playback: RhythmPlayback) {
        edit()
            .putInt("playback_speed", playback.ordinal)
            .apply()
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
                    R.id.find_beat_fragment,
                    FindBeatFragmentDirections.navigateToRhythmSettings()
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Builds a flat list with a header item (subcategory -1) before each category's patterns. With
     * two categories of three and two patterns it gives seven items: H0, P0.0, P0.1, P0.2, H1,
     * P1.0, P1.1.
     */
    private fun getPatternList(): List<MetronomePatternAdapter.Item> {
        val patternList = mutableListOf<MetronomePatternAdapter.Item>()
        for (category in 0 until metronome.numberOfCategoriesForPatterns(Metronome.DRUMMER)) {
            // CATEGORY
            patternList.add(
                MetronomePatternAdapter.Item(
                    metronome.categoryNameForRow(category, Metronome.DRUMMER),
                    true,
                    category,
                    -1
                )
            )

            // SUB_CATEGORIES
            for (subCategory in 0 until metronome.numberOfRowsForPatterns(
                category,
                Metronome.DRUMMER
            )) {
                patternList.add(
                    MetronomePatternAdapter.Item(
                        metronome.patternNameForRow(
                            subCategory,
                            category,
                            Metronome.DRUMMER
                        ),
                        false,
                        category,
                        subCategory
                    )
                )
            }
        }
        // Returns a read-only copy of the built list.
        return patternList.toList()
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        viewLifecycleOwner.lifecycle.addObserver(soundLibraryLifecycleObserver)

        binding.btnStart.setOnClickListener(this)
        binding.patternSelect.setOnClickListener(this)

        binding.tvBpm.text = getString(R.string.bpm_value, currentBpm)
        binding.tvBpm.setOnClickListener(this)

        binding.title.setOnClickListener(this)
        // The timer shows one circle per beat of the pattern selected in onCreate.
        binding.timer.setNumCircles(metronome.beatCountForSelectedPattern(Metronome.DRUMMER))

        selectedPatternName = metronome.selectedPatternName(Metronome.DRUMMER)
        binding.title.text = selectedPatternName
        binding.title.contentDescription = getString(R.string.accessibility_button, selectedPatternName)

        binding.settingGroup?.addListener(object : RhythmOptionSelectedListener {
            override fun onOptionSelected(type: ButtonType) {
                when (type) {
                    ButtonType.SPEED -> NavigationUtils.navigateSafely(
                        findNavController(),
                        R.id.find_beat_fragment,
                        FindBeatFragmentDirections.showPlaybackSpeedDialog()
                    )
                    ButtonType.CLICK -> NavigationUtils.navigateSafely(
                        findNavController(),
                        R.id.find_beat_fragment,
                        FindBeatFragmentDirections.showClickTrackDialog()
                    )
                    else -> Unit
                }
            }
        })
        // The speed button is highlighted for any speed other than NORMAL.
        binding.settingGroup?.setButtonSelected(
            ButtonType.SPEED,
            getPlaybackSelection(preferences) != RhythmPlayback.NORMAL
        )
        binding.settingGroup?.setButtonSelected(
            ButtonType.CLICK,
            getClickTrackEnabled(preferences)
        )
        // Receives the BPM the picker writes to this back-stack entry. It is observed on the view
        // lifecycle, and each value resets the tempo and label; it is not written to preferences
        // here.
        findNavController().currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<Int>("KEY_BPM")
            ?.observe(viewLifecycleOwner) {
                currentBpm = it
                metronome.setTempo(currentBpm)
                binding.tvBpm.text = getString(R.string.bpm_value, currentBpm)
            }
    }

    override fun getHintWindow(): PopupWindow {
        val tipView = HintView(
            activity as Context,
            this,
            getString(R.string.hint_find_beat_text))
        val screenWidth = activity.getScreenWidth()
        // Tablets get half the screen width; phones get the full width.
        val windowWidth = if (resources.getBoolean(R.bool.isTablet)) screenWidth / 2 else screenWidth

        return PopupWindow(activity).apply {
            setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.popup_background))
            setAnimationStyle(R.style.WindowAnimation)
            // Subtracts a 36 dp margin on each side; if 36 dp converts to 108 px, a 1080 px phone
            // gets an 864 px popup.
            width = windowWidth - (2 * HINT_MARGINS.convertDpToPx(requireContext())).toInt()
            height = tipView.contentHeight
            isTouchable = true
            isFocusable = true

            contentView = tipView
        }
    }

    override fun getHintableViewId() = binding.title.id

    override fun onClick(view: View?) {
        when (view?.id) {
            binding.btnStart.id -> {
                // Reads the current state first and flips it, so the button, the engine, the list
                // and keep-screen-on all move to the opposite state together.
                val isPlaying = metronome.isPlaying(Metronome.DRUMMER)
                binding.btnStart.isSelected = !isPlaying
                binding.btnStart.contentDescription =
                    if (binding.btnStart.isSelected) getString(R.string.accessibility_pause_button)
                    else getString(R.string.accessibility_play_button)
                metronome.setPlaying(!isPlaying, Metronome.DRUMMER)
                binding.pongView.reset()
                binding.timer.reset()
                binding.patternName.adapter?.let { (it as MetronomePatternAdapter).setIsPlaying(!isPlaying) }
                // The screen stays on only while playing.
                activity?.let { if (isPlaying) it.window?.clearFlags(FLAG_KEEP_SCREEN_ON) else it.window?.addFlags(FLAG_KEEP_SCREEN_ON) }
            }
            binding.title.id -> {
                // The adapter is built once, on the first open; later opens reuse it.
                if (binding.patternName.adapter == null) {
                    val adapter = MetronomePatternAdapter(getPatternList())
                    adapter.listener = this
                    binding.patternName.apply {
                        addItemDecoration(
                            DividerItemDecoration(
                                activity,
                                DividerItemDecoration.VERTICAL
                            )
                        )
                        layoutManager = LinearLayoutManager(activity)
                        this.adapter = adapter
                    }
                }

                (binding.patternName.adapter as MetronomePatternAdapter).apply {

                    // Refreshes the expanded categories, the highlight and the playing state on
                    // every open, then scrolls to the selected row.
                    withMetronome(metronome) {
                        setExpandableState(patternMenuState)
                        val selectedIndex = setSelectedPattern(selectedCategory, selectedSubCategory)
                        setIsPlaying(isPlaying(Metronome.DRUMMER))
                        binding.patternName.scrollToPosition(selectedIndex)
                    }

                }
                (activity as AppCompatActivity).supportActionBar?.hide()
                // Hides the controls under the overlay from accessibility so screen readers stay
                // inside the list.
                setControlsImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
                binding.patternListContainer.visibility = View.VISIBLE
                binding.patternName.accessibilityFocus()
            }
            // Relies on the title click having created the adapter. If nothing is selected,
            // nothing is saved, but the overlay still closes.
            binding.patternSelect.id -> {
                (binding.patternName.adapter as MetronomePatternAdapter).getSelectedPattern()?.let {
                    selectedPatternName = it.name
                    selectedCategory = it.categoryIndex
                    selectedSubCategory = it.subCategoryIndex
                    onPatternClicked(selectedPatternName, selectedCategory, selectedSubCategory)
                    // These keys are what onCreate reads when it is not opened from the top-five
                    // flow.
                    preferences.edit().putInt(KEY_CATEGORY, selectedCategory).apply()
                    preferences.edit().putInt(KEY_SUB_CATEGORY, selectedSubCategory).apply()
                    analyticsTrackBeatPattern(selectedPatternName, selectedCategory)
                }
                setControlsImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                binding.patternListContainer.visibility = View.GONE
                (activity as AppCompatActivity).supportActionBar?.show()
                binding.title.accessibilityFocus()
            }
            binding.tvBpm.id -> {
                isBpmModalShown = true
                val directions = FindBeatFragmentDirections.navigateToSelectBpm()
                // Only the top-five flow sends the current BPM; otherwise the picker gets no BPM
                // value from here.
                if (useOriginalTempo) {
                    // pass the pattern's original bpm to the bpm picker
                    directions.setBpm(currentBpm)
                }
                NavigationUtils.navigateSafely(
                    findNavController(),
                    R.id.find_beat_fragment,
                    directions
                )
            }
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == "playback_speed") {
            // Maps each speed explicitly, so DOUBLE at 100 BPM gives a pong rate of 200.
            multiplier = when (getPlaybackSelection(preferences)) {
                RhythmPlayback.NORMAL -> 1.0f
                RhythmPlayback.HALF -> 0.5f
                RhythmPlayback.DOUBLE -> 2.0f
            }
            metronome.setTempoMultiplier(multiplier)

            binding.settingGroup?.setButtonSelected(
                ButtonType.SPEED,
                getPlaybackSelection(preferences) != RhythmPlayback.NORMAL
            )
        } else if (key == "click_track") {
            // Applies the click-track setting to the engine and the button highlight together.
            metronome.enableClickForDrummer(getClickTrackEnabled(preferences))

            binding.settingGroup?.setButtonSelected(
                ButtonType.CLICK,
                getClickTrackEnabled(preferences)
            )
        }
    }

    /**
     * Switches the engine and the visible title right away; the selection fields and preferences
     * are updated only by patternSelect.
     */
    override fun onPatternClicked(patternName: String, category: Int, subCategory: Int) {
        binding.title.text = patternName
        metronome.selectPatternForIndex(
            subCategory,
            category,
            Metronome.DRUMMER,
            false
        )
        // Changing the pattern can change its beat count, so the timer circles are rebuilt.
        binding.timer.setNumCircles(
            metronome.beatCountForSelectedPattern(Metronome.DRUMMER)
        )
    }

    override fun onCategoryHeaderClicked(category: Int) {
        // Flips between 0 and 1; any value other than 0 becomes 0. The whole array is then
        // persisted.
        patternMenuState[category] = if (patternMenuState[category] == 0) 1 else 0
        preferences.saveBeatPatternMenuCategoryState(patternMenuState)
    }

    override fun onControlClicked() {
        // Routes through the start button so the same toggle logic in onClick runs.
        binding.btnStart.performClick()
    }

    /** The title, BPM, start and setting buttons under the pattern list. */
    private fun setControlsImportantForAccessibility(mode: Int) {
        binding.title.importantForAccessibility = mode
        binding.tvBpm.importantForAccessibility = mode
        binding.btnStart.importantForAccessibility = mode
        // The two setting buttons are found by id inside settingGroup.
        binding.settingGroup.findViewById<ImageButton>(R.id.playback_speed_button).importantForAccessibility = mode
        binding.settingGroup.findViewById<ImageButton>(R.id.click_track_button).importantForAccessibility = mode
    }

    private fun analyticsTrackBeatPattern(
        pattern: String?,
        category: Int
    ) {
        // No event is sent for a negative or out-of-range category or a null pattern.
        if (category < 0 || pattern == null) {
            return
        }
        if (category >= metronome.numberOfCategoriesForPatterns(Metronome.DRUMMER)) {
            return
        }
        val categoryName = metronome.categoryNameForRow(category, Metronome.DRUMMER)
        val properties = Properties().apply {
            // A null category name is sent as the text "null".
            putValue("Category", categoryName ?: "null")
            putValue("Pattern", pattern)
        }

        AnalyticsHelper.trackEvent("Beat Pattern", properties)
    }

    companion object {
        const val KEY_CATEGORY = "KEY_PATTERN_CATEGORY"
        const val KEY_SUB_CATEGORY = "KEY_PATTERN_SUB_CATEGORY"

        const val PREF_SAVED_PATTERN_MENU_STATE_V2 = "pattern_menu_state_v2"

        private const val HINT_SHOW = "hint_find_beat"
        /**
         * Margin in dp, applied to each side of the hint popup.
         */
        private const val HINT_MARGINS = 36f
    }

    override fun getHintPrefName() = HINT_SHOW
}
