/*
 * Binds the views of the fragment_settings_tune layout to typed fields, including a nested binding
 * for an included reference-pitch section. The inflate overloads inflate the layout and pass its
 * root to bind. bind looks up each required child by id, wraps the reference-pitch view in its own
 * LayoutReferencePitchBinding, and hands everything to the private constructor. Lookups run in a
 * fixed order, and the first missing id ends the process with an exception that names it.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;
import com.valvanor.tuner.view.SwitchView;

public final class FragmentSettingsTuneBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView instrumentHeader;

  @NonNull
  public final SwitchView layoutChromatic;

  @NonNull
  public final SwitchView layoutLoop;

  /**
   * Holds a binding object rather than a view, so callers reach the included section's children
   * through it. It is built from the view found under R.id.layout_reference_pitch.
   */
  @NonNull
  public final LayoutReferencePitchBinding layoutReferencePitch;

  @NonNull
  public final SwitchView layoutSuccessSound;

  /**
   * Set to the root itself by bind, so it is the same object that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final RadioButton radioAcoustic;

  @NonNull
  public final RadioButton radioBass;

  @NonNull
  public final RadioButton radioElectric;

  @NonNull
  public final RadioGroup radioGroupInstruments;

  @NonNull
  public final RadioButton radioUkulele;

  @NonNull
  public final TextView referencePitchHeader;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView tuningList;

  private FragmentSettingsTuneBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView instrumentHeader, @NonNull SwitchView layoutChromatic,
      @NonNull SwitchView layoutLoop,
      @NonNull LayoutReferencePitchBinding layoutReferencePitch,
      @NonNull SwitchView layoutSuccessSound, @NonNull CoordinatorLayout mainContent,
      @NonNull RadioButton radioAcoustic, @NonNull RadioButton radioBass,
      @NonNull RadioButton radioElectric, @NonNull RadioGroup radioGroupInstruments,
      @NonNull RadioButton radioUkulele, @NonNull TextView referencePitchHeader,
      @NonNull NestedScrollView scrollView, @NonNull RecyclerView tuningList) {
    this.rootView = rootView;
    this.instrumentHeader = instrumentHeader;
    this.layoutChromatic = layoutChromatic;
    this.layoutLoop = layoutLoop;
    this.layoutReferencePitch = layoutReferencePitch;
    this.layoutSuccessSound = layoutSuccessSound;
    this.mainContent = mainContent;
    this.radioAcoustic = radioAcoustic;
    this.radioBass = radioBass;
    this.radioElectric = radioElectric;
    this.radioGroupInstruments = radioGroupInstruments;
    this.radioUkulele = radioUkulele;
    this.referencePitchHeader = referencePitchHeader;
    this.scrollView = scrollView;
    this.tuningList = tuningList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsTuneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsTuneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the layout root, not parent; attachment happens
    // afterwards. parent must be non-null when attachToParent is true, because addView is then
    // called on it.
    View root = inflater.inflate(R.layout.fragment_settings_tune, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Field names are camelCase, while several ids are snake_case (layout_chromatic, radio_bass,
   * tuning_list). The id used in each lookup is the one that must exist in the layout.
   */
  @NonNull
  public static FragmentSettingsTuneBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.instrumentHeader;
      TextView instrumentHeader = ViewBindings.findChildViewById(rootView, id);
      if (instrumentHeader == null) {
        break missingId;
      }

      id = R.id.layout_chromatic;
      SwitchView layoutChromatic = ViewBindings.findChildViewById(rootView, id);
      if (layoutChromatic == null) {
        break missingId;
      }

      id = R.id.layout_loop;
      SwitchView layoutLoop = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoop == null) {
        break missingId;
      }

      id = R.id.layout_reference_pitch;
      // Looked up as a plain View because only its presence is checked here; the typed children
      // inside it are found by the nested bind call below.
      View layoutReferencePitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutReferencePitch == null) {
        break missingId;
      }
      // Runs only after the included view was found. Any exception thrown while binding its
      // children propagates out of this bind before layout_success_sound is checked.
      LayoutReferencePitchBinding binding_layoutReferencePitch = LayoutReferencePitchBinding.bind(layoutReferencePitch);

      id = R.id.layout_success_sound;
      SwitchView layoutSuccessSound = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuccessSound == null) {
        break missingId;
      }

      // No lookup: the root is cast to CoordinatorLayout here, and a root of another type fails
      // with a ClassCastException once the earlier lookups have passed.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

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

      id = R.id.referencePitchHeader;
      TextView referencePitchHeader = ViewBindings.findChildViewById(rootView, id);
      if (referencePitchHeader == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tuning_list;
      RecyclerView tuningList = ViewBindings.findChildViewById(rootView, id);
      if (tuningList == null) {
        break missingId;
      }

      return new FragmentSettingsTuneBinding((CoordinatorLayout) rootView, instrumentHeader,
          layoutChromatic, layoutLoop, binding_layoutReferencePitch, layoutSuccessSound,
          mainContent, radioAcoustic, radioBass, radioElectric, radioGroupInstruments, radioUkulele,
          referencePitchHeader, scrollView, tuningList);
    }
    // id still holds the last id tried, which is the one that was not found; getResourceName
    // renders it as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
