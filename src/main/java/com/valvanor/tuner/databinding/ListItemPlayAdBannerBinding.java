/*
 * Binds the list_item_play_ad_banner layout: a ConstraintLayout root, also exposed as itemLayout,
 * holding a logo image and a subtitle label. bind first casts the root, then checks play_logo and
 * sub_title in turn, throwing for the first missing one; inflate builds the tree and hands it to
 * bind.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class ListItemPlayAdBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView playLogo;

  @NonNull
  public final TextView subTitle;

  private ListItemPlayAdBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemLayout, @NonNull ImageView playLogo,
      @NonNull TextView subTitle) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.playLogo = playLogo;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPlayAdBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPlayAdBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters but attachment waits for the flag; true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.list_item_play_ad_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPlayAdBannerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before any id is assigned, so a wrong root type throws ClassCastException
      // rather than reaching the missing-id path.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.play_logo;
      ImageView playLogo = ViewBindings.findChildViewById(rootView, id);
      if (playLogo == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // itemLayout and the root argument are the same object.
      return new ListItemPlayAdBannerBinding((ConstraintLayout) rootView, itemLayout, playLogo,
          subTitle);
    }
    // Only play_logo or sub_title can be named here, since the root is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
