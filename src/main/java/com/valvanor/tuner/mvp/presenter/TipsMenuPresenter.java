/*
 * Builds the tips menu map. It immediately returns a map holding one empty section keyed by the
 * tune section title. A getTips("tune") request then fills that section in place: it groups tips
 * by their section name and calls view.refresh, or calls view.tipsFailed on a null body or a
 * failed request. Callers must keep the returned map, because it changes after this method
 * returns.
 */
package com.valvanor.tuner.mvp.presenter;

import androidx.annotation.NonNull;

import com.valvanor.fcsdk.FenderConnectRequest;
import com.valvanor.fcsdk.Model.Tip;
import com.valvanor.tuner.R;
import com.valvanor.tuner.TunerApp;
import com.valvanor.tuner.mvp.view.TipsMenuView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TipsMenuPresenter {

    private TipsMenuView view;

    public TipsMenuPresenter(TipsMenuView view) {
        this.view = view;
    }

    public HashMap<String, LinkedHashMap<String, List<Tip>>> prepareListData() {
        List<String> listDataHeader = new ArrayList<>();
        // A LinkedHashMap behind the HashMap type, so categories keep insertion order.
        final HashMap<String, LinkedHashMap<String, List<Tip>>> listDataChild = new LinkedHashMap<>();

        String tune = TunerApp.getContext().getResources().getString(R.string.tune_section);
        LinkedHashMap<String, List<Tip>> hashTune = new LinkedHashMap<>();
        listDataChild.put(tune, hashTune);

        listDataHeader.add(TunerApp.getContext().getResources().getString(R.string.tune_section));
        LinkedHashMap<String, List<Tip>> tuneTips = new LinkedHashMap<>();
        listDataChild.put(listDataHeader.get(0), tuneTips);

        FenderConnectRequest.getTips("tune", new Callback<List<Tip>>() {
            @Override
            public void onResponse(@NonNull Call<List<Tip>> call, @NonNull Response<List<Tip>> response) {
                // Unsuccessful responses carry no body
                if (response.body() == null) {
                    // On a null body the map keeps its empty tune section and only the failure is
                    // reported.
                    view.tipsFailed();
                    return;
                }
                LinkedHashMap<String, List<Tip>> tipMap = new LinkedHashMap<>();
                for (int i = 0; i < response.body().size(); i++) {
                    Tip tip = response.body().get(i);
                    // Groups tips by section in first-seen order, e.g. sections A, B, A give {A:
                    // [t1, t3], B: [t2]}.
                    if (!tipMap.containsKey(tip.getSection())) {
                        List<Tip> tipList = new ArrayList<>();
                        tipMap.put(tip.getSection(), tipList);
                    }
                    tipMap.get(tip.getSection()).add(tip);
                }

                // The same resource string finds the inner map already handed to the caller;
                // putAll fills it in place before the view is told to refresh.
                String tune = TunerApp.getContext().getResources().getString(R.string.tune_section);
                listDataChild.get(tune).putAll(tipMap);
                view.refresh();
            }

            @Override
            public void onFailure(@NonNull Call<List<Tip>> call, @NonNull Throwable t) {
                view.tipsFailed();
            }
        });
        // Returned before the request completes, so it usually holds only the empty tune section
        // at this point.
        return listDataChild;
    }
}
