/*
 * The rhythm library landing screen. It gives TuneBaseFragment a LandingRhythmAdapter and handles
 * that adapter's click callbacks. Finding a beat needs a signed-in user; otherwise the
 * interstitial is shown. The beginners item loads a tip from a JSON asset and then branches on
 * connectivity. A beat style passes its numbers as string arguments. All navigation goes through
 * NavigationUtils.navigateSafely, with this fragment's destination id as the source.
 */
package com.valvanor.tuner.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.tuner.Avo
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.adapters.LandingRhythmAdapter
import com.valvanor.tuner.enums.tips.PlayTip
import com.valvanor.tuner.mvp.model.LocalTip
import com.valvanor.tuner.utils.AnalyticsHelper
import com.valvanor.tuner.utils.NavigationUtils
import com.valvanor.tuner.utils.checkIfConnected
import com.valvanor.tuner.utils.getJSONAsset
import com.google.gson.Gson
import com.segment.analytics.Properties

class RhythmLibraryFragment : TuneBaseFragment(), LandingRhythmAdapter.OnItemClickListener {

    /**
     * Lazy, so setupAdapter and the LiveData observer share one instance created on first use.
     */
    private val adapter: LandingRhythmAdapter by lazy { LandingRhythmAdapter(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observe FCAccountManager's userLiveData to know when user logs in/out
        val fcAccountManager = FCAccountManager.getInstance(TunerApp.getContext())
        // Only positions 0 and 1 rebind on each user change; other rows keep their bound state.
        fcAccountManager.userLiveData.observe(viewLifecycleOwner) {
            adapter.notifyItemChanged(0)
            adapter.notifyItemChanged(1)
        }
    }

    override fun setupAdapter(): RecyclerView.Adapter<*> {
        return adapter
    }

    override fun onFindABeatClicked() {
        val fcAccountManager = FCAccountManager.getInstance(TunerApp.getContext())
        // Checked at click time, so a login made from the interstitial takes effect on the next
        // tap.
        if (fcAccountManager.isUserLoggedIn()) {
            val properties = Properties().putValue("Section", "Find a Beat")
            AnalyticsHelper.trackEvent("Clicked on", properties)
            NavigationUtils.navigateSafely(findNavController(), getCurrentDestination(), RhythmLibraryFragmentDirections.navigateToFindBeat())
        } else {
            showInterstitialFragment()
        }
    }

    override fun onRhythmForBeginners() {
        // The JSON entry is picked by PlayTip.RHYTHM.ordinal, so the asset's order must match the
        // enum's declaration order.
        val strPlayTips = context?.getJSONAsset("tips/PlayTips.JSON")
        val strRhythmTip = strPlayTips?.getJSONObject(PlayTip.RHYTHM.ordinal).toString()
        // Gson maps the entry's JSON fields onto LocalTip, which is then passed as the video-tip
        // navigation argument.
        val tip = Gson().fromJson(strRhythmTip, LocalTip::class.java)
        // The first lambda runs when connected and the second when offline; only the connected
        // path logs the Avo event.
        context?.checkIfConnected({
            val fcAccountManager = FCAccountManager.getInstance(TunerApp.getContext())
            val user = fcAccountManager.userLiveData.value
            Avo.tapOnVideoTips(user?.fcId, Avo.SiteId.TUNE_ANDROID)
            NavigationUtils.navigateSafely(findNavController(), getCurrentDestination(), RhythmLibraryFragmentDirections.navigateToVideoTip(tip))
        }, {
            NavigationUtils.navigateSafely(findNavController(), getCurrentDestination(), RhythmLibraryFragmentDirections.showDisconnectedDialog())
        })
    }

    override fun onBeatStyleClicked(category: Int, subCategory: Int, bpm: Int) {
        analyticsTrackEventForCategory(category)
        val action = RhythmLibraryFragmentDirections.navigateToFindBeat()
        // Navigation arguments are strings; for example category 2, subCategory 0, bpm 120 become
        // "2", "0", "120".
        action.setCategory(category.toString())
        action.setSubCategory(subCategory.toString())
        action.setBpm(bpm.toString())
        NavigationUtils.navigateSafely(findNavController(), getCurrentDestination(), action)
    }

    private fun analyticsTrackEventForCategory(category: Int) {
        // For example, 3 maps to "Funky One"; any value outside 0..3, including negatives, falls
        // to "Straight Ahead".
        val section = when (category) {
            0 -> "Straight Rock"
            1 -> "West Coast Blues"
            2 -> "Metal Alloy"
            3 -> "Funky One"
            else -> "Straight Ahead"
        }
        val properties = Properties().putValue("Section", section)
        AnalyticsHelper.trackEvent("5 Top Beats", properties)
    }

    /**
     * Passed to navigateSafely as the expected current destination for each navigation from this
     * screen.
     */
    override fun getCurrentDestination(): Int {
        return R.id.rhythm_library_fragment
    }
}
