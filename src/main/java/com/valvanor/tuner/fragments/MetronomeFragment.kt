/*
 * Shows a metronome screen that drives the injected Metronome on one sound-library track,
 * configured from SharedPreferences in onCreate and kept in sync with them while the fragment is
 * resumed. The start button toggles playback and the keep-screen-on flag. Tapping the BPM text
 * opens a picker whose result comes back through the back-stack entry's SavedStateHandle under
 * "KEY_BPM". Beat callbacks from the SoundLibraryLifecycleObserver animate pongView at the
 * effective tempo. Pausing while playing posts a notification, and resuming dismisses it.
 */
package com.valvanor.tuner.fragments

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.customui.RhythmOptions
import com.valvanor.tuner.customui.TimeSignatureIcon
import com.valvanor.tuner.databinding.FragmentMetronomeBinding
import com.valvanor.tuner.enums.metronome.RhythmPlayback
import com.valvanor.tuner.lifecycle.SoundLibraryLifecycleObserver
import com.valvanor.tuner.metronome.Metronome
import com.valvanor.tuner.notifications.NotificationUtils
import com.valvanor.tuner.utils.AnalyticsHelper
import com.valvanor.tuner.utils.NavigationUtils
import com.valvanor.tuner.utils.accessibilityFocus
import com.valvanor.tuner.utils.getPlaybackSelection
import com.valvanor.tuner.utils.getRhythmClickSound
import com.valvanor.tuner.utils.getSimpleMeter
import com.valvanor.tuner.utils.getTimeSignature
import com.valvanor.tuner.utils.isMetronomeSoundOn
import com.valvanor.tuner.utils.powInt
import com.valvanor.tuner.utils.setMetronomeSoundOn
import com.valvanor.tuner.utils.viewBinding
import javax.inject.Inject

class MetronomeFragment : Fragment(R.layout.fragment_metronome),
    SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {

  companion object {
    /**
     * onSharedPreferenceChanged matches this key to re-apply the click sound and the MUTE button
     * state.
     */
    const val PREF_MUTE = "metronome_mute"

    // Sound library track index used by the metronome
    private const val TRACK_INDEX = 100
  }

  private val binding by viewBinding(FragmentMetronomeBinding::bind)
  private lateinit var preferences: SharedPreferences
  private lateinit var  soundLibraryLifecycleObserver: SoundLibraryLifecycleObserver

  @Inject lateinit var metronome: Metronome
  @Inject lateinit var notifUtils: NotificationUtils

  /**
   * Set when the BPM picker is opened. onResume consumes it once to return accessibility focus to
   * the BPM text, then clears it.
   */
  private var isBpmModalShown = false
  /**
   * The 200 is overwritten in onCreate from "KEY_BPM" (default 100). It is later replaced by
   * picker results, which are not written back to preferences here.
   */
  private var currentBpm: Int = 200
  /**
   * Scales currentBpm for the pong animation only. For example, 120 BPM at a 0.5 multiplier calls
   * startBeat(60).
   */
  private var multiplier = 1.0f

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection runs first so that metronome and notifUtils are set before the configuration block
    // below uses them.
    TunerApp
      .getApplication()
      .applicationComponent
      .inject(this)
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
    preferences = PreferenceManager.getDefaultSharedPreferences(context)
    currentBpm = preferences.getInt("KEY_BPM", 100)
    multiplier = getPlaybackSelection(preferences).value
    metronome.let {
      it.enableClickForMetronome(isMetronomeSoundOn(preferences))
      it.selectSoundForIndex(getRhythmClickSound(preferences), TRACK_INDEX)
      it.setTempo(currentBpm)
      // Converts the stored time signature into a numerator and denominator through
      // setTimeSignature.
      setTimeSignature(it, getTimeSignature(preferences))
      it.setTempoMultiplier(getPlaybackSelection(preferences).value)
      it.setAlwaysUseSimpleMeter(getSimpleMeter(preferences))
    }
    // Built once per fragment, but attached to each new view lifecycle in onViewCreated, so it
    // follows the view rather than the fragment.
    soundLibraryLifecycleObserver = SoundLibraryLifecycleObserver(
      metronome,
      autoInit = false,
      callback = object : SoundLibraryLifecycleObserver.MetronomeCallback {
        override fun onBeat(beat: Int) {
          // The view is only touched on the main thread. If the fragment has no activity, the beat
          // is dropped.
          activity?.runOnUiThread {
            binding.pongView.startBeat((currentBpm * multiplier).toInt())
          }
        }
      },
      selectedSoundIndex = TRACK_INDEX
    )
    AnalyticsHelper.trackScreen("Metronome")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewLifecycleOwner.lifecycle.addObserver(soundLibraryLifecycleObserver)
    binding.btnStart.setOnClickListener(this)
    // Button states mirror preferences: SPEED is selected for any playback other than NORMAL, and
    // MUTE is selected when the click sound is off.
    binding.settingGroup.let {
      it.setDrawableForButton(
        RhythmOptions.ButtonType.TIME, TimeSignatureIcon(
          getTimeSignature(preferences), // current time signature
          it.resources
        )
      )
      it.setButtonSelected(
        RhythmOptions.ButtonType.SPEED,
        getPlaybackSelection(preferences) != RhythmPlayback.NORMAL
      )
      it.setButtonSelected(RhythmOptions.ButtonType.MUTE, !isMetronomeSoundOn(preferences))
      it.addListener(object : RhythmOptions.RhythmOptionSelectedListener {
        override fun onOptionSelected(type: RhythmOptions.ButtonType) {
          when (type) {
            RhythmOptions.ButtonType.TIME -> NavigationUtils.navigateSafely(
              findNavController(),
              R.id.metronome_fragment,
              MetronomeFragmentDirections.showTimeSignatureDialog()
            )
            RhythmOptions.ButtonType.SPEED -> NavigationUtils.navigateSafely(
              findNavController(),
              R.id.metronome_fragment, MetronomeFragmentDirections.showPlaybackSpeedDialog()
            )
            // Only the preference is written here. The metronome and button update through the
            // PREF_MUTE branch of onSharedPreferenceChanged.
            RhythmOptions.ButtonType.MUTE -> setMetronomeSoundOn(
              preferences,
              !isMetronomeSoundOn(preferences)
            )
            else -> {}
          }
        }
      })
    }

    binding.btnStart.setOnClickListener(this)
    binding.currentBpm.setOnClickListener(this)
    binding.settingGroup.setDrawableForButton(
      RhythmOptions.ButtonType.TIME,
      TimeSignatureIcon(getTimeSignature(preferences), resources)
    )

    binding.currentBpm.text = "$currentBpm"
    binding.currentBpm.contentDescription =
      getString(R.string.accessibility_bpm_text, currentBpm.toString())
    val savedStateHandle =
      findNavController().currentBackStackEntry?.savedStateHandle
    // The picker's result arrives as LiveData tied to the view lifecycle. The tempo is applied
    // immediately, even during playback.
    savedStateHandle?.getLiveData<Int>("KEY_BPM")
      ?.observe(viewLifecycleOwner) { bpm ->
        currentBpm = bpm
        metronome.setTempo(currentBpm)
        binding.currentBpm.text = "$currentBpm"
        binding.currentBpm.contentDescription =
          getString(R.string.accessibility_bpm_text, currentBpm.toString())
      }

    // The callback is bound to the view's lifecycle. Playback on this track is stopped before
    // leaving so the click does not keep sounding.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
      if (metronome.isPlaying(TRACK_INDEX)) {
        metronome.setPlaying(false, TRACK_INDEX)
        // Mirrors onClick: once playback stops, the screen may sleep again.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
      }
      findNavController().navigateUp()
    }
  }

  override fun onResume() {
    super.onResume()
    notifUtils.dismiss()
    preferences.registerOnSharedPreferenceChangeListener(this)
    // Playback can continue while the fragment is away, so the button is re-synced from the
    // metronome instead of a stored flag.
    binding.btnStart.isSelected = metronome.isPlaying(TRACK_INDEX)
    binding.pongView.reset()
    if (isBpmModalShown) {
      isBpmModalShown = false
      binding.currentBpm.accessibilityFocus()
    }
  }

  override fun onPause() {
    super.onPause()
    // The notification is sent only when the track is still playing as the user leaves. With the
    // listener unregistered, preference changes made while paused do not reach the metronome.
    if (metronome.isPlaying(TRACK_INDEX)) notifUtils.sendNotification()
    preferences.unregisterOnSharedPreferenceChangeListener(this)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(R.menu.menu_settings, menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return if (item.itemId == R.id.action_settings) {
      NavigationUtils.navigateSafely(
        findNavController(),
        R.id.metronome_fragment,
        MetronomeFragmentDirections.navigateToRhythmSettings()
      )
      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }

  /**
   * For btnStart, the state is read before toggling. If the track is idle, the button becomes
   * selected, gets the pause description, starts the track and keeps the screen on. If it is
   * playing, all of these are reversed.
   */
  override fun onClick(v: View?) {
    when (v?.id) {
      binding.btnStart.id -> {
        val isPlaying = metronome.isPlaying(TRACK_INDEX)
        binding.btnStart.isSelected = !isPlaying
        binding.btnStart.contentDescription = if (binding.btnStart.isSelected) getString(R.string.accessibility_pause_button) else getString(R.string.accessibility_play_button)
        metronome.setPlaying(!isPlaying, TRACK_INDEX)
        binding.pongView.reset()
        activity?.let {
          if (isPlaying)
            it.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
          else
            it.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
      }
      binding.currentBpm.id -> {
        // Flagged before navigating so that the next onResume can restore focus to the BPM text.
        isBpmModalShown = true
        NavigationUtils.navigateSafely(findNavController(), R.id.metronome_fragment, MetronomeFragmentDirections.navigateToSelectBpm())
      }
    }
  }

  /**
   * Only the three handled key groups react; other keys are ignored. Both time-signature keys
   * refresh the metronome and the TIME icon from getTimeSignature.
   */
  override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
    when (key) {
      "time_signature_custom", "time_signature" -> {
        setTimeSignature(metronome, getTimeSignature(preferences))
        binding.settingGroup.setDrawableForButton(
          RhythmOptions.ButtonType.TIME,
          TimeSignatureIcon(getTimeSignature(preferences), resources)
        )
      }
      PREF_MUTE -> {
        metronome.enableClickForMetronome(isMetronomeSoundOn(preferences))
        binding.settingGroup.setButtonSelected(
          RhythmOptions.ButtonType.MUTE, !isMetronomeSoundOn(preferences)
        )
      }
      "playback_speed" -> {
        // This explicit mapping sets the multiplier used by both the metronome and the pong
        // animation. For example, DOUBLE at 90 BPM animates startBeat(180).
        multiplier = when (getPlaybackSelection(preferences)) {
          RhythmPlayback.HALF -> 0.5f
          RhythmPlayback.NORMAL -> 1.0f
          RhythmPlayback.DOUBLE -> 2.0f
        }
        metronome.setTempoMultiplier(multiplier)
        binding.settingGroup.setButtonSelected(
          RhythmOptions.ButtonType.SPEED,
          getPlaybackSelection(preferences) != RhythmPlayback.NORMAL
        )
      }
    }
  }

  private fun setTimeSignature(metronome: Metronome, timeSig: Pair<Int, Int>) {
    // The second value of the pair is an exponent, which 2.powInt turns into the denominator
    // passed to the metronome.
    metronome.setMetronomeNumeratorDenom(timeSig.first, 2.powInt(timeSig.second))
  }
}
