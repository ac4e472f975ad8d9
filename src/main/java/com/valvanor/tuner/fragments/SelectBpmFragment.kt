/*
 * Lets the user choose a metronome tempo from 10 to 400 BPM, either by touching or dragging on a
 * level area or by pressing a tap-tempo button. Touch positions go to a LevelPresenter, which
 * receives this fragment as its LevelView. Taps go through a BpmCalculator, and the fragment then
 * updates itself directly. updateLevel is the shared place where a chosen value reaches the
 * metronome, the previous back-stack entry and, when no tempo came in as an argument, shared
 * preferences.
 */
package com.valvanor.tuner.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.content.SharedPreferences
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.databinding.FragmentSelectBpmBinding
import com.valvanor.tuner.metronome.Metronome
import com.valvanor.tuner.mvp.presenter.LevelPresenter
import com.valvanor.tuner.utils.BpmCalculator
import com.valvanor.tuner.utils.getScreenHeight
import com.valvanor.tuner.utils.getStatusBarHeight
import com.valvanor.tuner.utils.viewBinding
import com.valvanor.tuner.view.LevelView
import javax.inject.Inject

class SelectBpmFragment : Fragment(R.layout.fragment_select_bpm), LevelView {

    private val binding by viewBinding { FragmentSelectBpmBinding.bind(it) }

    @Inject
    lateinit var metronome: Metronome
    private lateinit var presenter: LevelPresenter
    /**
     * Kept for the fragment's lifetime so that successive presses of the tap button feed the same
     * calculator.
     */
    private val bpmCalculator = BpmCalculator(BPM_RESET_TIME)
    private lateinit var preferences: SharedPreferences
    private var currentBpm = 100
    /**
     * Set when a tempo arrives through navigation arguments, so that choices made here do not
     * overwrite the stored default.
     */
    private var useOriginalTempo = false

    private val args: SelectBpmFragmentArgs by navArgs()

    private val accessibilityHandler = Handler(Looper.getMainLooper())
    /**
     * Reads the binding only when it runs, so onDestroyView removes it before the view goes away.
     */
    private val accessibilityRunnable = Runnable {
        binding.currentLevel.announceForAccessibility(getString(R.string.accessibility_bpm_value_set, binding.currentLevel.text))
    }

    /**
     * Lazy because the nav controller is only reachable once the fragment is attached; null when
     * there is no previous entry, and then publishing is skipped.
     */
    private val previousSavedStateHandle: SavedStateHandle? by lazy {
        findNavController().previousBackStackEntry?.savedStateHandle
    }

    companion object {
        const val KEY_BPM = "KEY_BPM"

        private const val BPM_MIN = 10
        private const val BPM_MAX = 400

        private const val BPM_RESET_TIME = 1500L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        TunerApp.getApplication()
            .getApplicationComponent()
            .inject(this)
        super.onCreate(savedInstanceState)
        preferences = PreferenceManager.getDefaultSharedPreferences(context)

        // A positive argument wins; for example, bpm 120 starts at 120 and sets the flag, while 0
        // falls back to the stored value or 100.
        currentBpm = args.bpm
        if (currentBpm > 0) {
            useOriginalTempo = true
        } else {
            currentBpm = preferences.getInt(KEY_BPM, 100)
        }

        presenter = LevelPresenter(this, BPM_MIN, BPM_MAX, currentBpm)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.levelAdjustView.setRange(BPM_MIN, BPM_MAX)
        binding.levelAdjustView.setCurrentDisplayValue(currentBpm)

        // The presenter works in the screen height minus the status bar, the same value passed on
        // every later touch.
        presenter.initialize(getScreenHeight(activity) - getStatusBarHeight(activity))

        with(binding.levelContainer) {
            setOnTouchListener(ScreenTouchListener())
        }

        binding.tapTempoButton.setOnClickListener { updateTempoLevel() }
        binding.backButton.setOnClickListener { findNavController().navigateUp() }
    }

    private fun updateTempoLevel() {
        bpmCalculator.tap()
        val bpm = bpmCalculator.getBpm()
        // Inclusive range 10..400, so a computed 405 is ignored and leaves the current tempo
        // unchanged.
        if (bpm in BPM_MIN until BPM_MAX + 1) {
            updateLevel(bpmCalculator.getBpm().toFloat())
            updateLevelText(bpmCalculator.getBpm().toString())
            presenter.processPositionByBpm(bpmCalculator.getBpm(), getScreenHeight(activity) - getStatusBarHeight(activity))
        }
    }

    override fun updateLevelText(text: String) {
        binding.currentLevel.setText(text)

        // Each new value cancels the pending announcement and reschedules it 300 ms later, so a
        // quick drag is spoken once, with its final value.
        accessibilityHandler.removeCallbacks(accessibilityRunnable)
        accessibilityHandler.postDelayed(accessibilityRunnable, 300)
    }

    override fun updateLevel(level: Float) {
        // Truncates for storage (120.7 becomes 120), while the metronome still receives the
        // unrounded level.
        currentBpm = level.toInt()
        if (!useOriginalTempo) {
            preferences
                .edit()
                .putInt(KEY_BPM, currentBpm)
                .apply()
        }
        // Lets the screen that opened this one read the chosen tempo under KEY_BPM.
        previousSavedStateHandle?.set(KEY_BPM, currentBpm)
        metronome.setTempo(level)
    }

    override fun setLevel(level: Int) {
        binding.levelAdjustView.setCurrentYValue(level)
    }

    override fun onDestroyView() {
        accessibilityHandler.removeCallbacks(accessibilityRunnable)
        super.onDestroyView()
    }

    inner class ScreenTouchListener : View.OnTouchListener {

        private val detector = GestureDetectorCompat(activity as Context, GestureTapDetector())

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return detector.onTouchEvent(event!!)
        }
    }

    inner class GestureTapDetector : GestureDetector.SimpleOnGestureListener() {

        /**
         * Fires only after the detector rules out a double tap, so a tap jumps to its y position
         * once.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            presenter.processPosition(e.y.toInt(), getScreenHeight(activity) - getStatusBarHeight(activity))
            return true
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Uses e2, the latest event, so the level follows the finger while dragging.
            presenter.processPosition(e2.y.toInt(), getScreenHeight(activity) - getStatusBarHeight(activity))
            return true
        }
    }
}
