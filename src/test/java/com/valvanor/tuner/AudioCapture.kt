package com.valvanor.tuner

import android.os.Looper
import com.valvanor.tuner.metronome.Metronome
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.IdentityHashMap
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.PI

/**
 * What the sound engine writes to its AudioTrack, as the test's clock runs: each output opened
 * after expect() is the one heard. Positions are in frames.
 */
class AudioCapture {

    private val streams = IdentityHashMap<Any, ByteArrayOutputStream>()
    private var newest: Any? = null
    private var elapsed = 0L
    /** Engine threads (one output each) open before attach() (an earlier test's) and before expect(). */
    private var earlier = emptySet<Thread>()
    private var before = emptySet<Thread>()
    private val listener = ShadowAudioTrack.OnAudioDataWrittenListener { track, data, _ ->
        if (Thread.currentThread() in before) return@OnAudioDataWrittenListener
        synchronized(streams) {
            streams.getOrPut(track) { if (newest == null) newest = track; ByteArrayOutputStream() }.write(data)
        }
    }

    private fun engineThreads() = Thread.getAllStackTraces().keys.filter { it.name == "metronome" }.toSet()

    fun attach() {
        earlier = engineThreads()
        before = earlier
        ShadowAudioTrack.addAudioDataListener(listener)
    }

    /** After the engines have stopped: runs the clock until their outputs (not earlier tests') have closed. */
    fun detach() {
        val deadline = System.currentTimeMillis() + 10_000
        while ((engineThreads() - earlier).isNotEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        ShadowAudioTrack.removeAudioDataListener(listener)
    }

    /** The next output that opens is the one play() returns. */
    fun expect() {
        synchronized(streams) { newest = null }
        before = engineThreads()
        elapsed = 0
    }

    /**
     * Runs the clock on for the given time; returns all the expected output wrote until now, or
     * what it wrote within [patience] ms of real time (it closes when nothing sounds).
     */
    fun play(millis: Long, patience: Long = 20_000): FloatArray {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        elapsed += millis
        val frames = (elapsed * Metronome.SAMPLE_RATE / 1000).toInt()
        fun bytes() = synchronized(streams) { streams[newest]?.toByteArray() ?: ByteArray(0) }
        val deadline = System.currentTimeMillis() + patience
        while (bytes().size < frames * 2 && System.currentTimeMillis() < deadline) Thread.sleep(5)
        // The callbacks due by now run on the engine's thread right after its last write.
        Thread.sleep(50)
        val b = bytes()
        return FloatArray(minOf(frames, b.size / 2)) { i ->
            ((b[2 * i].toInt() and 0xff) or (b[2 * i + 1].toInt() shl 8)) / 32768f
        }
    }

    companion object {
        /** Start frame and peak of each sound that follows silence. */
        fun onsets(samples: FloatArray): List<Pair<Int, Float>> {
            val found = ArrayList<Pair<Int, Float>>()
            var i = 0
            while (i < samples.size) {
                if (abs(samples[i]) > 0.02f) {
                    found.add(i to (i until minOf(samples.size, i + 400)).maxOf { abs(samples[it]) })
                    i += 2000
                } else i++
            }
            return found
        }

        /** Indices of the loudest onsets. */
        fun accents(onsets: List<Pair<Int, Float>>): List<Int> {
            val loudest = onsets.maxOf { it.second }
            return onsets.indices.filter { onsets[it].second > loudest * 0.95f }
        }

        /** Frames between successive onsets. */
        fun gaps(onsets: List<Pair<Int, Float>>) = onsets.zipWithNext { a, b -> b.first - a.first }

        /** Strength of one frequency in the given frames (Goertzel). */
        fun power(samples: FloatArray, from: Int, length: Int, hz: Double): Double {
            val k = 2 * cos(2 * PI * hz / Metronome.SAMPLE_RATE)
            var s1 = 0.0
            var s2 = 0.0
            for (i in from until from + length) {
                val s = samples[i] + k * s1 - s2
                s2 = s1
                s1 = s
            }
            return s1 * s1 + s2 * s2 - k * s1 * s2
        }
    }
}
