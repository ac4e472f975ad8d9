/*
 * Shows an onboarding screen once and then forwards to HomeActivity, keeping a boolean in this
 * activity's private preferences to record that onboarding is done. On creation, a stored false
 * sends the user straight on; otherwise the Get Started button does the same, and both paths set
 * the flag first.
 */
package com.valvanor.tuner.activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.valvanor.tuner.R

class OnboardingActivity : AppCompatActivity() {
    private lateinit var preferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getPreferences uses a file tied to this activity, so only this class reads the flag.
        preferences = getPreferences(Context.MODE_PRIVATE)

        if (!isUserFirstTime(preferences)) {
            completeOnboarding()
        }
        setContentView(R.layout.activity_onboarding)
        findViewById<Button>(R.id.getStarted).setOnClickListener { completeOnboarding() }
    }

    private fun completeOnboarding(){
        neverShowOnboardingAgain(preferences)
        startActivity(Intent(this, HomeActivity::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        // Finishing removes onboarding from the back stack, so Back from the home screen leaves
        // the app instead of returning here.
        finish()
    }

    private fun isUserFirstTime(prefs: SharedPreferences): Boolean {
        // A missing key defaults to true, so a fresh install counts as a first visit.
        return prefs.getBoolean(IS_FIRST_TIME, true)
    }

    private fun neverShowOnboardingAgain(prefs: SharedPreferences) {
        prefs.edit()
            .putBoolean(IS_FIRST_TIME, false)
            .apply()
    }

    companion object {
        private const val IS_FIRST_TIME = "IsFirstTime"
    }
}
