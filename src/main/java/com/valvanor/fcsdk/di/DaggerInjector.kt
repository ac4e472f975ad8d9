/*
 * Builds one Component per application context. Each inject call fills a BaseViewModel with fresh
 * instances of the Iterable client, a geo look-up API, analytics and a user repository, so no two
 * view models share a repository.
 */
package com.valvanor.fcsdk.di

import android.content.Context
import com.iterable.iterableapi.IterableApi
import com.valvanor.fcsdk.analytics.DefaultAnalytics
import com.valvanor.fcsdk.data.api.CountryAPI
import com.valvanor.fcsdk.data.repository.impl.DefaultUserDataSource
import com.valvanor.fcsdk.data.repository.impl.DefaultUserRepository
import com.valvanor.fcsdk.ui.common.BaseViewModel
import retrofit2.Retrofit

/**
 * Builds the account screens' dependencies by hand (no annotation processor runs here).
 */
object DaggerInjector {

    /**
     * Passing applicationContext keeps the component from holding an activity.
     */
    fun buildComponent(context: Context) = Component(context.applicationContext)

    class Component(private val context: Context) {
        fun inject(model: BaseViewModel) {
            model.iterableApi = IterableApi.getInstance()
            // With no converter factory, Retrofit can return only raw bodies, which is what
            // CountryAPI's Response<ResponseBody> expects; the fcsdk.geoBase system property can
            // override the base URL.
            model.countryAPI = Retrofit.Builder()
                .baseUrl(System.getProperty("fcsdk.geoBase", "https://www.geo-lookup.example/"))
                .build().create(CountryAPI::class.java)
            model.analytics = DefaultAnalytics(context)
            // Building the data source binds FenderConnectSDK through its init block.
            model.repository = DefaultUserRepository(DefaultUserDataSource(context))
        }
    }
}
