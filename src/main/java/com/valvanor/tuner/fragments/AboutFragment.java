/*
 * Shows the about screen: a version label, an expandable list of options whose rows come from the
 * presenter, and four promotion buttons that open a browser. The fragment is the view half of a
 * presenter pair. Taps on list rows call into AboutPresenter, which calls back shareApp,
 * getSupport or sendFeedback with the text or Uri to open. The privacy option is handled here by
 * showing a dialog. The presenter must exist before the views are wired, because the list data
 * comes from it.
 */
package com.valvanor.tuner.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvanor.fcsdk.Promote.PromoteLayout;
import com.valvanor.tuner.R;
import com.valvanor.tuner.adapters.ExpandableListAboutAdapter;
import com.valvanor.tuner.mvp.presenter.AboutPresenter;
import com.valvanor.tuner.mvp.view.AboutView;

import java.util.Locale;

public class AboutFragment extends Fragment implements AboutView,
                                                       View.OnClickListener {

    private AboutPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_about,
                                     container,
                                     false);
            // Created before setViews because the list adapter there is filled from
            // presenter.prepareListData().
            presenter = new AboutPresenter(this);
            setViews(view);
        return view;
    }

    private void setViews(View view) {
        TextView versionText = view.findViewById(R.id.fragment_about_app_name);
        String version = String.format(Locale.getDefault(),
                "%s %s.%d",
                String.valueOf(view.getResources().getText(R.string.build_name)),
                "1.5.1",
                869);
        versionText.setText(version);

        ExpandableListAboutAdapter listAdapter =
                new ExpandableListAboutAdapter(view.getContext(),
                        presenter.prepareListData());

        ExpandableListView optionsListView =
                view.findViewById(R.id.fragment_about_options);

        // Returning true consumes every group click, so the user cannot collapse the group that is
        // expanded at the end of this method.
        optionsListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);

        // All four promote buttons share this fragment's onClick, where the clicked view itself
        // decides which browser intent is built.
        LinearLayout buttonsView = view.findViewById(R.id.fender_promote);
        buttonsView.findViewById(R.id.fender_play).setOnClickListener(this);
        buttonsView.findViewById(R.id.fender_tone).setOnClickListener(this);
        buttonsView.findViewById(R.id.fender_riffstation).setOnClickListener(this);
        buttonsView.findViewById(R.id.fender_com).setOnClickListener(this);


        // Only children 0 to 3 of group 0 do anything; a click on any other child is still
        // consumed by returning true.
        optionsListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {

            if (groupPosition == 0 && childPosition == 0) {
                presenter.shareApp();
            }
            if (groupPosition == 0 && childPosition == 1) {
                presenter.getSupport();
            }
            if (groupPosition == 0 && childPosition == 2) {
                presenter.sendFeedback();
            }
            if (groupPosition == 0 && childPosition == 3) {
                privacyPolicy();
            }
            return true;
        });

        optionsListView.setAdapter(listAdapter);
        // Opened only after the adapter is attached, so that group 0 exists to expand.
        optionsListView.expandGroup(0);
    }

    @Override
    public void shareApp(String title, String text) {
        Intent shareIntent = ShareCompat.IntentBuilder.from(getActivity())
                .setType("text/plain")
                .setText(text)
                .getIntent();

        // Starts the chooser only if some app can handle plain-text sharing; otherwise the tap
        // does nothing instead of throwing ActivityNotFoundException.
        if (shareIntent.resolveActivity(getActivity().getApplicationContext().getPackageManager()) != null) {
            startActivity(Intent.createChooser(shareIntent, title));
        }
    }

    private void privacyPolicy() {
        FragmentManager fm = getFragmentManager();
        LegalDialogFragment privacyPolicyDialogFragment = new LegalDialogFragment();
        privacyPolicyDialogFragment.show(fm, null);
    }

    @Override
    public void getSupport(Uri uri) {
        // Hands the presenter-supplied Uri to whatever app handles ACTION_VIEW for it;
        // sendFeedback below works the same way.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


    @Override
    public void sendFeedback(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        startActivity(PromoteLayout.openBrowser(v));
    }
}
