/*
 * Drives the chord and scale engine the way the screens do. Category and extension ids are looked
 * up by the names the picker shows. Shapes for standard tuning are requested asynchronously and
 * collected through the listener. The returned view models are checked for chord tones, root in
 * the bass, playability, mirroring and neck coverage. Collections are read directly by id, with no
 * listener.
 */
package com.valvanor.tuner.chord

import com.valvanor.tuner.view.ChordView.ChordViewModel
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The chord/scale engine as the screens reach it: ChordLibrary's calls, its JSON parsed into view
 * models, checked against music theory.
 */
@RunWith(RobolectricTestRunner::class)
class ChordLibraryTest {

    private val library = ChordLibrary.getInstance()
    /**
     * Low string first, so index 0 here is the stringNumber 0 the dots report.
     */
    private val tuning = arrayOf("E2", "A2", "D3", "G3", "B3", "E4")
    private val names = listOf("C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B")

    /**
     * Pitch class 0..11 is found from the letter's index, plus one per '#' and minus one per 'b'
     * after the first character; adding 12 keeps it non-negative before the modulo. Bb: 11 - 1 +
     * 12 = 22, and 22 % 12 = 10.
     */
    private fun pitchClass(note: String) =
        (names.indexOf(note.take(1)) + note.count { it == '#' } - note.drop(1).count { it == 'b' } + 12) % 12

    /** Category and extension ids by the names the picker shows. */
    private fun chordIds(category: String, extension: String): Pair<Int, Int> {
        // The first match by display name is taken, so a name the picker does not show makes first
        // throw NoSuchElementException.
        val c = library.categoriesViewModel.first { it.name == category }.category
        return c to library.getCategoriesExtensionViewModel(c).first { it.name == extension }.subcategory
    }

    private fun scaleIds(category: String, extension: String): Pair<Int, Int> {
        val c = library.scaleCategory.first { it.name == category }.category
        return c to library.getScaleCategoryExtension(c).first { it.name == extension }.subcategory
    }

    /**
     * Shapes arrive through the listener rather than as a return value. The latch blocks for up to
     * ten seconds, and the listener is cleared afterwards so that a later request does not report
     * into this result.
     */
    private fun await(start: () -> Unit): List<ChordViewModel> {
        val latch = CountDownLatch(1)
        var result: List<ChordViewModel>? = null
        library.setListener { viewModels, _ -> result = viewModels; latch.countDown() }
        start()
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        library.setListener(null)
        return result!!
    }

    private fun chords(root: String, ids: Pair<Int, Int>, lefty: Boolean = false) =
        await { library.getChordShape(tuning, 6, root, ids.first, ids.second, lefty, 5) }

    private fun scales(root: String, ids: Pair<Int, Int>) =
        await { library.getScaleShape(tuning, 6, root, ids.first, ids.second, false) }

    /**
     * In these lists -1 marks a muted string and 0 an open one.
     */
    private fun frets(vm: ChordViewModel) = vm.dots.map { it.fretNumber }

    @Test
    fun chordShapesHoldTheChordTonesWithTheRootInTheBass() {
        // root, category, extension, chord tones, tones that may be left out (the fifth)
        val cases = listOf(
            listOf("C", "Major", "", "C E G", ""),
            listOf("A", "Minor", "7", "A C E G", "E"),
            listOf("G", "Dominant", "7", "G B D F", "D"),
            listOf("A", "Sus", "4", "A D E", ""),
            listOf("F", "Major", "", "F A C", ""),
            listOf("Bb", "Minor", "", "Bb Db F", "")
        )
        // Keys are "root category extension", so a chord with no extension, such as "C Major ",
        // keeps a trailing space.
        val shapes = cases.associate { (root, category, extension, tones, optional) ->
            val vms = chords(root, chordIds(category, extension))
            assertTrue(vms.size >= 2)
            for (vm in vms) {
                // Muted strings carry fret -1 and are left out of every tone check.
                val sounded = vm.dots.filter { it.fretNumber >= 0 }
                // Spelled as the chord spells them, every tone present but the optional fifth.
                val spelled = sounded.map { it.note }.toSet()
                // There are no foreign tones, and notes are spelled as the chord spells them, so
                // Bb minor must show Bb and Db rather than sharps.
                assertTrue(spelled.toString(), tones.split(" ").toSet().containsAll(spelled))
                // Every tone must sound except the optional ones; an empty optional list removes
                // nothing.
                assertTrue(spelled.containsAll(tones.split(" ") - optional.split(" ").toSet()))
                // The spelled name and the MIDI number must agree on the pitch class, e.g. C with
                // 48, where 48 % 12 = 0.
                sounded.forEach { assertEquals(pitchClass(it.note), it.midiNumber % 12) }
                // The lowest sounded note must be the root, and indexForRootString must point at
                // its string.
                val bass = sounded.minByOrNull { it.midiNumber }!!
                assertEquals(root, bass.note)
                assertEquals(bass.stringNumber, vm.indexForRootString)
                assertEquals("R", bass.interval)
                // Playable: one hand over four frets, at most four fingers (a barre is one).
                val fretted = sounded.filter { it.fretNumber > 0 }.map { it.fretNumber }
                // Open strings are excluded, so the fretted notes span at most four frets; the F
                // barre uses frets 1..3.
                assertTrue(fretted.maxOrNull()!! - fretted.minOrNull()!! <= 3)
                assertTrue(sounded.maxOf { it.finger } <= 4)
            }
            "$root $category $extension" to vms
        }
        val c = shapes.getValue("C Major ")
        // x32010: the low E is muted, and the A string's third fret gives C3, which is MIDI 48.
        assertEquals(listOf(-1, 3, 2, 0, 1, 0), frets(c[0]))
        assertEquals(listOf("X", "C", "E", "G", "C", "E"), c[0].dots.map { it.note })
        // A muted string reports -1 for its MIDI number and "X" for its note, interval and pitch.
        assertEquals(listOf(-1, 48, 52, 55, 60, 64), c[0].dots.map { it.midiNumber })
        assertEquals(listOf(-1, 3, 2, 0, 1, 0), c[0].dots.map { it.finger })
        val am7 = shapes.getValue("A Minor 7")[0]
        assertEquals(listOf(-1, 0, 2, 0, 1, 0), frets(am7))
        assertEquals(listOf("X", "R", "5", "b7", "b3", "5"), am7.dots.map { it.interval })
        // pitch adds the octave to the note name, so E appears as both E3 and E4.
        assertEquals(listOf("X", "A2", "E3", "G3", "C4", "E4"), am7.dots.map { it.pitch })
        assertEquals(listOf(-1, 0, 0, 2, 3, 0), frets(shapes.getValue("A Sus 4")[0]))
        // The F barre chord: finger 1 across all six strings at the first fret.
        val f = shapes.getValue("F Major ").first { frets(it) == listOf(1, 3, 3, 2, 1, 1) }
        assertTrue(f.barPresent)
        // The bar runs from string 0 to string 5 at fret 1.
        assertEquals(listOf(0, 5, 1), listOf(f.barStartingString, f.barEndingString, f.barFret))
        assertEquals(listOf(1, 3, 4, 2, 1, 1), f.dots.map { it.finger })
        // Shapes go up the neck.
        assertEquals(c.map { it.baseFret }.sorted(), c.map { it.baseFret })
    }

    @Test
    fun leftHandedShapesMirrorTheStrings() {
        val ids = chordIds("Major", "")
        val right = chords("F", ids)
        val left = chords("F", ids, lefty = true)
        assertEquals(right.size, left.size)
        right.zip(left).forEach { (r, l) ->
            assertEquals(frets(r).reversed(), frets(l))
            assertEquals(r.dots.map { it.note }.reversed(), l.dots.map { it.note })
            assertEquals(r.dots.map { it.finger }.reversed(), l.dots.map { it.finger })
            assertEquals(5 - r.indexForRootString, l.indexForRootString)
            assertEquals(r.barPresent, l.barPresent)
            if (r.barPresent) {
                // Under the mirror the bar's start and end strings swap.
                assertEquals(5 - r.barEndingString, l.barStartingString)
                assertEquals(5 - r.barStartingString, l.barEndingString)
                assertEquals(r.barFret, l.barFret)
            }
        }
    }

    @Test
    fun scalePatternsHoldTheScaleAndCoverTheNeck() {
        val major = scales("C", scaleIds("Major", ""))
        val cMajor = listOf("C", "D", "E", "F", "G", "A", "B")
        val covered = mutableSetOf<Pair<Int, Int>>()
        for (pattern in major) {
            assertEquals(cMajor.toSet(), pattern.dots.map { it.note }.toSet())
            pattern.dots.forEach {
                assertEquals(it.note == "C", it.isRoot)
                assertEquals(it.note == "C", it.interval == "R")
                // Each dot must lie within five frets starting at the pattern's baseFret.
                assertTrue(it.fretNumber in pattern.baseFret until pattern.baseFret + 5)
                // A dot's MIDI number is the open string's MIDI number plus its fret.
                assertEquals(it.midiNumber, listOf(40, 45, 50, 55, 59, 64)[it.stringNumber] + it.fretNumber)
                covered += it.stringNumber to it.fretNumber
            }
            // Ascending through the pattern, string by string.
            val midis = pattern.dots.map { it.midiNumber }
            // If the list equals its sorted, distinct copy, the MIDI numbers rise strictly and
            // never repeat.
            assertEquals(midis.sorted().distinct(), midis)
        }
        // Taken together, the patterns cover exactly the C major positions on frets 0..12 of every
        // string, and no other positions.
        for (string in 0..5) for (fret in 0..12) {
            val note = names[(listOf(40, 45, 50, 55, 59, 64)[string] + fret) % 12]
            assertEquals(note in cMajor, string to fret in covered)
        }
        val pentatonic = scales("A", scaleIds("Minor", "Pentatonic"))
        pentatonic.forEach { pattern ->
            assertEquals(setOf("A", "C", "D", "E", "G"), pattern.dots.map { it.note }.toSet())
            assertEquals(setOf("R", "b3", "4", "5", "b7"), pattern.dots.map { it.interval }.toSet())
        }
        // The box with the root on the low E string's fifth fret.
        assertTrue(pentatonic.any { p -> p.dots.map { it.stringNumber to it.fretNumber }.containsAll(listOf(0 to 5, 0 to 8, 5 to 5, 5 to 8)) })
    }

    @Test
    fun collectionsParseIntoTheirShapes() {
        // Collections return their view models directly, already named.
        val easy = library.getCollectionShapes(ChordLibrary.FIVE_EASY_CHORDS, false)
        assertEquals(listOf("E Minor", "A Minor", "C Major", "G Major", "D Major"), easy.map { it.name })
        assertEquals(listOf(-1, 3, 2, 0, 1, 0), frets(easy[2]))
        val easyLefty = library.getCollectionShapes(ChordLibrary.FIVE_EASY_CHORDS, true)
        // C major mirrored: x32010 becomes 01023x.
        assertEquals(listOf(0, 1, 0, 2, 3, -1), frets(easyLefty[2]))
        assertTrue(library.getCollectionShapes(ChordLibrary.ONE_FINGER_CHORDS, false).all { vm -> vm.dots.maxOf { it.finger } == 1 })
        assertTrue(library.getCollectionShapes(ChordLibrary.ESSENTIAL_BAR_CHORDS, false).all { it.barPresent })
        val scales = library.getCollectionShapes(ChordLibrary.FIVE_ESSENTIAL_SCALES, false)
        assertEquals("A Minor Pentatonic", scales[0].name)
        assertTrue(scales[0].dots.any { it.isRoot && it.stringNumber == 0 && it.fretNumber == 5 })
        assertEquals(5, library.getCollectionShapes(ChordLibrary.FIVE_MINOR_SCALES, false).size)
        assertEquals(listOf("D Dorian", "E Phrygian", "F Lydian", "G Mixolydian", "B Locrian"),
            library.getCollectionShapes(ChordLibrary.FIVE_ESSENTIAL_MODES, false).map { it.name })
        // After the teardown call, the easy chords collection still yields five shapes.
        library.HarmoniousCollectionTearDown()
        assertEquals(5, library.getCollectionShapes(ChordLibrary.FIVE_EASY_CHORDS, false).size)
        // Id 3 yields null.
        assertNull(library.getCollectionShapes(3, false))
    }
}
