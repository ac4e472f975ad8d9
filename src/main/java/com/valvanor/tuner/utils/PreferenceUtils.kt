/*
 * Reads and writes the app's settings in SharedPreferences through extension functions grouped by
 * area: metronome, chord and scale dictionaries, tuning selection, the rating prompt and two
 * Cognito flags. Each getter returns a fixed default when its key is absent. Each setter writes
 * one key with apply(), which updates memory at once and saves to disk in the background. Several
 * values are stored as comma-separated strings and parsed with toInt, so each getter expects the
 * exact format its matching setter writes. Tuning selections are a Gson JSON list indexed by
 * Instrument.value, and they must exist before they can be read or changed.
 */
package com.valvanor.tuner.utils

import android.content.SharedPreferences
import com.valvanor.tuner.enums.metronome.RhythmPlayback
import com.valvanor.tuner.enums.metronome.RhythmPlayback.DOUBLE
import com.valvanor.tuner.enums.metronome.RhythmPlayback.HALF
import com.valvanor.tuner.enums.metronome.RhythmPlayback.NORMAL
import com.valvanor.tuner.enums.metronome.TimeSignature
import com.valvanor.tuner.enums.metronome.TimeSignature.CUSTOM
import com.valvanor.tuner.enums.metronome.TimeSignature.FIVE_FOUR
import com.valvanor.tuner.enums.metronome.TimeSignature.FOUR_FOUR
import com.valvanor.tuner.enums.metronome.TimeSignature.SIX_EIGHT
import com.valvanor.tuner.enums.metronome.TimeSignature.THREE_FOUR
import com.valvanor.tuner.mvp.model.Chord
import com.valvanor.tuner.mvp.model.Instrument
import com.google.gson.GsonBuilder

/**
 * Key for the JSON list of selected tuning IDs, which holds one entry per Instrument.
 */
private const val TUNING_SELECTIONS = "tuning_selections"

// Player settings
fun SharedPreferences.getPlaybackSelection(): RhythmPlayback =
    when (getInt("playback_speed", NORMAL.ordinal)) {
        // The speed is stored as an enum ordinal, and it is mapped back by comparing against each
        // ordinal. Any other stored int falls back to NORMAL.
        DOUBLE.ordinal -> DOUBLE
        NORMAL.ordinal -> NORMAL
        HALF.ordinal -> HALF
        else -> NORMAL
    }

fun SharedPreferences.getClickTrackEnabled(): Boolean =
    getBoolean("click_track", false)

/**
 * The stored true means the sound is on, whatever the key name suggests. isMetronomeSoundOn reads
 * the same key with a default of true.
 */
fun SharedPreferences.setMetronomeSoundOn(value: Boolean) {
    edit().putBoolean("metronome_mute", value).apply()
}

fun SharedPreferences.isMetronomeSoundOn(): Boolean =
    getBoolean("metronome_mute", true)

/**
 * The default string splits into seven entries. A stored string with fewer entries leaves the rest
 * at 0, more than seven throws an index error, and any entry that is not an integer throws
 * NumberFormatException.
 */
fun SharedPreferences.getBeatPatternMenuCategoryState(): IntArray {
    val intStr = getString("pattern_menu_state_v2", "0,0,0,0,0,0,0")!!
    // The pattern menu always has seven categories
    val states = IntArray(7)
    intStr.split(",").forEachIndexed { idx, state ->
        states[idx] = state.toInt()
    }
    return states
}

fun SharedPreferences.saveBeatPatternMenuCategoryState(states: IntArray) {
    // Joins the values with commas and no trailing comma, so [1, 0, 2] becomes "1,0,2". This is
    // the format the getter splits.
    var intStr = ""
    states.forEachIndexed { idx, state ->
        intStr += if (idx < states.size - 1) "$state," else "$state"
    }
    edit().putString("pattern_menu_state_v2", intStr).apply()
}

/**
 * FOUR_FOUR, THREE_FOUR, SIX_EIGHT and FIVE_FOUR map to fixed pairs. CUSTOM parses the
 * "first,second" string written by saveCustomTimeSig. An unknown ordinal gives the same (4, 2) as
 * FOUR_FOUR.
 */
fun SharedPreferences.getTimeSignature(): Pair<Int, Int> {
    val timeSig = getInt("time_signature", FOUR_FOUR.ordinal)
    return if (timeSig == FOUR_FOUR.ordinal) {
        Pair(4, 2)
    } else if (timeSig == THREE_FOUR.ordinal) {
        Pair(3, 2)
    } else if (timeSig == SIX_EIGHT.ordinal) {
        Pair(6, 3)
    } else if (timeSig == FIVE_FOUR.ordinal) {
        Pair(5, 2)
    } else if (timeSig == CUSTOM.ordinal) {
        val customStr =
            getString("time_signature_custom", "4,2")!!
        val split = customStr.split(",")
        // Only the first two comma-separated parts are read, so "7,3" gives Pair(7, 3).
        Pair(split[0].toInt(), split[1].toInt())
    } else {
        // Default time sig
        Pair(4, 2)
    }
}

/**
 * Only the enum choice is stored here. The custom pair has its own key, so selecting CUSTOM reuses
 * the last pair saved by saveCustomTimeSig.
 */
fun SharedPreferences.saveTimeSignature(timeSig: TimeSignature) {
    edit().putInt("time_signature", timeSig.ordinal).apply()
}

/**
 * Parses like the CUSTOM branch of getTimeSignature, but it reads the custom pair whichever
 * signature is selected.
 */
fun SharedPreferences.getCustomTimeSig(): Pair<Int, Int> {
    val customStr =
        getString("time_signature_custom", "4,2")!!
    val split = customStr.split(",")
    return Pair(split[0].toInt(), split[1].toInt())
}

fun SharedPreferences.saveCustomTimeSig(pair: Pair<Int, Int>) {
    edit().putString(
        "time_signature_custom",
        "${pair.first},${pair.second}"
    ).apply()
}

fun SharedPreferences.getRhythmClickSound(): Int =
    getInt("rhythm_sound", 0)

fun SharedPreferences.getSimpleMeter(): Boolean =
    getBoolean("rhythm_simple", false)

// Chord dictionary settings
fun SharedPreferences.getChordScalesInstrumentSound(): Int =
    getInt("chord_scale_sound", 0)

/**
 * The orientation is stored as an int, and only the value 1 counts as left-handed.
 */
fun SharedPreferences.getChordScaleLeftHanded(): Boolean =
    getInt("chord_orientation", 0) == 1

fun SharedPreferences.getChordScaleNotation(): Int =
    getInt("chord_notation", 0)

fun SharedPreferences.getChordNoteLabel(): Int =
    getInt("chord_note_label", 0)

fun SharedPreferences.getChordStringLabel(): Int =
    getInt("chord_string_label", 0)

/**
 * The default is built from Chord(3, 0, 0). Parsing expects the stored string to hold at least
 * three comma-separated integers in the order of Chord's constructor arguments, which is the
 * string setSavedChord writes.
 */
fun SharedPreferences.getSavedChord(): Chord {
    val startChord = Chord(3, 0, 0)
    val defaultValue = startChord.toString()
    val values = getString("chord_saved", defaultValue)!!.split(",")
    return Chord(values[0].toInt(), values[1].toInt(), values[2].toInt())
}

fun SharedPreferences.setSavedChord(chord: Chord) {
    edit().putString("chord_saved", chord.toString()).apply()
}

fun SharedPreferences.getSavedChordShape(): Int =
    getInt("chord_shape", 0)

fun SharedPreferences.setSavedChordShape(value: Int) {
    edit().putInt("chord_shape", value).apply()
}

// Scale dictionary settings
fun SharedPreferences.getScaleNoteLabel(): Int =
    getInt("scale_label", 0)

fun SharedPreferences.getPlaybackSpeed(): Int =
    getInt("scale_speed", 1)

/**
 * Parses the same way as getSavedChord, but it uses its own "scale_saved" key, so chord and scale
 * selections are kept apart.
 */
fun SharedPreferences.getSavedScale(): Chord {
    val startScale = Chord(3, 0, 0)
    val defaultValue = startScale.toString()
    val values = getString("scale_saved", defaultValue)!!.split(",")
    return Chord(values[0].toInt(), values[1].toInt(), values[2].toInt())
}

fun SharedPreferences.setSavedScale(scale: Chord) {
    edit().putString("scale_saved", scale.toString()).apply()
}

fun SharedPreferences.getSavedScaleShape(): Int =
    getInt("scale_shape", 0)

/**
 * Returns true only when the key exists, its value is non-empty, and the JSON list has exactly one
 * entry per Instrument. A list of any other length counts as missing, so the caller can rebuild it
 * with createTuningSelections.
 */
fun SharedPreferences.containsTuningSelections(): Boolean =
    if (TUNING_SELECTIONS in this) {
        val tuningSelectionsStr = getString(TUNING_SELECTIONS, "")
        if (tuningSelectionsStr.isNullOrEmpty()) {
            false
        } else {
            // The list is read as a raw ArrayList because only its size matters here.
            GsonBuilder().create().fromJson(tuningSelectionsStr, ArrayList::class.java).size == Instrument.values().size
        }
    } else {
        false
    }

/**
 * Replaces the whole list, with entries in Instrument.values() order. The current instrument takes
 * the stored custom tuning ID when ".custom_tuning" is true. Every other instrument takes its
 * standard tuning ID from factoryTuningHelper.
 */
fun SharedPreferences.createTuningSelections(
    currentInstrument: Instrument,
    factoryTuningHelper: FactoryTuningHelper
) {
    Instrument.values().map {
        if (getBoolean(".custom_tuning", false) && it == currentInstrument) {
            // A null custom ID is stored as an empty string, so the list never holds null.
            getString(".custom_tuning_id", "") ?: ""
        } else {
            factoryTuningHelper.getStandardTuningId(it)
        }
    }.let {
        val json = GsonBuilder().create().toJson(it)
        edit().putString(TUNING_SELECTIONS, json).apply()
    }
}

/**
 * The list is indexed by instrument.value, not by ordinal. Each value must therefore be a valid
 * position in the list that createTuningSelections wrote.
 */
fun SharedPreferences.getSelectedTuning(instrument: Instrument): String {
    val json = getString(TUNING_SELECTIONS, "")
    val ids = GsonBuilder().create().fromJson(json, ArrayList::class.java)
    return ids[instrument.value] as String
}

/**
 * Reads the whole list, replaces one entry and writes the whole list back. The list must already
 * exist, so createTuningSelections has to run first.
 */
fun SharedPreferences.setSelectedTuning(instrument: Instrument, tuningId: String) {
    val gson = GsonBuilder().create()
    val json = getString(TUNING_SELECTIONS, "")
    val ids = gson.fromJson<ArrayList<String>>(json, ArrayList::class.java)

    ids[instrument.value] = tuningId
    edit().putString(TUNING_SELECTIONS, gson.toJson(ids)).apply()
}

fun SharedPreferences.getRatingDismissedForever(): Boolean =
    getBoolean("pref_dismiss_forever", false)

fun SharedPreferences.setRatingDismissedForever() {
    edit().putBoolean("pref_dismiss_forever", true).apply()
}

fun SharedPreferences.getRatingLastSeen(): Long =
    getLong("pref_last_seen", 0L)

fun SharedPreferences.setRatingLastSeen(time: Long) {
    edit().putLong("pref_last_seen", time).apply()
}

fun SharedPreferences.getRatingTuningCount(): Int =
    getInt("pref_tuning_count", 0)

/**
 * Reads the current count, which is 0 when absent, and stores that count plus one.
 */
fun SharedPreferences.incrementRatingTuningCount() {
    edit()
        .putInt("pref_tuning_count", getRatingTuningCount() + 1)
        .apply()
}

fun SharedPreferences.setSavedScaleShape(value: Int) {
    edit().putInt("scale_shape", value).apply()
}

// Cognito
fun SharedPreferences.getIsCognitoMigrating(): Boolean =
    getBoolean("IS_COGNITO_MIGRATING", true)

fun SharedPreferences.setIsCognitoMigrating(value: Boolean) {
    edit().putBoolean("IS_COGNITO_MIGRATING", value).apply()
}

fun SharedPreferences.getIsLogoutNecessary(): Boolean =
    getBoolean("IS_LOGOUT_NECESSARY", true)

fun SharedPreferences.setIsLogoutNecessary(value: Boolean) {
    edit().putBoolean("IS_LOGOUT_NECESSARY", value).apply()
}

// The plain forms that callers use beside the extensions above
@JvmName("playbackSelectionOf") fun getPlaybackSelection(p: SharedPreferences) = p.getPlaybackSelection()
/**
 * JvmName is required on each plain form because a top-level extension and a plain function with
 * the same name and receiver type compile to the same JVM signature.
 */
@JvmName("clickTrackEnabledOf") fun getClickTrackEnabled(p: SharedPreferences) = p.getClickTrackEnabled()
@JvmName("metronomeSoundOnFor") fun setMetronomeSoundOn(p: SharedPreferences, value: Boolean) = p.setMetronomeSoundOn(value)
@JvmName("metronomeSoundOnOf") fun isMetronomeSoundOn(p: SharedPreferences) = p.isMetronomeSoundOn()
@JvmName("timeSignatureOf") fun getTimeSignature(p: SharedPreferences) = p.getTimeSignature()
@JvmName("timeSignatureFor") fun saveTimeSignature(p: SharedPreferences, timeSig: TimeSignature) = p.saveTimeSignature(timeSig)
@JvmName("customTimeSigOf") fun getCustomTimeSig(p: SharedPreferences) = p.getCustomTimeSig()
@JvmName("rhythmClickSoundOf") fun getRhythmClickSound(p: SharedPreferences) = p.getRhythmClickSound()
@JvmName("simpleMeterOf") fun getSimpleMeter(p: SharedPreferences) = p.getSimpleMeter()
@JvmName("chordScalesInstrumentSoundOf") fun getChordScalesInstrumentSound(p: SharedPreferences) = p.getChordScalesInstrumentSound()
@JvmName("chordScaleLeftHandedOf") fun getChordScaleLeftHanded(p: SharedPreferences) = p.getChordScaleLeftHanded()
@JvmName("chordNoteLabelOf") fun getChordNoteLabel(p: SharedPreferences) = p.getChordNoteLabel()
@JvmName("chordStringLabelOf") fun getChordStringLabel(p: SharedPreferences) = p.getChordStringLabel()
@JvmName("scaleNoteLabelOf") fun getScaleNoteLabel(p: SharedPreferences) = p.getScaleNoteLabel()
@JvmName("playbackSpeedOf") fun getPlaybackSpeed(p: SharedPreferences) = p.getPlaybackSpeed()
@JvmName("savedScaleOf") fun getSavedScale(p: SharedPreferences) = p.getSavedScale()
@JvmName("savedScaleFor") fun setSavedScale(p: SharedPreferences, scale: Chord) = p.setSavedScale(scale)
@JvmName("savedScaleShapeOf") fun getSavedScaleShape(p: SharedPreferences) = p.getSavedScaleShape()
@JvmName("savedScaleShapeFor") fun setSavedScaleShape(p: SharedPreferences, value: Int) = p.setSavedScaleShape(value)
@JvmName("containsTuningSelectionsOf") fun containsTuningSelections(p: SharedPreferences) = p.containsTuningSelections()
/**
 * The plain form takes the same arguments as the extension and passes them through in the same
 * order.
 */
@JvmName("tuningSelectionsFor") fun createTuningSelections(p: SharedPreferences, currentInstrument: Instrument, factoryTuningHelper: FactoryTuningHelper) =
    p.createTuningSelections(currentInstrument, factoryTuningHelper)
@JvmName("selectedTuningOf") fun getSelectedTuning(p: SharedPreferences, instrument: Instrument) = p.getSelectedTuning(instrument)
@JvmName("selectedTuningFor") fun setSelectedTuning(p: SharedPreferences, instrument: Instrument, tuningId: String) = p.setSelectedTuning(instrument, tuningId)
@JvmName("ratingDismissedForeverOf") fun getRatingDismissedForever(p: SharedPreferences) = p.getRatingDismissedForever()
@JvmName("ratingDismissedForeverFor") fun setRatingDismissedForever(p: SharedPreferences) = p.setRatingDismissedForever()
@JvmName("ratingLastSeenOf") fun getRatingLastSeen(p: SharedPreferences) = p.getRatingLastSeen()
@JvmName("ratingLastSeenFor") fun setRatingLastSeen(p: SharedPreferences, time: Long) = p.setRatingLastSeen(time)
@JvmName("ratingTuningCountOf") fun getRatingTuningCount(p: SharedPreferences) = p.getRatingTuningCount()
@JvmName("ratingTuningCountFor") fun incrementRatingTuningCount(p: SharedPreferences) = p.incrementRatingTuningCount()

/**
 * The property getter would compile to the same JVM signature as getChordScalesInstrumentSound, so
 * it takes its own JvmName. The same holds for chordScaleNotation below.
 */
val SharedPreferences.chordScalesInstrumentSound: Int @JvmName("chordScalesInstrumentSound") get() = getChordScalesInstrumentSound()
val SharedPreferences.chordScaleNotation: Int @JvmName("chordScaleNotation") get() = getChordScaleNotation()
