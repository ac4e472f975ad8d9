/*
 * Binds one tool card: a CardView root with an image, a lock image and a caption text. bind
 * resolves the three children in a fixed order and builds the binding only when all are present; a
 * missing child stops the search and its id is reported.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class ListItemToolBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final ImageView cardLock;

  @NonNull
  public final TextView cardText;

  private ListItemToolBinding(@NonNull CardView rootView, @NonNull ImageView cardImage,
      @NonNull ImageView cardLock, @NonNull TextView cardText) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.cardLock = cardLock;
    this.cardText = cardText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the card itself, since an attached inflate would
    // return parent; addView below then needs parent to be non-null.
    View root = inflater.inflate(R.layout.list_item_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemToolBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run image, lock, text; with card_image present and card_lock missing, the break
    // leaves id at R.id.card_lock and card_text is never searched.
    missingId: {
      id = R.id.card_image;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.card_lock;
      ImageView cardLock = ViewBindings.findChildViewById(rootView, id);
      if (cardLock == null) {
        break missingId;
      }

      id = R.id.card_text;
      TextView cardText = ViewBindings.findChildViewById(rootView, id);
      if (cardText == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a CardView; any other type throws
      // ClassCastException.
      return new ListItemToolBinding((CardView) rootView, cardImage, cardLock, cardText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
