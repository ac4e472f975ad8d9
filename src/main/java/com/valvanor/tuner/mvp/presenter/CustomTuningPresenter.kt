/*
 * Builds the per-string note choices for a custom tuning, saves the tuning to a remote service,
 * then refreshes the locally stored custom tunings. The injected fields are filled in the init
 * block, and getNoteList reads the injected note list by position. A save sends a PUT request. On
 * success it fetches all custom tunings again. When editing, it then closes the view directly;
 * otherwise a background task works out which tuning id is new before closing the view and storing
 * the response. isEdit and instrumentType are read inside the callbacks, so changing them while a
 * save is in flight changes how its result is handled.
 */
package com.valvanor.tuner.mvp.presenter

import android.os.AsyncTask
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.fcsdk.data.model.User
import com.valvanor.tuner.Avo
import com.valvanor.tuner.AppDatabase
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.mvp.StringTunings
import com.valvanor.tuner.mvp.model.Instrument
import com.valvanor.tuner.mvp.model.NewString
import com.valvanor.tuner.network.CustomTuningsAPI
import com.valvanor.fcsdk.Model.JSONAPIDecorator
import com.valvanor.fcsdk.Model.PostTuning
import com.valvanor.fcsdk.Model.TuningResponse
import com.valvanor.tuner.utils.AudioUtils
import com.valvanor.tuner.utils.CustomTuningHelper
import com.valvanor.tuner.utils.FactoryTuningHelper
import com.valvanor.tuner.utils.SettingsHelper
import java.util.ArrayList
import java.util.Collections
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CustomTuningPresenter(var view: CreateTuningView) {
    @JvmField
    @Inject
    var database: AppDatabase? = null
    /**
     * Read by index in getNoteList, where neighbouring entries are treated as the next lower and
     * higher choices, so the order of this list matters.
     */
    @JvmField
    @Inject
    var notes: ArrayList<NewString>? = null
    @Inject
    lateinit var factoryTuningHelper: FactoryTuningHelper
    @Inject
    lateinit var customTuningHelper: CustomTuningHelper
    @Inject
    lateinit var settingsHelper: SettingsHelper
    /**
     * Picks which close overload the callbacks use, and skips the Avo call when true.
     */
    var isEdit = false

    /**
     * Sent as the tuning's instrument string, and decides whether four or six note names go to
     * Avo.
     */
    var instrumentType = Instrument.ACOUSTIC

    /**
     * For each string of the instrument's standard tuning, lists the notes that can be picked for it:
     * up to [NOTE_NEG_STEPS] below and [NOTE_POS_STEPS] above the standard note, keeping only the
     * accidentals that match the flat or sharp preference.
     */
    fun getNoteList(instrument: Instrument?, flatsOn: Boolean): List<List<NewString>> {
        val notesList: MutableList<List<NewString>> = ArrayList()
        // A null instrument throws here.
        val defaultTuning = factoryTuningHelper.getStandardTuning(instrument!!)
        val listOfNotes = defaultTuning.strings.size
        var i = 0
        while (i < listOfNotes) {
            val newString = defaultTuning.strings
            // The standard note must be in notes; otherwise this is -1 and the later lookup of the
            // standard note fails.
            val optionIndex = notes!!.indexOf(newString[i])
            val currentOptions: MutableList<NewString> = ArrayList()
            val toAdd: MutableList<NewString> = ArrayList()
            var countLow = NOTE_NEG_STEPS
            var oldIndex = optionIndex - 1
            // Walks downward from the standard note, and only accepted notes use up countLow, so
            // skipped accidentals do not shorten the range.
            while (oldIndex >= 0 && countLow >= 1) {
                if (oldIndex >= 0) {
                    val tempName = notes!![oldIndex].name!!
                    val temp = tempName.toCharArray()
                    if (temp.size > 1) {
                        val first = tempName.toCharArray()[0]
                        val second = tempName.toCharArray()[1]
                        if (flatsOn) {
                            // With flats on, a multi-character name is kept only if its second
                            // character is ♭ and it does not start with C or F, so E♭ is kept
                            // while F♭ and every ♯ name are skipped.
                            if (second != '♭' || first == 'C' || first == 'F') {
                                oldIndex--
                                continue
                            }
                            toAdd.add(notes!![oldIndex])
                        } else {
                            // The sharp case mirrors the flat case: B♯, E♯ and every ♭ name are
                            // skipped.
                            if (second != '♯' || first == 'B' || first == 'E') {
                                oldIndex--
                                continue
                            }
                            toAdd.add(notes!![oldIndex])
                        }
                    } else {
                        // Single-character names are plain notes and are always kept.
                        toAdd.add(notes!![oldIndex])
                    }
                    countLow--
                }
                oldIndex--
            }
            // Notes were gathered nearest-first going down, so reversing them makes the list run
            // from low to high before the standard note is appended.
            Collections.reverse(toAdd)
            currentOptions.addAll(toAdd)
            currentOptions.add(notes!![optionIndex])
            // countUp starts at 1 and the loop test is <=, so at most NOTE_POS_STEPS notes are
            // added above; with 5 below, each string gets at most 13 choices, and fewer near
            // either end of notes.
            var countUp = 1
            var newIndex = optionIndex + 1
            while (countUp <= NOTE_POS_STEPS && newIndex < notes!!.size) {
                if (newIndex < notes!!.size) {
                    val tempName = notes!![newIndex].name!!
                    val temp = tempName.toCharArray()
                    if (temp.size > 1) {
                        val first = tempName.toCharArray()[0]
                        val second = tempName.toCharArray()[1]
                        if (flatsOn) {
                            if (second != '♭' || first == 'C' || first == 'F') {
                                newIndex++
                                continue
                            }
                            currentOptions.add(notes!![newIndex])
                            countUp++
                        } else {
                            if (second != '♯' || first == 'B' || first == 'E') {
                                newIndex++
                                continue
                            }
                            currentOptions.add(notes!![newIndex])
                            countUp++
                        }
                    } else {
                        currentOptions.add(notes!![newIndex])
                        countUp++
                    }
                }
                if (newIndex < notes!!.size) {
                    newIndex++
                }
            }
            notesList.add(currentOptions)
            i++
        }
        return notesList
    }

    /**
     * A null tuningId creates a new tuning under a random UUID; a given id overwrites that tuning.
     */
    fun createOrEditCustomTuning(strings: List<NewString>, name: String?, tuningId: String?) {
        val id = tuningId ?: UUID.randomUUID().toString()
        val postTuning = PostTuning()
        postTuning.instrument = instrumentType.toString()
        val notesList: MutableList<PostTuning.Notes> = ArrayList()
        for (i in strings.indices) {
            val newNote = PostTuning.Notes()
            newNote.name = strings[i].name
            newNote.midiNumber = strings[i].midiTone
            // The pitch is computed from the MIDI number rather than taken from the string.
            newNote.pitch = AudioUtils.getFreqFromMidi(strings[i].midiTone)
            newNote.octave = strings[i].octave
            notesList.add(newNote)
        }
        postTuning.strings = notesList
        postTuning.name = name
        // runBlocking only wraps enqueue, which returns at once, so the outcome arrives later in
        // the callbacks.
        runBlocking {
            CustomTuningsAPI.retrofitService.putCustomTuning(JSONAPIDecorator("custom-tuning", id, postTuning)).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>,
                                        response: Response<ResponseBody>) {
                    if (response.isSuccessful) {
                        // The refresh is what closes the view after a successful save, so the view
                        // closes while the Avo call below still runs.
                        updatedCustomTunings()

                        val context = TunerApp.getContext()
                        // With no signed-in user this is null, and a null id is passed to Avo.
                        val user = FCAccountManager.getInstance(context).userLiveData.value as User?
                        val tuning = user?.fcId

                        if (!isEdit) {
                            // Non-guitar instruments send four note names and acoustic or electric
                            // send six, so the strings list must have at least that many entries.
                            if (instrumentType != Instrument.ACOUSTIC && instrumentType != Instrument.ELECTRIC) {

                                Avo.saveCustomTuning(notesList[0].name, notesList[1].name, notesList[2].name,
                                        notesList[3].name, null, null, tuning, instrumentType.avoInstrumentType, Avo.SiteId.TUNE_ANDROID)
                            } else {

                                Avo.saveCustomTuning(notesList[0].name, notesList[1].name, notesList[2].name,
                                        notesList[3].name, notesList[4].name, notesList[5].name, tuning, instrumentType.avoInstrumentType, Avo.SiteId.TUNE_ANDROID)
                            }

                        }
                    } else {
                        // A non-successful HTTP status is handled the same way as a network
                        // failure.
                        onFailure(call, Throwable())
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    view.close(false, "", instrumentType)
                }

            })
        }
    }

    /**
     * Reads the stored custom tunings off the main thread, then compares them with the fetched
     * list back on the main thread.
     */
    private class CompareCustomTuningsTask(private val database: AppDatabase?, private val view: CreateTuningView, private val response: Response<TuningResponse>, private val instrument: Instrument, private val customTuningHelper: CustomTuningHelper) : AsyncTask<Void?, Void?, List<StringTunings>>() {
        override fun doInBackground(vararg params: Void?): List<StringTunings> {
            return database!!.tuningDAO().getCustomTunings()
        }

        override fun onPostExecute(result: List<StringTunings>?) {
            super.onPostExecute(result)
            val responseConverted = customTuningHelper.convertTuningResponse(response.body()!!.data)
            // A new id is looked for only when the server holds more tunings than the database.
            // For example, 3 stored and 4 fetched, with id X only on the server, gives close(true,
            // X, instrument).
            if (responseConverted != null && result != null && result.size < responseConverted.size) {
                val differentIDs = findDifference(responseConverted, result)
                if (differentIDs.isNotEmpty()) {
                    val newTuningID = differentIDs[0]
                    // The view is closed before the fetched tunings are stored.
                    view.close(true, newTuningID, instrument)
                    customTuningHelper.insertCustomTunings(response)
                    return
                }
            }
            view.close(true, "", instrument)
            customTuningHelper.insertCustomTunings(response)
        }

        /**
         * Returns the ids in l1 that are absent from l2; removeAll drops every occurrence, and
         * each tuning and id must be non-null.
         */
        private fun findDifference(l1: List<StringTunings>, l2: List<StringTunings>): List<String> {
            val newList: MutableList<String> = ArrayList()
            for (stringTunings in l1) {
                newList.add(stringTunings.tuning!!.id!!)
            }
            val existingIds: MutableList<String> = ArrayList()
            for (stringTunings in l2) {
                existingIds.add(stringTunings.tuning!!.id!!)
            }
            newList.removeAll(existingIds)
            return newList
        }
    }

    /**
     * Refetches the whole custom-tuning list, not just the saved tuning.
     */
    fun updatedCustomTunings() {
        CustomTuningsAPI.retrofitService.getCustomTuning().enqueue(object : Callback<TuningResponse> {
            override fun onResponse(call: Call<TuningResponse>, response: Response<TuningResponse>) {
                if (response.isSuccessful) {
                    // A successful response with a null body closes nothing.
                    if (response.body() != null) {
                        if (isEdit) {
                            view.close(true)
                            customTuningHelper.insertCustomTunings(response)
                        } else {
                            // Reading the database happens inside the task on the thread pool
                            // rather than in this callback.
                            CompareCustomTuningsTask(database, view, response, instrumentType, customTuningHelper).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                        }
                    }

                } else {
                    onFailure(call, Throwable())
                }
            }

            override fun onFailure(call: Call<TuningResponse>, t: Throwable) {
                if (isEdit) {
                    view.close(false)
                } else {
                    view.close(false, "", instrumentType)
                }
            }
        })
    }

    /**
     * The three-argument close is used on the create path to report the new id and instrument, and
     * the one-argument close on the edit path.
     */
    interface CreateTuningView {
        fun close(saveSucceeded: Boolean, createdId: String?, instrument: Instrument?)
        fun close(updateSucceeded: Boolean)
    }

    companion object {
        private const val NOTE_NEG_STEPS = 5
        private const val NOTE_POS_STEPS = 7
    }

    init {
        // Every injected field is set here, so all methods depend on construction having finished.
        TunerApp.getApplication().getApplicationComponent().inject(this)
    }
}
