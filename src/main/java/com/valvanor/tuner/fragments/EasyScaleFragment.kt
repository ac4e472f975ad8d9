/*
 * Displays a grid of scale shapes for one collection. It follows the same lifecycle as the chord
 * screen and reuses its layout, binding and adapter. The navigation arguments supply the
 * collection and title in onCreate. onViewCreated fetches the shapes for that collection with the
 * left-handed preference applied. Taps lead to the shared detail destination, and the menu opens
 * scale settings, both through NavigationUtils.navigateSafely.
 */
package com.valvanor.tuner.fragments

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.valvanor.tuner.R
import com.valvanor.tuner.adapters.ChordAdapter
import com.valvanor.tuner.chord.ChordLibrary
import com.valvanor.tuner.databinding.FragmentEasyChordBinding
import com.valvanor.tuner.utils.AnalyticsHelper
import com.valvanor.tuner.utils.NavigationUtils
import com.valvanor.tuner.utils.getChordScaleLeftHanded
import com.valvanor.tuner.utils.viewBinding
import com.valvanor.tuner.view.ChordView
import com.segment.analytics.Properties

class EasyScaleFragment : Fragment(R.layout.fragment_easy_chord), ChordAdapter.ChordListener {
    private lateinit var preferences: SharedPreferences
    
    /**
     * This binds FragmentEasyChordBinding because the fragment inflates the same
     * fragment_easy_chord layout as the chord screen.
     */
    private val binding by viewBinding(FragmentEasyChordBinding::bind)
    private val args: EasyScaleFragmentArgs by navArgs()
    
    /**
     * The default is overwritten unconditionally in onCreate, so FIVE_ESSENTIAL_SCALES is never
     * the value actually used.
     */
    private var collectionType = ChordLibrary.FIVE_ESSENTIAL_SCALES
    private var titleText = ""
    private lateinit var chordAdapter: ChordAdapter
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This lets the fragment's onCreateOptionsMenu run so that the settings entry is added to
        // the toolbar.
        setHasOptionsMenu(true)
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        collectionType = args.collectionType
        titleText = args.title
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // The shapes are fetched anew whenever the view is recreated, with the left-handed flag
        // read from the default preferences at that moment.
        val chords = ChordLibrary.getInstance().getCollectionShapes(
            collectionType, 
            preferences.getChordScaleLeftHanded()
        )
        
        chordAdapter = ChordAdapter(chords, this).apply {
            setType(1) // Scale type
        }
        
        binding.chordGrid.adapter = chordAdapter
        AnalyticsHelper.trackScreen("Scale Collection")
    }
    
    override fun onPause() {
        super.onPause()
        // This runs on every pause, including when navigation leaves for the detail or settings
        // screen.
        ChordLibrary.getInstance().HarmoniousCollectionTearDown()
    }
    
    /**
     * Passes false where the chord screen passes true, along with the title, the tapped index and
     * the collection type. The viewModels list is not forwarded.
     */
    override fun onChordClicked(viewModels: List<ChordView.ChordViewModel>, selectedIndex: Int) {
        AnalyticsHelper.trackEvent("Scale collections", Properties().putValue("Section", titleText))
        
        NavigationUtils.navigateSafely(
            findNavController(),
            R.id.easy_scale_fragment,
            EasyScaleFragmentDirections.navigateToEasyChordDetail(false, titleText, selectedIndex, collectionType)
        )
    }
    
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_settings, menu)
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.action_settings -> {
                NavigationUtils.navigateSafely(
                    findNavController(),
                    R.id.easy_scale_fragment,
                    EasyScaleFragmentDirections.navigateToScalesSettings()
                )
                // Returning true reports the click as handled, so the superclass is not consulted
                // for the settings item.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
