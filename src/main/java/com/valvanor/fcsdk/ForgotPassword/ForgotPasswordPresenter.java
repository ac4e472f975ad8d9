/*
 * Sends a password-reset request for an email and turns its outcome into view calls.
 * sendInformation opens the spinner, builds a JSON body holding the email and a fixed source
 * label, and hands two Volley callbacks to the request helper. Both callbacks dismiss the spinner
 * first. Success then closes the dialogs. An error without a network response shows a fixed
 * no-connection message, and one whose body parses shows the server's first error detail.
 */
package com.valvanor.fcsdk.ForgotPassword;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.valvanor.fcsdk.FenderConnectRequest;
import com.valvanor.fcsdk.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordPresenter implements ForgotPasswordContract.Presenter {

    public static final String TAG = ForgotPasswordDialog.class.getSimpleName();
    private ForgotPasswordContract.View mView;

    public ForgotPasswordPresenter(ForgotPasswordDialog view) {
        mView = view;
    }

    @Override
    public void sendInformation(String value) {
        mView.showSpinner();
        JSONObject jsonObject = createJSON(value);
        FenderConnectRequest.forgotPassword(jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mView.dismissSpinner();
                mView.closeAllDialogs();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.dismissSpinner();

                // Timeouts, lost connections and other errors without a network response carry no
                // server body, so they get a fixed message instead.
                if (error instanceof TimeoutError || error instanceof NoConnectionError
                        || error.networkResponse == null) {
                    mView.showToast(mView.getContext().getString(R.string.error_no_connection));
                } else {
                    // new String(byte[]) decodes the raw response bytes with the platform default
                    // charset.
                    String responseBody = new String(error.networkResponse.data);
                    try {
                        // Expects a body shaped like {"errors":[{"detail":"..."}]}, so a 400 with
                        // detail "Unknown email" shows "400 : Unknown email". A missing key or a
                        // non-JSON body throws JSONException, and the catch only prints the stack
                        // trace.
                        JSONObject data = new JSONObject(responseBody);
                        JSONArray errors = data.getJSONArray("errors");
                        JSONObject jsonMessage = errors.getJSONObject(0);
                        String message = jsonMessage.getString("detail");
                        mView.showToast(error.networkResponse.statusCode + " : " + message);
                    } catch (JSONException e) {
                        //Handle a malformed json response
                        e.printStackTrace();
                    }
                }
            }
        }, mView.getContext());
    }

    private JSONObject createJSON(String userEmail) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("email", userEmail);
            // Every request carries this same fixed source value alongside the email.
            jsonObject.put("source", "Fender Connect SDK");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
