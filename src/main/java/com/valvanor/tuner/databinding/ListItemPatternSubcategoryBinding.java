/*
 * Binds the list_item_pattern_subcategory layout, exposing a checkmark image, a preview image and
 * a label from a ConstraintLayout root, plus the root again as subcategoryLayout. bind resolves
 * the three children in order and throws on the first one it cannot find; inflate creates the tree
 * and then delegates to bind.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class ListItemPatternSubcategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkmark;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final TextView patternSubcategory;

  /**
   * Same instance that getRoot returns, so it is always present once the binding exists.
   */
  @NonNull
  public final ConstraintLayout subcategoryLayout;

  private ListItemPatternSubcategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkmark, @NonNull ImageView ivPreview,
      @NonNull TextView patternSubcategory, @NonNull ConstraintLayout subcategoryLayout) {
    this.rootView = rootView;
    this.checkmark = checkmark;
    this.ivPreview = ivPreview;
    this.patternSubcategory = patternSubcategory;
    this.subcategoryLayout = subcategoryLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPatternSubcategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPatternSubcategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so layout parameters come from parent; the addView below requires
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_pattern_subcategory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPatternSubcategoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is overwritten before every lookup; if checkmark is found but iv_preview is not, the
    // exception names iv_preview and pattern_subcategory is never checked.
    missingId: {
      id = R.id.checkmark;
      ImageView checkmark = ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.pattern_subcategory;
      TextView patternSubcategory = ViewBindings.findChildViewById(rootView, id);
      if (patternSubcategory == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as the subcategory layout, and a root of another
      // type fails this cast with ClassCastException.
      ConstraintLayout subcategoryLayout = (ConstraintLayout) rootView;

      return new ListItemPatternSubcategoryBinding((ConstraintLayout) rootView, checkmark, ivPreview,
          patternSubcategory, subcategoryLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
