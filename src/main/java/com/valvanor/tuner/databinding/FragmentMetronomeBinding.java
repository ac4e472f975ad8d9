/*
 * Binds the fragment_metronome layout, rooted in a ConstraintLayout, to seven required views: a
 * start button, the BPM and label texts, two guidelines, a PongView and a RhythmOptions group.
 * inflate inflates the layout detached, optionally attaches it, and calls bind. bind looks up the
 * views in a fixed order inside a labeled block. The first view that is missing breaks out of the
 * block, and the id being searched for becomes the resource name in the NullPointerException
 * message.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;
import com.valvanor.tuner.customui.RhythmOptions;
import com.valvanor.tuner.view.PongView;

public final class FragmentMetronomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnStart;

  @NonNull
  public final TextView currentBpm;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final TextView label;

  @NonNull
  public final PongView pongView;

  @NonNull
  public final RhythmOptions settingGroup;

  private FragmentMetronomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnStart, @NonNull TextView currentBpm, @NonNull Guideline guideline6,
      @NonNull Guideline guideline7, @NonNull TextView label, @NonNull PongView pongView,
      @NonNull RhythmOptions settingGroup) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.currentBpm = currentBpm;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.label = label;
    this.pongView = pongView;
    this.settingGroup = settingGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMetronomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMetronomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params. Attachment happens below, and only when asked for,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_metronome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMetronomeBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still holds the id that was not
    // found.
    int id;
    // Example: if btn_start is found but current_bpm is not, id equals R.id.current_bpm at the
    // break. The remaining five lookups are skipped, and the message names current_bpm.
    missingId: {
      id = R.id.btn_start;
      ImageButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.current_bpm;
      TextView currentBpm = ViewBindings.findChildViewById(rootView, id);
      if (currentBpm == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.pong_view;
      PongView pongView = ViewBindings.findChildViewById(rootView, id);
      if (pongView == null) {
        break missingId;
      }

      id = R.id.setting_group;
      RhythmOptions settingGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingGroup == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The root cast comes last, so a root of the
      // wrong type surfaces as a ClassCastException rather than as the missing-view message.
      return new FragmentMetronomeBinding((ConstraintLayout) rootView, btnStart, currentBpm,
          guideline6, guideline7, label, pongView, settingGroup);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
