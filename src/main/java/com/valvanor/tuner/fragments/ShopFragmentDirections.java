/*
 * Builds the single navigation action out of the shop tab. navigateToShopWebview returns an empty
 * builder, and setShopurl stores the URL in a map. getArguments turns the map into a Bundle under
 * the key shopurl, which ShopWebViewFragment reads back under the same key to load the page.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.valvanor.tuner.R;

import java.util.HashMap;

/**
 * Actions out of the shop tab: the in-app web view on a shop page.
 */
public class ShopFragmentDirections {
  private ShopFragmentDirections() {
  }

  @NonNull
  public static NavigateToShopWebview navigateToShopWebview() {
    return new NavigateToShopWebview();
  }

  /**
   * shopurl is optional here and is written as "" in the bundle when never set.
   */
  public static class NavigateToShopWebview implements NavDirections {
    private final HashMap arguments = new HashMap();

    private NavigateToShopWebview() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public NavigateToShopWebview setShopurl(@NonNull String shopurl) {
      // Null is refused with IllegalArgumentException; the annotation alone does not stop it at
      // run time.
      if (shopurl == null) {
        throw new IllegalArgumentException("Argument \"shopurl\" is marked as non-null but was passed a null value.");
      }
      // A later call replaces the stored URL.
      this.arguments.put("shopurl", shopurl);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("shopurl")) {
        __result.putString("shopurl", (String) arguments.get("shopurl"));
      } else {
        __result.putString("shopurl", "");
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getShopurl() {
      return (String) arguments.get("shopurl");
    }

    @Override
    public int getActionId() {
      return R.id.navigate_to_shop_webview;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      NavigateToShopWebview that = (NavigateToShopWebview) object;
      // Null-safe comparison: two builders that never set a URL are equal. A builder whose URL was
      // set never equals an unset one, even when the set value is the empty string that
      // getArguments writes for the unset one.
      if (getShopurl() != null ? !getShopurl().equals(that.getShopurl()) : that.getShopurl() != null) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // An unset URL adds 0 at the first step, giving 31 before the action id is mixed in.
      result = 31 * result + (getShopurl() != null ? getShopurl().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavigateToShopWebview(actionId=" + getActionId() + "){"
          + "shopurl=" + getShopurl()
          + "}";
    }
  }
}
