/*
 * The drawer row for the account. setSignedIn switches the text between the user's name and email
 * and a signed-out prompt, and records the state. The single action button then calls
 * onSignOutClick or onCreateClick on the listener, depending on that recorded state.
 */
package com.valvanor.tuner.customui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.valvanor.tuner.AppDatabase
import com.valvanor.tuner.R
import com.valvanor.tuner.databinding.ListNavItemAccountBinding
import javax.inject.Inject

/**
 * The drawer's account row: the signed-in user's name and email with "sign out", or an invitation
 * to sign in or create an account.
 */
class FCLayout(context: Context) : FrameLayout(context) {

    @JvmField
    @Inject
    var database: AppDatabase? = null

    private val binding = ListNavItemAccountBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: FCSignInListener? = null
    private var isSignedIn = false

    init {
        binding.action.setOnClickListener {
            // Nothing happens on a click before setListener is called.
            if (isSignedIn) listener?.onSignOutClick() else listener?.onCreateClick()
        }
    }

    fun setListener(listener: FCSignInListener) {
        this.listener = listener
    }

    fun setSignedIn(signedIn: Boolean, name: String, email: String) {
        isSignedIn = signedIn
        binding.name.text = if (signedIn) name else context.getString(R.string.fc_layout_signed_out)
        binding.email.text = email
        // The email is hidden when signed out, yet its text is still set from the argument.
        binding.email.visibility = if (signedIn) View.VISIBLE else View.GONE
        binding.action.setText(if (signedIn) R.string.ft_string_sign_out else R.string.fc_layout_sign_in)
    }

    interface FCSignInListener {
        fun onSignOutClick()
        fun onCreateClick()
    }
}
