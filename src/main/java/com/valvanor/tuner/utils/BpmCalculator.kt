/*
 * Turns taps into a beats-per-minute estimate by averaging the gaps between taps. Each tap cancels
 * and reposts a handler runnable that clears all state once resetTimerMs passes with no tap.
 */
package com.valvanor.tuner.utils

import android.os.Handler

/**
 * Measure and calculates Beat Per Minute using the device's tap.
 */
class BpmCalculator(private val resetTimerMs: Long) {

    private val handler = Handler()

    private var tapCount: Int = 0
    private var lastTapTime: Long = 0
    private var averageBpmValue = 0.0

    fun tap() {
        handler.removeCallbacks(runnable)

        val now = System.currentTimeMillis()
        tapCount++

        if (tapCount > 3) {
            tapCount = 3
        }

        if (lastTapTime > 0) {
            val timeDiffSecond = (now - lastTapTime) / 1000.0
            val bpmValue = 60 / timeDiffSecond

            // The second tap takes the raw value; because tapCount is capped at 3, later taps give
            // (old + new) / 2. E.g. an average of 120 and a 600 ms gap (100 BPM) gives 110.
            averageBpmValue = if (averageBpmValue > 0) {
                (averageBpmValue * (tapCount - 2) + bpmValue) / (tapCount - 1)
            } else {
                bpmValue
            }
        }

        lastTapTime = now

        handler.postDelayed(runnable, resetTimerMs)
    }

    fun getBpm() = averageBpmValue.toInt()

    private val runnable = Runnable {
        tapCount = 0
        lastTapTime = 0
        averageBpmValue = 0.0
    }
}
