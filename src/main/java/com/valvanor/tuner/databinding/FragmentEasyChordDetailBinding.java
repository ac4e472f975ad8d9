/*
 * Binds the views of the easy chord detail layout to typed fields so callers reach them without
 * their own lookups. Either inflate overload builds the view tree and hands it to bind. bind finds
 * each required child, stops at the first one that is absent and throws. Otherwise it returns one
 * instance holding every reference. The root is a CoordinatorLayout and is exposed twice, through
 * getRoot and through mainContent.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;
import com.valvanor.tuner.view.LockableViewPager;
import com.google.android.material.tabs.TabLayout;

public final class FragmentEasyChordDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView arrowLeft;

  @NonNull
  public final ImageView arrowRight;

  /**
   * Same object as the root returned by getRoot; bind takes it from rootView by cast rather than
   * by an id lookup.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final LockableViewPager pager;

  @NonNull
  public final TextView shapeName;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentEasyChordDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView arrowLeft, @NonNull ImageView arrowRight,
      @NonNull CoordinatorLayout mainContent, @NonNull LockableViewPager pager,
      @NonNull TextView shapeName, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.arrowLeft = arrowLeft;
    this.arrowRight = arrowRight;
    this.mainContent = mainContent;
    this.pager = pager;
    this.shapeName = shapeName;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEasyChordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEasyChordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // while still returning the inflated root itself, and attaching is done on the next line
    // instead. When attachToParent is true, parent must not be null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_easy_chord_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEasyChordDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.arrow_left;
      ImageView arrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (arrowLeft == null) {
        break missingId;
      }

      id = R.id.arrow_right;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails here with a ClassCastException, not with the
      // missing-view message below.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.pager;
      LockableViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.shape_name;
      TextView shapeName = ViewBindings.findChildViewById(rootView, id);
      if (shapeName == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new FragmentEasyChordDetailBinding((CoordinatorLayout) rootView, arrowLeft, arrowRight,
          mainContent, pager, shapeName, tabLayout);
    }
    // Reached only through a break, so id holds the lookup that came back null; for a layout
    // without arrow_right, id is R.id.arrow_right and the message ends with that resource's full
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
