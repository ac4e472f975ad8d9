/*
 * Creates the navigation actions a chord collection screen can fire. Each action is a
 * NavDirections value that pairs an action id with arguments kept in a private map. The navigation
 * controller reads getActionId and getArguments to reach the target and hand it a Bundle. The
 * detail action receives all four of its values when it is built. The settings action starts with
 * no values and takes its single flag through a chained setter.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.valvanor.tuner.R;

import java.util.HashMap;

/**
 * Actions out of a chord collection: its detail pager and the chord settings.
 */
public class EasyChordFragmentDirections {
  private EasyChordFragmentDirections() {
  }

  /**
   * Takes every detail argument up front because the detail action has no setters; a null title
   * fails at once with IllegalArgumentException.
   */
  @NonNull
  public static NavigateToEasyChordDetail navigateToEasyChordDetail(boolean isChord, @NonNull String title, int selectedIndex, int collectionType) {
    return new NavigateToEasyChordDetail(isChord, title, selectedIndex, collectionType);
  }

  /**
   * Returns an action whose from_drawer flag is unset; call setFromDrawer on the result to change
   * it before navigating.
   */
  @NonNull
  public static NavigateToChordsSettings navigateToChordsSettings() {
    return new NavigateToChordsSettings();
  }

  public static class NavigateToEasyChordDetail implements NavDirections {
    /**
     * Raw map from argument name to boxed value; its keys are the exact strings written into the
     * Bundle, so the receiving screen must read them under these names.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private NavigateToEasyChordDetail(boolean isChord, @NonNull String title, int selectedIndex, int collectionType) {
      this.arguments.put("is_chord", isChord);
      // is_chord is already stored when this check runs, but the exception abandons the whole
      // object, so no half-filled action reaches a caller.
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      this.arguments.put("selected_index", selectedIndex);
      this.arguments.put("collection_type", collectionType);
    }

    /**
     * Copies each present entry into a fresh Bundle with its typed put method; the constructor
     * stores all four keys, so every Bundle built here holds all four.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("is_chord")) {
        boolean isChord = (boolean) arguments.get("is_chord");
        __result.putBoolean("is_chord", isChord);
      }
      if (arguments.containsKey("title")) {
        String title = (String) arguments.get("title");
        __result.putString("title", title);
      }
      if (arguments.containsKey("selected_index")) {
        int selectedIndex = (int) arguments.get("selected_index");
        __result.putInt("selected_index", selectedIndex);
      }
      if (arguments.containsKey("collection_type")) {
        int collectionType = (int) arguments.get("collection_type");
        __result.putInt("collection_type", collectionType);
      }
      return __result;
    }

    /**
     * The detail action in the scale directions returns this same id, so both screens reach the
     * same detail destination.
     */
    @Override
    public int getActionId() {
      return R.id.navigate_to_easy_chord_detail;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsChord() {
      return (boolean) arguments.get("is_chord");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTitle() {
      return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    public int getSelectedIndex() {
      return (int) arguments.get("selected_index");
    }

    @SuppressWarnings("unchecked")
    public int getCollectionType() {
      return (int) arguments.get("collection_type");
    }

    /**
     * Compares key presence before each value so that a missing key on one side is never unboxed;
     * the action id is compared last.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      NavigateToEasyChordDetail that = (NavigateToEasyChordDetail) object;
      if (arguments.containsKey("is_chord") != that.arguments.containsKey("is_chord")) {
        return false;
      }
      if (getIsChord() != that.getIsChord()) {
        return false;
      }
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (arguments.containsKey("selected_index") != that.arguments.containsKey("selected_index")) {
        return false;
      }
      if (getSelectedIndex() != that.getSelectedIndex()) {
        return false;
      }
      if (arguments.containsKey("collection_type") != that.arguments.containsKey("collection_type")) {
        return false;
      }
      if (getCollectionType() != that.getCollectionType()) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    /**
     * Folds each value into a running total with multiplier 31, in the order equals checks them;
     * isChord true first gives 31 * 1 + 1 = 32.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getIsChord() ? 1 : 0);
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + getSelectedIndex();
      result = 31 * result + getCollectionType();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavigateToEasyChordDetail(actionId=" + getActionId() + "){"
          + "isChord=" + getIsChord()
          + ", title=" + getTitle()
          + ", selectedIndex=" + getSelectedIndex()
          + ", collectionType=" + getCollectionType()
          + "}";
    }
  }

  public static class NavigateToChordsSettings implements NavDirections {
    /**
     * Stays empty until setFromDrawer is called, which lets an unset flag be told apart from one
     * set explicitly.
     */
    private final HashMap arguments = new HashMap();

    private NavigateToChordsSettings() {
    }

    /**
     * Returns this so the call can follow navigateToChordsSettings() directly.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public NavigateToChordsSettings setFromDrawer(boolean fromDrawer) {
      this.arguments.put("from_drawer", fromDrawer);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // An unset flag is written as false, so the settings screen always finds from_drawer in its
      // Bundle.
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
      return R.id.navigate_to_chords_settings;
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
      NavigateToChordsSettings that = (NavigateToChordsSettings) object;
      // Key presence is compared first, so an action never given setFromDrawer and one given false
      // compare unequal, although both produce the same Bundle and hash.
      if (arguments.containsKey("from_drawer") != that.arguments.containsKey("from_drawer")) {
        return false;
      }
      if (getFromDrawer() != that.getFromDrawer()) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    /**
     * With fromDrawer true this gives 31 * (31 * 1 + 1) + actionId, which is 992 plus the action
     * id; with false it gives 961 plus the action id.
     */
    @Override
    public int hashCode() {
      int result = 1;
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
}
