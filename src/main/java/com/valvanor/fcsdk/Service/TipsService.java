/*
 * Retrofit call that fetches /tips for the application named in the fender-application query
 * parameter and decodes the reply into a list of Tip.
 */
package com.valvanor.fcsdk.Service;

import com.valvanor.fcsdk.Model.Tip;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TipsService {

    @GET("/tips")
    Call<List<Tip>> getTips(@Query("fender-application") String application );

}
