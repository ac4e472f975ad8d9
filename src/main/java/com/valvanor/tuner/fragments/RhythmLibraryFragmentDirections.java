/*
 * Creates the three navigation actions the rhythm library screen can fire. The find-a-beat action
 * takes up to three optional strings through chained setters. The video-tip action requires a
 * LocalTip at creation and sends it as a Parcelable. The disconnected-dialog action carries no
 * arguments.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.valvanor.tuner.R;
import com.valvanor.tuner.mvp.model.LocalTip;

import java.util.HashMap;

/**
 * Actions out of the rhythm library: find a beat (optionally preset to a top beat), the tip video
 * and the disconnected dialog.
 */
public class RhythmLibraryFragmentDirections {
  private RhythmLibraryFragmentDirections() {
  }

  /**
   * Returns an action with no fields set; used without setters, it opens find-a-beat with all
   * three values null.
   */
  @NonNull
  public static NavigateToFindBeat navigateToFindBeat() {
    return new NavigateToFindBeat();
  }

  /**
   * A null tip throws IllegalArgumentException here rather than later during navigation.
   */
  @NonNull
  public static NavigateToVideoTip navigateToVideoTip(LocalTip tip) {
    return new NavigateToVideoTip(tip);
  }

  /**
   * Uses the library's argument-free action type, whose getArguments returns an empty Bundle.
   */
  @NonNull
  public static NavDirections showDisconnectedDialog() {
    return new ActionOnlyNavDirections(R.id.show_disconnected_dialog);
  }

  /**
   * category, sub_category and bpm are strings that default to null; find-a-beat uses the preset
   * only when all three are set.
   */
  public static class NavigateToFindBeat implements NavDirections {
    /**
     * Holds only the keys passed to a setter, even when the value passed is null.
     */
    private final HashMap arguments = new HashMap();

    private NavigateToFindBeat() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public NavigateToFindBeat setCategory(@Nullable String category) {
      this.arguments.put("category", category);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public NavigateToFindBeat setSubCategory(@Nullable String subCategory) {
      this.arguments.put("sub_category", subCategory);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public NavigateToFindBeat setBpm(@Nullable String bpm) {
      this.arguments.put("bpm", bpm);
      return this;
    }

    /**
     * Unset keys read as null and are still written, so the Bundle always holds the three keys
     * that FindBeatFragmentArgs.fromBundle reads.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      __result.putString("category", (String) arguments.get("category"));
      __result.putString("sub_category", (String) arguments.get("sub_category"));
      __result.putString("bpm", (String) arguments.get("bpm"));
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.navigate_to_find_beat;
    }

    @Nullable
    public String getCategory() {
      return (String) arguments.get("category");
    }

    @Nullable
    public String getSubCategory() {
      return (String) arguments.get("sub_category");
    }

    @Nullable
    public String getBpm() {
      return (String) arguments.get("bpm");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      NavigateToFindBeat that = (NavigateToFindBeat) object;
      // Map equality counts keys, so an action given setCategory(null) differs from one never
      // given setCategory, although both produce the same Bundle.
      return arguments.equals(that.arguments) && getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      return 31 * arguments.hashCode() + getActionId();
    }

    @Override
    public String toString() {
      return "NavigateToFindBeat(actionId=" + getActionId() + "){"
          + "category=" + getCategory()
          + ", subCategory=" + getSubCategory()
          + ", bpm=" + getBpm()
          + "}";
    }
  }

  public static class NavigateToVideoTip implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private NavigateToVideoTip(LocalTip tip) {
      if (tip == null) {
        throw new IllegalArgumentException("Argument \"tip\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tip", tip);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // putParcelable requires LocalTip to be Parcelable; the receiver reads it back under the key
      // tip.
      __result.putParcelable("tip", (LocalTip) arguments.get("tip"));
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.navigate_to_video_tip;
    }

    @NonNull
    public LocalTip getTip() {
      return (LocalTip) arguments.get("tip");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      NavigateToVideoTip that = (NavigateToVideoTip) object;
      // The constructor rejects null, so getTip never returns null here; tip equality follows
      // LocalTip.equals.
      return getTip().equals(that.getTip()) && getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      // Combines the tip's hash h with the action id as 31 * h + actionId.
      return 31 * getTip().hashCode() + getActionId();
    }

    @Override
    public String toString() {
      return "NavigateToVideoTip(actionId=" + getActionId() + "){"
          + "tip=" + getTip()
          + "}";
    }
  }
}
