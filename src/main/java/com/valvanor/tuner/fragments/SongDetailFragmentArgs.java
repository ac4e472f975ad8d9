/*
 * Reads and writes the two required arguments of the song detail screen. fromBundle checks that
 * the title string and the Lesson are both present and non-null, throwing IllegalArgumentException
 * otherwise, and keeps them in a private map. The getters read that map, and toBundle writes both
 * values back under the same keys.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.valvanor.tuner.mvp.model.Lesson;

import java.util.HashMap;

/**
 * Arguments of the song detail screen: the toolbar title and the lesson, both required.
 */
public class SongDetailFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private SongDetailFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SongDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SongDetailFragmentArgs __result = new SongDetailFragmentArgs();
    // Sets the class loader on the caller's bundle so the Lesson can be unparceled; this changes
    // the given bundle, not a copy.
    bundle.setClassLoader(SongDetailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("title")) {
      String title = bundle.getString("title");
      // A key that is present but holds null is refused just like a missing key, though with a
      // different message.
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("title", title);
    } else {
      throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("lesson")) {
      // Whatever object is stored is cast to Lesson, so a value of another type fails with
      // ClassCastException rather than IllegalArgumentException.
      Lesson lesson = (Lesson) bundle.get("lesson");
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
  public String getTitle() {
    return (String) arguments.get("title");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Lesson getLesson() {
    return (Lesson) arguments.get("lesson");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // After fromBundle both keys are always present, so both branches run for every instance.
    if (arguments.containsKey("title")) {
      __result.putString("title", (String) arguments.get("title"));
    }
    if (arguments.containsKey("lesson")) {
      __result.putParcelable("lesson", (Parcelable) arguments.get("lesson"));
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
    SongDetailFragmentArgs that = (SongDetailFragmentArgs) object;
    // There is no action id here, so equality rests only on title and lesson, each compared with
    // equals.
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    if (getLesson() != null ? !getLesson().equals(that.getLesson()) : that.getLesson() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Same 31-multiplier scheme as the direction classes, starting from 1.
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    result = 31 * result + (getLesson() != null ? getLesson().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SongDetailFragmentArgs{"
        + "title=" + getTitle()
        + ", lesson=" + getLesson()
        + "}";
  }
}
