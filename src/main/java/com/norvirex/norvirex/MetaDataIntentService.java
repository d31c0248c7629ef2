package com.norvirex.norvirex;

import android.app.IntentService;
import android.content.Intent;

import app.logging.core.Logger;
import app.util.AppUtils;
import com.google.gson.JsonObject;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;

import retrofit2.Response;

/**
 * Syncs the metadata changed since pref sync_date_time (0 = all), stores the new sync time and
 * broadcasts intent_action_metadata_sync; started after login and profile edits.
 */
public class MetaDataIntentService extends IntentService {

    public MetaDataIntentService() {
        super("MetaDataIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PreferenceStore prefs = PreferenceStore.getInstance(this, PrefKeys.PREF_FILE);
        long lastSync = prefs.getLong("sync_date_time", 0L);
        long now = System.currentTimeMillis();
        try {
            Response<JsonObject> response = NorviRex.apiService.getMetadata(AppUtils.getDeviceId(this), 1L, now,
                    lastSync, 500, prefs.getString("pref_country_code"), prefs.getInt("pref_country_id")).execute();
            if (response.isSuccessful()) {
                prefs.putLong("sync_date_time", now);
            }
        } catch (Exception e) {
            Logger.debug("MetaDataIntentService sync failed " + e);
        }
        sendBroadcast(new Intent("intent_action_metadata_sync"));
    }
}
