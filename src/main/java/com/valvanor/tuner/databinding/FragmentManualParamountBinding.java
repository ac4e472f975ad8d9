/*
 * Binds the fragment_manual_paramount layout, holding its FrameLayout root and the required
 * HeadstockView child. bind casts the root first, then looks up the child by id and throws naming
 * that id if it is absent.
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

public final class FragmentManualParamountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same FrameLayout as rootView, exposed under a second name.
   */
  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final HeadstockView paramountView;

  private FragmentManualParamountBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout mainLayout, @NonNull HeadstockView paramountView) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.paramountView = paramountView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManualParamountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManualParamountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_manual_paramount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManualParamountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another class fails with ClassCastException
      // before the missing-view check can run; mainLayout and the root end up as one object.
      FrameLayout mainLayout = (FrameLayout) rootView;
      id = R.id.paramount_view;
      HeadstockView paramountView = ViewBindings.findChildViewById(rootView, id);
      if (paramountView == null) {
        break missingId;
      }

      return new FragmentManualParamountBinding((FrameLayout) rootView, mainLayout, paramountView);
    }
    // Only paramount_view is checked, so this message can only name that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
