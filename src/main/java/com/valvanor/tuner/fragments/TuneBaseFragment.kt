package com.valvanor.tuner.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.tuner.R
import com.valvanor.tuner.databinding.FragmentLibraryLandingBinding
import com.valvanor.tuner.utils.NavigationUtils
import com.valvanor.tuner.utils.viewBinding

/**
 * A landing screen: one list of cards. Subclasses give the adapter (or fill the list themselves)
 * and their destination id.
 */
abstract class TuneBaseFragment : Fragment(R.layout.fragment_library_landing) {

    protected val binding by viewBinding(FragmentLibraryLandingBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = setupAdapter()
    }

    open fun setupAdapter(): RecyclerView.Adapter<*>? = null

    abstract fun getCurrentDestination(): Int

    /** The sign-up interstitial, for features that need a signed-in user. */
    fun showInterstitialFragment() {
        NavigationUtils.navigateSafely(findNavController(), getCurrentDestination(), R.id.interstitial_dialog)
    }
}
