/*
 * Runs the sign-in request and opens the screens linked from the login form. attemptToLogin shows
 * the spinner, sends the credentials through the request helper's Retrofit call and sorts the
 * reply three ways. Status 412 shows the reset-password prompt and clears the stored token values.
 * Any other error status shows a fixed not-logged-in toast once its body parses, and a success
 * closes the dialogs. The two redirect methods put a new fragment in the fragment_content
 * container with slide animations and a back-stack entry, so Back returns to the form.
 */
package com.valvanor.fcsdk.Login;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valvanor.fcsdk.FenderConnectRequest;
import com.valvanor.fcsdk.FenderTokenManager;
import com.valvanor.fcsdk.ForgotPassword.ForgotPasswordDialog;
import com.valvanor.fcsdk.Model.FCUser;
import com.valvanor.fcsdk.Model.JWTResponse;
import com.valvanor.fcsdk.R;
import com.valvanor.fcsdk.Registration.RegistrationDialogFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter implements LoginContract.Presenter {

    private final String TAG = LoginPresenter.class.getSimpleName();
    private LoginContract.View mView;
    /**
     * Compared with response.code(), the raw HTTP status of the token reply.
     */
    private static final int PASS_RESET_CODE = 412;

    public LoginPresenter(LoginContract.View view) {
        mView = view;
    }

    @Override
    public void attemptToLogin(String username, String password) {
        mView.showSpinner();

        //Create a user with the given information to send it in the request.
        FCUser user = new FCUser(username, password);
        FenderConnectRequest.getTokenRequest(user, new Callback<JWTResponse>() {
            @Override
            public void onResponse(@NonNull Call<JWTResponse> call, @NonNull final Response<JWTResponse> response) {
                if (response.code() == PASS_RESET_CODE) {
                    //Only show the dialog and remove the token
                    mView.dismissSpinner();
                    mView.showResetPassDialog();
                    FenderTokenManager.setValues(null, null, null);
                } else {
                    //This is either a success response or an error response
                    JsonObject jsonObject;
                    if (!response.isSuccessful()) {
                        try {
                            // string() reads and consumes the error body, so it can be read only
                            // once. The catch also covers a cast failure, a missing key or an
                            // empty errors array through RuntimeException. The toast text is the
                            // fixed error_not_login string.
                            jsonObject = (JsonObject) new JsonParser().parse(response.errorBody().string());
                            JsonArray jsonArray = jsonObject.getAsJsonArray("errors");
                            JsonObject jsonError = jsonArray.get(0).getAsJsonObject();
                            String errorMessage = jsonError.get("detail").getAsString();
                            mView.showToast(mView.getContext().getString(R.string.error_not_login));
                        } catch (IOException | RuntimeException e) {
                            e.printStackTrace();
                        }
                    } else {
                        mView.closeAllDialogs();
                    }
                    // Reached on both the error and the success branches, after closeAllDialogs on
                    // success.
                    mView.dismissSpinner();
                }
            }

            @Override
            public void onFailure(Call<JWTResponse> call, Throwable t) {
                // Network or conversion failures only close the spinner, and no message is shown.
                mView.dismissSpinner();
            }
        });
    }

    @Override
    public void redirectToForgotPassword(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ForgotPasswordDialog mForgotDialog = new ForgotPasswordDialog();
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        // add keeps the login form under the new screen, while registration uses replace; popping
        // the back stack reverses either.
        ft.add(R.id.fragment_content, mForgotDialog);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void redirectToRegistration(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        RegistrationDialogFragment mRegDialog = new RegistrationDialogFragment();
        // The registration screen receives the same parent BaseFragment that the login view holds.
        mRegDialog.parent = mView.getParent();
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        ft.replace(R.id.fragment_content, mRegDialog);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public boolean fieldsFilled(String username, String password) {
        if (username.length() == 0 || password.length() == 0) {
            return false;
        } else {
            return true;
        }
    }
}
