/*
 * Binds the fragment_manual_stratocaster layout to typed view fields through the same
 * inflate-then-bind path: inflate detached, optionally add to a parent, then bind. bind requires a
 * HeadstockView under the id precision_view. If that view is missing, it throws a
 * NullPointerException that names the id. The root FrameLayout is exposed through getRoot and also
 * as mainLayout, and both are the same object.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;
import com.valvanor.tuner.view.HeadstockView;

public final class FragmentManualStratocasterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final HeadstockView precisionView;

  private FragmentManualStratocasterBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout mainLayout, @NonNull HeadstockView precisionView) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.precisionView = precisionView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManualStratocasterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManualStratocasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at this point. When attachToParent is true, the view is
    // added afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_manual_stratocaster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManualStratocasterBinding bind(@NonNull View rootView) {
    FrameLayout mainLayout = (FrameLayout) rootView;

    HeadstockView precisionView = ViewBindings.findChildViewById(rootView, R.id.precision_view);
    if (precisionView == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.precision_view);
      // getResourceName turns the numeric id into its package:type/entry name, so a layout that
      // lacks the view is reported by name rather than by number.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentManualStratocasterBinding((FrameLayout) rootView, mainLayout,
        precisionView);
  }
}
