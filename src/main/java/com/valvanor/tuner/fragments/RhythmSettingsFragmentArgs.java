/*
 * Carries the boolean from_drawer navigation argument of the rhythm settings screen between a
 * Bundle and a typed getter. fromBundle copies the value into a private map, getFromDrawer reads
 * it back, and toBundle writes it into a fresh Bundle, so a round trip keeps the value.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Argument from_drawer (default false).
 */
public class RhythmSettingsFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private RhythmSettingsFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RhythmSettingsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RhythmSettingsFragmentArgs __result = new RhythmSettingsFragmentArgs();
    // Changes the class loader of the caller's own bundle, not of a copy, before anything is read.
    bundle.setClassLoader(RhythmSettingsFragmentArgs.class.getClassLoader());
    __result.arguments.put("from_drawer", bundle.getBoolean("from_drawer", false));
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getFromDrawer() {
    return (boolean) arguments.get("from_drawer");
  }

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    __result.putBoolean("from_drawer", getFromDrawer());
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
    return getFromDrawer() == ((RhythmSettingsFragmentArgs) object).getFromDrawer();
  }

  @Override
  public int hashCode() {
    // Equals 31 * 1 + the field's hash, so true gives 32 and false gives 31.
    return 31 + (getFromDrawer() ? 1 : 0);
  }

  @Override
  public String toString() {
    return "RhythmSettingsFragmentArgs{fromDrawer=" + getFromDrawer() + "}";
  }
}
