/*
 * Binds the views of the fragment_settings_rhythm layout resource (a divider, two headers, two
 * LinearLayout sections, a RadioGroup, three RadioButtons and a Switch) to final public fields.
 * inflate builds the tree and bind looks up ten views by id in field order, casting the root for
 * main, then passes everything to the private constructor. If any lookup comes back null, bind
 * throws naming that id, so a returned binding never holds a null field.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class FragmentSettingsRhythmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider0;

  /**
   * The root view itself, set by a cast in bind; this field and getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView meterHeader;

  @NonNull
  public final RadioButton radioClap;

  @NonNull
  public final RadioButton radioRim;

  @NonNull
  public final RadioButton radioSnare;

  @NonNull
  public final RadioGroup radioSounds;

  @NonNull
  public final LinearLayout sectionMeter;

  @NonNull
  public final LinearLayout sectionSound;

  /**
   * Typed as the framework android.widget.Switch, so bind's typed assignment throws
   * ClassCastException if the view under R.id.simpleSwitch is of a class that does not extend
   * Switch.
   */
  @NonNull
  public final Switch simpleSwitch;

  @NonNull
  public final TextView soundHeader;

  /**
   * Private, with twelve positional arguments in field order; several share the RadioButton or
   * TextView type, so a swap compiles but misassigns fields.
   */
  private FragmentSettingsRhythmBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider0, @NonNull ConstraintLayout main, @NonNull TextView meterHeader,
      @NonNull RadioButton radioClap, @NonNull RadioButton radioRim,
      @NonNull RadioButton radioSnare, @NonNull RadioGroup radioSounds,
      @NonNull LinearLayout sectionMeter, @NonNull LinearLayout sectionSound,
      @NonNull Switch simpleSwitch, @NonNull TextView soundHeader) {
    this.rootView = rootView;
    this.divider0 = divider0;
    this.main = main;
    this.meterHeader = meterHeader;
    this.radioClap = radioClap;
    this.radioRim = radioRim;
    this.radioSnare = radioSnare;
    this.radioSounds = radioSounds;
    this.sectionMeter = sectionMeter;
    this.sectionSound = sectionSound;
    this.simpleSwitch = simpleSwitch;
    this.soundHeader = soundHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsRhythmBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root stays detached, without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsRhythmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; the addView below does, and it needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings_rhythm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsRhythmBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.divider0;
      View divider0 = ViewBindings.findChildViewById(rootView, id);
      if (divider0 == null) {
        break missingId;
      }

      // Cast only after divider0 is found: a root that is not a ConstraintLayout but has divider0
      // fails here with ClassCastException, while one lacking divider0 fails earlier with the
      // missing-view exception.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.meterHeader;
      TextView meterHeader = ViewBindings.findChildViewById(rootView, id);
      if (meterHeader == null) {
        break missingId;
      }

      id = R.id.radioClap;
      RadioButton radioClap = ViewBindings.findChildViewById(rootView, id);
      if (radioClap == null) {
        break missingId;
      }

      id = R.id.radioRim;
      RadioButton radioRim = ViewBindings.findChildViewById(rootView, id);
      if (radioRim == null) {
        break missingId;
      }

      id = R.id.radioSnare;
      RadioButton radioSnare = ViewBindings.findChildViewById(rootView, id);
      if (radioSnare == null) {
        break missingId;
      }

      id = R.id.radioSounds;
      RadioGroup radioSounds = ViewBindings.findChildViewById(rootView, id);
      if (radioSounds == null) {
        break missingId;
      }

      id = R.id.sectionMeter;
      LinearLayout sectionMeter = ViewBindings.findChildViewById(rootView, id);
      if (sectionMeter == null) {
        break missingId;
      }

      id = R.id.sectionSound;
      LinearLayout sectionSound = ViewBindings.findChildViewById(rootView, id);
      if (sectionSound == null) {
        break missingId;
      }

      id = R.id.simpleSwitch;
      Switch simpleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (simpleSwitch == null) {
        break missingId;
      }

      id = R.id.soundHeader;
      TextView soundHeader = ViewBindings.findChildViewById(rootView, id);
      if (soundHeader == null) {
        break missingId;
      }

      return new FragmentSettingsRhythmBinding((ConstraintLayout) rootView, divider0, main,
          meterHeader, radioClap, radioRim, radioSnare, radioSounds, sectionMeter, sectionSound,
          simpleSwitch, soundHeader);
    }
    // Reached only from a break; with radioRim absent, for example, id is R.id.radioRim and the
    // message ends with a name such as com.valvanor.tuner:id/radioRim.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
