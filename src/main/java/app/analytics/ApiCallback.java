package app.analytics;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer of one backend call: exactly one of err and response is non-null. Handed to
 * ApiClient (which keeps the call under a tag so it can be cancelled) or straight to
 * Call.enqueue; either way a cancelled call reports nothing.
 */
public interface ApiCallback extends Callback<JsonObject> {

    void onResponse(ErrorResponse err, BaseResponse response);

    @Override
    default void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (call.isCanceled())
            return;
        ApiClient.deliver(response, this);
    }

    @Override
    default void onFailure(Call<JsonObject> call, Throwable t) {
        if (call.isCanceled())
            return;
        onResponse(ErrorResponse.fromThrowable(t), null);
    }
}
