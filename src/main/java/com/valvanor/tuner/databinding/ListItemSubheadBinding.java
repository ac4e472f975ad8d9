/*
 * Binds one subheading row, a RelativeLayout root wrapping a single text view found by the
 * subhead_tv id. inflate builds the view, optionally adds it to a parent, and hands it to bind,
 * which throws if subhead_tv is absent.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class ListItemSubheadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView subheadTv;

  private ListItemSubheadBinding(@NonNull RelativeLayout rootView, @NonNull TextView subheadTv) {
    this.rootView = rootView;
    this.subheadTv = subheadTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSubheadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSubheadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done below so that bind always receives the
    // inflated row root and not the parent.
    View root = inflater.inflate(R.layout.list_item_subhead, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSubheadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.subhead_tv;
      TextView subheadTv = ViewBindings.findChildViewById(rootView, id);
      if (subheadTv == null) {
        break missingId;
      }

      return new ListItemSubheadBinding((RelativeLayout) rootView, subheadTv);
    }
    // Reached only by a break, with id equal to R.id.subhead_tv, so the message always names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
