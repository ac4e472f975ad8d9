/*
 * Explains why recording permission is needed and offers to open this app's system details screen,
 * where the user can grant it; declining just closes the dialog.
 */
package com.valvanor.tuner.customui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatDialogFragment
import com.valvanor.tuner.R

class RecordAudioDialog : AppCompatDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context).apply {
            setTitle(R.string.record_permissions_title)
            setMessage(R.string.record_permissions_message)
            setPositiveButton(R.string.record_permissions_positive) { _, _ -> onPositiveClicked() }
            setNegativeButton(
                R.string.record_permissions_negative,
                { _, _ -> onNegativeClicked() })
        }
        return builder.create()
    }

    private fun onPositiveClicked() {
        // Passes the fragment's context, which is null when the fragment is not attached; in that
        // case nothing is launched.
        goToAppSettings(context)
    }

    private fun goToAppSettings(context: Context?) {
        if (context != null) {
            // NEW_TASK allows launching from a non-activity context, while NO_HISTORY and
            // EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and the recents
            // list once the user leaves it.
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                addCategory(Intent.CATEGORY_DEFAULT)
                data = Uri.parse("package:${context.packageName}")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            }
            context.startActivity(intent)
        }
    }

    /**
     * AlertDialog buttons close the dialog on their own, so nothing else is needed here.
     */
    private fun onNegativeClicked() {
        // no-op
    }
}
