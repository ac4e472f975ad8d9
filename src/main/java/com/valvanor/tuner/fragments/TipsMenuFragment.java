/*
 * Lists tips in an expandable list, with each section holding categories and each category holding
 * tips. Tapping a category in the first group opens TipsActivity with that category's tips and
 * logs an analytics event. The presenter is built with this fragment as its view and supplies the
 * list data. It later calls refresh to redraw or tipsFailed to show an error toast. Group headers
 * ignore taps, and the first group starts expanded.
 */
package com.valvanor.tuner.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.valvanor.fcsdk.Model.Tip;
import com.valvanor.tuner.R;
import com.valvanor.tuner.activities.TipsActivity;
import com.valvanor.tuner.adapters.ExpandableListAdapter;
import com.valvanor.tuner.mvp.presenter.TipsMenuPresenter;
import com.valvanor.tuner.mvp.view.TipsMenuView;
import com.valvanor.tuner.utils.AnalyticsHelper;
import com.segment.analytics.Properties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class TipsMenuFragment extends Fragment implements TipsMenuView{


    private TipsMenuPresenter presenter;
    private ExpandableListAdapter listAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_tips_menu, container, false);

        // This must come before setViews, which asks the presenter for the list data.
        presenter = new TipsMenuPresenter(this);

        setViews(v);

        return v;
    }

    private void launchTips(List<Tip> tips) {
        Intent intent = new Intent(getActivity(), TipsActivity.class);
        Bundle bundle = new Bundle();
        // This cast needs the caller's list to be an ArrayList, because putParcelableArrayList
        // takes only that type. Any other List throws ClassCastException.
        ArrayList<Tip> list = (ArrayList)tips;
        bundle.putParcelableArrayList("Tips", list);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void refresh() {
        // This only redraws the list, so it reflects changes made to the map the adapter was given
        // in setViews.
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void tipsFailed() {
        Toast.makeText(getActivity().getApplicationContext(), R.string.error_tips_retrieval, Toast.LENGTH_LONG).show();
    }

    private void setViews(View view) {
        ExpandableListView expListView = view.findViewById(R.id.fragment_tips_list_view_categories);
        // The map goes from section title to an ordered map of category name to its tips.
        HashMap<String, LinkedHashMap<String, List<Tip>>> listData = presenter.prepareListData();
        listAdapter = new ExpandableListAdapter(getActivity(), listData);

        expListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            LinkedHashMap<String, List<Tip>> tuningCategories;

            //if its from tune section
            if (groupPosition == 0) {
                tuningCategories = listAdapter.getListDataChild().get(getString(R.string.tune_section));
                // LinkedHashMap keeps insertion order, so for example childPosition 2 selects the
                // third category inserted. The same index is used again below for the analytics
                // title.
                launchTips(tuningCategories.get(tuningCategories.keySet().toArray()[childPosition]));
                ArrayList<String> keys = new ArrayList<>(tuningCategories.keySet());
                String category = keys.get(childPosition);
                AnalyticsHelper.trackEvent("Tips Category", new Properties().putValue("Title", category));
            }

            // Returning true marks the click as handled.
            return true;
        });

        //group headers consume clicks, so they don't collapse
        expListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);

        expListView.setAdapter(listAdapter);

        //expand the tuning section by default
        expListView.expandGroup(0);
    }

}
