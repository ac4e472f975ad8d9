package com.valvanor.tuner.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valvanor.tuner.metronome.Metronome

/**
 * Ties a screen's view to the sound engine: while resumed, the engine reports beats of the track
 * (metronome screens) or sounded guitar notes (chord and scale screens) to the callback. Playing
 * tracks keep playing when the screen goes, so their notification can show.
 *
 * autoInit keeps the engine's output open while the view is started; isTrimmed releases it (and
 * the guitar voices) when the view stops. The track is metronomeType, which defaults to
 * selectedSoundIndex.
 */
class SoundLibraryLifecycleObserver(
    private val metronome: Metronome,
    private val autoInit: Boolean = true,
    private val isTrimmed: Boolean = false,
    private val callback: Callback? = null,
    private val selectedSoundIndex: Int = Metronome.METRONOME,
    private val metronomeType: Int = selectedSoundIndex
) : DefaultLifecycleObserver {

    interface Callback

    interface GuitarCallback : Callback {
        fun onNote(note: Int)
    }

    interface MetronomeCallback : Callback {
        fun onBeat(beat: Int)
    }

    override fun onStart(owner: LifecycleOwner) {
        if (autoInit) metronome.holdOutput(true)
    }

    override fun onResume(owner: LifecycleOwner) {
        when (callback) {
            is GuitarCallback -> {
                metronome.setGuitarCallback { callback.onNote(it) }
                metronome.isGuitarUIActive = true
            }
            is MetronomeCallback -> metronome.setBeatCallback(metronomeType) { callback.onBeat(it) }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        when (callback) {
            is GuitarCallback -> {
                metronome.setGuitarCallback(null)
                metronome.isGuitarUIActive = false
                metronome.guitarKillAllVoices()
            }
            is MetronomeCallback -> metronome.setBeatCallback(metronomeType, null)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        if (isTrimmed) {
            metronome.guitarKillAllVoices()
            metronome.holdOutput(false)
        }
    }
}
