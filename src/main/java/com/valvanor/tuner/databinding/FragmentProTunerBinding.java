/*
 * Binds the fragment_pro_tuner layout, rooted in a ConstraintLayout, to nine required views: the
 * cents meter view with its container and idle prompt, an RMS level meter, two guidelines, a
 * divider, and two FrameLayouts named as upper and lower switches. inflate inflates the layout
 * detached, optionally adds it to a parent, and hands the root to bind. bind resolves the views
 * one by one in a labeled block. The first lookup that returns null ends the block, and its id is
 * reported by resource name in a NullPointerException. A returned binding therefore has every
 * field set.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;
import com.valvanor.tuner.customui.RmsLevelMeter;
import com.valvanor.tuner.view.CentsMeterView;

public final class FragmentProTunerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView centsMeterIdlePrompt;

  @NonNull
  public final FrameLayout centsMeterLayout;

  @NonNull
  public final CentsMeterView centsMeterView;

  /**
   * Declared as a plain View, so whatever view type the layout places under the divider id is
   * accepted without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout lowerViewSwitch;

  @NonNull
  public final Guideline meterGuideline;

  @NonNull
  public final Guideline meterGuidelineBottom;

  @NonNull
  public final RmsLevelMeter rmsLevelView;

  @NonNull
  public final FrameLayout upperViewSwitch;

  private FragmentProTunerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView centsMeterIdlePrompt, @NonNull FrameLayout centsMeterLayout,
      @NonNull CentsMeterView centsMeterView, @NonNull View divider,
      @NonNull FrameLayout lowerViewSwitch, @NonNull Guideline meterGuideline,
      @NonNull Guideline meterGuidelineBottom, @NonNull RmsLevelMeter rmsLevelView,
      @NonNull FrameLayout upperViewSwitch) {
    this.rootView = rootView;
    this.centsMeterIdlePrompt = centsMeterIdlePrompt;
    this.centsMeterLayout = centsMeterLayout;
    this.centsMeterView = centsMeterView;
    this.divider = divider;
    this.lowerViewSwitch = lowerViewSwitch;
    this.meterGuideline = meterGuideline;
    this.meterGuidelineBottom = meterGuidelineBottom;
    this.rmsLevelView = rmsLevelView;
    this.upperViewSwitch = upperViewSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProTunerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProTunerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here. Attachment happens below when attachToParent is
    // true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pro_tuner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProTunerBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it names the view that was not found.
    int id;
    // Example: if the first five views resolve but meter_guideline does not, id is
    // R.id.meter_guideline at the break. meterGuidelineBottom, rmsLevelView and upperViewSwitch
    // are skipped, and the message names meter_guideline.
    missingId: {
      id = R.id.cents_meter_idle_prompt;
      TextView centsMeterIdlePrompt = ViewBindings.findChildViewById(rootView, id);
      if (centsMeterIdlePrompt == null) {
        break missingId;
      }

      id = R.id.cents_meter_layout;
      FrameLayout centsMeterLayout = ViewBindings.findChildViewById(rootView, id);
      if (centsMeterLayout == null) {
        break missingId;
      }

      id = R.id.cents_meter_view;
      CentsMeterView centsMeterView = ViewBindings.findChildViewById(rootView, id);
      if (centsMeterView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.lower_view_switch;
      FrameLayout lowerViewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lowerViewSwitch == null) {
        break missingId;
      }

      id = R.id.meter_guideline;
      Guideline meterGuideline = ViewBindings.findChildViewById(rootView, id);
      if (meterGuideline == null) {
        break missingId;
      }

      id = R.id.meter_guideline_bottom;
      Guideline meterGuidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (meterGuidelineBottom == null) {
        break missingId;
      }

      id = R.id.rms_level_view;
      RmsLevelMeter rmsLevelView = ViewBindings.findChildViewById(rootView, id);
      if (rmsLevelView == null) {
        break missingId;
      }

      id = R.id.upper_view_switch;
      FrameLayout upperViewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (upperViewSwitch == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The ConstraintLayout cast is the last check,
      // so a root of another type throws a ClassCastException instead of the missing-view
      // exception.
      return new FragmentProTunerBinding((ConstraintLayout) rootView, centsMeterIdlePrompt,
          centsMeterLayout, centsMeterView, divider, lowerViewSwitch, meterGuideline,
          meterGuidelineBottom, rmsLevelView, upperViewSwitch);
    }
    // Only a break reaches this point. getResourceName gives the package:type/entry form of the
    // missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
