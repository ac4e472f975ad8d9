/*
 * Shows the forgot-password screen as a fragment. Inflating the layout creates a presenter bound
 * to this fragment and wires the send button to pass the email field's text to it. The presenter
 * then calls back into showSpinner, dismissSpinner, showToast and closeAllDialogs as the request
 * runs. The progress dialog field is shared between the spinner methods, so showSpinner must run
 * before dismissSpinner.
 */
package com.valvanor.fcsdk.ForgotPassword;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valvanor.fcsdk.Base.BaseFragment;
import com.valvanor.fcsdk.R;

public class ForgotPasswordDialog extends Fragment implements ForgotPasswordContract.View {
    private ForgotPasswordContract.Presenter mPresenter;
    private ProgressDialog progressDialog;
    private EditText mEmailView;
    public static final String TAG = "ForgotPasswordDialog";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.activity_forgot_password, container, false);
        init(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void init(View view) {
        // Each view creation makes a fresh presenter, which replaces any presenter set earlier
        // through setPresenter.
        mPresenter = new ForgotPasswordPresenter(this);
        mEmailView = view.findViewById(R.id.forgot_text_email);

        Button buttonSend = view.findViewById(R.id.forgot_button_save);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.sendInformation(mEmailView.getText().toString());
            }
        });
    }

    @Override
    public void setPresenter(ForgotPasswordContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showSpinner() {
        // Each call builds a new dialog and overwrites the field, so only the most recent one can
        // be dismissed later.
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
    public void closeAllDialogs() {
        // This screen lies in the enclosing BaseFragment's child fragments: dismissing that closes
        // the account dialogs, as LoginDialogFragment.closeAllDialogs does.
        ((BaseFragment) getParentFragment()).dismiss();
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

}
