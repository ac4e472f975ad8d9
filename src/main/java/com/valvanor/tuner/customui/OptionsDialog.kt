package com.valvanor.tuner.customui

import android.app.AlertDialog
import android.app.Dialog
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment

/**
 * Base of the rhythm option dialogs: a title, the subclass's content and OK / Cancel. Each option
 * is kept in the default shared preferences, which the screens listen to.
 */
abstract class OptionsDialog : AppCompatDialogFragment() {

    protected val preferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(requireContext())
    }

    abstract fun getTitle(): String

    abstract fun getContent(): Int

    abstract fun initializeContent(view: View)

    abstract fun onPositiveClicked()

    abstract fun onNegativeClicked()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val content = LayoutInflater.from(requireContext()).inflate(getContent(), null)
        initializeContent(content)
        return AlertDialog.Builder(requireContext())
            .setTitle(getTitle())
            .setView(content)
            .setPositiveButton(android.R.string.ok) { _, _ -> onPositiveClicked() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onNegativeClicked() }
            .create()
    }
}
