/*
 * Binds the fragment_custom_tuning layout, whose root is a ConstraintLayout. Its views are a name
 * field, four instrument radio buttons and their radio group, a sharp switch, six
 * CustomSpinnerView fields named first to sixth, four headers, a strings layout and three
 * dividers. inflate builds the view tree without attaching it, adds it to the parent only on
 * request, and hands it to bind. bind finds each of the twenty-one views by id and fails on the
 * first absent one with that id's resource name. Otherwise it returns an object whose fields point
 * at those views.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.valvanor.tuner.customui.CustomSpinnerView;
import com.valvanor.tuner.view.SwitchView;

public final class FragmentCustomTuningBinding implements ViewBinding {
  /**
   * This is the view given to bind, kept as a ConstraintLayout so getRoot can return that type
   * without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  /**
   * The six spinners are declared and looked up in alphabetical field order (fifth, first, fourth,
   * second, sixth, third), not numeric order. Their position in bind therefore says nothing about
   * their order on screen.
   */
  @NonNull
  public final CustomSpinnerView fifth;

  @NonNull
  public final CustomSpinnerView first;

  @NonNull
  public final TextView flatsHeader;

  @NonNull
  public final CustomSpinnerView fourth;

  @NonNull
  public final TextView instrumentHeader;

  @NonNull
  public final TextView nameHeader;

  @NonNull
  public final RadioButton radioAcoustic;

  @NonNull
  public final RadioButton radioBass;

  @NonNull
  public final RadioButton radioElectric;

  /**
   * The group and its four buttons are each resolved by their own id. bind does not check whether
   * the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup radioGroupInstruments;

  @NonNull
  public final RadioButton radioUkulele;

  @NonNull
  public final CustomSpinnerView second;

  @NonNull
  public final SwitchView sharpSwitch;

  @NonNull
  public final CustomSpinnerView sixth;

  @NonNull
  public final TextView stringsHeader;

  @NonNull
  public final LinearLayout stringsLayout;

  @NonNull
  public final CustomSpinnerView third;

  @NonNull
  public final EditText tuningName;

  private FragmentCustomTuningBinding(@NonNull ConstraintLayout rootView, @NonNull View divider1,
      @NonNull View divider2, @NonNull View divider3, @NonNull CustomSpinnerView fifth,
      @NonNull CustomSpinnerView first, @NonNull TextView flatsHeader,
      @NonNull CustomSpinnerView fourth, @NonNull TextView instrumentHeader,
      @NonNull TextView nameHeader, @NonNull RadioButton radioAcoustic,
      @NonNull RadioButton radioBass, @NonNull RadioButton radioElectric,
      @NonNull RadioGroup radioGroupInstruments, @NonNull RadioButton radioUkulele,
      @NonNull CustomSpinnerView second, @NonNull SwitchView sharpSwitch,
      @NonNull CustomSpinnerView sixth, @NonNull TextView stringsHeader,
      @NonNull LinearLayout stringsLayout, @NonNull CustomSpinnerView third,
      @NonNull EditText tuningName) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.fifth = fifth;
    this.first = first;
    this.flatsHeader = flatsHeader;
    this.fourth = fourth;
    this.instrumentHeader = instrumentHeader;
    this.nameHeader = nameHeader;
    this.radioAcoustic = radioAcoustic;
    this.radioBass = radioBass;
    this.radioElectric = radioElectric;
    this.radioGroupInstruments = radioGroupInstruments;
    this.radioUkulele = radioUkulele;
    this.second = second;
    this.sharpSwitch = sharpSwitch;
    this.sixth = sixth;
    this.stringsHeader = stringsHeader;
    this.stringsLayout = stringsLayout;
    this.third = third;
    this.tuningName = tuningName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomTuningBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the returned root has no parent and no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomTuningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only shapes the layout params; the explicit addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.fragment_custom_tuning, parent, false);
    // Passing attachToParent as true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomTuningBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break out of the block carries the failing id
    // to the code that builds the message.
    missingId: {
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

      id = R.id.fifth;
      CustomSpinnerView fifth = ViewBindings.findChildViewById(rootView, id);
      if (fifth == null) {
        break missingId;
      }

      id = R.id.first;
      CustomSpinnerView first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = R.id.flatsHeader;
      TextView flatsHeader = ViewBindings.findChildViewById(rootView, id);
      if (flatsHeader == null) {
        break missingId;
      }

      id = R.id.fourth;
      CustomSpinnerView fourth = ViewBindings.findChildViewById(rootView, id);
      if (fourth == null) {
        break missingId;
      }

      id = R.id.instrumentHeader;
      TextView instrumentHeader = ViewBindings.findChildViewById(rootView, id);
      if (instrumentHeader == null) {
        break missingId;
      }

      id = R.id.nameHeader;
      TextView nameHeader = ViewBindings.findChildViewById(rootView, id);
      if (nameHeader == null) {
        break missingId;
      }

      // Layout ids such as radio_acoustic use underscores while the fields use camel case.
      // Renaming an id in the layout means changing its R.id reference here.
      id = R.id.radio_acoustic;
      RadioButton radioAcoustic = ViewBindings.findChildViewById(rootView, id);
      if (radioAcoustic == null) {
        break missingId;
      }

      id = R.id.radio_bass;
      RadioButton radioBass = ViewBindings.findChildViewById(rootView, id);
      if (radioBass == null) {
        break missingId;
      }

      id = R.id.radio_electric;
      RadioButton radioElectric = ViewBindings.findChildViewById(rootView, id);
      if (radioElectric == null) {
        break missingId;
      }

      id = R.id.radio_group_instruments;
      RadioGroup radioGroupInstruments = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupInstruments == null) {
        break missingId;
      }

      id = R.id.radio_ukulele;
      RadioButton radioUkulele = ViewBindings.findChildViewById(rootView, id);
      if (radioUkulele == null) {
        break missingId;
      }

      id = R.id.second;
      CustomSpinnerView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.sharp_switch;
      SwitchView sharpSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sharpSwitch == null) {
        break missingId;
      }

      id = R.id.sixth;
      CustomSpinnerView sixth = ViewBindings.findChildViewById(rootView, id);
      if (sixth == null) {
        break missingId;
      }

      id = R.id.stringsHeader;
      TextView stringsHeader = ViewBindings.findChildViewById(rootView, id);
      if (stringsHeader == null) {
        break missingId;
      }

      id = R.id.stringsLayout;
      LinearLayout stringsLayout = ViewBindings.findChildViewById(rootView, id);
      if (stringsLayout == null) {
        break missingId;
      }

      id = R.id.third;
      CustomSpinnerView third = ViewBindings.findChildViewById(rootView, id);
      if (third == null) {
        break missingId;
      }

      id = R.id.tuning_name;
      EditText tuningName = ViewBindings.findChildViewById(rootView, id);
      if (tuningName == null) {
        break missingId;
      }

      // The root is cast only after all twenty-one lookups pass, so a missing view is reported
      // before any ClassCastException from a root of the wrong type.
      return new FragmentCustomTuningBinding((ConstraintLayout) rootView, divider1, divider2,
          divider3, fifth, first, flatsHeader, fourth, instrumentHeader, nameHeader, radioAcoustic,
          radioBass, radioElectric, radioGroupInstruments, radioUkulele, second, sharpSwitch, sixth,
          stringsHeader, stringsLayout, third, tuningName);
    }
    // Example: if sharp_switch is absent and the fifteen views checked before it exist, id still
    // holds R.id.sharp_switch, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
