/*
 * Builds the one navigation request from the scale-finding screen to its settings, passing a
 * "from_drawer" flag. setFromDrawer records the flag in a private map. getArguments always puts
 * the key into the outgoing Bundle, using the stored flag or false, and getFromDrawer reads with
 * that same fallback.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.valvanor.tuner.R;

import java.util.HashMap;

public class FindScaleFragmentDirections {
  private FindScaleFragmentDirections() {
  }

  @NonNull
  public static NavigateToScalesSettings navigateToScalesSettings() {
    return new NavigateToScalesSettings();
  }

  public static class NavigateToScalesSettings implements NavDirections {
    /**
     * setFromDrawer is the only writer, so the map holds nothing but a boxed Boolean under
     * "from_drawer".
     */
    private final HashMap arguments = new HashMap();

    private NavigateToScalesSettings() {
    }

    @NonNull
    public NavigateToScalesSettings setFromDrawer(boolean fromDrawer) {
      this.arguments.put("from_drawer", fromDrawer);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("from_drawer")) {
        boolean fromDrawer = (boolean) arguments.get("from_drawer");
        __result.putBoolean("from_drawer", fromDrawer);
      } else {
        // Writing false here means the receiver never has to handle a missing key.
        __result.putBoolean("from_drawer", false);
      }
      return __result;
    }

    /**
     * Returns the default of false when setFromDrawer has not been called.
     */
    @SuppressWarnings("unchecked")
    public boolean getFromDrawer() {
      return arguments.containsKey("from_drawer") ? (boolean) arguments.get("from_drawer") : false;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      NavigateToScalesSettings that = (NavigateToScalesSettings) object;
      // Equality needs the flag to have been set on both requests or on neither, and then the same
      // value. Explicit false and unset are therefore different requests.
      if (arguments.containsKey("from_drawer") != that.arguments.containsKey("from_drawer")) {
        return false;
      }
      if (getFromDrawer() != that.getFromDrawer()) {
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
      // For fromDrawer true: 31 + 1 = 32, then 32 * 31 + actionId = 992 + actionId.
      result = 31 * result + (getFromDrawer() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavigateToScalesSettings(actionId=" + getActionId() + "){"
          + "fromDrawer=" + getFromDrawer()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.navigate_to_scales_settings;
    }
  }
}
