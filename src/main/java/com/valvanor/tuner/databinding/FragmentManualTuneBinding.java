/*
 * Binds the fragment_manual_tune layout, whose root is a FrameLayout, to one required
 * HeadstockView field named headstock. inflate inflates the layout detached, optionally adds it to
 * a parent, and calls bind. bind looks up the view and throws a NullPointerException naming the id
 * if it is missing, so a returned binding always holds both views.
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

public final class FragmentManualTuneBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HeadstockView headstock;

  private FragmentManualTuneBinding(@NonNull FrameLayout rootView,
      @NonNull HeadstockView headstock) {
    this.rootView = rootView;
    this.headstock = headstock;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManualTuneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManualTuneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching happens below, and only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_manual_tune, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManualTuneBinding bind(@NonNull View rootView) {
    HeadstockView headstock = ViewBindings.findChildViewById(rootView, R.id.headstock);
    if (headstock == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.headstock);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Unlike the other manual layouts, the root is not exposed as a separate field. It is cast
    // only here, so a root that is not a FrameLayout fails after the headstock lookup has already
    // succeeded.
    return new FragmentManualTuneBinding((FrameLayout) rootView, headstock);
  }
}
