/*
 * Retrofit interface for gear records under /gear: it looks them up by id, email or user id and
 * creates new ones. Every call returns the raw ResponseBody, so each caller parses the JSON:API
 * reply itself.
 */
package com.valvanor.fcsdk.Service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GearService {
    /**
     * The uuid argument fills the {id} segment. getByEmail and getByUserId below hit the same
     * /gear endpoint and differ only in which query parameter they send.
     */
    @GET("/gear/{id}")
    @Headers("Content-Type: application/vnd.api+json")
    Call<ResponseBody> getById(@Path("id") String uuid);
    //Get gear by email
    @GET("/gear")
    @Headers("Content-Type: application/vnd.api+json")
    Call<ResponseBody> getByEmail(@Query("email") String email);

    //Get gear by userId
    @GET("/gear")
    @Headers("Content-Type: application/vnd.api+json")
    Call<ResponseBody> getByUserId(@Query("user_id") String userId);

    //create gear
    @POST("/gear")
    @Headers("Content-Type: application/vnd.api+json")
    Call<ResponseBody> createGear(@Body RequestBody gearPayload);
}
