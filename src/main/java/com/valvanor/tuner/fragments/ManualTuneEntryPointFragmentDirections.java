/*
 * Builds the navigation action that opens tune settings from the manual tuning entry screen,
 * carrying two boolean flags. A caller gets a NavigateToTuneSettings from the static factory, may
 * chain the setters, and passes it to a NavController, which reads getActionId() and
 * getArguments(). Flags left unset are still written into the Bundle with defaults: from_auto true
 * and from_pro false.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.valvanor.tuner.R;

import java.util.HashMap;

public class ManualTuneEntryPointFragmentDirections {
  /**
   * Private, so the class is only a holder for the static factory.
   */
  private ManualTuneEntryPointFragmentDirections() {
  }

  @NonNull
  public static NavigateToTuneSettings navigateToTuneSettings() {
    return new NavigateToTuneSettings();
  }

  @SuppressWarnings("unchecked")
  public static class NavigateToTuneSettings implements NavDirections {
    /**
     * Holds only the flags that were explicitly set; a missing key is what makes the getters and
     * getArguments() fall back to their defaults.
     */
    private final HashMap arguments = new HashMap();

    private NavigateToTuneSettings() {
    }

    @NonNull
    public NavigateToTuneSettings setFromAuto(boolean fromAuto) {
      // Stores the boolean boxed and returns this so calls chain, e.g.
      // navigateToTuneSettings().setFromAuto(false).setFromPro(true).
      arguments.put("from_auto", fromAuto);
      return this;
    }

    @NonNull
    public NavigateToTuneSettings setFromPro(boolean fromPro) {
      arguments.put("from_pro", fromPro);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Each call builds a new Bundle that always contains both keys, so the destination never
      // finds a flag missing.
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("from_auto")) {
        boolean fromAuto = (boolean) arguments.get("from_auto");
        __outArguments.putBoolean("from_auto", fromAuto);
      } else {
        __outArguments.putBoolean("from_auto", true);
      }
      if (arguments.containsKey("from_pro")) {
        boolean fromPro = (boolean) arguments.get("from_pro");
        __outArguments.putBoolean("from_pro", fromPro);
      } else {
        __outArguments.putBoolean("from_pro", false);
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      return R.id.navigate_to_tune_settings;
    }

    @SuppressWarnings("unchecked")
    public boolean getFromAuto() {
      // When unset, returns the same default (true) that getArguments() writes.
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
      // Presence is compared as well as value, so an action with from_auto explicitly set to true
      // is not equal to a fresh one, even though both report true and share a hash code.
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
      // Hashes the effective values, defaults included; with both defaults the steps are 31*1+1 =
      // 32, then 31*32+0 = 992, then 31*992+actionId = 30752+actionId.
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
  }
}
