/*
 * Holds the easy chord screen's two optional arguments, collection_type and title, in a private
 * map and converts them between a Bundle, a SavedStateHandle and typed getters. Both readers fill
 * a missing key with its default, 0 or an empty string, so their instances always hold both keys.
 * A title key that is present but null is rejected with IllegalArgumentException rather than
 * defaulted. The Builder starts empty or from a copy, and build copies its map.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments collection_type (default 0, five easy chords) and title (default empty).
 */
public class EasyChordFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private EasyChordFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private EasyChordFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so the Builder and the built instance never share a map.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static EasyChordFragmentArgs fromBundle(@NonNull Bundle bundle) {
    EasyChordFragmentArgs __result = new EasyChordFragmentArgs();
    bundle.setClassLoader(EasyChordFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("collection_type")) {
      int collectionType;
      collectionType = bundle.getInt("collection_type");
      __result.arguments.put("collection_type", collectionType);
    } else {
      // A missing collection type reads as 0, the same default that
      // NavigateToEasyChord.getArguments sends.
      __result.arguments.put("collection_type", 0);
    }
    if (bundle.containsKey("title")) {
      String title;
      title = bundle.getString("title");
      // Present-but-null is an error, while absence gives the default; the two cases are kept
      // apart.
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("title", title);
    } else {
      __result.arguments.put("title", "");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static EasyChordFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    EasyChordFragmentArgs __result = new EasyChordFragmentArgs();
    if (savedStateHandle.contains("collection_type")) {
      int collectionType;
      // Unboxes the stored value; a non-Integer under this key throws ClassCastException.
      collectionType = savedStateHandle.get("collection_type");
      __result.arguments.put("collection_type", collectionType);
    } else {
      __result.arguments.put("collection_type", 0);
    }
    if (savedStateHandle.contains("title")) {
      String title;
      title = savedStateHandle.get("title");
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("title", title);
    } else {
      __result.arguments.put("title", "");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getCollectionType() {
    // Never meets a null for instances from the two readers, which always store this key; a
    // Builder instance without it throws NullPointerException.
    return (int) arguments.get("collection_type");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTitle() {
    return (String) arguments.get("title");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes only the keys in the map; an instance made by a reader always has both.
    Bundle __result = new Bundle();
    if (arguments.containsKey("collection_type")) {
      int collectionType = (int) arguments.get("collection_type");
      __result.putInt("collection_type", collectionType);
    }
    if (arguments.containsKey("title")) {
      String title = (String) arguments.get("title");
      __result.putString("title", title);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("collection_type")) {
      int collectionType = (int) arguments.get("collection_type");
      __result.set("collection_type", collectionType);
    }
    if (arguments.containsKey("title")) {
      String title = (String) arguments.get("title");
      __result.set("title", title);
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
    EasyChordFragmentArgs that = (EasyChordFragmentArgs) object;
    // Key presence counts: a Builder instance with collection_type unset differs from one set to
    // 0.
    if (arguments.containsKey("collection_type") != that.arguments.containsKey("collection_type")) {
      return false;
    }
    if (getCollectionType() != that.getCollectionType()) {
      return false;
    }
    if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
      return false;
    }
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: collectionType 2 gives 31 * 1 + 2 = 33, and the title then enters as 33 * 31 plus
    // its hash.
    result = 31 * result + getCollectionType();
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "EasyChordFragmentArgs{"
        + "collectionType=" + getCollectionType()
        + ", title=" + getTitle()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull EasyChordFragmentArgs original) {
      // Copies the original's map, so Builder edits leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public EasyChordFragmentArgs build() {
      // No check that either key was set; toBundle then leaves a missing key out, and fromBundle
      // on that bundle supplies its default.
      EasyChordFragmentArgs result = new EasyChordFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setCollectionType(int collectionType) {
      this.arguments.put("collection_type", collectionType);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setTitle(@NonNull String title) {
      // Rejects null at set time, matching the rule the readers apply.
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getCollectionType() {
      // Throws NullPointerException when collection_type has not been set on this Builder.
      return (int) arguments.get("collection_type");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTitle() {
      return (String) arguments.get("title");
    }

  }
}
