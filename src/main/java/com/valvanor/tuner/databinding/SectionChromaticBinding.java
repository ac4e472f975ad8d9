/*
 * Binds the chromatic section. inflate builds section_chromatic, and bind finds subtitle, switcher
 * and title under a LinearLayout root, returning them with the root. The first missing child ends
 * binding with a NullPointerException that names its ID. switcher is typed as the platform Switch,
 * so a view of another class at that ID throws ClassCastException when assigned.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class SectionChromaticBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final Switch switcher;

  @NonNull
  public final TextView title;

  private SectionChromaticBinding(@NonNull LinearLayout rootView, @NonNull TextView subtitle,
      @NonNull Switch switcher, @NonNull TextView title) {
    this.rootView = rootView;
    this.subtitle = subtitle;
    this.switcher = switcher;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionChromaticBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionChromaticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the section root, not the parent, is returned and bound. The parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.section_chromatic, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionChromaticBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      // Lookups run subtitle, switcher, title. id keeps the last one tried, so a break reports
      // exactly that view.
      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.switcher;
      Switch switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all three children were found.
      return new SectionChromaticBinding((LinearLayout) rootView, subtitle, switcher, title);
    }
    // Turns the failed ID into its resource name, for example the switcher entry when only the
    // switch is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
