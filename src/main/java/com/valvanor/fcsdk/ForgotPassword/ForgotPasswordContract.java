/*
 * Pairs the forgot-password presenter, which takes the typed email and sends it, with the view it
 * drives; that view supplies a Context and shows a spinner and toasts.
 */
package com.valvanor.fcsdk.ForgotPassword;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.valvanor.fcsdk.Base.BasePresenter;
import com.valvanor.fcsdk.Base.BaseView;

public interface ForgotPasswordContract {

    interface Presenter extends BasePresenter {

        void sendInformation(String userEmail);

    }

    interface View extends BaseView<Presenter> {

        Context getContext();

        void showSpinner();

        void dismissSpinner();

        void showToast(String message);

        FragmentManager getFragmentManager();
    }
}
