/*
 * Builds the navigation actions out of the songs tab. The disconnected dialog is a plain
 * ActionOnlyNavDirections. The play interstitial, song detail and video tip actions take their
 * required arguments in a private constructor that rejects null, keep them in a map, and write
 * them as a Bundle in getArguments. SongDetailFragmentDirections returns the play interstitial
 * action built here, so both screens use the same class. Each action class compares and hashes its
 * arguments together with its constant action id.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.valvanor.tuner.R;
import com.valvanor.tuner.mvp.model.Lesson;
import com.valvanor.tuner.mvp.model.LocalTip;

import java.util.HashMap;

/**
 * Actions out of the songs tab: song detail, play interstitial, video tip and the disconnected
 * dialog.
 */
public class SongsLibraryFragmentDirections {
  private SongsLibraryFragmentDirections() {
  }

  @NonNull
  public static NavigateToPlayInterstitialAd navigateToPlayInterstitialAd(@NonNull Lesson lesson) {
    // Also reached from the song detail screen, which passes its lesson straight through to this
    // method.
    return new NavigateToPlayInterstitialAd(lesson);
  }

  @NonNull
  public static NavigateToSongDetail navigateToSongDetail(@NonNull String title,
      @NonNull Lesson lesson) {
    // Title and lesson are both required; the constructor checks title first, so when both are
    // null the message names title.
    return new NavigateToSongDetail(title, lesson);
  }

  @NonNull
  public static NavigateToVideoTip navigateToVideoTip(@NonNull LocalTip tip) {
    // Uses the same action id as the scales library tip action but is a different class, so the
    // two never compare equal.
    return new NavigateToVideoTip(tip);
  }

  @NonNull
  public static NavDirections showDisconnectedDialog() {
    // Same action id the scales library uses for its disconnected dialog.
    return new ActionOnlyNavDirections(R.id.show_disconnected_dialog);
  }

  public static class NavigateToPlayInterstitialAd implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private NavigateToPlayInterstitialAd(@NonNull Lesson lesson) {
      // @NonNull does not stop null at run time; this check throws IllegalArgumentException when
      // the directions are built.
      if (lesson == null) {
        throw new IllegalArgumentException("Argument \"lesson\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("lesson", lesson);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always stores a non-null lesson, so the lesson is written on every call,
      // passed here as a Parcelable.
      if (arguments.containsKey("lesson")) {
        __result.putParcelable("lesson", (Parcelable) arguments.get("lesson"));
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.navigate_to_play_interstitial_ad;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Lesson getLesson() {
      return (Lesson) arguments.get("lesson");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      NavigateToPlayInterstitialAd that = (NavigateToPlayInterstitialAd) object;
      // Lessons are compared with their own equals, so whatever Lesson counts as equal decides
      // equality here.
      if (getLesson() != null ? !getLesson().equals(that.getLesson()) : that.getLesson() != null) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // The first step gives 31 + the lesson hash, then the action id is mixed in: lesson hash h
      // and action id d give 31 * (31 + h) + d.
      result = 31 * result + (getLesson() != null ? getLesson().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavigateToPlayInterstitialAd(actionId=" + getActionId() + "){"
          + "lesson=" + getLesson()
          + "}";
    }
  }

  public static class NavigateToSongDetail implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private NavigateToSongDetail(@NonNull String title, @NonNull Lesson lesson) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      // Title is already in the map when a null lesson throws, but the object is never returned,
      // so that partial state is not visible.
      if (lesson == null) {
        throw new IllegalArgumentException("Argument \"lesson\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("lesson", lesson);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor sets both keys, so the bundle always holds title and lesson.
      if (arguments.containsKey("title")) {
        __result.putString("title", (String) arguments.get("title"));
      }
      if (arguments.containsKey("lesson")) {
        __result.putParcelable("lesson", (Parcelable) arguments.get("lesson"));
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.navigate_to_song_detail;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTitle() {
      return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Lesson getLesson() {
      return (Lesson) arguments.get("lesson");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      NavigateToSongDetail that = (NavigateToSongDetail) object;
      // Titles are compared with String.equals, so case and spacing count.
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (getLesson() != null ? !getLesson().equals(that.getLesson()) : that.getLesson() != null) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // The order is title, lesson, then action id, and each step multiplies the running result by
      // 31.
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + (getLesson() != null ? getLesson().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavigateToSongDetail(actionId=" + getActionId() + "){"
          + "title=" + getTitle()
          + ", lesson=" + getLesson()
          + "}";
    }
  }

  public static class NavigateToVideoTip implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private NavigateToVideoTip(@NonNull LocalTip tip) {
      // Same null check as the other constructors; a null tip throws when the directions are
      // built.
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
      if (arguments.containsKey("tip")) {
        // Every instance holds a tip, so the bundle always carries it as a Parcelable under the
        // key tip.
        __result.putParcelable("tip", (Parcelable) arguments.get("tip"));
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
      // Tips are compared with LocalTip's own equals.
      if (getTip() != null ? !getTip().equals(that.getTip()) : that.getTip() != null) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Tip hash h and action id d give 31 * (31 + h) + d.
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
