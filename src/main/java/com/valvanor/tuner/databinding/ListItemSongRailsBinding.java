/*
 * Binds one song rails row, whose ConstraintLayout root contains a nested RecyclerView. Callers
 * either inflate or bind an existing view; either way bind must find the inner RecyclerView among
 * the root's children before a binding is built.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class ListItemSongRailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView innerRecyclerView;

  private ListItemSongRailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView innerRecyclerView) {
    this.rootView = rootView;
    this.innerRecyclerView = innerRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSongRailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSongRailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; the view is added to parent by hand below, after inflating
    // with parent's layout params.
    View root = inflater.inflate(R.layout.list_item_song_rails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSongRailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.innerRecyclerView;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // so the RecyclerView must sit beneath the root rather than be it.
      RecyclerView innerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (innerRecyclerView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new ListItemSongRailsBinding((ConstraintLayout) rootView, innerRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
