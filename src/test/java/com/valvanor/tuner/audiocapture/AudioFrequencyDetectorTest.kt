/*
 * Plays known tones into the fake microphone and checks the detector's frequency, note number,
 * cents offset and level, including a changed reference pitch and silence.
 */
package com.valvanor.tuner.audiocapture

import com.valvanor.tuner.Microphone
import com.valvanor.tuner.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord

@RunWith(RobolectricTestRunner::class)
class AudioFrequencyDetectorTest {

    private data class Reading(val frequency: Float, val midi: Int, val cents: Int, val level: Double)

    private val microphone = Microphone().also { it.install() }
    /**
     * The detector comes from getInstance, so tearDown stops it and restores the 440 Hz reference
     * for the next test.
     */
    private val detector = AudioFrequencyDetector.getInstance()
    private val readings = mutableListOf<Reading>()

    @After
    fun tearDown() {
        detector.stop()
        detector.setReferenceFrequency(440f)
        ShadowAudioRecord.clearSource()
    }

    /** Feeds [frequency] and returns a reading taken once the frames hold only that tone. */
    private fun hear(frequency: Double): Reading {
        microphone.frequency = frequency
        val seen = readings.size
        // Waiting for three new readings means the last comes from frames holding only the new
        // tone.
        waitUntil { readings.size >= seen + 3 }
        return readings.last()
    }

    @Test
    fun detectsPitchNoteAndCentsAcrossTheRange() {
        detector.start { f, midi, cents, level -> readings += Reading(f, midi, cents, level) }

        // Bass low E, guitar low E, A2, G3, E4, A4, and a tone 35 cents above G3.
        for ((hz, midi, cents) in listOf(
            Triple(41.20, 28, 0), Triple(82.41, 40, 0), Triple(110.0, 45, 0), Triple(196.0, 55, 0),
            Triple(329.63, 64, 0), Triple(440.0, 69, 0), Triple(200.0, 55, 35))) {
            val reading = hear(hz)
            // Tolerance is 0.3% of the tone: ±1.32 Hz at 440 Hz.
            assertEquals(hz, reading.frequency.toDouble(), hz * 0.003)
            assertEquals(midi, reading.midi)
            // 200 Hz is 1200·log2(200/196) ≈ 35 cents above G3 at 196 Hz, so note 55 with 35
            // cents.
            assertEquals(cents.toDouble(), reading.cents.toDouble(), 1.0)
            assertEquals(0.80, reading.level, 0.02)
        }

        detector.setReferenceFrequency(432f)
        // With A at 432 Hz, a 432 Hz tone reads as note 69 with no offset.
        val atA432 = hear(432.0)
        assertEquals(69, atA432.midi)
        assertEquals(0, atA432.cents)

        val silence = hear(0.0)
        assertEquals(0f, silence.frequency)
        assertEquals(0.0, silence.level, 0.0)
    }
}
