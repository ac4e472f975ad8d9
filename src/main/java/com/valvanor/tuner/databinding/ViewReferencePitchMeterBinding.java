/*
 * Binds the view_reference_pitch_meter layout: a LinearLayout root holding one text view found by
 * reference_pitch_textview. inflate produces the view detached, adds it to the parent only when
 * asked and passes it to bind. bind throws, naming reference_pitch_textview, if that child is
 * absent.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class ViewReferencePitchMeterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView referencePitchTextview;

  private ViewReferencePitchMeterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView referencePitchTextview) {
    this.rootView = rootView;
    this.referencePitchTextview = referencePitchTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReferencePitchMeterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReferencePitchMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent may be null only when attachToParent is false; with true, addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.view_reference_pitch_meter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReferencePitchMeterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // With a single required child the block has one exit, so id always holds
    // R.id.reference_pitch_textview when the throw below runs.
    missingId: {
      id = R.id.reference_pitch_textview;
      TextView referencePitchTextview = ViewBindings.findChildViewById(rootView, id);
      if (referencePitchTextview == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type fails this cast even though the text
      // view was found.
      return new ViewReferencePitchMeterBinding((LinearLayout) rootView, referencePitchTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
