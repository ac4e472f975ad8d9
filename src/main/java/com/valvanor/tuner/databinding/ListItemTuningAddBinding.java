/*
 * Binds the row that offers adding a custom tuning, a LinearLayout root with an add image and a
 * text view. bind looks up add_custom_tuning first and textView3 second, returning a binding only
 * when both are found.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class ListItemTuningAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addCustomTuning;

  @NonNull
  public final TextView textView3;

  private ListItemTuningAddBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addCustomTuning, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.addCustomTuning = addCustomTuning;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTuningAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTuningAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Left unattached so that inflate returns the row rather than parent; attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.list_item_tuning_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTuningAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_custom_tuning;
      ImageView addCustomTuning = ViewBindings.findChildViewById(rootView, id);
      if (addCustomTuning == null) {
        break missingId;
      }

      // id is overwritten before each lookup so that the exception below reports whichever id
      // failed; if add_custom_tuning is missing, textView3 is not searched at all.
      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The root is cast, not searched, so it must itself be a LinearLayout.
      return new ListItemTuningAddBinding((LinearLayout) rootView, addCustomTuning, textView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
