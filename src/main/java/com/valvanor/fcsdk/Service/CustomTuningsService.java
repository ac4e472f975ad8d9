/*
 * Retrofit interface for the user's custom tunings at /custom-tunings: a GET decoded into
 * TuningResponse, a PUT with a JSON:API body, and a DELETE that also carries a body.
 */
package com.valvanor.fcsdk.Service;

import com.valvanor.fcsdk.Model.JSONAPIDecorator;
import com.valvanor.fcsdk.Model.TuningResponse;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.PUT;

public interface CustomTuningsService {

    String PATH = "/custom-tunings";

    //获取用户自定的调音
    @GET(PATH)
    Call<TuningResponse> getCustomTuning();
    //添加用户自定义的调音
    @Headers("Content-Type: application/vnd.api+json")
    @PUT(PATH)
    Call<ResponseBody> putCustomTuning(@Body JSONAPIDecorator payload);
    //删除用户自定义的调音
    @HTTP(method = "DELETE", path = PATH, hasBody = true)
    Observable<Response<ResponseBody>> deleteCustomTuning(@Body JSONAPIDecorator payload);
}
