/*
 * Fetches one of two legal documents through the request helper and passes its body text to the
 * view. getTOU and getPP follow the same steps with different requests. Each opens the spinner,
 * then reads fields.body from the JSON reply and hands it to loadData, which dismisses the
 * spinner. When the request fails, the error callback dismisses the spinner directly.
 */
package com.valvanor.fcsdk.LegalContent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.fcsdk.ContentfulRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LegalContentPresenter implements LegalContentContract.Presenter {

    private LegalContentContract.View mView;

    public LegalContentPresenter(LegalContentContract.View view) {
        mView = view;
    }


    @Override
    public void getTOU() {
        mView.showSpinner();
        ContentfulRequest.getTermsOfUse(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The reply must hold an object "fields" with a string "body";
                    // {"fields":{"body":"# Terms"}} gives loadData the text "# Terms". A missing
                    // key throws, and the exception is only logged.
                    JSONObject field = response.getJSONObject("fields");
                    String body = field.getString("body");
                    mView.loadData(body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.dismissSpinner();
            }
        }, mView.getContext());
    }

    @Override
    public void getPP() {
        mView.showSpinner();
        ContentfulRequest.getPrivacyPolicy(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject field = response.getJSONObject("fields");
                    String body = field.getString("body");
                    mView.loadData(body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.dismissSpinner();
            }
        }, mView.getContext());
    }
}
