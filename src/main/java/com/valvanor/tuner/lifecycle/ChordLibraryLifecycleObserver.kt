package com.valvanor.tuner.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valvanor.tuner.chord.ChordLibrary
import com.valvanor.tuner.view.ChordView

/**
 * Passes the shapes the chord library computes to the screen while its view is started. The
 * callback runs on the library's worker thread.
 */
class ChordLibraryLifecycleObserver(
    private val chordLibrary: ChordLibrary,
    private val callback: Callback
) : DefaultLifecycleObserver {

    interface Callback {
        fun onShapesAvailable(viewmodels: List<ChordView.ChordViewModel>, isChord: Boolean)
    }

    override fun onStart(owner: LifecycleOwner) {
        chordLibrary.setListener { viewModels, isChords -> callback.onShapesAvailable(viewModels, isChords) }
    }

    override fun onStop(owner: LifecycleOwner) {
        chordLibrary.setListener(null)
    }
}
