/*
 * Displays a single tip that arrives as a Parcelable argument. The tip is read in onCreate and
 * bound to the views in onViewCreated. Its image is loaded with Glide unless the tip is a video,
 * and its title is marked as an accessibility heading.
 */
package com.valvanor.tuner.fragments

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.valvanor.tuner.R
import com.valvanor.tuner.databinding.FragmentTipsContentBinding
import com.valvanor.tuner.mvp.model.LocalTip
import com.valvanor.tuner.utils.viewBinding

class TipsContentFragment : Fragment(R.layout.fragment_tips_content) {

    companion object {
        const val ARGS_TIP = "content_tip"
    }

    /**
     * Readable from outside the class, but only this fragment assigns it.
     */
    lateinit var tip: LocalTip
        private set
    private val binding by viewBinding(FragmentTipsContentBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the fragment has no arguments bundle or if the bundle lacks a tip under
        // ARGS_TIP.
        tip = requireArguments().getParcelable(ARGS_TIP)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        when {
            // For video tips the image view is hidden and no media is loaded into it.
            tip.isVideo -> binding.imageView.visibility = View.GONE
            else -> {
                Glide.with(this).load(tip.media).into(binding.imageView)
            }
        }

        binding.tipTitle.text = tip.title
        ViewCompat.setAccessibilityHeading(binding.tipTitle, true)
        binding.tipBody.text = tip.body
    }
}
