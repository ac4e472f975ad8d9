/*
 * Builds the two navigation requests that leave the collection detail pager, one for the chord
 * settings and one for the scale settings. Both nested classes keep an optional from_drawer flag
 * in a private map and share the same shape. Each has a chained setter, a getArguments that always
 * sends the flag, and equals, hashCode and toString built on the getters. The flag defaults to
 * false, which ChordsSettingsFragment.setCloseIndicator reads as a cue to replace the up arrow
 * with a close icon.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.valvanor.tuner.R;

import java.util.HashMap;

/**
 * Actions out of the collection detail pager: the chord or the scale settings.
 */
public class EasyChordDetailFragmentDirections {
  private EasyChordDetailFragmentDirections() {
  }

  @NonNull
  public static NavigateToChordsSettings navigateToChordsSettings() {
    // Starts with from_drawer unset, so getArguments sends false unless setFromDrawer is called.
    return new NavigateToChordsSettings();
  }

  @NonNull
  public static NavigateToScalesSettings navigateToScalesSettings() {
    return new NavigateToScalesSettings();
  }

  public static class NavigateToChordsSettings implements NavDirections {
    private final HashMap arguments = new HashMap();

    private NavigateToChordsSettings() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public NavigateToChordsSettings setFromDrawer(boolean fromDrawer) {
      // Stored boxed; getArguments and getFromDrawer unbox it again.
      this.arguments.put("from_drawer", fromDrawer);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The bundle always carries from_drawer, so the destination never has to tell a missing key
      // apart from false.
      if (arguments.containsKey("from_drawer")) {
        boolean fromDrawer = (boolean) arguments.get("from_drawer");
        __result.putBoolean("from_drawer", fromDrawer);
      } else {
        __result.putBoolean("from_drawer", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Each class returns its own action id, and this is how the navigation graph picks the
      // destination.
      return R.id.navigate_to_chords_settings;
    }

    @SuppressWarnings("unchecked")
    public boolean getFromDrawer() {
      // Falls back to false, the same default as getArguments.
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
      // An instance with from_drawer set to false is not equal to one with it unset, even though
      // both send the same bundle.
      if (arguments.containsKey("from_drawer") != that.arguments.containsKey("from_drawer")) {
        return false;
      }
      if (getFromDrawer() != that.getFromDrawer()) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: fromDrawer true gives 31 * 1 + 1 = 32, then 32 * 31 = 992 plus the action id.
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
  }

  /**
   * Handles from_drawer exactly like NavigateToChordsSettings; only the action id returned below
   * differs.
   */
  public static class NavigateToScalesSettings implements NavDirections {
    private final HashMap arguments = new HashMap();

    private NavigateToScalesSettings() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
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
        __result.putBoolean("from_drawer", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // The only value that sets this request apart from the chord settings request.
      return R.id.navigate_to_scales_settings;
    }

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
      // Same key-presence rule as the chord settings request: set-to-false and unset are not
      // equal.
      if (arguments.containsKey("from_drawer") != that.arguments.containsKey("from_drawer")) {
        return false;
      }
      if (getFromDrawer() != that.getFromDrawer()) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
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
  }
}
