/*
 * Retrofit interface for the token calls. getToken sends a JSON:API body to /tokens and gets a JWT
 * back, refresh and validate renew or check it, and delete and deleteAll remove it. exchangeCode
 * trades an authorization code for a JWT using form fields, and getCountry fetches /robots.txt as
 * a raw body. Retrofit builds the implementation, and each method returns a Call that runs only
 * when it is executed or enqueued.
 */
package com.valvanor.fcsdk.Service;

import com.valvanor.fcsdk.Model.JSONAPIDecorator;
import com.valvanor.fcsdk.Model.JWTResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Each path starts with a slash, so Retrofit resolves it from the root of the base URL's host
 * rather than under any base path.
 */
public interface AuthenticationService {
    //  ------------  auth  ----------------------

    String PATH = "/tokens";

    //login
    @Headers("Content-Type: application/vnd.api+json")
    @POST(PATH)
    Call<JWTResponse> getToken(@Body JSONAPIDecorator json);

    //为了获取country
    @GET("/robots.txt")
    Call<ResponseBody> getCountry();
    //登出
    @HTTP(method = "DELETE", path = PATH)
    Call<ResponseBody> delete();
    //登出并且其他设备登出
    @HTTP(method = "DELETE", path = PATH + "/me")
    Call<ResponseBody> deleteAll();
    //刷新token
    @Headers("Content-Type: application/vnd.api+json")
    @POST(PATH + "/refresh?mobile=true")
    Call<JWTResponse> refresh();
    //验证token的有效性
    @GET(PATH + "/validate")
    @Headers("Content-Type: application/vnd.api+json")
    Call<ResponseBody> validate();
    // the sign-in service's token endpoint: the code of its sign-in page for the session
    @FormUrlEncoded
    @POST("/oauth2/token")
    Call<JWTResponse> exchangeCode(@Field("grant_type") String grantType, @Field("code") String code,
                                   @Field("redirect_uri") String redirectUri);

}
