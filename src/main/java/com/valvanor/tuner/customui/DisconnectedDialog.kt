package com.valvanor.tuner.customui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import com.valvanor.tuner.R

/**
 * Shown instead of a video tip when the device is offline.
 */
class DisconnectedDialog : AppCompatDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(context)
            .setTitle(R.string.ft_string_not_connected)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
