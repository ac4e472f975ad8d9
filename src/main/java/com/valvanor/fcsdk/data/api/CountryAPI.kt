package com.valvanor.fcsdk.data.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET

/**
 * The geo look-up: its answer carries the caller's country in the X-IPCountry header.
 */
interface CountryAPI {
    @GET("/robots.txt")
    suspend fun getCountryCode(): Response<ResponseBody>
}
