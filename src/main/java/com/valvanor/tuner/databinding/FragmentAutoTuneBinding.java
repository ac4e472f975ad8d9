/*
 * Collects the views of the fragment_auto_tune layout, whose root is a ConstraintLayout, into
 * final fields: eight image views, seven guidelines, a frame of note buttons, a level meter, the
 * strings view and a message text. The one-argument inflate forwards to the three-argument form.
 * That form inflates without attaching, adds the result to the parent only when asked, and passes
 * it to bind. bind resolves every field by id in a fixed order and builds the binding only when
 * all are present. Otherwise it throws with the resource name of the first missing id.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;
import com.valvanor.tuner.customui.RmsLevelMeter;
import com.valvanor.tuner.view.AutoStringsView;

public final class FragmentAutoTuneBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind. It is typed as ConstraintLayout so that
   * getRoot can return the narrower type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView clockBall;

  /**
   * Guidelines are looked up like every other view, so a layout that lacks any one of these seven
   * makes bind throw.
   */
  @NonNull
  public final Guideline guidelineBallBottom;

  @NonNull
  public final Guideline guidelineBallTop;

  @NonNull
  public final Guideline guidelinePickLeft;

  @NonNull
  public final Guideline guidelinePickRight;

  @NonNull
  public final Guideline guidelineSelectedBallBottom;

  @NonNull
  public final Guideline guidelineSelectedBallTop;

  @NonNull
  public final Guideline guidelinesStringsBottom;

  @NonNull
  public final ImageView leftIndicator;

  @NonNull
  public final ImageView noteBall;

  @NonNull
  public final FrameLayout noteButtons;

  @NonNull
  public final ImageView noteLabel;

  @NonNull
  public final ImageView pick;

  @NonNull
  public final ImageView progressBall;

  @NonNull
  public final ImageView rightIndicator;

  @NonNull
  public final RmsLevelMeter rmsLevelMeter;

  @NonNull
  public final ImageView selectedBall;

  @NonNull
  public final AutoStringsView stringsView;

  @NonNull
  public final TextView tuningMessage;

  private FragmentAutoTuneBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView clockBall,
      @NonNull Guideline guidelineBallBottom, @NonNull Guideline guidelineBallTop,
      @NonNull Guideline guidelinePickLeft, @NonNull Guideline guidelinePickRight,
      @NonNull Guideline guidelineSelectedBallBottom,
      @NonNull Guideline guidelineSelectedBallTop, @NonNull Guideline guidelinesStringsBottom,
      @NonNull ImageView leftIndicator, @NonNull ImageView noteBall,
      @NonNull FrameLayout noteButtons, @NonNull ImageView noteLabel, @NonNull ImageView pick,
      @NonNull ImageView progressBall, @NonNull ImageView rightIndicator,
      @NonNull RmsLevelMeter rmsLevelMeter, @NonNull ImageView selectedBall,
      @NonNull AutoStringsView stringsView, @NonNull TextView tuningMessage) {
    this.rootView = rootView;
    this.clockBall = clockBall;
    this.guidelineBallBottom = guidelineBallBottom;
    this.guidelineBallTop = guidelineBallTop;
    this.guidelinePickLeft = guidelinePickLeft;
    this.guidelinePickRight = guidelinePickRight;
    this.guidelineSelectedBallBottom = guidelineSelectedBallBottom;
    this.guidelineSelectedBallTop = guidelineSelectedBallTop;
    this.guidelinesStringsBottom = guidelinesStringsBottom;
    this.leftIndicator = leftIndicator;
    this.noteBall = noteBall;
    this.noteButtons = noteButtons;
    this.noteLabel = noteLabel;
    this.pick = pick;
    this.progressBall = progressBall;
    this.rightIndicator = rightIndicator;
    this.rmsLevelMeter = rmsLevelMeter;
    this.selectedBall = selectedBall;
    this.stringsView = stringsView;
    this.tuningMessage = tuningMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoTuneBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is inflated without parent layout params and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoTuneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted. A given parent only supplies layout
    // params here, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_auto_tune, parent, false);
    // attachToParent may be true only when parent is non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView. So when an id is missing, the new view is already in parent by the
    // time the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentAutoTuneBinding bind(@NonNull View rootView) {
    int id;
    // id is rewritten before each of the nineteen lookups, from clockBall through tuningMessage,
    // so a break leaves it holding the failing id.
    missingId: {
      id = R.id.clockBall;
      ImageView clockBall = ViewBindings.findChildViewById(rootView, id);
      if (clockBall == null) {
        break missingId;
      }

      id = R.id.guidelineBallBottom;
      Guideline guidelineBallBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBallBottom == null) {
        break missingId;
      }

      id = R.id.guidelineBallTop;
      Guideline guidelineBallTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBallTop == null) {
        break missingId;
      }

      id = R.id.guidelinePickLeft;
      Guideline guidelinePickLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelinePickLeft == null) {
        break missingId;
      }

      id = R.id.guidelinePickRight;
      Guideline guidelinePickRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelinePickRight == null) {
        break missingId;
      }

      id = R.id.guidelineSelectedBallBottom;
      Guideline guidelineSelectedBallBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSelectedBallBottom == null) {
        break missingId;
      }

      id = R.id.guidelineSelectedBallTop;
      Guideline guidelineSelectedBallTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSelectedBallTop == null) {
        break missingId;
      }

      id = R.id.guidelinesStringsBottom;
      Guideline guidelinesStringsBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelinesStringsBottom == null) {
        break missingId;
      }

      id = R.id.leftIndicator;
      ImageView leftIndicator = ViewBindings.findChildViewById(rootView, id);
      if (leftIndicator == null) {
        break missingId;
      }

      id = R.id.noteBall;
      ImageView noteBall = ViewBindings.findChildViewById(rootView, id);
      if (noteBall == null) {
        break missingId;
      }

      id = R.id.noteButtons;
      FrameLayout noteButtons = ViewBindings.findChildViewById(rootView, id);
      if (noteButtons == null) {
        break missingId;
      }

      id = R.id.noteLabel;
      ImageView noteLabel = ViewBindings.findChildViewById(rootView, id);
      if (noteLabel == null) {
        break missingId;
      }

      id = R.id.pick;
      ImageView pick = ViewBindings.findChildViewById(rootView, id);
      if (pick == null) {
        break missingId;
      }

      id = R.id.progressBall;
      ImageView progressBall = ViewBindings.findChildViewById(rootView, id);
      if (progressBall == null) {
        break missingId;
      }

      id = R.id.rightIndicator;
      ImageView rightIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rightIndicator == null) {
        break missingId;
      }

      id = R.id.rmsLevelMeter;
      // findChildViewById returns whatever type the assignment expects. A view with this id that
      // is not an RmsLevelMeter therefore fails with a ClassCastException, not the missing-view
      // message.
      RmsLevelMeter rmsLevelMeter = ViewBindings.findChildViewById(rootView, id);
      if (rmsLevelMeter == null) {
        break missingId;
      }

      id = R.id.selectedBall;
      ImageView selectedBall = ViewBindings.findChildViewById(rootView, id);
      if (selectedBall == null) {
        break missingId;
      }

      id = R.id.stringsView;
      AutoStringsView stringsView = ViewBindings.findChildViewById(rootView, id);
      if (stringsView == null) {
        break missingId;
      }

      id = R.id.tuningMessage;
      TextView tuningMessage = ViewBindings.findChildViewById(rootView, id);
      if (tuningMessage == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after every lookup succeeds, so a missing view is
      // reported before a root of the wrong type can raise a ClassCastException.
      return new FragmentAutoTuneBinding((ConstraintLayout) rootView, clockBall, guidelineBallBottom,
          guidelineBallTop, guidelinePickLeft, guidelinePickRight, guidelineSelectedBallBottom,
          guidelineSelectedBallTop, guidelinesStringsBottom, leftIndicator, noteBall, noteButtons,
          noteLabel, pick, progressBall, rightIndicator, rmsLevelMeter, selectedBall, stringsView,
          tuningMessage);
    }
    // Example: if noteButtons is absent but the ten views checked before it exist, id still holds
    // R.id.noteButtons here, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
