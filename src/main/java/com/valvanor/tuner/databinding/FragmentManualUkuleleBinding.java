/*
 * Binds the fragment_manual_ukulele layout to typed view fields. inflate inflates the layout
 * detached, optionally adds it to a parent, and calls bind. bind requires a HeadstockView under
 * precision_view and throws a NullPointerException with the id's resource name if it is missing.
 * The root FrameLayout is both the private rootView returned by getRoot and the public mainLayout.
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

public final class FragmentManualUkuleleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final HeadstockView precisionView;

  private FragmentManualUkuleleBinding(@NonNull FrameLayout rootView,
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
  public static FragmentManualUkuleleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManualUkuleleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The later addView is the single place where the
    // view gets attached, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_manual_ukulele, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManualUkuleleBinding bind(@NonNull View rootView) {
    // The root doubles as mainLayout, so this cast and the one at construction both require a
    // FrameLayout root.
    FrameLayout mainLayout = (FrameLayout) rootView;

    HeadstockView precisionView = ViewBindings.findChildViewById(rootView, R.id.precision_view);
    if (precisionView == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.precision_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentManualUkuleleBinding((FrameLayout) rootView, mainLayout, precisionView);
  }
}
