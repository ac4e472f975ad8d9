/*
 * Builds the navigation requests that leave the pro tuner screen. One opens tune settings with two
 * boolean flags; the other opens a record-audio dialog with only an action id. The settings
 * builder stores each flag only when its setter is called. getArguments writes both keys every
 * time, using true for "from_auto" and false for "from_pro" when unset, and the getters share
 * those defaults. Equality needs the same flags set, the same values and the same action.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.valvanor.tuner.R;

import java.util.HashMap;

public class ProTunerFragmentDirections {
  private ProTunerFragmentDirections() {
  }

  @NonNull
  public static NavigateToTuneSettings navigateToTuneSettings() {
    return new NavigateToTuneSettings();
  }

  @NonNull
  public static NavDirections showRecordAudioDialog() {
    return new ActionOnlyNavDirections(R.id.show_record_audio_dialog);
  }

  public static class NavigateToTuneSettings implements NavDirections {
    /**
     * Holds at most the two boxed Booleans written by the setters, so the unboxing casts below
     * cannot fail.
     */
    private final HashMap arguments = new HashMap();

    private NavigateToTuneSettings() {
    }

    @NonNull
    public NavigateToTuneSettings setFromAuto(boolean fromAuto) {
      this.arguments.put("from_auto", fromAuto);
      return this;
    }

    @NonNull
    public NavigateToTuneSettings setFromPro(boolean fromPro) {
      this.arguments.put("from_pro", fromPro);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("from_auto")) {
        boolean fromAuto = (boolean) arguments.get("from_auto");
        __result.putBoolean("from_auto", fromAuto);
      } else {
        // Unlike from_pro, an unset from_auto is sent as true, so a caller that means false must
        // call setFromAuto(false).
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

    /**
     * An unset key gives the default that getArguments writes: true for from_auto, false for
     * from_pro.
     */
    @SuppressWarnings("unchecked")
    public boolean getFromAuto() {
      return arguments.containsKey("from_auto") ? (boolean) arguments.get("from_auto") : true;
    }

    @SuppressWarnings("unchecked")
    public boolean getFromPro() {
      return arguments.containsKey("from_pro") ? (boolean) arguments.get("from_pro") : false;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      NavigateToTuneSettings that = (NavigateToTuneSettings) object;
      // Each flag's presence is checked before its value, so setFromAuto(true) and an unset
      // from_auto compare unequal, although both send true.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // For fromAuto true and fromPro false: 31 + 1 = 32, then 32 * 31 + 0 = 992, then 992 * 31 +
      // actionId = 30752 + actionId.
      result = 31 * result + (getFromAuto() ? 1 : 0);
      result = 31 * result + (getFromPro() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavigateToTuneSettings(actionId=" + getActionId() + "){"
          + "fromAuto=" + getFromAuto()
          + ", fromPro=" + getFromPro()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.navigate_to_tune_settings;
    }
  }
}
