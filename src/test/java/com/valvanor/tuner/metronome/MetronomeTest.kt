/*
 * Checks the Metronome engine by what it writes out, through an AudioCapture attached before each
 * test and detached after. play() runs the output for a given time and returns the samples;
 * onsets() finds sounded events as frame-and-value pairs; accents() gives the indexes of the
 * accented ones. Every engine is built through engine(), which calls the capture's expect() first
 * and records the engine so teardown can stop both players and silence the guitar voices. The
 * frame counts imply 44100 frames a second: a beat at 120 per minute lasts half a second, or 22050
 * frames.
 */
package com.valvanor.tuner.metronome

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.valvanor.tuner.AudioCapture
import com.valvanor.tuner.AudioCapture.Companion.accents
import com.valvanor.tuner.AudioCapture.Companion.onsets

/**
 * The engine's rules, heard in what it writes to its AudioTrack: positions are counted in frames
 * while Robolectric's clock runs the output.
 */
@RunWith(RobolectricTestRunner::class)
class MetronomeTest {

    private val capture = AudioCapture()
    /**
     * Holds every engine made in a test, so stop() can halt all of them.
     */
    private val engines = ArrayList<Metronome>()

    @Before
    fun listen() = capture.attach()

    @After
    fun stop() {
        engines.forEach {
            it.setPlaying(false, Metronome.METRONOME)
            it.setPlaying(false, Metronome.DRUMMER)
            it.guitarKillAllVoices()
        }
        capture.detach()
    }

    private fun engine(setUp: Metronome.() -> Unit): Metronome {
        // expect() is called before every new output: here, and before the note that reopens the
        // output in the strum test.
        capture.expect()
        return Metronome().apply(setUp).also { engines.add(it) }
    }

    private fun play(millis: Long, patience: Long = 20_000) = capture.play(millis, patience)

    /**
     * Asserts count onsets, the nth within 8 frames of n × period. For example, at 90 per minute
     * the period is 60 / 90 × 44100 = 29400.
     */
    private fun assertEvery(onsets: List<Pair<Int, Float>>, period: Double, count: Int) {
        assertEquals(count, onsets.size)
        onsets.forEachIndexed { n, (frame, _) -> assertEquals("onset $n", n * period, frame.toDouble(), 8.0) }
    }

    @Test
    fun clicksFallOnTheBeatsWithTheAccentOnBeatOne() {
        engine { setTempo(120); setMetronomeNumeratorDenom(4, 4); setPlaying(true, Metronome.METRONOME) }
        val fourFour = onsets(play(4000))
        // Eight clicks fit in 4 s at half a second each; accents at 0 and 4 mark beat one of each
        // 4/4 bar.
        assertEvery(fourFour, 22050.0, 8)
        assertEquals(listOf(0, 4), accents(fourFour))

        engine { setTempo(90); setMetronomeNumeratorDenom(3, 4); setPlaying(true, Metronome.METRONOME) }
        val threeFour = onsets(play(4000))
        // Six clicks fit in 4 s, with beat one every third click.
        assertEvery(threeFour, 29400.0, 6)
        assertEquals(listOf(0, 3), accents(threeFour))
    }

    @Test
    fun compoundMetersCountGroupsOfThreeUnlessSimpleMeterIsSet() {
        val beats = ArrayList<Int>()
        engine {
            setTempo(120)
            setMetronomeNumeratorDenom(6, 8)
            setBeatCallback(Metronome.METRONOME) { synchronized(beats) { beats.add(it) } }
            setPlaying(true, Metronome.METRONOME)
        }
        // 1.9 s holds 83790 frames, so onsets at 0 to 11 × 7350 give 12.
        val compound = onsets(play(1900))
        // Three eighths to the beat at 120 beats a minute, two beats to the bar.
        assertEvery(compound, 22050 / 3.0, 12)
        assertEquals(listOf(0, 6), accents(compound))
        // The callback reports beat indexes within the bar: 0 and 1, four beats in 1.9 s.
        assertEquals(listOf(0, 1, 0, 1), synchronized(beats) { beats.toList() })

        // With simple meter, each eighth is a beat at 120 per minute, 22050 frames apart, still
        // six to a bar.
        engine { setTempo(120); setMetronomeNumeratorDenom(6, 8); setAlwaysUseSimpleMeter(true); setPlaying(true, Metronome.METRONOME) }
        val simple = onsets(play(4000))
        assertEvery(simple, 22050.0, 8)
        assertEquals(listOf(0, 6), accents(simple))
    }

    @Test
    fun multiplierScalesTheTempoAndMuteKeepsTheBeats() {
        engine { setTempo(120); setTempoMultiplier(0.5f); setPlaying(true, Metronome.METRONOME) }
        // A 0.5 multiplier plays 120 at 60: one click every 44100 frames, four in 4 s.
        assertEvery(onsets(play(4000)), 44100.0, 4)

        val beats = ArrayList<Int>()
        engine {
            setTempo(120)
            setTempoMultiplier(2f)
            enableClickForMetronome(false)
            setBeatCallback(Metronome.METRONOME) { synchronized(beats) { beats.add(it) } }
            setPlaying(true, Metronome.METRONOME)
        }
        // At 2× the beats come every quarter second, four in 0.9 s, yet with the click off nothing
        // sounds.
        assertTrue(onsets(play(900)).isEmpty())
        assertEquals(listOf(0, 1, 2, 3), synchronized(beats) { beats.toList() })
    }

    @Test
    fun drumPatternPlaysAtItsTempoAndTheClickTrackMarksItsBeats() {
        val beats = ArrayList<Int>()
        fun drummer(click: Boolean) = engine {
            // Selects pattern 4 for the DRUMMER player; the click and the beat callback follow
            // that player.
            selectPatternForIndex(4, 1, Metronome.DRUMMER, true)
            enableClickForDrummer(click)
            setBeatCallback(Metronome.DRUMMER) { synchronized(beats) { beats.add(it) } }
            setPlaying(true, Metronome.DRUMMER)
        }
        drummer(false).let {
            assertEquals("West Coast Blues", it.selectedPatternName(Metronome.DRUMMER))
            assertEquals(4, it.beatCountForSelectedPattern(Metronome.DRUMMER))
        }
        val plain = play(2900)
        // Its own tempo is 100 beats a minute: a bar and a quarter in 2.9 s.
        assertEquals(listOf(0, 1, 2, 3, 0), synchronized(beats) { beats.toList() })
        drummer(true)
        val clicked = play(2900)
        // Subtracting the plain run from the clicked one, sample by sample, leaves only the click
        // track; this needs both runs to produce the same drum output.
        val clicks = onsets(FloatArray(plain.size) { clicked[it] - plain[it] })
        // At 100 per minute a beat is 0.6 × 44100 = 26460 frames, and 2.9 s holds five of them.
        assertEvery(clicks, 26460.0, 5)
        assertEquals(listOf(0, 4), accents(clicks))
    }

    @Test
    fun strumSoundsEachNoteAfterTheDelayUntilKilledAndANoteAfterThatAtOnce() {
        val notes = ArrayList<Int>()
        val guitar = engine {
            isGuitarUIActive = true
            setGuitarCallback { synchronized(notes) { notes.add(it) } }
            guitarNoteOn(intArrayOf(40, 45, 50), 127, 0.1f, false)
        }
        // The callback reports all three notes within 250 ms, and the first one sounds at frame 0.
        val strum = onsets(play(250))
        assertEquals(listOf(40, 45, 50), synchronized(notes) { notes.toList() })
        assertEquals(0.0, strum.first().first.toDouble(), 8.0)
        guitar.guitarKillAllVoices()
        // Nothing sounds any more, so the output closes a block or so past what was written.
        assertTrue(play(1000, patience = 1000).size < 22050)

        // A note after the output closed opens a new one, and sounds at its start.
        capture.expect()
        // A single note, started after the output closed, sounds at frame 0 of the new output.
        guitar.guitarNoteOn(52, 127, false)
        val next = onsets(play(250))
        assertEquals(listOf(40, 45, 50, 52), synchronized(notes) { notes.toList() })
        assertEquals(0.0, next.first().first.toDouble(), 8.0)
    }
}
