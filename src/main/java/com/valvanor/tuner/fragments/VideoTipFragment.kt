/*
 * Shows a video tip passed in through navigation arguments, with its title, body text, a promo
 * banner that opens a link, and an ExoPlayer video. The player is built when the view is created,
 * prepared in onResume and stopped in onPause. onPause also records the window index and position,
 * which go through the saved-state bundle and are passed to seekTo when the player is built again.
 * Fullscreen works by moving the single player view between its inline layout and a fullscreen
 * Dialog. isPlayerFullScreen records which parent holds it, and the icon and requested orientation
 * are updated to match.
 */
package com.valvanor.tuner.fragments

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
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
import androidx.navigation.fragment.navArgs
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.fcsdk.data.model.User
import com.valvanor.tuner.Avo
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.activities.HomeActivity
import com.valvanor.tuner.databinding.FragmentVideoTipBinding
import com.valvanor.tuner.mvp.model.LocalTip
import com.valvanor.tuner.utils.AnalyticsHelper
import com.valvanor.tuner.utils.viewBinding
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import kotlin.math.max

class VideoTipFragment : Fragment(R.layout.fragment_video_tip) {

    private val args by navArgs<VideoTipFragmentArgs>()

    private lateinit var player: ExoPlayer
    /**
     * Playback window and position recorded in onPause, written to the bundle, and read back in
     * initExoPlayer.
     */
    private var startWindow = 0
    private var startPosition = 0L

    private lateinit var tip: LocalTip

    private var fullScreenDialog: Dialog? = null
    /**
     * True while playerView sits inside the dialog. It is saved so that onResume can reopen the
     * dialog after the fragment is recreated.
     */
    private var isPlayerFullScreen = false
    private lateinit var fullScreenIcon: ImageView

    private val binding by viewBinding(FragmentVideoTipBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a recreated fragment restores state. On first creation the fields keep 0, 0L and
        // false.
        if (savedInstanceState != null) {
            startWindow = savedInstanceState.getInt(KEY_WINDOW)
            startPosition = savedInstanceState.getLong(KEY_POSITION)
            isPlayerFullScreen = savedInstanceState.getBoolean(KEY_FULL_SCREEN)
        }
        this.tip = args.tip

        (activity as HomeActivity).updateTitle(tip.label)

        // Tracks the screen once per fragment creation, not on every view creation.
        AnalyticsHelper.trackScreen("Video tips")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
        // Keeps the display awake while the video view exists. The flag is cleared again in
        // onDestroyView.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding.header.text = tip.title
        ViewCompat.setAccessibilityHeading(binding.videoInfo, true)
        binding.body.text = tip.body

        // Exoplayer
        initExoPlayer(tip.media)

        // Fullscreen player
        initFullscreenButton()
        // The dialog is created here but stays hidden until openFullscreenDialog shows it.
        initFullscreenDialog()

        // Logs the free-trial event with the current user's fcId, or null when no User is loaded,
        // then opens tip.promo with ACTION_VIEW.
        binding.banner.setOnClickListener {
            Avo.tipsStartFreeTrial(
                (FCAccountManager.getInstance(TunerApp.getContext()).userLiveData.value as User?)?.fcId,
                Avo.SiteId.TUNE_ANDROID
            )

            val uri = Uri.parse(tip.promo)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    private fun initExoPlayer(url: String) {
        player = ExoPlayer.Builder(requireContext()).build()
        player.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        // Playback starts as soon as onResume calls prepare and enough media is loaded.
        player.playWhenReady = true
        binding.playerView.player = player
        binding.playerView.setShowNextButton(false)
        binding.playerView.setShowPreviousButton(false)
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        // A timeout of 0, together with hide-on-touch disabled, keeps the controls on screen.
        binding.playerView.setControllerShowTimeoutMs(0)
        binding.playerView.setControllerHideOnTouch(false)

        // startWindow starts at 0 rather than C.INDEX_UNSET, so this seek also runs on first
        // launch, to window 0 at position 0.
        val hasStartPosition = startWindow != C.INDEX_UNSET
        if (hasStartPosition) {
            player.seekTo(startWindow, startPosition)
        }

        // Any URL containing "mp4" anywhere, such as ".../tip.mp4", is played as a progressive
        // file. Everything else, such as ".../master.m3u8", is treated as an HLS playlist.
        val mediaSource: BaseMediaSource =
            if (url.contains("mp4")) {
                ProgressiveMediaSource
                    .Factory(
                        DefaultDataSource.Factory(requireContext()),
                        DefaultExtractorsFactory()
                    )
                    .createMediaSource(
                        MediaItem.fromUri(
                            Uri.parse(url)
                        )
                    )
            } else {
                HlsMediaSource
                    .Factory(DefaultHttpDataSource.Factory())
                    .setAllowChunklessPreparation(true)
                    .createMediaSource(
                        MediaItem.fromUri(
                            Uri.parse(url)
                        )
                    )
            }


        player.setMediaSource(mediaSource)
    }

    private fun initFullscreenButton() {
        // The controller layout must contain exo_fullscreen_icon and exo_fullscreen_button,
        // because both lookups are used without null checks.
        val controlView = binding.playerView.findViewById<PlayerControlView>(R.id.exo_controller)
        fullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon)

        val fullScreenFrame = controlView.findViewById<FrameLayout>(R.id.exo_fullscreen_button)
        // Each tap requests the opposite orientation and moves the player view to the other
        // parent.
        fullScreenFrame.setOnClickListener {
            if (!isPlayerFullScreen) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                openFullscreenDialog()
            } else {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                closeFullscreenDialog()
            }
        }
    }

    private fun initFullscreenDialog() {
        fullScreenDialog = object : Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            // Back in fullscreen first requests portrait and returns the player to the page. The
            // super call then handles the dialog as usual.
            override fun onBackPressed() {
                if (isPlayerFullScreen) {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    closeFullscreenDialog()
                }

                super.onBackPressed()
            }
        }
    }

    /**
     * A view can have only one parent, so playerView is detached from its current parent before it
     * is added to the dialog. closeFullscreenDialog performs the reverse move.
     */
    private fun openFullscreenDialog() {
        (binding.playerView.parent as ViewGroup).removeView(binding.playerView)
        // FIT shows the whole frame in fullscreen, while the inline layout uses ZOOM, which fills
        // the area and crops.
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        fullScreenDialog?.addContentView(binding.playerView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))

        fullScreenIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.exo_ic_fullscreen_exit))
        fullScreenIcon.contentDescription = getString(R.string.accessibility_exit_full_screen_button)

        isPlayerFullScreen = true
        fullScreenDialog?.show()
    }


    private fun closeFullscreenDialog() {
        (binding.playerView.parent as ViewGroup).removeView(binding.playerView)
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        // The view is re-added as the last child of playerLayout.
        binding.playerLayout.addView(binding.playerView)
        isPlayerFullScreen = false
        fullScreenDialog?.dismiss()
        fullScreenIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.exo_ic_fullscreen_enter))
        fullScreenIcon.contentDescription = getString(R.string.accessibility_enter_full_screen_button)
    }

    /**
     * Stores the fields, which hold the position recorded in the latest onPause.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_WINDOW, startWindow)
        outState.putLong(KEY_POSITION, startPosition)
        outState.putBoolean(KEY_FULL_SCREEN, isPlayerFullScreen)
    }

    override fun onResume() {
        super.onResume()

        player.prepare()
        // Because the flag survives both pause and recreation, the dialog comes back whenever the
        // player was fullscreen before.
        if (isPlayerFullScreen) openFullscreenDialog()
    }

    override fun onPause() {
        super.onPause()
        startWindow = player.currentWindowIndex
        // Negative positions are clamped to 0 so that the later seek never goes below the start.
        startPosition = max(0L, player.contentPosition)

        player.stop()
        // The dialog is dismissed but isPlayerFullScreen stays set, which is what makes onResume
        // reopen it.
        fullScreenDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        player.stop()
        // The player is released with the view. The next onViewCreated builds a new one through
        // initExoPlayer.
        player.release()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    companion object {
        /**
         * Bundle keys shared by onSaveInstanceState and onCreate.
         */
        private const val KEY_WINDOW = "start_window"
        private const val KEY_POSITION = "start_position"
        private const val KEY_FULL_SCREEN = "full_screen"
    }
}
