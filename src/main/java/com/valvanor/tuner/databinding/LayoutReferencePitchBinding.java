/*
 * Binds the reference pitch layout: a LinearLayout root with one required TextView, exposed as
 * selectedPitch. inflate inflates detached, adds the root to the parent if asked, and then calls
 * bind. bind finds the text by R.id.selected_pitch and throws a NullPointerException with the
 * resource name if it is absent.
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

/**
 * Holds the views of layout_reference_pitch: a LinearLayout root with a selected_pitch child.
 */
public final class LayoutReferencePitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field name is the camel-case form of the resource ID selected_pitch, so search for either
   * form when tracing uses.
   */
  @NonNull
  public final TextView selectedPitch;

  private LayoutReferencePitchBinding(@NonNull LinearLayout rootView,
      @NonNull TextView selectedPitch) {
    this.rootView = rootView;
    this.selectedPitch = selectedPitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReferencePitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReferencePitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_reference_pitch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReferencePitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.selected_pitch;
      TextView selectedPitch = ViewBindings.findChildViewById(rootView, id);
      if (selectedPitch == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so binding any other root type fails with
      // ClassCastException after the text lookup succeeds.
      return new LayoutReferencePitchBinding((LinearLayout) rootView, selectedPitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
