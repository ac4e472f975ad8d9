/*
 * Binds the view_offset_meter layout, whose two text views are found by the cents_offset_view and
 * input_hertz_view ids. Unlike a detached inflate, the layout is inflated straight into the
 * supplied parent, and the parent itself becomes the binding's root. bind throws, naming the first
 * of the two ids it cannot find.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class ViewOffsetMeterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView centsOffsetView;

  @NonNull
  public final TextView inputHertzView;

  private ViewOffsetMeterBinding(@NonNull View rootView, @NonNull TextView centsOffsetView,
      @NonNull TextView inputHertzView) {
    this.rootView = rootView;
    this.centsOffsetView = centsOffsetView;
    this.inputHertzView = inputHertzView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOffsetMeterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because the layout content is added into it and then searched. A
    // null parent stops here with an exception named "parent" instead of failing inside the
    // inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument overload attaches the inflated content to parent, which is why bind
    // receives parent and not the inflate result.
    inflater.inflate(R.layout.view_offset_meter, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewOffsetMeterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cents_offset_view;
      TextView centsOffsetView = ViewBindings.findChildViewById(rootView, id);
      if (centsOffsetView == null) {
        break missingId;
      }

      id = R.id.input_hertz_view;
      TextView inputHertzView = ViewBindings.findChildViewById(rootView, id);
      if (inputHertzView == null) {
        break missingId;
      }

      // rootView is kept uncast as a plain View, so whatever container the caller passed is
      // accepted as root.
      return new ViewOffsetMeterBinding(rootView, centsOffsetView, inputHertzView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
