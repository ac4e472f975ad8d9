/*
 * Builds the sign-up form from four text fields, a terms switch, two linked text views and a
 * sign-up button, all wired in init after the layout is inflated. Typing, focus changes and the
 * switch each call registrationButtonStatus, which enables the button only when the presenter
 * reports every field filled and terms accepted. A focus change also checks the field against its
 * pattern and sets or clears its error. Tapping sign up hands a new FCUser to the presenter, which
 * drives the spinner, toasts and navigation through this view.
 */
package com.valvanor.fcsdk.Registration;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valvanor.fcsdk.Base.BaseFragment;
import com.valvanor.fcsdk.Model.FCUser;
import com.valvanor.fcsdk.R;
import com.google.android.material.textfield.TextInputLayout;

public class RegistrationDialogFragment extends Fragment implements RegistrationContract.View {

    public static final String TAG = RegistrationDialogFragment.class.getSimpleName();
    private RegistrationContract.Presenter mPresenter;
    /**
     * Mirrors the terms switch and starts false, so fieldsFilled returns false until the switch is
     * turned on.
     */
    private Boolean TOSValue = false;
    private TextView signInView;
    private Button signupButton;
    private static final String EMAIL_REGEX = "^[0-9a-zA-Z]+([0-9a-zA-Z]*[-._+])*[0-9a-zA-Z]+@[0-9a-zA-Z]+([-.][0-9a-zA-Z]+)*([0-9a-zA-Z]*[.])[a-zA-Z]{2,6}$";
    /**
     * Used with Matcher.matches, so the whole name must fit the class and be 2 to 50 characters
     * long even without a trailing anchor.
     */
    private static final String NAME_REGEX = "^[a-z-A-Z]{2,50}";
    /**
     * Needs 8 to 24 characters, with lookaheads for at least one digit, one lowercase and one
     * uppercase letter. Abcdefg1 passes, and abcdefg1 fails for lack of an uppercase letter.
     */
    private static final String PASSWORD_REGEX = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,24}$";
    private TextInputLayout mFirstNameLayout;
    private TextInputLayout mLastNameLayout;
    private TextInputLayout mEmailLayout;
    private TextInputLayout mPasswordLayout;
    /**
     * Replaced on each showSpinner call; dismissSpinner acts on the latest one and needs
     * showSpinner to have run first.
     */
    private ProgressDialog progressDialog;
    private TextView tosPrivacyView;
    /**
     * Must be set before sign up is tapped, since its source goes into the new user; the presenter
     * also passes it on to the login fragment.
     */
    public BaseFragment parent;

    public RegistrationDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_registration, container, false);
        init(view);
        return view;
    }

    @Override
    public void closeAllDialogs() {

    }

    private void init(View view) {
        // Created here rather than through setPresenter; the presenter keeps this view to call
        // back into.
        mPresenter = new RegistrationPresenter(this);
        mFirstNameLayout = (TextInputLayout) view.findViewById(R.id.registration_first_name_layout);
        mLastNameLayout = (TextInputLayout) view.findViewById(R.id.registration_last_name_layout);
        mEmailLayout = (TextInputLayout) view.findViewById(R.id.registration_email_layout);
        mPasswordLayout = (TextInputLayout) view.findViewById(R.id.registration_password_layout);
        Switch tosSwitch = (Switch) view.findViewById(R.id.registration_tos);
        signupButton = (Button) view.findViewById(R.id.registration_signup);

        // Turns on error display so setError from the focus listeners can show text.
        mFirstNameLayout.setErrorEnabled(true);
        mLastNameLayout.setErrorEnabled(true);
        mEmailLayout.setErrorEnabled(true);
        mPasswordLayout.setErrorEnabled(true);

        tosPrivacyView = view.findViewById(R.id.tos_privacy_textview);
        SpannableString ss = new SpannableString(getString(R.string.tos));
        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.uri_privacy_policy)));
                startActivity(intent);
            }
        };
        ClickableSpan tosPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.uri_terms_of_use)));
                startActivity(intent);
            }
        };
        // Offsets are fixed positions in the tos string. The first link covers characters 11 to
        // 24, and the second runs from 30 to two characters before the end, so editing that text
        // means updating these numbers.
        ss.setSpan(privacyPolicy, 11, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(tosPolicy, 30, ss.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.linkColor)), 11, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.linkColor)), 30, ss.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tosPrivacyView.setText(ss);
        // LinkMovementMethod routes taps to the ClickableSpans; without it they would not fire.
        tosPrivacyView.setMovementMethod(LinkMovementMethod.getInstance());

        tosSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                TOSValue = b;
                // The button state is refreshed here, on focus changes and on typing.
                registrationButtonStatus();
            }
        });

        signInView = view.findViewById(R.id.sign_in_textview);
        SpannableString string = new SpannableString(getString(R.string.bottom_message));
        ClickableSpan underline = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Goes through the presenter so the login fragment receives this screen's parent.
                mPresenter.redirectToLogin(getFragmentManager());
            }
        };
        // The sign-in link runs from character 25 to one character before the end of
        // bottom_message.
        string.setSpan(underline, 25, string.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.linkColor)), 25, string.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        signInView.setText(string);
        signInView.setMovementMethod(LinkMovementMethod.getInstance());

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                String firstName = mFirstNameLayout.getEditText().getText().toString();
                String lastName = mLastNameLayout.getEditText().getText().toString();
                String email = mEmailLayout.getEditText().getText().toString();
                String password = mPasswordLayout.getEditText().getText().toString();
                // Reads the fields as typed, without trimming, along with the current switch state
                // and the parent's source.
                FCUser user = new FCUser(firstName, lastName, email, password, TOSValue, parent.getSource());

                mPresenter.createUser(user);
            }
        });

        setOnFocusChangeListener(mFirstNameLayout, getString(R.string.error_invalid_name), NAME_REGEX);
        setOnFocusChangeListener(mLastNameLayout, getString(R.string.error_invalid_lastname), NAME_REGEX);
        setOnFocusChangeListener(mEmailLayout, getString(R.string.error_invalid_email), EMAIL_REGEX);
        setOnFocusChangeListener(mPasswordLayout, getString(R.string.error_incorrect_password), PASSWORD_REGEX);
    }

    @Override
    public void setPresenter(RegistrationContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Reads all four fields on every call, so the button reflects the whole form whichever
     * listener fires; patterns play no part here.
     */
    private void registrationButtonStatus() {
        String firstName = mFirstNameLayout.getEditText().getText().toString();
        String lastName = mLastNameLayout.getEditText().getText().toString();
        String email = mEmailLayout.getEditText().getText().toString();
        String password = mPasswordLayout.getEditText().getText().toString();
        signupButton.setEnabled(mPresenter.fieldsFilled(firstName, lastName, email, password, TOSValue));
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSpinner() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Wait while loading...");
        progressDialog.show();
    }

    @Override
    public void dismissSpinner() {
        progressDialog.dismiss();
    }

    /**
     * Attaches two listeners to the layout's EditText: a text watcher that only refreshes the
     * button, and a focus listener that also validates.
     */
    private void setOnFocusChangeListener(final TextInputLayout mLayout, final String errorMessage, final String mRegex) {
        final EditText mTextView = mLayout.getEditText();
        mTextView.getText().toString();
        mTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                registrationButtonStatus();
            }
        });
        mTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Fires both when the field gains focus and when it loses it, so the error is
                // updated on entering the field as well as on leaving it.
                registrationButtonStatus();
                // Empty text counts as valid, so an untouched field shows no error, while a first
                // name of J gives true and shows the name error.
                boolean invalid = mPresenter.validateField(mTextView.getText().toString(), mRegex);
                if (invalid) {
                    mLayout.setError(errorMessage);
                } else {
                    mLayout.setError(null);
                }
            }
        });
    }

    @Override
    public BaseFragment getParent() {
        return parent;
    }
}
