/*
 * Inflates the guitar notes layout for auto mode; the parent class binds its buttons and string
 * views and handles their clicks.
 */
package com.valvanor.tuner.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvanor.tuner.R;

public class AutoTuneAutoGuitarNotesFragment extends AbstractAutoGuitarNotesFragment {

  @Override
  public View getRootView(LayoutInflater layoutInflater, ViewGroup container) {
    return layoutInflater.inflate(R.layout.fragment_auto_mode_guitar_notes,
        container, false);
  }
}
