/*
 * Binds one shop discount banner card: the CardView root plus its description and title texts,
 * lock image, RelativeLayout parent and shop-now button. The inflate methods produce the root view
 * and pass it to bind, which resolves the five children in a fixed order and builds the binding
 * only when all five are found.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class ListItemShopDiscountBannerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cardDescText;

  @NonNull
  public final ImageView cardLock;

  @NonNull
  public final RelativeLayout cardParent;

  @NonNull
  public final TextView cardTitleText;

  @NonNull
  public final Button shopNowButton;

  private ListItemShopDiscountBannerBinding(@NonNull CardView rootView,
      @NonNull TextView cardDescText, @NonNull ImageView cardLock,
      @NonNull RelativeLayout cardParent, @NonNull TextView cardTitleText,
      @NonNull Button shopNowButton) {
    this.rootView = rootView;
    this.cardDescText = cardDescText;
    this.cardLock = cardLock;
    this.cardParent = cardParent;
    this.cardTitleText = cardTitleText;
    this.shopNowButton = shopNowButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemShopDiscountBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemShopDiscountBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent goes to the inflater only for layout params; the view is added by hand afterwards,
    // which fails with NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.list_item_shop_discount_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemShopDiscountBannerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, and any miss breaks out of the labeled block,
    // skipping the constructor and reaching the exception with that id.
    missingId: {
      id = R.id.card_desc_text;
      TextView cardDescText = ViewBindings.findChildViewById(rootView, id);
      if (cardDescText == null) {
        break missingId;
      }

      id = R.id.card_lock;
      ImageView cardLock = ViewBindings.findChildViewById(rootView, id);
      if (cardLock == null) {
        break missingId;
      }

      id = R.id.card_parent;
      RelativeLayout cardParent = ViewBindings.findChildViewById(rootView, id);
      if (cardParent == null) {
        break missingId;
      }

      id = R.id.card_title_text;
      TextView cardTitleText = ViewBindings.findChildViewById(rootView, id);
      if (cardTitleText == null) {
        break missingId;
      }

      id = R.id.shop_now_button;
      Button shopNowButton = ViewBindings.findChildViewById(rootView, id);
      if (shopNowButton == null) {
        break missingId;
      }

      // The root is cast to CardView without a check, so binding a view whose root is some other
      // type throws ClassCastException here.
      return new ListItemShopDiscountBannerBinding((CardView) rootView, cardDescText, cardLock,
          cardParent, cardTitleText, shopNowButton);
    }
    // With card_lock missing but card_desc_text found, id is R.id.card_lock and the message ends
    // with its resource name in package:id/card_lock form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
