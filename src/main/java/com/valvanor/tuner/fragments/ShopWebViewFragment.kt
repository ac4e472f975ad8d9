/*
 * Sets up the layout's WebView once the view exists and loads the URL taken from the fragment
 * arguments.
 */
package com.valvanor.tuner.fragments

import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.valvanor.tuner.R
import com.valvanor.tuner.databinding.FragmentShopWebViewBinding
import com.valvanor.tuner.utils.viewBinding

/**
 * Shows a shop page (argument "shopurl") in an in-app web view; links stay in the view.
 */
class ShopWebViewFragment : Fragment(R.layout.fragment_shop_web_view) {

    private val binding by viewBinding(FragmentShopWebViewBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webView.settings.javaScriptEnabled = true
        // Without a WebViewClient, clicked links would be handed to another app instead of loading
        // in this view.
        binding.webView.webViewClient = WebViewClient()
        // requireArguments throws IllegalStateException when no arguments were set; a missing
        // shopurl key loads an empty string.
        binding.webView.loadUrl(requireArguments().getString(ARG_SHOP_URL, ""))
    }

    companion object {
        private const val ARG_SHOP_URL = "shopurl"
    }
}
