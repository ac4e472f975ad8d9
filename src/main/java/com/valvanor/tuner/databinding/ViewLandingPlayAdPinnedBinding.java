/*
 * Wraps the view_landing_play_ad_pinned layout: a ConstraintLayout holding a guideline, a label, a
 * button, a handset image and an optional star image. inflate creates the view detached, attaches
 * it only on request and hands the root to bind. bind checks four required children in a fixed
 * order and throws on the first one absent. It leaves the star image field null when the layout
 * lacks it. itemLayout and rootView end up as the same object.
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

public final class ViewLandingPlayAdPinnedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final TextView getAccessLabel;

  @NonNull
  public final Button getFenderPlayButton;

  @NonNull
  public final ImageView handsetImage;

  @NonNull
  public final ConstraintLayout itemLayout;

  /**
   * Null when the bound layout has no starImage child, so callers must null-check it before use.
   */
  @Nullable
  public final ImageView starImage;

  private ViewLandingPlayAdPinnedBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerGuideline, @NonNull TextView getAccessLabel,
      @NonNull Button getFenderPlayButton, @NonNull ImageView handsetImage,
      @NonNull ConstraintLayout itemLayout, @Nullable ImageView starImage) {
    this.rootView = rootView;
    this.centerGuideline = centerGuideline;
    this.getAccessLabel = getAccessLabel;
    this.getFenderPlayButton = getFenderPlayButton;
    this.handsetImage = handsetImage;
    this.itemLayout = itemLayout;
    this.starImage = starImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLandingPlayAdPinnedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLandingPlayAdPinnedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the result is the layout root even when a parent is given for layout
    // params. The parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_landing_play_ad_pinned, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLandingPlayAdPinnedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookup order decides which id the error names. For example, if both the guideline and
    // the button are absent, the message reports centerGuideline because it is checked first.
    missingId: {
      id = R.id.centerGuideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.get_access_label;
      TextView getAccessLabel = ViewBindings.findChildViewById(rootView, id);
      if (getAccessLabel == null) {
        break missingId;
      }

      id = R.id.getFenderPlayButton;
      Button getFenderPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (getFenderPlayButton == null) {
        break missingId;
      }

      id = R.id.handset_image;
      ImageView handsetImage = ViewBindings.findChildViewById(rootView, id);
      if (handsetImage == null) {
        break missingId;
      }

      // itemLayout is the root itself and not a looked-up child, so itemLayout and getRoot()
      // return the same instance.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      // Optional view, absent in some layout variants.
      ImageView starImage = ViewBindings.findChildViewById(rootView, R.id.starImage);

      // starImage is passed through even when null. Only the four checked views, plus the root,
      // are guaranteed non-null in the result.
      return new ViewLandingPlayAdPinnedBinding((ConstraintLayout) rootView, centerGuideline,
          getAccessLabel, getFenderPlayButton, handsetImage, itemLayout, starImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
