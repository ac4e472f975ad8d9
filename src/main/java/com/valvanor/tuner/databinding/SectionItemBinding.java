/*
 * Binds a section list item: a LinearLayout root holding a TextView, textSectionItem, and a plain
 * View, viewSectionDivider. inflate builds section_item and passes its root to bind. bind requires
 * both children in that order and throws a NullPointerException naming the first one missing. The
 * root is cast only once both are found.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class SectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textSectionItem;

  @NonNull
  public final View viewSectionDivider;

  private SectionItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textSectionItem,
      @NonNull View viewSectionDivider) {
    this.rootView = rootView;
    this.textSectionItem = textSectionItem;
    this.viewSectionDivider = viewSectionDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means default layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives the item root rather than the parent.
    View root = inflater.inflate(R.layout.section_item, parent, false);
    // A non-null parent is required when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      // The text view is looked up first. If it is missing, the divider is never checked and only
      // this ID is reported.
      id = R.id.text_section_item;
      TextView textSectionItem = ViewBindings.findChildViewById(rootView, id);
      if (textSectionItem == null) {
        break missingId;
      }

      id = R.id.view_section_divider;
      // Typed as plain View, so any view class at this ID is accepted. Only its presence is
      // checked.
      View viewSectionDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewSectionDivider == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new SectionItemBinding((LinearLayout) rootView, textSectionItem, viewSectionDivider);
    }
    // id still holds the ID of the lookup that returned null. Its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
