/*
 * Asks a remote server which URLs to show in a browser popup. setDomain builds a Retrofit client
 * for a base URL. browserPopup then posts an encrypted JSON body holding the app name, device id
 * and URL hash to "browser-popup/{version}". The reply goes to RetrofitEncodeCallback along with
 * the crypt and a Gson that uses BrowserPopupMapper, and that callback reports to the caller.
 */
package com.selrorex.model.browser_popup;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ApiVersion;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.RetrofitEncodeCallback;
import com.selrorex.utils.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

@ApiVersion
public class BrowserPopupRemoteRepository implements IBrowserPopupRemoteRepository {

    private static final String KEY_APP = "app";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_URL_HASH = "url_hash";
    private static final MediaType MEDIA_TYPE_TEXT_PLAIN = MediaType.parse("text/plain");

    private final ICrypt crypt;
    private final Gson gson;

    private final String applicationName;
    private final String deviceId;

    public BrowserPopupRemoteRepository(@NonNull ICrypt crypt,
                                        @NonNull String applicationName,
                                        @NonNull String deviceId) {
        this.crypt = crypt;
        this.applicationName = applicationName;
        this.deviceId = deviceId;
        this.gson = new GsonBuilder()
                .registerTypeAdapter(BrowserPopup.class, new BrowserPopupMapper())
                .create();
    }

    /**
     * Stays null until setDomain gets a non-empty domain, and is reset to null by an empty or null
     * one.
     */
    private Api api;

    @Override
    public void setDomain(@Nullable String domain) {
        // Each call builds a new client and replaces the previous one.
        this.api = TextUtils.isEmpty(domain)
                ? null
                : new Retrofit.Builder().baseUrl(domain).build().create(Api.class);
    }

    @Override
    public final void browserPopup(@Nullable String urlHash,
                                   @NonNull ResponseCallback<IBrowserPopup> callback) {
        if (api == null) {
            // Without a domain the error is reported through the callback instead of being thrown,
            // so callers handle both outcomes in one place.
            callback.onError(new NullPointerException("No api."));
        } else {
            // getClass() returns the runtime class, so a subclass annotated with
            // BrowserPopupVersion of value 3 sends to "browser-popup/3". Without that annotation
            // the ApiVersion value is used.
            int version = getClass().isAnnotationPresent(BrowserPopupVersion.class)
                    ? getClass().getAnnotation(BrowserPopupVersion.class).value()
                    : getClass().getAnnotation(ApiVersion.class).value();

            api.browserPopup(version, createBrowserPopupBody(urlHash))
                    .enqueue(new RetrofitEncodeCallback<>(crypt, gson, BrowserPopup.class, callback));
        }
    }

    @NonNull
    private RequestBody createBrowserPopupBody(@Nullable String urlHash) {
        JsonObject body = new JsonObject();
        body.addProperty(KEY_APP, applicationName);
        body.addProperty(KEY_DEVICE_ID, deviceId);
        // A null urlHash is added as JSON null, so the url_hash key is still sent.
        body.addProperty(KEY_URL_HASH, urlHash);
        // Only the encrypted string goes on the wire, labelled text/plain rather than JSON.
        return RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, crypt.encrypt(body.toString()));
    }

    private interface Api {

        @POST("browser-popup/{version}")
        Call<ResponseBody> browserPopup(@Path("version") int version, @Body RequestBody body);
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface BrowserPopupVersion {
        // version used in the request path
        int value() default ApiVersion.DEFAULT;
    }

    public static final class BrowserPopupMapper implements JsonDeserializer<BrowserPopup> {

        private static final String KEY_URLS = "urls";
        private static final String KEY_URL_HASH = "url_hash";

        @Override

        public BrowserPopup deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // The cast assumes the response is a JSON object, and any other element throws
            // ClassCastException.
            JsonObject jsonBrowserPopup = (JsonObject) json;

            BrowserPopup browserPopup = new BrowserPopup();
            // If "urls" is missing, getAsJsonArray yields null and the deserialized urls are null
            // too, not an empty array.
            browserPopup.setUrls(context.deserialize(jsonBrowserPopup.getAsJsonArray(KEY_URLS), String[].class));
            browserPopup.setUrlHash(GsonUtils.getAsString(jsonBrowserPopup, KEY_URL_HASH));

            return browserPopup;
        }
    }
}
