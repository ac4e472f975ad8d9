/*
 * Gives typed access to the interstitial ad layout's buttons, labels and bullet list. bind checks
 * seven required children in order and throws on the first absent one. contentLayout is looked up
 * without a check and may be null. The root is kept as a plain View, so bind works whatever class
 * the layout's root has, and the same root object is also published as rootLayout.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class FragmentInterstitialAdBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout bullets;

  @Nullable
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView firstPurchaseTv;

  @NonNull
  public final TextView limitedTimeLabel;

  @NonNull
  public final Button noThanksBtn;

  /**
   * Not looked up by id; bind passes rootView in this slot, so rootLayout is the same object as
   * getRoot().
   */
  @NonNull
  public final View rootLayout;

  @NonNull
  public final Button signInBtn;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final Button yesBtn;

  private FragmentInterstitialAdBinding(@NonNull View rootView, @NonNull LinearLayout bullets,
      @Nullable ConstraintLayout contentLayout, @NonNull TextView firstPurchaseTv,
      @NonNull TextView limitedTimeLabel, @NonNull Button noThanksBtn, @NonNull View rootLayout,
      @NonNull Button signInBtn, @NonNull TextView titleTv, @NonNull Button yesBtn) {
    this.rootView = rootView;
    this.bullets = bullets;
    this.contentLayout = contentLayout;
    this.firstPurchaseTv = firstPurchaseTv;
    this.limitedTimeLabel = limitedTimeLabel;
    this.noThanksBtn = noThanksBtn;
    this.rootLayout = rootLayout;
    this.signInBtn = signInBtn;
    this.titleTv = titleTv;
    this.yesBtn = yesBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInterstitialAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInterstitialAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only; the return value is the inflated root, attached on
    // the next line when asked.
    View root = inflater.inflate(R.layout.fragment_interstitial_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInterstitialAdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bullets;
      LinearLayout bullets = ViewBindings.findChildViewById(rootView, id);
      if (bullets == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.contentLayout);

      id = R.id.first_purchase_tv;
      TextView firstPurchaseTv = ViewBindings.findChildViewById(rootView, id);
      if (firstPurchaseTv == null) {
        break missingId;
      }

      id = R.id.limited_time_label;
      TextView limitedTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (limitedTimeLabel == null) {
        break missingId;
      }

      id = R.id.no_thanks_btn;
      Button noThanksBtn = ViewBindings.findChildViewById(rootView, id);
      if (noThanksBtn == null) {
        break missingId;
      }

      id = R.id.sign_in_btn;
      Button signInBtn = ViewBindings.findChildViewById(rootView, id);
      if (signInBtn == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.yes_btn;
      Button yesBtn = ViewBindings.findChildViewById(rootView, id);
      if (yesBtn == null) {
        break missingId;
      }

      // No cast on rootView, because the root field and rootLayout are typed View; rootView is
      // passed twice, once as the root and once as rootLayout.
      return new FragmentInterstitialAdBinding(rootView, bullets, contentLayout, firstPurchaseTv,
          limitedTimeLabel, noThanksBtn, rootView, signInBtn, titleTv, yesBtn);
    }
    // Reached only when one of the seven checked lookups is null, never because of contentLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
