/*
 * Plays synthesized tones one at a time. playNote and playSuccessSound take a lazily created
 * FenderSampler, and play stops any current Playback before starting a new one on its own thread.
 * That thread renders the tone to PCM, streams it to an AudioTrack in chunks, waits out the tone's
 * length and releases the track. The current field, guarded by the instance lock, is the state
 * both sides share: stopPlayback clears it and flags the old playback as cancelled, and finish
 * lets the callback run only for a playback still current and not cancelled.
 */
package com.valvanor.tuner.audioplayer;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The tuners' one tone engine: plays a tone from {@link FenderSampler} through an AudioTrack on a
 * worker thread, one at a time. A new tone or {@link #stopPlayback()} ends the current one.
 */
public class AudioPlayer {

    /**
     * Bytes per write; cancelled is checked between chunks, so a stop acts within one chunk (2048
     * samples, about 46 ms at 44100 Hz). Twice this is also the track buffer's floor.
     */
    private static final int CHUNK_BYTES = 4096;

    private static AudioPlayer instance;

    private FenderSampler sampler;
    /**
     * Null when nothing plays or after a stop; read and written only under this object's lock.
     */
    private Playback current;

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * Plays midiNote as a plucked string tuned to refPitch (A4). onComplete runs on the playback
     * thread when the tone has sounded to its end, never after a stop.
     */
    public synchronized void playNote(int midiNote, float refPitch, @Nullable Runnable onComplete) {
        FenderSampler sampler = sampler();
        // Only the lambda is passed, so rendering happens on the playback thread, not while this
        // lock is held.
        play(() -> sampler.pluck(midiNote, refPitch), onComplete);
    }

    public synchronized void playSuccessSound() {
        FenderSampler sampler = sampler();
        play(sampler::chime, null);
    }

    public synchronized void stopPlayback() {
        if (current != null) {
            current.cancelled = true;
            current = null;
        }
    }

    private FenderSampler sampler() {
        if (sampler == null) {
            sampler = new FenderSampler();
        }
        return sampler;
    }

    private interface Tone {
        short[] render();
    }

    /**
     * Runs under the caller's lock. Stopping first makes the old thread leave its loops and lose
     * in finish; that thread may still be releasing its track while the new one starts.
     */
    private void play(Tone tone, @Nullable Runnable onComplete) {
        stopPlayback();
        current = new Playback(tone, onComplete);
        new Thread(current, "AudioPlayer").start();
    }

    /**
     * Clears current only for the playback that owns it, so a stale thread cannot clear a newer
     * tone.
     */
    private synchronized boolean finish(Playback playback) {
        if (current != playback || playback.cancelled) {
            return false;
        }
        current = null;
        return true;
    }

    private class Playback implements Runnable {
        private final Tone tone;
        private final Runnable onComplete;
        /**
         * Volatile because it is set on the caller's thread and read on the playback thread
         * without the lock.
         */
        volatile boolean cancelled;

        Playback(Tone tone, Runnable onComplete) {
            this.tone = tone;
            this.onComplete = onComplete;
        }

        @Override
        public void run() {
            short[] pcm = tone.render();
            ByteBuffer buffer = ByteBuffer.allocate(pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
            buffer.asShortBuffer().put(pcm);
            byte[] bytes = buffer.array();
            // A 2.5 s pluck is 110250 samples, giving 2500 ms; the chime's 22050 samples give 500
            // ms.
            long durationMs = pcm.length * 1000L / FenderSampler.SAMPLE_RATE;
            AudioTrack track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setSampleRate(FenderSampler.SAMPLE_RATE)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .build())
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .setBufferSizeInBytes(Math.max(CHUNK_BYTES * 2, AudioTrack.getMinBufferSize(
                            FenderSampler.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT)))
                    .build();
            long start = System.currentTimeMillis();
            try {
                track.play();
                // The last chunk is shorter: a pluck's 220500 bytes make 53 full chunks plus 3412
                // bytes.
                for (int offset = 0; offset < bytes.length && !cancelled; offset += CHUNK_BYTES) {
                    track.write(bytes, offset, Math.min(CHUNK_BYTES, bytes.length - offset));
                }
                // Writing ends a buffer ahead of the sound; wait for the tone to finish.
                while (!cancelled && System.currentTimeMillis() - start < durationMs) {
                    Thread.sleep(10);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the finally block still releases the track and
                // finish still decides on the callback.
                Thread.currentThread().interrupt();
            } finally {
                // Pause and flush drop queued audio, so a cancelled tone goes silent at once
                // instead of playing out its buffer.
                track.pause();
                track.flush();
                track.release();
            }
            // The callback runs after finish has released the lock, so it can start another tone.
            if (finish(this) && onComplete != null) {
                onComplete.run();
            }
        }
    }
}
