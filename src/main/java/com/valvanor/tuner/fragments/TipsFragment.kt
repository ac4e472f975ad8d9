/*
 * Shows a swipeable series of tips parsed from a bundled JSON asset, which the navigation argument
 * picks, with an ExoPlayer video area above the pages whenever any tip is a video. onCreate fills
 * localTips and sets isVideoTip, and onViewCreated then builds the player, fullscreen button and
 * dialog only in that case and wires the pager. Each page selection pauses the player, then
 * setMedia toggles the player and banner, updates the activity title and loads that tip's media
 * URL. Playback window, position and fullscreen state are recorded in onPause, saved in the
 * instance state and restored in onCreate, onViewCreated and onResume.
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
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.tuner.Avo
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.activities.HomeActivity
import com.valvanor.tuner.databinding.FragmentTipsBinding
import com.valvanor.tuner.enums.tips.TuneTip
import com.valvanor.tuner.mvp.model.LocalTip
import com.valvanor.tuner.utils.AnalyticsHelper
import com.valvanor.tuner.utils.getJSONAsset
import com.valvanor.tuner.utils.viewBinding
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.gson.Gson
import com.segment.analytics.Properties
import kotlin.math.max

/**
 * The fragment is its own page-change listener, registered on the pager in onViewCreated, so page
 * swipes drive media loading.
 */
class TipsFragment : Fragment(R.layout.fragment_tips), ViewPager.OnPageChangeListener {

    companion object {
        /**
         * Keys written in onSaveInstanceState and read back in onCreate.
         */
        private const val KEY_WINDOW = "start_window"
        private const val KEY_POSITION = "start_position"
        private const val KEY_FULL_SCREEN = "full_screen"
    }

    private val args: TipsFragmentArgs by navArgs()
    private val binding by viewBinding(FragmentTipsBinding::bind)

    private var player: ExoPlayer? = null
    private var fullScreenDialog: Dialog? = null
    private var fullScreenIcon: ImageView? = null

    /**
     * Written by onPause and onCreate and consumed by the seek in initExoPlayer, so a recreated
     * view resumes where playback stopped.
     */
    private var startWindow = 0
    private var startPosition: Long = 0
    private var isPlayerFullScreen = false
    /**
     * Makes onPageScrolled stand in for the first page's selection exactly once per view.
     */
    private var firstPage = true

    private var localTips = ArrayList<LocalTip>()

    private var isVideoTip = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            startWindow = savedInstanceState.getInt(KEY_WINDOW)
            startPosition = savedInstanceState.getLong(KEY_POSITION)
            isPlayerFullScreen = savedInstanceState.getBoolean(KEY_FULL_SCREEN)
        }

        val context = requireContext()
        // Maps the tips argument, compared against TuneTip ordinals, to an asset path; any
        // unmatched value falls back to the get-started tips.
        val path = when (args.tips) {
            TuneTip.GET_STARTED.ordinal -> "tips/GetStarted.JSON"
            TuneTip.UKULELE.ordinal -> "tips/UkuleleTuneTips.JSON"
            TuneTip.INTERMEDIATE.ordinal -> "tips/IntermediateTips.JSON"
            TuneTip.USING_TUNE.ordinal -> "tips/UsingFenderTune.JSON"
            else -> {
                "tips/GetStarted.JSON"
            }
        }
        // If getJSONAsset yields null, the !! throws and onCreate fails, so the asset must exist.
        val json = context.getJSONAsset(path)!!

        json.let { jsonArray ->
            for (i in 0 until jsonArray.length()) {
                // Each array element is turned back into a string and parsed separately, so one
                // LocalTip is appended per element, in asset order.
                val tip: LocalTip = Gson().fromJson(jsonArray[i].toString(), LocalTip::class.java)
                localTips.add(tip)
            }
        }
        // A single video tip anywhere in the list is enough to set up the player for the whole
        // fragment.
        localTips.forEach {
            if (it.isVideo) {
                isVideoTip = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset because the view can be rebuilt while this fragment instance, and its old flag,
        // lives on.
        firstPage = true
        if (isVideoTip) {
            // Keeps the screen awake during video tips; onDestroyView clears the flag.
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            initExoPlayer()
            initFullscreenButton()
            // The dialog must exist before onResume, which may call openFullscreenDialog when
            // restoring fullscreen state.
            initFullscreenDialog()
        } else {
            // A guideline at 0 collapses the video area; the safe call allows layouts without the
            // guideline.
            binding.videoGuideline?.setGuidelinePercent(0.0f)
        }

        // Child fragment manager makes the tip pages belong to this fragment's lifecycle.
        binding.viewPager.adapter = PagerAdapter(childFragmentManager)

        binding.indicator.setupWithViewPager(binding.viewPager, true)

        binding.viewPager.addOnPageChangeListener(this)

        // The indicator's first child holds one view per dot.
        val slidingTabStrip = binding.indicator.getChildAt(0) as LinearLayout

        // The indicator dots don't react to touches
        for (i in 0 until slidingTabStrip.childCount) {
            slidingTabStrip.getChildAt(i).setOnTouchListener { _, _ -> true }
        }
        // Hidden until setMedia shows it for a video tip.
        binding.banner.visibility = View.GONE

        analyticsTrackTipsScreen()

    }

    override fun onResume() {
        super.onResume()
        if (isVideoTip) {
            // The player was stopped in onPause; prepare loads its current media again for
            // playback.
            player?.prepare()
            if (isPlayerFullScreen) {
                // Restores fullscreen after recreation, since onPause dismisses the dialog but
                // leaves isPlayerFullScreen set.
                openFullscreenDialog()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (isVideoTip) {
            player?.stop()
            // The released player is not reused; the next onViewCreated builds a new one.
            player?.release()
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onPause() {
        super.onPause()
        if (isVideoTip) {
            player?.let { it ->
                startWindow = it.currentWindowIndex
                // Clamped so a negative position is never stored or seeked to.
                startPosition = max(0L, it.contentPosition)
                it.stop()
                // Only the dialog is dismissed; the flag stays true so onResume can reopen
                // fullscreen.
                fullScreenDialog?.dismiss()
            }
        }
    }

    private fun initExoPlayer() {
        player = ExoPlayer.Builder(requireContext()).build()
        player!!.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        binding.playerView.player = player
        binding.playerView.setShowNextButton(false)
        binding.playerView.setShowPreviousButton(false)
        // Zoom crops to fill the inline area; fullscreen switches to FIT and closing switches
        // back.
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        // A zero timeout and no hide-on-touch keep the controls permanently visible;
        // onPageScrollStateChanged toggles them instead.
        binding.playerView.controllerShowTimeoutMs = 0
        binding.playerView.controllerHideOnTouch = false
        if (startWindow != C.INDEX_UNSET) {
            // Seeks to the recorded window and position; a fresh fragment uses window 0 at
            // position 0.
            player!!.seekTo(startWindow, startPosition)
        }
    }

    private fun updateMediaSourceAndPrepare(url: String) {
        // Builds a progressive (single-file) source for the tip URL, replacing whatever media the
        // player held.
        val mediaSource = ProgressiveMediaSource.Factory(
            DefaultDataSource.Factory(
                requireContext()
            ), DefaultExtractorsFactory()
        ).createMediaSource(MediaItem.fromUri(Uri.parse(url)))

        player?.setMediaSource(mediaSource)
        // Playback starts on its own once enough data is buffered.
        player?.playWhenReady = true
        player?.prepare()
    }

    private fun initFullscreenButton() {
        // The fullscreen button and icon are looked up inside the player's controller layout, so
        // those ids must exist there.
        val controlView: PlayerControlView = binding.playerView.findViewById(R.id.exo_controller)
        fullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon)
        val fullScreenButton: FrameLayout = controlView.findViewById(R.id.exo_fullscreen_button)

        fullScreenButton.setOnClickListener {
            if (!isPlayerFullScreen) {
                // Entering fullscreen forces landscape and leaving forces portrait, so the
                // activity stays locked to the last orientation set here.
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                openFullscreenDialog()
            } else {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                closeFullscreenDialog()
            }
        }
    }

    private fun initFullscreenDialog() {
        fullScreenDialog = object : Dialog(
            requireContext(),
            android.R.style.Theme_Black_NoTitleBar_Fullscreen
        ) {
            // Back in fullscreen restores portrait and returns the player view before the default
            // handling dismisses the dialog.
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
        fullScreenDialog?.addContentView(
            binding.playerView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        fullScreenIcon?.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.exo_ic_fullscreen_exit
            )
        )
        fullScreenIcon?.contentDescription =
            getString(R.string.accessibility_exit_full_screen_button)
        isPlayerFullScreen = true
        fullScreenDialog?.show()
    }

    private fun closeFullscreenDialog() {
        (binding.playerView.parent as ViewGroup).removeView(binding.playerView)
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        // Re-attached as the last child of playerLayout, where it sat before fullscreen.
        binding.playerLayout.addView(binding.playerView)
        isPlayerFullScreen = false
        fullScreenDialog?.dismiss()
        fullScreenIcon?.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.exo_ic_fullscreen_enter
            )
        )
        fullScreenIcon?.contentDescription =
            getString(R.string.accessibility_enter_full_screen_button)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the values recorded in onPause, not the live player position.
        outState.putInt(KEY_WINDOW, startWindow)
        outState.putLong(KEY_POSITION, startPosition)
        outState.putBoolean(KEY_FULL_SCREEN, isPlayerFullScreen)
    }

    private inner class PagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

        /**
         * Each page is a new TipsContentFragment receiving its tip under "content_tip";
         * localTips[position] is valid because getCount is the list size.
         */
        override fun getItem(position: Int): Fragment {
            return TipsContentFragment().apply {
                val bundle = Bundle().apply {
                    putParcelable("content_tip", localTips[position])
                }
                arguments = bundle
            }
        }

        override fun getCount(): Int {
            return localTips.size
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        // Selects the first page once, when the pager first settles on it
        if (firstPage && positionOffset == 0f && positionOffsetPixels == 0) {
            onPageSelected(0)
            firstPage = false
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Controls hide while the user drags a page and reappear when the pager is idle or
        // settling.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            binding.playerView.hideController()
        } else {
            binding.playerView.showController()
        }
    }

    override fun onPageSelected(position: Int) {
        // Pausing first stops the previous tip's video; with no player this does nothing.
        player?.pause()
        val item: LocalTip = localTips[position]
        setMedia(item)
    }

    private fun setMedia(item: LocalTip) {
        analyticsTrackTipsCategory(item.label)
        // The player area and the banner both follow the tip's video flag, so text tips show
        // neither.
        setVisibilityByBoolean(binding.playerLayout, item.isVideo)
        setVisibilityByBoolean(binding.banner, item.isVideo)
        (activity as HomeActivity).updateTitle(item.label)
        if (item.isVideo) {
            updateMediaSourceAndPrepare(item.media)
            // The listener is set only for video tips; it logs the trial event with the current
            // user's id, possibly null, then opens the tip's promo URL.
            binding.banner.setOnClickListener {
                Avo.tipsStartFreeTrial(
                    FCAccountManager.getInstance(TunerApp.getContext()).userLiveData.value?.fcId,
                    Avo.SiteId.TUNE_ANDROID
                )
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.promo)))
            }
        }
    }

    private fun setVisibilityByBoolean(view: View, isVisible: Boolean) {
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun analyticsTrackTipsScreen() {
        // Only the get-started tips count as the video tips screen; every other tips argument is
        // reported as plain tips.
        val screenType =
            if (args.tips == TuneTip.GET_STARTED.ordinal) "Video tips"
            else "Tips"
        AnalyticsHelper.trackScreen(screenType)
    }


    private fun analyticsTrackTipsCategory(category: String?) {
        // A missing label is sent as the literal text "null".
        val properties = Properties().putValue("Content type", category ?: "null")
        AnalyticsHelper.trackEvent(
            "Tips Category", properties
        )
    }

}
