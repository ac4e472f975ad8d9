/*
 * Binds a footer layout whose root is itself the footer TextView. bind does no child lookup, so
 * footer and the root are the same object. inflate creates the view and optionally adds it to a
 * parent before binding.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvanor.tuner.R;

public final class ListNavItemFooterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView footer;

  private ListNavItemFooterBinding(@NonNull TextView rootView, @NonNull TextView footer) {
    this.rootView = rootView;
    this.footer = footer;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListNavItemFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the footer gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListNavItemFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_nav_item_footer, parent, false);
    // A non-null parent is required when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListNavItemFooterBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java. Without this check, a null root would pass the cast below and
    // yield a binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than TextView throws ClassCastException here.
    TextView footer = (TextView) rootView;

    return new ListNavItemFooterBinding((TextView) rootView, footer);
  }
}
