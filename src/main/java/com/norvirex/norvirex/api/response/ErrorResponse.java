package com.norvirex.norvirex.api.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A failed call: the backend's error answer {"status": false, "error": {"code": n, "message": "..",
 * "help_link": "..", "is_chat_enable": 0|1}} (each key may also stand at the top level), an HTTP error
 * without such a body (code = the HTTP status), or no answer at all (code = NO_RESPONSE, message
 * = the cause).
 */
public class ErrorResponse {

    /** The code of a call that got no answer (no connection, timeout, unreadable body). */
    public static final int NO_RESPONSE = -1;

    private final int code;
    private final String message;
    private final String helpLink;
    private final int isChatEnable;

    public ErrorResponse(int code, String message) {
        this(code, message, null, 0);
    }

    private ErrorResponse(int code, String message, String helpLink, int isChatEnable) {
        this.code = code;
        this.message = message;
        this.helpLink = helpLink;
        this.isChatEnable = isChatEnable;
    }

    /**
     * Reads an error body; httpCode is used as the code when the body names none.
     */
    public static ErrorResponse fromJson(JsonObject body, int httpCode) {
        if (body == null)
            return new ErrorResponse(httpCode, "HTTP " + httpCode);
        JsonObject error = body.has("error") && body.get("error").isJsonObject() ? body.getAsJsonObject("error") : body;
        Integer code = intOrNull(pick(error, body, "code"));
        String message = stringOrNull(pick(error, body, "message"));
        if (message == null && body.get("error") != null && body.get("error").isJsonPrimitive())
            message = body.get("error").getAsString();
        Integer chat = intOrNull(pick(error, body, "is_chat_enable"));
        return new ErrorResponse(code != null ? code : httpCode,
                message != null ? message : "HTTP " + httpCode,
                stringOrNull(pick(error, body, "help_link")),
                chat != null ? chat : 0);
    }

    /** A call that got no answer. */
    public static ErrorResponse fromThrowable(Throwable t) {
        String message = t.getMessage() != null ? t.getMessage() : t.getClass().getSimpleName();
        return new ErrorResponse(NO_RESPONSE, message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getHelpLink() {
        return helpLink;
    }

    public int getIsChatEnable() {
        return isChatEnable;
    }

    /** A key of the error object, else of the whole body. */
    private static JsonElement pick(JsonObject error, JsonObject body, String key) {
        JsonElement e = error.get(key);
        return e != null && !e.isJsonNull() ? e : body.get(key);
    }

    private static String stringOrNull(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Integer intOrNull(JsonElement e) {
        try {
            return e == null || e.isJsonNull() ? null : e.getAsInt();
        } catch (RuntimeException ex) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "ErrorResponse{code=" + code + ", message=" + message + (helpLink != null ? ", helpLink=" + helpLink : "") + "}";
    }
}
