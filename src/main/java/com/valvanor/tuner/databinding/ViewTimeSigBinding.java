/*
 * Binds the view_time_sig layout: a ConstraintLayout root with upper and lower parts, each holding
 * a TextSwitcher value, plus and minus image buttons, left and right guidelines and a nested
 * ConstraintLayout. Two plain View children, divider0 and line, are bound as well. inflate builds
 * the view detached, optionally adds it to the parent, then calls bind. bind resolves fourteen
 * children in the order the fields are declared and throws, naming the first id it cannot find.
 * Every field of a returned binding is therefore non-null.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class ViewTimeSigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the base View class; divider0 and line are never cast to a subclass, so any view type
   * with these ids is accepted.
   */
  @NonNull
  public final View divider0;

  @NonNull
  public final Guideline leftLower;

  @NonNull
  public final Guideline leftUpper;

  @NonNull
  public final View line;

  @NonNull
  public final TextSwitcher lowerValue;

  /**
   * The name lowerlayout, with a lowercase l unlike upperLayout, matches R.id.lowerlayout.
   * Renaming one side means renaming the id in the layout to match.
   */
  @NonNull
  public final ConstraintLayout lowerlayout;

  @NonNull
  public final ImageButton minusLower;

  @NonNull
  public final ImageButton minusUpper;

  @NonNull
  public final ImageButton plusLower;

  @NonNull
  public final ImageButton plusUpper;

  @NonNull
  public final Guideline rightLower;

  @NonNull
  public final Guideline rightUpper;

  @NonNull
  public final ConstraintLayout upperLayout;

  @NonNull
  public final TextSwitcher upperValue;

  /**
   * The parameter order must match the call at the end of bind. There are four Guideline, four
   * ImageButton, two TextSwitcher and two nested ConstraintLayout parameters, so swapped arguments
   * of the same type would still compile.
   */
  private ViewTimeSigBinding(@NonNull ConstraintLayout rootView, @NonNull View divider0,
      @NonNull Guideline leftLower, @NonNull Guideline leftUpper, @NonNull View line,
      @NonNull TextSwitcher lowerValue, @NonNull ConstraintLayout lowerlayout,
      @NonNull ImageButton minusLower, @NonNull ImageButton minusUpper,
      @NonNull ImageButton plusLower, @NonNull ImageButton plusUpper, @NonNull Guideline rightLower,
      @NonNull Guideline rightUpper, @NonNull ConstraintLayout upperLayout,
      @NonNull TextSwitcher upperValue) {
    this.rootView = rootView;
    this.divider0 = divider0;
    this.leftLower = leftLower;
    this.leftUpper = leftUpper;
    this.line = line;
    this.lowerValue = lowerValue;
    this.lowerlayout = lowerlayout;
    this.minusLower = minusLower;
    this.minusUpper = minusUpper;
    this.plusLower = plusLower;
    this.plusUpper = plusUpper;
    this.rightLower = rightLower;
    this.rightUpper = rightUpper;
    this.upperLayout = upperLayout;
    this.upperValue = upperValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimeSigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimeSigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root. Attaching with a null parent
    // would throw at addView.
    View root = inflater.inflate(R.layout.view_time_sig, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimeSigBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if both minusUpper and upperValue are absent, the lookups pass divider0 through
    // minusLower. The minusUpper lookup then fails and id is left as R.id.minusUpper, so the
    // message names it and upperValue is never checked.
    missingId: {
      id = R.id.divider0;
      View divider0 = ViewBindings.findChildViewById(rootView, id);
      if (divider0 == null) {
        break missingId;
      }

      id = R.id.leftLower;
      Guideline leftLower = ViewBindings.findChildViewById(rootView, id);
      if (leftLower == null) {
        break missingId;
      }

      id = R.id.leftUpper;
      Guideline leftUpper = ViewBindings.findChildViewById(rootView, id);
      if (leftUpper == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.lowerValue;
      TextSwitcher lowerValue = ViewBindings.findChildViewById(rootView, id);
      if (lowerValue == null) {
        break missingId;
      }

      id = R.id.lowerlayout;
      // ViewBindings.findChildViewById searches below the root, so this nested ConstraintLayout is
      // a separate object from the root cast at the end.
      ConstraintLayout lowerlayout = ViewBindings.findChildViewById(rootView, id);
      if (lowerlayout == null) {
        break missingId;
      }

      id = R.id.minusLower;
      ImageButton minusLower = ViewBindings.findChildViewById(rootView, id);
      if (minusLower == null) {
        break missingId;
      }

      id = R.id.minusUpper;
      ImageButton minusUpper = ViewBindings.findChildViewById(rootView, id);
      if (minusUpper == null) {
        break missingId;
      }

      id = R.id.plusLower;
      ImageButton plusLower = ViewBindings.findChildViewById(rootView, id);
      if (plusLower == null) {
        break missingId;
      }

      id = R.id.plusUpper;
      ImageButton plusUpper = ViewBindings.findChildViewById(rootView, id);
      if (plusUpper == null) {
        break missingId;
      }

      id = R.id.rightLower;
      Guideline rightLower = ViewBindings.findChildViewById(rootView, id);
      if (rightLower == null) {
        break missingId;
      }

      id = R.id.rightUpper;
      Guideline rightUpper = ViewBindings.findChildViewById(rootView, id);
      if (rightUpper == null) {
        break missingId;
      }

      id = R.id.upperLayout;
      ConstraintLayout upperLayout = ViewBindings.findChildViewById(rootView, id);
      if (upperLayout == null) {
        break missingId;
      }

      id = R.id.upperValue;
      TextSwitcher upperValue = ViewBindings.findChildViewById(rootView, id);
      if (upperValue == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root and runs only after all fourteen lookups succeed.
      return new ViewTimeSigBinding((ConstraintLayout) rootView, divider0, leftLower, leftUpper,
          line, lowerValue, lowerlayout, minusLower, minusUpper, plusLower, plusUpper, rightLower,
          rightUpper, upperLayout, upperValue);
    }
    // The message carries the full package:id/name form of the first missing id instead of its
    // integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
