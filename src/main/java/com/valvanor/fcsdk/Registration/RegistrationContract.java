/*
 * Defines what the registration screen and its presenter need from each other. The view shows
 * toasts and a spinner and supplies context, a FragmentManager and the parent. The presenter
 * creates users, opens login and checks input.
 */
package com.valvanor.fcsdk.Registration;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.valvanor.fcsdk.Base.BaseFragment;
import com.valvanor.fcsdk.Base.BasePresenter;
import com.valvanor.fcsdk.Base.BaseView;
import com.valvanor.fcsdk.Model.FCUser;

public interface RegistrationContract {

    interface View extends BaseView<Presenter> {

        void showToast(String message);

        Context getContext();

        void showSpinner();

        void dismissSpinner();

        FragmentManager getFragmentManager();

        BaseFragment getParent();
    }

    interface Presenter extends BasePresenter {

        void createUser(FCUser user);

        void redirectToLogin(FragmentManager fm);

        /**
         * Implemented so that true means the text is non-empty and fails the pattern.
         */
        boolean validateField(String textView, String mRegex);

        boolean fieldsFilled(String name, String lastName, String email, String password, Boolean tou);
    }
}
