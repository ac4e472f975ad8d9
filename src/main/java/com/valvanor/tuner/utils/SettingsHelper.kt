/*
 * Keeps the tuner's user settings in SharedPreferences and exposes the current instrument both as
 * a plain value and as LiveData. Getters read preferences on each call and fall back to fixed
 * defaults. Setters write through the private add extension. The current instrument is seeded from
 * preferences when the singleton is built, and the tuning calls pass it to setSelectedTuning and
 * getSelectedTuning. Several setters also report the change to analytics after storing it.
 */
package com.valvanor.tuner.utils

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.fcsdk.data.model.User
import com.valvanor.tuner.Avo
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.mvp.StringTunings
import com.valvanor.tuner.mvp.model.Instrument
import com.segment.analytics.Properties
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SettingsHelper @Inject constructor(
    private val sharedPreferences: SharedPreferences,
    private val factoryTuningHelper: FactoryTuningHelper
) {

    /**
     * Key strings are built by interpolating the APP_NAME constant itself, whose toString is its
     * name, so INSTRUMENT resolves to "APP_NAME.instrument". Renaming a constant changes its key
     * and leaves values already stored under the old key unread.
     */
    private enum class SettingsPrefs(val value: String) {
        APP_NAME("com.valvanor.tuner"),
        INSTRUMENT("$APP_NAME.instrument"),
        CHROMATIC("$APP_NAME.chromatic"),
        LOOP("$APP_NAME.loop"),
        REF_PITCH("$APP_NAME.pitch"),
        SUCCESS_SOUND("$APP_NAME.success")
    }

    private val instruments = Instrument.values()
    /**
     * Seeded once from the stored int, which is used as an index into values(). Because
     * setCurrentInstrument stores instrument.value, that value must equal the constant's position
     * for the round trip to hold. The value is set here, so the non-null assertions below always
     * find it.
     */
    private val currentInstrument = MutableLiveData<Instrument>().apply {
        value = instruments[sharedPreferences.getInt(SettingsPrefs.INSTRUMENT.value, Instrument.ELECTRIC.value)]
    }

    fun isLooping(): Boolean {
        return sharedPreferences.getBoolean(SettingsPrefs.LOOP.value, false)
    }

    fun setLooping(value: Boolean) {
        sharedPreferences.add(SettingsPrefs.LOOP.value, value)
        val instrument = currentInstrument.value!!
        AnalyticsHelper.trackEvent(
            "Toggle Loop", Properties()
                .putValue("State", value)
                .putValue("Instrument", instrument.toString())
        )
    }

    fun isChromatic(): Boolean {
        return sharedPreferences.getBoolean(SettingsPrefs.CHROMATIC.value, false)
    }

    fun setChromatic(value: Boolean) {
        sharedPreferences.add(SettingsPrefs.CHROMATIC.value, value)
        val instrument = currentInstrument.value!!
        AnalyticsHelper.trackEvent(
            "Toggle Chromatic", Properties()
                .putValue("State", value)
                .putValue("Instrument", instrument.toString())
        )
    }

    fun getRefPitch(): Float {
        // 440 Hz is returned until a reference pitch has been stored.
        return sharedPreferences.getFloat(SettingsPrefs.REF_PITCH.value, 440f)
    }

    fun setRefPitch(value: Float) {
        sharedPreferences.add(SettingsPrefs.REF_PITCH.value, value)
    }

    fun successSoundEnabled(): Boolean {
        return sharedPreferences.getBoolean(SettingsPrefs.SUCCESS_SOUND.value, true)
    }

    fun setSuccessSound(value: Boolean) {
        sharedPreferences.add(SettingsPrefs.SUCCESS_SOUND.value, value)
    }

    fun getLiveCurrentInstrument(): LiveData<Instrument> {
        return currentInstrument
    }

    fun getCurrentInstrument(): Instrument {
        return currentInstrument.value!!
    }

    fun setCurrentInstrument(instrument: Instrument) {
        // The LiveData is updated before the write so observers see the new instrument at once;
        // setValue must run on the main thread.
        currentInstrument.value = instrument
        sharedPreferences.add(SettingsPrefs.INSTRUMENT.value, instrument.value)
        // Reports the pick with the signed-in user's fcId, or null when the account LiveData holds
        // no user.
        Avo.pickedInstrument(
            (FCAccountManager.getInstance(TunerApp.getContext()).userLiveData.value as User?)?.fcId,
            instrument.getAvoInstrumentType(),
            Avo.SiteId.TUNE_ANDROID
        )
    }

    fun setToStandardTuning() {
        setSelectedTuning(
            sharedPreferences,
            getCurrentInstrument(),
            factoryTuningHelper.getStandardTuningId(getCurrentInstrument())
        )
    }

    fun getCurrentTuningId() = getSelectedTuning(sharedPreferences, getCurrentInstrument())

    fun setCurrentTuning(tuning: StringTunings) {
        setSelectedTuning(sharedPreferences, getCurrentInstrument(), tuning.tuning.id)
        AnalyticsHelper.trackEvent(
            "Select Tuning", Properties()
                .putValue("Custom Tuning", tuning.tuning.isCustom)
                .putValue("Tuning Name", tuning.tuning.name)
                .putValue("Tuning Notes", tuning.notes)
                .putValue("Instrument", tuning.tuning.instrument)
        )
    }

    /**
     * instrumentType is an index into Instrument.values(); a value outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    fun setCurrentTuningId(id: String, instrumentType: Int) {
        setSelectedTuning(sharedPreferences, Instrument.values()[instrumentType], id)
    }

    /**
     * Only Boolean, Int and Float are written; any other type leaves the editor empty, so apply()
     * stores nothing. apply() writes to disk asynchronously, though later reads in this process
     * see the value at once.
     */
    private fun SharedPreferences.add(name: String, value: Any) {
        edit().apply {
            when (value) {
                is Boolean -> putBoolean(name, value)
                is Int -> putInt(name, value)
                is Float -> putFloat(name, value)
            }
        }.apply()
    }
}
