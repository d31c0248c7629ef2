/*
 * Tracks every in-flight backend call by tag in one static map and routes its answer. enqueue
 * registers the call, then enqueues it with a wrapper that unregisters it through finished()
 * before handing the outcome to the ApiCallback. The ApiCallback's default methods drop cancelled
 * calls and pass real answers to deliver, which picks BaseResponse or ErrorResponse. cancel takes
 * a tag's list out of the map and cancels each call in it. The logging helpers only write to the
 * Android log.
 */
package app.analytics;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs backend calls: each call is enqueued under a tag (usually the screen's request name) and
 * its answer is handed to the ApiCallback on the main thread as a BaseResponse, or as an
 * ErrorResponse for an error answer or no answer. Cancelling a tag cancels every call still
 * running under it; a cancelled call reports nothing. The enqueue and cancel families are
 * synonyms kept for their callers.
 */
public final class ApiClient {

    private static final String TAG = "ApiClient";

    /**
     * Maps a tag to the calls enqueued under it and not yet finished. Several calls may share a
     * tag. Every read and write holds the lock on this map. An entry leaves when its list empties
     * in finished() or when cancel() removes the tag.
     */
    private static final Map<String, List<Call<JsonObject>>> calls = new HashMap<>();

    private ApiClient() {
    }

    public static void enqueue(String tag, Call<JsonObject> call, ApiCallback callback) {
        // A null call registers nothing, and its callback is never invoked.
        if (call == null)
            return;
        // The call is registered before it is enqueued, so finished() can find the entry even for
        // an answer that arrives at once. A cancel(tag) made after this method returns also
        // reaches it.
        synchronized (calls) {
            List<Call<JsonObject>> running = calls.get(tag);
            if (running == null) {
                running = new ArrayList<>();
                calls.put(tag, running);
            }
            running.add(call);
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> c, Response<JsonObject> response) {
                // The call is unregistered before the callback runs, so a callback that enqueues
                // again under the same tag starts from a list without this call.
                finished(tag, c);
                if (callback != null)
                    callback.onResponse(c, response);
            }

            @Override
            public void onFailure(Call<JsonObject> c, Throwable t) {
                finished(tag, c);
                // Retrofit reports a cancelled call as a failure, so only failures of calls that
                // were not cancelled are logged.
                if (!c.isCanceled())
                    Log.w(TAG, tag + ": " + t);
                // The failure still goes to the callback even when the call was cancelled;
                // ApiCallback's default onFailure then drops it.
                if (callback != null)
                    callback.onFailure(c, t);
            }
        });
    }

    public static void execute(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void request(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void makeApiCall(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void callApi(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void call(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void makeCall(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void enqueueRequest(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void makeRequest(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void enqueueCall(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void post(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void processRequest(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    /** Cancels every call still running under the tag. */
    public static void cancel(String tag) {
        List<Call<JsonObject>> running;
        synchronized (calls) {
            // The list is removed under the lock but cancelled outside it. Each cancelled call's
            // finished() then finds no entry and does nothing. Calls enqueued under the same tag
            // later get a new list and are not affected. An unknown tag does nothing.
            running = calls.remove(tag);
        }
        if (running != null) {
            for (Call<JsonObject> call : running)
                call.cancel();
        }
    }

    public static void cancelRequest(String tag) {
        cancel(tag);
    }

    public static void cancelCall(String tag) {
        cancel(tag);
    }

    public static void cancelApiCall(String tag) {
        cancel(tag);
    }

    public static void cancelRequests(String tag) {
        cancel(tag);
    }

    public static void cancelByTag(String tag) {
        cancel(tag);
    }

    public static void cancelRequestsByTag(String tag) {
        cancel(tag);
    }

    /** Notes an analytics event (the app has no analytics backend: it goes to the log). */
    public static void logEvent(String event) {
        Log.i(TAG, "event " + event);
    }

    public static void trackEvent(String event) {
        logEvent(event);
    }

    public static void logScreen(String screen) {
        Log.i(TAG, "screen " + screen);
    }

    private static void finished(String tag, Call<JsonObject> call) {
        synchronized (calls) {
            // Only this exact call is removed. An empty list is dropped so the map does not keep
            // tags with no calls.
            List<Call<JsonObject>> running = calls.get(tag);
            if (running != null) {
                running.remove(call);
                if (running.isEmpty())
                    calls.remove(tag);
            }
        }
    }

    /**
     * Turns an HTTP answer into the callback's one argument: a 2xx JSON body whose "status" is not
     * false is a BaseResponse; anything else an ErrorResponse.
     */
    static void deliver(Response<JsonObject> response, ApiCallback callback) {
        if (response.isSuccessful()) {
            JsonObject body = response.body();
            // A 2xx answer with a null body, such as a 204, becomes BaseResponse(null). Example: a
            // 200 with body {"status":0} becomes ErrorResponse.fromJson(body, 200), while
            // {"status":"ok"} becomes a BaseResponse.
            if (body != null && isFailureStatus(body.get("status"))) {
                callback.onResponse(ErrorResponse.fromJson(body, response.code()), null);
            } else {
                callback.onResponse(null, new BaseResponse(body));
            }
            return;
        }
        // For a non-2xx answer the error body is read as JSON. If it is unreadable or not a JSON
        // object, fromJson gets null along with the HTTP code.
        callback.onResponse(ErrorResponse.fromJson(readErrorBody(response.errorBody()), response.code()), null);
    }

    private static boolean isFailureStatus(JsonElement status) {
        // A missing status, a JSON null, an object or an array counts as success.
        if (status == null || status.isJsonNull() || !status.isJsonPrimitive())
            return false;
        if (status.getAsJsonPrimitive().isBoolean())
            return !status.getAsBoolean();
        if (status.getAsJsonPrimitive().isNumber())
            return status.getAsInt() == 0;
        String s = status.getAsString();
        // A string is compared without case, so "FAIL" is a failure. The string "0" is not a JSON
        // number, so it counts as success.
        return s.equalsIgnoreCase("false") || s.equalsIgnoreCase("error") || s.equalsIgnoreCase("fail");
    }

    private static JsonObject readErrorBody(ResponseBody errorBody) {
        if (errorBody == null)
            return null;
        try {
            // string() consumes the body, so it can be read only once. Malformed JSON and IO
            // errors both end in the catch below.
            JsonElement e = JsonParser.parseString(errorBody.string());
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
