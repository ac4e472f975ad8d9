/*
 * Binds the list_item_home_tool row: a LinearLayout root holding an image, a lock image, a text
 * label and a divider. bind checks the four children in field order and throws on the first
 * missing one; inflate only creates the tree and delegates to bind.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class ListItemHomeToolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final ImageView cardLock;

  @NonNull
  public final TextView cardText;

  @NonNull
  public final View divider0;

  /**
   * Same object as the root returned by getRoot, so it is never looked up and can never be
   * reported missing.
   */
  @NonNull
  public final LinearLayout itemLayout;

  private ListItemHomeToolBinding(@NonNull LinearLayout rootView, @NonNull ImageView cardImage,
      @NonNull ImageView cardLock, @NonNull TextView cardText, @NonNull View divider0,
      @NonNull LinearLayout itemLayout) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.cardLock = cardLock;
    this.cardText = cardText;
    this.divider0 = divider0;
    this.itemLayout = itemLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHomeToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHomeToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent still supplies layout parameters; when
    // attachToParent is true the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.list_item_home_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHomeToolBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The labeled block acts as an early exit: id holds the last id tried, so if card_image is
    // found but card_lock is not, the exception reports card_lock and the remaining checks never
    // run.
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

      id = R.id.divider0;
      View divider0 = ViewBindings.findChildViewById(rootView, id);
      if (divider0 == null) {
        break missingId;
      }

      // Needs no id check because it is the root itself; the cast fails with ClassCastException if
      // the layout root is not a LinearLayout.
      LinearLayout itemLayout = (LinearLayout) rootView;

      return new ListItemHomeToolBinding((LinearLayout) rootView, cardImage, cardLock, cardText,
          divider0, itemLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
