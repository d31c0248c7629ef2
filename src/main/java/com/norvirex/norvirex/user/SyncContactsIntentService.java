package com.norvirex.norvirex.user;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

import app.logging.core.Logger;
import app.util.AppUtils;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.UploadContactRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Reads the phone's contacts and uploads them (user/upload-contact), telling ConnectionsActivityKt
 * how it goes with the broadcast intent_sync_contact_broadcast: extra_status inProgress (with
 * extraProgress), uploading, completed or error (with dialog_msg).
 */
public class SyncContactsIntentService extends IntentService {

    public SyncContactsIntentService() {
        super("SyncContactsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<Map<String, String>> contacts = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            if (cursor != null) {
                int total = Math.max(cursor.getCount(), 1);
                while (cursor.moveToNext()) {
                    Map<String, String> contact = new HashMap<>();
                    contact.put("name", cursor.getString(0));
                    contact.put("mobile", cursor.getString(1));
                    contacts.add(contact);
                    Intent progress = status("inProgress");
                    progress.putExtra("extraProgress", contacts.size() * 100 / total);
                    sendBroadcast(progress);
                }
            }
        } catch (SecurityException e) {
            Intent error = status("error");
            error.putExtra("dialog_msg", e.getMessage());
            sendBroadcast(error);
            return;
        }
        sendBroadcast(status("uploading"));
        try {
            Response<JsonObject> response = NorviRex.apiService.uploadContacts(AppUtils.getDeviceId(this),
                    NorviRex.getInstance().getAccessToken2(), new UploadContactRequest(contacts)).execute();
            if (response.isSuccessful()) {
                sendBroadcast(status("completed"));
                return;
            }
            Intent error = status("error");
            error.putExtra("dialog_msg", response.message());
            sendBroadcast(error);
        } catch (Exception e) {
            Logger.error("SyncContacts", e.getMessage());
            Intent error = status("error");
            error.putExtra("dialog_msg", String.valueOf(e.getMessage()));
            sendBroadcast(error);
        }
    }

    private Intent status(String status) {
        Intent intent = new Intent("intent_sync_contact_broadcast");
        intent.setPackage(getPackageName());
        intent.putExtra("extra_status", status);
        return intent;
    }
}
