/*
 * Shows a full-screen dialog asking the user to sign in or sign up. The sign-in and CTA buttons
 * log an analytics event and open the SDK's connect activity through the host activity. "No
 * thanks" clears the first-time flag in the activity's private preferences and closes the dialog.
 * A signed-in user appearing on the account manager's LiveData does the same. The screen height is
 * measured in onCreate so that onViewCreated can tighten the layout on short screens.
 */
package com.valvanor.tuner.fragments

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.fcsdk.ui.FenderConnectActivity
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.databinding.FragmentInterstitialAdBinding
import com.valvanor.tuner.utils.AnalyticsHelper
import com.valvanor.tuner.utils.convertPxToDp
import com.valvanor.tuner.utils.getScreenHeight
import com.valvanor.tuner.utils.viewBinding

class InterstitialAdFragment :
    DialogFragment(R.layout.fragment_interstitial_ad) {

    companion object {
        /**
         * Preferences key; getPreferences gives a file per activity, so readers must use the same
         * host activity's preferences to see the false value.
         */
        private const val IS_FIRST_TIME = "IsFirstTime"
        /**
         * The request is started on the host activity, so its onActivityResult receives this code,
         * not this fragment.
         */
        const val FENDER_CONNECT_REQUEST_CODE = 1
    }

    private val binding by viewBinding(FragmentInterstitialAdBinding::bind)
    /**
     * Stays 0 until onCreate sets it, and onCreate always runs before onViewCreated reads it.
     */
    private var screenHeightInDp: Float = 0f

    override fun onStart() {
        super.onStart()
        // Resized in onStart because the dialog's window exists by then; with no dialog nothing
        // happens.
        dialog?.let {
            it.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, or the style is ignored.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreeDialog)
        screenHeightInDp = convertPxToDp(getScreenHeight(activity), requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For example, 1280 px at density 2.0 is 640 dp and keeps the defaults; at 600 dp or less
        // the title drops to 32 sp and the bullets lose their top padding.
        if (screenHeightInDp <= 600f) {
            binding.titleTv.setTextSize(32f)
            binding.bullets.setPadding(
                binding.bullets.paddingLeft,
                0,
                binding.bullets.paddingRight,
                binding.bullets.paddingBottom
            )
        }

        binding.signInBtn.setOnClickListener {
            AnalyticsHelper.trackEvent("Interstitial Sign-in Clicked")
            showFenderConnectView(
                "SignIn"
            )
        }

        binding.yesBtn.setOnClickListener {
            AnalyticsHelper.trackEvent("Interstitial CTA Clicked")
            showFenderConnectView(
                "SignUp"
            )
        }

        binding.noThanksBtn.setOnClickListener {
            AnalyticsHelper.trackEvent("Interstitial Dismiss Clicked")
            // If the fragment is detached, activity is null: the flag is not written, but the
            // dialog still closes.
            activity?.getPreferences(Context.MODE_PRIVATE)?.let { neverShowOnboardingAgain(it) }
            dismiss()
        }

        val fcAccountManager = FCAccountManager.getInstance(TunerApp.getContext())
        // LiveData replays its latest value on subscribe, so an already signed-in user closes the
        // dialog as soon as the view exists.
        fcAccountManager.userLiveData.observe(viewLifecycleOwner) { user ->
            if (user != null) {
                activity?.getPreferences(Context.MODE_PRIVATE)?.let { neverShowOnboardingAgain(it) }
                dismiss()
            }
        }

        ViewCompat.setAccessibilityHeading(binding.titleTv, true)
    }

    private fun neverShowOnboardingAgain(sharedPreferences: SharedPreferences) {
        // apply writes to disk asynchronously, while the in-memory value updates at once.
        sharedPreferences.edit().putBoolean(IS_FIRST_TIME, false).apply()
    }

    /**
     * initialScreen is "SignIn" or "SignUp" from the two buttons; the other extras are fixed
     * styling and origin values.
     */
    private fun showFenderConnectView(initialScreen: String) {
        val intent = Intent(context, FenderConnectActivity::class.java).apply {
            putExtra("background_color", "#ffffff")
            putExtra("theme", "light")
            putExtra("image_dimensions", intArrayOf(128, 128))
            putExtra("header_logo_image_name", "fc_logo")
            putExtra("initial_screen", initialScreen)
            putExtra("origin", 1)
        }
        activity?.startActivityForResult(intent, FENDER_CONNECT_REQUEST_CODE)
    }
}
