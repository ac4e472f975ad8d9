/*
 * Binds one tip page layout, fragment_tips_content, whose ScrollView root holds an image, a title
 * and a body text. inflate inflates detached, adds the root to the parent on request and calls
 * bind. bind resolves the three required children and throws a NullPointerException naming the
 * first one missing.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

/**
 * Binding for fragment_tips_content: one tip page with its image, title and body.
 */
public final class FragmentTipsContentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tipBody;

  @NonNull
  public final TextView tipTitle;

  /**
   * Private, so callers obtain instances only through inflate or bind, which check each child
   * first.
   */
  private FragmentTipsContentBinding(@NonNull ScrollView rootView, @NonNull ImageView imageView,
      @NonNull TextView tipBody, @NonNull TextView tipTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.tipBody = tipBody;
    this.tipTitle = tipTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTipsContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places the returned root, for example as a pager
    // page.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTipsContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tips_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTipsContentBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.imageView;
      // Checks run image, then body, then title. If only the title is absent, the first two
      // lookups succeed and the message names R.id.tipTitle.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tipBody;
      TextView tipBody = ViewBindings.findChildViewById(rootView, id);
      if (tipBody == null) {
        break missingId;
      }

      id = R.id.tipTitle;
      TextView tipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tipTitle == null) {
        break missingId;
      }

      // The ScrollView cast runs after the lookups, so a wrong root type fails with
      // ClassCastException rather than the missing-view message.
      return new FragmentTipsContentBinding((ScrollView) rootView, imageView, tipBody, tipTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
