/*
 * Binds the list_item_secondary layout: a LinearLayout root with title and subtitle labels and an
 * included video section wrapped in its own ViewLibraryVideoBinding. bind checks the two labels
 * and the included root in order, throws for the first missing one, and then hands the included
 * view to the nested binding's bind.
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

public final class ListItemSecondaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  /**
   * A nested binding rather than a view, built from the view found under video_layout.
   */
  @NonNull
  public final ViewLibraryVideoBinding videoLayout;

  private ListItemSecondaryBinding(@NonNull LinearLayout rootView, @NonNull TextView subTitle,
      @NonNull TextView title, @NonNull ViewLibraryVideoBinding videoLayout) {
    this.rootView = rootView;
    this.subTitle = subTitle;
    this.title = title;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSecondaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSecondaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment to parent happens only below and only when requested; a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.list_item_secondary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSecondaryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_layout;
      // Found as a plain View because it only serves as the root handed to the nested binding; the
      // null check here covers the included section itself, while checks inside it belong to
      // ViewLibraryVideoBinding.bind.
      View videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }
      ViewLibraryVideoBinding binding_videoLayout = ViewLibraryVideoBinding.bind(videoLayout);

      return new ListItemSecondaryBinding((LinearLayout) rootView, subTitle, title,
          binding_videoLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
