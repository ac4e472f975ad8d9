/*
 * Manages custom tunings as a singleton. On construction it seeds tuning selections in shared
 * preferences for the current instrument if none exist. Server responses are converted into
 * StringTunings and inserted into the database on a thread-pool AsyncTask.
 * resetCustomTuningSelections moves any instrument whose selection is not a factory tuning back to
 * its standard tuning.
 */
package com.valvanor.tuner.utils

import android.content.SharedPreferences
import android.os.AsyncTask
import com.valvanor.tuner.AppDatabase
import com.valvanor.tuner.mvp.StringTunings
import com.valvanor.tuner.mvp.model.Instrument
import com.valvanor.tuner.mvp.model.NewString
import com.valvanor.tuner.mvp.model.NewTuning
import com.valvanor.fcsdk.Model.TuningResponse
import retrofit2.Response
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CustomTuningHelper @Inject constructor(
        private val database: AppDatabase,
        private val sharedPreferences: SharedPreferences,
        private val settingsHelper: SettingsHelper,
        private val factoryTuningHelper: FactoryTuningHelper,
        private val pitches: ArrayList<NewString>
) {

    init {
        val instrument = settingsHelper.getCurrentInstrument()

        // Seeding happens only when no selections are stored, so existing user choices survive
        // construction.
        if (!containsTuningSelections(sharedPreferences)) {
            createTuningSelections(sharedPreferences, instrument, factoryTuningHelper)
        }
    }

    fun insertCustomTunings(response: Response<TuningResponse>) {

        // Retrofit gives a null body for unsuccessful responses, in which case nothing is
        // inserted.
        val body = response.body()

        body?.let {
            // THREAD_POOL_EXECUTOR lets insert tasks run in parallel instead of queueing on
            // AsyncTask's serial default executor.
            InsertCustomTuningsTask(database, this).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    it.data)
        }
    }

    class InsertCustomTuningsTask(
            database: AppDatabase,
            private val customTuningHelper: CustomTuningHelper
    ) : AsyncTask<List<TuningResponse.JWTData>, Void, String>() {

        private val db = database

        /**
         * Only the first vararg list is processed, and the returned string is always empty.
         */
        override fun doInBackground(vararg tunings: List<TuningResponse.JWTData>): String {

            insertTunings(tunings[0])

            return ""
        }

        /**
         * Inserts a list of custom tunings to the database.
         */
        private fun insertTunings(tunings: List<TuningResponse.JWTData>?) {

            val tuningData = customTuningHelper.convertTuningResponse(tunings)

            // Inserts each converted tuning together with its strings, one DAO call per tuning; an
            // empty list inserts nothing.
            tuningData?.let { list ->

                list.forEach { tuning ->
                    db.tuningDAO().insertStringTuning(tuning)
                }
            }
        }
    }

    /**
     * Converts tunings and strings from the json custom tuning retrieved from the server.
     */
    fun convertTuningResponse(tunings: List<TuningResponse.JWTData>?): List<StringTunings> {

        // A null tunings list yields an empty result.
        val stringTunings = mutableListOf<StringTunings>()

        tunings?.let {

            tunings.forEach { data ->

                // creates custom tuning model with the id from the response
                val attributes = data.attributes

                val tuning = NewTuning(data.id, attributes.name, attributes.instrument, true)

                // creates the strings for the current custom tuning
                val strings = mutableListOf<NewString>()

                attributes.strings.forEachIndexed { index, jwtString ->

                    // string id is the tuning id followed by the string's index
                    val octave = jwtString.octave
                    // Each string calls getMidiNote, which re-parses the pitches resource; an
                    // unknown name and octave pair stores -1 as the MIDI number.
                    val string = NewString(
                            data.id + index,
                            data.id,
                            jwtString.name,
                            jwtString.octave,
                            AudioUtils.getMidiNote(jwtString.name, octave)
                    )

                    strings.add(string)
                }

                val stringTuning = StringTunings(tuning, strings)

                stringTunings.add(stringTuning)
            }
        }

        return stringTunings
    }

    /**
     * Checks every Instrument value. Factory selections are left as they are, and any other
     * selected id is overwritten with that instrument's standard tuning id.
     */
    fun resetCustomTuningSelections() {

        Instrument.values().forEach { instrument ->

            val currentTuningId = getSelectedTuning(sharedPreferences, instrument)

            // if selected tuning is custom reset to standard tuning
            if (!factoryTuningHelper.isFactoryTuningId(currentTuningId)) {

                val tuningId = factoryTuningHelper.getStandardTuningId(instrument)

                setSelectedTuning(sharedPreferences, instrument, tuningId)
            }
        }
    }

}
