/*
 * Binds the views of the fragment_settings_chords layout resource (headers, dividers, radio groups
 * and buttons, LinearLayout sections and a TuningSelectionView) to final public fields. Either
 * inflate overload inflates the layout and passes its root to bind. bind runs 35 lookups by id in
 * field order, casts the root for main, and passes the results positionally to the private
 * constructor. Any absent view stops the lookups and raises a NullPointerException naming its
 * resource, so a returned binding holds no nulls. The root must be a ConstraintLayout, since it is
 * cast for both rootView and main.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;
import com.valvanor.tuner.view.TuningSelectionView;

/**
 * Instances never change after construction: every field is final and set once in the private
 * constructor.
 */
public final class FragmentSettingsChordsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The six dividers are typed as plain View, so only View members, such as visibility changes,
   * are reachable on them without a further cast.
   */
  @NonNull
  public final View divider0;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final TextView instrumentHeader;

  /**
   * Spelled labelheader with a lower-case h, unlike the other header fields; callers must use that
   * exact name, which matches the R.id.labelheader lookup in bind.
   */
  @NonNull
  public final TextView labelheader;

  /**
   * Same object as the root: bind sets it from a cast of rootView, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView notationHeader;

  @NonNull
  public final TextView orientationHeader;

  /**
   * The RadioButton fields give direct access to single options, for example to check one from
   * code.
   */
  @NonNull
  public final RadioButton orientationLeft;

  @NonNull
  public final RadioButton orientationRight;

  @NonNull
  public final RadioButton radioAcoustic;

  @NonNull
  public final RadioButton radioElectric;

  @NonNull
  public final RadioButton radioFinger;

  @NonNull
  public final RadioButton radioFlat;

  /**
   * Held as RadioGroup, which reports the id of its checked button and accepts a checked-change
   * listener; which buttons each group holds is set by the layout, not by this class.
   */
  @NonNull
  public final RadioGroup radioInstruments;

  @NonNull
  public final RadioGroup radioLabels;

  @NonNull
  public final RadioButton radioLetter;

  @NonNull
  public final RadioGroup radioNotations;

  @NonNull
  public final RadioButton radioNote;

  @NonNull
  public final RadioButton radioNoteInterval;

  @NonNull
  public final RadioGroup radioOrientations;

  @NonNull
  public final RadioButton radioSharp;

  @NonNull
  public final RadioButton radioStringInterval;

  @NonNull
  public final RadioGroup radioStrings;

  /**
   * The six LinearLayout sections are required like every other view here, so bind fails if any
   * one of them is absent.
   */
  @NonNull
  public final LinearLayout sectionInstrument;

  @NonNull
  public final LinearLayout sectionNotation;

  @NonNull
  public final LinearLayout sectionNoteLabels;

  @NonNull
  public final LinearLayout sectionOrientation;

  @NonNull
  public final LinearLayout sectionStringLabels;

  @NonNull
  public final LinearLayout sectionTuning;

  @NonNull
  public final TextView stringLabelHeader;

  @NonNull
  public final TextView tuningHeader;

  /**
   * Custom view type: bind's local variable is typed TuningSelectionView, so a view of another
   * class under that id throws ClassCastException at the assignment, not the missing-view
   * exception.
   */
  @NonNull
  public final TuningSelectionView tuningSelection;

  /**
   * Takes 37 arguments in the same order as the fields; since many share a type (RadioButton,
   * TextView, View), reordering arguments here or in the call from bind still compiles but binds
   * views to the wrong fields.
   */
  private FragmentSettingsChordsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider0, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider4, @NonNull View divider5,
      @NonNull TextView instrumentHeader, @NonNull TextView labelheader,
      @NonNull ConstraintLayout main, @NonNull TextView notationHeader,
      @NonNull TextView orientationHeader, @NonNull RadioButton orientationLeft,
      @NonNull RadioButton orientationRight, @NonNull RadioButton radioAcoustic,
      @NonNull RadioButton radioElectric, @NonNull RadioButton radioFinger,
      @NonNull RadioButton radioFlat, @NonNull RadioGroup radioInstruments,
      @NonNull RadioGroup radioLabels, @NonNull RadioButton radioLetter,
      @NonNull RadioGroup radioNotations, @NonNull RadioButton radioNote,
      @NonNull RadioButton radioNoteInterval, @NonNull RadioGroup radioOrientations,
      @NonNull RadioButton radioSharp, @NonNull RadioButton radioStringInterval,
      @NonNull RadioGroup radioStrings, @NonNull LinearLayout sectionInstrument,
      @NonNull LinearLayout sectionNotation, @NonNull LinearLayout sectionNoteLabels,
      @NonNull LinearLayout sectionOrientation, @NonNull LinearLayout sectionStringLabels,
      @NonNull LinearLayout sectionTuning, @NonNull TextView stringLabelHeader,
      @NonNull TextView tuningHeader, @NonNull TuningSelectionView tuningSelection) {
    this.rootView = rootView;
    this.divider0 = divider0;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.instrumentHeader = instrumentHeader;
    this.labelheader = labelheader;
    this.main = main;
    this.notationHeader = notationHeader;
    this.orientationHeader = orientationHeader;
    this.orientationLeft = orientationLeft;
    this.orientationRight = orientationRight;
    this.radioAcoustic = radioAcoustic;
    this.radioElectric = radioElectric;
    this.radioFinger = radioFinger;
    this.radioFlat = radioFlat;
    this.radioInstruments = radioInstruments;
    this.radioLabels = radioLabels;
    this.radioLetter = radioLetter;
    this.radioNotations = radioNotations;
    this.radioNote = radioNote;
    this.radioNoteInterval = radioNoteInterval;
    this.radioOrientations = radioOrientations;
    this.radioSharp = radioSharp;
    this.radioStringInterval = radioStringInterval;
    this.radioStrings = radioStrings;
    this.sectionInstrument = sectionInstrument;
    this.sectionNotation = sectionNotation;
    this.sectionNoteLabels = sectionNoteLabels;
    this.sectionOrientation = sectionOrientation;
    this.sectionStringLabels = sectionStringLabels;
    this.sectionTuning = sectionTuning;
    this.stringLabelHeader = stringLabelHeader;
    this.tuningHeader = tuningHeader;
    this.tuningSelection = tuningSelection;
  }

  /**
   * Returns the same object held in main; narrowing the ViewBinding return type lets callers use
   * it as a ConstraintLayout without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsChordsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsChordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the separate addView below does the attaching, and it
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings_chords, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also be called on a tree inflated elsewhere, but the view passed in must be that layout's
   * root, since it is cast to ConstraintLayout and its descendants are searched.
   */
  @NonNull
  public static FragmentSettingsChordsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow field order: if radioFlat and tuningHeader were both absent, radioFlat is
      // reached first and is the only one named; tuningHeader surfaces on the next failure once
      // radioFlat is restored.
      id = R.id.divider0;
      View divider0 = ViewBindings.findChildViewById(rootView, id);
      if (divider0 == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.instrumentHeader;
      TextView instrumentHeader = ViewBindings.findChildViewById(rootView, id);
      if (instrumentHeader == null) {
        break missingId;
      }

      id = R.id.labelheader;
      TextView labelheader = ViewBindings.findChildViewById(rootView, id);
      if (labelheader == null) {
        break missingId;
      }

      // Cast, not looked up, so main cannot trigger the missing-view exit; a root that is not a
      // ConstraintLayout throws ClassCastException here, after the eight lookups before it have
      // succeeded.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.notationHeader;
      TextView notationHeader = ViewBindings.findChildViewById(rootView, id);
      if (notationHeader == null) {
        break missingId;
      }

      id = R.id.orientationHeader;
      TextView orientationHeader = ViewBindings.findChildViewById(rootView, id);
      if (orientationHeader == null) {
        break missingId;
      }

      id = R.id.orientationLeft;
      RadioButton orientationLeft = ViewBindings.findChildViewById(rootView, id);
      if (orientationLeft == null) {
        break missingId;
      }

      id = R.id.orientationRight;
      RadioButton orientationRight = ViewBindings.findChildViewById(rootView, id);
      if (orientationRight == null) {
        break missingId;
      }

      id = R.id.radioAcoustic;
      RadioButton radioAcoustic = ViewBindings.findChildViewById(rootView, id);
      if (radioAcoustic == null) {
        break missingId;
      }

      id = R.id.radioElectric;
      RadioButton radioElectric = ViewBindings.findChildViewById(rootView, id);
      if (radioElectric == null) {
        break missingId;
      }

      id = R.id.radioFinger;
      RadioButton radioFinger = ViewBindings.findChildViewById(rootView, id);
      if (radioFinger == null) {
        break missingId;
      }

      id = R.id.radioFlat;
      RadioButton radioFlat = ViewBindings.findChildViewById(rootView, id);
      if (radioFlat == null) {
        break missingId;
      }

      id = R.id.radioInstruments;
      RadioGroup radioInstruments = ViewBindings.findChildViewById(rootView, id);
      if (radioInstruments == null) {
        break missingId;
      }

      id = R.id.radioLabels;
      RadioGroup radioLabels = ViewBindings.findChildViewById(rootView, id);
      if (radioLabels == null) {
        break missingId;
      }

      id = R.id.radioLetter;
      RadioButton radioLetter = ViewBindings.findChildViewById(rootView, id);
      if (radioLetter == null) {
        break missingId;
      }

      id = R.id.radioNotations;
      RadioGroup radioNotations = ViewBindings.findChildViewById(rootView, id);
      if (radioNotations == null) {
        break missingId;
      }

      id = R.id.radioNote;
      RadioButton radioNote = ViewBindings.findChildViewById(rootView, id);
      if (radioNote == null) {
        break missingId;
      }

      id = R.id.radioNoteInterval;
      RadioButton radioNoteInterval = ViewBindings.findChildViewById(rootView, id);
      if (radioNoteInterval == null) {
        break missingId;
      }

      id = R.id.radioOrientations;
      RadioGroup radioOrientations = ViewBindings.findChildViewById(rootView, id);
      if (radioOrientations == null) {
        break missingId;
      }

      id = R.id.radioSharp;
      RadioButton radioSharp = ViewBindings.findChildViewById(rootView, id);
      if (radioSharp == null) {
        break missingId;
      }

      id = R.id.radioStringInterval;
      RadioButton radioStringInterval = ViewBindings.findChildViewById(rootView, id);
      if (radioStringInterval == null) {
        break missingId;
      }

      id = R.id.radioStrings;
      RadioGroup radioStrings = ViewBindings.findChildViewById(rootView, id);
      if (radioStrings == null) {
        break missingId;
      }

      id = R.id.sectionInstrument;
      LinearLayout sectionInstrument = ViewBindings.findChildViewById(rootView, id);
      if (sectionInstrument == null) {
        break missingId;
      }

      id = R.id.sectionNotation;
      LinearLayout sectionNotation = ViewBindings.findChildViewById(rootView, id);
      if (sectionNotation == null) {
        break missingId;
      }

      id = R.id.sectionNoteLabels;
      LinearLayout sectionNoteLabels = ViewBindings.findChildViewById(rootView, id);
      if (sectionNoteLabels == null) {
        break missingId;
      }

      id = R.id.sectionOrientation;
      LinearLayout sectionOrientation = ViewBindings.findChildViewById(rootView, id);
      if (sectionOrientation == null) {
        break missingId;
      }

      id = R.id.sectionStringLabels;
      LinearLayout sectionStringLabels = ViewBindings.findChildViewById(rootView, id);
      if (sectionStringLabels == null) {
        break missingId;
      }

      id = R.id.sectionTuning;
      LinearLayout sectionTuning = ViewBindings.findChildViewById(rootView, id);
      if (sectionTuning == null) {
        break missingId;
      }

      id = R.id.stringLabelHeader;
      TextView stringLabelHeader = ViewBindings.findChildViewById(rootView, id);
      if (stringLabelHeader == null) {
        break missingId;
      }

      id = R.id.tuningHeader;
      TextView tuningHeader = ViewBindings.findChildViewById(rootView, id);
      if (tuningHeader == null) {
        break missingId;
      }

      id = R.id.tuningSelection;
      // Last of the 35 lookups; control reaches the constructor call below only when it succeeds.
      TuningSelectionView tuningSelection = ViewBindings.findChildViewById(rootView, id);
      if (tuningSelection == null) {
        break missingId;
      }

      // Arguments are positional and mirror the constructor's parameter order, with rootView cast
      // a second time, so rootView and main hold the same object.
      return new FragmentSettingsChordsBinding((ConstraintLayout) rootView, divider0, divider1,
          divider2, divider3, divider4, divider5, instrumentHeader, labelheader, main,
          notationHeader, orientationHeader, orientationLeft, orientationRight, radioAcoustic,
          radioElectric, radioFinger, radioFlat, radioInstruments, radioLabels, radioLetter,
          radioNotations, radioNote, radioNoteInterval, radioOrientations, radioSharp,
          radioStringInterval, radioStrings, sectionInstrument, sectionNotation, sectionNoteLabels,
          sectionOrientation, sectionStringLabels, sectionTuning, stringLabelHeader, tuningHeader,
          tuningSelection);
    }
    // Only reachable by a break, so id is the first absent view's id; getResourceName turns it
    // into a package:type/entry string such as com.valvanor.tuner:id/radioFlat for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The absent view is signalled by a NullPointerException instead of a null return; bind does
    // not catch it, so it propagates to whoever called inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
