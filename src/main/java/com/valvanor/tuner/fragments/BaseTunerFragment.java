/*
 * Abstract base fragment for tuner screens. onCreate injects the shared database, preferences and
 * tuning helpers from the application component and enables the options menu. The menu adds the
 * settings item and routes its tap to the subclass's onSettingsItemSelected. Every onResume calls
 * trackScreen, so subclasses supply both the settings action and the screen tracking.
 */
package com.valvanor.tuner.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.valvanor.tuner.AppDatabase;
import com.valvanor.tuner.R;
import com.valvanor.tuner.TunerApp;
import com.valvanor.tuner.utils.FactoryTuningHelper;
import com.valvanor.tuner.utils.SettingsHelper;

import javax.inject.Inject;

/**
 * Common base of the auto and manual tuners: injects the tuning helpers, shows the settings menu
 * item and tracks the screen on resume.
 */
public abstract class BaseTunerFragment extends Fragment {

    /**
     * These fields are injected in onCreate, so they are null before it runs, for example in the
     * constructor or in onAttach.
     */
    @Inject
    protected AppDatabase database;

    @Inject
    protected SharedPreferences sharedPreferences;

    @Inject
    protected SettingsHelper settingsHelper;

    @Inject
    protected FactoryTuningHelper factoryTuningHelper;

    /**
     * The layout ID goes to Fragment's constructor, whose default onCreateView inflates it.
     */
    public BaseTunerFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TunerApp.getApplication().getApplicationComponent().inject(this);
        // Without this call onCreateOptionsMenu below is never invoked, and the settings item
        // never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other screens, not only on the first
        // display.
        trackScreen();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            onSettingsItemSelected();
            // Returning true consumes the tap, so the super implementation does not handle the
            // settings item.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public abstract void onSettingsItemSelected();

    public abstract void trackScreen();
}
