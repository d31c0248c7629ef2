/*
 * Runs a foreground service that shows one match's live score in a small draggable window over
 * other apps and keeps it updated from MQTT messages. onCreate inflates the overlay, adds it
 * through WindowManager, sets up close, drag and tap handling, and starts in the foreground with a
 * silent notification. onStartCommand reads an initial JSON score from the "bundle" extra and
 * draws it with parseAndShowScore, which also stores matchId. It then connects to MQTT or
 * subscribes to the "pinscore-" topic for that id, and registers MqttDataReceiver once. The
 * receiver passes each matching local broadcast back into parseAndShowScore. onDestroy unregisters
 * the receiver, closes or trims the MQTT link depending on whether ScoreBoardActivity is running,
 * and removes the overlay.
 */
package com.norvirex.norvirex.scorecard;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.util.AppUtils;
import com.orhanobut.logger.Logger;

import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchInning;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatingViewService extends Service {
    public WindowManager windowManager;
    public View floatingView;
    public CircleImageView teamALogo;
    public CircleImageView teamBLogo;
    public TextView oversText;
    public TextView teamScoreText;
    public TextView matchSummaryText;
    public TextView teamNameText;
    /**
     * Null until the first onStartCommand. onStartCommand checks this field so that the receiver
     * is registered only once.
     */
    public MqttDataReceiver mqttReceiver;
    /**
     * Stays 0 until parseAndShowScore reads "match_id". It builds the "pinscore-" topic name and
     * the match_id extra for ScoreBoardActivity.
     */
    public int matchId;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Inflated with no parent because the view is attached straight to a window through
            // WindowManager, not to a view hierarchy.
            floatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget, null);

            // From API 26 on, overlay windows must use TYPE_APPLICATION_OVERLAY. Older releases
            // use TYPE_PHONE.
            int LAYOUT_FLAG = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            // Top-left gravity makes params.x and params.y offsets from the top-left corner, which
            // is what the drag code adds to. The window starts 100 px down.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = 0;
            params.y = 100;

            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            // If addView throws, floatingView is already inflated but not attached to the window.
            // onDestroy still calls removeView on it and ignores the resulting error.
            windowManager.addView(floatingView, params);

            floatingView.findViewById(R.id.collapse_view);
            ImageView closeButton = floatingView.findViewById(R.id.close_btn);
            teamALogo = floatingView.findViewById(R.id.ivTeamALogo);
            teamBLogo = floatingView.findViewById(R.id.ivTeamBLogo);
            // tvTeamName, tvMatchSummary and tvOvers are resolved through com.norvirex.cau.R.
            // parseAndShowScore stops early only when oversText is null.
            teamNameText = floatingView.findViewById(com.norvirex.cau.R.id.tvTeamName);
            matchSummaryText = floatingView.findViewById(com.norvirex.cau.R.id.tvMatchSummary);
            teamScoreText = floatingView.findViewById(R.id.tvTeamScore);
            oversText = floatingView.findViewById(com.norvirex.cau.R.id.tvOvers);

            // Stopping the service leads to onDestroy, which removes this overlay and releases the
            // MQTT subscription.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopSelf();
                }
            });
            // The listener captures params and changes it in place, so each drag starts from where
            // the previous one left the window.
            floatingView.findViewById(R.id.root_container).setOnTouchListener(new View.OnTouchListener() {
                private int initialX;
                private int initialY;
                private float touchStartX;
                private float touchStartY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            //remember the initial position.
                            initialX = params.x;
                            initialY = params.y;

                            //get the touch location
                            touchStartX = event.getRawX();
                            touchStartY = event.getRawY();
                            // Returning true on ACTION_DOWN is what makes the view receive the
                            // MOVE and UP events that follow.
                            return true;
                        case MotionEvent.ACTION_UP:
                            // A release that moved less than 10 pixels in either direction is
                            // treated as a tap.
                            int Xdiff = (int) (event.getRawX() - touchStartX);
                            int Ydiff = (int) (event.getRawY() - touchStartY);

                            //The check for Xdiff <10 && YDiff< 10 because sometime elements moves a little while clicking.
                            //So that is click event.
                            if (Math.abs(Xdiff) < 10 && Math.abs(Ydiff) < 10) {
                                // A tap opens the scoreboard only when collapse_view is visible,
                                // or when there is no overlay, and only if ScoreBoardActivity is
                                // not already running.
                                if (shouldOpenScoreBoard()) {
                                    try {
                                        if (!AppUtils.isActivityRunning(FloatingViewService.this, "ScoreBoardActivity")) {
                                            final Intent intent = new Intent(FloatingViewService.this, ScoreBoardActivity.class);
                                            intent.putExtra("showHeroes", true);
                                            intent.putExtra("fromMatch", true);
                                            // Sends the last parsed matchId, which is still 0 if
                                            // no score has been parsed yet.
                                            intent.putExtra("match_id", getMatchId(FloatingViewService.this));
                                            intent.putExtra("extra_from_notification", true);
                                            // FLAG_ACTIVITY_NEW_TASK is needed to start an
                                            // activity from a service context.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                return true;
                            }
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            //Calculate the X and Y coordinates of the view.
                            params.x = initialX + (int) (event.getRawX() - touchStartX);
                            params.y = initialY + (int) (event.getRawY() - touchStartY);

                            //Update the layout with new X & Y coordinate
                            windowManager.updateViewLayout(floatingView, params);
                            return true;
                    }
                    // Any other action, such as a cancel, is left unhandled.
                    return false;
                }
            });

        } catch (Exception e) {
            // Any failure while setting up the overlay is only logged. The foreground notification
            // below is still created and started.
            e.printStackTrace();
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Stays empty below API 26, where the builder ignores the channel id.
        String notificationChannelId = "";

        // Notification channelID is ignored for Android 7.1.1 (API level 25) and lower.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannelId = createNotificationChannelId(notificationManager);
        }

        // Create notification to start foreground service.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, notificationChannelId);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.mipmap.app_logo)
                .setCategory("service")
                .build();
        // Runs as a foreground service with notification id 102, and the ongoing notification
        // stays up as long as the service does.
        startForeground(102, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The receiver may never have been registered.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mqttReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If ScoreBoardActivity is still running, it keeps the MQTT connection and only the
        // pin-score subscription is dropped. Otherwise the whole connection is closed.
        if (!AppUtils.isActivityRunning(this, "ScoreBoardActivity")) {
            NorviRex.getInstance().disconnectMqtt(false);
        } else {
            NorviRex.getInstance().unsubscribePinScore();
        }
        if (floatingView != null) {
            try {
                windowManager.removeView(floatingView);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                Logger.d(bundle);
                String jsonData = bundle.getString("json_data");
                // A missing key reads as false.
                boolean isFinishActivity = bundle.getBoolean("isFinishActivity");
                if (!AppUtils.isEmptyString(jsonData)) {
                    parseAndShowScore(jsonData);
                    // With isFinishActivity set, connecting or subscribing waits 3000 ms on a
                    // Handler tied to the thread calling onStartCommand. The Runnable reads
                    // matchId when it runs, not when it is posted.
                    if (isFinishActivity) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!NorviRex.getInstance().isMqttConnected()) {
                                    NorviRex.getInstance().connectMqtt(NorviRex.MatchScope.MATCH, getMatchId(FloatingViewService.this), true, -1);
                                } else {
                                    NorviRex.getInstance().subscribeTopic("pinscore-" + getMatchId(FloatingViewService.this));
                                }
                            }
                        }, 3000);
                    } else if (!NorviRex.getInstance().isMqttConnected()) {
                        NorviRex.getInstance().connectMqtt(NorviRex.MatchScope.MATCH, matchId, true, -1);
                    } else {
                        NorviRex.getInstance().subscribeTopic("pinscore-" + matchId);
                    }
                }
            }
        }
        // The receiver is created and registered on the first start command only.
        try {
            if (mqttReceiver == null) {
                mqttReceiver = new MqttDataReceiver();
                LocalBroadcastManager.getInstance(this).registerReceiver(mqttReceiver, new IntentFilter("intent_filter_mqtt_data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the process is killed, the system restarts the service and delivers the last intent
        // again, so its bundle is parsed once more.
        return START_REDELIVER_INTENT;
    }

    /**
     * An inner class, so it reads the matchId of its own service and draws into that service's
     * views.
     */
    public class MqttDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String msg = intent.getStringExtra("extra_mqtt_msg");
            // Messages whose topic differs from "pinscore-" plus the current matchId, ignoring
            // case, are dropped. Only the "data" object of a matching message is drawn.
            if (topic.equalsIgnoreCase("pinscore-" + getMatchId(FloatingViewService.this))) {
                try {
                    JSONObject jsonObjectMsg = new JSONObject(msg);
                    JSONObject data = jsonObjectMsg.optJSONObject("data");
                    pushScoreData(FloatingViewService.this, data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Parses one score snapshot and fills the overlay. Any JSONException is logged, and the views
     * keep whatever they showed before.
     */
    public final void parseAndShowScore(String data) {
        try {
            Logger.d("FLoting data " + data);
            JSONObject jsonObject = new JSONObject(data);
            int currentInning = jsonObject.optInt("current_inning");
            jsonObject.optInt("type");
            jsonObject.optString("winning_team");
            // matchId is updated before the view check, so the id used for topics and the
            // scoreboard intent stays current even when the overlay views were never found.
            matchId = jsonObject.optInt("match_id");
            if (oversText == null) return;
            JSONObject teamAObj = jsonObject.optJSONObject("team_a");
            JSONObject teamBObj = jsonObject.optJSONObject("team_b");
            JSONObject matchSummary = jsonObject.optJSONObject("match_summary");
            // getString throws JSONException when "name", "logo" or "summary" is missing. The
            // catch below logs it before any text is changed.
            String teamAName = teamAObj.getString("name");
            String teamBName = teamBObj.getString("name");
            String teamALogoUrl = teamAObj.getString("logo");
            String teamBLogoUrl = teamBObj.getString("logo");
            teamAObj.getString("summary");
            teamBObj.getString("summary");


            ArrayList<MatchInning> matchInningTeamAList = new ArrayList<>();
            ArrayList<MatchInning> matchInningTeamBList = new ArrayList<>();

            JSONArray jsonArrayTeamAInning = teamAObj.optJSONArray("innings");
            JSONArray jsonArrayTeamBInning = teamBObj.optJSONArray("innings");

            // Both logos are loaded on every snapshot, before the innings are matched.
            AppUtils.loadImage(this, teamALogoUrl, teamALogo, true, true, -1, false, null, "s", "team_logo/");
            AppUtils.loadImage(this, teamBLogoUrl, teamBLogo, true, true, -1, false, null, "s", "team_logo/");

            if (jsonArrayTeamAInning != null && jsonArrayTeamAInning.length() > 0) {
                for (int i = 0; i < jsonArrayTeamAInning.length(); i++) {
                    JSONObject jsonObjectInning = jsonArrayTeamAInning.getJSONObject(i);
                    matchInningTeamAList.add(new MatchInning(jsonObjectInning, teamAName));
                }
            }

            if (jsonArrayTeamBInning != null && jsonArrayTeamBInning.length() > 0) {
                for (int i = 0; i < jsonArrayTeamBInning.length(); i++) {
                    JSONObject jsonObjectInning = jsonArrayTeamBInning.getJSONObject(i);
                    matchInningTeamBList.add(new MatchInning(jsonObjectInning, teamBName));
                }
            }

            // The team with an inning equal to current_inning fills the overs, score and name
            // texts, and its logo gets the win_team border. The team B loop runs after the team A
            // loop, so if both had a match, B's values are the ones shown. Example: current_inning
            // 2, A has inning [1] and B has [2], so B is displayed.
            for (int i = 0; i < matchInningTeamAList.size(); i++) {
                if (currentInning == matchInningTeamAList.get(i).getInning()) {
                    oversText.setText(matchInningTeamAList.get(i).getOverSummary());
                    teamScoreText.setText(matchInningTeamAList.get(i).getScoreSummary());
                    teamNameText.setText(teamAName);
                    teamALogo.setBorderColor(ContextCompat.getColor(this, R.color.win_team));
                    teamBLogo.setBorderColor(ContextCompat.getColor(this, R.color.gray_light_divider));
                }
            }

            for (int i = 0; i < matchInningTeamBList.size(); i++) {
                if (currentInning == matchInningTeamBList.get(i).getInning()) {
                    oversText.setText(matchInningTeamBList.get(i).getOverSummary());
                    teamScoreText.setText(matchInningTeamBList.get(i).getScoreSummary());
                    teamNameText.setText(teamBName);
                    teamALogo.setBorderColor(ContextCompat.getColor(this, R.color.gray_light_divider));
                    teamBLogo.setBorderColor(ContextCompat.getColor(this, R.color.win_team));
                }
            }

            // Every occurrence of the displayed team name is removed from the summary. For
            // example, "Team X need 20 runs" with the name "Team X" becomes " need 20 runs",
            // leading space included.
            if (matchSummary != null && !AppUtils.isEmptyString(matchSummary.optString("summary"))) {
                matchSummaryText.setText(matchSummary.optString("summary").replace(teamNameText.getText().toString(), ""));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when there is no overlay. Otherwise it returns whether collapse_view is
     * currently visible.
     */
    public final boolean shouldOpenScoreBoard() {
        if (floatingView == null)
            return true;
        else {
            View collapsedView = floatingView.findViewById(R.id.collapse_view);
            return collapsedView.getVisibility() == View.VISIBLE;
        }
    }

    /**
     * Called only on API 26 and later, where NotificationChannel exists. IMPORTANCE_NONE and
     * private lockscreen visibility keep the foreground notification silent.
     */
    public final String createNotificationChannelId(NotificationManager notificationManager) {
        String channelId = "my_service_channelid";
        String channelName = "Pin Score Service";
        NotificationChannel channel =
                new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE);
        channel.setImportance(NotificationManager.IMPORTANCE_NONE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(channel);
        return channelId;
    }

    /**
     * These static helpers reach instance members through an explicit service argument. The tap
     * handler and the receiver use getMatchId.
     */
    public static int getMatchId(FloatingViewService floatingViewService) {
        return floatingViewService.matchId;
    }

    public static boolean shouldOpenScoreBoardFor(FloatingViewService floatingViewService) {
        return floatingViewService.shouldOpenScoreBoard();
    }

    public static View getFloatingView(FloatingViewService floatingViewService) {
        return floatingViewService.floatingView;
    }

    public static WindowManager getWindowManager(FloatingViewService floatingViewService) {
        return floatingViewService.windowManager;
    }

    /**
     * This is the receiver's way into parseAndShowScore for each MQTT update.
     */
    public static void pushScoreData(FloatingViewService floatingViewService, String data) {
        floatingViewService.parseAndShowScore(data);
    }
}
