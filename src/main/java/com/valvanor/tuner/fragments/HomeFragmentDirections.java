/*
 * Builds the navigation requests that leave the home screen. Three go to the automatic, manual and
 * pro tuner destinations with no arguments, and one goes to tips with an int "tips" argument. The
 * tips builder stores the value only when setTips is called. getArguments writes it into a Bundle,
 * or 0 when it is unset, and getTips reads with the same default.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.valvanor.tuner.R;

import java.util.HashMap;

public class HomeFragmentDirections {
  private HomeFragmentDirections() {
  }

  @NonNull
  public static NavDirections navigateToAutoTuner() {
    // Only the action id is carried, and the arguments Bundle is empty.
    return new ActionOnlyNavDirections(R.id.navigate_to_auto_tuner);
  }

  @NonNull
  public static NavDirections navigateToManualTuner() {
    return new ActionOnlyNavDirections(R.id.navigate_to_manual_tuner);
  }

  @NonNull
  public static NavDirections navigateToProTuner() {
    return new ActionOnlyNavDirections(R.id.navigate_to_pro_tuner);
  }

  @NonNull
  public static NavigateToTips navigateToTips() {
    return new NavigateToTips();
  }

  public static class NavigateToTips implements NavDirections {
    private final HashMap arguments = new HashMap();

    private NavigateToTips() {
    }

    @NonNull
    public NavigateToTips setTips(int tips) {
      // The value is autoboxed into the private map, and a second call replaces the first.
      this.arguments.put("tips", tips);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("tips")) {
        int tips = (int) arguments.get("tips");
        __result.putInt("tips", tips);
      } else {
        // The destination always finds "tips"; 0 is sent when no value was set.
        __result.putInt("tips", 0);
      }
      return __result;
    }

    /**
     * Returns 0, the value sent when unset, when setTips has not been called.
     */
    @SuppressWarnings("unchecked")
    public int getTips() {
      return arguments.containsKey("tips") ? (int) arguments.get("tips") : 0;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      NavigateToTips that = (NavigateToTips) object;
      // An unset value and an explicit setTips(0) compare unequal, though they send the same
      // Bundle.
      if (arguments.containsKey("tips") != that.arguments.containsKey("tips")) {
        return false;
      }
      if (getTips() != that.getTips()) {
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
      // For tips 3: 31 + 3 = 34, then 34 * 31 + actionId = 1054 + actionId.
      result = 31 * result + getTips();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavigateToTips(actionId=" + getActionId() + "){"
          + "tips=" + getTips()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.navigate_to_tips;
    }
  }
}
