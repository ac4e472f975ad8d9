/*
 * Holds typed references to the nineteen child views of the find beat layout, seven of them
 * ConstraintLayout guidelines, plus its ConstraintLayout root. inflate builds the tree and passes
 * it to bind, which looks each child up in field order. The first null result sends control out of
 * the labeled block to a NullPointerException naming that id. Only when all nineteen are found is
 * the constructor called, so every public field of a returned instance is non-null and fixed once
 * built.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;
import com.valvanor.tuner.customui.RhythmOptions;
import com.valvanor.tuner.view.CircularTimerView;
import com.valvanor.tuner.view.PongView;

public final class FragmentFindBeatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout body;

  @NonNull
  public final ImageButton btnStart;

  /**
   * Guidelines are invisible layout anchors, yet they are bound and required like the visible
   * views, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline buttonLeftGuide;

  @NonNull
  public final Guideline buttonRightGuide;

  @NonNull
  public final View dividerView;

  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final Guideline guideline11;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final ConstraintLayout patternListContainer;

  @NonNull
  public final RecyclerView patternName;

  @NonNull
  public final Button patternSelect;

  @NonNull
  public final PongView pongView;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final RhythmOptions settingGroup;

  @NonNull
  public final CircularTimerView timer;

  @NonNull
  public final TextView title;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final Button tvBpm;

  /**
   * Private, so instances come only from bind after every lookup succeeded.
   */
  private FragmentFindBeatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout body, @NonNull ImageButton btnStart,
      @NonNull Guideline buttonLeftGuide, @NonNull Guideline buttonRightGuide,
      @NonNull View dividerView, @NonNull Guideline guideline10, @NonNull Guideline guideline11,
      @NonNull ImageView indicator, @NonNull Guideline leftGuideline,
      @NonNull ConstraintLayout patternListContainer, @NonNull RecyclerView patternName,
      @NonNull Button patternSelect, @NonNull PongView pongView, @NonNull Guideline rightGuideline,
      @NonNull RhythmOptions settingGroup, @NonNull CircularTimerView timer,
      @NonNull TextView title, @NonNull Guideline topGuideline, @NonNull Button tvBpm) {
    this.rootView = rootView;
    this.body = body;
    this.btnStart = btnStart;
    this.buttonLeftGuide = buttonLeftGuide;
    this.buttonRightGuide = buttonRightGuide;
    this.dividerView = dividerView;
    this.guideline10 = guideline10;
    this.guideline11 = guideline11;
    this.indicator = indicator;
    this.leftGuideline = leftGuideline;
    this.patternListContainer = patternListContainer;
    this.patternName = patternName;
    this.patternSelect = patternSelect;
    this.pongView = pongView;
    this.rightGuideline = rightGuideline;
    this.settingGroup = settingGroup;
    this.timer = timer;
    this.title = title;
    this.topGuideline = topGuideline;
    this.tvBpm = tvBpm;
  }

  /**
   * Returns the same ConstraintLayout passed to bind, narrowed from View so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindBeatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller adds it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindBeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the inflater returns the layout's own root, not parent,
    // while parent is still used for layout params. Attaching then happens by addView, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_find_beat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindBeatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block acts as a single exit for failures: each null check breaks out of it,
    // skipping the constructor call, and the code after the block turns id into an error.
    missingId: {
      id = R.id.body;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; if
      // the layout put a different view class under body, this would throw ClassCastException
      // rather than break.
      ConstraintLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.btn_start;
      ImageButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.buttonLeftGuide;
      Guideline buttonLeftGuide = ViewBindings.findChildViewById(rootView, id);
      if (buttonLeftGuide == null) {
        break missingId;
      }

      id = R.id.buttonRightGuide;
      Guideline buttonRightGuide = ViewBindings.findChildViewById(rootView, id);
      if (buttonRightGuide == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.guideline10;
      Guideline guideline10 = ViewBindings.findChildViewById(rootView, id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.guideline11;
      Guideline guideline11 = ViewBindings.findChildViewById(rootView, id);
      if (guideline11 == null) {
        break missingId;
      }

      id = R.id.indicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.leftGuideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.pattern_list_container;
      ConstraintLayout patternListContainer = ViewBindings.findChildViewById(rootView, id);
      if (patternListContainer == null) {
        break missingId;
      }

      id = R.id.pattern_name;
      RecyclerView patternName = ViewBindings.findChildViewById(rootView, id);
      if (patternName == null) {
        break missingId;
      }

      id = R.id.pattern_select;
      Button patternSelect = ViewBindings.findChildViewById(rootView, id);
      if (patternSelect == null) {
        break missingId;
      }

      id = R.id.pong_view;
      PongView pongView = ViewBindings.findChildViewById(rootView, id);
      if (pongView == null) {
        break missingId;
      }

      id = R.id.rightGuideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.setting_group;
      RhythmOptions settingGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingGroup == null) {
        break missingId;
      }

      id = R.id.timer;
      CircularTimerView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // R.id.title is also bound by the find chord binding as a ConstraintLayout; here it must be
      // a TextView.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topGuideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.tv_bpm;
      Button tvBpm = ViewBindings.findChildViewById(rootView, id);
      if (tvBpm == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups, so a root of another
      // class passes every lookup and then fails with ClassCastException.
      return new FragmentFindBeatBinding((ConstraintLayout) rootView, body, btnStart,
          buttonLeftGuide, buttonRightGuide, dividerView, guideline10, guideline11, indicator,
          leftGuideline, patternListContainer, patternName, patternSelect, pongView, rightGuideline,
          settingGroup, timer, title, topGuideline, tvBpm);
    }
    // getResourceName gives the package-qualified name, so a layout lacking tv_bpm is reported
    // with a name in the package:id/tv_bpm form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
