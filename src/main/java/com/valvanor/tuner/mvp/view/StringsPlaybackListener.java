package com.valvanor.tuner.mvp.view;

/** Asked to play the last string again when a tone ends in loop mode; may be called off the main thread. */
public interface StringsPlaybackListener {
    void playString();
}
