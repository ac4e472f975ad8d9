/*
 * Binds the list_item_lession layout, exposing its artist and name labels and its image from a
 * RelativeLayout root. A view that already exists can be passed straight to bind, while inflate
 * creates a fresh tree and then binds it the same way.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class ListItemLessionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView artist;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  private ListItemLessionBinding(@NonNull RelativeLayout rootView, @NonNull TextView artist,
      @NonNull ImageView image, @NonNull TextView name) {
    this.rootView = rootView;
    this.artist = artist;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is added to parent by hand only
    // when the flag is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_lession, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLessionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run artist, image, name; with both image and name absent the exception names image,
    // since the first break wins.
    missingId: {
      id = R.id.artist;
      TextView artist = ViewBindings.findChildViewById(rootView, id);
      if (artist == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ListItemLessionBinding((RelativeLayout) rootView, artist, image, name);
    }
    // Reached only through a break, so id is one of the three required ids and resolves to a
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
