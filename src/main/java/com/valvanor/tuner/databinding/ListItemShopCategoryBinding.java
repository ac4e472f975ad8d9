/*
 * Holds typed references to the views of one shop category row: the ConstraintLayout root, a
 * background image and a name text. Both inflate methods end in bind, which looks up each child by
 * id and throws if one is absent, so every instance has all its fields set to non-null views.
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

public final class ListItemShopCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView name;

  private ListItemShopCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull ConstraintLayout itemLayout, @NonNull TextView name) {
    this.rootView = rootView;
    this.background = background;
    this.itemLayout = itemLayout;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemShopCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemShopCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept false here and done by hand below, so parent only supplies layout params,
    // and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_shop_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemShopCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // itemLayout is the root itself, so it is taken by casting rather than searched among the
      // children; a root of another type throws ClassCastException.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ListItemShopCategoryBinding((ConstraintLayout) rootView, background, itemLayout,
          name);
    }
    // id still holds the last id tried, so the message names the first missing view, for example
    // name when background was found but name was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
