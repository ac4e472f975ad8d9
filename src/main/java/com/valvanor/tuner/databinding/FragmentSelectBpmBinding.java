/*
 * Binds the views of the fragment_select_bpm layout resource to typed final fields, so a screen
 * can reach its back button, level texts, level adjuster, tap-tempo button and guidelines without
 * repeated lookups. Both inflate overloads build the view tree and pass its root to bind. bind
 * finds each required child by id in field order and hands them all to the private constructor. A
 * binding is only created once every required view has been found; otherwise bind throws, naming
 * the first absent id.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;
import com.valvanor.tuner.view.LevelAdjustView;

public final class FragmentSelectBpmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView currentLevel;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final LevelAdjustView levelAdjustView;

  /**
   * Not found by id: bind fills this with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout levelContainer;

  @NonNull
  public final TextView levelType;

  @NonNull
  public final Button tapTempoButton;

  @NonNull
  public final Guideline tapTempoLeftGuide;

  @NonNull
  public final Guideline tapTempoRightGuide;

  @NonNull
  public final Guideline tapTempoTopGuide;

  /**
   * Private, so an instance only comes from bind after every view has been checked non-null; the
   * arguments are positional and several share a type, so swapping two Guideline arguments would
   * still compile but misassign them.
   */
  private FragmentSelectBpmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull TextView currentLevel, @NonNull Guideline guideline8,
      @NonNull LevelAdjustView levelAdjustView, @NonNull ConstraintLayout levelContainer,
      @NonNull TextView levelType, @NonNull Button tapTempoButton,
      @NonNull Guideline tapTempoLeftGuide, @NonNull Guideline tapTempoRightGuide,
      @NonNull Guideline tapTempoTopGuide) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.currentLevel = currentLevel;
    this.guideline8 = guideline8;
    this.levelAdjustView = levelAdjustView;
    this.levelContainer = levelContainer;
    this.levelType = levelType;
    this.tapTempoButton = tapTempoButton;
    this.tapTempoLeftGuide = tapTempoLeftGuide;
    this.tapTempoRightGuide = tapTempoRightGuide;
    this.tapTempoTopGuide = tapTempoTopGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectBpmBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root is neither attached nor given layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectBpmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params for the root, and attaching is left to
    // the step below; when attachToParent is true the parent must be non-null, because addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.fragment_select_bpm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectBpmBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, so if both backButton and levelType are absent the exception
      // names backButton.
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.currentLevel;
      TextView currentLevel = ViewBindings.findChildViewById(rootView, id);
      if (currentLevel == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guideline8 = ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.levelAdjustView;
      LevelAdjustView levelAdjustView = ViewBindings.findChildViewById(rootView, id);
      if (levelAdjustView == null) {
        break missingId;
      }

      // Taken by cast rather than by lookup, so it can never cause the missing-view exit; a root
      // of any other type throws ClassCastException here instead.
      ConstraintLayout levelContainer = (ConstraintLayout) rootView;

      id = R.id.levelType;
      TextView levelType = ViewBindings.findChildViewById(rootView, id);
      if (levelType == null) {
        break missingId;
      }

      id = R.id.tapTempoButton;
      Button tapTempoButton = ViewBindings.findChildViewById(rootView, id);
      if (tapTempoButton == null) {
        break missingId;
      }

      id = R.id.tapTempoLeftGuide;
      Guideline tapTempoLeftGuide = ViewBindings.findChildViewById(rootView, id);
      if (tapTempoLeftGuide == null) {
        break missingId;
      }

      id = R.id.tapTempoRightGuide;
      Guideline tapTempoRightGuide = ViewBindings.findChildViewById(rootView, id);
      if (tapTempoRightGuide == null) {
        break missingId;
      }

      id = R.id.tapTempoTopGuide;
      Guideline tapTempoTopGuide = ViewBindings.findChildViewById(rootView, id);
      if (tapTempoTopGuide == null) {
        break missingId;
      }

      return new FragmentSelectBpmBinding((ConstraintLayout) rootView, backButton, currentLevel,
          guideline8, levelAdjustView, levelContainer, levelType, tapTempoButton, tapTempoLeftGuide,
          tapTempoRightGuide, tapTempoTopGuide);
    }
    // Reached only through a break, with id holding the failed lookup; after currentLevel fails,
    // getResourceName returns a package:type/entry name such as
    // com.valvanor.tuner:id/currentLevel.
    String missingId = rootView.getResources().getResourceName(id);
    // Because it throws instead of returning null, neither inflate nor bind ever hands back a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
