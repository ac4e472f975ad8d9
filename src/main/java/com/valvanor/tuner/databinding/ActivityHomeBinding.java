/*
 * Holds typed references to the home activity's views so callers skip findViewById. Both inflate
 * overloads inflate R.layout.activity_home without attaching, add the root to the parent only when
 * asked, and then hand the root to bind. bind looks up each required child by ID, casts the root
 * to DrawerLayout and builds the immutable binding. A missing child fails the whole bind with a
 * NullPointerException, so callers get either a binding whose fields are all non-null or no
 * binding at all.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvanor.tuner.R;

/**
 * Holds the views of activity_home. The root is the DrawerLayout, so drawerLayout and getRoot()
 * are the same object.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final View border;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RecyclerView navDrawer;

  @NonNull
  public final BottomNavigationView tab;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private ActivityHomeBinding(@NonNull DrawerLayout rootView, @NonNull View border,
      @NonNull DrawerLayout drawerLayout, @NonNull RecyclerView navDrawer,
      @NonNull BottomNavigationView tab, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.border = border;
    this.drawerLayout = drawerLayout;
    this.navDrawer = navDrawer;
    this.tab = tab;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent, and because attach
    // is false the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root rather than the
    // parent and bind receives the right view. The parent only supplies layout params here, and
    // attaching happens through addView below.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a DrawerLayout. The border lookup
      // runs first, so a missing border is reported before a wrong root type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.navDrawer;
      RecyclerView navDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navDrawer == null) {
        break missingId;
      }

      id = R.id.tab;
      BottomNavigationView tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ActivityHomeBinding((DrawerLayout) rootView, border, drawerLayout, navDrawer, tab,
          toolbar, toolbarTitle);
    }
    // id still holds the last ID assigned before the break, so when only tab is absent the message
    // names the tab resource and not an earlier one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
