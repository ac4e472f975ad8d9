/*
 * Runs registration for the view: it shows a spinner, sends the user through
 * FenderConnectRequest.registerUserWithLogin and, on success, opens the login screen. The network
 * callbacks use the view kept from the constructor after the request returns.
 */
package com.valvanor.fcsdk.Registration;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valvanor.fcsdk.FenderConnectRequest;
import com.valvanor.fcsdk.Login.LoginDialogFragment;
import com.valvanor.fcsdk.Model.FCUser;
import com.valvanor.fcsdk.Model.UserResponse;
import com.valvanor.fcsdk.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationPresenter implements RegistrationContract.Presenter {

    public static final String TAG = RegistrationPresenter.class.getSimpleName();
    private RegistrationContract.View mView;

    public RegistrationPresenter(RegistrationContract.View view) {
        mView = view;
    }

    @Override
    public void createUser(FCUser user) {
        mView.showSpinner();
        FenderConnectRequest.registerUserWithLogin(user, new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                // Any successful response counts; the spinner is closed on every path, onFailure
                // included.
                if (response.isSuccessful()) {
                    mView.dismissSpinner();
                    redirectToLogin(mView.getFragmentManager());
                } else {
                    mView.dismissSpinner();
                    try {
                        // Expects a body like {"errors":[{"detail":"..."}]} and toasts the first
                        // detail. A missing key, an empty array or an unreadable body throws and
                        // is caught, so no toast appears.
                        JsonObject object = (JsonObject) new JsonParser().parse(response.errorBody().string());
                        String errorMessage = object.getAsJsonArray("errors").get(0).getAsJsonObject().get("detail").getAsString();
                        mView.showToast(errorMessage);
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                // A transport failure only closes the spinner, and the user gets no message.
                mView.dismissSpinner();
            }
        });
    }

    @Override
    public void redirectToLogin(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
        loginDialogFragment.setParent(mView.getParent());
        // Arguments are enter, exit, pop enter and pop exit, so going back slides registration in
        // from the left.
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        ft.replace(R.id.fragment_content, loginDialogFragment);
        // Adding to the back stack lets the back button return to the replaced screen.
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Returns true when a non-empty value does not match the given pattern.
     */
    @Override
    public boolean validateField(String textView, String mRegex) {
        // The pattern is compiled on every call. An empty string skips matching and returns false,
        // while ab1 fails the name pattern and returns true.
        int length = textView.length();
        boolean matches = true;
        if (length > 0) {
            Pattern namePattern = Pattern.compile(mRegex);
            Matcher nameMatcher = namePattern.matcher(textView);
            nameMatcher.matches();
            matches = nameMatcher.matches();
        }
        return !matches;
    }

    @Override
    public boolean fieldsFilled(String textView, String lastName, String email, String password, Boolean tou) {
        // Evaluates left to right and stops early, so a null tou fails on unboxing only once all
        // four strings are non-empty.
        return textView.length() != 0 && lastName.length() != 0 && email.length() != 0 && password.length() != 0 && tou;
    }
}
