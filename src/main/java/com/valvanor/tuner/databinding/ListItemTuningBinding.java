/*
 * Binds one tuning row: a RelativeLayout root exposed twice, as rootView and as container, plus an
 * icon frame, a radio button, a multi-check image and the tuning's name and notes texts. bind
 * checks the five searched children in order and builds the binding only when all are found, so
 * every field refers to a view of the row.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class ListItemTuningBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final FrameLayout iconLayout;

  @NonNull
  public final RadioButton tuningCheck;

  @NonNull
  public final ImageView tuningMultiCheck;

  @NonNull
  public final TextView tuningName;

  @NonNull
  public final TextView tuningNotes;

  private ListItemTuningBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull FrameLayout iconLayout, @NonNull RadioButton tuningCheck,
      @NonNull ImageView tuningMultiCheck, @NonNull TextView tuningName,
      @NonNull TextView tuningNotes) {
    this.rootView = rootView;
    this.container = container;
    this.iconLayout = iconLayout;
    this.tuningCheck = tuningCheck;
    this.tuningMultiCheck = tuningMultiCheck;
    this.tuningName = tuningName;
    this.tuningNotes = tuningNotes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTuningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTuningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, which keeps root as the row itself; parent must be non-null
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_tuning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTuningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is the root itself, taken by cast before any lookup, so a root that is not a
      // RelativeLayout throws ClassCastException before the id checks begin.
      RelativeLayout container = (RelativeLayout) rootView;

      // Each step stores its id first, so if icon_layout and tuning_check are found but
      // tuning_multi_check is not, the exception names tuning_multi_check and the two text views
      // are never searched.
      id = R.id.icon_layout;
      FrameLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.tuning_check;
      RadioButton tuningCheck = ViewBindings.findChildViewById(rootView, id);
      if (tuningCheck == null) {
        break missingId;
      }

      id = R.id.tuning_multi_check;
      ImageView tuningMultiCheck = ViewBindings.findChildViewById(rootView, id);
      if (tuningMultiCheck == null) {
        break missingId;
      }

      id = R.id.tuning_name;
      TextView tuningName = ViewBindings.findChildViewById(rootView, id);
      if (tuningName == null) {
        break missingId;
      }

      id = R.id.tuning_notes;
      TextView tuningNotes = ViewBindings.findChildViewById(rootView, id);
      if (tuningNotes == null) {
        break missingId;
      }

      // rootView and container receive the same object.
      return new ListItemTuningBinding((RelativeLayout) rootView, container, iconLayout,
          tuningCheck, tuningMultiCheck, tuningName, tuningNotes);
    }
    // The message is the fixed prefix followed by the full resource name, such as
    // package:id/tuning_notes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
