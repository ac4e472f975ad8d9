/*
 * Pairs the presenter that fetches the terms-of-use or privacy-policy text with the view that
 * shows a spinner and renders the returned text.
 */
package com.valvanor.fcsdk.LegalContent;

import android.content.Context;

import com.valvanor.fcsdk.Base.BasePresenter;
import com.valvanor.fcsdk.Base.BaseView;

interface LegalContentContract {

    interface Presenter extends BasePresenter {

        void getTOU();

        void getPP();
    }

    interface View extends BaseView<Presenter> {

        Context getContext();

        void showSpinner();

        void dismissSpinner();

        void loadData(String data);
    }
}
