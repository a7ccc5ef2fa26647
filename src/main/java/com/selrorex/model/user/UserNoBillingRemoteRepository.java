/*
 * Adds a timer request to the user remote repository and teaches the shared Gson instance to read
 * timer replies. setDomain must run first. It builds the timer Retrofit client on the parent's
 * base URL, and until then timer reports a NullPointerException to the callback. The request
 * carries only the device fields, encrypted and sent as plain text. The reply goes to
 * RetrofitEncodeCallback with the crypt, the Gson instance and UserTimer as the target type, so it
 * is read by the mappers registered in onGsonBuild.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ApiVersion;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.RetrofitEncodeCallback;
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

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class UserNoBillingRemoteRepository extends UserRemoteRepository implements IUserNoBillingRemoteRepository {
    /**
     * Null until setDomain runs.
     */
    private NoBillingApi noBillingApi;

    public UserNoBillingRemoteRepository(@NonNull ICrypt crypt, @NonNull String applicationName, @NonNull String deviceId,
                                         @NonNull String oldDeviceId, @NonNull String os, @NonNull String device, @NonNull String version) {
        super(crypt, applicationName, deviceId, oldDeviceId, os, device, version);
    }

    @Override
    public void setDomain(@NonNull String domain) {
        super.setDomain(domain);
        noBillingApi = new Retrofit.Builder().baseUrl(domain).build().create(NoBillingApi.class);
    }

    @Override
    public void timer(@NonNull final ResponseCallback<UserTimer> callback) {
        if (null == noBillingApi) {
            callback.onError(new NullPointerException("No billing api is null."));
        } else {
            // TimerVersion on the runtime class takes priority; otherwise the ApiVersion
            // annotation supplies the path segment, so a value of 3 posts to timer/3.
            int version = getClass().isAnnotationPresent(TimerVersion.class) ? getClass().getAnnotation(TimerVersion.class).value() : getClass().getAnnotation(ApiVersion.class).value();
            noBillingApi.timer(version, createTimerBody())
                    .enqueue(new RetrofitEncodeCallback<>(crypt, gson, UserTimer.class, callback));
        }
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(value = {ElementType.TYPE})
    public @interface TimerVersion {
        int value() default ApiVersion.DEFAULT;
    }

    private interface NoBillingApi {
        @POST("timer/{version}")
        Call<ResponseBody> timer(@Path("version") int version, @Body RequestBody body);
    }

    /**
     * Runs inside the parent constructor before this class's own fields are set, so it must touch
     * only the builder. Calling super first keeps the parent's User mapper registered.
     */
    @Override
    protected void onGsonBuild(@NonNull GsonBuilder builder) {
        super.onGsonBuild(builder);
        builder.registerTypeAdapter(UserTimer.class, new UserTimerMapper());
        builder.registerTypeAdapter(UserReferrer.class, new UserReferrerMapper());
    }

    @NonNull
    private RequestBody createTimerBody() {
        JsonObject data = new JsonObject();
        data.addProperty(KEY_APP, applicationName);
        data.addProperty(KEY_DEVICE_ID, deviceId);
        data.addProperty(KEY_OS, os);
        data.addProperty(KEY_DEVICE, device);
        data.addProperty(KEY_VERSION, version);
        return RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, crypt.encrypt(data.toString()));
    }

    /**
     * Reads {enabled, installs} into a UserTimer; installs is handed back to the context, so it
     * goes through the UserReferrerMapper registered beside this mapper.
     */
    public static final class UserTimerMapper implements JsonDeserializer<UserTimer> {
        private static final String KEY_ENABLED = "enabled";
        private static final String KEY_INSTALLS = "installs";

        @Override
        public UserTimer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            final JsonObject jsonTimer = (JsonObject) json;
            UserTimer timer = new UserTimer();
            // The reply must be a JSON object with an enabled member; otherwise the cast throws
            // ClassCastException, or get returns null and getAsBoolean throws
            // NullPointerException.
            timer.setEnabled(jsonTimer.get(KEY_ENABLED).getAsBoolean());
            timer.setReferrer(context.deserialize(jsonTimer.get(KEY_INSTALLS), UserReferrer.class));
            return timer;
        }
    }

    /**
     * Reads total and current as integers; for example, {"total":5,"current":2} gives a
     * UserReferrer with total 5 and current 2.
     */
    public static final class UserReferrerMapper implements JsonDeserializer<UserReferrer> {
        private static final String KEY_TOTAL = "total";
        private static final String KEY_CURRENT = "current";

        @Override
        public UserReferrer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            final JsonObject jsonReferrer = (JsonObject) json;
            UserReferrer referrer = new UserReferrer();
            referrer.setTotal(jsonReferrer.get(KEY_TOTAL).getAsInt());
            referrer.setCurrent(jsonReferrer.get(KEY_CURRENT).getAsInt());
            return referrer;
        }
    }
}
