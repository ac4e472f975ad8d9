/*
 * Holds a password change's current and new values for Gson to serialize under hyphenated keys;
 * the class offers only setters.
 */
package com.valvanor.fcsdk.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Attributes of a password change request.
 */
public class ChangePassword {

    /**
     * A field left unset stays null, and Gson omits null fields by default.
     */
    @SerializedName("current-password")
    private String current;
    @SerializedName("new-password")
    private String newPassword;

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
