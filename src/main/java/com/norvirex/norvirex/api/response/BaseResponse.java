package com.norvirex.norvirex.api.response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A successful answer of the backend. The body is one JSON object:
 * {"status": true, "data": {..} or [..], "page": {"nextpage", "datetime", "serverdatetime"},
 * "filter": {..}, "total_count": n, "message": "..", "help_link": "..", "access_token": "..",
 * "is_chat_enable": 0|1, "is_user_is_tournament_scorer": 0|1}; every key but "data" may be absent.
 */
public class BaseResponse {

    private final JsonObject body;
    private final JsonElement data;
    private final Page page;

    public BaseResponse(JsonObject body) {
        this.body = body == null ? new JsonObject() : body;
        JsonElement d = this.body.get("data");
        this.data = d == null || d.isJsonNull() ? null : d;
        JsonElement p = this.body.get("page");
        this.page = p != null && p.isJsonObject() ? new Gson().fromJson(p, Page.class) : null;
    }

    /** The "data" element as sent: a Gson JsonObject or JsonArray (null when absent). */
    public JsonElement getData() {
        return data;
    }

    /** "data" as an org.json object, or null when it is not an object. */
    public JSONObject getJsonObject() throws JSONException {
        return data == null || !data.isJsonObject() ? null : new JSONObject(data.toString());
    }

    /** "data" as an org.json array, or null when it is not an array. */
    public JSONArray getJsonArray() throws JSONException {
        return data == null || !data.isJsonArray() ? null : new JSONArray(data.toString());
    }

    public boolean hasPage() {
        return page != null;
    }

    public Page getPage() {
        return page;
    }

    public JsonObject getFilter() {
        JsonElement filter = body.get("filter");
        return filter != null && filter.isJsonObject() ? filter.getAsJsonObject() : null;
    }

    public int getTotalCount() {
        return getInt("total_count");
    }

    public String getMessage() {
        return getString("message");
    }

    public String getHelpLink() {
        return getString("help_link");
    }

    public String getAccessToken() {
        return getString("access_token");
    }

    public int getIsChatEnable() {
        return getInt("is_chat_enable");
    }

    /** 1 when the signed-in user scores for the tournament the search is made for. */
    public int getIsUserIsTournamentScorer() {
        return getInt("is_user_is_tournament_scorer");
    }

    private String getString(String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private int getInt(String key) {
        JsonElement e = body.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return body.toString();
    }
}
