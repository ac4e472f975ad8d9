/*
 * Binds view_auto_strings: a LinearLayout root holding a nested LinearLayout, layoutStrings, and a
 * plain View, nut. inflate builds the tree and passes its root to bind, which returns both
 * children with the root. If either is missing, bind throws a NullPointerException naming the
 * first one missing.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class ViewAutoStringsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutStrings;

  @NonNull
  public final View nut;

  private ViewAutoStringsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutStrings, @NonNull View nut) {
    this.rootView = rootView;
    this.layoutStrings = layoutStrings;
    this.nut = nut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAutoStringsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view gets no parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAutoStringsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is this layout's root, which bind requires.
    View root = inflater.inflate(R.layout.view_auto_strings, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAutoStringsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      // Must be a LinearLayout, so another view class at this ID throws ClassCastException on
      // assignment.
      id = R.id.layoutStrings;
      LinearLayout layoutStrings = ViewBindings.findChildViewById(rootView, id);
      if (layoutStrings == null) {
        break missingId;
      }

      id = R.id.nut;
      // Any view class is accepted for nut. Only a missing ID fails.
      View nut = ViewBindings.findChildViewById(rootView, id);
      if (nut == null) {
        break missingId;
      }

      // The root is cast last, so missing children are reported before a wrong root type.
      return new ViewAutoStringsBinding((LinearLayout) rootView, layoutStrings, nut);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
