/*
 * Shows the song library as a list and reacts to the taps that its adapter and a pinned ad button
 * send back. Songs flow from the view model's LiveData into the adapter. Each tap logs an
 * analytics event that carries the same user and session fields. It then opens an external URL or
 * navigates within the app. The user is captured once when the view is created and reused by every
 * handler, and the adapter is released when the view goes away.
 */
package com.valvanor.tuner.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.fcsdk.data.model.User
import com.valvanor.tuner.Avo
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.adapters.LandingSongsAdapter
import com.valvanor.tuner.databinding.FragmentSongsTabBinding
import com.valvanor.tuner.enums.tips.PlayTip
import com.valvanor.tuner.mvp.model.Lesson
import com.valvanor.tuner.mvp.model.LocalTip
import com.valvanor.tuner.repositories.LessonsRepository
import com.valvanor.tuner.utils.AnalyticsHelper
import com.valvanor.tuner.utils.checkIfConnected
import com.valvanor.tuner.utils.getJSONAsset
import com.valvanor.tuner.utils.viewBinding
import com.valvanor.tuner.viewmodel.SongsLibraryViewModel
import com.valvanor.tuner.viewmodel.SongsLibraryViewModelFactory
import com.google.gson.Gson
import javax.inject.Inject

class SongsLibraryFragment : Fragment(R.layout.fragment_songs_tab),
    LandingSongsAdapter.OnItemClickedListener {

    private var landingSongsAdapter: LandingSongsAdapter? = null
    /**
     * Must be injected before the view model is first read, because the factory lambda below reads
     * this field when it creates the view model.
     */
    @Inject
    lateinit var lessonsRepository: LessonsRepository
    /**
     * Null when no account value is present; the analytics calls then pass a null id.
     */
    private var user: User? = null
    private val binding by viewBinding(FragmentSongsTabBinding::bind)

    private val viewModel: SongsLibraryViewModel by viewModels {
        SongsLibraryViewModelFactory(lessonsRepository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first in onCreate, so the repository is set well before onViewCreated
        // touches the lazy view model.
        TunerApp.getApplication().applicationComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Takes the current LiveData value only once, so a sign-in after the view is created is
        // not reflected in the analytics ids.
        user = requireContext().let { FCAccountManager.getInstance(it).userLiveData.value }

        landingSongsAdapter = LandingSongsAdapter(requireContext(), this)

        binding.list.run {
            layoutManager = LinearLayoutManager(activity)
            adapter = landingSongsAdapter
        }

        // Bound to the view lifecycle, so updates stop when the view is destroyed, even if the
        // fragment instance lives on.
        viewModel.songs.observe(viewLifecycleOwner) {
            landingSongsAdapter?.submitList(it)
        }

        binding.pinnedAd.getFenderPlayButton.setOnClickListener {
            Avo.playAdPinnedClicked(
                user?.fcId,
                Avo.SiteId.TUNE_ANDROID,
                AnalyticsHelper.userSessionId
            )
            startActivity(
                Intent()
                    .setAction(Intent.ACTION_VIEW)
                    .setData(Uri.parse(getString(R.string.play_bottom_pinned_ad_cta_url)))
            )
        }

        // When the view lifecycle reaches onDestroy, the RecyclerView's adapter is cleared, so the
        // list no longer holds the adapter.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                binding.list.adapter = null
            }
        })
    }

    override fun onBannerAdClicked() {
        Avo.playAdBannerClicked(
            user?.fcId,
            Avo.SiteId.TUNE_ANDROID,
            AnalyticsHelper.userSessionId
        )
        startActivity(
            Intent()
                .setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse(getString(R.string.play_ad_banner_cta_url)))
        )
    }

    override fun onLessonClicked(lesson: Lesson) {
        Avo.songClicked(
            user?.fcId,
            Avo.SiteId.TUNE_ANDROID,
            AnalyticsHelper.userSessionId,
            lesson.title,
            lesson.artist
        )
        // A locked lesson goes to the interstitial ad screen with the lesson passed along; an
        // unlocked one opens its detail screen directly.
        if (lesson.isLocked) {
            findNavController().navigate(
                SongsLibraryFragmentDirections.navigateToPlayInterstitialAd(
                    lesson
                )
            )
        } else {
            findNavController().navigate(
                SongsLibraryFragmentDirections.navigateToSongDetail(
                    getString(R.string.song_detail_title, lesson.title),
                    lesson
                )
            )
        }
    }


    override fun onVideoTipClicked() {
        // Takes the element at the FENDER ordinal from the tips JSON array in assets, turns it
        // back into a string, and parses it with Gson into a LocalTip. This happens before the
        // connectivity check.
        val tip = Gson().fromJson(
            context?.getJSONAsset("tips/PlayTips.JSON")?.getJSONObject(
                PlayTip.FENDER.ordinal
            ).toString(), LocalTip::class.java
        )
        // The first lambda logs the click and opens the tip; the second shows the disconnected
        // dialog. If the context is null, the safe call skips both.
        context?.checkIfConnected({
            Avo.playAdVideoClicked(
                user?.fcId,
                Avo.SiteId.TUNE_ANDROID,
                AnalyticsHelper.userSessionId
            )
            findNavController().navigate(SongsLibraryFragmentDirections.navigateToVideoTip(tip))
        }, {
            findNavController().navigate(SongsLibraryFragmentDirections.showDisconnectedDialog())
        })
    }

    override fun onDownloadNowClicked() {
        Avo.playAdDemoClicked(
            user?.fcId,
            Avo.SiteId.TUNE_ANDROID,
            AnalyticsHelper.userSessionId
        )
        startActivity(
            Intent()
                .setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse(getString(R.string.play_info_card_cta_url)))
        )
    }

    override fun onDestroyView() {
        // The field is dropped with the view, so the fragment does not keep the adapter while it
        // has no view.
        landingSongsAdapter = null
        super.onDestroyView()
    }
}
