/*
 * Handles taps on notification action buttons. onReceive dispatches on the intent action: when the
 * "filter_data_list" map is present, ACTION_ONE opens a screen and cancels the notification, and
 * ACTION_TWO shares its content, fetching the photo off the main thread through ShareImageTask
 * when storage permission allows. Without that map, ACTION_CLOSE stops the match score service.
 * The string map of notification data is passed through openTarget, shareNotification and the task
 * alike.
 */
package com.norvirex.norvirex.notification;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

import app.util.AppUtils;
import app.logging.core.Logger;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.scorecard.MatchScoreNotificationService;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.AssociationMainActivity;

import java.util.HashMap;

/**
 * Handles the action buttons of notifications
 */
public class NotificationActionReceiver extends BroadcastReceiver {

    /**
     * Method to open target Activity
     *
     * @param matchData match information
     * @param context   context
     */
    public final void openTarget(HashMap<String, String> matchData, Context context) {

        Intent nextIntent;
        String id = matchData.get("id");

        // Because of the short-circuit, "linktext" is read only when type is ADMIN_NEWSFEED;
        // "type" itself must be present, or equalsIgnoreCase is called on null. isQuiz is used
        // only by the fallback intent.
        boolean isQuiz = matchData.get("type").equalsIgnoreCase("ADMIN_NEWSFEED") && matchData.get("linktext").equalsIgnoreCase("quiz");
        int mappingId = 0;
        if (matchData.containsKey("mapping_id")) {
            // When present, mapping_id must be a decimal integer string: for example, "42" gives
            // 42, and anything non-numeric makes parseInt throw NumberFormatException.
            mappingId = Integer.parseInt(matchData.get("mapping_id"));
        }

        String ecoType = "";
        if (matchData.containsKey("eco_type")) {
            ecoType = matchData.get("eco_type");
        }

        // Absent keys give ecoType "" and mappingId 0 in this call.
        nextIntent = AppUtils.getNotificationIntent(context, matchData.get("type"), ecoType, id, mappingId, true, true);


        // When AppUtils has no intent for this type, the app opens AssociationMainActivity
        // carrying the quiz flag.
        if (nextIntent == null) {
            nextIntent = new Intent(context, AssociationMainActivity.class);
            nextIntent.putExtra("extra_is_quiz", isQuiz);
        }
        // NEW_TASK is needed because a receiver's context is not an Activity; CLEAR_TOP removes
        // activities above an existing instance of the target.
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(nextIntent);
    }

    /**
     * Method to dismiss notification
     *
     * @param manager notification manager
     * @param notId   id of notification
     * @param context context
     */
    public final void dismissNotification(NotificationManager manager, int notId, Context context) {
        // A null manager skips both the cancel and the shade-closing broadcast.
        if (manager != null) {
            // will remove the specified notification
            manager.cancel(notId);

            // ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade so the opened screen is
            // not hidden behind it.
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    /**
     * Method to share push notification
     *
     * @param context context
     * @param bitmap  image bitmap
     * @param data    notification data
     */
    public final void shareNotification(Context context, Bitmap bitmap, HashMap<String, String> data) {
        String sharingMessage = "";
        if (data.get("type").equalsIgnoreCase("ADMIN_NEWSFEED")) {
            // For admin feed items, the message is the body plus a share string built from the id,
            // with spaces turned into hyphens; for example, id "a b" appears as "a-b".
            String lnk = "https://feeds.example/cricketfeed/" + data.get("id");
            String body = data.get("body");
            lnk = lnk.replace(" ", "-");
            if (!AppUtils.isEmptyString(lnk))
                sharingMessage = body + "\n" + context.getString(R.string.share_feed, lnk);

        } else {
            // Every other type uses the prepared share_message text unchanged.
            sharingMessage = data.get("share_message");
        }

        AppUtils.shareContent(context, bitmap, bitmap == null ? "text/plain" : "image/*", "Share via", sharingMessage, true, "News share", data.get("body"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String action = intent.getAction();
        Logger.log("action " + action);
        if (intent.hasExtra("filter_data_list")) {

            // Defaults to 0 when the extra lacks an id, and that value is then passed to cancel.
            int id = intent.getExtras().getInt("id", 0);
            Logger.log("notification id --- receive" + id);

            // Unchecked cast of the serialized map; a null result skips both button actions.
            final HashMap<String, String> successMap = (HashMap<String, String>) intent.getExtras().getSerializable("filter_data_list");
            if (successMap != null) {
                if ("ACTION_ONE".equals(action)) {
                    // ARRANGE_MATCH opens the team profile with the arrange-match extras; its
                    // mapping_id must parse as an int.
                    if (successMap.get("type").equalsIgnoreCase("ARRANGE_MATCH")) {
                        Intent teamIntent = new Intent(context, TeamDetailProfileActivity.class);
                        teamIntent.setAction(action);
                        teamIntent.putExtra("teamId", successMap.get("id"));
                        teamIntent.putExtra("arrangeMatchId", Integer.parseInt(successMap.get("mapping_id")));
                        teamIntent.putExtra("filter_data_list", successMap);
                        teamIntent.putExtra("isArrangeMatch", true);
                        teamIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(teamIntent);
                        dismissNotification(notificationManager, id, context);
                    } else if (successMap.get("type").equalsIgnoreCase("ADMIN_NEWSFEED")
                            || successMap.get("type").equalsIgnoreCase("MATCH")
                            || successMap.get("type").equalsIgnoreCase("UPCOMING_MATCH")
                            || successMap.get("type").equalsIgnoreCase("UPCOMING_MATCH_SCHEDULE")
                            || successMap.get("type").equalsIgnoreCase("HEROES_TOURNAMENT")
                            || successMap.get("type").equalsIgnoreCase("BATSMAN_TOURNAMENT")
                            || successMap.get("type").equalsIgnoreCase("BOWLER_TOURNAMENT")
                            || successMap.get("type").equalsIgnoreCase("PRO_FEATURE")
                            || successMap.get("type").equalsIgnoreCase("PRO_FOLLOWER_NOTIFY")
                            || successMap.get("type").equalsIgnoreCase("PRO_FEATURE_TRIAL")
                    ) {
                        // The listed types and the else branch below do the same thing, so every
                        // type other than ARRANGE_MATCH ends up in openTarget and then has its
                        // notification dismissed.
                        openTarget(successMap, context);
                        dismissNotification(notificationManager, id, context);
                    } else {
                        openTarget(successMap, context);
                        dismissNotification(notificationManager, id, context);
                    }
                } else if ("ACTION_TWO".equals(action)) {
                    // The shade is closed first so the share chooser opened later is visible.
                    context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    if (!AppUtils.isEmptyString(successMap.get("photo"))) {

                        // Before API 23, storage permission is granted at install, so the photo is
                        // fetched directly; from API 23 on it is fetched only when
                        // WRITE_EXTERNAL_STORAGE is granted, and otherwise the share is text only.
                        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                            new ShareImageTask(intent, context).execute();
                        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            new ShareImageTask(intent, context).execute();
                        } else {
                            shareNotification(context, null, successMap);
                        }
                    } else {
                        shareNotification(context, null, successMap);
                    }
                }
            }
        } else if ("ACTION_CLOSE".equalsIgnoreCase(action)) {
            //stop service
            Intent ser = new Intent(context, MatchScoreNotificationService.class);
            // Reached only when the intent has no "filter_data_list" extra.
            context.stopService(ser);
        }
    }

    /**
     * Inner (non-static) task, so it can reach the enclosing receiver's shareNotification through
     * callShare. The photo is fetched in doInBackground off the main thread, and the share starts
     * in onPostExecute on the main thread.
     */
    public class ShareImageTask extends AsyncTask<String, String, String> {
        public Intent intent;
        public Context context;

        public Bitmap bitmap = null;
        public HashMap<String, String> data;

        public ShareImageTask(Intent intent, Context activityContext) {
            this.intent = intent;
            this.context = activityContext;
            // Reads the same map again from the intent extras rather than reusing the one
            // onReceive already extracted.
            data = (HashMap<String, String>) intent.getExtras().getSerializable("filter_data_list");

        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... urls) {
            if (!AppUtils.isEmptyString(data.get("photo"))) {
                // bitmap stays null when there is no photo URL, and onPostExecute then shares text
                // only.
                bitmap = AppUtils.getBitmapFromUrl(data.get("photo"));
            }
            // The return value is unused; the result travels through the bitmap field instead.
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            callShare(NotificationActionReceiver.this, context, bitmap, data);
        }
    }

    public static void callShare(NotificationActionReceiver notificationActionReceiver, Context context, Bitmap bitmap, HashMap data) {
        notificationActionReceiver.shareNotification(context, bitmap, data);
    }
}
