/*
 * Reads the custom tuning screen's arguments from a Bundle into a private map, once, in
 * fromBundle, and exposes them through typed getters. Missing instrument, from_pro and is_edit
 * values take defaults, so their getters never unbox a null. The three tuning fields are stored as
 * whatever the bundle holds, which is null when a key is absent.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.valvanor.tuner.mvp.model.NewString;

import java.util.HashMap;

/**
 * Arguments instrument (default 0), from_pro and is_edit (default false), and the nullable
 * tuning_id, tuning_name and tuning_strings of the tuning being edited.
 */
public class CustomTuningFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private CustomTuningFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CustomTuningFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CustomTuningFragmentArgs __result = new CustomTuningFragmentArgs();
    // Sets the class loader so the parcelable NewString items can be rebuilt when the array is
    // read below.
    bundle.setClassLoader(CustomTuningFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("instrument")) {
      int instrument;
      instrument = bundle.getInt("instrument");
      __result.arguments.put("instrument", instrument);
    } else {
      __result.arguments.put("instrument", 0);
    }
    if (bundle.containsKey("from_pro")) {
      boolean fromPro;
      fromPro = bundle.getBoolean("from_pro");
      __result.arguments.put("from_pro", fromPro);
    } else {
      __result.arguments.put("from_pro", false);
    }
    if (bundle.containsKey("is_edit")) {
      boolean isEdit;
      isEdit = bundle.getBoolean("is_edit");
      __result.arguments.put("is_edit", isEdit);
    } else {
      __result.arguments.put("is_edit", false);
    }
    // Stored even when absent, so getTuningId and getTuningName return null rather than a default.
    __result.arguments.put("tuning_id", bundle.getString("tuning_id"));
    __result.arguments.put("tuning_name", bundle.getString("tuning_name"));
    NewString[] tuningStrings = null;
    // The bundle returns a Parcelable[], which cannot be cast to NewString[]; copying into a new
    // typed array gives the getter the right array type. Every element must be a NewString, or
    // arraycopy throws ArrayStoreException. Example: a bundle with six strings yields a
    // NewString[6].
    Parcelable[] __array = bundle.getParcelableArray("tuning_strings");
    if (__array != null) {
      tuningStrings = new NewString[__array.length];
      System.arraycopy(__array, 0, tuningStrings, 0, __array.length);
    }
    __result.arguments.put("tuning_strings", tuningStrings);
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getInstrument() {
    return (int) arguments.get("instrument");
  }

  @SuppressWarnings("unchecked")
  public boolean getFromPro() {
    return (boolean) arguments.get("from_pro");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsEdit() {
    return (boolean) arguments.get("is_edit");
  }

  @SuppressWarnings("unchecked")
  public String getTuningId() {
    return (String) arguments.get("tuning_id");
  }

  @SuppressWarnings("unchecked")
  public String getTuningName() {
    return (String) arguments.get("tuning_name");
  }

  @SuppressWarnings("unchecked")
  public NewString[] getTuningStrings() {
    return (NewString[]) arguments.get("tuning_strings");
  }
}
