/*
 * Keeps a foreground service running that shows a pinned, custom-layout notification with a
 * match's scores (team totals, batsmen, bowler, result) and refreshes it as updates arrive.
 * onCreate starts the service in the foreground with a placeholder notification. onStartCommand
 * renders the JSON payload from the "bundle" extra through buildRemoteViews, connects to or
 * subscribes on the match's MQTT topic, and registers ScoreUpdateReceiver, whose broadcasts feed
 * each message's "data" object back into buildRemoteViews. matchId is shared state: bindMatchViews
 * sets it from every payload, and the topic name, notification id, close intents and the
 * receiver's topic filter all read it. onDestroy unregisters the receiver, closes the MQTT
 * connection or only the match subscription, and cancels the score notification.
 */
package com.norvirex.norvirex.scorecard;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import app.util.AppUtils;
import app.logging.core.Logger;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchInning;
import com.norvirex.norvirex.notification.NotificationActionReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreNotificationService extends Service {

    /**
     * Collapsed layout, rebuilt from scratch on every payload and attached as the notification's
     * contentView.
     */
    public RemoteViews normalRemoteViews;
    /**
     * Expanded layout, which alone gets the batsmen, bowler and result rows; attached as
     * bigContentView.
     */
    public RemoteViews expandedRemoteViews;
    public ScoreUpdateReceiver mqttReceiver;
    /**
     * Taken from the match_id of the last bound payload; it stays at the int default 0 until one
     * is bound, and optInt also yields 0 when the key is missing.
     */
    public int matchId;

    /**
     * Binding is not supported; the service is only ever started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // Set up the RemoteViews object to use a custom layout file
            normalRemoteViews = new RemoteViews(getPackageName(), R.layout.raw_match_notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // A channel id is required from API 26 on; on older versions NotificationCompat ignores
        // the empty id.
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createServiceChannel(notificationManager);
        }

        // This placeholder only satisfies startForeground; the score notification is posted
        // separately by showNotification.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setSmallIcon(R.mipmap.app_logo);

        notificationBuilder.setPriority(Notification.PRIORITY_MIN);
        notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);

        // The fixed id 103 belongs to the placeholder; cancelNotification cancels only the id
        // matchId.
        startForeground(103, notificationBuilder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mqttReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the score screen is still running, the MQTT connection stays open for it and only the
        // match-notification subscription is dropped; otherwise the whole connection is closed.
        if (!AppUtils.isActivityRunning(this, ScoreBoardActivity.class.getSimpleName())) {
            NorviRex.getInstance().disconnectMqtt(false);
        } else
            NorviRex.getInstance().unsubscribeMatchNotification();

        cancelNotification();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing bundle skips rendering and subscription, leaving only the
        // receiver registration below.
        if (intent != null) {
            Bundle b = intent.getBundleExtra("bundle");
            if (b != null) {
                Logger.log(b);
                String data = b.getString("json_data");

                // A null or empty payload also skips MQTT setup, so no topic is subscribed for it.
                if (!AppUtils.isEmptyString(data)) {
                    buildRemoteViews(data);

                    // This must follow buildRemoteViews, because bindMatchViews sets matchId,
                    // which both calls use; for match_id 42 the topic is "matchnotification-42".
                    if (!NorviRex.getInstance().isMqttConnected())
                        NorviRex.getInstance().connectMqtt(NorviRex.MatchScope.MATCH, matchId, true, -1);
                    else
                        NorviRex.getInstance().subscribeTopic("matchnotification-" + matchId);
                }
            }
        }

        try {
            // Every start command unregisters the previous receiver and registers a new one. The
            // field keeps only the latest one, and that is the receiver onDestroy unregisters.
            if (mqttReceiver != null)
                LocalBroadcastManager.getInstance(MatchScoreNotificationService.this).unregisterReceiver(mqttReceiver);
            mqttReceiver = new ScoreUpdateReceiver();
            LocalBroadcastManager.getInstance(MatchScoreNotificationService.this).registerReceiver(mqttReceiver,
                    new IntentFilter("intent_filter_mqtt_data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // service will be automatically restarted
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Parses one score payload and rebuilds both views so nothing from a previous update carries
     * over. Both use the same layout and differ by the expand icon and the extra rows only the
     * expanded view fills. Type 1 is the only value that fills batsmen and bowler rows; type 3
     * adds the result line. A JSONException stops the update and leaves the previously posted
     * notification as it was.
     */
    public final void buildRemoteViews(String data) {
        try {
            normalRemoteViews = new RemoteViews(getPackageName(), R.layout.raw_match_notification);
            expandedRemoteViews = new RemoteViews(getPackageName(), R.layout.raw_match_notification);
            Logger.log("FLoting data " + data);
            JSONObject joNew = new JSONObject(data);

            int matchType = joNew.optInt("type");

            normalRemoteViews.setViewVisibility(R.id.ivExpand, View.VISIBLE);
            expandedRemoteViews.setViewVisibility(R.id.ivExpand, View.GONE);

            // bindMatchViews also sets matchId, so it must run before the close intent below reads
            // it.
            bindMatchViews(normalRemoteViews, joNew);
            bindMatchViews(expandedRemoteViews, joNew);

            // set click action to close notification
            Intent notificationIntent = new Intent(getApplicationContext(), NotificationActionReceiver.class);
            notificationIntent.setAction("ACTION_CLOSE");
            notificationIntent.putExtra("id", matchId);
            PendingIntent actionPendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            normalRemoteViews.setOnClickPendingIntent(R.id.ivClose, actionPendingIntent);
            expandedRemoteViews.setOnClickPendingIntent(R.id.ivClose, actionPendingIntent);

            // The batsmen section shows only for type 1 with a batsmen object; any other case
            // hides the whole section.
            if (joNew.optJSONObject("batsmen") != null && matchType == 1) {
                expandedRemoteViews.setViewVisibility(R.id.lnrBatsmenView, View.VISIBLE);
                JSONObject joBatsmen = joNew.optJSONObject("batsmen");
                JSONObject joBatsmenA = joBatsmen.optJSONObject("sb");
                JSONObject joBatsmenB = joBatsmen.optJSONObject("nsb");

                // Length above 2 rejects an empty object, whose string form "{}" has two
                // characters.
                if (joBatsmenA != null && joBatsmenA.toString().trim().length() > 2) {
                    expandedRemoteViews.setViewVisibility(R.id.tvPlayerAName, View.VISIBLE);
                    expandedRemoteViews.setViewVisibility(R.id.tvPlayerAScore, View.VISIBLE);

                    //batsman and runs view for expanded view
                    if (!AppUtils.isEmptyString(joBatsmenA.optString("status")) && joBatsmenA.optString("status").equalsIgnoreCase("SB")) {
                        expandedRemoteViews.setTextViewText(R.id.tvPlayerAName, joBatsmenA.optString("name"));
                        expandedRemoteViews.setImageViewResource(R.id.ivStrickerPlayerA, R.drawable.striker);
                    } else if (joBatsmenA.has("player_name")) {
                        expandedRemoteViews.setTextViewText(R.id.tvPlayerAName, joBatsmenA.optString("player_name"));
                        if (joBatsmenA.optInt("is_out") == 0)
                            expandedRemoteViews.setImageViewResource(R.id.ivStrickerPlayerA, R.drawable.striker);
                    } else
                        expandedRemoteViews.setTextViewText(R.id.tvPlayerAName, joBatsmenA.optString("name"));

                    expandedRemoteViews.setTextViewText(R.id.tvPlayerAScore, joBatsmenA.optString("runs") + "(" + joBatsmenA.optString("balls") + ")");
                } else {
                    expandedRemoteViews.setViewVisibility(R.id.tvPlayerAName, View.GONE);
                    expandedRemoteViews.setViewVisibility(R.id.tvPlayerAScore, View.GONE);
                }


                // The non-striker object follows the same rules into the B row.
                if (joBatsmenB != null && joBatsmenB.toString().trim().length() > 2) {
                    expandedRemoteViews.setViewVisibility(R.id.tvPlayerBName, View.VISIBLE);
                    expandedRemoteViews.setViewVisibility(R.id.tvPlayerBScore, View.VISIBLE);

                    //batsman and runs view for expanded view
                    if (!AppUtils.isEmptyString(joBatsmenB.optString("status")) && joBatsmenB.optString("status").equalsIgnoreCase("SB")) {
                        expandedRemoteViews.setTextViewText(R.id.tvPlayerBName, joBatsmenB.optString("name"));
                        expandedRemoteViews.setImageViewResource(R.id.ivStrickerPlayerB, R.drawable.striker);
                    } else if (joBatsmenB.has("player_name")) {
                        expandedRemoteViews.setTextViewText(R.id.tvPlayerBName, joBatsmenB.optString("player_name"));
                        if (joBatsmenB.optInt("is_out") == 0)
                            expandedRemoteViews.setImageViewResource(R.id.ivStrickerPlayerB, R.drawable.striker);
                    } else
                        expandedRemoteViews.setTextViewText(R.id.tvPlayerBName, joBatsmenB.optString("name"));

                    expandedRemoteViews.setTextViewText(R.id.tvPlayerBScore, joBatsmenB.optString("runs") + "(" + joBatsmenB.optString("balls") + ")");
                } else {
                    expandedRemoteViews.setViewVisibility(R.id.tvPlayerBName, View.GONE);
                    expandedRemoteViews.setViewVisibility(R.id.tvPlayerBScore, View.GONE);
                }
            } else
                expandedRemoteViews.setViewVisibility(R.id.lnrBatsmenView, View.GONE);


            // The bowler row needs type 1 and a bowlers.sb object; figures read
            // overs-maidens-runs-wickets, for example "4-0-28-2".
            if (joNew.optJSONObject("bowlers") != null && joNew.optJSONObject("bowlers").optJSONObject("sb") != null && matchType == 1) {
                expandedRemoteViews.setViewVisibility(R.id.lnrBowlerView, View.VISIBLE);
                JSONObject joBowlers = joNew.optJSONObject("bowlers");
                JSONObject joBowler = joBowlers.optJSONObject("sb");
                if (joBowler.has("player_name"))
                    expandedRemoteViews.setTextViewText(R.id.tvBowlerName, joBowler.optString("player_name"));
                else
                    expandedRemoteViews.setTextViewText(R.id.tvBowlerName, joBowler.optString("name"));
                expandedRemoteViews.setTextViewText(R.id.tvBowlerOver, joBowler.optString("overs") + "-" + joBowler.optString("maidens") + "-" + joBowler.optString("runs") + "-" + joBowler.optString("wickets"));
            } else
                expandedRemoteViews.setViewVisibility(R.id.lnrBowlerView, View.GONE);

            // For type 3 the result line is the trimmed summary plus match_event in parentheses
            // when present: summary "Team X won by 5 runs" with event "Final" gives "Team X won by
            // 5 runs (Final)". For other types tvWinBy keeps the visibility the layout declares,
            // since the views were just created.
            if (matchType == 3) {
                JSONObject matchSummary = joNew.optJSONObject("match_summary");
                String typeDesc = joNew.optString("match_event");
                if (matchSummary != null && !AppUtils.isEmptyString(matchSummary.optString("summary").trim())) {
                    String summary = matchSummary.optString("summary").trim() + (AppUtils.isEmptyString(typeDesc) ? "" : " (" + typeDesc + ")");

                    expandedRemoteViews.setTextViewText(R.id.tvWinBy, summary);
                    expandedRemoteViews.setViewVisibility(R.id.tvWinBy, View.VISIBLE);
                } else {
                    expandedRemoteViews.setViewVisibility(R.id.tvWinBy, View.GONE);
                }
            }

            //show match notification
            showNotification(matchType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the prepared views under notification id matchId, so a later update for the same match
     * replaces the earlier notification instead of adding another. Tapping it opens
     * ScoreBoardActivity for that match.
     */
    public final void showNotification(int matchType) {
        String id = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), id);

        Intent notificationIntent = new Intent(this, ScoreBoardActivity.class);
        // With SINGLE_TOP, an instance already on top receives the intent in onNewIntent instead
        // of a new one being created.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Type 1 opens the live view; every other type opens with heroes shown.
        if (matchType == 1) {
            notificationIntent.putExtra("isLiveMatch", true);
            notificationIntent.putExtra("showHeroes", false);
        } else {
            notificationIntent.putExtra("isLiveMatch", false);
            notificationIntent.putExtra("showHeroes", true);
        }

        notificationIntent.putExtra("fromMatch", true);
        notificationIntent.putExtra("match_id", matchId);

        // Request code 0 with FLAG_UPDATE_CURRENT means one shared PendingIntent whose extras are
        // overwritten on each post.
        mBuilder.setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        mBuilder.setTicker(getResources().getString(R.string.score));
        mBuilder.setOngoing(true);
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
        // A one-element pattern holds only the initial delay, so no vibration phase is scheduled.
        mBuilder.setVibrate(new long[]{0});

        Intent closeIntent = new Intent(getApplicationContext(), NotificationActionReceiver.class);
        closeIntent.setAction("ACTION_CLOSE");
        closeIntent.putExtra("id", matchId);
        // Using matchId as the request code gives each match its own delete PendingIntent.
        mBuilder.setDeleteIntent(PendingIntent.getBroadcast(this, matchId, closeIntent, 0));

        if (matchType == 1)
            mBuilder.setOngoing(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // The custom views are assigned to the built Notification's fields directly rather than
        // through the builder.
        Notification notification = mBuilder.build();
        notification.contentView = normalRemoteViews;
        notification.bigContentView = expandedRemoteViews;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel is created on every post; re-creating an existing channel id does not reset
        // settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = "Channel description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(id, getString(R.string.norvirex_noti_channel_name), importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(false);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }

        if (notificationManager != null)
            notificationManager.notify(matchId, notification);
    }

    /**
     * Builds the channel for the foreground placeholder, then lowers its importance to NONE before
     * registering, so NONE is what reaches the system. Called only on API 26 and up, from
     * onCreate.
     */
    public final String createServiceChannel(NotificationManager notificationManager){
        String channelId = "my_service_channelid";
        String channelName = "Pin Notification Service";
        NotificationChannel channel = new NotificationChannel(
                channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setImportance(NotificationManager.IMPORTANCE_NONE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(channel);
        return channelId;
    }

    /**
     * Removes only the score notification by matchId; the placeholder with id 103 is not touched
     * here.
     */
    public final void cancelNotification(){
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if(notificationManager != null) {
            notificationManager.cancel(matchId);
        }
    }

    /**
     * Fills team names and scores on one view and sets matchId from the payload. It wraps each
     * team's innings in MatchInning objects, then decides which score gets overs appended and the
     * green highlight. Example: current_inning 2 and a team B inning whose getInning() is 2 give B
     * "summary (overs)" in green and A in black. team_a and team_b must be present, as they are
     * dereferenced directly.
     */
    public final void bindMatchViews(RemoteViews remoteViews, JSONObject jsonObject) {
        int currentInningNumber = jsonObject.optInt("current_inning");
        int matchStatus = jsonObject.optInt("type");
        String winningTeamSummary = jsonObject.optString("winning_team").trim();
        matchId = jsonObject.optInt("match_id");

        JSONObject teamA = jsonObject.optJSONObject("team_a");
        JSONObject teamB = jsonObject.optJSONObject("team_b");

        String teamAName = teamA.optString("name").trim();
        String teamBName = teamB.optString("name").trim();

        String teamASummary = teamA.optString("summary").trim();
        String teamBSummary = teamB.optString("summary").trim();

        ArrayList<MatchInning> teamAInnings = new ArrayList<>();
        ArrayList<MatchInning> teamBInnings = new ArrayList<>();

        JSONArray teamAJsonArray = teamA.optJSONArray("innings");
        JSONArray teamBJsonArray = teamB.optJSONArray("innings");

        // Each inning entry is paired with its team's name.
        if (teamAJsonArray != null && teamAJsonArray.length() > 0) {
            for (int i = 0; i < teamAJsonArray.length(); i++) {
                JSONObject jsonObjectMatchInningTeamA = teamAJsonArray.optJSONObject(i);

                MatchInning matchInning = new MatchInning(jsonObjectMatchInningTeamA, teamAName);
                teamAInnings.add(matchInning);
            }
        }

        if (teamBJsonArray != null && teamBJsonArray.length() > 0) {
            for (int i = 0; i < teamBJsonArray.length(); i++) {
                JSONObject jsonObjectMatchInningTeamB = teamBJsonArray.optJSONObject(i);

                MatchInning matchInning = new MatchInning(jsonObjectMatchInningTeamB, teamBName);
                teamBInnings.add(matchInning);
            }
        }

        remoteViews.setTextViewText(R.id.tvTeamAName, teamAName);
        remoteViews.setTextViewText(R.id.tvTeamBName, teamBName);
        remoteViews.setTextViewText(R.id.tvTeamAScore, teamASummary);

        // In the first inning B shows "-", and A gets its first inning's overs unless its summary
        // reads "Yet to bat"; A is green in this branch either way.
        if (currentInningNumber == 1) {
            remoteViews.setTextViewText(R.id.tvTeamBScore, "-");
            if (teamAInnings.size() > 0 && !teamASummary.equalsIgnoreCase("Yet to bat"))
                remoteViews.setTextViewText(R.id.tvTeamAScore, teamASummary + " (" + teamAInnings.get(0).getOverPlayed() + ")");
            remoteViews.setTextColor(R.id.tvTeamAScore, ContextCompat.getColor(this, R.color.green_background_color));
        } else {
            remoteViews.setTextViewText(R.id.tvTeamBScore, teamBSummary);
            if (!teamASummary.equalsIgnoreCase("Yet to bat")) {
                for (int i = 0; i < teamAInnings.size(); i++) {
                    if (currentInningNumber == teamAInnings.get(i).getInning()) {
                        remoteViews.setTextViewText(R.id.tvTeamAScore, teamASummary + " (" + teamAInnings.get(i).getOverPlayed() + ")");
                        remoteViews.setTextColor(R.id.tvTeamAScore, ContextCompat.getColor(this, R.color.green_background_color));
                        remoteViews.setTextColor(R.id.tvTeamBScore, ContextCompat.getColor(this, R.color.black_text));
                    }
                }
            }
            if (!teamBSummary.equalsIgnoreCase("Yet to bat")) {
                for (int i = 0; i < teamBInnings.size(); i++) {
                    if (currentInningNumber == teamBInnings.get(i).getInning()) {
                        remoteViews.setTextViewText(R.id.tvTeamBScore, teamBSummary + " (" + teamBInnings.get(i).getOverPlayed() + ")");
                        remoteViews.setTextColor(R.id.tvTeamAScore, ContextCompat.getColor(this, R.color.black_text));
                        remoteViews.setTextColor(R.id.tvTeamBScore, ContextCompat.getColor(this, R.color.green_background_color));
                    }
                }
            }

        }
        // Type 3 overrides the live highlight. The winner's name turns green when team A's name
        // equals winning_team ignoring case; any other value, including empty, makes B green.
        if (matchStatus == 3) {
            remoteViews.setTextViewText(R.id.tvMatchStatus, getString(R.string.past));
            remoteViews.setTextColor(R.id.tvMatchStatus, ContextCompat.getColor(this, R.color.gray_text));
            //match is complete, so both scores are shown in the default text color
            remoteViews.setTextColor(R.id.tvTeamAScore, ContextCompat.getColor(this, R.color.black_text));
            remoteViews.setTextColor(R.id.tvTeamBScore, ContextCompat.getColor(this, R.color.black_text));
            if (teamAName.equalsIgnoreCase(winningTeamSummary)) {
                remoteViews.setTextColor(R.id.tvTeamAName, ContextCompat.getColor(this, R.color.green_background_color));
                remoteViews.setTextColor(R.id.tvTeamBName, ContextCompat.getColor(this, R.color.gray_text));
            } else {
                remoteViews.setTextColor(R.id.tvTeamAName, ContextCompat.getColor(this, R.color.gray_text));
                remoteViews.setTextColor(R.id.tvTeamBName, ContextCompat.getColor(this, R.color.green_background_color));
            }
        } else {
            // For any other type both names stay gray; only the score colors show who is batting.
            remoteViews.setTextColor(R.id.tvTeamAName, ContextCompat.getColor(this, R.color.gray_text));
            remoteViews.setTextColor(R.id.tvTeamBName, ContextCompat.getColor(this, R.color.gray_text));
        }
    }

    /**
     * Handles local broadcasts carrying an MQTT topic and message, and renders the message's
     * "data" object through buildRemoteViews. Broadcasts without extra_topic are ignored.
     */
    public class ScoreUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("BroadcastReceiver data ");

            if (intent.hasExtra("extra_topic")) {
                String topic = intent.getStringExtra("extra_topic");
                String mqttMessage = intent.getStringExtra("extra_mqtt_msg");

                // With matchId 42, "matchnotification-42" in any letter case is accepted, as is
                // exactly "matchnotification-"; "matchnotification-7" returns early.
                if (!topic.equalsIgnoreCase("matchnotification-" + matchId)
                        && (!topic.equalsIgnoreCase("matchnotification-"))) {
                    return;
                }

                try {
                    JSONObject joMain = new JSONObject(mqttMessage);

                    // The data object is turned back into a string because buildRemoteViews parses
                    // text; that call also updates matchId from the new payload.
                    JSONObject jsonObject = joMain.optJSONObject("data");
                    buildRemoteViews(jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
