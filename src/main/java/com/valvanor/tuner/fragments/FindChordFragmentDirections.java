/*
 * Builds the single navigation request from the chord-finding screen to its settings, which
 * carries one "from_drawer" flag. The flag is stored in a private map only when setFromDrawer is
 * called. getArguments copies it into a Bundle, or writes false when it was never set, and
 * getFromDrawer uses the same default.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.valvanor.tuner.R;

import java.util.HashMap;

public class FindChordFragmentDirections {
  private FindChordFragmentDirections() {
  }

  @NonNull
  public static NavigateToChordsSettings navigateToChordsSettings() {
    return new NavigateToChordsSettings();
  }

  public static class NavigateToChordsSettings implements NavDirections {
    /**
     * Only setFromDrawer writes here, so the map holds at most one boxed Boolean and the unboxing
     * casts below are sound.
     */
    private final HashMap arguments = new HashMap();

    private NavigateToChordsSettings() {
    }

    @NonNull
    public NavigateToChordsSettings setFromDrawer(boolean fromDrawer) {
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
        // The key is written even when unset, so the settings screen can always read it.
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
      NavigateToChordsSettings that = (NavigateToChordsSettings) object;
      // An unset flag and an explicit false compare unequal, though both send false. hashCode
      // ignores presence, so these two still share a hash.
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
      // For fromDrawer false: 31 * 1 + 0 = 31, then 31 * 31 + actionId = 961 + actionId.
      result = 31 * result + (getFromDrawer() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavigateToChordsSettings(actionId=" + getActionId() + "){"
          + "fromDrawer=" + getFromDrawer()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.navigate_to_chords_settings;
    }
  }
}
