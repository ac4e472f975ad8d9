package com.valvanor.tuner.mvp.view;

import android.app.Fragment;

/**
 * The first-launch screen as CheckMicPermissionPresenter sees it: the auto-tune fragment whose
 * permission is asked, the dialog after a denial, and the end of the check.
 */
public interface InitialLaunchView {

    Fragment getAutoTuneFragment();

    void displayDialogPermission(String title, String description, String okText, String cancelText);

    void onMicPermissionsFinished();

}
