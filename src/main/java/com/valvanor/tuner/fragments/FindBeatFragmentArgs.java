/*
 * Reads three optional string arguments for the find-a-beat screen from a Bundle and writes them
 * back. fromBundle stores all three keys whether or not the Bundle has them, a missing one as
 * null. Because every instance therefore holds the same keys, equals and hashCode use the map as a
 * whole.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Optional preset of a top beat: category, sub_category and bpm, as strings, each null when absent.
 */
public class FindBeatFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private FindBeatFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FindBeatFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FindBeatFragmentArgs __result = new FindBeatFragmentArgs();
    bundle.setClassLoader(FindBeatFragmentArgs.class.getClassLoader());
    // getString yields null for a missing key, so no default or null check is needed here.
    __result.arguments.put("category", bundle.getString("category"));
    __result.arguments.put("sub_category", bundle.getString("sub_category"));
    __result.arguments.put("bpm", bundle.getString("bpm"));
    return __result;
  }

  @Nullable
  public String getCategory() {
    return (String) arguments.get("category");
  }

  @Nullable
  public String getSubCategory() {
    return (String) arguments.get("sub_category");
  }

  @Nullable
  public String getBpm() {
    return (String) arguments.get("bpm");
  }

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    __result.putString("category", getCategory());
    __result.putString("sub_category", getSubCategory());
    // Null values are written as well, so the Bundle always carries all three keys.
    __result.putString("bpm", getBpm());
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
    // HashMap equality allows null values, so two instances with the same absent fields compare
    // equal.
    return arguments.equals(((FindBeatFragmentArgs) object).arguments);
  }

  @Override
  public int hashCode() {
    return arguments.hashCode();
  }

  @Override
  public String toString() {
    return "FindBeatFragmentArgs{"
        + "category=" + getCategory()
        + ", subCategory=" + getSubCategory()
        + ", bpm=" + getBpm()
        + "}";
  }
}
