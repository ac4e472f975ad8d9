/*
 * Converts between MIDI note numbers, note names, octaves and frequencies, and checks whether
 * 16-bit recording is supported at 44.1 or 48 kHz. Name and octave lookups read the pitches array
 * from a raw JSON resource, which loadPitches re-reads and re-parses on every call.
 */
package com.valvanor.tuner.utils

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.mvp.model.NewString
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import kotlin.jvm.JvmStatic
import kotlin.math.pow
import kotlin.math.roundToLong

object AudioUtils {

    const val NOT_VALID_NOTE = "n/a"

    /**
     * Returns true as soon as either rate gets a positive minimum buffer size; getMinBufferSize
     * returns negative error codes for unsupported settings.
     */
    fun isValidSamplingFrequency(): Boolean {

        for (rate in intArrayOf(44100, 48000))  // add the rates you wish to check against
        {
            val bufferSize = AudioRecord.getMinBufferSize(
                rate,
                AudioFormat.CHANNEL_IN_DEFAULT,
                AudioFormat.ENCODING_PCM_16BIT
            )

            if (bufferSize > 0) {
                return true
            }
        }

        return false
    }

    /**
     * Scans every entry and keeps the last one whose name matches, ignoring case, and whose MIDI
     * number equals midiNote; returns -1 if none match.
     */
    fun getOctaveFromMidi(name: String?, midiNote: Int, pitches: ArrayList<NewString>): Int {

        var octave = -1

        pitches.forEach { pitch ->
            if (pitch.name.equals(name, ignoreCase = true) && pitch.midiTone == midiNote) {
                octave = pitch.octave
            }
        }

        return octave
    }

    fun getFreqFromMidi(midi: Int): Double {

        return getFreqFromMidi(midi, 440.0)
    }

    /**
     * Equal temperament relative to MIDI 69, rounded to one decimal place; e.g. midi 60 at 440 Hz
     * gives 261.6256, then 2616.256, rounded to 2616, so 261.6.
     */
    fun getFreqFromMidi(midi: Int, baseFreq: Double): Double {

        return (10 * (baseFreq * 2.0.pow(((midi - 69).toFloat() / 12).toDouble()))).roundToLong() / 10.0
    }

    /**
     * Each table entry is two characters wide, and natural notes are padded with a space that is
     * stripped later; e.g. 61 gives octave 61/12-1=4 and m=2, so "C♯4". Inputs outside 1..127
     * return NOT_VALID_NOTE.
     */
    @JvmStatic
    fun getCurrentNoteFromMidi(midiNote: Int): String {

        var noteAndOctave: String
        var m: Int

        for (i in 1..127) {

            val octaveNum = i / 12 - 1
            val octave = octaveNum.toString()
            m = i % 12
            m *= 2

            val note = "C C♯D D♯E F F♯G G♯A A♯B ".substring(m, m + 2)
            noteAndOctave = "$note$octave"

            if (i == midiNote)
                return noteAndOctave.replace("\\s+".toRegex(), "")
        }

        return NOT_VALID_NOTE
    }

    /**
     * Uses the same lookup as getCurrentNoteFromMidi but leaves out the octave; e.g. 70 gives
     * m=20, so "A♯".
     */
    @JvmStatic
    fun getCurrentChromaticModeNote(midiNote: Int): String {

        for (i in 1..127) {

            val m = (i % 12) * 2

            val note = "C C♯D D♯E F F♯G G♯A A♯B ".substring(m, m + 2)

            if (i == midiNote)
                return note.replace("\\s+".toRegex(), "")
        }

        return NOT_VALID_NOTE
    }

    /**
     * Matches the name exactly, case-sensitive, together with the octave, and keeps the last
     * match; JSON errors are printed and leave the result at -1.
     */
    @JvmStatic
    fun getMidiNote(name: String, octave: Int): Int {

        var midiNumber = -1

        try {
            val context = TunerApp.getContext()
            val pitches = loadPitches(context!!)

            val size = pitches!!.length()

            for (i in 0 until size) {

                val pitch = pitches.getJSONObject(i)

                if (pitch.get("name") == name && pitch.getInt("octave") == octave) {
                    midiNumber = pitch.getInt("midiNumber")
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return midiNumber
    }

    /**
     * Reads the whole raw resource into a buffer sized by available() and decodes it with the
     * default charset. Returns the top-level "pitches" array, or null on an IO or JSON error.
     */
    private fun loadPitches(context: Context): JSONArray? {

        val json = try {
            val inputStream = context.resources.openRawResource(R.raw.pitches)

            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()

            String(buffer)
        } catch (ex: IOException) {

            return null
        }

        var jsonData: JSONArray? = null
        try {
            val obj = JSONObject(json).getJSONArray("pitches")
            jsonData = obj
        } catch (e: JSONException) {
        }

        return jsonData
    }
}
