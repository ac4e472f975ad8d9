/*
 * Builds the navigation requests that leave the chord library screen. Actions with no arguments
 * come back as a plain ActionOnlyNavDirections, while the collection and tip video actions return
 * nested NavDirections classes that keep their arguments in a private map. The navigation
 * controller reads getActionId and getArguments from the returned object. For NavigateToEasyChord
 * the chained setters must run before that read, since getArguments fills in a default for any key
 * not yet set.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.valvanor.tuner.R;
import com.valvanor.tuner.mvp.model.LocalTip;

import java.util.HashMap;

/**
 * Actions out of the chords library: find a chord, a collection, the tip video and the disconnected dialog.
 */
public class ChordLibraryFragmentDirections {
  /**
   * Private, so the class serves only as a holder of its static factories.
   */
  private ChordLibraryFragmentDirections() {
  }

  @NonNull
  public static NavDirections navigateToFindChord() {
    // Carries only the action id, so the destination receives an empty argument bundle.
    return new ActionOnlyNavDirections(R.id.navigate_to_find_chord);
  }

  @NonNull
  public static NavigateToEasyChord navigateToEasyChord() {
    // Starts with no arguments set; callers chain setCollectionType and setTitle, and anything
    // left unset takes its default when getArguments runs.
    return new NavigateToEasyChord();
  }

  @NonNull
  public static NavigateToVideoTip navigateToVideoTip(LocalTip tip) {
    // The constructor rejects a null tip with IllegalArgumentException, so no request exists
    // without one.
    return new NavigateToVideoTip(tip);
  }

  @NonNull
  public static NavDirections showDisconnectedDialog() {
    return new ActionOnlyNavDirections(R.id.show_disconnected_dialog);
  }

  public static class NavigateToEasyChord implements NavDirections {
    /**
     * Holds only the arguments the caller has set; whether a key is present matters to
     * getArguments, equals and getCollectionType.
     */
    private final HashMap arguments = new HashMap();

    private NavigateToEasyChord() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public NavigateToEasyChord setCollectionType(int collectionType) {
      // Stored boxed as an Integer; getArguments and getCollectionType unbox it again with an int
      // cast.
      this.arguments.put("collection_type", collectionType);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public NavigateToEasyChord setTitle(@NonNull String title) {
      // The annotation does not stop a Java caller from passing null, so this check throws before
      // the map can ever hold a null title.
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Builds a new Bundle on each call and writes each key either from the map or from its
      // default, so the destination always receives both collection_type and title. Example: after
      // only setCollectionType(3), the bundle holds collection_type 3 and an empty title.
      Bundle __result = new Bundle();
      if (arguments.containsKey("collection_type")) {
        int collectionType = (int) arguments.get("collection_type");
        __result.putInt("collection_type", collectionType);
      } else {
        __result.putInt("collection_type", 0);
      }
      if (arguments.containsKey("title")) {
        String title = (String) arguments.get("title");
        __result.putString("title", title);
      } else {
        __result.putString("title", "");
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.navigate_to_easy_chord;
    }

    @SuppressWarnings("unchecked")
    public int getCollectionType() {
      // Uses the same default as getArguments, so an unset collection type reads as 0 here too.
      return arguments.containsKey("collection_type") ? (int) arguments.get("collection_type") : 0;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTitle() {
      return (String) arguments.get("title");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      NavigateToEasyChord that = (NavigateToEasyChord) object;
      // Whether a key was set counts, not just its value: a request with collection type set to 0
      // differs from one where it was left unset, even though both read 0.
      if (arguments.containsKey("collection_type") != that.arguments.containsKey("collection_type")) {
        return false;
      }
      if (getCollectionType() != that.getCollectionType()) {
        return false;
      }
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      // Null-tolerant comparison, because a title that was never set reads back as null from the
      // map.
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      // Compared last; every instance of this class returns the same action id constant.
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Hashes through the getters, so an unset collection type hashes like 0. Example:
      // collectionType 2 gives 31 * 1 + 2 = 33 at this step.
      result = 31 * result + getCollectionType();
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavigateToEasyChord(actionId=" + getActionId() + "){"
          + "collectionType=" + getCollectionType()
          + ", title=" + getTitle()
          + "}";
    }
  }

  public static class NavigateToVideoTip implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private NavigateToVideoTip(LocalTip tip) {
      // Rejects null before storing, so every instance holds a tip.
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
      // The tip goes into the bundle as a Parcelable, so LocalTip must implement Parcelable for
      // this call to compile.
      if (arguments.containsKey("tip")) {
        LocalTip tip = (LocalTip) arguments.get("tip");
        __result.putParcelable("tip", tip);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.navigate_to_video_tip;
    }

    @SuppressWarnings("unchecked")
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
      if (arguments.containsKey("tip") != that.arguments.containsKey("tip")) {
        return false;
      }
      // Compares tips with LocalTip.equals; whether two separately built tips match depends on
      // that method.
      if (getTip() != null ? !getTip().equals(that.getTip()) : that.getTip() != null) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getTip() != null ? getTip().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavigateToVideoTip(actionId=" + getActionId() + "){"
          + "tip=" + getTip()
          + "}";
    }
  }
}
