/*
 * Decides whether to request RECORD_AUDIO for the auto-tune fragment and handles the answer.
 * checkMicPermissions asks only when that fragment exists and is visible, the SDK is 23 or newer,
 * and the permission is not yet granted. In every other case it calls onMicPermissionsFinished at
 * once. A pending request is completed through onRequestPermissionsResult, which either shows the
 * explanation dialog, using strings loaded in the constructor, or finishes the flow.
 * displayAppSettings lets the user grant the permission from the system settings page.
 */
package com.valvanor.tuner.mvp.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.VisibleForTesting;

import com.valvanor.tuner.R;
import com.valvanor.tuner.mvp.view.InitialLaunchView;
import com.valvanor.tuner.utils.Helper;
import com.valvanor.tuner.utils.UiUtils;

/**
 * Handle Runtime Permissions resolution
 */
public class CheckMicPermissionPresenter {

    /**
     * Links the request in checkMicPermissions to its result; onRequestPermissionsResult ignores
     * any other code and calls nothing back.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Runtime permission requests exist only from API 23; below that the check is skipped and the
     * flow finishes immediately.
     */
    private static final int MIN_SDK_FOR_MIC_PERMISSION = Build.VERSION_CODES.M; // 23

    private InitialLaunchView initialLaunchView;

    private String title;
    private String description;
    private String okText;
    private String cancelText;

    public CheckMicPermissionPresenter(InitialLaunchView initialLaunchView) {
        this.initialLaunchView = initialLaunchView;
        // Dialog texts are resolved once here and reused each time the denial dialog is shown.
        title = UiUtils.getTextFromId(R.string.mic_permissions_title_dialog);
        description = UiUtils.getTextFromId(R.string.mic_permissions_description_dialog);
        okText = UiUtils.getTextFromId(R.string.mic_permissions_ok_dialog);
        cancelText = UiUtils.getTextFromId(R.string.mic_permissions_cancel_dialog);
    }


    /**
     * It looks if the permission was denied and calls the appropriate function.
     * @param requestCode request code of the permission request
     * @param grantResults Permissions granted by the user
     */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if(requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            // Only grantResults[0] is checked, matching the single permission requested; if
            // Helper.isNotEmptyArray rejects the array, the else branch treats the flow as
            // finished.
            if(Helper.isNotEmptyArray(grantResults) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                initialLaunchView.displayDialogPermission(title, description, okText, cancelText);
            } else {
                initialLaunchView.onMicPermissionsFinished();
            }
        }
    }

    /**
     * Check the app Permissions only for AutoTune. If the microphone permission is missing it is requested,
     * otherwise initialLaunchView.onMicPermissionsFinished is called.
     */
    @SuppressLint("NewApi")
    public void checkMicPermissions() {
        // Becomes true only when a request is actually sent; onMicPermissionsFinished is then left
        // to onRequestPermissionsResult instead of being called here as well.
        boolean requestPending = false;

        Fragment tuneFragment = initialLaunchView.getAutoTuneFragment();

        // A missing or hidden fragment skips the request entirely and reports finished straight
        // away.
        if ( tuneFragment != null && tuneFragment.isVisible() ) {

            // The SDK test comes first, so getMicPermissionsValue and Fragment.requestPermissions
            // (API 23) never run on older versions, which is what the NewApi suppression relies
            // on.
            if ( Build.VERSION.SDK_INT >= MIN_SDK_FOR_MIC_PERMISSION && getMicPermissionsValue(tuneFragment) != PackageManager.PERMISSION_GRANTED ) {
                    requestPending = true;
                    // Requesting through the fragment sends the answer to that fragment with
                    // REQUEST_CODE_ASK_PERMISSIONS.
                    tuneFragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_ASK_PERMISSIONS);

            }
        }

        if(!requestPending) {
            initialLaunchView.onMicPermissionsFinished();
        }

    }

    /**
     * Opens the system settings screen of this app.
     * @param activity activity used to start the settings screen
     */
    public void displayAppSettings(Activity activity) {
        // A null activity makes this a no-op.
        if (activity == null) return;

        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The "package:" scheme with this app's package name selects its own details page.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // Launches in a new task that is kept neither in history nor in the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }


    /**
     * Public for tests to override; assumes the fragment is attached, since getActivity() returns
     * null otherwise.
     */
    @VisibleForTesting
    public int getMicPermissionsValue(final Fragment fragment) {
        return fragment.getActivity().checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
    }
}
