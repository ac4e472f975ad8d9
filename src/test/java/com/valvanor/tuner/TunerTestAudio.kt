/*
 * Fakes the audio hardware for tuner tests: Microphone answers ShadowAudioRecord reads with a
 * generated sine, Speaker gathers every PCM buffer written to any ShadowAudioTrack, and
 * mainFrequency measures the pitch of what was gathered. waitUntil advances the main looper
 * alongside real time so work on audio threads and posted callbacks can both progress. Each fake
 * must be installed before the app opens its record or track.
 */
package com.valvanor.tuner

import android.media.AudioFormat
import android.media.AudioTrack
import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/** Feeds the microphone a sine of [frequency] Hz (0 is silence) through ShadowAudioRecord. */
class Microphone : ShadowAudioRecord.AudioRecordSource {
    /**
     * Volatile since the test thread sets it while the thread calling readInShortArray reads it.
     */
    @Volatile var frequency = 0.0
    private var phase = 0.0
    /**
     * Replaced by the record's own rate once install()'s provider is asked.
     */
    private var rate = 44100

    fun install() = ShadowAudioRecord.setSourceProvider { record -> rate = record.sampleRate; this }

    override fun readInShortArray(data: ShortArray, offset: Int, size: Int, isBlocking: Boolean): Int {
        for (i in 0 until size) {
            // Amplitude 12000 of 32767, about 0.37 of full scale.
            data[offset + i] = if (frequency == 0.0) 0 else (sin(phase) * 12000).toInt().toShort()
            // Phase stays below 2π; at 440 Hz and 44100 Hz each frame adds about 0.0627 rad.
            phase = (phase + 2 * PI * frequency / rate) % (2 * PI)
        }
        return size
    }
}

/** Frames of one reference tone (2.5 s at 44.1 kHz). */
const val TONE_FRAMES = 110250

/** Collects the PCM the app writes to any AudioTrack. */
class Speaker : ShadowAudioTrack.OnAudioDataWrittenListener {
    private val written = ByteArrayOutputStream()

    fun install() = ShadowAudioTrack.addAudioDataListener(this)

    fun uninstall() = ShadowAudioTrack.removeAudioDataListener(this)

    @Synchronized
    override fun onAudioDataWritten(track: AudioTrack, data: ByteArray, format: AudioFormat) {
        written.write(data)
    }

    @Synchronized
    fun frames(): Int = written.size() / 2

    @Synchronized
    fun take(): ShortArray {
        val bytes = written.toByteArray()
        written.reset()
        val samples = ShortArray(bytes.size / 2)
        // Two bytes per sample, low byte first.
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples)
        return samples
    }
}

/** The strongest frequency of the first 16384 samples, searched from 20 to 1000 Hz (Goertzel). */
fun mainFrequency(samples: ShortArray, rate: Int = 44100): Double {
    val n = minOf(samples.size, 16384)
    fun power(f: Double): Double {
        val coefficient = 2 * cos(2 * PI * f / rate)
        var s1 = 0.0
        var s2 = 0.0
        for (i in 0 until n) {
            val s0 = samples[i] + coefficient * s1 - s2
            s2 = s1
            s1 = s0
        }
        return s1 * s1 + s2 * s2 - coefficient * s1 * s2
    }
    // A coarse 1 Hz scan, then steps of 0.5, 0.25 … 0.015625 Hz refine it, each moving at most one
    // step.
    var best = (20..1000).maxByOrNull { power(it.toDouble()) }!!.toDouble()
    var step = 0.5
    while (step > 0.01) {
        best = listOf(best - step, best, best + step).maxByOrNull { power(it) }!!
        step /= 2
    }
    return best
}

/**
 * Runs the main looper, its clock in step with real time, until [condition] holds; fails after
 * [timeoutMs].
 */
fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        Thread.sleep(20)
    }
    fail("condition not met in $timeoutMs ms")
}
