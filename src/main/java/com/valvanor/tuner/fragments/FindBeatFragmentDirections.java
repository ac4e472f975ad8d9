/*
 * Builds the navigation requests that leave the beat-finding screen: two carry one argument each,
 * and two are bare action ids that open dialogs. Each builder class stores only the values its
 * setter was given, in a private map. getArguments turns that map into the Bundle the navigation
 * library hands to the destination, writing a default for any key never set. The getters use the
 * same defaults, so a caller reads exactly what will be sent.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.valvanor.tuner.R;

import java.util.HashMap;

public class FindBeatFragmentDirections {
  private FindBeatFragmentDirections() {
  }

  @NonNull
  public static NavigateToRhythmSettings navigateToRhythmSettings() {
    return new NavigateToRhythmSettings();
  }

  @NonNull
  public static NavigateToSelectBpm navigateToSelectBpm() {
    return new NavigateToSelectBpm();
  }

  @NonNull
  public static NavDirections showPlaybackSpeedDialog() {
    // ActionOnlyNavDirections carries only the action id and an empty arguments Bundle, so these
    // dialogs receive no values.
    return new ActionOnlyNavDirections(R.id.show_playback_speed_dialog);
  }

  @NonNull
  public static NavDirections showClickTrackDialog() {
    return new ActionOnlyNavDirections(R.id.show_click_track_dialog);
  }

  public static class NavigateToRhythmSettings implements NavDirections {
    /**
     * Raw map written only by setFromDrawer, so its one possible key holds a boxed Boolean and the
     * cast in getArguments cannot fail.
     */
    private final HashMap arguments = new HashMap();

    private NavigateToRhythmSettings() {
    }

    @NonNull
    public NavigateToRhythmSettings setFromDrawer(boolean fromDrawer) {
      // The flag is autoboxed, and a second call overwrites the first. Returning this lets the
      // setter chain onto navigateToRhythmSettings().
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
        // An unset flag is still written, so the destination always finds "from_drawer" in its
        // Bundle.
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
      NavigateToRhythmSettings that = (NavigateToRhythmSettings) object;
      // Presence is compared before value, so a request left unset and one set to false are
      // unequal, even though both send false.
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
      // Presence is not hashed, so the two unequal requests above share a hash, which the hashCode
      // contract allows. For fromDrawer true: 31 * 1 + 1 = 32, then 32 * 31 + actionId = 992 +
      // actionId, wrapping silently on int overflow.
      result = 31 * result + (getFromDrawer() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavigateToRhythmSettings(actionId=" + getActionId() + "){"
          + "fromDrawer=" + getFromDrawer()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.navigate_to_rhythm_settings;
    }
  }

  public static class NavigateToSelectBpm implements NavDirections {
    private final HashMap arguments = new HashMap();

    private NavigateToSelectBpm() {
    }

    @NonNull
    public NavigateToSelectBpm setBpm(int bpm) {
      this.arguments.put("bpm", bpm);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("bpm")) {
        int bpm = (int) arguments.get("bpm");
        __result.putInt("bpm", bpm);
      } else {
        // With no bpm set, the destination still receives 0 under "bpm".
        __result.putInt("bpm", 0);
      }
      return __result;
    }

    /**
     * Returns 0, the value sent when unset, when setBpm has not been called.
     */
    @SuppressWarnings("unchecked")
    public int getBpm() {
      return arguments.containsKey("bpm") ? (int) arguments.get("bpm") : 0;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      NavigateToSelectBpm that = (NavigateToSelectBpm) object;
      // An unset bpm and an explicit setBpm(0) compare unequal here, although their Bundles match.
      if (arguments.containsKey("bpm") != that.arguments.containsKey("bpm")) {
        return false;
      }
      if (getBpm() != that.getBpm()) {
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
      // For bpm 120: 31 + 120 = 151, then 151 * 31 + actionId = 4681 + actionId.
      result = 31 * result + getBpm();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavigateToSelectBpm(actionId=" + getActionId() + "){"
          + "bpm=" + getBpm()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.navigate_to_select_bpm;
    }
  }
}
