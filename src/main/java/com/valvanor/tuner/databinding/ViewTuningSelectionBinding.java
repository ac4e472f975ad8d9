/*
 * Binds the view_tuning_selection layout: a ConstraintLayout holding an image button and two text
 * views for a tuning's name and notes. The inflate overloads create the view detached, attach it
 * on request and delegate to bind. bind looks up imageButton, tuningName and tuningNotes in that
 * order and throws, naming the first one absent.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class ViewTuningSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final TextView tuningName;

  @NonNull
  public final TextView tuningNotes;

  private ViewTuningSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imageButton, @NonNull TextView tuningName,
      @NonNull TextView tuningNotes) {
    this.rootView = rootView;
    this.imageButton = imageButton;
    this.tuningName = tuningName;
    this.tuningNotes = tuningNotes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTuningSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTuningSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. The view is added to it below only
    // when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.view_tuning_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTuningSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so at the throw id names exactly the lookup that
    // failed. For example, a missing tuningNotes leaves id as R.id.tuningNotes after imageButton
    // and tuningName succeeded.
    missingId: {
      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.tuningName;
      TextView tuningName = ViewBindings.findChildViewById(rootView, id);
      if (tuningName == null) {
        break missingId;
      }

      id = R.id.tuningNotes;
      TextView tuningNotes = ViewBindings.findChildViewById(rootView, id);
      if (tuningNotes == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root type fails this cast after all three
      // lookups succeed.
      return new ViewTuningSelectionBinding((ConstraintLayout) rootView, imageButton, tuningName,
          tuningNotes);
    }
    // Converts the failing id into its package:id/name string, so the exception reads, for
    // example, as one ending in id/tuningName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
