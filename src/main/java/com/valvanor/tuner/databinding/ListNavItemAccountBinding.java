/*
 * Wraps an inflated account row in typed references. inflate builds list_nav_item_account and
 * passes its root to bind, which looks up the action, email and name text views and stores them
 * with the root. The root must be a ConstraintLayout. main is not a separate child but the root
 * itself, so main and getRoot return the same object. All fields are final, so a binding describes
 * one view tree for its whole life.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class ListNavItemAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final TextView email;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView name;

  private ListNavItemAccountBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action,
      @NonNull TextView email, @NonNull ConstraintLayout main, @NonNull TextView name) {
    this.rootView = rootView;
    this.action = action;
    this.email = email;
    this.main = main;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListNavItemAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated row gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListNavItemAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because inflate with attach true returns the parent rather than
    // the new row. bind needs the row itself. The parent is still passed so the row's layout
    // params come from it.
    View root = inflater.inflate(R.layout.list_nav_item_account, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListNavItemAccountBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the ID that was not found.
      // Lookups run in the order action, email, name.
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      // main needs no lookup or null check. A root of any type other than ConstraintLayout throws
      // ClassCastException here, after action and email were already found.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ListNavItemAccountBinding((ConstraintLayout) rootView, action, email, main, name);
    }
    // This is reached only through a break. getResourceName turns the numeric ID into its full
    // resource name of the form package:id/entry, so a missing email view is reported by its email
    // entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
