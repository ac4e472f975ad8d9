/*
 * Supplies the root view for the auto-mode bass or ukulele notes fragment, choosing the layout
 * from the current instrument in the shared Settings singleton.
 */
package com.valvanor.tuner.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvanor.tuner.R;
import com.valvanor.tuner.mvp.model.Instrument;
import com.valvanor.tuner.mvp.model.Settings;

public class AutoTuneAutoBassUkuleleNotesFragment extends AbstractAutoBassUkuleleNotesFragment {

  @Override
  public View getRootView(LayoutInflater layoutInflater, ViewGroup container) {
    // Instrument type 3 selects the ukulele layout; every other type gets the bass layout.
    boolean isUkulele = ((Instrument) Settings.getSingleton()
        .getCurrentInstrument().getValue()).getType() == 3;
    // The instrument is read each time the view is inflated; attachToRoot is false because the
    // fragment framework adds the returned view.
    return layoutInflater.inflate(isUkulele ? R.layout.fragment_auto_mode_ukulele_notes
        : R.layout.fragment_auto_mode_bass_notes, container, false);
  }
}
