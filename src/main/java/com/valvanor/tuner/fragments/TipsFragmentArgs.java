/*
 * Carries the int tips navigation argument between a Bundle and a typed getter. fromBundle puts a
 * value into the private map on every path, so getTips can unbox it without a null check. toBundle
 * writes the value back, and equality and hashing go through getTips.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Argument of the tips pager: which tips file to show (a TuneTip ordinal), 0 when absent.
 */
public class TipsFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private TipsFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static TipsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    TipsFragmentArgs __result = new TipsFragmentArgs();
    bundle.setClassLoader(TipsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("tips")) {
      // getInt on a key holding a non-int value also gives 0; for example, a bundle with tips=3
      // gives 3.
      __result.arguments.put("tips", bundle.getInt("tips"));
    } else {
      __result.arguments.put("tips", 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getTips() {
    return (int) arguments.get("tips");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    __result.putInt("tips", getTips());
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
    TipsFragmentArgs that = (TipsFragmentArgs) object;
    return getTips() == that.getTips();
  }

  @Override
  public int hashCode() {
    // Computes 31 * 1 + tips, so a tips value of 3 hashes to 34.
    return 31 + getTips();
  }

  @Override
  public String toString() {
    return "TipsFragmentArgs{"
        + "tips=" + getTips()
        + "}";
  }
}
