/*
 * Displays one chord collection as a grid and navigates from it to a detail screen or a settings
 * screen. onCreate reads the collection type and title from the navigation arguments and loads the
 * default preferences. onViewCreated uses those values to load the shapes and bind them to a
 * ChordAdapter. The adapter reports taps back through onChordClicked, and onPause calls the
 * library teardown.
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

/**
 * Implements ChordAdapter.ChordListener so that the adapter built in onViewCreated can report taps
 * back to this instance.
 */
class EasyChordFragment : Fragment(R.layout.fragment_easy_chord), ChordAdapter.ChordListener {
    private lateinit var preferences: SharedPreferences
    
    private val binding by viewBinding(FragmentEasyChordBinding::bind)
    private val args: EasyChordFragmentArgs by navArgs()
    
    /**
     * This placeholder is replaced in onCreate before onViewCreated or onChordClicked read it.
     */
    private var collectionType = 0
    private var titleText = ""
    private lateinit var chordAdapter: ChordAdapter
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag, onCreateOptionsMenu is never invoked and the settings item does not
        // appear.
        setHasOptionsMenu(true)
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        collectionType = args.collectionType
        titleText = args.title
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // The left-handed preference is read each time the view is created, so the shapes follow
        // the setting current at that point.
        val chords = ChordLibrary.getInstance().getCollectionShapes(
            collectionType, 
            preferences.getChordScaleLeftHanded()
        )
        
        chordAdapter = ChordAdapter(chords, this).apply {
            setType(0) // Chord type
        }
        
        binding.chordGrid.adapter = chordAdapter
        AnalyticsHelper.trackScreen("Chord Collection")
    }
    
    override fun onPause() {
        super.onPause()
        ChordLibrary.getInstance().HarmoniousCollectionTearDown()
    }
    
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_settings, menu)
    }
    
    /**
     * The first navigation argument is true on this screen, while the scale screen passes false.
     * The title and collection type go along with the tapped position.
     */
    override fun onChordClicked(viewModels: List<ChordView.ChordViewModel>, selectedIndex: Int) {
        AnalyticsHelper.trackEvent("Chord collections", Properties().putValue("Section", titleText))
        
        NavigationUtils.navigateSafely(
            findNavController(),
            R.id.easy_chord_fragment,
            EasyChordFragmentDirections.navigateToEasyChordDetail(true, titleText, selectedIndex, collectionType)
        )
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.action_settings -> {
                NavigationUtils.navigateSafely(
                    findNavController(),
                    R.id.easy_chord_fragment,
                    EasyChordFragmentDirections.navigateToChordsSettings()
                )
                // Returning true marks the click as consumed; any other item falls through to the
                // superclass.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
