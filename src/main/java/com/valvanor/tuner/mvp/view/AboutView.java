package com.valvanor.tuner.mvp.view;

import android.net.Uri;

/**
 * Actions of the About screen that AboutPresenter hands to its view.
 */
public interface AboutView {

    void shareApp(String title, String text);

    void getSupport(Uri uri);

    void sendFeedback(Uri uri);

}
