/*
 * The Application object that owns app-wide state: API service and match data store singletons,
 * the signed-in user and phone-verified profile cached in memory and persisted as JSON in
 * preferences, and one MQTT client for live match data. connectMqtt builds a new client, connects,
 * and subscribes to a set of match topics chosen by scope and widgetMode, both on the first
 * connect and on each automatic reconnect. Every incoming message is re-sent as a local broadcast.
 * The publish methods send chat or raw video messages over the same client, and disconnectMqtt
 * unsubscribes and closes it. The client, matchId, widgetMode and matchScope are shared fields
 * that these callbacks read back later, so connectMqtt must run before the methods that build
 * topic names from matchId.
 */
package com.norvirex.norvirex;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.orhanobut.logger.Logger;

import app.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.app.data.api.ApiInterceptor;
import app.analytics.ApiService;
import com.app.data.api.ServiceFactory;
import app.db.scoring.MatchDataStore;

import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.MatchChat;
import com.norvirex.norvirex.model.User;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.truecaller.android.sdk.TrueProfile;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import org.json.JSONException;

public class NorviRex extends Application {

    public static ApiService apiService;
    // Other names callers use for apiService and cacheManager; onCreate points them at the same
    // objects.
    public static ApiService apiClient, client, api, app;
    public static MatchDataStore database, datastore, matchDataStore;
    /**
     * Topic names are a prefix plus the match id, so match 123 gives "matchinsights-123" and
     * "matchevent-123".
     */
    public final String insightsTopicPrefix="matchinsights-";
    public final String eventTopicPrefix="matchevent-";
    /**
     * Not final, but the two fields below copy its value when the object is built, so assigning a
     * new prefix later leaves them unchanged.
     */
    public   String scorerAlertTopicPrefix="matchScorerAlert-";
    // The scorer screens' names for scorerAlertTopicPrefix.
    public String mqttTopicPrefix = scorerAlertTopicPrefix, scorerAlertTopic = scorerAlertTopicPrefix;
    /**
     * Rebuilt on every connectMqtt that creates a client, so the broker sees a new client id each
     * time.
     */
    public String clientId;
    public String videoTopicPrefix = "matchvideo-";
    /**
     * Null until connectMqtt runs. Each new connection replaces it, and closeMqttClient sets it
     * back to null only when the client being closed is still this one.
     */
    public MqttAndroidClient mqttClient;
    public TrueProfile trueProfile;
    public String clientIdPrefix="cha";

    /**
     * Written only by connectMqtt. The unsubscribe, disconnect and publish methods build their
     * topic names from it, not from any id passed in.
     */
    public int matchId;
    public User currentUser;
    /**
     * onCreate seeds key 0 with an empty list.
     */
    public Map<Integer, List<BallStatistics>> ballStatsByInnings = new HashMap<>();
    /**
     * Set by the constructor and again in onCreate, so the static accessors return the object
     * Android created.
     */
    public static NorviRex instance;
    public static MatchDataStore cacheManager;
    /**
     * -1 means no mode is set. connectMqtt stores it, and its connect and reconnect callbacks read
     * the field again when they pick topics, so a later change affects which topics are restored.
     */
    public int widgetMode=-1;

    static {
        ApiService defaultService = ServiceFactory.createDefault(ApiService.class);
    }

    public NorviRex() {
        instance = this;
    }

    /**
     * Static readers that take the instance. The anonymous listeners below call them with
     * NorviRex.this to read the current field values rather than values captured at call time.
     */
    public static int getWidgetMode(NorviRex norviRex) {
        return norviRex.widgetMode;
    }

    public static String getVideoTopicPrefix(NorviRex norviRex) {
        return norviRex.videoTopicPrefix;
    }


    public enum MatchScope {
        MATCH, MARKETPLACE
    }

    /**
     * Only MATCH makes connectMqtt subscribe to anything. With MARKETPLACE the client connects but
     * joins no topics.
     */
    public MatchScope matchScope = MatchScope.MATCH;

    public static MatchScope getMatchScope(NorviRex norviRex) {
        return norviRex.matchScope;
    }

    /**
     * Returns null when there is no user in memory or in preferences. Otherwise it returns the
     * token of the user that getCurrentUser loads.
     */
    public String getAccessToken2() {
        if (isUserMissing())
            return null;
        return getCurrentUser().getAccessToken();
    }

    // Other names callers use for getAccessToken2.
    public String getAccessToken() {
        return getAccessToken2();
    }

    public String getToken() {
        return getAccessToken2();
    }

    public String getApiToken() {
        return getAccessToken2();
    }

    public String getCurrentAccessToken() {
        return getAccessToken2();
    }

    public String getUserToken() {
        return getAccessToken2();
    }

    public String getStrAccessToken2() {
        return getAccessToken2();
    }

    public static int getMatchId(NorviRex norviRex) {
        return norviRex.matchId;
    }

    public static NorviRex getInstance() {
        // If Android has not created the application yet, builds one by hand and runs onCreate on
        // it, so the static services and data store are filled in before they are returned.
        if (instance == null || !(instance instanceof NorviRex)) {
            instance = new NorviRex();
            instance.onCreate();
        }
        return instance;
    }

    public static NorviRex getApp() {
        return getInstance();
    }

    /**
     * Serialises the profile with Gson under the "true_profile" key and keeps the same object in
     * memory, so getTrueProfile skips parsing until the process restarts or clearTrueProfile runs.
     */
    public void saveTrueProfile(TrueProfile trueProfile){

        Gson gson = new Gson();
        String json = gson.toJson(trueProfile);

        PreferenceStore.open(this, PrefKeys.PREFERENCE_NAME).putString("true_profile", json);

        this.trueProfile = trueProfile;
    }

    /**
     * The MQTT broker: the system property "norvirex.mqtt.uri" (the start command and the tests
     * point it at a local broker), else the app's own broker.
     */
    public static String mqttBrokerUri() {
        return System.getProperty("norvirex.mqtt.uri", "wss://mqtt.example:8884");
    }

    // Other names callers use for connectMqtt, subscribeWidgetTopics and unsubscribeMatchTopics.
    public void subscribeMqttTopic(final MatchScope scope, final int eventId, final boolean isWidget, final int widgetMode) {
        connectMqtt(scope, eventId, isWidget, widgetMode);
    }

    public void subscribeMatch(int matchId, int widgetMode) {
        subscribeWidgetTopics(matchId, widgetMode);
    }

    public void unsubscribeMqtt() {
        unsubscribeMatchTopics();
    }

    /**
     * The matchId argument is not stored. unsubscribeMatchTopics removes the same four topic names
     * only if the matchId field holds the same id.
     */
    public void subscribeWidgetTopics(int matchId, int widgetMode){
        this.widgetMode=widgetMode;
        subscribeTopic("miniscorecard-"+ matchId);
        subscribeTopic("chat-match-"+ matchId);
        subscribeTopic("scorecard-"+ matchId);
        subscribeTopic("viewercount-"+ matchId);
    }

    /**
     * Unlike subscribeWidgetTopics, this uses the stored matchId from the last connectMqtt.
     */
    public void subscribeMatchTopics(int widgetMode){
        this.widgetMode=widgetMode;
        subscribeTopic(insightsTopicPrefix + matchId);
        subscribeTopic(eventTopicPrefix + matchId);
    }

    /**
     * QoS 0, so messages are delivered at most once. With no client, nothing is subscribed and
     * only a debug line is logged. The outcome arrives asynchronously and is only logged, so
     * callers cannot tell whether the subscription took effect.
     */
    public void subscribeTopic(String topic){
        try {
            if (mqttClient != null) {
                int qos = 0;
                mqttClient.subscribe(topic, qos, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        logFromHeroes(getString(R.string.subscribed)  + topic);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        logFromHeroes(getString(R.string.subscribed_fail)  + topic);
                    }
                });
            }
            else{
                Logger.d(" subscribe return");
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unsubscribeMatchTopics() {

        unsubscribeTopic("chat-match-"+ matchId);
        unsubscribeTopic("miniscorecard-"+ matchId);
        unsubscribeTopic("scorecard-"+ matchId);
        unsubscribeTopic("viewercount-"+ matchId);

    }

    public void unsubscribeMatchInsights() {

        unsubscribeTopic(insightsTopicPrefix + matchId);
        unsubscribeTopic(eventTopicPrefix + matchId);

    }
    
    public void subscribeMatchEvents() {
        subscribeTopic(eventTopicPrefix + matchId);
    }

    public void unsubscribeMatchNotification() {
        unsubscribeTopic("matchnotification-" + matchId);
    }

    public void unsubscribePinScore() {
        unsubscribeTopic("pinscore-" + matchId);
    }

    /**
     * There is no null check here. With no client the call throws a NullPointerException, which
     * the catch below prints, and no unsubscribe happens.
     */
    public void unsubscribeTopic(final String topic) {
        try {
            mqttClient.unsubscribe(topic, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    logFromHeroes(getString(R.string.unsubscribed)  + topic);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken,
                                      Throwable exception) {
                    logFromHeroes(getString(R.string.unsubscribed_fail)  + topic);
                    if (exception != null)
                        exception.printStackTrace();
                }
            });
        }  catch (MqttException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // Loads the secondary dex files before anything else in the app touches classes that
            // may live in them.
            MultiDex.install(this);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void logFromHeroes(final String msg) {
        Logger.d("MQTT LOG: "+ msg);
    }

    /**
     * Closes the client, swallowing any error. The field is cleared only if it still points at
     * this client, so a newer client that connectMqtt created in the meantime stays in place.
     */
    private void closeMqttClient(MqttAndroidClient client) {
        try {
            client.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mqttClient == client) {
            mqttClient = null;
        }
    }

    /**
     * Drops both the cached profile and its stored JSON, so getTrueProfile then returns null.
     */
    public void clearTrueProfile() {
        trueProfile = null;
        PreferenceStore.open(this, PrefKeys.PREFERENCE_NAME).remove("true_profile");
    }

    /**
     * Removes all eight per-match topics for the current matchId, then disconnects. The scorer
     * alert topic is not among them. The unsubscribe calls are asynchronous, so disconnect is
     * issued without waiting for them.
     */
    public void disconnectMqtt(final boolean reconnect){
        try {

            unsubscribeTopic("pinscore-" + matchId);
            unsubscribeTopic("matchnotification-" + matchId);
            unsubscribeTopic("chat-match-"+ matchId);
            unsubscribeTopic("miniscorecard-"+ matchId);
            unsubscribeTopic("scorecard-"+ matchId);
            unsubscribeTopic("viewercount-"+ matchId);

            unsubscribeTopic(insightsTopicPrefix + matchId);
            unsubscribeTopic(eventTopicPrefix + matchId);

            if (mqttClient != null) {
                // The client is captured locally so the callback closes this exact client even if
                // mqttClient has since been replaced.
                final MqttAndroidClient disconnectingClient = mqttClient;
                IMqttToken token = disconnectingClient.disconnect();
                token.setActionCallback(new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        logFromHeroes(getString(R.string.successfully_disconnected));

                        closeMqttClient(disconnectingClient);

                        // The client is closed whether or not the disconnect succeeded. A
                        // reconnect reuses the stored scope, matchId and widgetMode, always with
                        // isWidget false, so in mode -1 it restores the full match topics, not the
                        // pin score ones.
                        if(reconnect){
                            connectMqtt(getMatchScope(NorviRex.this), getMatchId(NorviRex.this), false, getWidgetMode(NorviRex.this));
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        logFromHeroes(getString(R.string.disconnected_anyway));

                        closeMqttClient(disconnectingClient);

                        if(reconnect){
                            connectMqtt(getMatchScope(NorviRex.this), getMatchId(NorviRex.this), false, getWidgetMode(NorviRex.this));
                        }

                    }
                });
            }


        }  catch (MqttException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }


    }
    //for scorer alert
    public void disconnectScorerAlert(){
        try {

            unsubscribeTopic(scorerAlertTopicPrefix + matchId);


            // With no client, alertClient is null and disconnect throws. The catch below prints it
            // and nothing else happens.
            final MqttAndroidClient alertClient = mqttClient;
            IMqttToken token = alertClient.disconnect();
            token.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    logFromHeroes(getString(R.string.successfully_disconnected));
                    closeMqttClient(alertClient);

                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    logFromHeroes(getString(R.string.disconnected_anyway));
                    closeMqttClient(alertClient);
                }
            });

        }  catch (MqttException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Loads lazily from the "current_user" preference. A blank value returns null. Otherwise the
     * JSON goes through saveCurrentUser, which rewrites the same preference and fills currentUser,
     * so later calls skip the read.
     */
    public User getCurrentUser() {
        if (currentUser == null) {
            String userJson = PreferenceStore.open(this, PrefKeys.PREFERENCE_NAME).getString("current_user");
            Logger.d("Raw user data from preference: '%s'", userJson);
            if (userJson.trim().length() == 0)
                return null;
            saveCurrentUser(new Gson().fromJson(userJson, JsonObject.class));
        }
        return currentUser;
    }

    public MatchDataStore getCacheManager() {
        return cacheManager;
    }

    // Kotlin callers read getApp().database (a static field is not reachable through an instance there).
    public MatchDataStore getDatabase() {
        return database;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Built before the try block, so the API service and its aliases exist even if a later
        // step throws.
        apiService = ServiceFactory.create(ApiService.class, new ApiInterceptor());
        apiClient = client = api = app = apiService;

        // Innings key 0 exists from the start, so lookups of it get an empty list rather than
        // null.
        ballStatsByInnings.put(0, new ArrayList<BallStatistics>());

        try{
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            // All steps share one try block. If an earlier step throws, the rest are skipped; for
            // example, a Firebase init failure leaves cacheManager and its aliases null.
            instance = this;

            // initialize firebase
            FirebaseApp.initializeApp(this);

            com.facebook.appevents.AppEventsLogger.activateApp(this);

            cacheManager = new MatchDataStore(getApplicationContext());
            database = datastore = matchDataStore = cacheManager;

            // LogLevel.NONE silences every Logger call, including the MQTT messages sent through
            // logFromHeroes.
            Logger.init(getString(R.string.app_name)).logLevel(com.orhanobut.logger.LogLevel.NONE);

        }catch(IOException e){
            e.printStackTrace();
        }catch(JSONException e){
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TrueProfile getTrueProfile() {
        if (trueProfile == null) {
            // Lazily parses the stored profile. A blank string returns null, and a parse error is
            // swallowed, leaving trueProfile null. On success, saveTrueProfile writes the same
            // JSON back and caches the object.
            String trueProfileJson = PreferenceStore.open(this, PrefKeys.PREFERENCE_NAME).getString("true_profile");
            Logger.d("Raw user data from preference: '%s'", trueProfileJson);
            if (trueProfileJson.trim().length() == 0)
                return null;
            try {
                TrueProfile p = new Gson().fromJson(trueProfileJson, TrueProfile.class);
                saveTrueProfile(p);
            } catch (Exception e) {
            }
        }
        return trueProfile;
    }

    public void connectMqtt(final MatchScope scope, final int eventId, final boolean isWidget, final int widgetMode){

        try{

            // When a client is already connected, the call returns without storing the new scope,
            // id or widget mode and without subscribing. Switching matches needs a disconnect
            // first. If the connection check throws, it also returns and creates no client.
            if(mqttClient != null && mqttClient.isConnected()){
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
            return;
        }

        // A client that exists but is not connected is disconnected and closed in the background.
        // The new client below is created without waiting for that to finish.
        if (mqttClient != null) {
            final MqttAndroidClient oldClient = mqttClient;
            try {
                oldClient.disconnect().setActionCallback(new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        closeMqttClient(oldClient);
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        closeMqttClient(oldClient);
                    }
                });
            } catch (Exception e) {
                closeMqttClient(oldClient);
            }
        }


        // Stored before connecting because the reconnect path of disconnectMqtt, the publish
        // methods and the unsubscribe methods read these fields later.
        this.matchId=eventId;
        this.widgetMode=widgetMode;
        this.matchScope = scope;
        // Prefix, a random number from 0 to 100 and the current time in milliseconds, for example
        // "cha-42-" followed by the millisecond count. This keeps two connects from sharing an id.
        clientId = clientIdPrefix +"-"+new Random().nextInt(101)+"-"+System.currentTimeMillis();
        Logger.d("clientId "+clientId);


        mqttClient = new MqttAndroidClient(getApplicationContext(), mqttBrokerUri(), clientId);
        mqttClient.setCallback(new MqttCallbackExtended() {

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {

                // The payload is decoded as UTF-8, once for the log and once for the broadcast.
                Logger.d("Message: " + topic + " : " + new String(message.getPayload(), "UTF-8"));
                logFromHeroes(getString(R.string.message_arrived));
                broadcastMqttMessage(topic, new String(message.getPayload(), "UTF-8"));
            }

            @Override
            public void connectionLost(Throwable cause) {
                logFromHeroes(getString(R.string.connection_lost));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {

            }

            @Override
            public void connectComplete(boolean reconnect, String serverURI) {

                // True only when the client's automatic reconnect restores a lost connection. The
                // first connection takes the else branch and only logs, because the connect
                // listener below handles its subscriptions.
                if(reconnect) {

                    if (scope.equals(MatchScope.MATCH)) {
                        logFromHeroes(getString(R.string.reconnect_to)  + serverURI);

                        Logger.d("isWidget "+isWidget);

                        // The mode is read from the field at reconnect time, while eventId, scope
                        // and isWidget are the values this connect was called with. Mode 0 takes
                        // events, chat, mini scorecard and viewer count. Mode -1 takes the full
                        // match set, or pin score and notifications for a widget. Mode 2 takes
                        // events, mode 1 events plus insights, and mode 3 the scorer alert. Any
                        // other value subscribes to nothing.
                        if(getWidgetMode(NorviRex.this)==0){
                            subscribeTopic(eventTopicPrefix + eventId);
                            subscribeTopic("chat-match-"+ eventId);
                            subscribeTopic("miniscorecard-"+ eventId);
                            subscribeTopic("viewercount-"+ eventId);
                        }else if (getWidgetMode(NorviRex.this)==-1) {
                            if(!isWidget) {
                                subscribeTopic("miniscorecard-" + eventId);
                                subscribeTopic("chat-match-" + eventId);
                                subscribeTopic("scorecard-" + eventId);
                                subscribeTopic("viewercount-" + eventId);
                            }else{
                                subscribeTopic("pinscore-"+ eventId);
                                subscribeTopic("matchnotification-" + eventId);
                            }

                        }else if (getWidgetMode(NorviRex.this)==2) {
                            subscribeTopic(eventTopicPrefix + eventId);

                        }else if (getWidgetMode(NorviRex.this)==1) {
                            subscribeTopic(eventTopicPrefix + eventId);
                            subscribeTopic(insightsTopicPrefix + eventId);
                        }else if (getWidgetMode(NorviRex.this)==3) {
                            //for scorer alert
                            subscribeTopic(scorerAlertTopicPrefix + eventId);
                        }



                    }


                }else {
                    logFromHeroes(getString(R.string.connect_to)  + serverURI);
                }
            }
        });

        MqttConnectOptions options = new MqttConnectOptions();
        // Automatic reconnect is what fires connectComplete with reconnect set to true. Because
        // each connect uses a fresh client id, the broker session kept by cleanSession false
        // carries over only across those reconnects, not across calls to connectMqtt.
        options.setAutomaticReconnect(true);
        options.setCleanSession(false);

        try {
            mqttClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {

                    // The first successful connect subscribes with the same mode table as the
                    // reconnect branch above, again reading widgetMode from the field when the
                    // callback runs.
                    if (scope.equals(MatchScope.MATCH)) {

                        Logger.d("isWidget "+isWidget);

                        if(getWidgetMode(NorviRex.this)==0){
                            subscribeTopic(eventTopicPrefix + eventId);
                            subscribeTopic("chat-match-" + eventId);
                            subscribeTopic("miniscorecard-" + eventId);
                            subscribeTopic("viewercount-" + eventId);
                        }else if (getWidgetMode(NorviRex.this)==-1) {
                            if(!isWidget) {
                                subscribeTopic("miniscorecard-" + eventId);
                                subscribeTopic("chat-match-" + eventId);
                                subscribeTopic("scorecard-" + eventId);
                                subscribeTopic("viewercount-" + eventId);
                            }else{
                                subscribeTopic("pinscore-"+ eventId);
                                subscribeTopic("matchnotification-" + eventId);
                            }

                        }else if (getWidgetMode(NorviRex.this)==2) {
                            subscribeTopic(eventTopicPrefix + eventId);

                        }else if (getWidgetMode(NorviRex.this)==1) {
                            subscribeTopic(eventTopicPrefix + eventId);
                            subscribeTopic(insightsTopicPrefix + eventId);
                        }else if (getWidgetMode(NorviRex.this)==3) {
                            //for scorer alert
                            subscribeTopic(scorerAlertTopicPrefix + eventId);

                        }
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    // The failure is only logged, with no retry here. Later publish attempts call
                    // connectMqtt again.
                    Logger.d(exception.getMessage());
                    exception.printStackTrace();
                    Logger.d(asyncActionToken.getException().getMessage());
                    Logger.d(asyncActionToken.getClient().getServerURI());
                    logFromHeroes(getString(R.string.failed_to_connect)  + mqttBrokerUri());
                }

            });
        } catch (MqttException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * True when getCurrentUser finds no user in memory or in preferences. Each call may read
     * preferences until a user is loaded.
     */
    public boolean isUserMissing() {
        return getCurrentUser() == null;
    }

    /** No user is signed in. */
    public boolean isGuestUser() {
        return isUserMissing();
    }

    /** The app was opened for a match widget (a widget mode is set), not as a signed-in user. */
    public boolean isWidgetUser() {
        return widgetMode != -1;
    }

    public User getUserInfo() {
        return getCurrentUser();
    }

    /** The signed-in user's playing role id, -1 without a user. */
    public int getRole() {
        User user = getCurrentUser();
        return user == null ? -1 : user.getPkPlayingRoleId();
    }


    public boolean isMqttConnected(){

        try {
            // isConnected can throw on a client that has already been closed, so any exception is
            // treated as disconnected.
            return mqttClient != null && mqttClient.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Stores the raw JSON first, then parses it into a User and also stores that user's mobile
     * number under its own key.
     */
    public void saveCurrentUser(JsonObject user) {
        PreferenceStore.open(this, PrefKeys.PREFERENCE_NAME).putString("current_user", user.toString());
        currentUser = User.fromJson(user);
        PreferenceStore.open(this, PrefKeys.PREFERENCE_NAME).putString("pref_key_my_number", currentUser.getMobile());
    }

    public void logout() {
        currentUser = null;

        // Clears the user's token node in Firebase, then schedules sign-out one second later on
        // the calling thread's Handler. The token write is therefore issued while still signed in.
        // The Handler needs a thread with a Looper, such as the main thread.
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth != null) {
            FirebaseUser firebaseUser = auth.getCurrentUser();
            if(firebaseUser != null) {
                Logger.d("UID " + firebaseUser.getUid());
                FirebaseDatabase.getInstance().getReference().child("users").child(firebaseUser.getUid()).child("token").setValue("");
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    auth.signOut();
                }
            }, 1000);

        }

        // Removing the stored user keeps getCurrentUser from reloading it. The cached feed, match
        // and tournament data are blanked rather than removed.
        PreferenceStore.open(this, PrefKeys.PREFERENCE_NAME).remove("current_user");
        PreferenceStore.open(this, PrefKeys.PREFERENCE_NAME).putString("my_player_ids","");
        PreferenceStore.open(this, PrefKeys.PREFERENCE_NAME).putString("pref_looking_feed_data", "");
        PreferenceStore.open(this, PrefKeys.PREFERENCE_NAME).putString("pref_news_feed_data", "");
        PreferenceStore.open(this, PrefKeys.PREFERENCE_NAME).putString("pref_market_feed_data", "");
        PreferenceStore.open(this, PrefKeys.PREFERENCE_NAME).putString("pref_my_matches_data", "");
        PreferenceStore.open(this, PrefKeys.PREFERENCE_NAME).putString("pref_tournament_data", "");
    }

    /**
     * Clears only the in-memory copy. The next getCurrentUser reloads the same user from
     * preferences.
     */
    public void clearCurrentUser() {
        currentUser = null;
    }

    /**
     * Receivers registered for this action learn whether a chat publish succeeded through the
     * boolean "extra_status".
     */
    public final void broadcastPublishNotify(boolean isSuccess) {
        Intent intent = new Intent("intent_filter_mqtt_publish_notify");
        intent.putExtra("extra_status", isSuccess);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Publishes to the video topic of the stored matchId. If the client is missing or
     * disconnected, or the payload could not be encoded, it starts connectMqtt instead. This
     * message is not sent or kept for later, so the caller must send it again.
     */
    public void publishRawMessage(final String message){
        try{
            Logger.d("CHVA:  "+message);
            logFromHeroes(message);

            MqttMessage msg = null;
            try {
                byte[] encodedPayload = message.getBytes("UTF-8");
                msg = new MqttMessage(encodedPayload);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(mqttClient != null && mqttClient.isConnected() && msg != null){
                mqttClient.publish(videoTopicPrefix + matchId, msg, null, new IMqttActionListener() {

                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        logFromHeroes(getString(R.string.published)  + getVideoTopicPrefix(NorviRex.this));
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        logFromHeroes(getString(R.string.publish_fail)  + getVideoTopicPrefix(NorviRex.this));
                        exception.printStackTrace();

                    }
                });
            }else{
                connectMqtt(matchScope, matchId, false, widgetMode);
            }

        }  catch (MqttException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The topic comes from the chat object itself and the payload is its toString text. Only an
     * attempted publish reports its result through broadcastPublishNotify.
     */
    public void publishMatchChat(final MatchChat chat) {
        try {
            String payload = chat.toString();

            logFromHeroes(payload);

            MqttMessage message = null;
            try {
                byte[] encodedPayload = payload.getBytes("UTF-8");
                message = new MqttMessage(encodedPayload);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(mqttClient != null && mqttClient.isConnected() && message != null){
                mqttClient.publish(chat.getTopic(), message, null, new IMqttActionListener() {

                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        logFromHeroes(getString(R.string.published)  + chat.getTopic());
                        broadcastPublishNotify(true);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        logFromHeroes(getString(R.string.publish_fail)  + chat.getTopic());
                        broadcastPublishNotify(false);
                        exception.printStackTrace();


                    }
                });
            }
            else{
                // When not connected, the user gets a toast, a reconnect starts with the stored
                // scope and match, and no publish broadcast is sent.
                AppUtils.showToast(this,getString(R.string.error_not_connected_chat),AppUtils.TOAST_INFO, true);
                connectMqtt(matchScope, matchId, false, widgetMode);
            }

        }  catch (MqttException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every MQTT message arriving on any subscribed topic goes out as a local broadcast, with the
     * topic and the UTF-8 text as extras. Screens pick out their own topics.
     */
    public final void broadcastMqttMessage(String topic, String message) {

        Intent intent = new Intent("intent_filter_mqtt_data");
        intent.putExtra("extra_topic", topic);
        intent.putExtra("extra_mqtt_msg", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
