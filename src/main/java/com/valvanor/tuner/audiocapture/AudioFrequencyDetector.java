package com.valvanor.tuner.audiocapture;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Reads the microphone on a worker thread, finds the pitch of each frame (YIN), the nearest MIDI
 * note against the reference frequency, the cents offset and the level, and posts them to the
 * main thread.
 */
public class AudioFrequencyDetector {

    /** Receives one reading per frame on the main thread. */
    public interface Listener {
        /**
         * @param frequency detected pitch in Hz, or 0 when no pitch is heard (then midiNote and
         *                  cents are -1 and 0)
         * @param rmsLevel  input level from 0 (-60 dBFS or less) to 1 (full scale)
         */
        void onAudioFrame(float frequency, int midiNote, int cents, double rmsLevel);
    }

    static final int SAMPLE_RATE = 44100;
    private static final int FRAME = 4096;
    private static final int MIN_FREQUENCY = 30;
    private static final int MAX_FREQUENCY = 1500;
    private static final double YIN_THRESHOLD = 0.15;
    private static final double SILENCE_RMS = 0.005;

    private static AudioFrequencyDetector instance;

    private volatile float referenceFrequency = 440f;
    private volatile Session session;

    public static synchronized AudioFrequencyDetector getInstance() {
        if (instance == null) {
            instance = new AudioFrequencyDetector();
        }
        return instance;
    }

    public void setReferenceFrequency(float referenceFrequency) {
        this.referenceFrequency = referenceFrequency;
    }

    public float getNoteFrequencyByRelativePitch(float refPitch, int midi) {
        return (float) (refPitch * Math.pow(2, (midi - 69) / 12.0));
    }

    /**
     * Starts capture, replacing any running one. Returns false when the microphone can't be
     * opened.
     */
    public synchronized boolean start(Listener listener) {
        stop();
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(minSize, FRAME * 2));
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return false;
        }
        Session s = new Session(record, listener);
        session = s;
        s.thread.start();
        return true;
    }

    /** Stops capture and releases the microphone before returning. */
    public synchronized void stop() {
        Session s = session;
        session = null;
        if (s != null) {
            try {
                // Stopping the recorder ends a blocking read at once.
                s.record.stop();
            } catch (IllegalStateException e) {
                // The worker has already released it after a failed read.
            }
            s.thread.interrupt();
            try {
                s.thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private class Session implements Runnable {
        private final AudioRecord record;
        private final Listener listener;
        private final Thread thread = new Thread(this, "AudioFrequencyDetector");
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The newest reading waiting for the main thread; older ones are dropped.
        private final AtomicReference<float[]> latest = new AtomicReference<>();

        Session(AudioRecord record, Listener listener) {
            this.record = record;
            this.listener = listener;
        }

        @Override
        public void run() {
            short[] buffer = new short[FRAME];
            float[] samples = new float[FRAME];
            long frameNanos = FRAME * 1_000_000_000L / SAMPLE_RATE;
            record.startRecording();
            try {
                while (session == this) {
                    long frameStart = System.nanoTime();
                    int read = 0;
                    while (read < FRAME) {
                        int n = record.read(buffer, read, FRAME - read);
                        if (n <= 0 || session != this) {
                            return;
                        }
                        read += n;
                    }
                    for (int i = 0; i < FRAME; i++) {
                        samples[i] = buffer[i] / 32768f;
                    }
                    publish(analyse(samples));
                    // A device's read blocks for the frame's duration; keep that pace where it doesn't.
                    long wait = frameStart + frameNanos - System.nanoTime();
                    if (wait > 0) {
                        Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                record.stop();
                record.release();
            }
        }

        private void publish(float[] reading) {
            if (latest.getAndSet(reading) == null) {
                mainHandler.post(() -> {
                    float[] r = latest.getAndSet(null);
                    if (r != null && session == this) {
                        listener.onAudioFrame(r[0], (int) r[1], (int) r[2], r[3]);
                    }
                });
            }
        }
    }

    /** Returns {frequency, midiNote, cents, level} for one frame. */
    float[] analyse(float[] samples) {
        double sum = 0;
        for (float s : samples) {
            sum += s * s;
        }
        double rms = Math.sqrt(sum / samples.length);
        float level = (float) Math.max(0, Math.min(1, 1 + 20 * Math.log10(Math.max(rms, 1e-9)) / 60));
        float frequency = rms < SILENCE_RMS ? 0 : detectPitch(samples);
        if (frequency <= 0) {
            return new float[]{0, -1, 0, level};
        }
        double note = 69 + 12 * Math.log(frequency / referenceFrequency) / Math.log(2);
        long midi = Math.round(note);
        return new float[]{frequency, midi, Math.round((note - midi) * 100), level};
    }

    /** YIN: the first dip of the cumulative mean normalised difference under the threshold. */
    static float detectPitch(float[] x) {
        int maxTau = Math.min(x.length / 2, SAMPLE_RATE / MIN_FREQUENCY);
        int minTau = SAMPLE_RATE / MAX_FREQUENCY;
        int window = x.length - maxTau;
        double[] d = new double[maxTau + 1];
        d[0] = 1;
        double running = 0;
        for (int tau = 1; tau <= maxTau; tau++) {
            double diff = 0;
            for (int j = 0; j < window; j++) {
                double delta = x[j] - x[j + tau];
                diff += delta * delta;
            }
            running += diff;
            d[tau] = running == 0 ? 1 : diff * tau / running;
        }
        for (int tau = minTau; tau < maxTau; tau++) {
            if (d[tau] < YIN_THRESHOLD) {
                while (tau + 1 < maxTau && d[tau + 1] < d[tau]) {
                    tau++;
                }
                // Parabolic interpolation around the dip.
                double a = d[tau - 1], b = d[tau], c = d[tau + 1];
                double denominator = a - 2 * b + c;
                double shift = denominator == 0 ? 0 : (a - c) / (2 * denominator);
                return (float) (SAMPLE_RATE / (tau + shift));
            }
        }
        return 0;
    }
}
