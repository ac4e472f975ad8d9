/*
 * Wraps the card-rooted list_item_chord_view_miniature layout so callers reach its ChordView and
 * note label through final fields instead of repeated lookups. Both inflate overloads lead into
 * bind, which resolves each required child once and throws if any is absent, so a returned binding
 * holds non-null views.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;
import com.valvanor.tuner.view.ChordView;

public final class ListItemChordViewMiniatureBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ChordView chordView;

  @NonNull
  public final TextView note;

  private ListItemChordViewMiniatureBinding(@NonNull CardView rootView,
      @NonNull ChordView chordView, @NonNull TextView note) {
    this.rootView = rootView;
    this.chordView = chordView;
    this.note = note;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChordViewMiniatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChordViewMiniatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent supply layout parameters without adding the view yet.
    // The add happens below only when asked, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_chord_view_miniature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChordViewMiniatureBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each check stores its id before the lookup, so a break leaves id naming the first missing
    // view in check order, here chordView before note.
    missingId: {
      id = R.id.chordView;
      ChordView chordView = ViewBindings.findChildViewById(rootView, id);
      if (chordView == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CardView; any other root type fails here with
      // a ClassCastException.
      return new ListItemChordViewMiniatureBinding((CardView) rootView, chordView, note);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
