/*
 * Retrofit interface for user accounts under /users. createUser and getUser decode the reply into
 * UserResponse. The others return the raw ResponseBody: updateUser, changePassword, both deletes
 * and validate. Calls that send a body use a JSONAPIDecorator with the JSON:API content type.
 */
package com.valvanor.fcsdk.Service;

import com.valvanor.fcsdk.Model.JSONAPIDecorator;
import com.valvanor.fcsdk.Model.UserResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UserService {

    /**
     * validate and getUser both send GET /users/{userId}. validate leaves the body unparsed, so a
     * caller can judge the reply by its status alone.
     */
    String PATH = "/users";
    //创建用户
    @Headers("Content-Type: application/vnd.api+json")
    @POST(PATH)
    Call<UserResponse> createUser(@Body JSONAPIDecorator content);

    //更新用户
    @Headers("Content-Type: application/vnd.api+json")
    @PATCH(PATH + "/{userId}")
    Call<ResponseBody> updateUser(@Path("userId")String userId, @Body JSONAPIDecorator content);
    //删除已登录用户
    @HTTP(method = "DELETE", path = PATH)
    Call<ResponseBody> delete();
    //删除用户包括其他设备登出
    @HTTP(method = "DELETE", path = PATH + "/me")
    Call<ResponseBody> deleteAll();
    //根据id获取用户
    @GET(PATH + "/{userId}")
    Call<UserResponse> getUser(@Path("userId")String userId);
    //验证token的有效性
    @GET(PATH + "/{userId}")
    @Headers("Content-Type: application/vnd.api+json")
    Call<ResponseBody> validate(@Path("userId")String userId);
    //修改密码
    @Headers("Content-Type: application/vnd.api+json")
    @POST(PATH + "/{userId}/password")
    Call<ResponseBody> changePassword(@Path("userId") String userId, @Body JSONAPIDecorator content);
}
