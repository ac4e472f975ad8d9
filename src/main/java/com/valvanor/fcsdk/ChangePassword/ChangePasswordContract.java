package com.valvanor.fcsdk.ChangePassword;

import android.content.Context;

import com.valvanor.fcsdk.Base.BasePresenter;

/**
 * This interface defines a contract between the view and presenter of the program
 */
public interface ChangePasswordContract {

    /**
     * Implemented by ChangePasswordActivity; the presenter drives the screen only through these
     * calls.
     */
    interface View {
        void showSpinner();

        void close();

        void dismissSpinner();

        void showToast(String message, int duration);

        Context getContext();
    }


    /**
     * buttonStatus decides whether save is enabled; changePassword sends the request.
     */
    interface Presenter extends BasePresenter {

        void changePassword(String currentPassword, String newPassword);
        boolean buttonStatus(String current, String newPassword, String passwordCheck);

    }

}
