/*
 * Stores and reads the signed-in user's token, user and email as strings in one private
 * SharedPreferences file, named by the pref_key string resource, with the FenderConnectSDK
 * instance as the Context. Each method looks the file up again on every call, so the class itself
 * holds no state.
 */
package com.valvanor.fcsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Manages the currently logged in user by setting and returning their special token
 */
public class FenderTokenManager {

    public static void clearCurrentToken() {
        Context context = FenderConnectSDK.getInstance();
        // clear removes every key in this preferences file, not only the three keys this class
        // writes.
        SharedPreferences sharedPref = FenderConnectSDK.getInstance().getSharedPreferences(context.getString(R.string.pref_key), Context.MODE_PRIVATE);
        sharedPref .edit().clear().apply();
    }

    public static String getCurrentToken() {
        Context context = FenderConnectSDK.getInstance();
        SharedPreferences sharedPref = FenderConnectSDK.getInstance().getSharedPreferences(context.getString(R.string.pref_key), Context.MODE_PRIVATE);
        // Returns null when no token has been stored or after clearCurrentToken.
        return sharedPref.getString("token", null);
    }

    public static String getCurrentUser() {
        Context context = FenderConnectSDK.getInstance();
        SharedPreferences sharedPref = FenderConnectSDK.getInstance().getSharedPreferences(context.getString(R.string.pref_key), Context.MODE_PRIVATE);
        return sharedPref.getString("user", null);
    }

    public static String getCurrentEmail() {
        Context context = FenderConnectSDK.getInstance();
        SharedPreferences sharedPref = FenderConnectSDK.getInstance().getSharedPreferences(context.getString(R.string.pref_key), Context.MODE_PRIVATE);
        return sharedPref.getString("email", null);
    }

    public static void setToken(String token) {
        Context context = FenderConnectSDK.getInstance();
        SharedPreferences sharedPref = FenderConnectSDK.getInstance().getSharedPreferences(context.getString(R.string.pref_key), Context.MODE_PRIVATE);
        // apply updates the in-memory values at once, so a following getCurrentToken sees the new
        // token, while the disk write happens in the background.
        sharedPref.edit().putString("token", token).apply();
    }

    public static void setUser(String user) {
        Context context = FenderConnectSDK.getInstance();
        SharedPreferences sharedPref = FenderConnectSDK.getInstance().getSharedPreferences(context.getString(R.string.pref_key), Context.MODE_PRIVATE);
        sharedPref.edit().putString("user", user).apply();
    }

    public static void setEmail(String email) {
        Context context = FenderConnectSDK.getInstance();
        SharedPreferences sharedPref = FenderConnectSDK.getInstance().getSharedPreferences(context.getString(R.string.pref_key), Context.MODE_PRIVATE);
        sharedPref.edit().putString("email", email).apply();
    }

    public static void setValues(String token, String user, String email) {
        // Each setter applies its own edit, so the three values are written separately rather than
        // as one batch.
        setToken(token);
        setUser(user);
        setEmail(email);

    }
}
