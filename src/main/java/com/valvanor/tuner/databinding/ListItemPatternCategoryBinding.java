/*
 * Binds the list_item_pattern_category layout: an image button and a category label inside a
 * ConstraintLayout root that is also exposed as main. bind checks the button, then the label,
 * throwing for the first absent one, and inflate builds the tree before delegating to bind.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class ListItemPatternCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton button;

  /**
   * main and getRoot return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView patternCategory;

  private ListItemPatternCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton button, @NonNull ConstraintLayout main,
      @NonNull TextView patternCategory) {
    this.rootView = rootView;
    this.button = button;
    this.main = main;
    this.patternCategory = patternCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPatternCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPatternCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout parameters here; attachment happens below, and only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_pattern_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPatternCategoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button;
      ImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Taking the root needs no id or null check, so a break can only report button or
      // pattern_category; a root that is not a ConstraintLayout throws ClassCastException instead.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.pattern_category;
      TextView patternCategory = ViewBindings.findChildViewById(rootView, id);
      if (patternCategory == null) {
        break missingId;
      }

      // rootView and main are passed as two arguments but are one object.
      return new ListItemPatternCategoryBinding((ConstraintLayout) rootView, button, main,
          patternCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
