/*
 * Downloads the Config by POSTing an encrypted description of the app and device to
 * config/{appName}/{version} under a caller-given base URL. The API version in that path comes
 * from the runtime class: a ConfigVersion annotation wins, else ApiVersion. The call is queued
 * asynchronously, and its raw response goes to RetrofitEncodeCallback with the shared crypt, Gson
 * and the caller's callback.
 */
package com.selrorex.model.config;

import android.support.annotation.NonNull;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ApiVersion;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.RetrofitEncodeCallback;
import com.google.gson.JsonObject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

@ApiVersion
public class ConfigRemoteRepository extends ConfigRepository implements IConfigRemoteRepository {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ConfigVersion {
        int value() default ApiVersion.DEFAULT;
    }

    private static final MediaType MEDIA_TYPE_TEXT_PLAIN = MediaType.parse("text/plain");

    private static final String KEY_APP = "app";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_OS = "os";
    private static final String KEY_DEVICE = "device";
    private static final String KEY_VERSION = "version";

    protected final String applicationName;
    protected final String deviceId;
    protected final String os;
    protected final String device;
    protected final String version;

    public ConfigRemoteRepository(@NonNull ICrypt crypt, @NonNull String appName, @NonNull String deviceId, @NonNull String os, @NonNull String device, @NonNull String version) {
        super(crypt);
        this.applicationName = appName;
        this.deviceId = deviceId;
        this.os = os;
        this.device = device;
        this.version = version;
    }

    @Override
    public final void getConfig(@NonNull String baseUrl, @NonNull ResponseCallback<Config> callback) {
        int apiVersion;
        // Only the runtime class is checked, so it must carry ConfigVersion or have ApiVersion
        // visible on it, or the value() call fails on null.
        if (getClass().isAnnotationPresent(ConfigVersion.class)) {
            apiVersion = getClass().getAnnotation(ConfigVersion.class).value();
        } else {
            apiVersion = getClass().getAnnotation(ApiVersion.class).value();
        }
        // A new Retrofit instance is built per call with no converter, so the API returns a raw
        // ResponseBody; Retrofit rejects a baseUrl whose path lacks a trailing slash.
        new Retrofit.Builder()
                .baseUrl(baseUrl)
                .build()
                .create(Api.class)
                .config(applicationName, apiVersion, createConfigBody())
                .enqueue(new RetrofitEncodeCallback<>(crypt, gson, Config.class, callback));
    }

    private RequestBody createConfigBody() {
        JsonObject jo = new JsonObject();
        jo.addProperty(KEY_APP, applicationName);
        jo.addProperty(KEY_DEVICE_ID, deviceId);
        jo.addProperty(KEY_OS, os);
        jo.addProperty(KEY_DEVICE, device);
        jo.addProperty(KEY_VERSION, version);
        // The five fields go out as one encrypted string labelled text/plain, not as a JSON body.
        return RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, crypt.encrypt(jo.toString()));
    }

    private interface Api {

        /**
         * For app name demo and version 3 the request goes to the base URL plus config/demo/3.
         */
        @POST("config/{appName}/{version}")
        Call<ResponseBody> config(@Path("appName") String appName, @Path("version") int version, @Body RequestBody body);
    }
}
