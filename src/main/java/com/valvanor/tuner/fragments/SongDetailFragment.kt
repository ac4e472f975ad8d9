/*
 * Shows a song lesson screen with its title and artist, a streamed HLS video, a list of song
 * options, a tablature image and a button that opens an external link, and sends analytics events
 * for the visit, the button, locked options and how far the video was watched. The fragment is
 * both the option list's click listener and the player's listener. onPause records the player's
 * window and position, onSaveInstanceState stores them, onCreate reads them back, and
 * initExoPlayer seeks to them before the media is set. Full screen moves the one PlayerView
 * between the page layout and a full-screen Dialog, and isPlayerFullScreen records which of the
 * two holds it.
 */
package com.valvanor.tuner.fragments

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.fcsdk.data.model.User
import com.valvanor.tuner.Avo
import com.valvanor.tuner.Avo.SiteId.TUNE_ANDROID
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.adapters.SongOptionsAdapter
import com.valvanor.tuner.databinding.FragmentSongDetailBinding
import com.valvanor.tuner.mvp.model.Lesson
import com.valvanor.tuner.mvp.model.SongOption
import com.valvanor.tuner.utils.AnalyticsHelper
import com.valvanor.tuner.utils.UiUtils
import com.valvanor.tuner.utils.viewBinding
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import java.util.concurrent.TimeUnit

class SongDetailFragment : Fragment(R.layout.fragment_song_detail), SongOptionsAdapter.SongOptionsClickListener, Player.Listener {

    private val binding by viewBinding(FragmentSongDetailBinding::bind)
    private val args: SongDetailFragmentArgs by navArgs()

    // Avo
    private var user: User? = null

    // Exo Player
    private lateinit var player: ExoPlayer
    private var startWindow = 0
    private var startPosition: Long = 0
    private var isPlayerFullScreen = false
    private var fullScreenDialog: Dialog? = null
    private lateinit var fullScreenIcon: ImageView
    private var isTablet = false
    private var isInLandscapeMode = false

    /**
     * Built on first use, so the list exists only once the adapter is created in onViewCreated;
     * onSongOptionClicked reacts only to entries whose isLocked is true.
     */
    private val songOptions by lazy {
        arrayListOf(
                SongOption("Info", true, R.drawable.icon_info_circle),
                SongOption("Chords", true, R.drawable.icon_chord_diagram),
                SongOption("Tabs", false, R.drawable.icon_tablature_active),
                SongOption("Tone", true, R.drawable.icon_amp),
                SongOption("Feedback", true, R.drawable.icon_chat),
                SongOption("Related", true, R.drawable.icon_browse),
                SongOption("Tools", true, R.drawable.icon_tuning_fork)
        )
    }

    private lateinit var lesson: Lesson

    /**
     * Runs before onViewCreated, so the restored player state, lesson and device flags are all set
     * before initExoPlayer and the tablature lookup read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retrieve signed-in user
        user = FCAccountManager.getInstance(requireContext()).userLiveData.value

        // Init
        if (savedInstanceState != null) {
            // With no saved state these keep their defaults of window 0 and position 0, so the
            // video starts from the beginning.
            startWindow = savedInstanceState.getInt(KEY_WINDOW)
            startPosition = savedInstanceState.getLong(KEY_POSITION)
            isPlayerFullScreen = savedInstanceState.getBoolean(KEY_FULL_SCREEN)
        }
        lesson = args.lesson
        isTablet = resources.getBoolean(R.bool.isTablet)

        TunerApp.getApplication().avoInspector.apply {
            val songProperties = mapOf(
                    "songName" to lesson.title,
                    "artistName" to lesson.artist
            )
            trackSchemaFromEvent(
                    "Song Detail",
                    mapOf(
                            "songProperties" to songProperties,
                            "fcId" to user?.fcId,
                            "siteId" to TUNE_ANDROID,
                            "fcSessionId" to AnalyticsHelper.getUserSessionId()
                    )
            )
        }

        // Taken only once here, so the tablature variant follows the orientation in effect when
        // this fragment instance was created.
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> isInLandscapeMode = true
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keep the screen on while this screen is shown
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Title
        binding.title.text = args.lesson.title
        binding.artist.text = args.lesson.artist

        // Video
        val videoUrl = args.lesson.videoURL!!
        // The player must exist before the full-screen button and dialog are set up, because they
        // act on the PlayerView that now holds it.
        initExoPlayer(videoUrl)
        initFullscreenButton()
        initFullscreenDialog()

        // Options List
        binding.songOptionsList.adapter = SongOptionsAdapter(songOptions, this)

        // Tablature Image
        lesson.tablatureImageSuffix?.let { prefix ->
            val tablatureImage = if (isTablet) {
                // Chooses the drawable name from device type and orientation, for example a tablet
                // in landscape with value x loads tab_landscape_tablet_x, while a handset always
                // loads the portrait handset variant.
                if (isInLandscapeMode) {
                    "tab_landscape_tablet_$prefix"
                } else {
                    "tab_portrait_tablet_$prefix"
                }
            } else {
                "tab_portrait_handset_$prefix"
            }
            Glide.with(requireContext())
                .load(UiUtils.getDrawableIdFromString(tablatureImage))
                .into(binding.tablatureImage)
        }

        // CTA Button
        binding.getAppButton.setOnClickListener {
            Avo.songDetailCtaClicked(
                    user?.fcId,
                    TUNE_ANDROID,
                    AnalyticsHelper.getUserSessionId(),
                    lesson.title,
                    lesson.artist
            )
            val intent = Intent()
                    .setAction(Intent.ACTION_VIEW)
                    .setData(Uri.parse(getString(R.string.play_song_detail_cta_url)))
            startActivity(intent)
        }

        // Accessibility Headings
        ViewCompat.setAccessibilityHeading(binding.title, true)
        ViewCompat.setAccessibilityHeading(binding.unlockLabel, true)

    }


    /**
     * Unlocked options do nothing; a locked one logs the click and opens the interstitial ad
     * screen with the current lesson.
     */
    override fun onSongOptionClicked(songOption: SongOption) {
        if (songOption.isLocked) {
            Avo.songDetailLockedFeaturesClicked(user?.fcId, TUNE_ANDROID, AnalyticsHelper.getUserSessionId())
            findNavController().navigate(SongDetailFragmentDirections
                .navigateToPlayInterstitialAd(lesson)
            )
        }
    }


    // INIT


    private fun initExoPlayer(videoUrl: String) {
        // Exo Player
        player = ExoPlayer.Builder(requireContext())
            .build().apply {
                // Cropping scale plus ZOOM resize fills the inline frame; openFullscreenDialog
                // switches to FIT and closeFullscreenDialog switches back to ZOOM.
                videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                playWhenReady = true
                addListener(this@SongDetailFragment)
                binding.playerView.player = this
            }

        // Player View
        binding.playerView.apply {
            setShowNextButton(false)
            setShowPreviousButton(false)
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            setControllerHideOnTouch(false)
            // A timeout of 0 keeps the controls from hiding on their own, so together with
            // hide-on-touch turned off the full-screen button stays reachable.
            setControllerShowTimeoutMs(0)
            controllerHideOnTouch = false
        }

        // With the default window of 0 this check passes, so even a fresh start seeks to window 0,
        // position 0 before the media is attached.
        if (startWindow != C.INDEX_UNSET) {
            player.seekTo(startWindow, startPosition)
        }

        // Chunkless preparation lets the HLS source prepare from the playlist alone, and the media
        // is set without prepare, which happens in onResume.
        val mediaSource = HlsMediaSource.Factory(DefaultHttpDataSource.Factory())
                .setAllowChunklessPreparation(true)
                .createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)))

        player.setMediaSource(mediaSource)

    }


    private fun initFullscreenButton() {
        val controlView: PlayerControlView = binding.playerView.findViewById<PlayerControlView>(R.id.exo_controller)
        fullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon)
        val fullScreenButton: FrameLayout = controlView.findViewById(R.id.exo_fullscreen_button)

        // Toggles on isPlayerFullScreen, requesting landscape when entering and portrait when
        // leaving; if the orientation change recreates the activity, the saved KEY_FULL_SCREEN
        // flag lets onResume reopen full screen.
        fullScreenButton.setOnClickListener {
            if (!isPlayerFullScreen) {
                // switch to landscape
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                openFullscreenDialog()
            } else {
                // switch to portrait
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                closeFullscreenDialog()
            }
        }

    }


    private fun initFullscreenDialog() {
        fullScreenDialog = object : Dialog(requireContext(),
                android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            // In full screen, Back first returns the player to the page and asks for portrait, and
            // the dialog's own Back handling then runs.
            override fun onBackPressed() {
                if (isPlayerFullScreen) {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    closeFullscreenDialog()
                }
                super.onBackPressed()
            }
        }
    }


    private fun openFullscreenDialog() {
        (binding.playerView.parent as ViewGroup).removeView(binding.playerView)
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        fullScreenDialog?.addContentView(binding.playerView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        fullScreenIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.exo_ic_fullscreen_exit))
        fullScreenIcon.contentDescription = getString(R.string.accessibility_exit_full_screen_button)
        isPlayerFullScreen = true
        // The dialog is shown only after the view is added and the flag set, so the back handler
        // and the button both see the full-screen state.
        fullScreenDialog?.show()
    }


    private fun closeFullscreenDialog() {
        (binding.playerView.parent as ViewGroup).removeView(binding.playerView)
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        binding.playerLayout.addView(binding.playerView)
        isPlayerFullScreen = false
        fullScreenDialog?.dismiss()
        fullScreenIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.exo_ic_fullscreen_enter))
        fullScreenIcon.contentDescription = getString(R.string.accessibility_enter_full_screen_button)
    }


    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)

        // IDLE is reached after player.stop() in onPause, so one watch event is sent per pause;
        // under one second of watching sends nothing.
        if (playbackState == Player.STATE_IDLE) {

            val seconds = TimeUnit.MILLISECONDS.toSeconds(player.currentPosition)

            if (seconds > 0) {
                // Whole percent watched, for example 30000 ms of a 120000 ms video gives 3000000 /
                // 120000 = 25.
                val percent = (player.currentPosition * 100) / player.duration

                // Analytics
                Avo.songDetailVideoViewed(
                        user?.fcId,
                        TUNE_ANDROID,
                        AnalyticsHelper.getUserSessionId(),
                        lesson.title,
                        lesson.artist,
                        seconds.toInt(),
                        percent.toInt()
                )
            }

        }

    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the values captured in onPause, which runs before this callback, so they hold the
        // position at the moment the screen left the foreground.
        outState.apply {
            putInt(KEY_WINDOW, startWindow)
            putLong(KEY_POSITION, startPosition)
            putBoolean(KEY_FULL_SCREEN, isPlayerFullScreen)
        }
    }


    override fun onResume() {
        super.onResume()
        // Needed on every resume because onPause stops the player, which drops it back to IDLE;
        // the media source set in onViewCreated is then loaded again.
        player.prepare()
        if (isPlayerFullScreen) {
            openFullscreenDialog()
        }
    }


    override fun onPause() {
        super.onPause()
        // Track window and position to resume song on return
        startWindow = player.currentWindowIndex
        // The position is captured before stop() so the value is current; coerceAtLeast clamps any
        // negative value, for example -5 becomes 0.
        startPosition = 0L.coerceAtLeast(player.contentPosition)
        player.stop()
        // Dismisses the dialog but leaves isPlayerFullScreen true, so onResume moves the view back
        // into the dialog and shows it again.
        fullScreenDialog?.dismiss()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The player is released here, and the next onViewCreated builds a new one through
        // initExoPlayer.
        player.stop()
        player.release()
        // Let the screen turn off again
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }


    /**
     * The KEY values are the bundle keys shared by onSaveInstanceState and onCreate.
     */
    companion object {
        // Player
        private const val KEY_WINDOW = "start_window"
        private const val KEY_POSITION = "start_position"
        private const val KEY_FULL_SCREEN = "full_screen"
        // Events
        private const val PROPERTY_SONG_NAME = "song_name"
        private const val PROPERTY_ARTIST_NAME = "artist_name"
        private const val PROPERTY_WATCHED_TO_SECONDS = "watched_to_seconds"
        private const val PROPERTY_WATCHED_TO_PERCENTAGE = "watched_to_percentage"
    }

}
