/*
 * Binds fragment_tips: a ConstraintLayout root with a promo button, a tab indicator, the player
 * frame and player view, a ViewPager and a guideline. bind requires five of these and throws a
 * NullPointerException naming the first one absent. The guideline is looked up but not required,
 * so its field may be null while every other field is non-null. The inflate overloads inflate
 * detached and attach manually before calling bind.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;

import com.valvanor.tuner.R;

/**
 * Binding for fragment_tips: video area, tips pager, dot indicator and promo banner.
 * videoGuideline is optional.
 */
public final class FragmentTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button banner;

  @NonNull
  public final TabLayout indicator;

  @NonNull
  public final FrameLayout playerLayout;

  @NonNull
  public final PlayerView playerView;

  /**
   * Null whenever the bound layout has no view with R.id.videoGuideline, so check it before
   * reading.
   */
  @Nullable
  public final Guideline videoGuideline;

  @NonNull
  public final ViewPager viewPager;

  private FragmentTipsBinding(@NonNull ConstraintLayout rootView, @NonNull Button banner, @NonNull
      TabLayout indicator, @NonNull FrameLayout playerLayout, @NonNull PlayerView playerView,
      @Nullable Guideline videoGuideline, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.banner = banner;
    this.indicator = indicator;
    this.playerLayout = playerLayout;
    this.playerView = playerView;
    this.videoGuideline = videoGuideline;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tips, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTipsBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.banner;
      Button banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.indicator;
      TabLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.playerLayout;
      FrameLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // Unlike the other lookups, this one never assigns id and never breaks. A missing guideline
      // is therefore neither an error nor named in any message, and id keeps R.id.playerView until
      // viewPager assigns it.
      Guideline videoGuideline = ViewBindings.findChildViewById(rootView, R.id.videoGuideline);

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five required lookups pass.
      return new FragmentTipsBinding((ConstraintLayout) rootView, banner, indicator, playerLayout,
          playerView, videoGuideline, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
