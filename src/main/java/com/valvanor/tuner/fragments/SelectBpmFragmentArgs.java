/*
 * Carries the int bpm navigation argument between a Bundle and a typed getter. fromBundle stores
 * the value in a private map, getBpm unboxes it, and toBundle writes it back. Equality, hash and
 * string form all read getBpm.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Argument bpm (default 0).
 */
public class SelectBpmFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private SelectBpmFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SelectBpmFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SelectBpmFragmentArgs __result = new SelectBpmFragmentArgs();
    bundle.setClassLoader(SelectBpmFragmentArgs.class.getClassLoader());
    // A missing key, or one holding a non-int value, reads as 0; for example, an empty bundle
    // gives bpm=0.
    __result.arguments.put("bpm", bundle.getInt("bpm", 0));
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getBpm() {
    return (int) arguments.get("bpm");
  }

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    __result.putInt("bpm", getBpm());
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    return getBpm() == ((SelectBpmFragmentArgs) object).getBpm();
  }

  @Override
  public int hashCode() {
    // Computes 31 * 1 + bpm, so a bpm of 120 hashes to 151.
    return 31 + getBpm();
  }

  @Override
  public String toString() {
    return "SelectBpmFragmentArgs{bpm=" + getBpm() + "}";
  }
}
