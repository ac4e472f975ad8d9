/*
 * Carries the single required tip argument of the video-tip screen and converts it between a
 * Bundle, a SavedStateHandle and this object. The two from-methods throw when the key is missing
 * or holds null, so any instance they return has a non-null tip. The Builder enforces the same
 * rule in its constructor and setter. The to-methods choose Parcelable or Serializable storage
 * from the LocalTip class, and equals and hashCode compare only the tip.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.valvanor.tuner.mvp.model.LocalTip;

import java.io.Serializable;
import java.util.HashMap;

public class VideoTipFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private VideoTipFragmentArgs() {
  }

  private VideoTipFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static VideoTipFragmentArgs fromBundle(@NonNull Bundle bundle) {
    VideoTipFragmentArgs __result = new VideoTipFragmentArgs();
    // Setting the class loader lets the bundle unparcel the app's LocalTip class; without it,
    // reading the value can fail to find that class.
    bundle.setClassLoader(VideoTipFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("tip")) {
      // This test looks at the class, not the value, so it gives the same answer for every bundle.
      // A stored value of another type then fails at the LocalTip cast with a ClassCastException.
      if (Parcelable.class.isAssignableFrom(LocalTip.class) || Serializable.class.isAssignableFrom(LocalTip.class)) {
        LocalTip tip = (LocalTip) bundle.get("tip");
        // A key that is present but holds null is rejected just like a missing key, only with a
        // different message.
        if (tip == null) {
            throw new IllegalArgumentException("Argument \"tip\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("tip", tip);
      } else {
        throw new UnsupportedOperationException(LocalTip.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"tip\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static VideoTipFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    VideoTipFragmentArgs __result = new VideoTipFragmentArgs();
    // No class-loader or capability check is needed here. The handle returns the stored object,
    // and the cast to LocalTip performs the type check.
    if (savedStateHandle.contains("tip")) {
      LocalTip tip = (LocalTip) savedStateHandle.get("tip");
      if (tip == null) {
        throw new IllegalArgumentException("Argument \"tip\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("tip", tip);
    } else {
      throw new IllegalArgumentException("Required argument \"tip\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public LocalTip getTip() {
    return (LocalTip) arguments.get("tip");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("tip")) {
      LocalTip tip = (LocalTip) arguments.get("tip");
      // The tip == null test only matters when LocalTip is not Parcelable. Class.cast accepts
      // null, so a null tip is written through putParcelable.
      if (Parcelable.class.isAssignableFrom(LocalTip.class) || tip == null) {
        __result.putParcelable("tip", (Parcelable) Parcelable.class.cast(tip));
      } else if (Serializable.class.isAssignableFrom(LocalTip.class)) {
        __result.putSerializable("tip", (Serializable) Serializable.class.cast(tip));
      } else {
        throw new UnsupportedOperationException(LocalTip.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    // If the key is absent the bundle stays empty, and fromBundle would reject it as missing the
    // required argument.
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle but writes into a new SavedStateHandle, which fromSavedStateHandle can read
    // back.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("tip")) {
      LocalTip tip = (LocalTip) arguments.get("tip");
      if (Parcelable.class.isAssignableFrom(LocalTip.class) || tip == null) {
        __result.set("tip", (Parcelable) Parcelable.class.cast(tip));
      } else if (Serializable.class.isAssignableFrom(LocalTip.class)) {
        __result.set("tip", (Serializable) Serializable.class.cast(tip));
      } else {
        throw new UnsupportedOperationException(LocalTip.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    VideoTipFragmentArgs that = (VideoTipFragmentArgs) object;
    if (arguments.containsKey("tip") != that.arguments.containsKey("tip")) {
      return false;
    }
    // LocalTip's own equals decides the result, so args built from two distinct but equal tips
    // compare equal.
    if (getTip() != null ? !getTip().equals(that.getTip()) : that.getTip() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The result is 31 plus the tip's hash, or exactly 31 for a null tip, which matches equals
    // looking only at tip.
    result = 31 * result + (getTip() != null ? getTip().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "VideoTipFragmentArgs{"
        + "tip=" + getTip()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(VideoTipFragmentArgs original) {
      // The entries are copied, so calling setTip on this builder leaves the original args object
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull LocalTip tip) {
      if (tip == null) {
          throw new IllegalArgumentException("Argument \"tip\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tip", tip);
    }

    @NonNull
    public VideoTipFragmentArgs build() {
      // The constructor copies the map with putAll, so later setTip calls on the same builder do
      // not alter args that were already built.
      VideoTipFragmentArgs result = new VideoTipFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setTip(@NonNull LocalTip tip) {
      if (tip == null) {
          throw new IllegalArgumentException("Argument \"tip\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tip", tip);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LocalTip getTip() {
      return (LocalTip) arguments.get("tip");
    }
  }
}
