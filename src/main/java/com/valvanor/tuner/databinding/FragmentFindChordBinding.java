/*
 * Wraps the find chord layout: a ConstraintLayout root and eleven required children, among them a
 * TextSwitcher for the chord name, a ChordView, shape up and down buttons and two guidelines.
 * inflate creates the views and delegates to bind, which resolves the children one at a time. It
 * either returns a complete instance or throws on the first absent id. Fields are final and set
 * once by the private constructor.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;
import com.valvanor.tuner.view.ChordView;

public final class FragmentFindChordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A TextSwitcher, so a name change is shown by swapping between its child views rather than
   * through a single TextView.
   */
  @NonNull
  public final TextSwitcher chordName;

  @NonNull
  public final TextView chordShapeText;

  @NonNull
  public final ChordView chordView;

  @NonNull
  public final ConstraintLayout controls;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline9;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final ImageButton shapeDown;

  @NonNull
  public final ImageButton shapeUp;

  /**
   * A ConstraintLayout here, while the find beat binding binds the same R.id.title as a TextView;
   * each layout decides the class behind the id.
   */
  @NonNull
  public final ConstraintLayout title;

  private FragmentFindChordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextSwitcher chordName, @NonNull TextView chordShapeText,
      @NonNull ChordView chordView, @NonNull ConstraintLayout controls, @NonNull View divider,
      @NonNull Guideline guideline5, @NonNull Guideline guideline9, @NonNull ImageView indicator,
      @NonNull ImageButton shapeDown, @NonNull ImageButton shapeUp,
      @NonNull ConstraintLayout title) {
    this.rootView = rootView;
    this.chordName = chordName;
    this.chordShapeText = chordShapeText;
    this.chordView = chordView;
    this.controls = controls;
    this.divider = divider;
    this.guideline5 = guideline5;
    this.guideline9 = guideline9;
    this.indicator = indicator;
    this.shapeDown = shapeDown;
    this.shapeUp = shapeUp;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindChordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent and no attaching, so the result's root has no parent until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindChordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand, so the return value is always the new root;
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_find_chord, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindChordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in field order, and when several views are absent only the first in this order
      // is reported; for example, missing both chordView and shapeUp reports chordView.
      id = R.id.chordName;
      TextSwitcher chordName = ViewBindings.findChildViewById(rootView, id);
      if (chordName == null) {
        break missingId;
      }

      id = R.id.chordShapeText;
      TextView chordShapeText = ViewBindings.findChildViewById(rootView, id);
      if (chordShapeText == null) {
        break missingId;
      }

      id = R.id.chordView;
      ChordView chordView = ViewBindings.findChildViewById(rootView, id);
      if (chordView == null) {
        break missingId;
      }

      id = R.id.controls;
      ConstraintLayout controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.guideline9;
      Guideline guideline9 = ViewBindings.findChildViewById(rootView, id);
      if (guideline9 == null) {
        break missingId;
      }

      id = R.id.indicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.shapeDown;
      ImageButton shapeDown = ViewBindings.findChildViewById(rootView, id);
      if (shapeDown == null) {
        break missingId;
      }

      id = R.id.shapeUp;
      ImageButton shapeUp = ViewBindings.findChildViewById(rootView, id);
      if (shapeUp == null) {
        break missingId;
      }

      id = R.id.title;
      ConstraintLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast only at construction, which is also where a root that is not a
      // ConstraintLayout would surface, as a ClassCastException.
      return new FragmentFindChordBinding((ConstraintLayout) rootView, chordName, chordShapeText,
          chordView, controls, divider, guideline5, guideline9, indicator, shapeDown, shapeUp,
          title);
    }
    // id still holds the value set just before the failed lookup, since each assignment precedes
    // its findChildViewById call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
