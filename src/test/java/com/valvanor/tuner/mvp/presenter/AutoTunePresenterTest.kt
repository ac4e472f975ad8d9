package com.valvanor.tuner.mvp.presenter

import com.valvanor.tuner.Microphone
import com.valvanor.tuner.audiocapture.AudioFrequencyDetector
import com.valvanor.tuner.mvp.view.AutoTuneView
import com.valvanor.tuner.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord
import java.lang.reflect.Proxy
import kotlin.math.pow

/** The auto tuner counts strings as tuned and asks for the rating prompt once all are. */
@RunWith(RobolectricTestRunner::class)
class AutoTunePresenterTest {

    private val microphone = Microphone().also { it.install() }
    private val calls = mutableListOf<String>()
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AutoTuneView::class.java)) { _, method, args ->
        calls += method.name + (args?.joinToString(",", "(", ")") ?: "")
        if (method.returnType == Boolean::class.javaPrimitiveType) false else null
    } as AutoTuneView
    private val standard = intArrayOf(40, 45, 50, 55, 59, 64)

    @After
    fun tearDown() {
        AudioFrequencyDetector.getInstance().stop()
        ShadowAudioRecord.clearSource()
    }

    /**
     * Plays [midi] in tune until its clock starts, then ends the clock and the splash as the
     * animations do; returns whether the rating prompt was asked for.
     */
    private fun tune(presenter: AutoTunePresenter, midi: Int): Boolean {
        calls.clear()
        microphone.frequency = 440 * 2.0.pow((midi - 69) / 12.0)
        waitUntil { "startClockAnimation($midi)" in calls }
        presenter.handleClockInTuneAnimationFinished(midi)
        presenter.handleFinalAnimationFinished()
        return "onAllStringsTuned" in calls
    }

    @Test
    fun allStringsTunedAsksForTheRatingPromptOnce() {
        val presenter = AutoTunePresenter(view)
        presenter.setCurrentMidiNotes(standard)
        presenter.startAudioCapture()
        assertEquals(listOf(false, false, false, false, false, false, false, true, false),
            listOf(40, 45, 50, 45, 55, 59, 40, 64, 40).map { tune(presenter, it) })
    }
}
