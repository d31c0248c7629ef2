/*
 * Tests the two network paths of SyncIntentService against a StandInBackend started once for the
 * class. The first seeds the shared MatchDataStore with one match row and one ball row, runs
 * onHandleIntent on the test thread, and checks the posted scoring body and its Authorization
 * header. It then polls the app's sent broadcasts for the sync report. The second swaps in an
 * UploadService client aimed at an unanswered path, uploads a small temp file and expects the
 * upload report to say it failed.
 */
package com.norvirex.norvirex.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.db.scoring.BallStatisticsTable;
import app.db.scoring.MatchDataStore;
import app.analytics.UploadService;
import app.db.scoring.MatchMasterTable;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.Match;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** The scored innings in the local DB is posted to the backend, and the scoring screen is told. */
@RunWith(RobolectricTestRunner.class)
public class SyncIntentServiceTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void theInningsIsPostedAndTheSyncIsReported() throws Exception {
        // The app-wide store the service reads from. Rows inserted here are what the sync posts.
        MatchDataStore store = NorviRex.getInstance().cacheManager;
        Match match = new Match();
        match.setPkMatchId(31);
        match.setOvers("20");
        match.setCurrentInning(1);
        match.setFkATeamID(10);
        match.setFkBTeamID(20);
        // Match 31 must match the match_id in the bundle below, and the single row is what makes
        // the posted match array size 1.
        store.insertAll(MatchMasterTable.TABLE_NAME, new ContentValues[]{match.getContentValueAll()});
        // The posted ball row is later expected to carry RUN 4.
        store.insertBallStatistics(new BallStatistics(0, 10, 31, 201, 101, 102, 4, 0, 0, 0, 0, 0, 0, 0, 1, 1, "0.1",
                1, 1, "0", 0, 0, 0, 0, 0, 0, 0, 0));
        backend.answer("POST", "scoring/sync-scoring", "{\"status\": true, \"data\": {}}");

        Bundle bundle = new Bundle();
        bundle.putInt("match_id", 31);
        bundle.putInt("teamId_A", 10);
        bundle.putInt("teamId_B", 20);
        bundle.putInt("current_inning", 1);
        // The token goes in the bundle, and the request header must carry this value.
        bundle.putString("access_token", "session-3");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SyncIntentService.class).putExtra("bundle", bundle);
        SyncIntentService service = Robolectric.buildService(SyncIntentService.class, intent).create().get();
        // Called directly rather than through the service lifecycle, so the handler runs on the
        // test thread.
        service.onHandleIntent(intent);

        // Blocks up to 5 s for the first recorded request. It returns null on timeout, which the
        // next assertion catches.
        StandInBackend.Request sent = backend.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(sent);
        assertEquals("scoring/sync-scoring", sent.path);
        assertEquals("session-3", sent.header("Authorization"));
        JsonObject body = JsonParser.parseString(sent.body).getAsJsonObject();
        assertEquals(31, body.get("match_id").getAsInt());
        assertEquals(1, body.getAsJsonArray(MatchMasterTable.TABLE_NAME).size());
        // The tables are posted as arrays keyed by their table names, with columns keyed by the
        // table's column constants.
        assertEquals(4, body.getAsJsonArray(BallStatisticsTable.TABLE_NAME).get(0).getAsJsonObject().get(BallStatisticsTable.RUN).getAsInt());

        Intent report = null;
        // Up to 500 rounds of about 10 ms each. Idling the main looper lets a broadcast posted
        // from a callback actually be sent.
        for (int i = 0; i < 500 && report == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> sentIntents = shadowOf(NorviRex.getApp()).getBroadcastIntents();
            for (Intent b : sentIntents) {
                // Only the sync event action counts. Other broadcasts in the list are ignored, and
                // the last match is kept.
                if ("intent_sync_event_broadcast".equals(b.getAction())) {
                    report = b;
                }
            }
            Thread.sleep(10);
        }
        assertNotNull(report);
        assertTrue(report.getBooleanExtra("sync_status", false));
    }

    /** The zip the server rejects with an error status is not reported as uploaded. */
    @Test
    public void aRejectedZipUploadIsNotReportedAsUploaded() throws Exception {
        Intent start = new Intent(ApplicationProvider.getApplicationContext(), SyncIntentService.class);
        SyncIntentService service = Robolectric.buildService(SyncIntentService.class, start).create().get();
        // Replaces the service's upload client with a Retrofit one pointed at the backend, so the
        // upload reaches a path with no answer.
        service.uploadService = new Retrofit.Builder().baseUrl(backend.url())
                .addConverterFactory(GsonConverterFactory.create()).build().create(UploadService.class);
        // Three bytes are enough, because only the server's status decides the outcome.
        File zip = File.createTempFile("syncRequest", ".zip");
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(new byte[]{1, 2, 3});
        }

        // No answer is set for this path, so the stand-in backend rejects the upload with 404.
        service.uploadZip(backend.url() + "sync/rejected-upload", zip, new Intent("intent_sync_upload_report"));

        Intent report = null;
        for (int i = 0; i < 500 && report == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent b : shadowOf(NorviRex.getApp()).getBroadcastIntents()) {
                if ("intent_sync_upload_report".equals(b.getAction())) {
                    report = b;
                }
            }
            Thread.sleep(10);
        }
        assertNotNull(report);
        // The default is true, so a report missing the extra also fails this check.
        assertFalse(report.getBooleanExtra("extra_sync_file_upload", true));
    }
}
