package com.norvirex.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one SharedPreferences file, named by a PrefKeys constant:
 * {@code PreferenceStore.getInstance(context, PrefKeys.PREF_NAME).getBoolean(key, false)}.
 * Missing keys read as "" (strings), 0 (numbers) or the given default (booleans, longs).
 * Doubles are kept as the long bits of the value.
 */
public class PreferenceStore {

    private final SharedPreferences preferences;

    private PreferenceStore(Context context, String prefName) {
        preferences = context.getApplicationContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context, String prefName) {
        return new PreferenceStore(context, prefName);
    }

    public static PreferenceStore get(Context context, String prefName) {
        return getInstance(context, prefName);
    }

    public static PreferenceStore getPreferences(Context context, String prefName) {
        return getInstance(context, prefName);
    }

    public static PreferenceStore getPrefs(Context context, String prefName) {
        return getInstance(context, prefName);
    }

    public static PreferenceStore open(Context context, String prefName) {
        return getInstance(context, prefName);
    }

    public static PreferenceStore of(Context context, String prefName) {
        return getInstance(context, prefName);
    }

    public static PreferenceStore with(Context context, String prefName) {
        return getInstance(context, prefName);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /** An int value (the trial flags): read back with getInt. */
    public void putValue(String key, int value) {
        putInt(key, value);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public double getDouble(String key) {
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToRawLongBits(0d)));
    }

    public void putDouble(String key, double value) {
        preferences.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /** The key goes back to its default ("sync_date_time" to 0: a full sync). */
    public void reset(String key) {
        remove(key);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
