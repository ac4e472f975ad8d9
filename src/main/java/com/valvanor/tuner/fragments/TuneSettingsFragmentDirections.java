/*
 * Builds the navigation actions that leave the tuning-settings screen. One action carries no
 * arguments and targets R.id.navigate_to_reference_pitch. The other is a chainable object whose
 * setters fill a key-to-value map. getArguments turns that map into a Bundle and writes a default
 * for each key that was never set, so the receiving screen finds all six keys. The getters, equals
 * and hashCode read the same map, and equals also compares whether each key was set, not only its
 * value.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.valvanor.tuner.R;
import com.valvanor.tuner.mvp.model.NewString;

import java.util.Arrays;
import java.util.HashMap;

public class TuneSettingsFragmentDirections {
  /**
   * The class holds only static factories, so it cannot be instantiated from outside.
   */
  private TuneSettingsFragmentDirections() {
  }

  @NonNull
  public static NavDirections navigateToReferencePitch() {
    // The returned action carries only its id, so its argument bundle is empty.
    return new ActionOnlyNavDirections(R.id.navigate_to_reference_pitch);
  }

  @NonNull
  public static NavigateToCustomTuning navigateToCustomTuning() {
    // Every argument starts unset, and callers chain setters before navigating, e.g.
    // navigateToCustomTuning().setInstrument(2).setIsEdit(true).
    return new NavigateToCustomTuning();
  }

  public static class NavigateToCustomTuning implements NavDirections {
    /**
     * Holds only the arguments whose setter was called. Key presence is what separates "unset"
     * from a value equal to the default, and equals relies on that difference.
     */
    private final HashMap arguments = new HashMap();

    private NavigateToCustomTuning() {
    }

    @NonNull
    public NavigateToCustomTuning setInstrument(int instrument) {
      this.arguments.put("instrument", instrument);
      return this;
    }

    @NonNull
    public NavigateToCustomTuning setFromPro(boolean fromPro) {
      this.arguments.put("from_pro", fromPro);
      return this;
    }

    @NonNull
    public NavigateToCustomTuning setIsEdit(boolean isEdit) {
      this.arguments.put("is_edit", isEdit);
      return this;
    }

    @NonNull
    public NavigateToCustomTuning setTuningId(String tuningId) {
      // A null tuningId still marks the key as set. That changes equals, even though getArguments
      // writes the same null as the unset default.
      this.arguments.put("tuning_id", tuningId);
      return this;
    }

    @NonNull
    public NavigateToCustomTuning setTuningName(String tuningName) {
      this.arguments.put("tuning_name", tuningName);
      return this;
    }

    @NonNull
    public NavigateToCustomTuning setTuningStrings(NewString[] tuningStrings) {
      // The array reference itself is stored, so later changes to its elements show up in
      // getArguments and getTuningStrings.
      this.arguments.put("tuning_strings", tuningStrings);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Builds a fresh Bundle on each call and fills any missing key with a default. For example,
      // after only setIsEdit(true) the bundle holds instrument=0, from_pro=false, is_edit=true and
      // null for tuning_id, tuning_name and tuning_strings.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("instrument")) {
        // Only setInstrument writes this key, so the stored value is always a boxed Integer and
        // the unboxing cast holds.
        int instrument = (int) arguments.get("instrument");
        __outBundle.putInt("instrument", instrument);
      } else {
        __outBundle.putInt("instrument", 0);
      }
      if (arguments.containsKey("from_pro")) {
        boolean fromPro = (boolean) arguments.get("from_pro");
        __outBundle.putBoolean("from_pro", fromPro);
      } else {
        __outBundle.putBoolean("from_pro", false);
      }
      if (arguments.containsKey("is_edit")) {
        boolean isEdit = (boolean) arguments.get("is_edit");
        __outBundle.putBoolean("is_edit", isEdit);
      } else {
        __outBundle.putBoolean("is_edit", false);
      }
      if (arguments.containsKey("tuning_id")) {
        String tuningId = (String) arguments.get("tuning_id");
        __outBundle.putString("tuning_id", tuningId);
      } else {
        __outBundle.putString("tuning_id", null);
      }
      if (arguments.containsKey("tuning_name")) {
        String tuningName = (String) arguments.get("tuning_name");
        __outBundle.putString("tuning_name", tuningName);
      } else {
        __outBundle.putString("tuning_name", null);
      }
      if (arguments.containsKey("tuning_strings")) {
        NewString[] tuningStrings = (NewString[]) arguments.get("tuning_strings");
        // Passing NewString[] to putParcelableArray compiles only because NewString is a
        // Parcelable type.
        __outBundle.putParcelableArray("tuning_strings", tuningStrings);
      } else {
        __outBundle.putParcelableArray("tuning_strings", null);
      }
      return __outBundle;
    }

    /**
     * When setInstrument was never called, this returns the 0 default that getArguments writes.
     * getFromPro and getIsEdit behave the same way.
     */
    public int getInstrument() {
      return arguments.containsKey("instrument") ? (int) arguments.get("instrument") : 0;
    }

    public boolean getFromPro() {
      return arguments.containsKey("from_pro") ? (boolean) arguments.get("from_pro") : false;
    }

    public boolean getIsEdit() {
      return arguments.containsKey("is_edit") ? (boolean) arguments.get("is_edit") : false;
    }

    public String getTuningId() {
      // Unlike the three primitive getters, this one and the two below return null both when the
      // key was never set and when null was set explicitly.
      return (String) arguments.get("tuning_id");
    }

    public String getTuningName() {
      return (String) arguments.get("tuning_name");
    }

    public NewString[] getTuningStrings() {
      return (NewString[]) arguments.get("tuning_strings");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      NavigateToCustomTuning that = (NavigateToCustomTuning) object;
      // Key presence is compared before values. An unset instrument and an explicit
      // setInstrument(0) therefore give unequal objects, although both produce the same bundle.
      if (arguments.containsKey("instrument") != that.arguments.containsKey("instrument")) {
        return false;
      }
      if (getInstrument() != that.getInstrument()) {
        return false;
      }
      if (arguments.containsKey("from_pro") != that.arguments.containsKey("from_pro")) {
        return false;
      }
      if (getFromPro() != that.getFromPro()) {
        return false;
      }
      if (arguments.containsKey("is_edit") != that.arguments.containsKey("is_edit")) {
        return false;
      }
      if (getIsEdit() != that.getIsEdit()) {
        return false;
      }
      if (arguments.containsKey("tuning_id") != that.arguments.containsKey("tuning_id")) {
        return false;
      }
      if (getTuningId() != null ? !getTuningId().equals(that.getTuningId()) : that.getTuningId() != null) {
        return false;
      }
      if (arguments.containsKey("tuning_name") != that.arguments.containsKey("tuning_name")) {
        return false;
      }
      if (getTuningName() != null ? !getTuningName().equals(that.getTuningName()) : that.getTuningName() != null) {
        return false;
      }
      if (arguments.containsKey("tuning_strings") != that.arguments.containsKey("tuning_strings")) {
        return false;
      }
      if (getTuningStrings() != null ? !getTuningStrings().equals(that.getTuningStrings()) : that.getTuningStrings() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Reads every value through the getters, so an unset key hashes like its default. Two
      // objects that differ only in key presence get the same hash, which equals permits. For
      // instance, with only instrument 2 set, the first step gives 31*1+2 = 33.
      int result = 1;
      result = 31 * result + getInstrument();
      result = 31 * result + (getFromPro() ? 1 : 0);
      result = 31 * result + (getIsEdit() ? 1 : 0);
      result = 31 * result + (getTuningId() != null ? getTuningId().hashCode() : 0);
      result = 31 * result + (getTuningName() != null ? getTuningName().hashCode() : 0);
      // Arrays.hashCode yields 0 for a null array and otherwise combines each element's hash.
      result = 31 * result + Arrays.hashCode(getTuningStrings());
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavigateToCustomTuning(actionId=" + getActionId() + "){"
          + "instrument=" + getInstrument()
          + ", fromPro=" + getFromPro()
          + ", isEdit=" + getIsEdit()
          + ", tuningId=" + getTuningId()
          + ", tuningName=" + getTuningName()
          + ", tuningStrings=" + getTuningStrings()
          + "}";
    }

    @Override
    public int getActionId() {
      // The id is the same constant no matter which arguments are set; navigating with this object
      // uses it to pick the action.
      return R.id.navigate_to_custom_tuning;
    }
  }
}
