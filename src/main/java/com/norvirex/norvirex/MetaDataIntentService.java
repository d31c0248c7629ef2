package com.norvirex.norvirex;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;

import app.db.scoring.CityTable;
import app.db.scoring.GroundTable;
import app.db.scoring.StateMasterTable;
import app.logging.core.Logger;
import app.util.AppUtils;
import com.google.gson.JsonObject;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.State;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Syncs the metadata changed since pref sync_date_time (0 = all): the answer's "states", "cities"
 * and "grounds" (rows keyed by the tables' column names, page by page while "page" names a next
 * page) go into the local lookup tables, as SplashActivity stores the countries. Then it stores the
 * new sync time and broadcasts intent_action_metadata_sync; started after login and profile edits.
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
            long page = 1L;
            while (page > 0) {
                Response<JsonObject> response = NorviRex.apiService.getMetadata(AppUtils.getDeviceId(this), page, now,
                        lastSync, 500, prefs.getString("pref_country_code"), prefs.getInt("pref_country_id")).execute();
                if (!response.isSuccessful() || response.body() == null) {
                    break;
                }
                JSONObject body = new JSONObject(response.body().toString());
                JSONObject data = body.optJSONObject("data");
                if (data != null) {
                    storeRows(data.optJSONArray("states"), StateMasterTable.TABLE_NAME, 0);
                    storeRows(data.optJSONArray("cities"), CityTable.TABLE_NAME, 1);
                    storeRows(data.optJSONArray("grounds"), GroundTable.TABLE_NAME, 2);
                }
                JSONObject pageInfo = body.optJSONObject("page");
                page = pageInfo == null ? 0 : pageInfo.optLong("nextpage");
                if (page == 0) {
                    prefs.putLong("sync_date_time", now);
                }
            }
        } catch (Exception e) {
            Logger.debug("MetaDataIntentService sync failed " + e);
        }
        sendBroadcast(new Intent("intent_action_metadata_sync"));
    }

    /**
     * kind: 0 states, 1 cities, 2 grounds. A row already stored under the same id is replaced.
     */
    private void storeRows(JSONArray rows, String tableName, int kind) throws JSONException {
        if (rows == null || rows.length() == 0) {
            return;
        }
        ArrayList<ContentValues> values = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            ContentValues value;
            try {
                value = kind == 0 ? new State(row).getContentValue() : kind == 1 ? new City(row).getContentValue() : new Ground(row).getContentValue();
            } catch (IllegalArgumentException e) {
                continue; // a ground without its id, city or name is not stored
            }
            if (kind == 1) {
                // The T-shirt claim lists a state's cities by region (getCitiesByRegion(stateId)):
                // a city without its own region id is in its state's.
                value.put(CityTable.FK_REGION_ID, row.optInt(CityTable.FK_REGION_ID, row.optInt(CityTable.FK_STATE_ID)));
            }
            values.add(value);
        }
        NorviRex.database.insertOrReplaceAll(tableName, values.toArray(new ContentValues[0]));
    }
}
