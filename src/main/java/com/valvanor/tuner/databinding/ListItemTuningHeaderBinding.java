/*
 * Binds one tuning section header, a LinearLayout root with a header text. inflate builds the view
 * and passes it to bind, which throws if the tuning_header child is absent and otherwise wraps
 * root and text together.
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

public final class ListItemTuningHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tuningHeader;

  private ListItemTuningHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tuningHeader) {
    this.rootView = rootView;
    this.tuningHeader = tuningHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTuningHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTuningHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the header view itself; the addView below attaches it only when
    // asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_tuning_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTuningHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tuning_header;
      TextView tuningHeader = ViewBindings.findChildViewById(rootView, id);
      if (tuningHeader == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it must be a LinearLayout, or
      // ClassCastException results.
      return new ListItemTuningHeaderBinding((LinearLayout) rootView, tuningHeader);
    }
    // Reached only when tuning_header is missing, so id holds that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
