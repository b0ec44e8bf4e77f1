package com.app.honistone.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients. Both base URLs can be set with the JVM system properties
 * honistone.api.url and honistone.weather.url; by default they are the published services.
 */
public class APIClient {

    public static Retrofit getClient() {
        return create(System.getProperty("honistone.api.url", "https://webhost.example/app/"));
    }

    public static Retrofit getWeatherReportClient() {
        return create(System.getProperty("honistone.weather.url", "https://api.openweathermap.org/data/2.5/"));
    }

    private static Retrofit create(String baseUrl) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main thread, as Retrofit does on a device.
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
