/*
 * Binds the section header layout: a LinearLayout root with one TextView child,
 * text_section_header. bind finds that child after inflate builds the view. If the child is
 * missing, bind throws a NullPointerException naming its ID.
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

public final class SectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textSectionHeader;

  private SectionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textSectionHeader) {
    this.rootView = rootView;
    this.textSectionHeader = textSectionHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the new root. The parent, if given, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.section_header, parent, false);
    // attachToParent true needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      // With a single lookup, a failure here always reports text_section_header.
      id = R.id.text_section_header;
      TextView textSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (textSectionHeader == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the child was
      // found.
      return new SectionHeaderBinding((LinearLayout) rootView, textSectionHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
