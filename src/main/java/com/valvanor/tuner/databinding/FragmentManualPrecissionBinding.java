/*
 * Binds the fragment_manual_precission layout to typed view fields. Both inflate overloads inflate
 * the layout detached, optionally add it to a parent, and then call bind. bind looks up the one
 * required HeadstockView and throws if it is absent. The root FrameLayout is held twice, as the
 * private rootView that getRoot returns and as the public mainLayout, so both always refer to the
 * same object.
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

public final class FragmentManualPrecissionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final HeadstockView precisionView;

  private FragmentManualPrecissionBinding(@NonNull FrameLayout rootView,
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
  public static FragmentManualPrecissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManualPrecissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still lets the inflater build matching layout
    // params. Attaching is then done by hand, so every path ends in the same bind call. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_manual_precission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManualPrecissionBinding bind(@NonNull View rootView) {
    // mainLayout is the root itself, not a child view. A root that is not a FrameLayout fails this
    // cast with a ClassCastException before any lookup runs.
    FrameLayout mainLayout = (FrameLayout) rootView;

    HeadstockView precisionView = ViewBindings.findChildViewById(rootView, R.id.precision_view);
    if (precisionView == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.precision_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentManualPrecissionBinding((FrameLayout) rootView, mainLayout, precisionView);
  }
}
