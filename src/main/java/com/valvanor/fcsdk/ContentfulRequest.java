/*
 * Fetches two fixed JSON entries from the Contentful delivery API using Volley GET requests and
 * hands each result straight to the caller's listeners. Neither method returns data, so callers
 * must wait for the listener or error callback.
 */
package com.valvanor.fcsdk;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class ContentfulRequest {
    public static void getTermsOfUse( Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context ) {
        String terms_URL = "https://cdn.contentful.com/spaces/YOUR_SPACE_ID/entries/10dm6YQLjgc0yKaaYSwMG8?access_token=YOUR_ACCESS_TOKEN";
        // The null body keeps this a plain GET. The parsed JSON object goes to listener, while
        // network or parse failures go to errorListener.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, terms_URL, null, listener, errorListener);
        FenderConnectSDK.addToRequestQueue(objectRequest, "Terms_of_use", context);
    }

    public static void getPrivacyPolicy( Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context ) {
        String privacy_URL = "https://cdn.contentful.com/spaces/YOUR_SPACE_ID/entries/3Wd2UdnENyGY6iU2G4saeQ?access_token=YOUR_ACCESS_TOKEN";
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, privacy_URL, null, listener, errorListener);
        FenderConnectSDK.addToRequestQueue(objectRequest, "Privacy_Policy", context);
    }
}
