/*
 * Shows either the terms or the privacy policy as Markdown inside a parent BaseFragment. The view
 * and its presenter are created together in onCreateView. Each onResume reads the boolean "Type"
 * argument, sets the parent's title and asks the presenter for the matching text, and onPause
 * clears the title again. The presenter answers through showSpinner, loadData and dismissSpinner,
 * which share the single progress dialog field.
 */
package com.valvanor.fcsdk.LegalContent;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valvanor.fcsdk.Base.BaseFragment;
import com.valvanor.fcsdk.R;

import us.feras.mdv.MarkdownView;

public class LegalContentDialogFragment extends Fragment implements LegalContentContract.View {
    LegalContentContract.Presenter mPresenter;
    MarkdownView mWebView;
    /**
     * Must be assigned by whoever creates this fragment before it resumes, since onResume and
     * onPause call it directly.
     */
    public BaseFragment parent;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_legal_content, container, false);
        mWebView = view.findViewById(R.id.legalcontent_webview);
        mPresenter = new LegalContentPresenter(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getBoolean yields false when the key is absent, so a missing "Type" selects the privacy
        // policy. The arguments bundle itself must be set.
        boolean TOos = Boolean.valueOf(getArguments().getBoolean("Type"));
        if(TOos) {
            parent.setTitleText("Terms of Service");
            mPresenter.getTOU();
        }else{
            parent.setTitleText("Privacy Policy");
            mPresenter.getPP();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        parent.setTitleText(null);
    }

    @Override
    public void loadData(String data) {
        mWebView.loadMarkdown(data);
        // Closes the spinner opened by the presenter; on a failed request the presenter closes it.
        dismissSpinner();
    }

    @Override
    public Context getContext() {
        return getActivity();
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

    @Override
    public void setPresenter(LegalContentContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void closeAllDialogs() {

    }

}
