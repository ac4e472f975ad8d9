/*
 * Shows the privacy policy as a frameless dialog, rendering Markdown text under a toolbar whose
 * navigation icon closes it. onCreate picks the style before any view exists, onCreateView
 * inflates the layout and fills it through setView, and onActivityCreated sets the window
 * animation. The text is the "content" value of the JSON from UiUtils.getLegal().
 */
package com.valvanor.tuner.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.valvanor.tuner.R;
import com.valvanor.tuner.utils.UiUtils;

import org.json.JSONException;

import us.feras.mdv.MarkdownView;

public class LegalDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here because setStyle only takes effect before the dialog is
        // created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_Light_DialogWhenLarge);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_legal, container, false);
        setView(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is only non-null once the dialog exists, which is why this runs in
        // onActivityCreated rather than onCreateView.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.windowAnimations = R.style.DialogAnimation;
    }

    private void setView(View view) {
        MarkdownView legalText = view.findViewById(R.id.legal_text);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.privacy_policy);
        toolbar.setNavigationOnClickListener(v -> dismiss());
        toolbar.setNavigationIcon(R.drawable.ic_clear_black);

        try {
            // If the key is missing, getString throws and the view is left with no text.
            String content = UiUtils.getLegal().getString("content");
            legalText.loadMarkdown(content);
        } catch (JSONException e) {

        }
    }

}
