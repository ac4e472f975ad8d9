package com.valvanor.tuner.utils

import android.content.Context
import android.os.AsyncTask
import com.valvanor.tuner.AppDatabase
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.mvp.StringTunings
import com.valvanor.tuner.mvp.model.FactoryTuning
import com.valvanor.tuner.mvp.model.Instrument
import com.valvanor.tuner.mvp.model.NewString
import com.valvanor.tuner.mvp.model.NewTuning
import com.google.gson.GsonBuilder
import java.io.BufferedReader
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Parses JSON configuration file for factory tunings and inserts them into the database
 */
@Singleton
class FactoryTuningHelper @Inject constructor(private val database: AppDatabase?) {

    /**
     * Filled with one entry per instrument in Instrument.values() order. The getters index it by
     * instrument.value, so each value must equal that instrument's position.
     */
    private val standardTunings: ArrayList<StringTunings> = ArrayList(Instrument.values().size)

    /**
     * These are indices into the JSON tunings list: guitar 0..17, bass 18..23, ukulele 24..31.
     * Electric and acoustic share the guitar indices.
     */
    private val guitarRange = IntRange(0, 17)
    private val ukuleleRange = IntRange(24, 31)
    private val bassRange = IntRange(18, 23)

    init {
        // Parsing runs synchronously in the constructor, so the standard tunings are ready on
        // return; only the database insert is asynchronous. With a null database nothing is parsed
        // and the getters throw.
        insertFactoryTunings()
    }

    private fun insertFactoryTunings() {
        if (database != null) {
            val context = TunerApp.getContext()

            // Generating factory tunings
            val tunings = getFactoryTunings(context, R.raw.tunings)
            val stringTunings = ArrayList<StringTunings>()
            for (i in tunings.indices) {
                stringTunings.addAll(tunings[i])
            }

            // Runs on the shared thread pool, so it can overlap other AsyncTasks.
            InsertFactoryTuningsTask(database)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, stringTunings)
        }
    }

    /**
     * Creates and parses resource file containing factory tunings
     *
     * @param context: Context
     * @param resource: Raw resource ID
     *
     * @return List of separated tunings for each instrument
     * */
    private fun getFactoryTunings(context: Context, resource: Int): MutableList<List<StringTunings>> {
        val json = context.resources
            .openRawResource(resource).bufferedReader()
            .use(BufferedReader::readText)
        val tunings = GsonBuilder().create().fromJson(json, FactoryTuning::class.java)
        val allTunings: MutableList<List<StringTunings>> = mutableListOf()

        for (instrument in Instrument.values()) {
            val range = when (instrument) {
                Instrument.ELECTRIC, Instrument.ACOUSTIC -> guitarRange
                Instrument.BASS -> bassRange
                Instrument.UKULELE -> ukuleleRange
            }
            val tuningsForInstrument: MutableList<StringTunings> = mutableListOf()
            // The same index i selects the JSON entry and forms the tuning ID.
            for (i in range) { // order in range matches that of FactoryTuning so they are enumerated differently
                val uniqueTuningId = getUniqueTuningId(instrument, i)

                // Getting tuning metadata
                val allTuningData = tunings.tunings

                // Throws if the JSON holds fewer than 32 tunings.
                val tuningMetadata = allTuningData[i]
                val tuning = NewTuning(uniqueTuningId, tuningMetadata.name, instrument.toString(), false)
                val strings = ArrayList<NewString>(tuningMetadata.notes.size)

                for (string in tuningMetadata.notes.withIndex()) {
                    // String IDs are "<tuningId> <position>", for example "0f3 2".
                    strings.add(
                        NewString(
                            "$uniqueTuningId ${string.index}",
                            uniqueTuningId,
                            string.value.name,
                            string.value.octave,
                            AudioUtils.getMidiNote(string.value.name, string.value.octave)
                        )
                    )
                }
                val tuningAndStrings = StringTunings(tuning, strings)

                // Options should be standard for each instrument type
                if (i == range.first) {
                    standardTunings.add(tuningAndStrings)
                }
                tuningsForInstrument.add(tuningAndStrings)
            }
            allTunings.add(tuningsForInstrument)
        }

        return allTunings
    }

    /**
     * Private helper for making unique tuning IDs
     *
     * @param instrument: Instrument type
     * @param id: ID of tuning
     *
     * @return Unique ID of the tuning based on its related instrument and ID number */
    private fun getUniqueTuningId(instrument: Instrument, id: Int): String {
        // Using string following 'f' for factory-made tunings
        return "${instrument.value}f" + id
    }

    // Getters

    /**
     * Gets the default, standard tuning for the instrument
     *
     * @param instrument: Instrument type
     *
     * @return List of strings containing tuning information for the instrument
     * */
    fun getStandardTuning(instrument: Instrument): StringTunings {
        return standardTunings[instrument.value]
    }

    /**
     * Gets the tuning ID of the standard tuning for a instrument
     *
     * @param instrument: Instrument type
     *
     * @return Tuning ID of the standard tuning
     * */
    fun getStandardTuningId(instrument: Instrument): String {
        return standardTunings[instrument.value].tuning.id
    }

    /**
     * Checks if a tuning is a factory tuning based on ID string formatting
     *
     * @param id: Tuning ID
     *
     * @return Whether or not the tuning is a factory tuning
     * */
    fun isFactoryTuningId(id: String): Boolean {
        if (id.isNotEmpty()) {
            // Only a single leading digit is read, so instrument values must be 0..9.
            val firstChar = Character.getNumericValue(id[0])
            val instrumentRange = Instrument.values().indices
            if (!Character.isDigit(id[0])
                || !instrumentRange.contains(firstChar)
                || id.length < 2
                || id[1] != 'f'
            ) {
                return false
            }
            try {
                // Any index from 0 to 31 is accepted whatever the instrument digit is. An empty or
                // non-numeric suffix falls through to false.
                val idValue = id.substring(2 until id.length).toInt()
                return (guitarRange.first..ukuleleRange.last).contains(idValue)
            } catch (ignored: NumberFormatException) {
            }
        }
        return false
    }

    /**
     * Task used for inserting factory tunings into the database.
     *
     * @param db: AppDatabase
     */
    private class InsertFactoryTuningsTask(
        private val db: AppDatabase
    ) : AsyncTask<List<StringTunings>, Void, String>() {

        override fun doInBackground(vararg params: List<StringTunings>?): String {
            for (allTunings in params) {
                // Each vararg entry is one batch, inserted one tuning at a time.
                for (stringTuning in allTunings!!) {
                    db.tuningDAO().insertStringTuning(stringTuning)
                }
            }
            return ""
        }
    }

    companion object {
        private const val TAG = "FactoryTuningHelper"
    }
}
