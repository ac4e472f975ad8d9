/*
 * Shows the tools tab as a grid of tool cards and sends each card's click to its tool, or to the
 * sign-up interstitial when no user is signed in. onViewCreated replaces the list setup from
 * TuneBaseFragment with a grid and an adapter that reports clicks back to this fragment. A user
 * LiveData observer redraws the cards whenever the account changes. Each click passes
 * NavDirections from ToolsFragmentDirections to NavigationUtils.navigateSafely, with
 * R.id.tab_tools as the current destination.
 */
package com.valvanor.tuner.fragments

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.adapters.LandingToolsAdapter
import com.valvanor.tuner.utils.NavigationUtils

/**
 * The tools tab: chords, scales, rhythm and metronome cards. They need a signed-in user; signed
 * out they show locked and open the sign-up interstitial.
 */
class ToolsFragment : TuneBaseFragment(), LandingToolsAdapter.OnItemClickListener {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The superclass sets a LinearLayoutManager and a null adapter, because setupAdapter is
        // not overridden; both are replaced below.
        super.onViewCreated(view, savedInstanceState)
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val toolsAdapter = LandingToolsAdapter(requireContext(), isLandscape, this)
        // Two columns on a tablet in landscape, the subhead spanning both; one elsewhere.
        val layoutManager = GridLayoutManager(activity, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Out of 2 spans, on a landscape tablet item 0 fills its row and items 1 and 2 share
            // the next one. On any other device every item takes 2 spans.
            override fun getSpanSize(position: Int): Int =
                if (resources.getBoolean(R.bool.isTablet) && isLandscape && position > 0) 1 else 2
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = toolsAdapter

        // Rebinds every card when the user changes, so each card's locked state follows sign-in
        // and sign-out. The observer is bound to viewLifecycleOwner and ends with the view.
        FCAccountManager.getInstance(TunerApp.getContext()).userLiveData.observe(viewLifecycleOwner) {
            toolsAdapter.notifyDataSetChanged()
        }
    }

    override fun onChordsClicked() = openTool(ToolsFragmentDirections.navigateToChordsLibrary())

    override fun onScalesClicked() = openTool(ToolsFragmentDirections.navigateToScalesLibrary())

    override fun onRhythmClicked() = openTool(ToolsFragmentDirections.navigateToRhythmLibrary())

    override fun onMetronomeClicked() = openTool(ToolsFragmentDirections.navigateToMetronome())

    private fun openTool(directions: NavDirections) {
        // Sign-in is checked when the card is clicked, not when it was bound.
        if (FCAccountManager.getInstance(TunerApp.getContext()).isUserLoggedIn()) {
            NavigationUtils.navigateSafely(findNavController(), getCurrentDestination(), directions)
        } else {
            showInterstitialFragment()
        }
    }

    /**
     * Used as the source destination by navigateSafely, both here and in showInterstitialFragment.
     */
    override fun getCurrentDestination() = R.id.tab_tools
}
