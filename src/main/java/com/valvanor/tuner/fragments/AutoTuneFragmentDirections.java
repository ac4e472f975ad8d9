/*
 * Static factories for the navigation actions that leave the auto tuner: tune settings with fixed
 * arguments, and two dialogs that carry no arguments. Each call returns a new NavDirections object
 * for a NavController to execute.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.valvanor.tuner.R;

public class AutoTuneFragmentDirections {
  /**
   * Private constructor; only the static factories are meant to be used.
   */
  private AutoTuneFragmentDirections() {
  }

  @NonNull
  public static NavigateToTuneSettings navigateToTuneSettings() {
    return new NavigateToTuneSettings();
  }

  @NonNull
  public static NavDirections showRecordAudioDialog() {
    return new ActionOnlyNavDirections(R.id.show_record_audio_dialog);
  }

  @NonNull
  public static NavDirections showRatingPromptDialog() {
    return new ActionOnlyNavDirections(R.id.show_rating_prompt_dialog);
  }

  /**
   * Opens the tune settings from the auto tuner: from_auto true, from_pro false.
   */
  public static class NavigateToTuneSettings implements NavDirections {
    private NavigateToTuneSettings() {
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle is built on every call, so a caller can change it without affecting later
      // navigations. The values are constant: from_auto is true and from_pro is false.
      Bundle __result = new Bundle();
      __result.putBoolean("from_auto", true);
      __result.putBoolean("from_pro", false);
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.navigate_to_tune_settings;
    }
  }
}
