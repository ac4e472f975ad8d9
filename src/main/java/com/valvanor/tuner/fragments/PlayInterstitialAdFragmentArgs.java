/*
 * Carries the single required Lesson argument for the interstitial ad screen and converts it to
 * and from a Bundle or a SavedStateHandle. fromBundle() and fromSavedStateHandle() read the lesson
 * and throw IllegalArgumentException when the key is absent or holds null; toBundle() and
 * toSavedStateHandle() write it back under the same "lesson" key. Builder makes an instance by
 * hand: its constructor and setter both reject null, and build() copies its map into the new args
 * object. The outer class has no setters.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.valvanor.tuner.mvp.model.Lesson;

import java.io.Serializable;
import java.util.HashMap;

public class PlayInterstitialAdFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name; each creation path here either stores a non-null lesson under "lesson"
   * or throws before returning.
   */
  private final HashMap arguments = new HashMap();

  private PlayInterstitialAdFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private PlayInterstitialAdFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries, so later builder changes do not reach this object.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PlayInterstitialAdFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PlayInterstitialAdFragmentArgs __result = new PlayInterstitialAdFragmentArgs();
    // The class loader is set before reading so the Lesson can be restored with a loader that
    // knows the app's classes.
    bundle.setClassLoader(PlayInterstitialAdFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("lesson")) {
      Lesson lesson;
      // Checks the type only; a Lesson that is neither Parcelable nor Serializable fails here with
      // UnsupportedOperationException before any value is read.
      if (Parcelable.class.isAssignableFrom(Lesson.class) || Serializable.class.isAssignableFrom(Lesson.class)) {
        lesson = (Lesson) bundle.get("lesson");
      } else {
        throw new UnsupportedOperationException(Lesson.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A present key holding null is rejected just as a missing key is.
      if (lesson == null) {
        throw new IllegalArgumentException("Argument \"lesson\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("lesson", lesson);
    } else {
      throw new IllegalArgumentException("Required argument \"lesson\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PlayInterstitialAdFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    PlayInterstitialAdFragmentArgs __result = new PlayInterstitialAdFragmentArgs();
    if (savedStateHandle.contains("lesson")) {
      Lesson lesson;
      // Unlike fromBundle(), no Parcelable or Serializable check is made before reading.
      lesson = savedStateHandle.get("lesson");
      if (lesson == null) {
        throw new IllegalArgumentException("Argument \"lesson\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("lesson", lesson);
    } else {
      throw new IllegalArgumentException("Required argument \"lesson\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Lesson getLesson() {
    // Non-null for instances built by the factories or Builder here, since each of them rejects
    // null.
    return (Lesson) arguments.get("lesson");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("lesson")) {
      Lesson lesson = (Lesson) arguments.get("lesson");
      // Parcelable is tried first; the lesson == null clause also sends a null value down this
      // branch, where casting null succeeds.
      if (Parcelable.class.isAssignableFrom(Lesson.class) || lesson == null) {
        __result.putParcelable("lesson", (Parcelable) Parcelable.class.cast(lesson));
      } else if (Serializable.class.isAssignableFrom(Lesson.class)) {
        // Reached only when Lesson is Serializable but not Parcelable.
        __result.putSerializable("lesson", (Serializable) Serializable.class.cast(lesson));
      } else {
        throw new UnsupportedOperationException(Lesson.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("lesson")) {
      Lesson lesson = (Lesson) arguments.get("lesson");
      // Same branch order as toBundle(), so both targets store the lesson in the same form.
      if (Parcelable.class.isAssignableFrom(Lesson.class) || lesson == null) {
        __result.set("lesson", (Parcelable) Parcelable.class.cast(lesson));
      } else if (Serializable.class.isAssignableFrom(Lesson.class)) {
        __result.set("lesson", (Serializable) Serializable.class.cast(lesson));
      } else {
        throw new UnsupportedOperationException(Lesson.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    PlayInterstitialAdFragmentArgs that = (PlayInterstitialAdFragmentArgs) object;
    if (arguments.containsKey("lesson") != that.arguments.containsKey("lesson")) {
      return false;
    }
    // Compares with Lesson.equals, so two args holding equal but distinct lesson objects are
    // equal.
    if (getLesson() != null ? !getLesson().equals(that.getLesson()) : that.getLesson() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getLesson() != null ? getLesson().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PlayInterstitialAdFragmentArgs{"
        + "lesson=" + getLesson()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies an existing args object's map, so editing this builder leaves the original unchanged;
     * the Lesson object itself is shared.
     */
    public Builder(PlayInterstitialAdFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull Lesson lesson) {
      if (lesson == null) {
        throw new IllegalArgumentException("Argument \"lesson\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("lesson", lesson);
    }

    @NonNull
    public PlayInterstitialAdFragmentArgs build() {
      // The constructor copies the map, so this builder can keep being changed and built again
      // without altering earlier results.
      PlayInterstitialAdFragmentArgs result = new PlayInterstitialAdFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setLesson(@NonNull Lesson lesson) {
      if (lesson == null) {
        throw new IllegalArgumentException("Argument \"lesson\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("lesson", lesson);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Lesson getLesson() {
      return (Lesson) arguments.get("lesson");
    }
  }
}
