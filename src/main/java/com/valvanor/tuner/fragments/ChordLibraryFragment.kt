/*
 * Landing screen of the chord library. TuneBaseFragment puts the adapter from setupAdapter into
 * its list, and the adapter reports taps back to this fragment, its click listener. Each tap moves
 * on through NavigationUtils.navigateSafely, starting from this screen's destination id. Find a
 * Chord depends on whether a user is logged in, the chord tip depends on connectivity, and the
 * first row is redrawn whenever the account's user value changes.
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
import com.valvanor.tuner.adapters.LandingChordAdapter
import com.valvanor.tuner.chord.ChordLibrary
import com.valvanor.tuner.enums.tips.PlayTip
import com.valvanor.tuner.mvp.model.LocalTip
import com.valvanor.tuner.utils.AnalyticsHelper
import com.valvanor.tuner.utils.NavigationUtils
import com.valvanor.tuner.utils.checkIfConnected
import com.valvanor.tuner.utils.getJSONAsset
import com.google.gson.Gson
import com.segment.analytics.Properties

/**
 * Chord Library fragment listing the chord collections, a tip and Find a Chord.
 */
class ChordLibraryFragment : TuneBaseFragment(), LandingChordAdapter.OnItemClickListener {

    /**
     * Created on first use, which is the base class's setupAdapter call inside
     * super.onViewCreated. Passing this makes the fragment receive the row clicks.
     */
    private val adapter by lazy {
        LandingChordAdapter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view's lifecycle owner, so observation ends with the view. Each new
        // user value redraws only row 0.
        FCAccountManager.getInstance(TunerApp.getContext()).userLiveData.observe(viewLifecycleOwner) {
            adapter.notifyItemChanged(0)
        }
    }

    override fun setupAdapter(): RecyclerView.Adapter<*> = adapter

    override fun onFindAChordClicked() {
        // Find a Chord needs a logged-in user. Otherwise the interstitial is shown and no
        // analytics event is sent.
        if (FCAccountManager.getInstance(TunerApp.getContext()).isUserLoggedIn()) {
            AnalyticsHelper.trackEvent("Clicked on", Properties().apply {
                putValue("Section", "Find a Chord")
            })
            NavigationUtils.navigateSafely(
                findNavController(),
                getCurrentDestination(),
                ChordLibraryFragmentDirections.navigateToFindChord()
            )
        } else {
            showInterstitialFragment()
        }
    }

    override fun onChordCollectionClicked(collectionType: Int) {
        NavigationUtils.navigateSafely(
            findNavController(),
            getCurrentDestination(),
            ChordLibraryFragmentDirections.navigateToEasyChord().apply {
                // The title is resolved here from the collection type through ChordLibrary's
                // string resource, and passed along with the type.
                setCollectionType(collectionType)
                setTitle(getString(ChordLibrary.getTitleStringRes(collectionType)))
            }
        )
    }

    override fun onTipClicked() {
        val jsonTips = context?.getJSONAsset("tips/PlayTips.JSON")
        // The tip is picked by position, the entry at PlayTip.CHORD's ordinal, so the asset's
        // array order must follow the enum's order.
        val tipObjStr = jsonTips?.getJSONObject(PlayTip.CHORD.ordinal).toString()
        val tipObject: LocalTip? = Gson().fromJson(tipObjStr, LocalTip::class.java)

        context?.let {
            // When online, the tap is tracked with the user's fcId, which is null when no user
            // value is set, before the video tip opens. When offline, the disconnected dialog
            // opens instead.
            checkIfConnected(
                context = it,
                onSuccess = {
                    val userId = FCAccountManager.getInstance(TunerApp.getContext()).userLiveData.value?.fcId
                    Avo.tapOnVideoTips(userId, Avo.SiteId.TUNE_ANDROID)

                    NavigationUtils.navigateSafely(
                        findNavController(),
                        getCurrentDestination(),
                        ChordLibraryFragmentDirections.navigateToVideoTip(tipObject)
                    )
                },
                onError = {
                    NavigationUtils.navigateSafely(
                        findNavController(),
                        getCurrentDestination(),
                        ChordLibraryFragmentDirections.showDisconnectedDialog()
                    )
                }
            )
        }
    }

    /**
     * The source id given to navigateSafely and showInterstitialFragment for every navigation out
     * of this screen.
     */
    override fun getCurrentDestination() =  R.id.chords_library_fragment
}
