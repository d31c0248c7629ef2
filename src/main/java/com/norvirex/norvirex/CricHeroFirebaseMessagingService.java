/*
 * Turns each incoming push message into a broadcast and a system notification. onMessageReceived
 * first sends an "intent_notification_broadcast" intent carrying the message's "type", then calls
 * showNotification. showNotification reads the data map to choose the picture, title, text, tap
 * target and channel, and then calls addNotificationActions before building the notification.
 * addNotificationActions adds up to two buttons, whose PendingIntents come from buildActionIntent
 * and target NotificationActionReceiver. No state is kept between messages, and every request code
 * and notification id is drawn fresh from 1000 to 99998.
 */
package com.norvirex.norvirex;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;

import app.util.AppUtils;
import app.logging.core.Logger;

import com.norvirex.norvirex.notification.NotificationActionReceiver;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CricHeroFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Any exception from reading the message or showing it is caught and printed, so a
        // malformed message ends here instead of escaping the service.
        try {
            Logger.log("data " + remoteMessage.getData());
            Intent intent = new Intent();
            intent.setAction("intent_notification_broadcast");
            // Skips the "type" extra when getData() is null or its text form is two characters or fewer,
            // such as an empty "{}". The broadcast is sent either way.
            if (remoteMessage.getData() != null && remoteMessage.getData().toString().length() > 2) {
                // When the map has no "type" key, get returns null and the extra is stored as
                // null.
                intent.putExtra("type", remoteMessage.getData().get("type"));
            }
            sendBroadcast(intent);
            // When getNotification() is null the body starts as an empty string. A data payload can still
            // replace it with its "body" value.
            showNotification(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : "", remoteMessage.getData());
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Builds a broadcast to NotificationActionReceiver that carries the copied data map and the
     * notification id. The request code is random in 1000 to 99998. FLAG_UPDATE_CURRENT means that
     * if a matching PendingIntent already exists, its extras are replaced with this intent's.
     */
    public final PendingIntent buildActionIntent(String action, HashMap<String, String> data, int id, Bitmap bitmap) {
        Intent intent = new Intent(getApplicationContext(), NotificationActionReceiver.class);
        intent.setAction(action);
        intent.putExtra("filter_data_list", data);
        intent.putExtra("id", id);
        Logger.log("notification id --- send" + id);
        return PendingIntent.getBroadcast(this, new Random().nextInt(98999) + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * From Lollipop on, the system draws small icons as a silhouette, so the white logo is used
     * there and the full logo on older versions.
     */
    public final int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.app_logo_white : R.mipmap.app_logo;
    }


    public final void showNotification(String messageBody, Map<String, String> data) {
        try {
            Bitmap largeIcon = null;
            Intent intent = null;
            NotificationCompat.Style style = null;
            NotificationCompat.BigPictureStyle bigPictureStyle = null;
            boolean isQuiz = false;
            String title = getString(R.string.app_name);
            String message = messageBody;

            Logger.log("MESSAGE RECEIVE >> " + message);
            // Only a non-empty map, whose text form is longer than "{}", gets type-based handling.
            // Otherwise the tap opens AssociationMainActivity.
            if (data != null && data.toString().length() > 2) {
                Logger.log("DATA >> " + data.toString());
                String id = data.get("id");

                // For these types a picture is fetched when "photo" holds a non-empty URL. If
                // "type" is absent, these calls throw, the outer catch takes it, and nothing is
                // posted.
                if (data.get("type").equalsIgnoreCase("NEWS_UPDATE") || data.get("type").equalsIgnoreCase("quiz")
                        || data.get("type").equalsIgnoreCase("PROMOTIONAL_MSG") || data.get("type").equalsIgnoreCase("GENERAL_MSG")
                        || data.get("type").equalsIgnoreCase("GAMIFICATION_MSG") || data.get("type").equalsIgnoreCase("PRO_FEATURE")
                        || data.get("type").equalsIgnoreCase("ADMIN_NEWSFEED") || data.get("type").equalsIgnoreCase("PRO_FOLLOWER_NOTIFY")) {
                    String url = data.get("photo");
                    if (!AppUtils.isEmptyString(url)) {
                        largeIcon = AppUtils.getBitmapFromUrl(url);
                    }
                } else if (data.get("type").equalsIgnoreCase("ARRANGE_MATCH") || !data.containsKey("photo") || data.get("type").equalsIgnoreCase("POST_MATCH_EDIT")) {
                    largeIcon = null;
                } else {
                    String url = data.get("photo");
                    if (!AppUtils.isEmptyString(url)) {
                        largeIcon = AppUtils.getBitmapFromUrl(url);
                    }
                }

                // "linktext" is only read for ADMIN_NEWSFEED messages, and it must be present for
                // them. For example, with linktext "poll" and body "Who wins?", the text becomes
                // the poll title, a space, then "Who wins?".
                isQuiz = data.get("type").equalsIgnoreCase("ADMIN_NEWSFEED") && data.get("linktext").equalsIgnoreCase("quiz");
                boolean isPoll = data.get("type").equalsIgnoreCase("ADMIN_NEWSFEED") && data.get("linktext").equalsIgnoreCase("poll");

                // The title can become null here. setContentTitle then falls back to the app name.
                title = data.get("title");
                // A "body" in the data replaces the notification body. Without one, the body from
                // onMessageReceived is kept.
                if (data.get("body") != null) {
                    message = data.get("body");
                }
                if (isQuiz) {
                    message = getString(R.string.quiz_title) + " " + message;
                } else if (isPoll) {
                    message = getString(R.string.poll_title) + " " + message;
                }
                int typeId = 0;
                String typeName = "";

                if (data.containsKey("mapping_id")) {
                    // A non-numeric mapping_id throws NumberFormatException, which the outer catch
                    // absorbs, so no notification is shown.
                    typeId = Integer.parseInt(data.get("mapping_id"));
                }

                if (data.containsKey("eco_type")) {
                    typeName = data.get("eco_type");
                }
                // This helper may return null, in which case the check below supplies the default
                // activity.
                intent = AppUtils.getNotificationIntent(this, data.get("type"), typeName, id, typeId, true, true);
            } else {
                intent = new Intent(this, AssociationMainActivity.class);
            }

            // Only this fallback carries extra_is_quiz. The intent built by the helper does not
            // get it.
            if (intent == null) {
                intent = new Intent(this, AssociationMainActivity.class);
                intent.putExtra("extra_is_quiz", isQuiz);
            }
            // Only one style is used. The big text style applies when there is no picture, and the
            // picture style wins in setStyle otherwise.
            if (largeIcon == null) {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(Html.fromHtml(message.trim()));
                style = bigTextStyle;
            } else {
                bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture(largeIcon);
            }
            // CLEAR_TOP lets the target activity, if it is already in the task, come to the front
            // with the activities above it closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // A fresh random request code keeps this PendingIntent apart from earlier ones.
            // FLAG_ONE_SHOT lets it fire only once.
            int sender = new Random().nextInt(98999) + 1000;
            Logger.log("sender " + sender);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), sender,
                    intent, PendingIntent.FLAG_ONE_SHOT);

            String channelId = "";
            String channelTitle = "";
            NotificationCompat.Builder notificationBuilder = null;

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Messages without a data payload go to the default channel
            String type = data != null && data.get("type") != null ? data.get("type") : "";
            // The substring checks run in order, so the first match wins. "BATSMAN_TOURNAMENT" and
            // "GAMIFICATION_MSG" go to the matches channel, "ADMIN_NEWSFEED" to feed, and a type
            // containing both "MATCH" and "FEED" to matches.
            if (type.contains("MATCH") || type.contains("TOURNAMENT") || type.contains("GAMIFICATION")) {
                channelId = getString(R.string.notification_channel_matches);
                channelTitle = getString(R.string.norvirex_noti_channel_matches);
                notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);

            } else if (type.contains("FEED")) {
                channelId = getString(R.string.notification_channel_feed);
                channelTitle = getString(R.string.norvirex_noti_channel_feed);
                notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
            } else if (type.contains("CHAT")) {
                channelId = getString(R.string.notification_channel_chat);
                channelTitle = getString(R.string.norvirex_noti_channel_chat);
                notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
            } else {
                channelId = getString(R.string.default_notification_channel_id);
                channelTitle = getString(R.string.norvirex_noti_channel_name);
                notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
            }
            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not change its importance or
                // other settings after the user has seen it. Only the name and description are
                // updated.
                NotificationChannel channel = new NotificationChannel(channelId,
                        channelTitle,
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("Channel description");
                channel.enableLights(true);
                channel.setLightColor(Color.RED);

                channel.enableVibration(false);
                channel.setShowBadge(true);

                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }

            }

            // The same id goes to the action intents and to notify, so every button carries the id
            // of the notification it belongs to.
            final int id = new Random().nextInt(98999) + 1000;
            Logger.log("NUM " + id);
            notificationBuilder.setSmallIcon(getNotificationIcon());
            notificationBuilder.setContentTitle(AppUtils.isEmptyString(title) ? getString(R.string.app_name) : title);
            // A null large icon is allowed and simply shows none.
            notificationBuilder.setLargeIcon(largeIcon);
            notificationBuilder.setStyle(bigPictureStyle != null ? bigPictureStyle : style);
            // The text is HTML-parsed after trimming, so tags in the body render as formatting
            // rather than literal text.
            notificationBuilder.setContentText(Html.fromHtml(message.trim()));
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
            // A single zero-length entry gives an empty vibration pattern.
            notificationBuilder.setVibrate(new long[]{0});

            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            // Actions must be added before the notification is built below.
            addNotificationActions(data, notificationBuilder, id, largeIcon);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }
            Notification notification = notificationBuilder.build();
            // Before Oreo, sound is set on the notification itself, because there is no channel to
            // carry it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            if (notificationManager != null) {
                notificationManager.notify(/*id of notification*/id, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies every entry into a HashMap, which putExtra can store as Serializable, and passes the
     * same copy to each button. Nothing is added when the map is null or prints as "{}".
     */
    public final void addNotificationActions(Map<String, String> data, NotificationCompat.Builder notificationBuilder, int id, Bitmap bitmap) {
        if (data != null && data.toString().length() > 2) {
            HashMap<String, String> actionData = new HashMap<String, String>();
            List<String> list = new ArrayList<>(data.keySet());
            for (int i = 0; i < list.size(); i++) {
                actionData.put(list.get(i), data.get(list.get(i)));
            }
            // For ARRANGE_MATCH the button text depends on arrange_match_status. ACCEPT gives
            // "VIEW CHALLENGE" and CALL gives "CALL CAPTAIN", both sent as ACTION_ONE. Any other
            // or empty status adds no button.
            if (data.get("type").equalsIgnoreCase("ARRANGE_MATCH")) {
                if (!AppUtils.isEmptyString(data.get("arrange_match_status"))) {
                    if (data.get("arrange_match_status").equalsIgnoreCase("ACCEPT")) {
                        notificationBuilder.addAction(0, "VIEW CHALLENGE", buildActionIntent("ACTION_ONE", actionData, id, bitmap));
                    } else if (data.get("arrange_match_status").equalsIgnoreCase("CALL")) {
                        notificationBuilder.addAction(0, "CALL CAPTAIN", buildActionIntent("ACTION_ONE", actionData, id, bitmap));
                    }
                }
            } else if (data.get("type").equalsIgnoreCase("ADMIN_NEWSFEED") || data.get("type").equalsIgnoreCase("MATCH") || data.get("type").equalsIgnoreCase("BATSMAN_TOURNAMENT")) {
                // Each button is added only when its text key exists and is non-empty. Button 1
                // sends ACTION_ONE and button 2 sends ACTION_TWO.
                if (actionData.containsKey("button_1_push_text") && !AppUtils.isEmptyString(actionData.get("button_1_push_text"))) {
                    notificationBuilder.addAction(0, actionData.get("button_1_push_text"), buildActionIntent("ACTION_ONE", actionData, id, bitmap));
                }

                if (actionData.containsKey("button_2_push_text") && !AppUtils.isEmptyString(actionData.get("button_2_push_text"))) {
                    notificationBuilder.addAction(0, actionData.get("button_2_push_text"), buildActionIntent("ACTION_TWO", actionData, id, bitmap));
                }
            } else {
                // Other types follow the same two-button rule as the branch above.
                if (actionData.containsKey("button_1_push_text") && !AppUtils.isEmptyString(actionData.get("button_1_push_text"))) {
                    notificationBuilder.addAction(0, actionData.get("button_1_push_text"), buildActionIntent("ACTION_ONE", actionData, id, bitmap));
                }

                if (actionData.containsKey("button_2_push_text") && !AppUtils.isEmptyString(actionData.get("button_2_push_text"))) {
                    notificationBuilder.addAction(0, actionData.get("button_2_push_text"), buildActionIntent("ACTION_TWO", actionData, id, bitmap));
                }
            }
        }
    }
}
