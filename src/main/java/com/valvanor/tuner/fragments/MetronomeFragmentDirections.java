/*
 * Supplies the four navigation actions the metronome screen can trigger. Rhythm settings and BPM
 * selection are NavigateTo classes that each keep one argument in a private map and write it, or
 * its default, into the Bundle the NavController reads. The time signature and playback speed
 * dialogs carry no arguments and are plain ActionOnlyNavDirections wrapping their action id. Each
 * factory call returns a new object, so setters on one action never affect another.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.valvanor.tuner.R;

import java.util.HashMap;

public class MetronomeFragmentDirections {
  private MetronomeFragmentDirections() {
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
  public static NavDirections showTimeSignatureDialog() {
    // No arguments are attached, so the dialog destination receives an empty argument Bundle.
    return new ActionOnlyNavDirections(R.id.show_time_signature_dialog);
  }

  @NonNull
  public static NavDirections showPlaybackSpeedDialog() {
    return new ActionOnlyNavDirections(R.id.show_playback_speed_dialog);
  }

  @SuppressWarnings("unchecked")
  public static class NavigateToRhythmSettings implements NavDirections {
    /**
     * Contains from_drawer only after setFromDrawer() is called; getFromDrawer(), getArguments(),
     * equals and hashCode all consult this map.
     */
    private final HashMap arguments = new HashMap();

    private NavigateToRhythmSettings() {
    }

    @NonNull
    public NavigateToRhythmSettings setFromDrawer(boolean fromDrawer) {
      arguments.put("from_drawer", fromDrawer);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // The Bundle always holds from_drawer, false when it was never set.
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("from_drawer")) {
        boolean fromDrawer = (boolean) arguments.get("from_drawer");
        __outArguments.putBoolean("from_drawer", fromDrawer);
      } else {
        __outArguments.putBoolean("from_drawer", false);
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      return R.id.navigate_to_rhythm_settings;
    }

    @SuppressWarnings("unchecked")
    public boolean getFromDrawer() {
      // Returns the default of false when setFromDrawer() has not been called.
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
      // Presence is compared separately, so an explicit setFromDrawer(false) is unequal to the
      // unset default although both read false.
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
      // The flag is folded in as 1 or 0 before the action id; for fromDrawer true this gives
      // (31*1+1)*31+actionId = 992+actionId.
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
  }

  @SuppressWarnings("unchecked")
  public static class NavigateToSelectBpm implements NavDirections {
    private final HashMap arguments = new HashMap();

    private NavigateToSelectBpm() {
    }

    @NonNull
    public NavigateToSelectBpm setBpm(int bpm) {
      // Stored as a boxed Integer; any int is accepted, negatives included, with no range check.
      arguments.put("bpm", bpm);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("bpm")) {
        // The unboxing cast matches the Integer stored by setBpm(), the only writer of this key.
        int bpm = (int) arguments.get("bpm");
        __outArguments.putInt("bpm", bpm);
      } else {
        // An unset bpm is sent as 0 rather than omitted, so the destination always finds the key.
        __outArguments.putInt("bpm", 0);
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      return R.id.navigate_to_select_bpm;
    }

    @SuppressWarnings("unchecked")
    public int getBpm() {
      // Returns 0, the value sent when unset, when setBpm() has not been called.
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
      // bpm enters the hash directly; e.g. bpm 120 gives (31*1+120)*31+actionId = 4681+actionId.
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
  }
}
