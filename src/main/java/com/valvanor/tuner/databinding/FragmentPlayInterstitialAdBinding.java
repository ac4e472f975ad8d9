/*
 * Binds the fragment_play_interstitial_ad layout to eight required views: artwork, three bullet
 * rows, a close image, the get-app button, a logo and an unlock label. Both inflate overloads
 * inflate the layout detached, optionally add it to a parent, and call bind. bind looks up each
 * view in declaration order inside a labeled block and stops at the first missing one, reporting
 * that id by resource name in a NullPointerException. The root is kept as a plain View.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class FragmentPlayInterstitialAdBinding implements ViewBinding {
  /**
   * Typed as a plain View, so bind passes the root through without a cast and accepts any root
   * view type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView artwork;

  @NonNull
  public final LinearLayout bullet1;

  @NonNull
  public final LinearLayout bullet2;

  @NonNull
  public final LinearLayout bullet3;

  @NonNull
  public final ImageView close;

  @NonNull
  public final Button getAppButton;

  @NonNull
  public final ImageView playLogo;

  @NonNull
  public final TextView unlockLabel;

  private FragmentPlayInterstitialAdBinding(@NonNull View rootView, @NonNull ImageView artwork,
      @NonNull LinearLayout bullet1, @NonNull LinearLayout bullet2, @NonNull LinearLayout bullet3,
      @NonNull ImageView close, @NonNull Button getAppButton, @NonNull ImageView playLogo,
      @NonNull TextView unlockLabel) {
    this.rootView = rootView;
    this.artwork = artwork;
    this.bullet1 = bullet1;
    this.bullet2 = bullet2;
    this.bullet3 = bullet3;
    this.close = close;
    this.getAppButton = getAppButton;
    this.playLogo = playLogo;
    this.unlockLabel = unlockLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayInterstitialAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayInterstitialAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The view is added by hand when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_play_interstitial_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayInterstitialAdBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the code after the block knows which view was
    // missing.
    int id;
    // Example: if artwork and bullet1 resolve but bullet2 does not, id is R.id.bullet2 when the
    // block breaks. bullet3 through unlockLabel are never looked up, and the message names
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

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.getAppButton;
      Button getAppButton = ViewBindings.findChildViewById(rootView, id);
      if (getAppButton == null) {
        break missingId;
      }

      id = R.id.playLogo;
      ImageView playLogo = ViewBindings.findChildViewById(rootView, id);
      if (playLogo == null) {
        break missingId;
      }

      id = R.id.unlockLabel;
      TextView unlockLabel = ViewBindings.findChildViewById(rootView, id);
      if (unlockLabel == null) {
        break missingId;
      }

      // Reached only if all eight lookups returned non-null. No cast is needed because the field
      // type is View.
      return new FragmentPlayInterstitialAdBinding(rootView, artwork, bullet1, bullet2, bullet3,
          close, getAppButton, playLogo, unlockLabel);
    }
    // Only a break from the block reaches this point. The numeric id is resolved to its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
