/*
 * Defines the login screen's presenter and view. The presenter logs in, checks fields and opens
 * the forgot-password or registration screen in a given FragmentManager. The view owns the
 * spinner, the toasts, the reset-password prompt and a reference to the enclosing BaseFragment.
 */
package com.valvanor.fcsdk.Login;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.valvanor.fcsdk.Base.BaseFragment;
import com.valvanor.fcsdk.Base.BasePresenter;
import com.valvanor.fcsdk.Base.BaseView;

public interface LoginContract {

    interface Presenter extends BasePresenter {

        void attemptToLogin(String username, String password);

        void redirectToForgotPassword(FragmentManager fragmentManager);

        void redirectToRegistration(FragmentManager fragmentManager);

        boolean fieldsFilled(String email, String password);
    }

    interface View extends BaseView<Presenter> {

        Context getContext();

        BaseFragment getParent();

        void setParent(BaseFragment baseFragment);

        void showSpinner();

        void dismissSpinner();

        void showToast(String string);

        void showResetPassDialog();
    }
}
