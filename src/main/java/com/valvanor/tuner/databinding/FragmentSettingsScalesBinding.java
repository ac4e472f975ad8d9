/*
 * Binds the views of the fragment_settings_scales layout to typed fields so callers can reach them
 * without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads or passes an already inflated root to bind. Both paths end in bind, which finds every
 * required child by resource id and then hands them all to the private constructor. The resulting
 * object holds only final references, so it reflects the view tree as it was at bind time and does
 * no later lookups. Any missing child makes bind throw instead of returning a partly filled
 * binding.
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
 * Implements ViewBinding so that generic code can get the root through getRoot without knowing the
 * concrete layout type.
 */
public final class FragmentSettingsScalesBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the same object as the public main field,
   * because bind casts the root once and passes it in twice.
   */
  @NonNull
  private final ConstraintLayout rootView;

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

  @NonNull
  public final TextView labelheader;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it refers to the layout's
   * top-level ConstraintLayout rather than to a descendant.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RadioButton notationFlat;

  @NonNull
  public final TextView notationHeader;

  @NonNull
  public final RadioButton notationSharp;

  @NonNull
  public final TextView orientationHeader;

  @NonNull
  public final RadioButton orientationLeft;

  @NonNull
  public final RadioButton orientationRight;

  @NonNull
  public final TextView playbackHeader;

  @NonNull
  public final RadioButton radioAcoustic;

  @NonNull
  public final RadioButton radioElectric;

  @NonNull
  public final RadioButton radioFast;

  /**
   * Each RadioGroup and RadioButton is found on its own by id. The binding does not check which
   * group a button sits in, so that relation comes only from the layout.
   */
  @NonNull
  public final RadioGroup radioInstruments;

  @NonNull
  public final RadioButton radioInterval;

  @NonNull
  public final RadioGroup radioLabels;

  @NonNull
  public final RadioButton radioNormal;

  @NonNull
  public final RadioGroup radioNotations;

  @NonNull
  public final RadioButton radioNote;

  @NonNull
  public final RadioGroup radioOrientations;

  @NonNull
  public final RadioButton radioSlow;

  @NonNull
  public final RadioGroup radioSpeeds;

  @NonNull
  public final LinearLayout sectionInstrument;

  @NonNull
  public final LinearLayout sectionLabels;

  @NonNull
  public final LinearLayout sectionNotation;

  @NonNull
  public final LinearLayout sectionOrientation;

  @NonNull
  public final LinearLayout sectionPlayback;

  @NonNull
  public final LinearLayout sectionTuning;

  @NonNull
  public final TextView tuningHeader;

  /**
   * Typed as TuningSelectionView, so the layout must declare this id with that class or a
   * subclass. findChildViewById returns it through an unchecked generic cast, so a type mismatch
   * surfaces as a ClassCastException at the assignment in bind.
   */
  @NonNull
  public final TuningSelectionView tuningSelection;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null; the constructor just stores the references with no further checks.
   */
  private FragmentSettingsScalesBinding(@NonNull ConstraintLayout rootView, @NonNull View divider0,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull View divider4, @NonNull View divider5, @NonNull TextView instrumentHeader,
      @NonNull TextView labelheader, @NonNull ConstraintLayout main,
      @NonNull RadioButton notationFlat, @NonNull TextView notationHeader,
      @NonNull RadioButton notationSharp, @NonNull TextView orientationHeader,
      @NonNull RadioButton orientationLeft, @NonNull RadioButton orientationRight,
      @NonNull TextView playbackHeader, @NonNull RadioButton radioAcoustic,
      @NonNull RadioButton radioElectric, @NonNull RadioButton radioFast,
      @NonNull RadioGroup radioInstruments, @NonNull RadioButton radioInterval,
      @NonNull RadioGroup radioLabels, @NonNull RadioButton radioNormal,
      @NonNull RadioGroup radioNotations, @NonNull RadioButton radioNote,
      @NonNull RadioGroup radioOrientations, @NonNull RadioButton radioSlow,
      @NonNull RadioGroup radioSpeeds, @NonNull LinearLayout sectionInstrument,
      @NonNull LinearLayout sectionLabels, @NonNull LinearLayout sectionNotation,
      @NonNull LinearLayout sectionOrientation, @NonNull LinearLayout sectionPlayback,
      @NonNull LinearLayout sectionTuning, @NonNull TextView tuningHeader,
      @NonNull TuningSelectionView tuningSelection) {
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
    this.notationFlat = notationFlat;
    this.notationHeader = notationHeader;
    this.notationSharp = notationSharp;
    this.orientationHeader = orientationHeader;
    this.orientationLeft = orientationLeft;
    this.orientationRight = orientationRight;
    this.playbackHeader = playbackHeader;
    this.radioAcoustic = radioAcoustic;
    this.radioElectric = radioElectric;
    this.radioFast = radioFast;
    this.radioInstruments = radioInstruments;
    this.radioInterval = radioInterval;
    this.radioLabels = radioLabels;
    this.radioNormal = radioNormal;
    this.radioNotations = radioNotations;
    this.radioNote = radioNote;
    this.radioOrientations = radioOrientations;
    this.radioSlow = radioSlow;
    this.radioSpeeds = radioSpeeds;
    this.sectionInstrument = sectionInstrument;
    this.sectionLabels = sectionLabels;
    this.sectionNotation = sectionNotation;
    this.sectionOrientation = sectionOrientation;
    this.sectionPlayback = sectionPlayback;
    this.sectionTuning = sectionTuning;
    this.tuningHeader = tuningHeader;
    this.tuningSelection = tuningSelection;
  }

  /**
   * Returns the top-level view that bind received, typed as ConstraintLayout because bind cast it
   * to that type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container; a caller that needs those should use the three-argument overload.
   */
  @NonNull
  public static FragmentSettingsScalesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, since parent.addView is
   * called on it directly; when attachToParent is false, parent may be null.
   */
  @NonNull
  public static FragmentSettingsScalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment, even when the caller asked for it, so the inflater
    // returns the layout's own root rather than the parent. A non-null parent still lets the
    // inflater build matching layout parameters for that root.
    View root = inflater.inflate(R.layout.fragment_settings_scales, parent, false);
    // Attaching here, after inflation, keeps root pointing at the inflated layout while still
    // adding it as the last child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so if bind throws, the view has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Looks up the ids in field-name order, so when several views are missing, the exception names
   * the first one in that order. A root that is not a ConstraintLayout fails with a
   * ClassCastException at the cast for main, once the lookups before it have succeeded.
   */
  @NonNull
  public static FragmentSettingsScalesBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // id is assigned before each lookup, so after a break it still holds the id that failed.
    // Control leaves the block normally only through the final return, so the code after the block
    // runs only after a break.
    missingId: {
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

      // The root itself serves as main, so no lookup or null check is needed; this cast is where a
      // root of another type fails.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // Example: if divider0 through labelheader are all found but notationFlat is absent, id
      // equals R.id.notationFlat when the break fires, and the exception names that resource.
      id = R.id.notationFlat;
      RadioButton notationFlat = ViewBindings.findChildViewById(rootView, id);
      if (notationFlat == null) {
        break missingId;
      }

      id = R.id.notationHeader;
      TextView notationHeader = ViewBindings.findChildViewById(rootView, id);
      if (notationHeader == null) {
        break missingId;
      }

      id = R.id.notationSharp;
      RadioButton notationSharp = ViewBindings.findChildViewById(rootView, id);
      if (notationSharp == null) {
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

      id = R.id.playbackHeader;
      TextView playbackHeader = ViewBindings.findChildViewById(rootView, id);
      if (playbackHeader == null) {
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

      id = R.id.radioFast;
      RadioButton radioFast = ViewBindings.findChildViewById(rootView, id);
      if (radioFast == null) {
        break missingId;
      }

      id = R.id.radioInstruments;
      RadioGroup radioInstruments = ViewBindings.findChildViewById(rootView, id);
      if (radioInstruments == null) {
        break missingId;
      }

      id = R.id.radioInterval;
      RadioButton radioInterval = ViewBindings.findChildViewById(rootView, id);
      if (radioInterval == null) {
        break missingId;
      }

      id = R.id.radioLabels;
      RadioGroup radioLabels = ViewBindings.findChildViewById(rootView, id);
      if (radioLabels == null) {
        break missingId;
      }

      id = R.id.radioNormal;
      RadioButton radioNormal = ViewBindings.findChildViewById(rootView, id);
      if (radioNormal == null) {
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

      id = R.id.radioOrientations;
      RadioGroup radioOrientations = ViewBindings.findChildViewById(rootView, id);
      if (radioOrientations == null) {
        break missingId;
      }

      id = R.id.radioSlow;
      RadioButton radioSlow = ViewBindings.findChildViewById(rootView, id);
      if (radioSlow == null) {
        break missingId;
      }

      id = R.id.radioSpeeds;
      RadioGroup radioSpeeds = ViewBindings.findChildViewById(rootView, id);
      if (radioSpeeds == null) {
        break missingId;
      }

      id = R.id.sectionInstrument;
      LinearLayout sectionInstrument = ViewBindings.findChildViewById(rootView, id);
      if (sectionInstrument == null) {
        break missingId;
      }

      id = R.id.sectionLabels;
      LinearLayout sectionLabels = ViewBindings.findChildViewById(rootView, id);
      if (sectionLabels == null) {
        break missingId;
      }

      id = R.id.sectionNotation;
      LinearLayout sectionNotation = ViewBindings.findChildViewById(rootView, id);
      if (sectionNotation == null) {
        break missingId;
      }

      id = R.id.sectionOrientation;
      LinearLayout sectionOrientation = ViewBindings.findChildViewById(rootView, id);
      if (sectionOrientation == null) {
        break missingId;
      }

      id = R.id.sectionPlayback;
      LinearLayout sectionPlayback = ViewBindings.findChildViewById(rootView, id);
      if (sectionPlayback == null) {
        break missingId;
      }

      id = R.id.sectionTuning;
      LinearLayout sectionTuning = ViewBindings.findChildViewById(rootView, id);
      if (sectionTuning == null) {
        break missingId;
      }

      id = R.id.tuningHeader;
      TextView tuningHeader = ViewBindings.findChildViewById(rootView, id);
      if (tuningHeader == null) {
        break missingId;
      }

      id = R.id.tuningSelection;
      TuningSelectionView tuningSelection = ViewBindings.findChildViewById(rootView, id);
      if (tuningSelection == null) {
        break missingId;
      }

      // Casts rootView again for the private field; by this point the cast for main has already
      // succeeded, so this cast cannot fail.
      return new FragmentSettingsScalesBinding((ConstraintLayout) rootView, divider0, divider1,
          divider2, divider3, divider4, divider5, instrumentHeader, labelheader, main, notationFlat,
          notationHeader, notationSharp, orientationHeader, orientationLeft, orientationRight,
          playbackHeader, radioAcoustic, radioElectric, radioFast, radioInstruments, radioInterval,
          radioLabels, radioNormal, radioNotations, radioNote, radioOrientations, radioSlow,
          radioSpeeds, sectionInstrument, sectionLabels, sectionNotation, sectionOrientation,
          sectionPlayback, sectionTuning, tuningHeader, tuningSelection);
    }
    // Reached only through a break, with id naming the view that was not found. getResourceName
    // turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException that carries the resource name, so callers get no binding
    // at all rather than one with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
