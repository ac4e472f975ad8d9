/*
 * Gson fills the nested data and attributes objects from a user answer, and each getter reads one
 * hyphen-keyed attribute through both levels.
 */
package com.valvanor.fcsdk.Model;

import com.google.gson.annotations.SerializedName;

/**
 * A user record: {"data":{"type":"users","id":…,"attributes":{"first-name":…,"last-name":…,"email":…,"created-at":"2026-12-18T09:30:00Z"}}}.
 */
public class UserResponse {

    private Data data;

    /**
     * If data or attributes is absent, these getters throw NullPointerException; a missing key
     * gives null.
     */
    public String getFirstName() {
        return data.attributes.firstName;
    }

    public String getLastName() {
        return data.attributes.lastName;
    }

    /**
     * The timestamp is handed back as the service's raw string, with no parsing here.
     */
    public String getCreatedAt() {
        return data.attributes.createdAt;
    }

    private static class Data {
        private Attributes attributes;
    }

    private static class Attributes {
        @SerializedName("first-name")
        private String firstName;
        @SerializedName("last-name")
        private String lastName;
        @SerializedName("created-at")
        private String createdAt;
    }
}
