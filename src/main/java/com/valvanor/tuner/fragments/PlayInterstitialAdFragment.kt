/*
 * Shows a full-screen ad for another app, reached by navigation with a Lesson argument. The
 * current user is read once in onCreate. Its fcId, null when signed out, goes with all three Avo
 * events: shown in onCreate, clicked from the CTA, and dismissed in onDestroyView. Close navigates
 * up.
 */
package com.valvanor.tuner.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.fcsdk.data.model.User
import com.valvanor.tuner.Avo
import com.valvanor.tuner.R
import com.valvanor.tuner.databinding.FragmentPlayInterstitialAdBinding
import com.valvanor.tuner.mvp.model.Lesson
import com.valvanor.tuner.utils.AnalyticsHelper
import com.valvanor.tuner.utils.viewBinding

class PlayInterstitialAdFragment : Fragment(R.layout.fragment_play_interstitial_ad) {

    private val binding by viewBinding(FragmentPlayInterstitialAdBinding::bind)
    private val args: PlayInterstitialAdFragmentArgs by navArgs()
    private lateinit var lesson: Lesson
    /**
     * Snapshot taken in onCreate; a sign-in that happens later while this screen is open is not
     * reflected.
     */
    private var user: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        user = FCAccountManager.getInstance(requireContext()).userLiveData.value
        Avo.playAdInterstitial(
            user?.fcId,
            Avo.SiteId.TUNE_ANDROID,
            AnalyticsHelper.getUserSessionId(),
            "Play Ad Interstitial"
        )
        lesson = args.lesson
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // navigateUp pops this destination, which destroys the view and triggers the dismissal
        // event.
        binding.close.setOnClickListener { findNavController().navigateUp() }
        binding.getAppButton.setOnClickListener {
            // Title and artist come from the lesson navigation argument set in onCreate, so a
            // click always has them.
            Avo.playAdInterstitialClicked(
                user?.fcId,
                Avo.SiteId.TUNE_ANDROID,
                AnalyticsHelper.getUserSessionId(),
                lesson.title,
                lesson.artist
            )
            // ACTION_VIEW on the URL from the string resource lets the system pick a handler, such
            // as a browser.
            startActivity(
                Intent()
                    .setAction(Intent.ACTION_VIEW)
                    .setData(Uri.parse(getString(R.string.play_interstitial_ad_cta_url)))
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Fires whenever the view is torn down, so a close, a back press or any other teardown all
        // log a dismissal.
        Avo.playAdInterstitialDismissed(
            user?.fcId,
            Avo.SiteId.TUNE_ANDROID,
            AnalyticsHelper.getUserSessionId()
        )
    }
}
