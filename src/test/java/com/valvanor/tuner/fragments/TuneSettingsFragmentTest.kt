/*
 * Tests the tune settings and reference pitch screens of HomeActivity under Robolectric. They
 * build on TuningScreens, a base class of helpers that start the app past its first run, navigate
 * to a destination with a from_auto argument, and read the tuning list's rows through their texts
 * and radio buttons. Settings are checked both on screen and through the SettingsHelper of a
 * freshly injected TuneSettingsFragment. The tuning database is queried off the main thread, and
 * tests poll with waitUntil where the list fills after the screen opens.
 */
package com.valvanor.tuner.fragments

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.activities.HomeActivity
import com.valvanor.tuner.mvp.model.Instrument
import com.valvanor.tuner.utils.FactoryTuningHelper
import com.valvanor.tuner.utils.SettingsHelper
import com.valvanor.tuner.waitUntil
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Opens the tuning screens as the app does, and reads what they show. */
abstract class TuningScreens {

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The app's own objects, injected as the settings screen gets them. */
    val injected get() = TuneSettingsFragment().also { TunerApp.getApplication().applicationComponent.inject(it) }

    /** Starts the app past its first run, as the launcher does. */
    fun start(): HomeActivity {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        // commit() writes synchronously, so the flag is stored before the activity below reads its
        // preferences.
        app.getSharedPreferences("activities.HomeActivity", Context.MODE_PRIVATE).edit()
            .putBoolean("IsFirstTime", false).commit()
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    /**
     * Navigates by destination id with the from_auto argument, then idles the main looper so the
     * screen is up. It returns the receiver so calls can chain after start().
     */
    fun HomeActivity.open(destination: Int, fromAuto: Boolean = true): HomeActivity {
        findNavController(R.id.container).navigate(destination, bundleOf("from_auto" to fromAuto))
        shadowOf(Looper.getMainLooper()).idle()
        return this
    }

    fun HomeActivity.destination() = findNavController(R.id.container).currentDestination?.id

    /**
     * Collects the text of every TextView under a view, depth first in child order. RadioButton
     * and Switch are TextViews too, so their labels count, empty ones included.
     */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns an empty list instead of failing when the tuning list is not on screen.
     */
    fun HomeActivity.rows(): List<View> {
        val list = findViewById<ViewGroup>(R.id.tuning_list) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun name(row: View) = row.findViewById<TextView>(R.id.tuning_name)?.text?.toString()

    /**
     * A row matches when its tuning name equals the text, or when its only text is that text.
     * single() throws on no match or on more than one.
     */
    fun HomeActivity.row(name: String) = rows().single { name(it) == name || texts(it) == listOf(name) }

    fun HomeActivity.checkedRows() =
        rows().filter { it.findViewById<RadioButton>(R.id.tuning_check)?.isChecked == true }.map { name(it) }

    /**
     * Runs the query on a new single-thread executor and blocks on its result, which keeps
     * database calls off the main thread; get() rethrows a query failure wrapped in
     * ExecutionException.
     */
    fun <T> offMain(query: () -> T): T = Executors.newSingleThreadExecutor().submit(query).get()
}

/** Tune settings and reference pitch, opened as the drawer and the tuners open them. */
@RunWith(RobolectricTestRunner::class)
class TuneSettingsFragmentTest : TuningScreens() {

    /**
     * Each read injects a new fragment and returns the helper it received.
     */
    private val settings: SettingsHelper get() = injected.settingsHelper

    @Test
    fun aBassTuningPickedInSettingsStaysSelectedForBassAcrossVisitsAndRestarts() {
        val activity = start().open(R.id.tune_settings_fragment)
        // The list may fill after the screen opens, so the test polls until only Standard is
        // checked.
        waitUntil { activity.checkedRows() == listOf("Standard") }
        assertFalse(activity.findViewById<View>(R.id.layout_reference_pitch).isEnabled)

        // Switching to bass reloads the list, and Tenor appearing marks the bass tunings as shown.
        activity.findViewById<View>(R.id.radio_bass).performClick()
        waitUntil { "Tenor" in activity.rows().map { name(it) } }
        activity.row("Drop D").performClick()
        waitUntil { activity.checkedRows() == listOf("Drop D") }
        // The Drop D row's texts are an empty one, the name, then its notes, in that order.
        assertEquals(listOf("", "Drop D", "D A D G"), texts(activity.row("Drop D")))

        // A second activity in the same process shows the bass choice kept.
        val again = start().open(R.id.tune_settings_fragment)
        waitUntil { again.checkedRows() == listOf("Drop D") }
        assertTrue(again.findViewById<RadioButton>(R.id.radio_bass).isChecked)

        // a new process reads the same choices back from the preferences
        val restarted = SettingsHelper(app.getSharedPreferences("com.valvanor.tuner", 0), FactoryTuningHelper(injected.database))
        assertEquals(Instrument.BASS, restarted.getCurrentInstrument())
        assertEquals("2f19", restarted.getCurrentTuningId())
        restarted.setCurrentInstrument(Instrument.ELECTRIC)
        // Switching to ELECTRIC gives a tuning id different from bass's, so the tuning is kept per
        // instrument.
        assertEquals("0f0", restarted.getCurrentTuningId())
    }

    @Test
    fun factoryTuningsOfEachInstrumentComeFromTheDataFileThroughTheDatabase() {
        start()
        val dao = injected.database.tuningDAO()
        // Polls until ukulele has its 8 tunings before reading the other instruments.
        waitUntil { offMain { dao.fetchTuningsByInstrument("Ukulele") }.size == 8 }

        val sizes = listOf("Electric", "Acoustic", "Bass", "Ukulele")
            .map { offMain { dao.fetchTuningsByInstrument(it) } }
        // In the order Electric, Acoustic, Bass, Ukulele, the counts are 18, 18, 6 and 8.
        assertEquals(listOf(18, 18, 6, 8), sizes.map { it.size })
        // Each list starts with the factory Standard tuning, not a custom one.
        assertEquals(listOf(true, true, true, true), sizes.map { it[0].tuning.name == "Standard" && !it[0].tuning.isCustom })
        assertEquals(listOf(40, 45, 50, 55, 59, 64), sizes[1][0].midiNotes.toList())
        assertEquals(listOf(28, 33, 38, 43), sizes[2][0].midiNotes.toList())
        assertEquals(listOf(67, 60, 64, 69), sizes[3][0].midiNotes.toList())
        // Electric's third tuning spells its notes with flats.
        assertEquals("E♭ A♭ D♭ G♭ B♭ E♭", sizes[0][2].notes)
        assertEquals(listOf("3f24", "3f31"), listOf(sizes[3].first().tuning.id, sizes[3].last().tuning.id))
        // A fresh database has no custom tunings.
        assertTrue(offMain { dao.getCustomTunings() }.isEmpty())
    }

    @Test
    fun referencePitchChosenAndResetShowsInSettings() {
        val activity = start().open(R.id.tune_settings_fragment)
        // The default reference pitch shows as 440 Hz.
        assertEquals("440 Hz", activity.findViewById<TextView>(R.id.selected_pitch).text.toString())

        activity.open(R.id.reference_pitch_fragment)
        val choices = activity.findViewById<ViewGroup>(R.id.radio_group)
        (0 until choices.childCount).map { choices.getChildAt(it) as RadioButton }
            .single { it.text == "442 Hz" }.performClick()
        // The choice is stored as soon as it is clicked, before the screen is left.
        assertEquals(442f, settings.getRefPitch())
        // Going back returns to settings, whose label now shows the stored value.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("442 Hz", activity.findViewById<TextView>(R.id.selected_pitch).text.toString())

        activity.open(R.id.reference_pitch_fragment)
        // Reset stores 440 again and checks the 440 button on the same screen.
        activity.findViewById<View>(R.id.reset).performClick()
        assertEquals(440f, settings.getRefPitch())
        val group = activity.findViewById<android.widget.RadioGroup>(R.id.radio_group)
        assertEquals("440 Hz", activity.findViewById<RadioButton>(group.checkedRadioButtonId).text.toString())
    }

    @Test
    fun theSwitchesOfEachTunerPersist() {
        val fromAuto = start().open(R.id.tune_settings_fragment)
        // With from_auto true, the loop row is hidden and the chromatic row is shown.
        assertEquals(View.GONE, fromAuto.findViewById<View>(R.id.layout_loop).visibility)
        val chromatic = fromAuto.findViewById<View>(R.id.layout_chromatic).findViewById<Switch>(R.id.switcher)
        chromatic.performClick()
        assertTrue(settings.isChromatic())
        // Once chromatic is on, the bass choice is disabled.
        assertFalse(fromAuto.findViewById<View>(R.id.radio_bass).isEnabled)
        fromAuto.findViewById<View>(R.id.layout_success_sound).findViewById<Switch>(R.id.switcher).performClick()
        assertFalse(settings.successSoundEnabled())

        // With from_auto false, the chromatic row is hidden and the loop row is shown instead.
        val fromManual = start().open(R.id.tune_settings_fragment, fromAuto = false)
        assertEquals(View.GONE, fromManual.findViewById<View>(R.id.layout_chromatic).visibility)
        fromManual.findViewById<View>(R.id.layout_loop).findViewById<Switch>(R.id.switcher).performClick()
        assertTrue(settings.isLooping())
        // The success sound switch here is still on, though the other screen turned success sound
        // off, so the two tuners keep that setting apart.
        assertTrue(fromManual.findViewById<View>(R.id.layout_success_sound).findViewById<Switch>(R.id.switcher).isChecked)
    }
}
