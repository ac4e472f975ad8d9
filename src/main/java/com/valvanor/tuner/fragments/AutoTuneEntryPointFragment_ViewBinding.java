/*
 * Binds ten views of the auto-tune screen from its inflated layout to the fragment's
 * package-private fields, and clears them again on unbind. The constructor checks that every view
 * exists and has the expected class, while unbind nulls the same fields and can run only once per
 * binding.
 */
package com.valvanor.tuner.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.tuner.R;

public class AutoTuneEntryPointFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private AutoTuneEntryPointFragment target;

  @UiThread
  public AutoTuneEntryPointFragment_ViewBinding(AutoTuneEntryPointFragment target, View source) {
    // Each lookup below fails with a message naming the field when the id is missing or the view
    // has another type.
    this.target = target;

    target.currentNoteDetected = Utils.findRequiredViewAsType(source, R.id.image_view_current_note, "field 'currentNoteDetected'", ImageView.class);
    target.topStatusText = Utils.findRequiredViewAsType(source, R.id.text_view_auto_tune_status, "field 'topStatusText'", TextView.class);
    target.tuningCircle = Utils.findRequiredViewAsType(source, R.id.image_view_circle_tuning, "field 'tuningCircle'", ImageView.class);
    target.fenderPick = Utils.findRequiredViewAsType(source, R.id.image_view_pluck_string, "field 'fenderPick'", ImageView.class);
    target.leftArrow = Utils.findRequiredViewAsType(source, R.id.left_indicator, "field 'leftArrow'", ImageView.class);
    target.rightArrow = Utils.findRequiredViewAsType(source, R.id.right_indicator, "field 'rightArrow'", ImageView.class);
    target.clockViewAnimation = Utils.findRequiredViewAsType(source, R.id.image_view_animated_clock, "field 'clockViewAnimation'", ImageView.class);
    target.greenSplash = Utils.findRequiredViewAsType(source, R.id.border_circle_button, "field 'greenSplash'", ImageView.class);
    target.buttons = Utils.findRequiredViewAsType(source, R.id.frame_layout_button_notes, "field 'buttons'", FrameLayout.class);
    // The progress bar is bound last; the fragment's setup code uses these fields right after
    // binding.
    target.decibelLevel = Utils.findRequiredViewAsType(source, R.id.progress_bar_rms_level, "field 'decibelLevel'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoTuneEntryPointFragment target = this.target;
    // A second unbind call fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field in binding order; the fragment's null checks on these views rely on
    // this.
    target.currentNoteDetected = null;
    target.topStatusText = null;
    target.tuningCircle = null;
    target.fenderPick = null;
    target.leftArrow = null;
    target.rightArrow = null;
    target.clockViewAnimation = null;
    target.greenSplash = null;
    target.buttons = null;
    target.decibelLevel = null;
  }
}
