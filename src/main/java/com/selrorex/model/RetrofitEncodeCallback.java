package com.selrorex.model;

import android.support.annotation.NonNull;

import com.selrorex.crypt.ICrypt;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Decrypts a successful response body and parses it with the given Gson into the given class. An
 * HTTP error, a body that does not decrypt or one that does not parse is reported as an error.
 */
public class RetrofitEncodeCallback<T> extends RetrofitCallback<T> {

    private final ICrypt crypt;
    private final Gson gson;
    private final Class<? extends T> clazz;

    public RetrofitEncodeCallback(@NonNull ICrypt crypt, @NonNull Gson gson, @NonNull Class<? extends T> clazz,
                                  @NonNull ResponseCallback<T> callback) {
        super(callback);
        this.crypt = crypt;
        this.gson = gson;
        this.clazz = clazz;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            String json = crypt.decrypt(response.body().string());
            if (json == null) {
                throw new IOException("Response is not encrypted");
            }
            T result = gson.fromJson(json, clazz);
            if (result == null) {
                throw new IOException("Empty response");
            }
            callback.onSuccess(result);
        } catch (Exception e) {
            callback.onError(e);
        }
    }
}
