/*
 * Shows the sign-in form inside a parent BaseFragment and forwards user actions. onCreateView
 * inflates the layout, creates a presenter bound to this fragment and wires three buttons. Forgot
 * password and sign up call the parent's redirect methods with this fragment's FragmentManager,
 * and sign in passes the email and password text to the presenter. The presenter reports back
 * through the spinner, toast, reset-password and closeAllDialogs methods. mParent must be set,
 * through setParent or directly, before any button that uses it is pressed.
 */
package com.valvanor.fcsdk.Login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.valvanor.fcsdk.Base.BaseFragment;
import com.valvanor.fcsdk.R;
import com.google.android.material.textfield.TextInputLayout;

public class LoginDialogFragment extends Fragment implements LoginContract.View {
    private TextInputLayout mEmailView;
    private TextInputLayout mPasswordView;
    private Button forgotPassword;
    private Button register;
    private Button signin;
    private LoginContract.Presenter mPresenter;
    /**
     * The presenter reads this through getParent when it opens registration.
     */
    public BaseFragment mParent;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_login, container, false);

        // init must run first, because it assigns the text layouts and buttons that the following
        // lines configure.
        init(view);
        // Reserves room for an error message below the email field.
        mEmailView.setErrorEnabled(true);
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getFragmentManager is the manager that holds this fragment, so the new screen
                // goes into the same container hierarchy.
                mParent.redirectToForgotPassword(getFragmentManager());
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mParent.redirectToRegistration(getFragmentManager());
            }
        });

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both TextInputLayouts must contain an EditText, because getEditText is
                // dereferenced here.
                mPresenter.attemptToLogin(mEmailView.getEditText().getText().toString(), mPasswordView.getEditText().getText().toString());
            }
        });

        return view;
    }

    private void init(View view) {
        // This is the only place a presenter is assigned, since setPresenter does nothing in this
        // class.
        mPresenter = new LoginPresenter(this);
        mPasswordView = initPasswordView(view);
        mEmailView = initEmailView(view);

        forgotPassword = view.findViewById(R.id.login_button_forgot_password);
        register = view.findViewById(R.id.login_button_sign_up);
        signin = view.findViewById(R.id.login_button_sign_in);

    }

    public TextInputLayout initPasswordView(View view) {
        TextInputLayout passwordView = view.findViewById(R.id.login_layout_password);

        // setOnFocusChangeListener replaces any earlier listener, and this one's body is empty, so
        // focus changes trigger nothing.
        passwordView.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        return passwordView;
    }

    public TextInputLayout initEmailView(View view) {
        TextInputLayout emailView = view.findViewById(R.id.login_layout_email);

        emailView.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        return emailView;
    }

    //User finishes the login activity
    @Override
    public void closeAllDialogs() {
        // Dismissing the parent BaseFragment closes the enclosing dialog together with this child
        // screen.
        getParent().dismiss();
    }

    @Override
    public void showSpinner() {
        // Each call makes a new progress dialog, and dismissSpinner closes only the latest one.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Wait while loading...");
        progressDialog.show();
    }

    @Override
    public void dismissSpinner() {
        progressDialog.dismiss();
    }

    @Override
    public void showToast(String text) {
        // Uses LENGTH_LONG, unlike the short toast on the forgot-password screen.
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }

    @Override
    public BaseFragment getParent() {
        return mParent;
    }

    @Override
    public void setParent(BaseFragment parent) {
        mParent = parent;
    }


    @Override
    public void setPresenter(LoginContract.Presenter presenter) {

    }

    //Show dialog when user tried to login with a account that still did not reset his password
    @Override
    public void showResetPassDialog() {
        // Gives the dialog an AppCompat light alert theme whatever the activity's own theme is.
        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setTitle(R.string.pass_reset_title)
                .setMessage(R.string.pass_reset_message)
                .setPositiveButton(getString(R.string.pass_reset_positive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(getString(R.string.pass_reset_positive_link))));
                        dialog.dismiss();
                    }
                }).setNegativeButton(getString(R.string.pass_reset_negative), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.pass_reset_negative_link))));
                dialog.dismiss();
            }
        }).setNeutralButton(getString(R.string.pass_reset_neutral), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
