package com.app.data.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the backend. The base URL is a setting: the system property
 * "norvirex.api.url" (the start command and the tests point it at the local stand-in backend),
 * else DEFAULT_BASE_URL. Answers are handed to the callbacks on the main thread.
 */
public final class ServiceFactory {

    public static final String BASE_URL_PROPERTY = "norvirex.api.url";

    public static final String DEFAULT_BASE_URL = "https://app-api.example/api/v1/";

    private ServiceFactory() {
    }

    /** The base URL now in force, always ending in "/" as Retrofit needs. */
    public static String baseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.trim().isEmpty())
            url = DEFAULT_BASE_URL;
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    /** A service without the app's headers interceptor. */
    public static <T> T createDefault(Class<T> service) {
        return create(service, null);
    }

    public static <T> T create(Class<T> service, Interceptor interceptor) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        if (interceptor != null)
            client.addInterceptor(interceptor);
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client.build())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
