/*
 * Gives typed access to a navigation list row. inflate builds list_nav_item and passes its root to
 * bind, which finds the chevron icon, item icon and item name under that root and stores them with
 * it. The first missing child stops binding with a NullPointerException that names its ID. A root
 * that is not a ConstraintLayout fails the cast when the binding is built.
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

public final class ListNavItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconChevron;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemName;

  private ListNavItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconChevron,
      @NonNull ImageView itemIcon, @NonNull TextView itemName) {
    this.rootView = rootView;
    this.iconChevron = iconChevron;
    this.itemIcon = itemIcon;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListNavItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent layout params are applied and the row is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListNavItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false because inflate with attach true would return the parent instead of the
    // row. The manual addView below gives the same attachment while bind still receives the row.
    View root = inflater.inflate(R.layout.list_nav_item, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListNavItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      // Lookups run chevron, icon, name. The first one that returns null leaves its ID in id for
      // the message.
      id = R.id.icon_chevron;
      ImageView iconChevron = ViewBindings.findChildViewById(rootView, id);
      if (iconChevron == null) {
        break missingId;
      }

      id = R.id.item_icon;
      ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      return new ListNavItemBinding((ConstraintLayout) rootView, iconChevron, itemIcon, itemName);
    }
    // Reached only through a break, so id names the absent view. It is converted to its resource
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
