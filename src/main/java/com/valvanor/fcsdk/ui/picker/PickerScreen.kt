/*
 * Renders the provider picker for signing in or signing up: an email button, Facebook and Google
 * buttons, an optional account-exists error, an "already have an account" row with a sign-in link,
 * and privacy and terms links. The email button and the sign-in link call lambdas supplied by the
 * caller. The Facebook, Google, privacy and terms taps go through PickerViewModel. Third-party
 * errors arrive as Event-wrapped strings over LiveData and are passed to the view model during
 * composition. The integer origin from LocalFenderConnectBundle chooses the top bar, header,
 * colors, icons and vertical arrangement.
 */
package com.valvanor.fcsdk.ui.picker

import android.app.Application
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewmodel.compose.viewModel
import com.valvanor.fcsdk.R
import com.valvanor.fcsdk.ui.common.Button
import com.valvanor.fcsdk.ui.common.CloseSheetButton
import com.valvanor.fcsdk.ui.common.ErrorView
import com.valvanor.fcsdk.ui.common.LocalFenderConnectBundle
import com.valvanor.fcsdk.ui.common.PrivacyAndTermsText
import com.valvanor.fcsdk.ui.theme.toneBackground
import com.valvanor.fcsdk.utils.Event

/**
 * The default model comes from viewModel(), which returns any instance already held by the current
 * ViewModelStoreOwner. The factory, and the pickerScreenUiState it is given, only matter when the
 * first instance is created.
 */
@Composable
fun PickerScreen(
    modifier: Modifier = Modifier,
    isExpandedScreen: Boolean = false,
    pickerScreenUiState: PickerScreenUiState,
    navigateToSignIn: () -> Unit,
    navigateToSignUp: () -> Unit,
    onBackPressed: () -> Unit,
    thirdPartyError: LiveData<Event<String>>,
    application: Application,
    model: PickerViewModel = viewModel(factory = PickerViewModelFactory(pickerScreenUiState, application))
) {
    val bundle = LocalFenderConnectBundle.current
    val origin = bundle.origin
    // observeAsState yields null until the LiveData holds a value, so on first composition with no
    // error the block below does nothing.
    val textState by thirdPartyError.observeAsState()

    // This runs inside composition. Only a non-null result from getContentIfNotHandled reaches
    // setErrorMessage. LocalContext.current can be read here because the let lambda is inline and
    // so stays within the composable scope.
    textState?.getContentIfNotHandled()?.let {
        model.setErrorMessage(it, LocalContext.current)
    }

    // Despite the name, this is the gap above the privacy and terms text near the bottom, not
    // padding at the top: 82.dp on expanded screens and 58.dp otherwise.
    val topContentPadding = if (isExpandedScreen) 82.dp else 58.dp
    // Origin 3 uses the dark Tone theme
    val fontColor = if (origin != 3) Color.Black else Color.White
    val bgColor = if (origin != 3) Color.White else toneBackground
    // Expanded screens center the scrolling content except for origin 2. For example, expanded
    // with origin 1 gives Center, expanded with origin 2 gives Top, and compact gives Top for any
    // origin.
    val verticalArrangement = if (isExpandedScreen && origin != 2) Arrangement.Center else Arrangement.Top
    val emailProviderIcon = if (origin != 3) R.drawable.ic_email else R.drawable.ic_email_white
    val facebookiIcon = if (origin != 3) R.drawable.ic_facebook else R.drawable.ic_facebook_white
    val googleIcon = if (origin != 3) R.drawable.ic_google else R.drawable.ic_google_white
    // These flags are set from onTextLayout after each layout pass. Once either becomes true, the
    // next recomposition gives the first label a weight, so it shares the row and ellipsizes
    // instead of crowding the sign-in link.
    var isAlreadyHaveAccountLabelTextOverFlow by remember { mutableStateOf(false) }
    var isSignInLabelTextOverFlow by remember { mutableStateOf(false) }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Origin 1 gets a close-sheet button and origin 2 gets PlayPickerHeader. Any other origin
        // has no top bar.
        when (origin) {
            1 -> {
                CloseSheetButton(closeDrawerSheet = onBackPressed)
            }
            2 -> {
                PlayPickerHeader(
                    isExpandedScreen = isExpandedScreen,
                    onBackPressed = onBackPressed
                )
            }
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 32.dp, end = 32.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = verticalArrangement,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Origin 2 already drew its own header above the scrolling column, so PickerHeader is
            // skipped for it.
            if (origin != 2) {
                PickerHeader(origin, isExpandedScreen)
            }

            // Any state other than SIGN_IN maps to "SignUp". The email button ignores this and
            // always calls navigateToSignUp.
            val screenName = if (model.screenState == PickerScreenUiState.SIGN_IN) "SignIn" else "SignUp"
            Button(
                bgColor = bgColor,
                fontColor = fontColor,
                buttonName = stringResource(id = R.string.btn_continue_with_email),
                buttonIcon = emailProviderIcon,
                onButtonClick = navigateToSignUp
            )
            Spacer(modifier = Modifier.size(12.dp))
            Button(
                bgColor = bgColor,
                fontColor = fontColor,
                buttonName = stringResource(id = R.string.btn_continue_with_facebook),
                buttonIcon = facebookiIcon,
                onButtonClick = { model.onFacebookButtonClick(screenName) }
            )
            Spacer(modifier = Modifier.size(12.dp))
            Button(
                bgColor = bgColor,
                fontColor = fontColor,
                buttonName = stringResource(id = R.string.btn_continue_with_google),
                buttonIcon = googleIcon,
                onButtonClick = { model.onGoogleButtonClick(screenName) }
            )

            // With the error, the gap becomes 12.dp, the error, then 12.dp. Without it, there is a
            // single 40.dp gap before the account row.
            if (model.showSignUpError) {
                Spacer(modifier = Modifier.size(12.dp))
                ErrorView(error = stringResource(id = R.string.error_sign_up_account_exist))
                Spacer(modifier = Modifier.size(12.dp))
            } else {
                Spacer(modifier = Modifier.size(40.dp))
            }

            // Both flags are checked because either label overflowing should make the first label
            // yield space. weight(0.5f) lets it take part of the row instead of its full measured
            // width.
            val textModifier = if (isAlreadyHaveAccountLabelTextOverFlow || isSignInLabelTextOverFlow) {
                Modifier.weight(0.5f)
            } else {
                Modifier
            }
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // softWrap false with maxLines 1 keeps the label on one line. Ellipsis trims it
                // once it is constrained, and hasVisualOverflow reports whether it was cut.
                Text(
                    modifier = textModifier
                        .align(Alignment.CenterVertically)
                        .padding(end = 3.dp),
                    text = stringResource(id = R.string.label_already_have_account),
                    style = MaterialTheme.typography.caption,
                    onTextLayout = { result: TextLayoutResult ->
                        isAlreadyHaveAccountLabelTextOverFlow = result.hasVisualOverflow
                    },
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
                // This link sets no overflow mode, so its flag only feeds the weight choice above
                // and does not change how it is drawn.
                Text(
                    modifier = Modifier.clickable(onClick = navigateToSignIn),
                    text = stringResource(id = R.string.btn_sign_in),
                    style = MaterialTheme.typography.caption,
                    onTextLayout = { result: TextLayoutResult ->
                        isSignInLabelTextOverFlow = result.hasVisualOverflow
                    },
                    textDecoration = TextDecoration.Underline,
                    softWrap = false,
                    maxLines = 1
                )
            }
            Spacer(modifier = Modifier.size(topContentPadding))
            // Unlike the email and sign-in actions, the privacy and terms taps are handled by the
            // view model rather than by navigation lambdas.
            PrivacyAndTermsText(
                onPrivacyAndTermsClick = { model.onPrivacyPolicyButtonClick() },
                onTermsOfUseClick = { model.onTermsOfUseButtonClick() }
            )
        }
    }
}
