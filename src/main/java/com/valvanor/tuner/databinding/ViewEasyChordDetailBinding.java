/*
 * Binds view_easy_chord_detail: a ConstraintLayout root with one ChordView child. inflate builds
 * the tree, and bind finds the ChordView under the root. If that child is absent, bind throws a
 * NullPointerException naming its ID. If the view at that ID is not a ChordView, the assignment
 * throws ClassCastException.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;
import com.valvanor.tuner.view.ChordView;

public final class ViewEasyChordDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChordView chordView;

  private ViewEasyChordDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChordView chordView) {
    this.rootView = rootView;
    this.chordView = chordView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEasyChordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEasyChordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the ConstraintLayout root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.view_easy_chord_detail, parent, false);
    // A non-null parent is needed when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEasyChordDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      // With only one lookup, any failure reports chordView.
      id = R.id.chordView;
      ChordView chordView = ViewBindings.findChildViewById(rootView, id);
      if (chordView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ViewEasyChordDetailBinding((ConstraintLayout) rootView, chordView);
    }
    // Reached only when chordView was not found. Its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
