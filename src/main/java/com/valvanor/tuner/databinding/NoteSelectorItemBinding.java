/*
 * Binds a note selector item whose whole layout is one RadioButton. bind checks the root for null
 * and casts it, then stores it both as the root and as radioButtonString. inflate creates the
 * button and can add it to a parent before binding.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvanor.tuner.R;

public final class NoteSelectorItemBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  @NonNull
  public final RadioButton radioButtonString;

  private NoteSelectorItemBinding(@NonNull RadioButton rootView,
      @NonNull RadioButton radioButtonString) {
    this.rootView = rootView;
    this.radioButtonString = radioButtonString;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteSelectorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the button gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.note_selector_item, parent, false);
    // A non-null parent is needed here when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoteSelectorItemBinding bind(@NonNull View rootView) {
    // A cast of null would pass silently, so this check is what turns a null root into an
    // immediate error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than RadioButton throws ClassCastException here.
    RadioButton radioButtonString = (RadioButton) rootView;

    return new NoteSelectorItemBinding((RadioButton) rootView, radioButtonString);
  }
}
