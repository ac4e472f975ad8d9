/*
 * Binds the view_library_video layout to typed fields: a LinearLayout root with two image views
 * and a CardView. inflate creates the view detached, adds it to the parent only when asked, then
 * calls bind. bind resolves card_image, card_play and card_tip in that order and throws, naming
 * the first one missing.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class ViewLibraryVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final ImageView cardPlay;

  @NonNull
  public final CardView cardTip;

  private ViewLibraryVideoBinding(@NonNull LinearLayout rootView, @NonNull ImageView cardImage,
      @NonNull ImageView cardPlay, @NonNull CardView cardTip) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.cardPlay = cardPlay;
    this.cardTip = cardTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLibraryVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLibraryVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens separately below, so the view
    // is never added twice.
    View root = inflater.inflate(R.layout.view_library_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLibraryVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: a layout lacking card_play sets id to card_play and the null check breaks out. The
    // thrown message then ends with id/card_play, and card_tip is never looked up.
    missingId: {
      id = R.id.card_image;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.card_play;
      ImageView cardPlay = ViewBindings.findChildViewById(rootView, id);
      if (cardPlay == null) {
        break missingId;
      }

      id = R.id.card_tip;
      CardView cardTip = ViewBindings.findChildViewById(rootView, id);
      if (cardTip == null) {
        break missingId;
      }

      // Requires a LinearLayout root; a different root class fails this cast after all three
      // lookups succeed.
      return new ViewLibraryVideoBinding((LinearLayout) rootView, cardImage, cardPlay, cardTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
