/*
 * Turns a current and a new password into a change request, sends it through FenderConnectRequest
 * and reports the result to the view. It also decides whether the save button should be enabled.
 * The view calls buttonStatus as its fields change, and calls changePassword on save after showing
 * its spinner. Every response and failure path begins by dismissing that spinner. On success, the
 * token from the response replaces the stored one through FenderTokenManager.
 */
package com.valvanor.fcsdk.ChangePassword;

import android.text.TextUtils;
import android.widget.Toast;

import com.valvanor.fcsdk.FenderConnectRequest;
import com.valvanor.fcsdk.FenderTokenManager;
import com.valvanor.fcsdk.Model.ChangePassword;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class handles the modification of a user's password.
 * This class follows the principles of the MVP or Model-View-Presenter architecture.
 *
 */
public class ChangePasswordPresenter implements ChangePasswordContract.Presenter {

    private ChangePasswordContract.View mView;
    /**
     * Requires at least one digit, one lowercase letter and one uppercase letter, and 8 to 24
     * characters in total: "Abcdefg1" matches, "abcdefg1" fails for lack of an uppercase letter,
     * and any 25-character string fails on length.
     */
    private static final String PASSWORD_REGEX =
            "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,24}$";

    public ChangePasswordPresenter(ChangePasswordContract.View mView) {
        this.mView = mView;
    }


    /**
     * The second argument becomes the new password; the current password goes alongside it in the
     * same ChangePassword model.
     */
    public void changePassword(String currentPassword, String retypePassword) {
        // Build the change password request from the entered data
        ChangePassword changePassword = new ChangePassword();
        changePassword.setCurrent(currentPassword);
        changePassword.setNewPassword(retypePassword);

        // Send request
        FenderConnectRequest.changePassword(changePassword, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before the status check, so the spinner closes on both success and
                // error responses.
                mView.dismissSpinner();
                if (response.isSuccessful()) {

                    JsonParser parser = new JsonParser();
                    try {
                        // Expects a body shaped like {"data":{"attributes":{"token":...}}} and
                        // reads the token as a string before storing it.
                        JsonObject json = parser.parse(response.body().string()).getAsJsonObject();
                        JsonObject topData = json.getAsJsonObject("data");
                        JsonObject attributes = topData.getAsJsonObject("attributes");
                        String token = attributes.get("token").getAsString();
                        FenderTokenManager.setToken(token);
                        // Token successfully received and set at this state
                        mView.showToast("Password Change", Toast.LENGTH_LONG);
                        mView.close();
                    } catch (IOException e) {
                        // TODO: Handle error case
                        e.printStackTrace();
                        mView.showToast("Password Change", Toast.LENGTH_LONG);
                        mView.close();
                    }
                } else {
                    JsonParser parser = new JsonParser();
                    try {
                        // Reads the first entry of the errors array and shows its detail text as a
                        // short toast; a body in another shape is caught below and only logged, so
                        // no message is shown.
                        JsonObject error = parser.parse(response.errorBody().string()).getAsJsonObject();
                        JsonArray arr = error.getAsJsonArray("errors");
                        JsonObject errorObject = arr.get(0).getAsJsonObject();
                        String errorMessage = errorObject.get("detail").getAsString();
                        mView.showToast(errorMessage, Toast.LENGTH_SHORT);
                    } catch (IOException | RuntimeException e) {
                        // TODO: Handle error case
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only closes the spinner; the screen stays open and shows no
                // message.
                mView.dismissSpinner();
            }
        });
    }

    public boolean buttonStatus(String current, String newPassword, String passwordCheck) {
       // Emptiness is checked first so that the short-circuit stops before passwordMatch calls
       // equals on a null; for example ("old", "Abcdefg1", "Abcdefg1") returns true, while a
       // differing retype returns false.
       return !stringsEmpty(current, newPassword, passwordCheck) &&
                passwordMatch(newPassword, passwordCheck) &&
                validateField(newPassword);
    }

    private boolean validateField(String value) {
        boolean matchesPattern = false;
        // An empty string returns false without compiling the pattern.
        if (value.length() > 0) {
            Pattern pattern = Pattern.compile(PASSWORD_REGEX);
            Matcher matcher = pattern.matcher(value);
            matchesPattern = matcher.matches();
            matcher.matches();
        }
        return matchesPattern;
    }

    private boolean passwordMatch(String passwordCheck, String confirmation) {
        // String equality is symmetric, so the order of the two arguments does not change the
        // result.
        return confirmation.equals(passwordCheck);
    }

    /**
     * True when any argument is null or empty; with no arguments the loop does not run and the
     * method returns false.
     */
    private boolean stringsEmpty(String...strings) {

        for (String s: strings){
            if(TextUtils.isEmpty(s)) {
                return true;
            }
        }
        return false;
    }
}
