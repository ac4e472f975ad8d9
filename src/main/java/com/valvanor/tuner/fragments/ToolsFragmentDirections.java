/*
 * Builds argument-free NavDirections for the four actions out of the tools tab, each wrapping one
 * action id; ToolsFragment passes them to navigateSafely.
 */
package com.valvanor.tuner.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.valvanor.tuner.R;

/**
 * Actions out of the tools tab to the four tools.
 */
public class ToolsFragmentDirections {
  /**
   * There are no instances; only the static factories are used.
   */
  private ToolsFragmentDirections() {
  }

  @NonNull
  public static NavDirections navigateToChordsLibrary() {
    return new ActionOnlyNavDirections(R.id.navigate_to_chords_library);
  }

  @NonNull
  public static NavDirections navigateToScalesLibrary() {
    return new ActionOnlyNavDirections(R.id.navigate_to_scales_library);
  }

  @NonNull
  public static NavDirections navigateToRhythmLibrary() {
    return new ActionOnlyNavDirections(R.id.navigate_to_rhythm_library);
  }

  @NonNull
  public static NavDirections navigateToMetronome() {
    return new ActionOnlyNavDirections(R.id.navigate_to_metronome);
  }


}
