/*
 * Holds the four required arguments of the collection detail pager in a private map and converts
 * them between a Bundle, a SavedStateHandle and typed getters. fromBundle and fromSavedStateHandle
 * check each key in turn and throw IllegalArgumentException at the first one missing, and also for
 * a null title, so their instances always hold all four. toBundle and toSavedStateHandle write
 * back only the keys present, so a partly filled Builder result gains no invented values. The
 * Builder copies an existing instance or starts empty, and build copies its map into a new
 * instance.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Required arguments is_chord, title, selected_index and collection_type.
 */
public class EasyChordDetailFragmentArgs implements NavArgs {
  /**
   * Keys are the navigation argument names; values are a boxed Boolean, Integer or String.
   */
  private final HashMap arguments = new HashMap();

  private EasyChordDetailFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private EasyChordDetailFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later Builder changes do not reach an instance that was already
    // built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static EasyChordDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    EasyChordDetailFragmentArgs __result = new EasyChordDetailFragmentArgs();
    bundle.setClassLoader(EasyChordDetailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("is_chord")) {
      boolean isChord;
      isChord = bundle.getBoolean("is_chord");
      __result.arguments.put("is_chord", isChord);
    } else {
      // The checks run in this order, so when several keys are missing the error names is_chord
      // first.
      throw new IllegalArgumentException("Required argument \"is_chord\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("title")) {
      String title;
      title = bundle.getString("title");
      // A key that is present with a null value is also an error rather than being replaced,
      // because the title has no default.
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("title", title);
    } else {
      throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("selected_index")) {
      int selectedIndex;
      selectedIndex = bundle.getInt("selected_index");
      __result.arguments.put("selected_index", selectedIndex);
    } else {
      throw new IllegalArgumentException("Required argument \"selected_index\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("collection_type")) {
      int collectionType;
      collectionType = bundle.getInt("collection_type");
      __result.arguments.put("collection_type", collectionType);
    } else {
      throw new IllegalArgumentException("Required argument \"collection_type\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static EasyChordDetailFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    EasyChordDetailFragmentArgs __result = new EasyChordDetailFragmentArgs();
    if (savedStateHandle.contains("is_chord")) {
      boolean isChord;
      // The generic get result is unboxed into a boolean, so a stored value of another type throws
      // ClassCastException and a stored null throws NullPointerException.
      isChord = savedStateHandle.get("is_chord");
      __result.arguments.put("is_chord", isChord);
    } else {
      throw new IllegalArgumentException("Required argument \"is_chord\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("title")) {
      String title;
      title = savedStateHandle.get("title");
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("title", title);
    } else {
      throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("selected_index")) {
      int selectedIndex;
      selectedIndex = savedStateHandle.get("selected_index");
      __result.arguments.put("selected_index", selectedIndex);
    } else {
      throw new IllegalArgumentException("Required argument \"selected_index\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("collection_type")) {
      int collectionType;
      collectionType = savedStateHandle.get("collection_type");
      __result.arguments.put("collection_type", collectionType);
    } else {
      throw new IllegalArgumentException("Required argument \"collection_type\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsChord() {
    // Unboxes the stored Boolean. Instances from the two readers always hold it, but a Builder
    // instance built without is_chord makes this throw NullPointerException.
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

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes only the keys present in the map, so a Bundle made from a partly built instance fails
    // fromBundle's required-key checks later.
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

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Follows the same key rule as toBundle, so the result can be read back by
    // fromSavedStateHandle only when all four keys were set.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("is_chord")) {
      boolean isChord = (boolean) arguments.get("is_chord");
      __result.set("is_chord", isChord);
    }
    if (arguments.containsKey("title")) {
      String title = (String) arguments.get("title");
      __result.set("title", title);
    }
    if (arguments.containsKey("selected_index")) {
      int selectedIndex = (int) arguments.get("selected_index");
      __result.set("selected_index", selectedIndex);
    }
    if (arguments.containsKey("collection_type")) {
      int collectionType = (int) arguments.get("collection_type");
      __result.set("collection_type", collectionType);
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
    EasyChordDetailFragmentArgs that = (EasyChordDetailFragmentArgs) object;
    // Key presence is compared before values; two instances from the readers both hold every key,
    // so for them only the values decide.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Booleans count as 1 or 0. Example: isChord true gives 31 * 1 + 1 = 32 before the title,
    // index and type are mixed in.
    result = 31 * result + (getIsChord() ? 1 : 0);
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    result = 31 * result + getSelectedIndex();
    result = 31 * result + getCollectionType();
    return result;
  }

  @Override
  public String toString() {
    return "EasyChordDetailFragmentArgs{"
        + "isChord=" + getIsChord()
        + ", title=" + getTitle()
        + ", selectedIndex=" + getSelectedIndex()
        + ", collectionType=" + getCollectionType()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull EasyChordDetailFragmentArgs original) {
      // Copies the original's map, so editing the Builder leaves the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public EasyChordDetailFragmentArgs build() {
      // No required-key check happens here; a missing key only shows up when a getter or hashCode
      // unboxes it, or when fromBundle reads a Bundle made from it.
      EasyChordDetailFragmentArgs result = new EasyChordDetailFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setIsChord(boolean isChord) {
      this.arguments.put("is_chord", isChord);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setTitle(@NonNull String title) {
      // Checked at set time, so the map never holds a null title.
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setSelectedIndex(int selectedIndex) {
      this.arguments.put("selected_index", selectedIndex);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setCollectionType(int collectionType) {
      this.arguments.put("collection_type", collectionType);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsChord() {
      // Throws NullPointerException when is_chord has not been set, because the null cannot unbox.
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

  }
}
