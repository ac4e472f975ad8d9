/*
 * Builds the shop tab: a two-column grid of shop categories with an optional promo banner, all fed
 * by ShopViewModel. The Contentful client is injected in onCreate, and the view model's factory
 * then reads it lazily. onViewCreated wires the adapter and the observers. onResume asks the view
 * model for promos, and the result comes back through promoEntriesLiveData. Item clicks come back
 * through LandingShopAdapter.OnItemClickedListener. Each click logs an Avo event and then opens an
 * in-app webview, the external browser, or an interstitial dialog.
 */
package com.valvanor.tuner.fragments

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.contentful.java.cda.CDAClient
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.fcsdk.data.model.User
import com.valvanor.tuner.Avo
import com.valvanor.tuner.R
import com.valvanor.tuner.TunerApp
import com.valvanor.tuner.adapters.LandingShopAdapter
import com.valvanor.tuner.databinding.FragmentShopBinding
import com.valvanor.tuner.mvp.model.ShopCategory
import com.valvanor.tuner.utils.AnalyticsHelper
import com.valvanor.tuner.utils.NavigationUtils
import com.valvanor.tuner.utils.viewBinding
import com.valvanor.tuner.viewmodel.ShopViewModel
import com.valvanor.tuner.viewmodel.ShopViewModelFactory
import com.segment.analytics.Properties
import javax.inject.Inject

class ShopFragment : Fragment(R.layout.fragment_shop), LandingShopAdapter.OnItemClickedListener {

    /**
     * Set only by the inject call in onCreate, so reading it earlier throws an
     * uninitialized-property error.
     */
    @Inject
    lateinit var client: CDAClient

    private val binding by viewBinding(FragmentShopBinding::bind)
    /**
     * The factory lambda runs on first access to viewModel. That happens in onViewCreated or
     * onResume, both after onCreate has injected client.
     */
    private val viewModel: ShopViewModel by viewModels {
        ShopViewModelFactory(
            requireActivity().application,
            client
        )
    }

    /**
     * Created anew in each onViewCreated, and only used through safe calls.
     */
    private var landingShopAdapter: LandingShopAdapter? = null

    private val baseUrl =
        if ("production" == "develop") "https://qa.fendergarage.com" else "https://www.valvanor.com"

    /**
     * Stays null until the account LiveData first emits, so click events sent before then carry a
     * null fcId.
     */
    private var user: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (TunerApp.getApplication() as TunerApp).applicationComponent.inject(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so promos are fetched again after returning from the webview or
        // browser.
        viewModel.fetchTunesPromo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FCAccountManager.getInstance(requireContext()).userLiveData.observe(viewLifecycleOwner) { user = it }
        landingShopAdapter = LandingShopAdapter(requireContext(), this)
        val layoutManager = GridLayoutManager(activity, 2)
        // On tablets, items 2..14 take a single column each; everything else spans the full row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With span count 2 on a tablet, positions 2 and 3 share a row while position 15
                // fills a whole row. On phones every item returns 2, giving a single column.
                return if (resources.getBoolean(R.bool.isTablet) && position in 2..14) 1 else 2
            }
        }
        binding.apply {
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = landingShopAdapter
        }
        viewModel.getShopCategories().observe(viewLifecycleOwner) { shopCategories ->
            landingShopAdapter?.submitList(shopCategories)
        }
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                // Detaches the adapter from the RecyclerView when the view is destroyed, while the
                // fragment instance can live on. The landingShopAdapter field keeps the old
                // adapter until the next onViewCreated replaces it.
                binding.recyclerView.adapter = null
            }
        })
        viewModel.promoEntriesLiveData.observe(viewLifecycleOwner) { promoEntries ->
            if (!promoEntries.isNullOrEmpty()) {
                if ("production" == "develop") {
                    landingShopAdapter?.setPromo(promoEntries[0])
                } else {
                    // Only the first promo entry is considered. It is shown only when the current
                    // locale's country is in its availableCountries. A null locale, null country
                    // or null list leaves the banner unset.
                    AnalyticsHelper.getCurrentLocale(requireContext())?.run {
                        val countryCode = this.country
                        if (countryCode != null &&
                            promoEntries[0].availableCountries?.contains(countryCode) == true) {
                            landingShopAdapter?.setPromo(promoEntries[0])
                        }
                    }
                }
            }
        }
    }

    override fun onDiscountBannerClicked() {
        val fcAccountManager = FCAccountManager.getInstance(TunerApp.getContext())
        val isLoggedIn = fcAccountManager.isUserLoggedIn()
        // The last argument is true for signed-out users, matching the interstitial branch below.
        Avo.shopDiscountBannerClicked(user?.fcId, Avo.SiteId.TUNE_ANDROID, !isLoggedIn)
        if (isLoggedIn) {
            openBrowser(baseUrl + getString(R.string.shop_discount_page_url))
        } else {
            showInterstitialFragment()
        }
    }

    override fun onShopCategoryClicked(shopCategory: ShopCategory) {
        // Category names are matched against string resources to pick the analytics event. Any
        // other name falls back to the generic category event with a mapped Avo category.
        if (shopCategory.name == getString(R.string.shop_category_new_from_fender)) {
            Avo.shopBannerAdClicked(user?.fcId, Avo.SiteId.TUNE_ANDROID)
        } else if (shopCategory.name == getString(R.string.shop_category_beginners)) {
            Avo.shopBeginnerGuideClicked(user?.fcId, Avo.SiteId.TUNE_ANDROID)
        } else {
            Avo.shopCategoryClicked(user?.fcId, Avo.SiteId.TUNE_ANDROID, viewModel.getAvoCategory(shopCategory.name))
        }
        val action = ShopFragmentDirections.navigateToShopWebview()
        // The category's relative url is appended to baseUrl and passed to the webview destination
        // as its argument.
        action.shopurl = baseUrl + shopCategory.url
        NavigationUtils.navigateSafely(
            findNavController(),
            R.id.tab_shop,
            action
        )
    }

    private fun openBrowser(url: String) {
        val webpage: Uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        try {
            // Throws ActivityNotFoundException when no installed app handles ACTION_VIEW for the
            // URL. The catch logs it, so the tap has no visible effect.
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "There isn't any app installed on the device that can open the URL.")
        }
    }

    private fun showInterstitialFragment() {
        val properties = Properties().apply {
            putValue(
                "Section",
                "Clicked locked content"
            )
        }
        // The screen is tracked before navigating, so the event is sent even if navigation does
        // not happen.
        AnalyticsHelper.trackScreen("Viewed Interstitial Screen", properties)
        NavigationUtils.navigateSafely(
            findNavController(),
            R.id.tab_shop,
            R.id.interstitial_dialog
        )
    }

    companion object {
        private const val TAG = "ShopFragment"
        private const val PROPERTY_LOCKED = "locked"
        private const val PROPERTY_CATEGORY_NAME = "category_name"
    }
}
