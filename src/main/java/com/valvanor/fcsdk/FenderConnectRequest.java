/*
 * Sends the SDK's account, token, custom-tuning, tip and product-registration calls over HTTP
 * using two stacks. The Volley methods wrap their bodies with decorateRequest, build a
 * JsonObjectRequest with JSON:API headers and hand it to the SDK's shared queue under a tag. The
 * Retrofit methods build a new Retrofit and OkHttpClient on each call, and the client's
 * interceptor adds client name, version and the current bearer token. Registration and login first
 * look up the caller's country to send as a header, then chain the token and refresh calls. State
 * is shared through the token manager: requests read the stored token and user id, and the token
 * flows write them back.
 */
package com.valvanor.fcsdk;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvanor.fcsdk.Model.ChangePassword;
import com.valvanor.fcsdk.Model.FCUser;
import com.valvanor.fcsdk.Model.JSONAPIDecorator;
import com.valvanor.fcsdk.Model.JWTResponse;
import com.valvanor.fcsdk.Model.PostTuning;
import com.valvanor.fcsdk.Model.Tip;
import com.valvanor.fcsdk.Model.TuningResponse;
import com.valvanor.fcsdk.Model.UserResponse;
import com.valvanor.fcsdk.Service.AuthenticationService;
import com.valvanor.fcsdk.Service.CustomTuningsService;
import com.valvanor.fcsdk.Service.TipsService;
import com.valvanor.fcsdk.Service.UserService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Static entry points for the SDK's HTTP calls. Volley methods queue a JsonObjectRequest through
 * FenderConnectSDK; Retrofit methods build a fresh Retrofit and OkHttpClient on every call and
 * report through the given callback, on the main thread.
 */
public class FenderConnectRequest {

    /**
     * Each endpoint is the fcsdk.apiBase system property, or the built-in default, followed by a
     * path. It is read once when the class loads, so setting the property after that point does
     * not change these constants.
     */
    private final static String TOKENS = System.getProperty("fcsdk.apiBase", "https://api.sdk-service.example") + "/tokens";
    /**
     * The mobile=true query is part of the constant itself, so the Volley refresh always sends it.
     */
    private final static String TOKENS_REFRESH = System.getProperty("fcsdk.apiBase", "https://api.sdk-service.example") + "/tokens/refresh?mobile=true";
    private final static String FORGOT_PASSWORD = System.getProperty("fcsdk.apiBase", "https://api.sdk-service.example") + "/emails/forgot-password";
    private final static String USERS = System.getProperty("fcsdk.apiBase", "https://api.sdk-service.example") + "/users";
    private final static String PRODUCT_REGISTRATION = System.getProperty("fcsdk.apiBase", "https://api.sdk-service.example") + "/gear";
    /**
     * The same JSON:API media type is used both as the explicit Content-Type header and as the
     * value Volley reports from getBodyContentType.
     */
    private final static String CONTENT_TYPE_HEADER = "Content-Type";
    private final static String CONTENT_TYPE_VALUE = "application/vnd.api+json";
    /**
     * Lower-case name used by the Volley requests; HTTP header names are case-insensitive, so this
     * matches the "Authorization" header the OkHttp interceptor adds.
     */
    private final static String AUTHORIZATION_HEADER = "authorization";
    /**
     * Same property and default as the path constants above; this one is the base URL for every
     * Retrofit call except getCountry and getTips.
     */
    public static final String API_BASE = System.getProperty("fcsdk.apiBase", "https://api.sdk-service.example");

    /*
    * Get a new token with email and password
    * */
    @Deprecated
    public static void getTokenRequest(JSONObject body, final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener, final Context context) {

        // Posts the wrapped credentials body to the tokens endpoint. No bearer header is sent,
        // since this call is what obtains a token in the first place.
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.POST,
                TOKENS,
                decorateRequest(body),
                listener,
                errorListener) {

            // Replaces Volley's default header map outright, so only the headers put here are
            // sent.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put(CONTENT_TYPE_HEADER, CONTENT_TYPE_VALUE);
                return headers;
            }

            // Overrides Volley's default JSON body type so the server receives the JSON:API media
            // type for the serialized body.
            @Override
            public String getBodyContentType() {
                return CONTENT_TYPE_VALUE;
            }
        };

        // The string is a tag passed with the request to the SDK's queue; each Volley method in
        // this class uses its own tag.
        FenderConnectSDK.addToRequestQueue(objectRequest, "get_token", context);
    }

    /*
    * Refresh the current token
    * */
    @Deprecated
    public static void getRefreshToken(final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener, final Context context) {

        // The body is null because a refresh is identified only by the bearer token in the header.
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.POST,
                TOKENS_REFRESH,
                null,
                listener,
                errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put(CONTENT_TYPE_HEADER, CONTENT_TYPE_VALUE);
                // Volley calls getHeaders when the request is dispatched, so the token read here
                // is the one stored at send time, not at queue time.
                headers.put(AUTHORIZATION_HEADER, "Bearer " + FenderTokenManager.getCurrentToken());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return CONTENT_TYPE_VALUE;
            }
        };

        FenderConnectSDK.addToRequestQueue(objectRequest, "refresh_token", context);
    }

    /*
    * Get the user's info, passing only the token
    * */
    public static void getMe(final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener, final Context context) {

        // The user id is read from the token manager while the URL is built, so it must be stored
        // before this method is called.
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.GET,
                USERS + "/" + FenderTokenManager.getCurrentUser(),
                null,
                listener,
                errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put(CONTENT_TYPE_HEADER, CONTENT_TYPE_VALUE);
                headers.put(AUTHORIZATION_HEADER, "Bearer " + FenderTokenManager.getCurrentToken());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return CONTENT_TYPE_VALUE;
            }

        };

        FenderConnectSDK.addToRequestQueue(objectRequest, "terms_of_use", context);
    }

    /*
    * Change the user password
    * */
    @Deprecated
    public static void changePassword(JSONObject body, final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener, final Context context) {

        // Posts to the user's password path; the user id is fixed into the URL at build time,
        // while the token is read later in getHeaders.
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.POST,
                USERS + "/" + FenderTokenManager.getCurrentUser() + "/password",
                decorateRequest(body),
                listener,
                errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put(CONTENT_TYPE_HEADER, CONTENT_TYPE_VALUE);
                headers.put(AUTHORIZATION_HEADER, "Bearer " + FenderTokenManager.getCurrentToken());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return CONTENT_TYPE_VALUE;
            }
        };

        FenderConnectSDK.addToRequestQueue(objectRequest, "change_password", context);
    }

    /**
     * Retrofit variant of the password change: the user id comes from the token manager, and the
     * interceptor adds the bearer token. The listener runs on the main thread because the callback
     * executor is set to the main executor.
     */
    public static void changePassword(ChangePassword changePassword, final Callback<ResponseBody> listener) {
        // Every Retrofit method takes its context from the SDK instance, so the SDK must already
        // hold a base context before any of them runs.
        final Context context = FenderConnectSDK.getInstance().getBaseContext();
        // Source name and version come from string resources and are sent as the X-Client-Name and
        // X-Client-Version headers.
        String sourceName = context.getString(R.string.source_name);
        String versionName = context.getString(R.string.version_name);
        Retrofit retrofit = new Retrofit.Builder().callbackExecutor(ContextCompat.getMainExecutor(context))
                .baseUrl(API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .client(createInterceptor(sourceName, versionName))
                .build();
        UserService userService = retrofit.create(UserService.class);
        // Wraps the request object in the JSON:API decorator with the type string "change
        // password".
        JSONAPIDecorator<ChangePassword> body = new JSONAPIDecorator<>("change password", changePassword);
        Call<ResponseBody> userCall = userService.changePassword(FenderTokenManager.getCurrentUser(), body);
        userCall.enqueue(listener);
    }

    /*
    * User Logout
    * */
    public static void logoutUser(final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener, final Context context) {

        // Sends DELETE to the tokens/me path with the current bearer token and no body.
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.DELETE,
                TOKENS + "/me",
                null,
                listener,
                errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put(CONTENT_TYPE_HEADER, CONTENT_TYPE_VALUE);
                headers.put(AUTHORIZATION_HEADER, "Bearer " + FenderTokenManager.getCurrentToken());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return CONTENT_TYPE_VALUE;
            }
        };

        FenderConnectSDK.addToRequestQueue(objectRequest, "logout_user", context);
    }

    /*
    * User registration
    * */
    public static void registerUser(JSONObject body, final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener, final Context context) {

        // Registration posts the wrapped user attributes without a bearer header, since the user
        // has no token yet.
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.POST,
                USERS,
                decorateRequest(body),
                listener,
                errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put(CONTENT_TYPE_HEADER, CONTENT_TYPE_VALUE);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return CONTENT_TYPE_VALUE;
            }
        };

        FenderConnectSDK.addToRequestQueue(objectRequest, "register_user", context);
    }

    /**
     * Country lookup against the fcsdk.geoBase property or its default. Callers in this class read
     * only the X-IPCountry response header and ignore the body.
     */
    public static void getCountry(Callback<ResponseBody> callback) {
        final Context context = FenderConnectSDK.getInstance().getBaseContext();
        String sourceName = context.getString(R.string.source_name);
        String versionName = context.getString(R.string.version_name);
        // No country argument is passed to createInterceptor here, so this request carries only
        // the client headers and, if one is stored, the bearer token.
        Retrofit retrofit = new Retrofit.Builder().callbackExecutor(ContextCompat.getMainExecutor(context))
                .baseUrl(System.getProperty("fcsdk.geoBase", "https://www.geo-lookup.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(createInterceptor(sourceName, versionName))
                .build();
        AuthenticationService authenticationService = retrofit.create(AuthenticationService.class);
        Call<ResponseBody> responseCall = authenticationService.getCountry();
        responseCall.enqueue(callback);
    }

    /**
     * Registers and then logs in: country lookup, then createUser, then getTokenRequest, which
     * stores the token and refreshes it. For a login that reaches the final step, the listener
     * receives the createUser response rather than the token response.
     */
    public static void registerUserWithLogin(final FCUser fcUser, final Callback<UserResponse> listener) {
        final Context context = FenderConnectSDK.getInstance().getBaseContext();
        getCountry(
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                        // The header may be missing, in which case the value is null and the
                        // three-argument createInterceptor leaves X-IPCountry off the request.
                        String countryCode = response.headers().get("X-IPCountry");
                        Retrofit retrofit = new Retrofit.Builder().callbackExecutor(ContextCompat.getMainExecutor(context))
                                .baseUrl(API_BASE)
                                .addConverterFactory(GsonConverterFactory.create())
                                .client(createInterceptor(context.getString(R.string.source_name), context.getString(R.string.version_name), countryCode))
                                .build();
                        UserService userService = retrofit.create(UserService.class);
                        Call<UserResponse> call1 = userService.createUser(new JSONAPIDecorator<FCUser>("token", fcUser));
                        // The login callback captures fcUser, so the same credentials used to
                        // create the account are reused to fetch the token.
                        Callback<UserResponse> loginCallback = getRegisterUserWithLoginCallback(fcUser, listener);
                        call1.enqueue(loginCallback);
                    }

                    // If the lookup itself fails, the user is created anyway with "US" as the
                    // country header.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Retrofit retrofit = new Retrofit.Builder().callbackExecutor(ContextCompat.getMainExecutor(context))
                                .baseUrl(API_BASE)
                                .addConverterFactory(GsonConverterFactory.create())
                                .client(createInterceptor(context.getString(R.string.source_name), context.getString(R.string.version_name), "US"))
                                .build();
                        UserService userService = retrofit.create(UserService.class);
                        Call<UserResponse> call1 = userService.createUser(new JSONAPIDecorator<FCUser>("token", fcUser));
                        Callback<UserResponse> loginCallback = getRegisterUserWithLoginCallback(fcUser, listener);
                        call1.enqueue(loginCallback);
                    }
                }
        );
    }

    /**
     * The returned callback starts the login after any createUser response, whether its status is
     * success or error. Only a transport failure goes straight to the listener.
     */
    private static Callback<UserResponse> getRegisterUserWithLoginCallback(final FCUser fcUser, final Callback<UserResponse> listener) {
        return new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, retrofit2.Response<UserResponse> response) {
                // Passes the create call and its response into the login callback so they can be
                // reported once the token flow completes.
                getTokenRequest(fcUser, getLoginCallback(call, response, listener));
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                listener.onFailure(call, t);
            }
        };
    }

    /**
     * Adapts the token flow's callback type back to the UserResponse listener. On success it
     * reports the earlier create call and response, not the token result.
     */
    private static Callback<JWTResponse> getLoginCallback(final Call<UserResponse> originalCall,
                                                          final retrofit2.Response<UserResponse> response,
                                                          final Callback<UserResponse> listener) {
        return new Callback<JWTResponse>() {
            @Override
            public void onResponse(Call<JWTResponse> call, retrofit2.Response<JWTResponse> jwtResponse) {
                // The token response is not forwarded; it has already been stored by the token
                // flow before this runs.
                listener.onResponse(originalCall, response);
            }

            @Override
            public void onFailure(Call<JWTResponse> call, Throwable error) {
                // A failure in the token flow is reported with a null call, because no
                // UserResponse call applies to it.
                listener.onFailure(null, error);
            }
        };
    }

    /*
     * User registration with FCUser POJO
     * */
    public static void registerUser(final FCUser fcUser, final Callback<UserResponse> callback) {
        final Context context = FenderConnectSDK.getInstance().getBaseContext();
        getCountry(
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                        // A missing X-IPCountry header gives null, which drops the header from the
                        // create request.
                        String countryCode = response.headers().get("X-IPCountry");
                        Retrofit retrofit = new Retrofit.Builder().callbackExecutor(ContextCompat.getMainExecutor(context))
                                .baseUrl(API_BASE)
                                .addConverterFactory(GsonConverterFactory.create())
                                .client(createInterceptor(context.getString(R.string.source_name), context.getString(R.string.version_name), countryCode))
                                .build();
                        UserService userService = retrofit.create(UserService.class);
                        Call<UserResponse> call1 = userService.createUser(new JSONAPIDecorator<FCUser>("token", fcUser));
                        call1.enqueue(callback);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Falls back to "US" when the country lookup fails, matching the other
                        // country-aware methods.
                        Retrofit retrofit = new Retrofit.Builder().callbackExecutor(ContextCompat.getMainExecutor(context))
                                .baseUrl(API_BASE)
                                .addConverterFactory(GsonConverterFactory.create())
                                .client(createInterceptor(context.getString(R.string.source_name), context.getString(R.string.version_name), "US"))
                                .build();
                        UserService userService = retrofit.create(UserService.class);
                        Call<UserResponse> call1 = userService.createUser(new JSONAPIDecorator<FCUser>("token", fcUser));
                        call1.enqueue(callback);
                    }
                }
        );
    }

    /*
    * User password recovery
    * */
    public static void forgotPassword(JSONObject body, final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener, final Context context) {

        // Password recovery posts the wrapped body with only the content-type header, since the
        // user is not signed in.
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.POST,
                FORGOT_PASSWORD,
                decorateRequest(body),
                listener,
                errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put(CONTENT_TYPE_HEADER, CONTENT_TYPE_VALUE);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return CONTENT_TYPE_VALUE;
            }
        };

        FenderConnectSDK.addToRequestQueue(objectRequest, "forgot_password", context);
    }

    /*
    * Get a new token with email and password
    * */
    public static void getTokenRequest(final FCUser fcUser, final Callback<JWTResponse> callback) {
        final Context context = FenderConnectSDK.getInstance().getBaseContext();
        getCountry(
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                        // A null country from a missing header just omits X-IPCountry from the
                        // token request.
                        String countryCode = response.headers().get("X-IPCountry");
                        Retrofit retrofit = new Retrofit.Builder().callbackExecutor(ContextCompat.getMainExecutor(context))
                                .baseUrl(API_BASE)
                                .addConverterFactory(GsonConverterFactory.create())
                                .client(createInterceptor(context.getString(R.string.source_name), context.getString(R.string.version_name), countryCode))
                                .build();
                        AuthenticationService authenticationService = retrofit.create(AuthenticationService.class);
                        Call<JWTResponse> responseCall = authenticationService.getToken(
                                new JSONAPIDecorator<FCUser>("token", fcUser)
                        );

                        Callback<JWTResponse> loginCallback = new Callback<JWTResponse>() {
                            @Override
                            public void onResponse(Call<JWTResponse> call, retrofit2.Response<JWTResponse> response) {
                                // Only a successful response with a body stores values and moves
                                // on to the refresh. A non-success response is passed to the
                                // callback unchanged.
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        String userId = response.body().getUserId();
                                        // The token must be stored before the refresh, because the
                                        // refresh request's interceptor reads the current token to
                                        // build its Authorization header.
                                        FenderTokenManager
                                                .setValues(response.body().getToken(), userId, fcUser.getEmail());
                                        // The callback is not called here; getRefreshToken calls
                                        // it when the refresh completes.
                                        getRefreshToken(fcUser, callback);
                                    }
                                } else {
                                    // An error status such as rejected credentials is reported as
                                    // a normal response, and the caller checks isSuccessful().
                                    callback.onResponse(call, response);
                                }
                            }

                            @Override
                            public void onFailure(Call<JWTResponse> call, Throwable t) {
                                callback.onFailure(call, t);
                            }
                        };
                        responseCall.enqueue(loginCallback);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Same token flow as the success branch above, but with "US" as the
                        // country header after a failed lookup.
                        Retrofit retrofit = new Retrofit.Builder().callbackExecutor(ContextCompat.getMainExecutor(context))
                                .baseUrl(API_BASE)
                                .addConverterFactory(GsonConverterFactory.create())
                                .client(createInterceptor(context.getString(R.string.source_name), context.getString(R.string.version_name), "US"))
                                .build();
                        AuthenticationService authenticationService = retrofit.create(AuthenticationService.class);
                        Call<JWTResponse> responseCall = authenticationService.getToken(
                                new JSONAPIDecorator<FCUser>("token", fcUser)
                        );

                        Callback<JWTResponse> loginCallback = new Callback<JWTResponse>() {
                            @Override
                            public void onResponse(Call<JWTResponse> call, retrofit2.Response<JWTResponse> response) {
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        String userId = response.body().getUserId();
                                        FenderTokenManager
                                                .setValues(response.body().getToken(), userId, fcUser.getEmail());
                                        // Passing fcUser makes the refresh store the user id and
                                        // email along with the new token.
                                        getRefreshToken(fcUser, callback);
                                    }
                                } else {
                                    callback.onResponse(call, response);
                                }
                            }

                            @Override
                            public void onFailure(Call<JWTResponse> call, Throwable t) {
                                callback.onFailure(call, t);
                            }
                        };
                        responseCall.enqueue(loginCallback);
                    }
                }
        );
    }

    /*
    * Refresh the current token and store it
    * */
    public static void getRefreshToken(final FCUser fcUser, final Callback<JWTResponse> callback) {
        final Context context = FenderConnectSDK.getInstance().getBaseContext();
        String sourceName = context.getString(R.string.source_name);
        String versionName = context.getString(R.string.version_name);
        Retrofit retrofit = new Retrofit.Builder().callbackExecutor(ContextCompat.getMainExecutor(context))
                .baseUrl(API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .client(createInterceptor(sourceName, versionName))
                .build();
        AuthenticationService authenticationService = retrofit.create(AuthenticationService.class);
        // refresh takes no arguments; the interceptor supplies the current token as the bearer
        // header.
        Call<JWTResponse> responseCall = authenticationService.refresh();
        responseCall.enqueue(new Callback<JWTResponse>() {
            @Override
            public void onResponse(Call<JWTResponse> call, retrofit2.Response<JWTResponse> response) {
                // The callback receives the refresh response in both the stored and the error
                // case, so its caller always gets this response type.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String token = response.body().getToken();
                        if (fcUser != null) {
                            FenderTokenManager
                                    .setValues(token, response.body().getUserId(), fcUser.getEmail());
                            callback.onResponse(call, response);
                        } else {
                            // With no user object only the token is updated, so the stored user id
                            // and email stay as they were.
                            FenderTokenManager.setToken(token);
                            callback.onResponse(call, response);
                        }
                    }
                } else {
                    // A non-success refresh stores nothing, and the stored token remains the
                    // previous one.
                    callback.onResponse(call, response);
                }
            }

            @Override
            public void onFailure(Call<JWTResponse> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    public static void validateToken(String token, Callback<ResponseBody> listener) {
        final Context context = FenderConnectSDK.getInstance().getBaseContext();
        String sourceName = context.getString(R.string.source_name);
        String versionName = context.getString(R.string.version_name);
        Retrofit retrofit = new Retrofit.Builder().callbackExecutor(ContextCompat.getMainExecutor(context))
                .baseUrl(API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .client(createInterceptor(sourceName, versionName))
                .build();
        // The validate request carries no body or path parameters; authorization comes from the
        // stored bearer token added by the interceptor.
        AuthenticationService authenticationService = retrofit.create(AuthenticationService.class);
        Call<ResponseBody> responseCall = authenticationService.validate();
        responseCall.enqueue(listener);
    }

    public static void logout(Callback<ResponseBody> listener) {
        final Context context = FenderConnectSDK.getInstance().getBaseContext();
        String sourceName = context.getString(R.string.source_name);
        String versionName = context.getString(R.string.version_name);
        Retrofit retrofit = new Retrofit.Builder().callbackExecutor(ContextCompat.getMainExecutor(context))
                .baseUrl(API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .client(createInterceptor(sourceName, versionName))
                .build();
        AuthenticationService authenticationService = retrofit.create(AuthenticationService.class);
        // Deletes through the Retrofit service, with the bearer token added by the interceptor;
        // this method itself clears nothing stored locally.
        Call<ResponseBody> responseCall = authenticationService.delete();
        responseCall.enqueue(listener);
    }

    public static void getUser(Callback<UserResponse> listener) {
        final Context context = FenderConnectSDK.getInstance().getBaseContext();
        String sourceName = context.getString(R.string.source_name);
        String versionName = context.getString(R.string.version_name);
        Retrofit retrofit = new Retrofit.Builder().callbackExecutor(ContextCompat.getMainExecutor(context))
                .baseUrl(API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .client(createInterceptor(sourceName, versionName))
                .build();
        UserService userService = retrofit.create(UserService.class);
        // The user id is read from the token manager when the call is built, so login must have
        // stored one first.
        Call<UserResponse> userCall = userService.getUser(FenderTokenManager.getCurrentUser());
        userCall.enqueue(listener);
    }

    public static void getCustomTuning(Callback<TuningResponse> listener) {
        final Context context = FenderConnectSDK.getInstance().getBaseContext();
        String sourceName = context.getString(R.string.source_name);
        String versionName = context.getString(R.string.version_name);
        Retrofit retrofit = new Retrofit.Builder().callbackExecutor(ContextCompat.getMainExecutor(context))
                .baseUrl(API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .client(createInterceptor(sourceName, versionName))
                .build();
        CustomTuningsService customTuningsService = retrofit.create(CustomTuningsService.class);
        // Fetches the signed-in user's custom tunings; the token comes from the interceptor, and
        // the service method takes no arguments.
        Call<TuningResponse> tuningCall = customTuningsService.getCustomTuning();
        tuningCall.enqueue(listener);
    }

    public static void putCustomTuning(PostTuning tuning, Callback<ResponseBody> listener) {
        final Context context = FenderConnectSDK.getInstance().getBaseContext();
        String sourceName = context.getString(R.string.source_name);
        String versionName = context.getString(R.string.version_name);
        Retrofit retrofit = new Retrofit.Builder().callbackExecutor(ContextCompat.getMainExecutor(context))
                .baseUrl(API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .client(createInterceptor(sourceName, versionName))
                .build();
        CustomTuningsService customTuningsService = retrofit.create(CustomTuningsService.class);
        // Each call sends a fresh random UUID as the resource id. Putting the same tuning twice
        // therefore sends two different ids.
        Call<ResponseBody> tuningCall = customTuningsService.putCustomTuning(
                new JSONAPIDecorator<PostTuning>("custom-tuning", UUID.randomUUID().toString(), tuning));
        tuningCall.enqueue(listener);
    }

    /**
     * Returns an Observable rather than taking a callback. Retrofit's RxJava adapter sends nothing
     * until subscription, and with this scheduler the request runs on the IO scheduler.
     */
    public static Observable<retrofit2.Response<ResponseBody>> deleteCustomTuning(final String uuid) {
        final Context context = FenderConnectSDK.getInstance().getBaseContext();
        String sourceName = context.getString(R.string.source_name);
        String versionName = context.getString(R.string.version_name);
        RxJava2CallAdapterFactory rxAdapter = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        // No callbackExecutor is set, so results reach subscribers on the IO thread unless the
        // caller switches threads.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(rxAdapter)
                .client(createInterceptor(sourceName, versionName))
                .build();

        CustomTuningsService customTuningsService = retrofit.create(CustomTuningsService.class);
        // The decorator carries the tuning id and null attributes, so the id alone identifies the
        // tuning to delete.
        return customTuningsService.deleteCustomTuning(
                new JSONAPIDecorator<PostTuning>("custom-tuning", uuid, null));
    }

    public static void getTips(String id, Callback<List<Tip>> listener) {
        final Context context = FenderConnectSDK.getInstance().getBaseContext();
        String sourceName = context.getString(R.string.source_name);
        String versionName = context.getString(R.string.version_name);
        // Tips use their own content-service base URL instead of API_BASE, but the same client
        // headers and bearer token.
        Retrofit retrofit = new Retrofit.Builder().callbackExecutor(ContextCompat.getMainExecutor(context))
                .baseUrl("https://content-api.sdk-service.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(createInterceptor(sourceName, versionName))
                .build();
        TipsService tipsService = retrofit.create(TipsService.class);
        // The id is passed straight to the tips service, and the listener receives the parsed list
        // on the main thread.
        Call<List<Tip>> tipsCall = tipsService.getTips(id);
        tipsCall.enqueue(listener);
    }

    /*
    * Wraps the given attributes as {"data": {"attributes": ...}}
    * */
    public static JSONObject decorateRequest(JSONObject requestData) {
        JSONObject finalObject = new JSONObject();
        JSONObject requestDecorator = new JSONObject();

        try {
            requestDecorator.put("attributes", requestData);
            finalObject.put("data", requestDecorator);
        } catch (JSONException e) {
            // The exception is only printed, so the caller receives whatever was built before the
            // failure instead of an error.
            e.printStackTrace();
        }

        return finalObject;

    }

    /*
    * Requests from product registration API
    * */
    public static void registerProduct(JSONObject body, final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener, final Context context) {

        // Product registration posts the wrapped body with the bearer token, which is read when
        // Volley builds the headers.
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.POST,
                PRODUCT_REGISTRATION,
                decorateRequest(body),
                listener,
                errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put(CONTENT_TYPE_HEADER, CONTENT_TYPE_VALUE);
                headers.put(AUTHORIZATION_HEADER, "Bearer " + FenderTokenManager.getCurrentToken());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return CONTENT_TYPE_VALUE;
            }
        };

        // Queued under the "gear" tag.
        FenderConnectSDK.addToRequestQueue(objectRequest, "gear", context);
    }

    /**
     * Builds the OkHttpClient used by the Retrofit methods. Interceptors run in the order added,
     * so the header interceptor runs first and the logger sees the final request.
     */
    public static OkHttpClient createInterceptor(final String appName, final String appVersion) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // newBuilder copies the outgoing request, so headers are added to a copy and the
                // original request is unchanged.
                Request.Builder request = chain.request().newBuilder()
                        .addHeader("X-Client-Name", appName)
                        .addHeader("X-Client-Version", appVersion);
                // The token is read on each request, so a token stored between building the client
                // and sending the call is still used. With no token stored, no Authorization
                // header is sent.
                if (FenderTokenManager.getCurrentToken() != null) {
                    request.addHeader("Authorization", "Bearer " + FenderTokenManager.getCurrentToken());
                }
                return chain.proceed(request.build());
            }
        });
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Headers and bodies carry tokens and passwords, so only request lines are logged
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(loggingInterceptor);
        return builder.build();
    }

    /**
     * Same as the two-argument client, but also adds the X-IPCountry header used during
     * registration and login.
     */
    public static OkHttpClient createInterceptor(final String appName, final String appVersion, final String countryCode) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request.Builder request = chain.request().newBuilder()
                        .addHeader("X-Client-Name", appName)
                        .addHeader("X-Client-Version", appVersion);
                // OkHttp rejects null header values, so a missing country is skipped rather than
                // passed to addHeader.
                if (countryCode != null) {
                    request.addHeader("X-IPCountry", countryCode);
                }
                // Checked on each request like the two-argument client, so a token stored by the
                // login step is applied to the following refresh call.
                if (FenderTokenManager.getCurrentToken() != null) {
                    request.addHeader("Authorization", "Bearer " + FenderTokenManager.getCurrentToken());
                }
                return chain.proceed(request.build());
            }
        });
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Headers and bodies carry tokens and passwords, so only request lines are logged
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(loggingInterceptor);
        return builder.build();
    }
}
