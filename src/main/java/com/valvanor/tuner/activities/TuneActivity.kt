/*
 * Hosts the app's main screen: a pager of library fragments with a tab bar, and a navigation
 * drawer for promos, settings, support links and account sign-in or sign-out. onCreate wires the
 * drawer's click handlers and the pager. It also observes each purchase LiveData from the billing
 * manager, so drawer setting rows turn on or off as purchases change. onResume registers this
 * activity as a billing listener and connects; the billing callbacks then set isBillingAvailable,
 * which decides whether in-app-purchase tabs show an error and is passed to the tune library
 * fragment. Account changes go through the presenter, which calls back onLoggedIn, onLoggedOut or
 * clearDatabase, while a username LiveData keeps the drawer header current.
 */
package com.valvanor.tuner.activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.valvanor.fcsdk.FenderTokenManager
import com.valvanor.tuner.AppDatabase
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.adapters.NavDrawerAdapter
import com.valvanor.tuner.enums.Sku
import com.valvanor.tuner.enums.drawer.PromoItem
import com.valvanor.tuner.enums.drawer.SettingItem
import com.valvanor.tuner.enums.drawer.SupportItem
import com.valvanor.tuner.fragments.ChordLibraryFragment
import com.valvanor.tuner.fragments.PlayLibraryFragment
import com.valvanor.tuner.fragments.RhythmLibraryFragment
import com.valvanor.tuner.fragments.ScaleLibraryFragment
import com.valvanor.tuner.fragments.TuneLibraryFragment
import com.valvanor.tuner.iap.BillingManager
import com.valvanor.tuner.mvp.model.Settings
import com.valvanor.tuner.mvp.presenter.EntryPointPresenter
import com.valvanor.tuner.mvp.view.EntryPointView
import com.valvanor.tuner.utils.AnalyticsHelper
import com.valvanor.tuner.utils.getIsCognitoMigrating
import com.valvanor.tuner.utils.getIsLogoutNecessary
import com.valvanor.tuner.utils.setIsCognitoMigrating
import com.valvanor.tuner.utils.setIsLogoutNecessary
import com.valvanor.tuner.view.BottomTabLayout
import com.fenderconnect.FenderConnectActivity
import com.fenderconnect.FenderConnectCore
import com.fenderconnect.FenderConnectUser
import com.fenderconnect.SessionHandler
import com.segment.analytics.Properties
import kotlinx.android.synthetic.main.activity_auto_tune.*
import javax.inject.Inject

/**
 * Acts as the presenter's view, the billing manager's listener and the tab bar's tap listener, so
 * all three report back into this activity.
 */
class TuneActivity : AppCompatActivity(), EntryPointView,
    BillingManager.BillingUpdatesListener, BottomTabLayout.OnTabListener {

    /**
     * Injected in onCreate before the layout is set, so neither injected field may be read before
     * that point.
     */
    @Inject lateinit var billingManager: BillingManager
    @Inject lateinit var database: AppDatabase
    private lateinit var adapter: NavDrawerAdapter
    /**
     * Stays false until onBillingClientSetupFinished runs, so IAP tabs count as unavailable before
     * the billing connection reports.
     */
    private var isBillingAvailable = false
    private lateinit var preferences: SharedPreferences


    companion object {
        /**
         * With a limit of 4, selecting page 0 keeps pages 1 to 4 alive too, so all five fragments
         * stay instantiated and can be found in the fragment manager.
         */
        private const val N_TAB_OFFSET_LIMIT = 4
        /**
         * Matched in onActivityResult to pick out the result of the sign-in screen.
         */
        private const val FENDER_CONNECT_REQUEST_CODE = 1
        private const val LOGIN_BUNDLE = "source"
    }

    /**
     * Created with the activity itself as its view, so presenter callbacks land in onLoggedIn,
     * onLoggedOut and clearDatabase below.
     */
    internal val presenter = EntryPointPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onResume for the one-shot logout flags.
        preferences = PreferenceManager.getDefaultSharedPreferences(this)


        (application as TunerApp).applicationComponent.inject(this)
        setContentView(R.layout.activity_auto_tune)
        setSupportActionBar(toolbar)

        nav_drawer.layoutManager = LinearLayoutManager(this)
        adapter = NavDrawerAdapter(object : NavDrawerAdapter.OnDrawerItemClickedListener {

            override fun onPromoItemClicked(promoItem: PromoItem) {
                // Each promo maps to a string resource holding a URL, which is opened with an
                // ACTION_VIEW intent.
                val url = when (promoItem) {
                    PromoItem.PLAY -> R.string.play_promo_url
                    PromoItem.TONE -> R.string.tone_promo_url
                    PromoItem.SONGS -> R.string.songs_promo_url
                    PromoItem.FENDER_COM -> R.string.fender_com_url_light
                }
                startActivity(
                    Intent()
                        .setAction(Intent.ACTION_VIEW)
                        .setData(Uri.parse(getString(url)))
                )
            }

            override fun onSettingsItemClicked(settingItem: SettingItem) {
                // Every settings tap is tracked with the current instrument, even when the
                // matching screen then stays closed for lack of a purchase.
                AnalyticsHelper.trackEvent("View Settings",
                        Properties().putValue("Instrument",
                        Settings.getCurrentInstrument().toString()))


                //Make this centralized
                when (settingItem) {
                    // Tune settings always open, and they receive the pager's current page index
                    // as "Setting" and false as "FromPro".
                    SettingItem.TUNE -> startActivity(Intent(
                            this@TuneActivity,
                            TuneSettingsActivity::class.java)
                            .putExtra(
                                "Setting",
                                container.currentItem
                            )
                            .putExtra("FromPro", false)
                    )
                    // Opens rhythm settings only when the player pack or the metronome SKU is
                    // owned; otherwise the tap does nothing visible.
                    SettingItem.RHYTHM -> if (hasBeenPurchased(
                            billingManager,
                            Sku.METRONOME
                        )
                    ) startActivity(SettingsActivity.getIntent(this@TuneActivity, SettingItem.RHYTHM, true))
                    SettingItem.CHORDS -> if (hasBeenPurchased(billingManager, Sku.CHORD)) {
                        startActivity(SettingsActivity.getIntent(this@TuneActivity, SettingItem.CHORDS, true))
                    }
                    SettingItem.SCALES -> if (hasBeenPurchased(billingManager, Sku.SCALE)) {
                        startActivity(SettingsActivity.getIntent(this@TuneActivity,  SettingItem.SCALES, true))
                    }
                }
            }

            override fun onSupportItemClicked(supportItem: SupportItem) {
                when (supportItem) {
                    SupportItem.SHARE_APP -> {
                        // Builds a plain-text share intent and wraps it in a chooser titled by a
                        // string resource.
                        val builder = ShareCompat.IntentBuilder.from(this@TuneActivity)
                            .setType("text/plain")
                            .setText(getString(R.string.share_app_info))
                        val intent = builder.intent
                        val pm = applicationContext.packageManager
                        if (pm != null)
                            startActivity(
                                Intent.createChooser(
                                    intent,
                                    getString(R.string.share_app)
                                )
                            )
                    }
                    SupportItem.GET_SUPPORT -> startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://support.tuner.example/hc")
                        )
                    )
                    SupportItem.SEND_FEEDBACK -> startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.about_item_send_feedback))
                        )
                    )
                    SupportItem.PRIVACY_POLICY -> startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.privacy_policy_url))
                        )
                    )
                }
            }

            // Starts the sign-in screen, configured entirely through intent extras; its outcome
            // arrives in onActivityResult under FENDER_CONNECT_REQUEST_CODE.
            override fun onCreateClick() {
                val intentFender = Intent(this@TuneActivity, FenderConnectActivity::class.java)
                intentFender.putExtra("backgroundColor", "#ffffff")
                intentFender.putExtra("theme", "light")
                intentFender.putExtra("dimensions", intArrayOf(128, 128))
                intentFender.putExtra("headerLogoImageName", "fc_logo")
                intentFender.putExtra("siwaEnabled", true)
                intentFender.putExtra("initialScreen", "SignIn")

                startActivityForResult(intentFender, FENDER_CONNECT_REQUEST_CODE)
            }

            override fun onSignOutClick() {
                // Asks for confirmation first; only the positive button calls
                // presenter.logOutUser, and cancel just closes the dialog.
                val alertBuilder = AlertDialog.Builder(this@TuneActivity, R.style.SignoutDialogStyle)
                alertBuilder.setMessage(R.string.ft_string_sign_out_confirmation)
                alertBuilder.setPositiveButton(R.string.ft_string_sign_out) { dialog, _ ->
                    presenter.logOutUser()
                    dialog.dismiss()
                }
                alertBuilder.setNegativeButton(android.R.string.cancel, null)
                alertBuilder.show()
            }
        })
        nav_drawer.adapter = adapter

        // Keeps the neighbouring pages alive up to the limit, so switching tabs does not rebuild
        // their fragments.
        container.offscreenPageLimit = N_TAB_OFFSET_LIMIT
        container.adapter = SectionsPagerAdapter(supportFragmentManager, this)
        container.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            // Runs on every scroll frame, so the options menu is rebuilt repeatedly while a page
            // is being dragged.
            override fun onPageScrolled(i: Int, v: Float, i2: Int) {
                invalidateOptionsMenu()
            }

            // Tracks the screen and sets the toolbar title for the new page; for example, position
            // 2 yields the chord title and the "Chords" screen, and any position outside 0 to 4
            // falls back to the tune title.
            override fun onPageSelected(position: Int) {
                analyticsTrackScreenForPage(position)
                val sectionTitle = when (position) {
                    0 -> R.string.title_activity_tune
                    1 -> R.string.title_activity_rhythm
                    2 -> R.string.title_activity_chord
                    3 -> R.string.title_activity_scale
                    4 -> R.string.title_activity_play
                    else -> R.string.title_activity_tune
                }
                setTitle(sectionTitle)

            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Tabs
        tab.setupWithViewPager(container)
        // Registering this activity routes tab taps to onTabbed, which warns when an IAP tab is
        // chosen without billing.
        tab.setCurrentItem(0)
        tab.setListener(this)
        setTitle(R.string.title_activity_tune)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The zero arguments stand in for accessibility string resources; tapping the home button
        // opens the drawer through onOptionsItemSelected.
        val drawerToggle = ActionBarDrawerToggle(this, drawer_layout, 0, 0)
        drawerToggle.isDrawerIndicatorEnabled = true
        drawerToggle.setToolbarNavigationClickListener {
            invalidateOptionsMenu()
        }
        drawer_layout.addDrawerListener(drawerToggle)
        drawerToggle.syncState()

        // drawer updates
        for ((key, value) in billingManager.allPurchase) {
            // Each key in the purchase map is compared with the SKU values, and keys that match
            // none of these four are not observed; a non-null purchase enables the matching drawer
            // rows and null disables them. The observers are bound to this activity's lifecycle.
            when (key) {
                Sku.PLAYER_PACK.value -> {
                    value.observe(this, Observer { iapPurchase ->
                        updateDrawerSettings(Sku.PLAYER_PACK, iapPurchase != null)
                    })
                }
                Sku.METRONOME.value -> value.observe(this,
                        Observer { iapPurchase -> updateDrawerSettings(Sku.METRONOME, iapPurchase != null) })
                Sku.CHORD.value -> value.observe(this,
                        Observer { iapPurchase -> updateDrawerSettings(Sku.CHORD, iapPurchase != null) })
                Sku.SCALE.value -> value.observe(this,
                        Observer { iapPurchase -> updateDrawerSettings(Sku.SCALE, iapPurchase != null) })
            }
        }
        // A non-empty username shows the signed-in header with the current email, an empty string
        // leaves the header as it is, and null shows the signed-out header.
        Settings.getLiveCurrentUsername().observe(this, Observer { s ->
            if (s != null) {
                if (s.isNotEmpty()) {
                    (nav_drawer.adapter as NavDrawerAdapter)
                        .updateUserInfo(true, s, FenderTokenManager.getCurrentEmail())
                }
            } else {
                (nav_drawer.adapter as NavDrawerAdapter).updateUserInfo(false)
            }
        })
    }


    override fun onResume() {
        super.onResume()
        // Paired with removeListener in onPause, so billing callbacks only arrive while the
        // activity is in the foreground.
        billingManager.addListener(this)
        // Reconnects on every resume; the outcome arrives through onBillingClientSetupFinished or
        // onBillingNotAvailable.
        billingManager.startServiceConnection()

        //TODO: move to presenter
        if (preferences.getIsCognitoMigrating()) {
            // Logs out once when a migration is flagged, then clears the flag so later resumes do
            // not log out again.
            presenter.logOutUser()
            preferences.setIsCognitoMigrating(false)
        }

        //Log out user explicitly
        if (preferences.getIsLogoutNecessary()) {
            // Same one-shot pattern as the migration flag, driven by a separate preference.
            presenter.logOutUser()
            preferences.setIsLogoutNecessary(false)
        }

        // Asks the sign-in SDK for the session; a user's given and family names are joined with a
        // space and passed to onLoggedIn, and a failure or a null user changes nothing.
        FenderConnectCore.getInstance(application).getCurrentUser(object : SessionHandler {
            override fun onSuccess(user: FenderConnectUser?) {
                if (user != null) {
                    onLoggedIn("${user.claims.givenName} ${user.claims.familyName}")
                }
            }

            override fun onFailure(e: Exception?) {
            }
        })
        // Runs after the logout checks above, so validation sees the session as it stands after
        // any forced logout.
        presenter.validateOnStart()
    }

    override fun onPause() {
        super.onPause()
        billingManager.removeListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Logs the user in only when the sign-in screen returns RESULT_OK with "authentication"
        // set to true; missing data makes the comparison null, which is not true, so nothing
        // happens.
        if (requestCode == FENDER_CONNECT_REQUEST_CODE) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                if(data?.getBooleanExtra("authentication", false) == true) {
                    presenter.logInUser()
                }
            }
        }
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // Returning true here consumes the home tap so the default up navigation does not also
            // run.
            android.R.id.home -> {
                drawer_layout.openDrawer(GravityCompat.START)
                return true
            }
            else ->
                super.onOptionsItemSelected(item)
        }
    }

    /**
     * Marks billing as usable, requests SKU details, and tells both the tab bar and the tune
     * fragment that purchases can now be made.
     */
    override fun onBillingClientSetupFinished() {
        isBillingAvailable = true
        billingManager.querySku()
        tab.setIsBillingSetup(true)
        setTuneLibraryBillingAvailability(true)

    }

    override fun onBillingNotAvailable() {
        isBillingAvailable = false
        tab.setIsBillingSetup(false)
        setTuneLibraryBillingAvailability(false)

    }

    /**
     * Finds the tune library fragment among the attached fragments; if there is none yet, or more
     * than one, nothing is updated, and a fragment created later gets the flag from getItem
     * instead.
     */
    private fun setTuneLibraryBillingAvailability(isBillingAvailable: Boolean) {
        /* TODO: Generalize for tabs that may be billing-dependent.
           Allow for billing availability to be updated when billing connection * is established after fragments have been instantiated.
            This can be done either by saving the fragments or saving the
            billing availability flag. */
        supportFragmentManager.fragments.filterIsInstance<TuneLibraryFragment>()
            .singleOrNull()?.setBillingAvailability(isBillingAvailable)
    }

    /**
     * Only shows a dialog; the tab change itself is left to the tab bar.
     */
    override fun onTabbed(position: Int, isIapTab: Boolean) {
        if (!isBillingAvailable && isIapTab) {
            showGooglePlayError()
        }
    }

    private fun showGooglePlayError() {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle(R.string.ft_string_not_connected)
        dialog.setMessage(R.string.ft_string_google_play_service_error)
        dialog.setPositiveButton(android.R.string.ok, null)
        dialog.show()
    }

    /**
     * Called back by the presenter; deleting custom tunings is delegated to it.
     */
    override fun clearDatabase() {
        presenter.clearCustomTunings()
    }

    /**
     * Switches to the UI thread because this may be called from the sign-in SDK's callback; a null
     * name is ignored.
     */
    override fun onLoggedIn(name: String?) {
        runOnUiThread {
            if (name != null) {
                Settings.setUserName(name)
            }
        }
    }

    /**
     * Resets the drawer header to its signed-out state.
     */
    override fun onLoggedOut() {
        (nav_drawer.adapter as NavDrawerAdapter).updateUserInfo(false)
    }

    /**
     * The player pack toggles every setting row, TUNE included; each single SKU toggles only its
     * own row, and other SKUs are ignored.
     */
    private fun updateDrawerSettings(sku: Sku, hasPurchased: Boolean) {
        when (sku) {
            Sku.PLAYER_PACK -> SettingItem.values().forEach {
                adapter.setSettingEnabled(it, hasPurchased)
            }
            Sku.METRONOME ->
                adapter.setSettingEnabled(SettingItem.RHYTHM, hasPurchased)
            Sku.CHORD ->
                adapter.setSettingEnabled(SettingItem.CHORDS, hasPurchased)
            Sku.SCALE ->
                adapter.setSettingEnabled(SettingItem.SCALES, hasPurchased)
            else -> {
            }
        }
    }

    /**
     * True when the player pack or the given SKU is owned; for example, with only the player pack
     * bought, CHORD still returns true.
     */
    internal fun hasBeenPurchased(billingManager: BillingManager, sku: Sku): Boolean {
        return billingManager.hasPurchased(Sku.PLAYER_PACK) || billingManager.hasPurchased(sku)
    }

    /* ************************************************
     * Analytics tracking
     ************************************************/

    private fun analyticsTrackScreenForPage(page: Int) {
        // Positions 0 to 3 have their own names, and any other position, including 4, uses the
        // final default name.
        val screen = when (page) {
            0 -> "Tune"
            1 -> "Rhythm"
            2 -> "Chords"
            3 -> "Scales"
            else -> "Fender Play"
        }
        AnalyticsHelper.trackScreen(screen)
    }

    /* ************************************************
     * Adapters
     ************************************************/

    private inner class SectionsPagerAdapter(fm: FragmentManager, c: Context)
        : FragmentPagerAdapter(fm) {
        val context: Context = c

        /**
         * The tune fragment gets the billing flag as it stands when the pager first creates it;
         * later changes reach it through setTuneLibraryBillingAvailability.
         */
        override fun getItem(position: Int): Fragment {
            // getItem is called to instantiate the fragment for the given page.
            return when (position) {
                0 -> TuneLibraryFragment.getInstance(isBillingAvailable)
                1 -> RhythmLibraryFragment()
                2 -> ChordLibraryFragment()
                3 -> ScaleLibraryFragment()
                4 -> PlayLibraryFragment()
                else -> TuneLibraryFragment.getInstance(isBillingAvailable)
            }
        }

        override fun getCount(): Int {
            // The page count comes from a resource integer, while getItem maps only positions 0 to
            // 4 to distinct fragments and sends any higher position to a tune library fragment.
            return context.resources.getInteger(R.integer.number_of_tabs)
        }
    }
}
