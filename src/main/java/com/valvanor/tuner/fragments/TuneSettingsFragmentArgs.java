/*
 * Holds this screen's two boolean navigation arguments, from_auto and from_pro, in a map keyed by
 * name. It reads them from a Bundle or a SavedStateHandle and writes them back to either one. On
 * every read or write, a missing key becomes from_auto = true or from_pro = false. Equality and
 * hashing depend only on these two values. The nested Builder creates instances from an empty map
 * or from a copy of existing arguments.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TuneSettingsFragmentArgs implements NavArgs {
  /**
   * Maps each argument name to its boxed Boolean value; the getters unbox it with a cast.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unused")
  private TuneSettingsFragmentArgs() {
  }

  private TuneSettingsFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later Builder calls do not change the built instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static TuneSettingsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    TuneSettingsFragmentArgs __result = new TuneSettingsFragmentArgs();
    // The class loader is set on the bundle before any value is read from it.
    bundle.setClassLoader(TuneSettingsFragmentArgs.class.getClassLoader());
    // An argument that is present keeps its stored value; an absent one gets its default of true
    // for from_auto or false for from_pro.
    if (bundle.containsKey("from_auto")) {
      boolean fromAuto;
      fromAuto = bundle.getBoolean("from_auto");
      __result.arguments.put("from_auto", fromAuto);
    } else {
      __result.arguments.put("from_auto", true);
    }
    if (bundle.containsKey("from_pro")) {
      boolean fromPro;
      fromPro = bundle.getBoolean("from_pro");
      __result.arguments.put("from_pro", fromPro);
    } else {
      __result.arguments.put("from_pro", false);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static TuneSettingsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    TuneSettingsFragmentArgs __result = new TuneSettingsFragmentArgs();
    if (savedStateHandle.contains("from_auto")) {
      boolean fromAuto;
      // noinspection ConstantConditions
      fromAuto = savedStateHandle.get("from_auto");
      __result.arguments.put("from_auto", fromAuto);
    } else {
      __result.arguments.put("from_auto", true);
    }
    if (savedStateHandle.contains("from_pro")) {
      boolean fromPro;
      // noinspection ConstantConditions
      fromPro = savedStateHandle.get("from_pro");
      __result.arguments.put("from_pro", fromPro);
    } else {
      __result.arguments.put("from_pro", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getFromAuto() {
    return (boolean) arguments.get("from_auto");
  }

  @SuppressWarnings("unchecked")
  public boolean getFromPro() {
    return (boolean) arguments.get("from_pro");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Both keys are always written, and any entry missing from the map gets the same default that
    // fromBundle uses.
    if (arguments.containsKey("from_auto")) {
      boolean fromAuto = (boolean) arguments.get("from_auto");
      __result.putBoolean("from_auto", fromAuto);
    } else {
      __result.putBoolean("from_auto", true);
    }
    if (arguments.containsKey("from_pro")) {
      boolean fromPro = (boolean) arguments.get("from_pro");
      __result.putBoolean("from_pro", fromPro);
    } else {
      __result.putBoolean("from_pro", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("from_auto")) {
      boolean fromAuto = (boolean) arguments.get("from_auto");
      __result.set("from_auto", fromAuto);
    } else {
      __result.set("from_auto", true);
    }
    if (arguments.containsKey("from_pro")) {
      boolean fromPro = (boolean) arguments.get("from_pro");
      __result.set("from_pro", fromPro);
    } else {
      __result.set("from_pro", false);
    }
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
    TuneSettingsFragmentArgs that = (TuneSettingsFragmentArgs) object;
    // Two instances are equal only when each key is present in both or missing from both and the
    // unboxed values match.
    if (arguments.containsKey("from_auto") != that.arguments.containsKey("from_auto")) {
      return false;
    }
    if (getFromAuto() != that.getFromAuto()) {
      return false;
    }
    if (arguments.containsKey("from_pro") != that.arguments.containsKey("from_pro")) {
      return false;
    }
    if (getFromPro() != that.getFromPro()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Follows the 31-multiplier pattern over both flags; for example, fromAuto true and fromPro
    // false gives 31 * (31 * 1 + 1) + 0 = 992.
    result = 31 * result + (getFromAuto() ? 1 : 0);
    result = 31 * result + (getFromPro() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TuneSettingsFragmentArgs{"
        + "fromAuto=" + getFromAuto()
        + ", fromPro=" + getFromPro()
        + "}";
  }

  public static final class Builder {
    /**
     * Starts empty unless created from existing args; build() passes this map to the copying
     * constructor.
     */
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    /**
     * Copies every entry of the given instance, so the new builder can change values without
     * affecting it.
     */
    public Builder(@NonNull TuneSettingsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public TuneSettingsFragmentArgs build() {
      TuneSettingsFragmentArgs result = new TuneSettingsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setFromAuto(boolean fromAuto) {
      this.arguments.put("from_auto", fromAuto);
      return this;
    }

    @NonNull
    public Builder setFromPro(boolean fromPro) {
      this.arguments.put("from_pro", fromPro);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getFromAuto() {
      return (boolean) arguments.get("from_auto");
    }

    @SuppressWarnings("unchecked")
    public boolean getFromPro() {
      return (boolean) arguments.get("from_pro");
    }
  }
}
