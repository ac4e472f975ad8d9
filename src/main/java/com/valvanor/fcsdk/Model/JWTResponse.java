/*
 * Gson fills the nested data and attributes objects from the token answer, and each getter reads
 * through both levels to one leaf value.
 */
package com.valvanor.fcsdk.Model;

import com.google.gson.annotations.SerializedName;

/**
 * The token service's answer: {"data":{"type":"tokens","id":…,"attributes":{"token":…,"user-id":…}}}; the sign-in
 * service's code exchange adds "email".
 */
public class JWTResponse {

    private Data data;

    /**
     * If data or attributes is absent from the body, each getter throws NullPointerException; a
     * missing leaf key gives null.
     */
    public String getToken() {
        return data.attributes.token;
    }

    public String getUserId() {
        return data.attributes.userId;
    }

    /**
     * This is null when the answer carries no email key.
     */
    public String getEmail() {
        return data.attributes.email;
    }

    private static class Data {
        private Attributes attributes;
    }

    private static class Attributes {
        private String token;
        @SerializedName("user-id")
        private String userId;
        private String email;
    }
}
