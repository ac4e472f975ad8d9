/*
 * Tests AutoTuneChecker with a standard guitar tuning set. It checks how a detected MIDI note and
 * cents offset are snapped onto the nearest string, how an offset is judged in tune, flat or
 * sharp, and where it places the tuning circle.
 */
package com.valvanor.tuner.autotunechecker

import org.junit.Assert.assertEquals
import org.junit.Test

class AutoTuneCheckerTest {

    /**
     * MIDI 40, 45, 50, 55, 59, 64 are E2 A2 D3 G3 B3 E4, low string first.
     */
    private val checker = AutoTuneChecker().apply { setMidiNoteTuning(intArrayOf(40, 45, 50, 55, 59, 64)) }

    /**
     * setClosestTune changes the checker in place; the pair read back is the midiNote and cents it
     * holds afterwards.
     */
    private fun snap(midi: Int, cents: Int) = checker.run { setClosestTune(midi, cents); midiNote to this.cents }

    @Test
    fun snapsReadingsToTheNearestStringOfTheTuning() {
        assertEquals(45 to 20, snap(45, 20))
        // A2 + 70 cents heard as B♭2 - 30: still the A string, sharp by at most 49.
        assertEquals(45 to 49, snap(46, -30))
        // G2 + 20 cents is 180 cents below A2 and 320 above E2, so it goes to the A string,
        // clamped to -49.
        assertEquals(45 to -49, snap(43, 20))
        // D4 is 200 cents under E4 and 300 over B3, so E4 wins, clamped to -49.
        assertEquals(64 to -49, snap(62, 0))

        checker.setMidiNoteTuning(null)
        // With no tuning set, the reading is kept as heard.
        assertEquals(62 to 10, snap(62, 10))
    }

    @Test
    fun decidesInTuneFlatOrSharpAndPlacesTheCircle() {
        // ±3 cents counts as in tune; -4 is already flat.
        assertEquals(AutoTuneChecker.IN_TUNE, checker.getTuningStatus(-3))
        assertEquals(AutoTuneChecker.IN_TUNE, checker.getTuningStatus(3))
        assertEquals(AutoTuneChecker.FLAT, checker.getTuningStatus(-4))
        assertEquals(AutoTuneChecker.SHARP, checker.getTuningStatus(31))
        // 6 cents stays 6, while -31 becomes -310.
        assertEquals(6, checker.getTuningCirclePosition(6))
        assertEquals(-310, checker.getTuningCirclePosition(-31))
    }
}
