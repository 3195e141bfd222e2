/*
 * Keeps one Retrofit instance for the whole app, created on first use by getInstance and handed
 * out by getClient. Every caller builds its ApiInterface from it, so all requests share the base
 * URL and the Gson converter. All callbacks run on the main thread.
 */
package com.quabevik.trustlocker.network;

import android.content.Context;

import androidx.core.content.ContextCompat;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit client of the app. Callbacks are delivered on the main thread.
 */
public class ApiClient {

    // The backend's address: this machine, where the backend stand-in listens.
    public static final String BASE_URL = "http://localhost:8080/";

    /**
     * Set lazily and never cleared by the app; the test base resets it to null through reflection
     * by this exact field name, so renaming it breaks the tests.
     */
    private static ApiClient instance;
    private final Retrofit retrofit;

    private ApiClient(Context context) {
        // The callback executor is the main executor of the context passed in, which getInstance
        // turns into the application context, so no activity is kept alive by the singleton.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .build();
    }

    /**
     * synchronized so that two threads calling for the first time cannot build two clients. Later
     * calls ignore their context argument.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context.getApplicationContext());
        }
        return instance;
    }

    public Retrofit getClient() {
        return retrofit;
    }
}
