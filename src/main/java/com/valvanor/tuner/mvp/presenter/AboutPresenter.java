/*
 * Supplies the About screen's list content and passes its actions to the view. The constructor
 * stores the view and then asks the application component to inject the context. prepareListData
 * and sendFeedback read resources through that context, so they only work after construction.
 * shareApp, getSupport and sendFeedback each build a message or Uri and hand it to the matching
 * view method.
 */
package com.valvanor.tuner.mvp.presenter;

import android.content.Context;
import android.net.Uri;

import com.valvanor.tuner.R;
import com.valvanor.tuner.TunerApp;
import com.valvanor.tuner.mvp.view.AboutView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * AboutPresenter provides the data and actions for the About screen
 */

public class AboutPresenter {


    /**
     * Null until the application component's inject call in the constructor fills it; the members
     * injector writes it directly, so it must stay non-private.
     */
    @Inject
    Context context;

    private AboutView view;
    public AboutPresenter(AboutView view){
        this.view = view;
        // Injection runs after the view is stored; every later call that reads context depends on
        // this line having completed.
        TunerApp.getApplication().getApplicationComponent().inject(this);
    }

    /**
     * Adds categories and items visible in the About list
     * @return HashMap containing categories and their items
     */
    public HashMap<String, List<String>> prepareListData() {
        final HashMap<String, List<String>> listDataChild;
        List<String> header;
        listDataChild = new HashMap<>();

        String support = context.getResources().getString(R.string.about_section_support);

        header = new ArrayList<>();
        header.add(support);

        List<String> tune = new ArrayList<>();
        tune.add(context.getResources().getString(R.string.share_app));
        tune.add(context.getResources().getString(R.string.get_support));
        tune.add(context.getResources().getString(R.string.send_feedback));
        tune.add(context.getResources().getString(R.string.privacy_policy));

        // The result has exactly one entry: the support section title mapped to the four item
        // labels, kept in the order they were added (share, support, feedback, privacy).
        listDataChild.put(header.get(0), tune);

        return listDataChild;
    }

    public void shareApp() {
        // Reads through TunerApp's application resources rather than the injected context, so it
        // does not depend on injection.
        String ShareMessage = TunerApp.getApplicationResources().getString(R.string.share_app_info);
        String title = TunerApp.getApplicationResources().getString(R.string.share_app);
        view.shareApp(title,ShareMessage);
    }

    public void getSupport() {
        Uri osPartner = Uri.parse("https://support.example/hc/en-us/sections/tune");
        view.getSupport(osPartner);
    }

    public void sendFeedback() {
        // The feedback target is a string resource parsed as a Uri, unlike getSupport's fixed
        // address.
        Uri feedback = Uri.parse(context.getResources().getString(R.string.about_item_send_feedback));
        view.sendFeedback(feedback);
    }
}
