/*
 * Sends one match's scoring data from the local database to the server in the background and
 * reports the outcome by broadcast. onHandleIntent hands the extras bundle to syncMatchData, which
 * builds a single JSON payload of table arrays and posts it; on success a broadcast with
 * sync_status true goes out. On an API error the payload takes a fallback path. First an upload
 * URL comes either from the error's help link or from notifySyncFailure. Then
 * saveRequestAndCompress writes the payload to a private file, compressFile zips it into external
 * storage and uploadZip sends the zip. Each end of these paths puts the status extras on one
 * shared broadcast intent, sends it and calls stopSelf.
 */
package com.norvirex.norvirex.sync;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import app.util.AppUtils;
import app.analytics.ApiCallback;
import app.analytics.UploadService;
import app.db.scoring.BallStatisticsTable;
import app.db.scoring.BattingDurationTable;
import app.db.scoring.FallOfWicketTable;
import app.db.scoring.MatchMasterTable;
import app.db.scoring.MatchNoteTable;
import app.db.scoring.MatchPlayerBatTable;
import app.db.scoring.MatchPlayerBowlTable;
import app.db.scoring.MatchPlayingSquadTable;
import app.db.scoring.MatchScoreTable;
import app.db.scoring.MatchOverSummaryTable;
import app.db.scoring.PartnershipTable;
import app.logging.core.AppLogger;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SyncIntentService extends IntentService {
    /**
     * Created only in the error branch of syncMatchData. notifySyncFailure and uploadZip both use
     * it, so they must not be reached before that branch has run.
     */
    public UploadService uploadService;

    /**
     * Turns the org.json payload text into the Gson JsonObject type that the Retrofit sync call
     * takes.
     */
    public Gson gson = new GsonBuilder().create();

    public SyncIntentService() {
        super(SyncIntentService.class.getName());
    }

    /**
     * Returns a file in ScoreApp/syncFile under the external storage root, creating that folder
     * first. If the folder is missing and cannot be created the result is null, which compressFile
     * reports as a failed upload.
     */
    public final File getSyncFile(String fileName) {
        File saveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "ScoreApp/syncFile");
        if (!saveFile.exists()) {
            if (!saveFile.mkdirs()) {
                return null;
            }
        }

        return new File(saveFile.getPath() + File.separator + fileName);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        AppLogger.error(SyncIntentService.class.getSimpleName(), "Service Started!");
        final Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            syncMatchData(bundle);
        }
    }

    /**
     * Missing int keys read as 0, so an absent is_match_end or current_inning is sent as 0. The
     * is_over_complete value goes out under the is_over_finish key. Match master and score rows
     * are fetched for the whole match; the other tables are fetched only for the current inning.
     */
    public final void syncMatchData(final Bundle bundle) {

        final int matchId = bundle.getInt("match_id");
        final int teamA = bundle.getInt("teamId_A");
        final int teamB = bundle.getInt("teamId_B");
        final int mIsMatchEnd = bundle.getInt("is_match_end");
        final int mCurrentInning = bundle.getInt("current_inning");
        final int mIsOverFinish = bundle.getInt("is_over_complete");
        final int isEditScore = bundle.getInt("is_edit_score");

        AppLogger.info(SyncIntentService.class.getSimpleName(), "= " + matchId);
        AppLogger.info(SyncIntentService.class.getSimpleName(), "= isMatchEnd" + mIsMatchEnd);

        final String accessToken = bundle.getString("access_token");
        final JSONObject syncObject = new JSONObject();

        // A JSONException stops the payload from being filled further, but whatever was put before
        // it is still sent below.
        try {
            syncObject.put("match_id", matchId);
            syncObject.put("teamId_A", teamA);
            syncObject.put("teamId_B", teamB);
            syncObject.put("is_match_end", mIsMatchEnd);
            syncObject.put("current_inning", mCurrentInning);
            syncObject.put("is_over_finish", mIsOverFinish);
            syncObject.put("is_edit_score", isEditScore);

            NorviRex.getInstance();
            JSONArray matchMasterArray = NorviRex.database.getMatchesJson(matchId);
            syncObject.put(MatchMasterTable.TABLE_NAME, matchMasterArray);

            NorviRex.getInstance();
            JSONArray matchScoreArray = NorviRex.database.getMatchScoresJson(matchId);
            syncObject.put(MatchScoreTable.TABLE_NAME, matchScoreArray);

            NorviRex.getInstance();
            JSONArray battingInfoArray = NorviRex.database.getPlayerBattingInfoJson(matchId, mCurrentInning);
            syncObject.put(MatchPlayerBatTable.TABLE_NAME, battingInfoArray);

            NorviRex.getInstance();
            JSONArray bowlingInfoArray = NorviRex.database.getPlayerBowlingInfoJson(matchId, mCurrentInning);
            syncObject.put(MatchPlayerBowlTable.TABLE_NAME, bowlingInfoArray);

            NorviRex.getInstance();
            JSONArray ballRunStatisticsArray = NorviRex.database.getBallStatisticsJson(matchId, mCurrentInning);
            syncObject.put(BallStatisticsTable.TABLE_NAME, ballRunStatisticsArray);

            NorviRex.getInstance();
            JSONArray battingDurationArray = NorviRex.database.getBattingDurationsJson(matchId, mCurrentInning);
            syncObject.put(BattingDurationTable.TABLE_NAME, battingDurationArray);

            NorviRex.getInstance();
            JSONArray fallOfWicketArray = NorviRex.database.getFallOfWicketsJson(matchId, mCurrentInning);
            syncObject.put(FallOfWicketTable.TABLE_NAME, fallOfWicketArray);

            NorviRex.getInstance();
            JSONArray partnershipArray = NorviRex.database.getPartnershipsJson(matchId, mCurrentInning);
            syncObject.put(PartnershipTable.TABLE_NAME, partnershipArray);

            NorviRex.getInstance();
            JSONArray matchNoteArray = NorviRex.database.getMatchNotesJson(matchId, mCurrentInning);
            syncObject.put(MatchNoteTable.TABLE_NAME, matchNoteArray);

            NorviRex.getInstance();
            JSONArray matchOverSummaryArray = NorviRex.database.getOverSummariesJson(matchId, mCurrentInning);
            syncObject.put(MatchOverSummaryTable.TABLE_NAME, matchOverSummaryArray);

            NorviRex.getInstance();
            JSONArray matchPlayingSquadArray = NorviRex.database.getPlayingSquadJson(matchId, mCurrentInning);
            syncObject.put(MatchPlayingSquadTable.TABLE_NAME, matchPlayingSquadArray);

            AppLogger.debug(syncObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObject jsonObject = gson.fromJson(syncObject.toString(), JsonObject.class);

        // enqueue returns at once, so onHandleIntent ends before the reply arrives; the callback
        // therefore does all reporting and stops the service itself. A non-null errorResponse is
        // treated as failure, and anything else as success.
        Call<JsonObject> call = NorviRex.apiService.syncScoring(AppUtils.getDeviceId(this), accessToken, jsonObject);
        call.enqueue(new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                // Built before the branch so every outcome carries leave_scoring and is_inning_end
                // copied from the request bundle, or false when absent. This includes the later
                // upload callbacks that receive the same intent.
                Intent intentAliveBroadcast = new Intent();
                intentAliveBroadcast.setAction("intent_sync_event_broadcast");
                intentAliveBroadcast.putExtra("leave_scoring", bundle.getBoolean("leave_scoring"));
                intentAliveBroadcast.putExtra("is_inning_end", bundle.getBoolean("is_inning_end"));

                if (errorResponse != null) {
                    AppLogger.error(SyncIntentService.class.getSimpleName(), errorResponse.getMessage());

                    // Sync failed: upload the request as a zip file instead
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(com.app.data.api.ServiceFactory.baseUrl())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();

                    uploadService = retrofit.create(UploadService.class);


                    // With no help link the service asks the sync-fail endpoint for a signed
                    // upload URL. With a help link, the link itself is used as the upload URL.
                    if (AppUtils.isEmptyString(errorResponse.getHelpLink())) {
                        notifySyncFailure(matchId, syncObject.toString(), intentAliveBroadcast);
                    } else {
                        saveRequestAndCompress(syncObject.toString(), getApplicationContext(), errorResponse.getHelpLink(), intentAliveBroadcast);
                        AppLogger.debug(errorResponse.getHelpLink());
                    }

                } else {
                    // Success sets only sync_status true; extra_sync_file_upload stays unset
                    // because no file was uploaded.
                    intentAliveBroadcast.putExtra("sync_status", true);
                    sendBroadcast(intentAliveBroadcast);
                    AppLogger.info(SyncIntentService.class.getSimpleName(), "= " + baseResponse);
                    stopSelf();
                }
            }
        });
    }

    /**
     * Sends the zip as the request body, with its length and content type, to the given URL. It
     * always reports sync_status false, because this path runs only after the direct sync failed.
     * extra_sync_file_upload tells whether the upload got a 2xx reply; a network failure reports
     * it as false.
     */
    public void uploadZip(final String uploadUrl, File zipFile, final Intent intent) {

        AppLogger.debug("exist  " + zipFile.exists());
        AppLogger.debug("path " + zipFile.getAbsolutePath());
        AppLogger.debug("NAME " + zipFile.getName());
        RequestBody reqBodyFile = RequestBody.create(MediaType.parse("application/zip; charset=utf-8"), zipFile);
        AppLogger.debug("lenth " + zipFile.length());


        Call call = uploadService.uploadImage("application/zip; charset=utf-8", zipFile.length(), uploadUrl, reqBodyFile);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                AppLogger.debug("response " + response.isSuccessful());
                AppLogger.debug("response code " + response.code());
                AppLogger.debug("response msg " + response.message());
                AppLogger.debug("response body " + response.body());
                intent.putExtra("sync_status", false);
                intent.putExtra("extra_sync_file_upload", response.isSuccessful());
                sendBroadcast(intent);
                stopSelf();
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                t.printStackTrace();
                call.cancel();
                intent.putExtra("sync_status", false);
                intent.putExtra("extra_sync_file_upload", false);
                sendBroadcast(intent);
                stopSelf();
            }
        });

    }

    /**
     * Asks the sync-fail endpoint, keyed by the match id, for a signed upload URL and passes it to
     * saveRequestAndCompress. The body's string form is parsed as JSON. A null body becomes the
     * text "null", which fails to parse and takes the catch path. A missing or empty signed_url
     * gives "" from optString and also ends in a failed upload report.
     */
    public final void notifySyncFailure(final int matchId, final String requestJson, final Intent intent) {
        Call<JsonObject> call = uploadService.fetchSyncUrl("https://sync-gateway.example/production/sync-fail?key=" + matchId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                AppLogger.debug("response " + response.isSuccessful());
                AppLogger.debug("response code " + response.code());
                AppLogger.debug("response msg " + response.message());

                try {
                    JSONObject json = new JSONObject(String.valueOf(response.body()));
                    String signedUrl = json.optString("signed_url");
                    if (!AppUtils.isEmptyString(signedUrl)) {
                        saveRequestAndCompress(requestJson, getApplicationContext(), signedUrl, intent);
                    } else {
                        intent.putExtra("sync_status", false);
                        intent.putExtra("extra_sync_file_upload", false);
                        sendBroadcast(intent);
                        stopSelf();
                    }

                    AppLogger.debug("response body " + json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    intent.putExtra("sync_status", false);
                    intent.putExtra("extra_sync_file_upload", false);
                    sendBroadcast(intent);
                    stopSelf();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                t.printStackTrace();
                call.cancel();
                intent.putExtra("sync_status", false);
                intent.putExtra("extra_sync_file_upload", false);
                sendBroadcast(intent);
                stopSelf();
            }
        });
    }


    /**
     * Writes the payload to syncRequest.json in the app's private files folder, replacing any
     * earlier copy, then passes that file's absolute path to compressFile. The path is built from
     * getFilesDir because that is where openFileOutput writes. Any exception while writing reports
     * a failed upload and stops the service.
     */
    public final void saveRequestAndCompress(String requestJson, Context context, String uploadUrl, Intent intent) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("syncRequest.json", Context.MODE_PRIVATE));
            outputStreamWriter.write(requestJson);
            outputStreamWriter.close();
            compressFile(new File(context.getFilesDir(), "syncRequest.json").getAbsolutePath(), "syncRequest.zip", context, uploadUrl, intent);
        } catch (Exception e) {
            AppLogger.info("Exception", "File write failed: " + e.toString());
            intent.putExtra("sync_status", false);
            intent.putExtra("extra_sync_file_upload", false);
            sendBroadcast(intent);
            stopSelf();
        }

    }

    public void compressFile(String filePath, String zipFileName, Context context, String uploadUrl, Intent intent) {
        // The zip goes to syncRequest.zip in the external sync folder, overwriting any earlier
        // archive there.
        File saveFile = getSyncFile(zipFileName);

        if (saveFile != null) {
            String zipfilePath = saveFile.getAbsolutePath();
            FileOutputStream fileOutputStream = null;
            ZipOutputStream zipOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(zipfilePath);
                zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));
                int bytesRead = 0;
                int BUFFER_SIZE = 2048;
                byte[] bytesIn = new byte[BUFFER_SIZE];

                AppLogger.v("Compress", "Adding: " + filePath);

                FileInputStream fileInputStream = new FileInputStream(filePath);
                BufferedInputStream origin = new BufferedInputStream(fileInputStream, BUFFER_SIZE);
                // The entry name is the text after the last slash, so ".../files/syncRequest.json"
                // becomes "syncRequest.json" and the archive holds no folders.
                ZipEntry entry = new ZipEntry(filePath.substring(filePath.lastIndexOf("/") + 1));
                zipOutputStream.putNextEntry(entry);
                // Copies in 2048-byte chunks until read returns -1. Only bytesRead bytes of each
                // chunk are written, so a short final chunk adds no stale bytes.
                while ((bytesRead = origin.read(bytesIn, 0, BUFFER_SIZE)) != -1) {
                    zipOutputStream.write(bytesIn, 0, bytesRead);
                }
                origin.close();
                // Closing the zip stream writes the archive's end records. It must come before
                // uploadZip, which reads the file's length and sends its contents.
                zipOutputStream.close();

                uploadZip(uploadUrl, saveFile, intent);
            } catch (Exception ex) {
                ex.printStackTrace();
                intent.putExtra("sync_status", false);
                intent.putExtra("extra_sync_file_upload", false);
                sendBroadcast(intent);
                stopSelf();
            }
        } else {
            // A null sync folder reports a failed upload without writing anything.
            intent.putExtra("sync_status", false);
            intent.putExtra("extra_sync_file_upload", false);
            sendBroadcast(intent);
            stopSelf();
        }
    }

}
