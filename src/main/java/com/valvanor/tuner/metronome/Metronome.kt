package com.valvanor.tuner.metronome

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.SystemClock
import com.valvanor.tuner.TunerApp
import org.json.JSONObject
import java.util.Random
import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.math.sin

/**
 * The app's sound engine: the metronome click (track 100), the drum machine (track 101) and the
 * guitar voices of the chord and scale screens, synthesized and mixed into one AudioTrack on a
 * worker thread. Every sound starts at an exact frame; the beat and note callbacks run on the
 * worker when the output clock reaches that frame.
 */
class Metronome {

    companion object {
        const val METRONOME = 100
        const val DRUMMER = 101
        const val ACOUSTIC = 200
        const val ELECTRIC = 201
        const val SAMPLE_RATE = 44100

        private const val BLOCK = 1024
        /** How far rendering runs ahead of the output clock, in frames. */
        private const val LEAD = 4096
        private const val PATTERNS_ASSET = "metronome/patterns.json"
    }

    private class Pattern(
        val name: String, val tempo: Int, val beats: Int, val steps: Int, val hits: List<Pair<String, String>>
    )

    private class Category(val name: String, val patterns: List<Pattern>)

    private class Track {
        var playing = false
        var sound = 0
        var step = 0L
        var nextFrame = 0.0
        var beatCallback: ((Int) -> Unit)? = null
    }

    private class Voice(val data: FloatArray, val start: Long, val gain: Float, val guitar: Boolean)

    /** A callback due at a frame; owner is the track it reports on, or null for guitar notes. */
    private class Event(val frame: Long, val owner: Track?, val action: () -> Unit)

    private val lock = Object()
    private val metronome = Track()
    private val drummer = Track()
    private val voices = ArrayList<Voice>()
    private val events = ArrayList<Event>()

    private var bpm = 100f
    private var multiplier = 1f
    private var numerator = 4
    private var denominator = 4
    private var alwaysSimple = false
    private var metronomeClick = true
    private var drummerClick = false
    private var held = false

    private val catalogue: List<Category> by lazy { loadCatalogue() }
    private var pattern: Pattern? = null

    /** 200 acoustic, 201 electric. */
    var guitarType = ACOUSTIC
    /** While false, guitar notes sound without reporting to the screen. */
    @Volatile
    var isGuitarUIActive = false
    @Volatile
    private var guitarCallback: ((Int) -> Unit)? = null

    // The output: its thread, the frames rendered so far and the clock time of frame 0.
    private var worker: Thread? = null
    private var rendered = 0L
    private var startTime = 0L

    private fun track(index: Int) = if (index == DRUMMER) drummer else metronome

    fun isPlaying(index: Int): Boolean = synchronized(lock) { track(index).playing }

    fun setPlaying(isPlaying: Boolean, recorderID: Int) {
        synchronized(lock) {
            val track = track(recorderID)
            if (track.playing == isPlaying) return
            track.playing = isPlaying
            track.step = 0
            track.nextFrame = rendered.toDouble()
            if (!isPlaying) events.removeAll { it.owner === track }
            if (isPlaying && recorderID == DRUMMER && pattern == null) pattern = catalogue[0].patterns[0]
            if (isPlaying) startOutput()
        }
    }

    fun setTempo(bpm: Int) = setTempo(bpm.toFloat())

    fun setTempo(bpm: Float) = synchronized(lock) { this.bpm = bpm }

    fun setTempoMultiplier(multiplier: Float) = synchronized(lock) { this.multiplier = multiplier }

    /** The denominator is the note value itself (4, 8...), not its power of two. */
    fun setMetronomeNumeratorDenom(numerator: Int, denominator: Int) = synchronized(lock) {
        this.numerator = numerator
        this.denominator = denominator
    }

    /** Unless set, compound meters (6/8, 9/8, 12/8...) count one beat per group of three. */
    fun setAlwaysUseSimpleMeter(simple: Boolean) = synchronized(lock) { alwaysSimple = simple }

    fun enableClickForMetronome(enabled: Boolean) = synchronized(lock) { metronomeClick = enabled }

    fun enableClickForDrummer(enabled: Boolean) = synchronized(lock) { drummerClick = enabled }

    /** Sound 0 rim, 1 clap, 2 snare. */
    fun selectSoundForIndex(sound: Int, index: Int) = synchronized(lock) { track(index).sound = sound }

    /** Also sets the tempo to the pattern's own when useOriginalTempo is set. */
    fun selectPatternForIndex(row: Int, category: Int, index: Int, useOriginalTempo: Boolean) {
        synchronized(lock) {
            val selected = catalogue[category].patterns[row]
            pattern = selected
            track(index).step = 0
            if (useOriginalTempo) bpm = selected.tempo.toFloat()
        }
    }

    fun numberOfCategoriesForPatterns(index: Int): Int = catalogue.size

    fun categoryNameForRow(category: Int, index: Int): String = catalogue[category].name

    fun numberOfRowsForPatterns(category: Int, index: Int): Int = catalogue[category].patterns.size

    fun patternNameForRow(row: Int, category: Int, index: Int): String =
        catalogue[category].patterns[row].name

    fun beatCountForSelectedPattern(index: Int): Int = selectedPattern().beats

    fun selectedPatternName(index: Int): String = selectedPattern().name

    private fun selectedPattern() = synchronized(lock) { pattern ?: catalogue[0].patterns[0] }

    /** Called on the worker thread with the beat's index in the bar (or pattern) as it sounds. */
    fun setBeatCallback(index: Int, callback: ((Int) -> Unit)?) =
        synchronized(lock) { track(index).beatCallback = callback }

    /** Called on the worker thread with each guitar note's MIDI number as it sounds. */
    fun setGuitarCallback(callback: ((Int) -> Unit)?) = synchronized(lock) { guitarCallback = callback }

    fun guitarNoteOn(midi: Int, velocity: Int, isScale: Boolean) =
        guitarNoteOn(intArrayOf(midi), velocity, 0f, isScale)

    /** Plays the notes one after another, delaySec apart (a strum or a scale run). */
    fun guitarNoteOn(midis: IntArray, velocity: Int, delaySec: Float, isScale: Boolean) {
        synchronized(lock) {
            // The output starts first: a new output counts its frames from zero again.
            startOutput()
            midis.forEachIndexed { i, midi ->
                val frame = rendered + (i * delaySec * SAMPLE_RATE).roundToLong()
                voices.add(Voice(GuitarSynth.pluck(midi, guitarType == ELECTRIC, isScale), frame, velocity / 127f, true))
                events.add(Event(frame, null) { if (isGuitarUIActive) guitarCallback?.invoke(midi) })
            }
        }
    }

    fun guitarKillAllVoices() = synchronized(lock) {
        voices.removeAll { it.guitar }
        events.removeAll { it.owner == null }
    }

    /** Keeps the output open while a screen that plays notes is shown, so notes start at once. */
    fun holdOutput(hold: Boolean) = synchronized(lock) {
        held = hold
        if (hold) startOutput()
    }

    // ---- scheduling and synthesis (under lock) ----

    private fun isCompound() = !alwaysSimple && numerator > 3 && numerator % 3 == 0 && denominator >= 8

    private fun framesPerBeat() = SAMPLE_RATE * 60.0 / (bpm * multiplier)

    private fun schedule(blockEnd: Long) {
        if (metronome.playing) {
            val perBeat = if (isCompound()) 3 else 1
            while (metronome.nextFrame < blockEnd) {
                val frame = metronome.nextFrame.roundToLong()
                val inBar = (metronome.step % numerator).toInt()
                if (metronomeClick) {
                    val level = if (inBar == 0) 0 else if (inBar % perBeat == 0) 1 else 2
                    voices.add(Voice(Sounds.click(metronome.sound, level), frame, 1f, false))
                }
                if (inBar % perBeat == 0) beatEvent(metronome, frame, inBar / perBeat)
                metronome.step++
                metronome.nextFrame += framesPerBeat() / perBeat
            }
        }
        val p = pattern
        if (drummer.playing && p != null) {
            val length = p.beats * p.steps
            while (drummer.nextFrame < blockEnd) {
                val frame = drummer.nextFrame.roundToLong()
                val step = (drummer.step % length).toInt()
                for ((drum, line) in p.hits) {
                    val c = line.getOrElse(step) { '.' }
                    if (c == 'x' || c == 'X') voices.add(Voice(Sounds.drum(drum), frame, if (c == 'X') 1f else 0.6f, false))
                }
                if (step % p.steps == 0) {
                    if (drummerClick) voices.add(Voice(Sounds.click(drummer.sound, if (step == 0) 0 else 1), frame, 1f, false))
                    beatEvent(drummer, frame, step / p.steps)
                }
                drummer.step++
                drummer.nextFrame += framesPerBeat() / p.steps
            }
        }
    }

    private fun beatEvent(track: Track, frame: Long, beat: Int) {
        events.add(Event(frame, track) { synchronized(lock) { track.beatCallback }?.invoke(beat) })
    }

    private fun render(out: ByteArray) {
        val mix = FloatArray(BLOCK)
        synchronized(lock) {
            val start = rendered
            schedule(start + BLOCK)
            val iterator = voices.iterator()
            while (iterator.hasNext()) {
                val v = iterator.next()
                var i = maxOf(0L, v.start - start).toInt()
                var idx = (start + i - v.start).toInt()
                while (i < BLOCK && idx < v.data.size) {
                    mix[i++] += v.data[idx++] * v.gain
                }
                if (idx >= v.data.size) iterator.remove()
            }
            rendered = start + BLOCK
        }
        for (i in 0 until BLOCK) {
            val s = (mix[i].coerceIn(-1f, 1f) * 32767).toInt()
            out[2 * i] = s.toByte()
            out[2 * i + 1] = (s shr 8).toByte()
        }
    }

    private fun isIdle() = !metronome.playing && !drummer.playing && !held && voices.isEmpty() && events.isEmpty()

    // ---- output ----

    private fun startOutput() {
        if (worker != null) return
        rendered = 0
        startTime = SystemClock.elapsedRealtime()
        metronome.nextFrame = 0.0
        drummer.nextFrame = 0.0
        worker = Thread(::runOutput, "metronome").apply { isDaemon = true; start() }
    }

    /**
     * Renders ahead of the output clock (elapsed time since start) by LEAD frames, writes each block
     * to the AudioTrack, and runs the callbacks whose frames are due. Ends when nothing sounds.
     */
    private fun runOutput() {
        val minBuffer = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
        @Suppress("DEPRECATION")
        val track = AudioTrack(
            AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT, maxOf(minBuffer, LEAD * 2), AudioTrack.MODE_STREAM
        )
        track.play()
        val out = ByteArray(BLOCK * 2)
        while (true) {
            val due = (SystemClock.elapsedRealtime() - startTime) * SAMPLE_RATE / 1000
            val ready = ArrayList<Event>()
            synchronized(lock) {
                events.sortBy { it.frame }
                while (events.isNotEmpty() && events[0].frame <= due) ready.add(events.removeAt(0))
                if (ready.isEmpty() && isIdle()) {
                    worker = null
                    track.stop()
                    track.release()
                    return
                }
            }
            ready.forEach { it.action() }
            if (rendered < due + LEAD) {
                render(out)
                track.write(out, 0, out.size)
            } else {
                Thread.sleep(5)
            }
        }
    }

    private fun loadCatalogue(): List<Category> {
        val text = TunerApp.getContext().assets.open(PATTERNS_ASSET).bufferedReader().use { it.readText() }
        val categories = JSONObject(text).getJSONArray("categories")
        return (0 until categories.length()).map { c ->
            val category = categories.getJSONObject(c)
            val patterns = category.getJSONArray("patterns")
            Category(category.getString("name"), (0 until patterns.length()).map { p ->
                val o = patterns.getJSONObject(p)
                val hits = listOf("kick", "snare", "hat").filter { o.has(it) }.map { it to o.getString(it) }
                Pattern(o.getString("name"), o.getInt("tempo"), o.getInt("beats"), o.getInt("steps"), hits)
            })
        }
    }

    /** Click and drum sounds, made once. */
    private object Sounds {
        private val random = Random(7)
        // Per click sound (rim, clap, snare): the accent, beat and off-beat pitches in Hz.
        private val pitches = arrayOf(floatArrayOf(2000f, 1600f, 1200f), floatArrayOf(1100f, 900f, 700f), floatArrayOf(330f, 280f, 240f))
        private val noise = floatArrayOf(0f, 0.5f, 0.6f)
        private val clicks = Array(3) { sound -> Array(3) { level -> makeClick(sound, level) } }
        private val drums = mapOf("kick" to makeKick(), "snare" to makeSnare(), "hat" to makeHat())

        fun click(sound: Int, level: Int): FloatArray = clicks[sound.coerceIn(0, 2)][level]

        fun drum(name: String): FloatArray = drums.getValue(name)

        private fun makeClick(sound: Int, level: Int): FloatArray {
            val gain = floatArrayOf(0.9f, 0.6f, 0.45f)[level]
            val f = pitches[sound][level]
            return FloatArray(SAMPLE_RATE * 40 / 1000) { i ->
                val t = i.toDouble() / SAMPLE_RATE
                val tone = sin(2 * PI * f * t) * (1 - noise[sound]) + (random.nextFloat() * 2 - 1) * noise[sound]
                (tone * exp(-t * 90) * gain).toFloat()
            }
        }

        private fun makeKick() = FloatArray(SAMPLE_RATE / 4) { i ->
            val t = i.toDouble() / SAMPLE_RATE
            // Pitch falls from about 120 Hz towards 45 Hz.
            val phase = 2 * PI * (45 * t + 75 * (1 - exp(-t * 30)) / 30)
            (sin(phase) * exp(-t * 14) * 0.9).toFloat()
        }

        private fun makeSnare() = FloatArray(SAMPLE_RATE / 5) { i ->
            val t = i.toDouble() / SAMPLE_RATE
            ((sin(2 * PI * 190 * t) * 0.4 + (random.nextFloat() * 2 - 1) * 0.6) * exp(-t * 22) * 0.7).toFloat()
        }

        private fun makeHat(): FloatArray {
            var last = 0f
            return FloatArray(SAMPLE_RATE / 20) { i ->
                val n = random.nextFloat() * 2 - 1
                // The difference of two noise samples keeps mostly the high frequencies.
                val high = n - last
                last = n
                (high * exp(-i.toDouble() / SAMPLE_RATE * 80) * 0.3).toFloat()
            }
        }
    }

    /** Plucked string (Karplus-Strong): a noise burst circulating in a delay line one period long. */
    private object GuitarSynth {
        private val random = Random(11)

        fun pluck(midi: Int, electric: Boolean, isScale: Boolean): FloatArray {
            val frequency = 440.0 * 2.0.pow((midi - 69) / 12.0)
            val period = maxOf(2, (SAMPLE_RATE / frequency).toInt())
            val line = FloatArray(period) { random.nextFloat() * 2 - 1 }
            if (electric) {
                // A softer pick: smooth the burst once.
                for (i in 1 until period) line[i] = (line[i] + line[i - 1]) / 2
            }
            val damping = if (electric) 0.998f else 0.994f
            val length = SAMPLE_RATE * (if (isScale) 1 else 2)
            val out = FloatArray(length)
            for (i in 0 until length) {
                val j = i % period
                val next = line[(j + 1) % period]
                out[i] = line[j] * 0.5f
                line[j] = (line[j] + next) * 0.5f * damping
            }
            // Fade the last 50 ms so the cut is silent.
            val fade = SAMPLE_RATE / 20
            for (i in 0 until fade) out[length - fade + i] *= 1f - i.toFloat() / fade
            return out
        }
    }
}
