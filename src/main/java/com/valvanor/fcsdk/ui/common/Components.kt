/*
 * Small composables shared by the account screens, plus a mapper from error codes to display text.
 * Apart from the provider button, whose colors come from the caller, they take their colors and
 * type from MaterialTheme. The mapped account-exists text is the exact string that
 * PickerViewModel.setErrorMessage compares against to show its inline error.
 */
package com.valvanor.fcsdk.ui.common

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import com.valvanor.fcsdk.R

/** The provider button form of Button. */
@Composable
fun Button(bgColor: Color, fontColor: Color, buttonName: String, buttonIcon: Int, onButtonClick: () -> Unit) =
    Button(primary = bgColor, contentColor = fontColor, label = buttonName, icon = buttonIcon, action = onButtonClick)

/**
 * The full-width Box lets the icon pin to the top-right corner; btn_close supplies the icon's
 * accessibility label.
 */
@Composable
fun CloseSheetButton(closeDrawerSheet: () -> Unit) {
    Box(modifier = Modifier.fillMaxWidth()) {
        IconButton(onClick = closeDrawerSheet, modifier = Modifier.align(Alignment.TopEnd)) {
            Icon(imageVector = Icons.Filled.Close, contentDescription = stringResource(R.string.btn_close))
        }
    }
}

/**
 * Centered body2 text in the theme's error color.
 */
@Composable
fun ErrorView(error: String) {
    Text(text = error, color = MaterialTheme.colors.error, textAlign = TextAlign.Center, style = MaterialTheme.typography.body2)
}

/**
 * Two underlined captions, each clickable on its own, around a plain separator that ignores taps.
 */
@Composable
fun PrivacyAndTermsText(onPrivacyAndTermsClick: () -> Unit, onTermsOfUseClick: () -> Unit) {
    Row {
        Text(
            text = stringResource(R.string.label_privacy_policy),
            modifier = Modifier.clickable(onClick = onPrivacyAndTermsClick),
            style = MaterialTheme.typography.caption,
            textDecoration = TextDecoration.Underline
        )
        Text(text = " · ", style = MaterialTheme.typography.caption)
        Text(
            text = stringResource(R.string.label_terms_of_use),
            modifier = Modifier.clickable(onClick = onTermsOfUseClick),
            style = MaterialTheme.typography.caption,
            textDecoration = TextDecoration.Underline
        )
    }
}

/** The text shown for an error code of the sign-in service. */
fun String.getErrorMessage(context: Context): String = when {
    // Branches are checked by substring in order, so a code containing both "Exists" and
    // "NotFound" maps to the account-exists text.
    contains("Exists") -> context.getString(R.string.error_sign_up_account_exist)
    // Any code matching neither branch is returned unchanged and shown as is.
    contains("NotFound") || contains("NotAuthorized") -> context.getString(R.string.error_sign_in_account_does_not_exist)
    else -> this
}
