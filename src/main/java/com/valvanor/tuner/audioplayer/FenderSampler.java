package com.valvanor.tuner.audioplayer;

import com.valvanor.tuner.TunerApp;
import com.valvanor.tuner.utils.FactoryTuningHelper;

import javax.inject.Inject;

/**
 * Synthesizes the tones the tuners play: a plucked string for a MIDI note at a reference pitch,
 * and the short success chime. 16-bit mono PCM at {@link #SAMPLE_RATE}.
 */
public class FenderSampler {

    public static final int SAMPLE_RATE = 44100;
    private static final double PLUCK_SECONDS = 2.5;
    private static final int HARMONICS = 8;
    private static final double PEAK = 0.6 * Short.MAX_VALUE;

    @Inject
    FactoryTuningHelper factoryTuningHelper;

    public FenderSampler() {
        TunerApp.getApplication().getApplicationComponent().inject(this);
    }

    /** A plucked string: harmonics that fade, the higher ones faster, after a 5 ms attack. */
    public short[] pluck(int midiNote, float refPitch) {
        double frequency = refPitch * Math.pow(2, (midiNote - 69) / 12.0);
        double[] tone = new double[(int) (SAMPLE_RATE * PLUCK_SECONDS)];
        for (int k = 1; k <= HARMONICS && k * frequency < SAMPLE_RATE / 2.0; k++) {
            addPartial(tone, 0, tone.length, k * frequency, 1.0 / k, 1.2 + 0.8 * k);
        }
        return toPcm(tone);
    }

    /** Two quick bell notes, E6 then B6. */
    public short[] chime() {
        int note = SAMPLE_RATE / 6;
        double[] tone = new double[note * 3];
        addPartial(tone, 0, tone.length, 1318.5, 1, 6);
        addPartial(tone, note, tone.length, 1975.5, 1, 6);
        return toPcm(tone);
    }

    private static void addPartial(double[] tone, int from, int to, double frequency,
                                   double amplitude, double decayPerSecond) {
        for (int i = from; i < to; i++) {
            double t = (i - from) / (double) SAMPLE_RATE;
            double attack = Math.min(1, t / 0.005);
            tone[i] += attack * amplitude * Math.exp(-decayPerSecond * t)
                    * Math.sin(2 * Math.PI * frequency * t);
        }
    }

    private static short[] toPcm(double[] tone) {
        double max = 1e-9;
        for (double v : tone) {
            max = Math.max(max, Math.abs(v));
        }
        short[] pcm = new short[tone.length];
        for (int i = 0; i < tone.length; i++) {
            pcm[i] = (short) Math.round(tone[i] / max * PEAK);
        }
        return pcm;
    }
}
