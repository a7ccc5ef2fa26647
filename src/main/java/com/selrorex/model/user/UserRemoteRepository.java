/*
 * Sends the user, referrer and install-referrer requests, each as an encrypted JSON body built
 * from device fields fixed at construction. It also holds the Gson instance, which subclasses
 * extend through onGsonBuild. setDomain must be called before any request; until then each request
 * method reports a NullPointerException to its callback and sends nothing. Each request reads its
 * URL version from a per-request annotation on the runtime class and falls back to ApiVersion, so
 * a subclass can move a single endpoint. User replies are decoded with the crypt and Gson into a
 * User by UserMapper, while the two referrer requests report only the HTTP status code.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ApiVersion;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.RetrofitCallback;
import com.selrorex.model.RetrofitEncodeCallback;
import com.selrorex.model.RetrofitRetryCallback;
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
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

@ApiVersion
public class UserRemoteRepository implements IUserRemoteRepository {
    /**
     * Content type of every encrypted body, shared with subclasses.
     */
    protected static final MediaType MEDIA_TYPE_TEXT_PLAIN = MediaType.parse("text/plain");
    private static final String KEY_USERNAME = "username";
    private static final String KEY_REFERRER = "refer";
    private static final String KEY_INSTALL_REFERRER = "install_referrer";

    /**
     * Device field names shared by all request bodies, both here and in subclasses.
     */
    protected static final String KEY_APP = "app";
    protected static final String KEY_DEVICE_ID = "device_id";
    protected static final String KEY_OS = "os";
    protected static final String KEY_DEVICE = "device";
    protected static final String KEY_VERSION = "version";

    protected final ICrypt crypt;
    protected final String applicationName;
    protected final String deviceId;
    /**
     * Sent only in the user request body, next to the current device id.
     */
    private final String oldDeviceId;
    protected final String os;
    protected final String device;
    protected final String version;
    /**
     * Built once in the constructor after onGsonBuild has registered all mappers; Gson instances
     * are immutable, so adapters cannot be added afterwards.
     */
    protected final Gson gson;
    /**
     * Null until setDomain runs; each request checks it.
     */
    private UserApi userApi;

    public UserRemoteRepository(@NonNull ICrypt crypt, @NonNull String applicationName, @NonNull String deviceId,
                                @NonNull String oldDeviceId, @NonNull String os, @NonNull String device, @NonNull String version) {
        this.crypt = crypt;
        this.applicationName = applicationName;
        this.deviceId = deviceId;
        this.oldDeviceId = oldDeviceId;
        this.os = os;
        this.device = device;
        this.version = version;
        GsonBuilder builder = new GsonBuilder();
        // Called before gson is created so that subclass overrides can add type adapters; subclass
        // fields are not yet initialized at this point.
        onGsonBuild(builder);
        this.gson = builder.create();
    }

    @Override
    public void setDomain(@NonNull String domain) {
        // Replaces any previous client, so calling setDomain again redirects later requests;
        // Retrofit throws IllegalArgumentException if the path of domain does not end in '/'.
        userApi = new Retrofit.Builder()
                .baseUrl(domain)
                .build()
                .create(UserApi.class);
    }

    @Override
    public final void user(@Nullable String username, @NonNull final ResponseCallback<User> callback) {
        if (null == userApi) {
            callback.onError(new NullPointerException("User api is null."));
        } else {
            // UserVersion on the runtime class wins; for example, a subclass annotated
            // @UserVersion(2) posts to user/2, while a class without it uses its ApiVersion value.
            int version = getClass().isAnnotationPresent(UserVersion.class) ? getClass().getAnnotation(UserVersion.class).value() : getClass().getAnnotation(ApiVersion.class).value();
            userApi.user(version, createUserBody(username))
                    .enqueue(new RetrofitEncodeCallback<>(crypt, gson, User.class, callback));
        }
    }

    @Override
    public final void referrer(@NonNull String referrer, @NonNull final ResponseCallback<Integer> callback) {
        if (null == userApi) {
            callback.onError(new NullPointerException("User api is null."));
        } else {
            int version = getClass().isAnnotationPresent(ReferrerVersion.class) ? getClass().getAnnotation(ReferrerVersion.class).value() : getClass().getAnnotation(ApiVersion.class).value();
            userApi.referrer(version, createReferrerBody(referrer))
                    .enqueue(new RetrofitRetryCallback<Integer>(TimeUnit.MINUTES.toMillis(3), callback) {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Any HTTP reply, error statuses included, reaches onSuccess as its
                            // status code.
                            this.callback.onSuccess(response.code());
                        }
                    });
        }
    }

    @Override
    public void installReferrer(@NonNull String installReferrer, @NonNull ResponseCallback<Integer> callback) {
        if (null == userApi) {
            callback.onError(new NullPointerException("User api is null."));
        } else {
            // InstallReferrerVersion takes priority over ApiVersion for the
            // install-referrer/{version} path.
            int version = getClass().isAnnotationPresent(InstallReferrerVersion.class) ? getClass().getAnnotation(InstallReferrerVersion.class).value() : getClass().getAnnotation(ApiVersion.class).value();
            userApi.installReferrer(version, createInstallReferrerBody(installReferrer))
                    .enqueue(new RetrofitCallback<Integer>(callback) {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Only the status code is reported; the response body is not read.
                            this.callback.onSuccess(response.code());
                        }
                    });
        }
    }

    /**
     * Overrides must call super, or User replies lose their custom mapper.
     */
    protected void onGsonBuild(@NonNull GsonBuilder builder) {
        builder.registerTypeAdapter(User.class, new UserMapper());
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(value = {ElementType.TYPE})
    public @interface UserVersion {
        int value() default ApiVersion.DEFAULT;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(value = {ElementType.TYPE})
    public @interface ReferrerVersion {
        int value() default ApiVersion.DEFAULT;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(value = {ElementType.TYPE})
    public @interface InstallReferrerVersion {
        int value() default ApiVersion.DEFAULT;
    }

    private interface UserApi {
        @POST("user/{version}")
        Call<ResponseBody> user(@Path("version") int version, @Body RequestBody body);

        @POST("refer/{version}")
        Call<ResponseBody> referrer(@Path("version") int version, @Body RequestBody body);

        @POST("install-referrer/{version}")
        Call<ResponseBody> installReferrer(@Path("version") int version, @Body RequestBody body);
    }

    @NonNull
    private RequestBody createUserBody(@Nullable String username) {
        JsonObject data = new JsonObject();
        data.addProperty(KEY_APP, applicationName);
        data.addProperty(KEY_DEVICE_ID, deviceId);
        data.addProperty("old_device_id", oldDeviceId);
        data.addProperty(KEY_OS, os);
        data.addProperty(KEY_DEVICE, device);
        data.addProperty(KEY_VERSION, version);
        data.addProperty(KEY_USERNAME, username);
        return RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, crypt.encrypt(data.toString()));
    }

    @NonNull
    private RequestBody createReferrerBody(@NonNull String referrer) {
        JsonObject data = new JsonObject();
        data.addProperty(KEY_APP, applicationName);
        data.addProperty(KEY_DEVICE_ID, deviceId);
        data.addProperty(KEY_OS, os);
        data.addProperty(KEY_DEVICE, device);
        data.addProperty(KEY_VERSION, version);
        data.addProperty(KEY_REFERRER, referrer);
        return RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, crypt.encrypt(data.toString()));
    }

    @NonNull
    private RequestBody createInstallReferrerBody(@NonNull String installReferrer) {
        JsonObject data = new JsonObject();
        data.addProperty(KEY_APP, applicationName);
        data.addProperty(KEY_DEVICE_ID, deviceId);
        data.addProperty(KEY_OS, os);
        data.addProperty(KEY_DEVICE, device);
        data.addProperty(KEY_VERSION, version);
        data.addProperty(KEY_INSTALL_REFERRER, installReferrer);
        return RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, crypt.encrypt(data.toString()));
    }

    /**
     * Maps a reply object into a User; type falls back to FREE, and username and password are read
     * through GsonUtils with null as the default.
     */
    public static final class UserMapper implements JsonDeserializer<User> {
        private static final String KEY_TYPE = "type";

        private static final String KEY_USERNAME = "username";
        private static final String KEY_PASSWORD = "password";

        @Override
        public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // The reply must be a JSON object, or the cast throws ClassCastException.
            final JsonObject jsonUser = (JsonObject) json;
            User user = new User();
            user.setType(getAsUserType(jsonUser, KEY_TYPE, UserType.FREE));
            user.setUsername(GsonUtils.getAsString(jsonUser, KEY_USERNAME, null));
            user.setPassword(GsonUtils.getAsString(jsonUser, KEY_PASSWORD, null));
            return user;
        }

        @NonNull
        private UserType getAsUserType(@NonNull JsonObject jsonUser, @NonNull String memberName, @NonNull UserType defaultUserType) {
            try {
                defaultUserType = UserType.valueOf(GsonUtils.getAsString(jsonUser, memberName, defaultUserType.name()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return defaultUserType;
        }
    }
}
