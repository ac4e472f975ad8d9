/*
 * Binds the list_item_play_info layout, exposing artwork and play icon images, three bullet rows,
 * title and subtitle labels, a download button, a nested video layout and an optional guideline
 * from a ConstraintLayout root. bind resolves the children in field order and throws for the first
 * required one it cannot find; the guideline alone may be absent and is then held as null. inflate
 * creates the tree and delegates to bind, so both paths give the same guarantees.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class ListItemPlayInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView artwork;

  @NonNull
  public final LinearLayout bullet1;

  @NonNull
  public final LinearLayout bullet2;

  @NonNull
  public final LinearLayout bullet3;

  /**
   * The only field that can be null; callers must check it before use, unlike every other view
   * here.
   */
  @Nullable
  public final Guideline centerGuideline;

  @NonNull
  public final Button downloadButton;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final TextView titleLabel;

  /**
   * Found by its own id among the root's descendants, so it is a nested ConstraintLayout rather
   * than the root.
   */
  @NonNull
  public final ConstraintLayout videoLayout;

  private ListItemPlayInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView artwork,
      @NonNull LinearLayout bullet1, @NonNull LinearLayout bullet2, @NonNull LinearLayout bullet3,
      @Nullable Guideline centerGuideline, @NonNull Button downloadButton,
      @NonNull ImageView playIcon, @NonNull TextView subtitleLabel, @NonNull TextView titleLabel,
      @NonNull ConstraintLayout videoLayout) {
    this.rootView = rootView;
    this.artwork = artwork;
    this.bullet1 = bullet1;
    this.bullet2 = bullet2;
    this.bullet3 = bullet3;
    this.centerGuideline = centerGuideline;
    this.downloadButton = downloadButton;
    this.playIcon = playIcon;
    this.subtitleLabel = subtitleLabel;
    this.titleLabel = titleLabel;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPlayInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPlayInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the root is added by hand only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_play_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPlayInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Required checks run artwork, bullet1 to bullet3, downloadButton, play_icon, subtitleLabel,
    // titleLabel, videoLayout; with bullet2 and titleLabel both missing, the exception names
    // bullet2.
    missingId: {
      id = R.id.artwork;
      ImageView artwork = ViewBindings.findChildViewById(rootView, id);
      if (artwork == null) {
        break missingId;
      }

      id = R.id.bullet1;
      LinearLayout bullet1 = ViewBindings.findChildViewById(rootView, id);
      if (bullet1 == null) {
        break missingId;
      }

      id = R.id.bullet2;
      LinearLayout bullet2 = ViewBindings.findChildViewById(rootView, id);
      if (bullet2 == null) {
        break missingId;
      }

      id = R.id.bullet3;
      LinearLayout bullet3 = ViewBindings.findChildViewById(rootView, id);
      if (bullet3 == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, R.id.centerGuideline);

      // The guideline lookup leaves id untouched, so id is set again here before the next required
      // check; a missing guideline can never be what the exception reports.
      id = R.id.downloadButton;
      Button downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.subtitleLabel;
      TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      ConstraintLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      return new ListItemPlayInfoBinding((ConstraintLayout) rootView, artwork, bullet1, bullet2,
          bullet3, centerGuideline, downloadButton, playIcon, subtitleLabel, titleLabel,
          videoLayout);
    }
    // Because id still holds the last required id tried, the message names exactly the view whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
