/*
 * onCreate reads the intent extras into a FenderConnectBundle, which the composables get through
 * LocalFenderConnectBundle, and then waits for a session along two paths. The first path is the
 * view model's isSignedIn flow, fed by onNewIntent's redirect data. The second is the email dialog
 * closing, after which FCAccountManager is asked for a user. Either path ends with the same result
 * and finish().
 */
package com.valvanor.fcsdk.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.valvanor.fcsdk.Base.BaseFragment
import com.valvanor.fcsdk.FenderConnectSDK
import com.valvanor.fcsdk.R
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.fcsdk.ui.common.FenderConnectBundle
import com.valvanor.fcsdk.ui.common.LocalFenderConnectBundle
import com.valvanor.fcsdk.ui.picker.PickerScreen
import com.valvanor.fcsdk.ui.picker.PickerScreenUiState
import com.valvanor.fcsdk.ui.theme.FenderConnectTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The account screen: the provider picker, whose email choice opens the email screens (sign in,
 * sign up, forgot password); the social choices sign in through the sign-in service's page, which
 * redirects back here. When either ends in a session, it finishes with RESULT_OK and
 * authentication=true.
 */
class FenderConnectActivity : AppCompatActivity() {

    /**
     * viewModels() ties the view model to this activity, so it survives configuration changes.
     */
    private val viewModel: FenderConnectViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding first matters because code reached from here reads
        // FenderConnectSDK.getInstance().
        FenderConnectSDK.init(this)
        // A missing string or array extra stays null, and a missing origin becomes 0.
        val bundle = FenderConnectBundle(
            backgroundColor = intent.getStringExtra("background_color"),
            theme = intent.getStringExtra("theme"),
            imageDimensions = intent.getIntArrayExtra("image_dimensions"),
            headerLogoImageName = intent.getStringExtra("header_logo_image_name"),
            initialScreen = intent.getStringExtra("initial_screen"),
            origin = intent.getIntExtra("origin", 0)
        )
        // Any other value, including null or "signin", starts in SIGN_UP.
        val state = if (bundle.initialScreen == "SignIn") PickerScreenUiState.SIGN_IN else PickerScreenUiState.SIGN_UP
        // parseColor accepts forms like "#RRGGBB", so "#000000" gives black; an unparseable string
        // throws IllegalArgumentException here.
        val background = bundle.backgroundColor?.let { Color(android.graphics.Color.parseColor(it)) } ?: Color.White

        // Passing false limits the callback to fragments directly in supportFragmentManager, so
        // the dialog's own child screens don't trigger it.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                // This also fires when the dialog's view is destroyed for recreation;
                // onEmailScreensClosed finishes only if a user exists.
                if (f is BaseFragment) onEmailScreensClosed()
            }
        }, false)

        // A session from the sign-in service's redirect (onNewIntent) ends the screen too.
        lifecycleScope.launch {
            // first { it } suspends until the flow emits true; lifecycleScope cancels the wait
            // when the activity is destroyed.
            viewModel.isSignedIn.first { it }
            setResult(RESULT_OK, Intent().putExtra("authentication", true))
            finish()
        }

        setContent {
            // Only the exact value "dark" selects the dark palette.
            FenderConnectTheme(darkTheme = bundle.theme == "dark") {
                CompositionLocalProvider(LocalFenderConnectBundle provides bundle) {
                    Surface(color = background) {
                        // In SIGN_IN state both buttons open the email sign-in screen; in SIGN_UP
                        // state the second button opens registration.
                        PickerScreen(
                            pickerScreenUiState = state,
                            navigateToSignIn = { openEmailScreens(signIn = true) },
                            navigateToSignUp = { openEmailScreens(signIn = state == PickerScreenUiState.SIGN_IN) },
                            onBackPressed = { finish() },
                            thirdPartyError = viewModel.thirdPartyErrorLiveData,
                            application = application
                        )
                    }
                }
            }
        }
    }

    /** The sign-in service's redirect, <REDIRECT_URL>://loggedin?code=… or ?error_description=…. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent without data is ignored.
        intent.data?.let { viewModel.handleIntentCallback(it) }
    }

    private fun openEmailScreens(signIn: Boolean) {
        // Each call creates a new dialog under the same tag.
        val screens = BaseFragment()
        // The dialog receives the app's source name under "source".
        screens.arguments = bundleOf("source" to getString(R.string.source_name))
        // showNow commits at once, so childFragmentManager is ready for the redirect call below; a
        // pending show() transaction would not be.
        screens.showNow(supportFragmentManager, "fender-connect")
        if (signIn) screens.redirectToLogin(screens.childFragmentManager)
        else screens.redirectToRegistration(screens.childFragmentManager)
    }

    private fun onEmailScreensClosed() {
        lifecycleScope.launch {
            // The account lookup runs on the IO dispatcher, and a null user leaves the picker
            // open.
            val user = withContext(Dispatchers.IO) {
                FCAccountManager.getInstance(this@FenderConnectActivity).getUserSuspend()
            }
            if (user != null) {
                setResult(RESULT_OK, Intent().putExtra("authentication", true))
                finish()
            }
        }
    }
}
