/*
 * Hosts the app's main screen. It wires one navigation controller to a bottom tab bar, a toolbar
 * and a side drawer, and for each destination it decides which of those bars are visible and
 * whether in-app messages may show automatically. Deep links arrive through onCreate or
 * onNewIntent and are stored in activityIntent. handleDeepLink then routes them: it opens tabs
 * directly and sends gated content through helpers that show an interstitial dialog when nobody is
 * logged in. Account state flows from the account manager's live user data into the drawer
 * adapter, while preference flags drive first-run, shop-badge and forced-logout behaviour.
 */
package com.valvanor.tuner.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.text.capitalize
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.avo.inspector.VisualInspectorMode
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.fcsdk.data.model.User
import com.valvanor.fcsdk.ui.FenderConnectActivity
import com.valvanor.tuner.AppDatabase
import com.valvanor.tuner.Avo
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.adapters.NavDrawerAdapter
import com.valvanor.tuner.chord.ChordLibrary
import com.valvanor.tuner.databinding.ActivityHomeBinding
import com.valvanor.tuner.enums.drawer.PromoItem
import com.valvanor.tuner.enums.drawer.SettingItem
import com.valvanor.tuner.enums.drawer.SupportItem
import com.valvanor.tuner.fragments.SongsLibraryFragmentDirections
import com.valvanor.tuner.fragments.ToolsFragmentDirections
import com.valvanor.tuner.metronome.Metronome
import com.valvanor.tuner.mvp.presenter.EntryPointPresenter
import com.valvanor.tuner.mvp.view.EntryPointView
import com.valvanor.tuner.notifications.NotificationUtils
import com.valvanor.tuner.repositories.LessonsRepository
import com.valvanor.tuner.utils.AnalyticsHelper
import com.valvanor.tuner.utils.NavigationUtils
import com.valvanor.tuner.utils.SettingsHelper
import com.valvanor.tuner.utils.getIsCognitoMigrating
import com.valvanor.tuner.utils.getIsLogoutNecessary
import com.valvanor.tuner.utils.setIsCognitoMigrating
import com.valvanor.tuner.utils.setIsLogoutNecessary
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.iterable.iterableapi.IterableApi
import com.segment.analytics.Properties
import java.util.Locale
import javax.inject.Inject

/**
 * Implements EntryPointView so the presenter created below can call back into this activity.
 */
class HomeActivity : AppCompatActivity(),
    EntryPointView {

    /**
     * Set to true just before handleDeepLink runs, and cleared by handleDeepLink when routing
     * finishes.
     */
    private var isFromDeepLink = false
    /**
     * Login state taken when the activity is created. On recreation it is restored from the saved
     * Bundle rather than queried again, and onSaveInstanceState writes it back.
     */
    private var isUserLoggedIn = false
    /**
     * The activity's own preferences from getPreferences, assigned in onCreate. onResume and the
     * tab listener read it, so it must be set before either of them runs.
     */
    private lateinit var preferences: SharedPreferences

    /**
     * Injected fields are filled by the application component's inject call in onCreate. Being
     * lateinit, any read before that call throws.
     */
    @Inject
    lateinit var settingsHelper: SettingsHelper

    /**
     * Shared player with METRONOME and DRUMMER channels. They are stopped on Up navigation, on
     * every deep link and on destroy.
     */
    @Inject
    lateinit var metronome: Metronome

    @Inject
    lateinit var notifUtils: NotificationUtils

    @Inject
    lateinit var database: AppDatabase

    /**
     * Queried by song id when a song deep link arrives.
     */
    @Inject
    lateinit var lessonsRepository: LessonsRepository

    /**
     * Inflated in onCreate before setContentView. Every view in this class is reached through it.
     */
    private lateinit var binding: ActivityHomeBinding
    private lateinit var navController: NavController
    /**
     * Treats the four tab destinations as top level, so they show the drawer toggle instead of an
     * Up arrow, and ties navigateUp to the drawer layout.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * The last non-null user delivered by the live data observer. The shop and songs analytics
     * read its fcId, which stays null until a user arrives.
     */
    private var user: User? = null

    /**
     * Created during field initialisation, before onCreate has run, and given this activity as its
     * view.
     */
    private val presenter = EntryPointPresenter(this)
    /**
     * Built at construction time by createNavDrawer. Its callbacks close over this activity and
     * can only fire once the drawer list is attached in onCreate.
     */
    private val adapter = createNavDrawer()

    /**
     * Intent whose data string handleDeepLink routes. onNewIntent replaces it without touching the
     * activity's own intent.
     */
    private var activityIntent: Intent? = null

    /**
     * Destinations that keep the toolbar but hide the tab bar and its border. The destination
     * listener checks this list before the full-screen list.
     */
    private val detailDestinations = listOf(
        R.id.chords_library_fragment,
        R.id.scales_library_fragment,
        R.id.rhythm_library_fragment,
        R.id.auto_tuner_fragment,
        R.id.manual_tuner_fragment,
        R.id.pro_tuner_fragment,

        R.id.find_chord_fragment,
        R.id.find_scale_fragment,
        R.id.metronome_fragment,
        R.id.time_signature_dialog,
        R.id.find_beat_fragment,

        R.id.tips_fragment,
        R.id.easy_chord_fragment,
        R.id.easy_chord_detail_fragment,
        R.id.easy_scale_fragment,

        R.id.tune_settings_fragment,
        R.id.rhythm_settings_fragment,
        R.id.chords_settings_fragment,
        R.id.scales_settings_fragment,

        R.id.reference_pitch_fragment,
        R.id.custom_tuning_fragment,

        R.id.video_tip_fragment,
        R.id.song_detail_fragment,
        R.id.playback_speed_dialog,
        R.id.interstitial_dialog,
        R.id.click_track_dialog
    )

    /**
     * Destinations that hide the toolbar, the tabs and the border together. An id found in neither
     * list shows all three.
     */
    private val fullScreenDestinations = listOf(
        R.id.select_bpm_fragment,
        R.id.play_interstitial_ad_fragment,
        R.id.shop_webview_fragment
    )

    /**
     * Destinations where in-app messages may show automatically. On every other destination the
     * listener pauses automatic display.
     */
    private val inAppMessageAllowedDestinations = listOf(
        R.id.tab_tune,
        R.id.tab_tools,
        R.id.chords_library_fragment,
        R.id.scales_library_fragment,
        R.id.rhythm_library_fragment,
        R.id.tab_shop,
        R.id.tab_songs,
        R.id.tips_fragment,
        R.id.easy_chord_fragment,
        R.id.easy_scale_fragment
    )

    /**
     * Order matters here. The theme is set before super.onCreate so it applies to the inflated
     * views. Injection happens before any injected field is read. The content view is set before
     * findNavController, which needs the host view to be in the hierarchy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)

        //Check if device is a phone, and set the orientation to portrait
        if (!resources.getBoolean(R.bool.isTablet)) {
            // Locks phones to portrait. Devices where the isTablet resource is true keep free
            // rotation.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        (application as TunerApp).getApplicationComponent().inject(this)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs on every creation, including recreation after a configuration change, so each of
        // these starts a new analytics session id.
        AnalyticsHelper.setNewSessionId()

        navController = findNavController(R.id.container)
        // Switching between these four destinations shows no Up arrow.
        appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.tab_tune,
                R.id.tab_tools,
                R.id.tab_shop,
                R.id.tab_songs
            )
        ).setOpenableLayout(binding.drawerLayout).build()

        // The toolbar must become the support action bar before setupActionBarWithNavController
        // drives its Up button. The action bar's own title is hidden because toolbarTitle shows
        // the text instead.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        setupActionBarWithNavController(navController, appBarConfiguration)

        // Default binding of tabs to destinations. Its selection listener is replaced further down
        // by one that also tracks analytics and clears the shop badge.
        binding.tab.setupWithNavController(navController)

        ViewCompat.setAccessibilityHeading(binding.toolbarTitle, true)

        // The observer keeps the drawer current over time, and getCurrentUser fills it straight
        // away so the drawer is right before live data first emits.
        setupLiveDataObservers()

        getCurrentUser()

        //Detect if it's coming from external Deeplink
        if(intent.data != null && savedInstanceState == null) {
            // Routed only on a fresh start. When savedInstanceState is non-null the activity is
            // being recreated, and the same link would otherwise be routed a second time.
            isFromDeepLink = true
            activityIntent = intent
            handleDeepLink()
        }

        binding.navDrawer.layoutManager = LinearLayoutManager(this)
        binding.navDrawer.adapter = adapter

        // Must be assigned before the first-run and shop-badge checks below, and before onResume
        // reads its flags.
        preferences = getPreferences(Context.MODE_PRIVATE)

        // We need to keep track of the user logging status; so when user lands from Shop tab and then Logged out and logs in again (all these actions on account login activity),
        // we know that the user was already logged in and shouldn't show the interstitial.
        isUserLoggedIn = savedInstanceState?.getBoolean(KEY_IS_USER_LOGGED_IN) ?: FCAccountManager.getInstance(TunerApp.getContext()).isUserLoggedIn()

        // Example: on a first launch with no stored key, IS_FIRST_TIME reads true; with nobody
        // logged in, a screen event is tracked and the interstitial opens. A logged-in user skips
        // it.
        if (isUserFirstTime(preferences) && !isUserLoggedIn) {
            AnalyticsHelper.trackScreen("Viewed Interstitial Screen", Properties().putValue("Section", "First run app launch"))
            showInterstitialFragment()
        }

        // Show the Avo visual inspector on dev builds
        if("com.valvanor.tuner".contains("tunerdev", ignoreCase = true)) {
            TunerApp.getApplication().avoInspector.showVisualInspector(this@HomeActivity, VisualInspectorMode.BAR)
        }

        // IS_SHOP_TAB_SEEN defaults to false, so a fresh install shows a red badge on the shop tab
        // until that tab is first chosen.
        if (!isUserSeenShopTab(preferences)) {
            val badge: BadgeDrawable = binding.tab.getOrCreateBadge(R.id.tab_shop)
            badge.backgroundColor = ContextCompat.getColor(this, R.color.fenderRed)
            badge.isVisible = true
        }

        // Replaces the listener installed by setupWithNavController. The replacement still calls
        // NavigationUI.onNavDestinationSelected, so tab navigation keeps working.
        binding.tab.setOnNavigationItemSelectedListener(createNavigationItemListener())

        // Initial enabled state of the drawer's settings rows, from a live login check. The user
        // observer keeps it current afterwards.
        adapter.setAllSettingsEnabled(FCAccountManager.getInstance(TunerApp.getContext()).isUserLoggedIn())

        // Runs on every destination change, the start destination included. It sets the toolbar
        // title, pauses or resumes in-app messages, and chooses which bars are visible.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (navController.currentDestination?.label == "{title}") {
                // Destinations whose label is the literal placeholder take their title from the
                // back stack entry's title argument, such as the one the collection deep links
                // pass.
                binding.toolbarTitle.text = navController.currentBackStackEntry?.arguments?.get("title").toString()
            } else {
                binding.toolbarTitle.text = navController.currentDestination?.label
            }

            if (inAppMessageAllowedDestinations.contains(destination.id)) {
                IterableApi.getInstance().inAppManager.setAutoDisplayPaused(false)
            } else {
                IterableApi.getInstance().inAppManager.setAutoDisplayPaused(true)
            }

            // Example: metronome_fragment is a detail destination, so the toolbar shows and the
            // tabs and border hide. select_bpm_fragment hides all three. tab_tune matches neither
            // list and shows all three.
            if (detailDestinations.contains(destination.id)) {
                binding.toolbar.visibility = View.VISIBLE
                binding.tab.visibility = View.GONE
                binding.border.visibility = View.GONE
            } else if (fullScreenDestinations.contains(destination.id)) {
                binding.toolbar.visibility = View.GONE
                binding.tab.visibility = View.GONE
                binding.border.visibility = View.GONE
            } else {
                binding.toolbar.visibility = View.VISIBLE
                binding.tab.visibility = View.VISIBLE
                binding.border.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Lets a screen replace the title the destination listener set. The next destination change
     * overwrites it again.
     */
    fun updateTitle(title: String) {
        binding.toolbarTitle.text = title
    }

    override fun onSupportNavigateUp(): Boolean {
        // Only the recorder paired with the current screen is stopped on Up: METRONOME for the
        // metronome screen, DRUMMER for find-beat.
        if (navController.currentDestination?.id == R.id.metronome_fragment && metronome.isPlaying(Metronome.METRONOME)) {
            metronome.setPlaying(false, Metronome.METRONOME)
        }

        if (navController.currentDestination?.id == R.id.find_beat_fragment && metronome.isPlaying(Metronome.DRUMMER)) {
            metronome.setPlaying(false, Metronome.DRUMMER)
        }

        // navigateUp with this configuration opens the drawer on top-level destinations and pops
        // elsewhere. The superclass handler runs only when the controller could not navigate.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    /**
     * Called from external deeplinks or if Activity already exists
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent without data, such as a plain relaunch, leaves the current screen as it is.
        if (intent?.data != null) {
            isFromDeepLink = true
            activityIntent = intent
            handleDeepLink()
        }
    }

    /**
     * Routes the deeplink held in activityIntent to its destination
     */
    private fun handleDeepLink() {
        // Close nav drawer if opened
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        }
        // Any playing metronome or drummer is stopped, and the notification dismissed, before the
        // route changes.
        stopMetronomeIfPlaying()

        // Does nothing when no intent is held or the intent has no data string.
        activityIntent?.let { intent ->
            intent.dataString?.let { data ->
                val shopUrl = Uri.parse(data)

                //Shop Deeplink
                if (shopUrl.host == "shop.store.example") {
                    val args = Bundle()
                    args.putString("shopurl", data.replace("fendertune", "https"))
                    navController.navigate(R.id.shop_webview_fragment, args)

                    //All other deeplinks
                } else {
                    val uri = Uri.parse(data)
                    val path = uri.path

                    // Matching is on the exact path only. For example, "/online-guitar-tuner/"
                    // with a trailing slash matches nothing and falls to the final branch, which
                    // opens the tune tab.
                    if(path == DeepLinkDestination.HOME.value){
                        selectBottomNavigationTab(R.id.tab_tune)
                    }else if(path == DeepLinkDestination.AUTO_TUNER.value){
                        // The auto and manual tuners open for anyone, while the pro tuner below
                        // goes through the login gate.
                        navController.navigate(R.id.auto_tuner_fragment)
                    }else if(path == DeepLinkDestination.MANUAL_TUNER.value){
                        navController.navigate(R.id.manual_tuner_fragment)
                    }else if(path == DeepLinkDestination.PRO_TUNER.value){
                        handleTunePlusContentDeepLink(R.id.pro_tuner_fragment)
                    }else if(path == DeepLinkDestination.CHORDS.value){
                        // Selects the tools tab first, then the gated target is pushed on top of
                        // it for a logged-in user.
                        selectBottomNavigationTab(R.id.tab_tools)
                        handleTunePlusContentDeepLink(R.id.chords_library_fragment)
                    }else if(path == DeepLinkDestination.SCALES.value){
                        selectBottomNavigationTab(R.id.tab_tools)
                        handleTunePlusContentDeepLink(R.id.scales_library_fragment)
                    }else if(path == DeepLinkDestination.FIND_A_BEAT.value){
                        selectBottomNavigationTab(R.id.tab_tools)
                        // The rhythm library is pushed from tab_tools whatever the login state,
                        // and only then is the beat screen gated. A logged-out user therefore
                        // lands on the library with the interstitial over it.
                        NavigationUtils.navigateSafely(navController, R.id.tab_tools, ToolsFragmentDirections.navigateToRhythmLibrary())
                        handleTunePlusContentDeepLink(R.id.find_beat_fragment)
                    }else if(path == DeepLinkDestination.METRONOME.value){
                        selectBottomNavigationTab(R.id.tab_tools)
                        handleTunePlusContentDeepLink(R.id.metronome_fragment)
                    }else if(path == DeepLinkDestination.SONGS.value){
                        selectBottomNavigationTab(R.id.tab_songs)
                    }else if(path == DeepLinkDestination.SHOP.value){
                        selectBottomNavigationTab(R.id.tab_shop)
                    }else if(path == DeepLinkDestination.RHYTHM.value){
                        selectBottomNavigationTab(R.id.tab_tools)
                        handleTunePlusContentDeepLink(R.id.rhythm_library_fragment)
                    }else if(path == DeepLinkDestination.ESSENTIAL_SCALES.value){
                        handleScaleCollectionsDeepLink(ChordLibrary.FIVE_ESSENTIAL_SCALES)
                    }else if(path == DeepLinkDestination.MINOR_SCALES.value){
                        handleScaleCollectionsDeepLink(ChordLibrary.FIVE_MINOR_SCALES)
                    }else if(path == DeepLinkDestination.ESSENTIAL_MODES.value){
                        handleScaleCollectionsDeepLink(ChordLibrary.FIVE_ESSENTIAL_MODES)
                    }else if(path == DeepLinkDestination.EASY_CHORDS.value){
                        handleChordCollectionsDeepLink(ChordLibrary.FIVE_EASY_CHORDS)
                    }else if(path == DeepLinkDestination.ONE_FINGER_CHORDS.value){
                        handleChordCollectionsDeepLink(ChordLibrary.ONE_FINGER_CHORDS)
                    }else if(path == DeepLinkDestination.ESSENTIAL_BARRE_CHORDS.value){
                        handleChordCollectionsDeepLink(ChordLibrary.ESSENTIAL_BAR_CHORDS)
                    }else if(path == DeepLinkDestination.SONG_BAD_MOON_RISING.value){
                        // Fixed song id for this single link. If the repository has no such song,
                        // only the switch to the songs tab happens.
                        val songId = "826b918a-1831-441b-8235-9eea359d9337"
                        handleSongDetailDeepLink(songId)
                    }else{
                        // Unknown paths fall back to the tune tab.
                        selectBottomNavigationTab(R.id.tab_tune)
                    }
                }
            }
        }
        isFromDeepLink = false
    }

    /**
     * Navigates to selected deeplink path only if the current destination ID not equal
     */
    private fun selectBottomNavigationTab(tabId: Int){
        // Setting selectedItemId fires the tab listener, so analytics and badge handling run as
        // they would for a tap. The guard skips this when that destination is already current.
        if(navController.currentDestination?.id != tabId){
            binding.tab.selectedItemId = tabId
        }
    }

    /**
     * Navigates to the appropriate target only if user is logged in, otherwise shows interstitial
     *
     * @param targetId The navigation target id
     */
    private fun handleTunePlusContentDeepLink(targetId: Int) {
        // Login is checked live through the account manager, not through the isUserLoggedIn field.
        if (FCAccountManager.getInstance(TunerApp.getContext()).isUserLoggedIn()) {
            navController.navigate(targetId)
        } else {
            showInterstitialFragment()
        }
    }

    /**
     * Navigates to the appropriate scale collection target only if user is logged in, otherwise shows interstitial
     *
     * @param collectionType The collection type
     */
    private fun handleScaleCollectionsDeepLink(collectionType: Int) {
        // The tab is selected even for a logged-out user, so the interstitial opens over the tools
        // tab. When logged in, the scales library is pushed first, then easy_scale_fragment with
        // the collection id and a title that the destination listener shows through the title
        // argument.
        selectBottomNavigationTab(R.id.tab_tools)
        if (FCAccountManager.getInstance(TunerApp.getContext()).isUserLoggedIn()) {
            NavigationUtils.navigateSafely(navController, R.id.tab_tools, ToolsFragmentDirections.navigateToScalesLibrary())
            navController.navigate(R.id.easy_scale_fragment, bundleOf(
                "collection_type" to collectionType,
                "title" to getString(ChordLibrary.getTitleStringRes(collectionType))
            ))
        } else {
            showInterstitialFragment()
        }
    }

    /**
     * Navigates to the appropriate chord collection target only if user is logged in, otherwise shows interstitial
     *
     * @param collectionType The collection type
     */
    private fun handleChordCollectionsDeepLink(collectionType: Int) {
        // Same flow as the scale helper, but through the chords library to easy_chord_fragment.
        selectBottomNavigationTab(R.id.tab_tools)
        if (FCAccountManager.getInstance(TunerApp.getContext()).isUserLoggedIn()) {
            NavigationUtils.navigateSafely(navController, R.id.tab_tools, ToolsFragmentDirections.navigateToChordsLibrary())
            navController.navigate(R.id.easy_chord_fragment, bundleOf(
                "collection_type" to collectionType,
                "title" to getString(ChordLibrary.getTitleStringRes(collectionType))
            ))
        } else {
            showInterstitialFragment()
        }
    }

    /**
     * Navigates to the appropriate song detail target for the songId provided (if found)
     *
     * @param songId The song id
     */
    private fun handleSongDetailDeepLink(songId: String) {
        selectBottomNavigationTab(R.id.tab_songs)
        // A null result, meaning the id was not found, ends the method after the tab switch.
        val song = lessonsRepository.getSongById(songId)
        song?.let {
            // The screen title is formatted from the song's title, and the song itself is passed
            // as a navigation argument.
            navController.navigate(SongsLibraryFragmentDirections.navigateToSongDetail(
                getString(R.string.song_detail_title, it.title),
                it
            ))
        }
    }

    /**
     * Runs on every resume, so flags set while this activity was in the background take effect on
     * return. Each flag logs the user out once and is then cleared; with both flags set,
     * logOutUser runs twice. Start validation is delegated to the presenter after both checks.
     */
    override fun onResume() {
        super.onResume()
        if (preferences.getIsCognitoMigrating()) {
            presenter.logOutUser()
            preferences.setIsCognitoMigrating(false)
        }
        if (preferences.getIsLogoutNecessary()) {
            presenter.logOutUser()
            preferences.setIsLogoutNecessary(false)
        }
        presenter.validateOnStart()
    }

    /**
     * Saves the login flag taken at creation so that recreation restores it instead of querying
     * again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_IS_USER_LOGGED_IN, isUserLoggedIn)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the sign-up launch in onCreateClick. Only RESULT_OK together with
        // an authentication extra of true logs the user in; a cancel or a missing extra does
        // nothing.
        when (requestCode) {
            1 -> when (resultCode) {

                Activity.RESULT_OK -> {
                    val isUserAuthenticated = data?.getBooleanExtra("authentication", false) ?: false

                    if (isUserAuthenticated) {
                        presenter.logInUser()
                    }
                }
            }
        }
    }

    /**
     * Also runs on recreation after a configuration change, so playback stops then as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopMetronomeIfPlaying()
    }

    /**
     * Each channel is checked separately so only the one that is playing is stopped. The
     * notification is dismissed either way.
     */
    private fun stopMetronomeIfPlaying() {
        if (metronome.isPlaying(Metronome.METRONOME)) {
            metronome.setPlaying(
                isPlaying = false,
                recorderID = Metronome.METRONOME
            )
        }

        if (metronome.isPlaying(Metronome.DRUMMER)) {
            metronome.setPlaying(
                isPlaying = false,
                recorderID = Metronome.DRUMMER
            )
        }

        notifUtils.dismiss()
    }

    private fun showInterstitialFragment() {
        navController.navigate(R.id.interstitial_dialog)
    }

    /**
     * Hands the presenter this activity as its lifecycle owner.
     */
    override fun getLifeCycle(): LifecycleOwner {
        return this
    }

    /**
     * Called from the tab listener before navigation. Tools sends its name in lower case as the
     * name property. Every item id not matched above, the songs tab included, logs the songs list
     * event.
     */
    private fun analyticsTrackScreenForPage(itemId: Int) {
        when (itemId) {
            R.id.tab_tune -> {
                AnalyticsHelper.trackScreen("Tune")
            }
            R.id.tab_tools -> {
                AnalyticsHelper.trackScreen("Tools", Properties().putValue(PROPERTY_NAME_KEY,
                    "Tools".lowercase(Locale.US)))
            }
            R.id.tab_shop -> {
                // categoryId is null until the user observer has delivered a user.
                Avo.shop(
                    screenName = "Shop",
                    categoryId = user?.fcId,
                    siteId = Avo.SiteId.TUNE_ANDROID
                )
            }
            else -> {
                Avo.songsList(
                    categoryId = user?.fcId,
                    siteId = Avo.SiteId.TUNE_ANDROID,
                    sessionId = AnalyticsHelper.getUserSessionId(),
                    section = "Songs List",
                    searchTerm = null,
                    theme = "Songs List"
                )
            }
        }
    }

    private fun setupLiveDataObservers() {
        // The observer is tied to this activity's lifecycle. A non-null user fills the drawer
        // header with capitalised names, for example given "ann" and family "lee" become "Ann
        // Lee", and enables settings. A null user clears the header and disables them. Either way
        // the whole list is redrawn.
        FCAccountManager.getInstance(TunerApp.getContext()).userLiveData.observe(this) { user ->
            if (user != null) {
                this.user = user
                adapter.updateUserInfo(
                    isUserLogged = true,
                    userName = "${user.givenName.capitalize(androidx.compose.ui.text.intl.Locale.current)} ${user.familyName.capitalize(
                        androidx.compose.ui.text.intl.Locale.current)}",
                    userEmail = user.email
                )
                adapter.setAllSettingsEnabled(true)
            } else {
                adapter.updateUserInfo(false)
                adapter.setAllSettingsEnabled(false)
            }
            adapter.notifyDataSetChanged()
        }
    }

    private fun getCurrentUser() {
        // One synchronous read of the current user at creation, applying the same adapter updates
        // as the live data observer.
        FCAccountManager.getInstance(TunerApp.getContext()).user?.let { user ->
            adapter.updateUserInfo(
                    isUserLogged = true,
                    userName = "${user.givenName.capitalize(androidx.compose.ui.text.intl.Locale.current)} ${user.familyName.capitalize(androidx.compose.ui.text.intl.Locale.current)}",
                    userEmail = user.email
                )
                adapter.setAllSettingsEnabled(true)
            } ?: run {
                adapter.updateUserInfo(false)
                adapter.setAllSettingsEnabled(false)
            }
            adapter.notifyDataSetChanged()
        }

    /**
     * The first time the shop tab is chosen, the badge is removed and the seen flag stored. The
     * result of onNavDestinationSelected tells the bar whether to mark the item as selected.
     */
    private fun createNavigationItemListener() =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            if (item.itemId == R.id.tab_shop) {
                if (!isUserSeenShopTab(preferences)) {
                    binding.tab.removeBadge(R.id.tab_shop)
                    setIsUserSeenShopTab(preferences)
                }
            }
            analyticsTrackScreenForPage(item.itemId)
            NavigationUI.onNavDestinationSelected(item, navController)
        }

    /**
     * Drawer callbacks: sign-out asks for confirmation, support and promo items open outside
     * views, settings items navigate in the app, and create starts account sign-up.
     */
    private fun createNavDrawer() = NavDrawerAdapter(object : NavDrawerAdapter.OnDrawerItemClickedListener {
        override fun onSignOutClick() {
            AlertDialog.Builder(this@HomeActivity, R.style.SignoutDialogStyle).apply {
                setMessage(R.string.ft_string_sign_out_confirmation)
                // Logout happens only on the positive button; cancel closes the dialog with no
                // action.
                setPositiveButton(R.string.ft_string_sign_out) { dialog, _ ->
                    presenter.logOutUser()
                    dialog.dismiss()
                }
                setNegativeButton(android.R.string.cancel, null)
            }.show()
        }

        override fun onSupportItemClicked(supportItem: SupportItem) {
            when(supportItem) {
                SupportItem.PRIVACY_POLICY -> { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)))) }
                SupportItem.GET_SUPPORT -> { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://support.tuner.example/hc"))) }
                SupportItem.SHARE_APP -> {
                    // The share text is sent as plain text through a system chooser.
                    val shareIntent = ShareCompat.IntentBuilder.from(this@HomeActivity)
                        .setType("text/plain")
                        .setText(getString(R.string.share_app_info))
                        .intent
                    if (applicationContext.packageManager != null) {
                        // Create intent to show the chooser dialog
                        val chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_app))
                        // Try to invoke the intent.
                        startActivity(chooserIntent)
                    }
                }
            }
        }

        override fun onSettingsItemClicked(settingItem: SettingItem) {
            // Tracked on every settings tap. That includes chords, scales or rhythm taps by a
            // logged-out user, which then do nothing more.
            AnalyticsHelper.trackEvent("View Settings", Properties().putValue("Instrument", settingsHelper.getCurrentInstrument().toString()))
            when (settingItem) {
                SettingItem.CHORDS -> {
                    // These three settings screens open only for a logged-in user. They close the
                    // drawer and pass from_drawer as true.
                    if (FCAccountManager.getInstance(TunerApp.getContext()).isUserLoggedIn()) {
                        binding.drawerLayout.closeDrawer(GravityCompat.START)
                        navController.navigate(R.id.chords_settings_fragment, bundleOf("from_drawer" to true))
                    }
                }
                SettingItem.SCALES -> {
                    if (FCAccountManager.getInstance(TunerApp.getContext()).isUserLoggedIn()) {
                        binding.drawerLayout.closeDrawer(GravityCompat.START)
                        navController.navigate(R.id.scales_settings_fragment, bundleOf("from_drawer" to true))
                    }
                }
                SettingItem.RHYTHM -> { if (FCAccountManager.getInstance(TunerApp.getContext()).isUserLoggedIn()) {
                        binding.drawerLayout.closeDrawer(GravityCompat.START)
                        navController.navigate(R.id.rhythm_settings_fragment, bundleOf("from_drawer" to true))
                    }
                }
                // Tune settings need no login and are opened without the from_drawer argument.
                SettingItem.TUNE -> {
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    navController.navigate(R.id.tune_settings_fragment)
                }
            }
        }

        override fun onPromoItemClicked(promoItem: PromoItem) {
            startActivity(Intent().apply {
                action = Intent.ACTION_VIEW
                // Each promo item maps to its own string resource holding the address to view.
                data = Uri.parse(when (promoItem) {
                    PromoItem.PLAY -> getString(R.string.play_promo_url)
                    PromoItem.TONE -> getString(R.string.tone_promo_url)
                    PromoItem.FENDER_COM -> getString(R.string.fender_com_url_light)
                })
            })
        }
        override fun onCreateClick() {
            // Opens the account activity on its sign-up screen with light styling extras. Request
            // code 1 is the code onActivityResult checks.
            val intent = Intent(this@HomeActivity, FenderConnectActivity::class.java)
            intent.putExtra("background_color", "#ffffff")
            intent.putExtra("theme", "light")
            intent.putExtra("image_dimensions", intArrayOf(128, 128))
            intent.putExtra("header_logo_image_name", "fc_logo")
            intent.putExtra("initial_screen", "SignUp")
            intent.putExtra("origin", 1)
            startActivityForResult(intent, 1)
        }
    })

    /**
     * Defaults to true, so a missing key counts as a first run.
     */
    private fun isUserFirstTime(preferences: SharedPreferences): Boolean = preferences.getBoolean(IS_FIRST_TIME, true)

    private fun isUserFirstTimeLogin(preferences: SharedPreferences): Boolean = preferences.getBoolean(
        IS_FIRST_TIME_LOGIN, true)
    private fun setIsUserFirstTimeLogin(preferences: SharedPreferences) = preferences.edit().putBoolean(IS_FIRST_TIME_LOGIN, false).apply()

    /**
     * Defaults to false, so the badge shows until setIsUserSeenShopTab stores true.
     */
    private fun isUserSeenShopTab(preferences: SharedPreferences): Boolean = preferences.getBoolean(
        IS_SHOP_TAB_SEEN, false)
    private fun setIsUserSeenShopTab(preferences: SharedPreferences) = preferences.edit().putBoolean(IS_SHOP_TAB_SEEN, true).apply()

    /**
     * Each value is an exact URL path compared with Uri.path in handleDeepLink. The indentation
     * only groups paths under their section and has no effect.
     */
    private enum class DeepLinkDestination(val value: String){
        //Home destinations
        HOME("/online-guitar-tuner"),
            AUTO_TUNER("/online-guitar-tuner/auto-tuner"),
                MANUAL_TUNER("/online-guitar-tuner/manual-tuner"),
                    PRO_TUNER("/online-guitar-tuner/pro-tuner"),
        //Tools destinations
        CHORDS("/online-guitar-tuner/chords"),
            SCALES("/online-guitar-tuner/scales"),
                FIND_A_BEAT("/online-guitar-tuner/find-a-beat"),
                    METRONOME("/online-guitar-tuner/metronome"),
        //Songs destinations
        SONGS("/online-guitar-tuner/songs"),
        //Shop destinations
        SHOP("/online-guitar-tuner/shop"),
        //Rhythm and scales destinations
        RHYTHM("/online-guitar-tuner/rhythm"),
        ESSENTIAL_SCALES("/online-guitar-tuner/collections/5-essential-scales"),
            MINOR_SCALES("/online-guitar-tuner/collections/5-minor-scales"),
                ESSENTIAL_MODES("/online-guitar-tuner/collections/5-essential-modes"),
        //Chords destinations
        EASY_CHORDS("/online-guitar-tuner/collections/5-easy-chords"),
            ONE_FINGER_CHORDS("/online-guitar-tuner/collections/one-finger-chords"),
                ESSENTIAL_BARRE_CHORDS("/online-guitar-tuner/collections/essential-barre-chords"),
        //Song destinations
        SONG_BAD_MOON_RISING("/online-guitar-tuner/songs/bad-moon-rising");
    }

    /**
     * Keys for the saved instance Bundle and for the activity's preferences file.
     */
    companion object {
        private const val PROPERTY_NAME_KEY = "name"
        private const val KEY_IS_USER_LOGGED_IN = "IsUserLoggedIn"
        private const val IS_FIRST_TIME = "IsFirstTime"
        private const val IS_FIRST_TIME_LOGIN = "IsFirstTimeLogin"
        private const val IS_SHOP_TAB_SEEN = "IsShopTabSeen"

        private const val IS_SONGS_TAB_SEEN = "IsSongsTabSeen"
        private const val IS_SONGS_TAB_SEEN_V2 = "IsSongsTabSeenV2"
    }
}
