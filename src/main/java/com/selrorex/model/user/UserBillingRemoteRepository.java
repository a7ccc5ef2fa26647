/*
 * Posts the app's purchase list to a subscribe endpoint, on top of the user requests of its parent
 * repository. setDomain must run before purchases. It builds the billing Retrofit client on the
 * same base URL as the parent's user client. Until then, purchases reports a NullPointerException
 * through the callback and sends nothing. The request body is a JSON object of device fields plus
 * a purchases array, encrypted by the shared crypt and sent as plain text. The reply is reduced to
 * its HTTP status code.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ApiVersion;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.RetrofitCallback;
import com.selrorex.model.billing.Purchase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class UserBillingRemoteRepository extends UserRemoteRepository implements IUserBillingRemoteRepository {
    /**
     * JSON member names for each purchase entry, plus the name of the array that holds them.
     */
    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_PURCHASE_TOKEN = "purchaseToken";
    private static final String KEY_PURCHASE_ID = "purchase_id";
    private static final String KEY_PURCHASES = "purchases";
    private static final String KEY_IS_PURCHASED = "is_purchased";
    /**
     * Null until setDomain runs; purchases checks for that.
     */
    private BillingApi billingApi;

    public UserBillingRemoteRepository(@NonNull ICrypt crypt, @NonNull String applicationName, @NonNull String deviceId,
                                       @NonNull String oldDeviceId, @NonNull String os, @NonNull String device, @NonNull String version) {
        super(crypt, applicationName, deviceId, oldDeviceId, os, device, version);
    }

    @Override
    public void setDomain(@NonNull String domain) {
        super.setDomain(domain);
        // Retrofit throws IllegalArgumentException if the path of domain does not end in '/'.
        billingApi = new Retrofit.Builder().baseUrl(domain).build().create(BillingApi.class);
    }

    @Override
    public void purchases(@NonNull Purchase[] purchases, @NonNull ResponseCallback<Integer> callback) {
        if (null == billingApi) {
            callback.onError(new NullPointerException("Billing api is null."));
        } else {
            // PurchasesVersion on the runtime class wins over its ApiVersion; for example, a
            // subclass annotated @PurchasesVersion with no value posts to subscribe/5.
            int version = getClass().isAnnotationPresent(PurchasesVersion.class) ? getClass().getAnnotation(PurchasesVersion.class).value() : getClass().getAnnotation(ApiVersion.class).value();
            billingApi.subscribe(version, createPurchasesBody(purchases))
                    .enqueue(new RetrofitCallback<Integer>(callback) {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Any HTTP reply, including error statuses, is passed on as its status
                            // code, so callers must check the code themselves.
                            this.callback.onSuccess(response.code());
                        }
                    });
        }
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(value = {ElementType.TYPE})
    public @interface PurchasesVersion {
        int value() default 5;
    }

    private interface BillingApi {
        @POST("subscribe/{version}")
        Call<okhttp3.ResponseBody> subscribe(@Path("version") int version, @Body RequestBody body);
    }

    @NonNull
    private RequestBody createPurchasesBody(@NonNull Purchase[] purchases) {
        JsonObject data = new JsonObject();
        data.addProperty(KEY_APP, applicationName);
        data.addProperty(KEY_DEVICE_ID, deviceId);
        data.addProperty(KEY_OS, os);
        data.addProperty(KEY_DEVICE, device);
        data.addProperty(KEY_VERSION, version);
        JsonArray jsonPurchases = new JsonArray();
        for (Purchase purchase : purchases) {
            JsonObject jsonPurchase = new JsonObject();
            jsonPurchase.addProperty(KEY_PURCHASE_ID, purchase.getId());
            jsonPurchase.addProperty(KEY_PAYLOAD, purchase.getDeveloperPayload());
            jsonPurchase.addProperty(KEY_PURCHASE_TOKEN, purchase.getToken());
            jsonPurchase.addProperty(KEY_IS_PURCHASED, purchase.isPurchased());
            jsonPurchases.add(jsonPurchase);
        }
        data.add(KEY_PURCHASES, jsonPurchases);
        return RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, crypt.encrypt(data.toString()));
    }
}
