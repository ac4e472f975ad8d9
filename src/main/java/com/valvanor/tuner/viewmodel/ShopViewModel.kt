/*
 * Supplies the shop screen with two data sets: a fixed, ordered list of categories built from
 * string and drawable resources when the ViewModel is created, and a promo list fetched through a
 * CDAClient. The promo list starts empty and is filled only when fetchTunesPromo succeeds, which
 * posts the result to promoEntriesLiveData for observers. getAvoCategory turns a category title
 * into an Avo.CategoryName value.
 */
package com.valvanor.tuner.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.contentful.java.cda.CDAClient
import com.valvanor.tuner.Avo
import com.valvanor.tuner.R
import com.valvanor.tuner.mvp.model.ShopCategory
import com.valvanor.tuner.mvp.model.TunePromo
import io.reactivex.exceptions.CompositeException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The Application is needed to resolve string resources, and the client is passed in by whoever
 * creates the ViewModel.
 */
class ShopViewModel(app: Application, val client: CDAClient) : AndroidViewModel(app) {
    /**
     * The Application context is held rather than an Activity context, so keeping it for the
     * ViewModel's lifetime retains no screen.
     */
    private val context = getApplication<Application>()
    private val _promoEntriesLiveData = MutableLiveData<List<TunePromo>>()
    /**
     * Add order sets display order for the thirteen entries; titles and URLs are resolved once
     * here, so a later locale change is not reflected until the ViewModel is recreated.
     */
    private val shopCategories = ArrayList<ShopCategory>().apply {
        add(
            ShopCategory(
                R.drawable.ic_shop_new_from_fender,
                context.getString(R.string.shop_category_new_from_fender),
                context.getString(R.string.shop_new_from_fender_url)
            )
        )

        add(
            ShopCategory(
                R.drawable.ic_shop_beginners,
                context.getString(R.string.shop_category_beginners),
                context.getString(R.string.shop_beginners_guide_url)
            )
        )

        add(
            ShopCategory(
                R.drawable.ic_shop_electric,
                context.getString(R.string.shop_category_electric),
                context.getString(R.string.shop_category_electric_url)
            )
        )

        add(
            ShopCategory(
                R.drawable.ic_shop_acoustasonic,
                context.getString(R.string.shop_category_acoustasonics),
                context.getString(R.string.shop_category_acoustasonics_url)
            )
        )

        add(
            ShopCategory(
                R.drawable.ic_shop_acoustic,
                context.getString(R.string.shop_category_acoustics),
                context.getString(R.string.shop_category_acoustics_url)
            )
        )

        add(
            ShopCategory(
                R.drawable.ic_shop_bass,
                context.getString(R.string.shop_category_basses),
                context.getString(R.string.shop_category_basses_url)
            )
        )

        add(
            ShopCategory(
                R.drawable.ic_shop_amp,
                context.getString(R.string.shop_category_amps_and_audio),
                context.getString(R.string.shop_category_amps_and_audio_url)
            )
        )

        add(
            ShopCategory(
                R.drawable.ic_shop_parts,
                context.getString(R.string.shop_category_parts),
                context.getString(R.string.shop_category_parts_url)
            )
        )

        add(
            ShopCategory(
                R.drawable.ic_shop_accessories,
                context.getString(R.string.shop_category_accessories),
                context.getString(R.string.shop_category_accessories_url)
            )
        )

        add(
            ShopCategory(
                R.drawable.ic_shop_pedal,
                context.getString(R.string.shop_category_pedals),
                context.getString(R.string.shop_category_pedals_url)
            )
        )

        add(
            ShopCategory(
                R.drawable.ic_shop_lifestyle,
                context.getString(R.string.shop_category_lifestyle),
                context.getString(R.string.shop_category_lifestyle_url)
            )
        )

        add(
            ShopCategory(
                R.drawable.ic_shop_squier,
                context.getString(R.string.shop_category_squier),
                context.getString(R.string.shop_category_squier_url)
            )
        )

        add(
            ShopCategory(
                R.drawable.ic_shop_all,
                context.getString(R.string.shop_category_shop_all),
                context.getString(R.string.shop_category_shop_all_url)
            )
        )
    }

    /**
     * Read-only view of the promo list; only fetchTunesPromo writes it, and it has no value until
     * the first successful fetch.
     */
    val promoEntriesLiveData: LiveData<List<TunePromo>>
        // live data
        get() = _promoEntriesLiveData

    /**
     * Get list of shop categories for shop screen
     * */
    fun getShopCategories(): LiveData<List<ShopCategory>> {
        // A new LiveData is created on every call and hands out the same list instance; setting
        // value requires the main thread, so this must be called there.
        val categories = MutableLiveData<List<ShopCategory>>()
        categories.value = shopCategories
        return categories
    }

    fun fetchTunesPromo() {
        // Runs on Dispatchers.IO because blockingFirst blocks its thread until the request
        // finishes or fails.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // all() emits the transformed entries as a collection; blockingFirst waits for
                // that first emission and rethrows its error, which the catch below handles.
                val promoEntries = client
                    .observeAndTransform(TunePromo::class.java)
                    .all()
                    .doOnError { throwable ->
                        throw throwable
                    }
                    .blockingFirst() as List<TunePromo>

                // postValue is required because this runs off the main thread, where setting value
                // directly would throw.
                _promoEntriesLiveData.postValue(promoEntries)
            } catch (throwable: Throwable) {
                // fetch errors are swallowed, the promo list stays unchanged
                when (throwable) {
                    is CompositeException -> {
                        throwable.exceptions.isNotEmpty()
                    }
                }
            }
        }
    }

    /**
     * Exact, case-sensitive match against eleven fixed titles; any other title, including one that
     * differs only in case, falls back to SHOP_ALL.
     */
    fun getAvoCategory(title: String): Avo.CategoryName {
        return when (title) {
            "Electrics" -> Avo.CategoryName.ELECTRICS
            "Acoustasonic" -> Avo.CategoryName.ACOUSTASONIC
            "Acoustics" -> Avo.CategoryName.ACOUSTICS
            "Basses" -> Avo.CategoryName.BASSES
            "Amps & Audio" -> Avo.CategoryName.AMPS_AUDIO
            "Parts" -> Avo.CategoryName.PARTS
            "Accessories" -> Avo.CategoryName.ACCESSORIES
            "Effects Pedals" -> Avo.CategoryName.EFFECTS_PEDALS
            "Lifestyle" -> Avo.CategoryName.LIFESTYLE
            "Squier" -> Avo.CategoryName.SQUIER
            "Shop All" -> Avo.CategoryName.SHOP_ALL
            else -> Avo.CategoryName.SHOP_ALL
        }
    }
}
