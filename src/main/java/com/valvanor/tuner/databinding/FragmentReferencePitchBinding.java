/*
 * Binds the fragment_reference_pitch layout, rooted in a LinearLayout, to five required views: two
 * explanation texts, a radio group, a reset text and a scroll view. inflate inflates the layout
 * detached, optionally adds it to a parent, and calls bind. bind looks up the views in a fixed
 * order inside a labeled block. The first missing one breaks out, and its id's resource name goes
 * into a NullPointerException, so a returned binding never holds a null field.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class FragmentReferencePitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView explanation;

  @NonNull
  public final TextView explanationTitle;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView reset;

  @NonNull
  public final ScrollView scrollView;

  private FragmentReferencePitchBinding(@NonNull LinearLayout rootView,
      @NonNull TextView explanation, @NonNull TextView explanationTitle,
      @NonNull RadioGroup radioGroup, @NonNull TextView reset, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.explanation = explanation;
    this.explanationTitle = explanationTitle;
    this.radioGroup = radioGroup;
    this.reset = reset;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReferencePitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReferencePitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. The view is attached below when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reference_pitch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReferencePitchBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the message after the block can name the view that
    // failed.
    int id;
    // Example: with explanation and explanation_title present but radio_group absent, the block
    // breaks with id set to R.id.radio_group, and reset and scroll_view are never looked up.
    missingId: {
      id = R.id.explanation;
      TextView explanation = ViewBindings.findChildViewById(rootView, id);
      if (explanation == null) {
        break missingId;
      }

      id = R.id.explanation_title;
      TextView explanationTitle = ViewBindings.findChildViewById(rootView, id);
      if (explanationTitle == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The LinearLayout cast comes last and throws a
      // ClassCastException for any other root type.
      return new FragmentReferencePitchBinding((LinearLayout) rootView, explanation,
          explanationTitle, radioGroup, reset, scrollView);
    }
    // Reached only through a break. The numeric id becomes its package:type/entry name in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
