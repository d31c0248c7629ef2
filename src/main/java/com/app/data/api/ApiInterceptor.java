package com.app.data.api;

import com.norvirex.norvirex.NorviRex;

import java.io.IOException;

import app.util.AppUtils;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's headers to every backend request that lacks them: "udid" (this device's id)
 * and "Authorization" (the signed-in user's session token; none for a guest), and asks for JSON.
 * Values a call passes itself are kept.
 */
public class ApiInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        NorviRex app = NorviRex.instance;
        if (app != null) {
            if (request.header("udid") == null)
                builder.header("udid", AppUtils.getDeviceId(app));
            if (request.header("Authorization") == null) {
                String token = app.getAccessToken2();
                if (token != null)
                    builder.header("Authorization", token);
            }
        }
        if (request.header("Accept") == null)
            builder.header("Accept", "application/json");
        return chain.proceed(builder.build());
    }
}
