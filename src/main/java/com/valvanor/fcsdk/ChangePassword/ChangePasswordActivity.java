package com.valvanor.fcsdk.ChangePassword;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valvanor.fcsdk.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The following activity manages the changing of a user's password by inflating the layout from
 * the XML and managing the interactions of the view elements.
 * @see ChangePasswordPresenter
 */
public class ChangePasswordActivity extends AppCompatActivity implements ChangePasswordContract.View {

    /**
     * Save button on change of password screen
     */
    private Button saveButton;

    /**
     * Persists the old, previous password of the user
     */
    private TextInputLayout currentPassword;
    /**
     * Persists the currently, new password of the user
     */
    private TextInputLayout newPassword;
    /**
     * Persists a confirmation of the new password of the user
     */
    private TextInputLayout retypePassword;

    /**
     * Assigned by showSpinner; dismissSpinner expects it to be set.
     */
    private ProgressDialog progressDialog;

    private ChangePasswordContract.Presenter mPresenter;

    /**
     * At least one digit, one lowercase and one uppercase letter, 8 to 24 characters: "Abcdefg1"
     * matches, "abcdefg1" does not.
     */
    private static final String PASSWORD_REGEX =
            "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,24}$";

    /**
     * Initialization of presenter and other important elements upon view creation
     */
    private void init() {
        // Persist presenter
        mPresenter = new ChangePasswordPresenter(this);
        saveButton = findViewById(R.id.forgot_button_save);
        currentPassword = findViewById(R.id.change_layout_current);
        newPassword = findViewById(R.id.change_layout_password);
        retypePassword = findViewById(R.id.change_layout_retype);
        // Turns on the error line that the focus listeners below write to.
        newPassword.setErrorEnabled(true);
        retypePassword.setErrorEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        init();
        // The spinner is shown before the request, and the presenter dismisses it on both response
        // and failure.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Show a progress spinner
                showSpinner();
                // Call the presenter change
                mPresenter.changePassword(
                        currentPassword.getEditText().getText().toString(),
                        retypePassword.getEditText().getText().toString());
            }
        });

        final EditText mCurrentPassword = currentPassword.getEditText();
        final EditText mNewPassword = newPassword.getEditText();
        final EditText mRetypePassword = retypePassword.getEditText();



        // Save button state is recomputed on every focus change; the field error only updates on
        // losing focus, so it does not appear while the user is still typing.
        mNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                saveButton.setEnabled(mPresenter.buttonStatus(mCurrentPassword.getText().toString(),
                        mNewPassword.getText().toString(),
                        mRetypePassword.getText().toString()
                ));

                if (!hasFocus) {
                    if (validateField(mNewPassword.getText().toString())) {
                        newPassword.setError(null);
                    } else {
                        newPassword.setError(getString(R.string.error_incorrect_password));
                    }
                }
            }
        });


        // The retyped value must equal the new password exactly, including case.
        mRetypePassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                saveButton.setEnabled(mPresenter.buttonStatus(mCurrentPassword.getText().toString(),
                        mNewPassword.getText().toString(),
                        mRetypePassword.getText().toString()
                ));
                if (!hasFocus) {
                    if (stringMatch(mRetypePassword.getText().toString(),
                            mNewPassword.getText().toString())) {
                        retypePassword.setError(null);
                    } else {
                        retypePassword.setError("Passwords do not match");
                    }
                }
            }
        });
    }

    /**
     * Callback for when back button of toolbar is clicked by the user.
     * @param item The clicked toolbar item
     * @return if operation was success
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Click listener for back page on the navigation bar

        if (item.getItemId() == android.R.id.home) {
            // The transition is set right after finish() so it applies to this exit.
            finish();
            // Shift the view back to the account view
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            return true;
        }

        // Returning false lets other handlers process the item.
        return false;
    }

    @Override
    public void showSpinner() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Wait while loading...");
        progressDialog.show();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void dismissSpinner() {
        progressDialog.dismiss();
    }

    /**
     * True only when all three fields hold at least one character; whitespace counts as filled.
     */
    public boolean fieldsFilled() {
        return  !(TextUtils.isEmpty(currentPassword.getEditText().getText().toString()) ||
                TextUtils.isEmpty(newPassword.getEditText().getText().toString()) ||
                TextUtils.isEmpty(retypePassword.getEditText().getText().toString()));
    }

    @Override
    public void showToast(String message, int duration) {
        Toast.makeText(this, message, duration).show();
    }

    private boolean stringMatch(String retypePassword, String newPassword) {
        return newPassword.equals(retypePassword);
    }

    /**
     * Empty input returns false without running the pattern.
     */
    private boolean validateField(String value) {
        boolean matchesPattern = false;
        if (value.length() > 0) {
            Pattern pattern = Pattern.compile(PASSWORD_REGEX);
            Matcher matcher = pattern.matcher(value);
            matchesPattern = matcher.matches();
            matcher.matches();
        }
        return matchesPattern;
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the context the presenter asks for.
        return this;
    }

}
