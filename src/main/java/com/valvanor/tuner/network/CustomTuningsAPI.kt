package com.valvanor.tuner.network

import android.os.Handler
import android.os.Looper
import com.valvanor.fcsdk.Service.CustomTuningsService
import com.valvanor.tuner.fenderconnect.FCAccountManager
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The account service's custom tunings of the signed-in user, sent with the stored bearer token;
 * callbacks run on the main thread. The base URL is the account API's setting (system property
 * fcsdk.apiBase), read on each use.
 */
object CustomTuningsAPI {

    val retrofitService: CustomTuningsService
        get() = Retrofit.Builder()
            .baseUrl(System.getProperty("fcsdk.apiBase", "https://api.sdk-service.example"))
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                val request = chain.request().newBuilder()
                FCAccountManager.currentToken?.let { request.addHeader("Authorization", "Bearer $it") }
                chain.proceed(request.build())
            }.build())
            .build()
            .create(CustomTuningsService::class.java)
}
