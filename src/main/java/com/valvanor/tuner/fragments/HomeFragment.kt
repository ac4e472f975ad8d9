/*
 * Home screen that shows the adapter's items in a two-column grid and sends each click to a tuner
 * or tips destination. The adapter calls back through OnItemClickListener. Each handler navigates
 * with navigateSafely, using tab_tune as the current destination, and the tuner handlers also log
 * an analytics event. The pro tuner opens only for a logged-in account and otherwise shows an
 * interstitial. The grid refreshes whenever the account's user data changes.
 */
package com.valvanor.tuner.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.tuner.Avo
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.adapters.LandingHomeAdapter
import com.valvanor.tuner.enums.tips.TuneTip
import com.valvanor.tuner.utils.AnalyticsHelper
import com.valvanor.tuner.utils.NavigationUtils

class HomeFragment: TuneBaseFragment(), LandingHomeAdapter.OnItemClickListener {

    private lateinit var landingHomeAdapter: LandingHomeAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        landingHomeAdapter = LandingHomeAdapter(requireContext(), this)
        val layoutManager = GridLayoutManager(activity, 2)

        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A span of 2 fills the whole row. On tablets, positions 2 and 3 take one span
                // each and share a row; on phones every item is full width.
                return if (resources.getBoolean(R.bool.isTablet) && (position == 2 || position == 3)) {
                    1
                } else {
                    2
                }
            }
        }

        binding.recyclerView.apply {
            this.layoutManager = layoutManager
            adapter = landingHomeAdapter
            visibility = View.VISIBLE
        }

        (FCAccountManager.getInstance(TunerApp.getContext()) ).userLiveData.observe(viewLifecycleOwner, {
            // This observation lasts as long as the view lifecycle, and any change to the user
            // redraws every item.
            landingHomeAdapter.notifyDataSetChanged()
        })
    }

    override fun onAutoClicked() {
        AnalyticsHelper.trackEvent("Home Screen Auto Tuner Clicked")
        NavigationUtils.navigateSafely(findNavController(),
            getCurrentDestination(),
            HomeFragmentDirections.navigateToAutoTuner())
    }

    override fun onManualClicked() {
        AnalyticsHelper.trackEvent("Home Screen Manual Tuner Clicked")
        NavigationUtils.navigateSafely(findNavController(),
            getCurrentDestination(),
            HomeFragmentDirections.navigateToManualTuner())
    }

    override fun onProTunerClicked() {
        // Login is checked at click time, so a user who logs in later gets through on the next
        // tap.
        if (FCAccountManager.getInstance(TunerApp.getContext()).isUserLoggedIn()) {
            AnalyticsHelper.trackEvent("Home Screen Pro Tuner Clicked")
            NavigationUtils.navigateSafely(findNavController(),
                getCurrentDestination(),
                HomeFragmentDirections.navigateToProTuner())
        } else {
            showInterstitialFragment()
        }
    }

    override fun onVideoClicked() {
        val user = FCAccountManager.getInstance(TunerApp.getContext()).userLiveData.value
        // fcId is passed as null when no user is loaded.
        Avo.tapOnVideoTips(user?.fcId, Avo.SiteId.TUNE_ANDROID)
        NavigationUtils.navigateSafely(
            findNavController(),
            getCurrentDestination(),
            HomeFragmentDirections.navigateToTips().setTips(
                TuneTip.GET_STARTED.ordinal)
        )
    }

    override fun onTuneTipClicked(position: Int) {
        // Positions 6, 7 and 8 each open their own tip; any other position falls back to the
        // ukulele tip.
        val tip: Int = when(position) {
            6 -> TuneTip.UKULELE.ordinal
            7 -> TuneTip.INTERMEDIATE.ordinal
            8 -> TuneTip.USING_TUNE.ordinal
            else -> TuneTip.UKULELE.ordinal
        }
        NavigationUtils.navigateSafely(
            findNavController(),
            getCurrentDestination(),
            HomeFragmentDirections.navigateToTips().setTips(
                tip)
        )
    }

    /**
     * Passed as the current destination to every navigateSafely call in this fragment.
     */
    override fun getCurrentDestination() = R.id.tab_tune
}
