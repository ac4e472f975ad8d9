/*
 * Presenter for the main screen; it only keeps the view it was built with.
 */
package com.valvanor.fcsdk.Main;

public class MainPresenter implements  MainContract.Presenter {

    MainContract.View mView;

    public MainPresenter(MainContract.View view) {
        mView = view;
    }


}
