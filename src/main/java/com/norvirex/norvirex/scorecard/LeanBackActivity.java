/*
 * Shows a full-screen, screen-on live score for the match id taken from the launching intent,
 * filled first from a mini score API call and afterwards from MQTT messages that arrive as local
 * broadcasts. Both sources end in bindScoreData, which rewrites the ground line, summary, both
 * team rows, batting and bowling rows and the recent over strip. Only MQTT updates may also play a
 * wicket or boundary effect, chosen from the first commentary entries. onResume registers the
 * receiver and, after two seconds, connects or subscribes for the match. onPause undoes both
 * steps, keeping the connection open when either of two services is running. The overPlayed field
 * carries the overs text from bindTeamA to the recent over label.
 */
package com.norvirex.norvirex.scorecard;

import androidx.appcompat.app.AppCompatActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;

import app.logging.core.Logger;

import com.norvirex.android.view.GifView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.CommentaryMatchOverSummaryModel;
import com.norvirex.norvirex.model.CommentaryModel;
import com.norvirex.norvirex.model.MatchInning;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen live match view.
 * Shows match information including team scores, current batsmen and bowlers,
 * and the recent over.
 * 
 * Features:
 * - Score updates via the mini score API and MQTT broadcasts
 * - Animated ball effects (6, 4, wicket)
 * - Confetti animations for exciting moments
 * - Recent over display with scrollable list
 * - Batting and bowling lineup display
 * 
 */
public class LeanBackActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    
    // UI Components - Score Display
    @BindView(R.id.txt_ground)
    public TextView txtGround;
    /**
     * Shows the summary text with any match event appended in brackets, and is hidden when the
     * summary is missing or empty.
     */
    @BindView(R.id.txt_need_run)
    public TextView txtNeedRun;
    /**
     * Horizontal list of the newest over's ball tokens; its adapter is replaced on every bind
     * rather than updated.
     */
    @BindView(R.id.rv_recent_over)
    public RecyclerView recyclerView;
    @BindView(R.id.txt_recent_over)
    public TextView txtRecentOver;
    /**
     * Written only when the current inning has non-empty overs text, so otherwise it keeps the
     * text from an earlier bind.
     */
    @BindView(R.id.txt_over)
    public TextView txt_over;
    
    // UI Components - Animation Overlay
    @BindView(R.id.layAnimation)
    public FrameLayout layAnimation;
    /**
     * Target for the frame animations; its background is replaced with the chosen animation
     * drawable on each play.
     */
    @BindView(R.id.animateImageView)
    public ImageView animateImageView;
    /**
     * Plays the GIF chosen when the how-out text contains SR: 0.00, sliding across the bottom of
     * the overlay.
     */
    @BindView(R.id.gifImageView)
    public GifView gifImageView;
    
    // UI Components - Team Scores
    @BindView(R.id.txt_teamA)
    public TextView txtTeamA;
    /**
     * Left unchanged when the team summary is empty; a summary containing & is reformatted by
     * AppUtils.formatCombinedSummary.
     */
    @BindView(R.id.txt_teamA_score)
    public TextView txtTeamAScore;
    @BindView(R.id.txt_teamB)
    public TextView txtTeamB;
    /**
     * Shows Yet to bat when the second team's summary is empty.
     */
    @BindView(R.id.txt_teamB_score)
    public TextView txtTeamBScore;
    
    // UI Components - Player Lists
    @BindView(R.id.lnr_bat)
    public LinearLayout lnrBat;
    /**
     * Both player containers are emptied at the start of each bind and then refilled with one
     * inflated row per player present.
     */
    @BindView(R.id.lnr_bowl)
    public LinearLayout lnrBowl;
    @BindView(R.id.img_close)
    public AppCompatImageView img_close;
    
    // UI Components - Settings & Loading
    @BindView(R.id.switch_theme)
    public SwitchCompat switchTheme;
    @BindView(R.id.txt_title)
    public TextView txt_title;
    /**
     * Its spinner is stopped on every API outcome: an error, null data, or after binding.
     */
    @BindView(com.norvirex.cau.R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(com.norvirex.cau.R.id.progressBar)
    public ProgressBar progressBar;
    /**
     * Made visible with the error message when the API call fails, and hidden again on the next
     * successful response.
     */
    @BindView(com.norvirex.cau.R.id.rel_error)
    public RelativeLayout relError;
    @BindView(com.norvirex.cau.R.id.txt_error)
    public TextView txt_error;
    @BindView(com.norvirex.cau.R.id.viewKonfetti)
    public KonfettiView viewKonfetti;
    
    // Match Data
    public int matchId;
    
    // Timer and MQTT
    public Timer timer = new Timer();
    /**
     * Runs only the delayed connect or subscribe task, so onPause can remove all of its callbacks
     * without touching other handlers.
     */
    private final Handler mqttHandler = new Handler();

    {
        // Refresh task is created but never scheduled
        new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadMiniScore();
                    }
                });
            }
        };
    }

    /**
     * Placed between the city and ground names; the &#160 entities are non-breaking spaces, so the
     * padding around the bar survives HTML whitespace collapsing.
     */
    public String separatorHtml = "<font color='#CCCCCC'>&#160&#160 | &#160&#160</font>";
    /**
     * Set by bindTeamA and read when the recent over label is built, so that label shows the overs
     * from the latest bind that found a current inning, or nothing if none has yet.
     */
    public String overPlayed;
    /**
     * Names last shown in the two team rows; the first row is whichever team has an inning
     * numbered current_inning.
     */
    public String teamAName, teamBName;
    
    /**
     * Receives every local broadcast sent with the MQTT filter and forwards the message only when
     * its topic belongs to this match.
     */
    public BroadcastReceiver mqttReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String data = intent.getStringExtra("extra_mqtt_msg");
            // Uses startsWith, but a digit right after this id means a longer id that shares the
            // same prefix digits, such as 12 and 123, so that topic is ignored.
            String topicPattern = "miniscorecard-" + matchId;
            // With matchId 12, the topic miniscorecard-12 passes on equal length, and
            // miniscorecard-12/x passes because / is not a digit.
            if (topic.startsWith(topicPattern) && (topic.length() == topicPattern.length() || !Character.isDigit(topic.charAt(topicPattern.length())))) {
                handleTopicData(data);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws when the
        // feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.leanback_screen);
        // Binding must follow setContentView so that the annotated views already exist in the
        // hierarchy.
        ButterKnife.bind(this);

        txt_title.setText(getIntent().getStringExtra("title"));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A missing extra gives match id 0, which is then used as is for both the API call and the
        // topic check.
        matchId = getIntent().getIntExtra("match_id", 0);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);

        getSupportActionBar().hide();
        // Horizontal layout so the recent over reads left to right; bindScoreData scrolls to its
        // last token.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        switchTheme.setVisibility(View.GONE);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing goes through onBackPressed so it gets the same slide-down exit
                // transition as the back key.
                onBackPressed();
            }
        });

        // The first fill comes from the API. MQTT updates can only arrive after onResume registers
        // the receiver and, two seconds later, subscribes.
        loadMiniScore();

        switchTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    setTheme(R.style.BlackTheme);
                else
                    setTheme(R.style.WhiteTheme);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home item closes the screen like back, and the call still falls through to the
        // superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The screen being revealed uses the hold animation while this one slides down; the call
        // must follow finishing to apply to this exit.
        overridePendingTransition(R.anim.hold, R.anim.slide_down);
    }

    @Override
    public void onStop() {
        // Cancels the request queued under the same tag that loadMiniScore uses.
        ApiClient.cancelCall("get_mini_score");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    public final void showKonfetti() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posting runs this in a later main-thread message, so the size is read after the
                // current call returns; the burst starts from the centre of the confetti view.
                int centerX = viewKonfetti.getWidth() / 2;
                int centerY = viewKonfetti.getHeight() / 2;

                ParticleSystem party = viewKonfetti.build();
                party.addColors(Color.parseColor("#f99f0d"),Color.parseColor("#5acab2"),Color.parseColor("#ad2112"));
                // A 0 to 359 degree range sends particles in every direction, at speeds from 3 to
                // 10.
                party.setDirection(0d, 359d);
                party.setSpeed(3f,10f);
                party.setFadeOutEnabled(true);
                party.setTimeToLive(10000L); //10 sec
                party.addShapes(Shape.RECT, Shape.CIRCLE);
                party.addSizes(new Size(12,5f));
                party.setPosition(centerX, centerY);
                // Emits all 500 particles at once; each fades out within its ten-second lifetime.
                party.burst(500);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so updates are only bound while the screen
        // is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mqttReceiver, new IntentFilter("intent_filter_mqtt_data"));
        Handler handler = mqttHandler;
        // After two seconds, an existing MQTT connection only gets a subscription for this match;
        // otherwise a new connection is opened with the match scope and id.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!NorviRex.getApp().isMqttConnected()) {
                    NorviRex.getApp().connectMqtt(NorviRex.MatchScope.MATCH, matchId, false, -1);
                } else {
                    NorviRex.getApp().subscribeMatch(matchId, -1);
                }
            }
        }, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mqttReceiver);
        // Drops the delayed connect task if the pause comes within two seconds of resume.
        mqttHandler.removeCallbacksAndMessages(null);
        // If either service is running, the connection is kept and only unsubscribed; otherwise it
        // is disconnected.
        if (AppUtils.isServiceRunning(this, FloatingViewService.class) || AppUtils.isServiceRunning(this, MatchScoreNotificationService.class)) {
            NorviRex.getApp().unsubscribeMqtt();
        } else {
            NorviRex.getApp().disconnectMqtt(false);
        }
    }

    /**
     * Adds one row to lnrBat per call. A status of SB, in any letter case, gets the enabled
     * batsman icon and any other status the disabled one. Runs are followed by balls in grey
     * brackets, so runs 34 and balls 21 show as 34(21).
     */
    public final void addBattingPlayer(JSONObject jsonObject) {
        View view = getLayoutInflater().inflate(R.layout.raw_player_batting, null);
        ImageView imgBat = view.findViewById(R.id.img_bat);
        imgBat.setVisibility(View.VISIBLE);
        imgBat.setPadding(5, 5, 5, 5);

        TextView txtName = view.findViewById(R.id.txt_name);
        if (!AppUtils.isEmptyString(jsonObject.optString("status")) && jsonObject.optString("status").equalsIgnoreCase("SB")) {
            txtName.setText(jsonObject.optString("name"));
            imgBat.setImageResource(R.drawable.ic_squad_batsman);
        } else {
            txtName.setText(jsonObject.optString("name"));
            imgBat.setImageResource(R.drawable.ic_squad_batsman_disabled);
        }
        String ballText = "<font color='#838384'>(" + jsonObject.optString("balls") + ")</font>";

        TextView txtRun = view.findViewById(R.id.txt_run);
        txtRun.setText(Html.fromHtml(jsonObject.optString("runs") + ballText));
        lnrBat.addView(view);
    }

    /**
     * Reuses the batting row layout with a ball icon. Figures are joined by hyphens in the order
     * overs, maidens, runs, wickets, so 4, 0, 28 and 2 show as 4-0-28-2.
     */
    public final void addBowlingPlayer(JSONObject jsonObject) {
        View view = getLayoutInflater().inflate(R.layout.raw_player_batting, null);
        ImageView imgBat = view.findViewById(R.id.img_bat);
        imgBat.setVisibility(View.VISIBLE);
        imgBat.setImageResource(R.drawable.ic_ball);

        TextView txt = view.findViewById(R.id.txt_name);
        txt.setText(jsonObject.optString("name"));

        TextView txtRun = view.findViewById(R.id.txt_run);
        txtRun.setText(jsonObject.optString("overs") + "-" + jsonObject.optString("maidens") + "-" + jsonObject.optString("runs") + "-" + jsonObject.optString("wickets"));
        lnrBowl.addView(view);
    }

    public final void loadMiniScore() {
        // Queues the request under the tag get_mini_score, with the device id, the access token
        // and the match id as text.
        ApiClient.enqueue("get_mini_score", NorviRex.api.getMiniScore(AppUtils.getDeviceId(LeanBackActivity.this), NorviRex.getApp().getAccessToken(), matchId + ""), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {
                // Hidden first so the loading indicator goes away on every outcome, including
                // errors.
                progressBar.setVisibility(View.GONE);

                // On error only the error panel changes; rows bound earlier stay on screen behind
                // it.
                if (error != null) {
                    Logger.log("err " + error);

                    mSwipeRefreshLayout.setRefreshing(false);
                    txt_error.setVisibility(View.VISIBLE);
                    relError.setVisibility(View.VISIBLE);
                    txt_error.setText(error.getMessage());
                } else {
                    relError.setVisibility(View.GONE);
                    JsonObject jsonObject = (JsonObject)response.getData();
                    // A null data payload stops the refresh spinner and returns early.
                    if (jsonObject == null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        return;
                    }
                    Logger.log("jsonObject " + jsonObject.toString());
                    try {
                        // The Gson payload is serialised and re-parsed into org.json, so the same
                        // bindScoreData used for MQTT messages can read it.
                        JSONObject jsonObjectData = new JSONObject(jsonObject.toString());
                        // API binds pass false, so a load or pull-to-refresh never plays an
                        // effect; only MQTT updates can.
                        bindScoreData(jsonObjectData, false);
                    } catch (JSONException e) {
                        // A parse failure is only printed; the spinner is still stopped below.
                        e.printStackTrace();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Pull-to-refresh reloads the mini score.
     */
    @Override
    public void onRefresh() {
        loadMiniScore();
    }

    /**
     * Chooses at most one effect per ball, and only when animation is allowed. An out takes
     * priority over a boundary. An out whose how-out text contains SR: 0.00 plays the sliding GIF,
     * and any other out plays the out frame animation. A boundary with a run or extra run of 4
     * plays the four animation, and any other boundary plays the six. A ball that is neither plays
     * nothing.
     */
    public void showBallAnimation(CommentaryModel commentaryModel, boolean allowAnimation) {
        if (!allowAnimation)
            return;

        if (commentaryModel.getIsOut() == 1) {
            if (commentaryModel.getHowOut().contains("SR: 0.00")) {
                showGifAnimation(R.drawable.duck_out);
            } else {
                playAnimation(R.drawable.animated_out);
            }
        } else if (commentaryModel.getIsBoundry() == 1) {
            if (commentaryModel.getRun() == 4 || commentaryModel.getExtraRun() == 4)
                playAnimation(R.drawable.animated_four);
            else
                playAnimation(R.drawable.animated_six);
        }
    }

    /**
     * Binds all score data from JSON response to UI components.
     * Updates match info, team scores, player lists and the recent over.
     * Optionally triggers ball animations for wickets/boundaries.
     * 
     * @param jsonObject The match data JSONObject
     * @param allowAnimation Whether to show ball animations
     */
    public final void bindScoreData(JSONObject jsonObject, boolean allowAnimation) {
        try {
            int currentInning = jsonObject.optInt("current_inning");
            String matchEvent = jsonObject.optString("match_event");
            int ball_played = jsonObject.optInt("overs");

            // Bind Location
            txtGround.setText(Html.fromHtml("At: " + jsonObject.optString("city_name") + separatorHtml + jsonObject.optString("ground_name")));

            // Bind Summary Info
            String summary;
            JSONObject jsonSummary = jsonObject.optJSONObject("match_summary");
            // When there is no summary text the line is hidden; otherwise it is shown.
            if (jsonSummary == null || AppUtils.isEmptyString(jsonSummary.optString("summary"))) {
                txtNeedRun.setVisibility(View.GONE);
            } else {
                txtNeedRun.setVisibility(View.VISIBLE);
                summary = jsonSummary.optString("summary").trim();
                // For example, the summary needs 20 runs with match event Rain shows needs 20 runs
                // (Rain); an empty event adds nothing.
                summary = summary + (AppUtils.isEmptyString(matchEvent) ? "" : " (" + matchEvent + ")");
                txtNeedRun.setText(summary);
            }

            JSONObject teamAJson = jsonObject.optJSONObject("team_a");
            JSONObject teamBJson = jsonObject.optJSONObject("team_b");

            final ArrayList<MatchInning> teamA = new ArrayList<>();
            final ArrayList<MatchInning> teamB = new ArrayList<>();
            final JSONArray teamAInnings = teamAJson.optJSONArray("innings");
            final JSONArray teamBInnings = teamBJson.optJSONArray("innings");

            // Each inning entry becomes a MatchInning tagged with its team's name; a missing or
            // empty innings array leaves that list empty.
            if (teamAInnings != null && teamAInnings.length() > 0) {
                for (int j = 0; j < teamAInnings.length(); j++) {
                    JSONObject jsonObjectInning = teamAInnings.getJSONObject(j);
                    MatchInning matchInning = new MatchInning(jsonObjectInning, teamAJson.optString("name"));
                    teamA.add(matchInning);
                }
            }

            if (teamBInnings != null && teamBInnings.length() > 0) {
                for (int j = 0; j < teamBInnings.length(); j++) {
                    JSONObject jsonObjectInning = teamBInnings.getJSONObject(j);
                    MatchInning matchInning = new MatchInning(jsonObjectInning, teamBJson.optString("name"));
                    teamB.add(matchInning);
                }
            }

            // Cleared before rebinding, so each update replaces the player rows instead of
            // appending to them.
            lnrBat.removeAllViews();
            lnrBowl.removeAllViews();
            // The team owning the inning numbered current_inning goes to the first row and the
            // other team to the second. With current_inning 2 and only team B having inning 2, the
            // second loop puts team B first. Both loops run, so a match found by the second loop
            // overwrites the rows written by the first.
            for (int i = 0; i < teamA.size(); i++) {
                if (teamA.get(i).getInning() == currentInning) {
                    bindTeamA(teamAJson, teamA.get(i));
                    bindTeamB(teamBJson);
                    break;
                }
            }
            for (int i = 0; i < teamB.size(); i++) {
                if (teamB.get(i).getInning() == currentInning) {
                    bindTeamA(teamBJson, teamB.get(i));
                    bindTeamB(teamAJson);
                    break;
                }
            }

            if (jsonObject.optJSONObject("batsmen") != null) {
                JSONObject jsonPlayer = jsonObject.optJSONObject("batsmen");
                JSONObject jsonPlayerForStriker = jsonPlayer.optJSONObject("sb");
                // A length above 2 skips an empty object, whose text is {}; bowler entries below
                // only get a null check.
                if (jsonPlayerForStriker != null && jsonPlayerForStriker.toString().trim().length() > 2)
                    addBattingPlayer(jsonPlayerForStriker);

                jsonPlayerForStriker = jsonPlayer.optJSONObject("nsb");
                if (jsonPlayerForStriker != null && jsonPlayerForStriker.toString().trim().length() > 2)
                    addBattingPlayer(jsonPlayerForStriker);
            }

            if (jsonObject.optJSONObject("bowlers") != null) {
                JSONObject jsonPlayer = jsonObject.optJSONObject("bowlers");

                JSONObject jsonPlayerForStriker = jsonPlayer.optJSONObject("sb");
                if (jsonPlayerForStriker != null)
                    addBowlingPlayer(jsonPlayerForStriker);

                jsonPlayerForStriker = jsonPlayer.optJSONObject("nsb");
                if (jsonPlayerForStriker != null)
                    addBowlingPlayer(jsonPlayerForStriker);
            }

            // Bind Recent Over
            if (!AppUtils.isEmptyString(jsonObject.optString("recent_over"))) {

                // overPlayed here was set by bindTeamA earlier in this same call when a current
                // inning was found; otherwise it keeps the value from an earlier bind, or is
                // empty.
                String prefixString = "<font color='#FFFFFF'>Over " + (overPlayed == null ? "" : overPlayed) + "&#160&#160&#160</font>";
                String recentOver = jsonObject.optString("recent_over");

                // Only the last |-separated segment is kept and split on whitespace into ball
                // tokens; for example, 1 4 W | 0 6 2 gives the tokens 0, 6 and 2.
                List<String> recentOverItems = new ArrayList<String>(Arrays.asList(recentOver.split("\\|")));

                ArrayList<String> recentOverList = new ArrayList<>();
                if (recentOverItems.size() > 0) {
                    txtRecentOver.setText(Html.fromHtml(prefixString));
                    recentOverList = new ArrayList<String>(Arrays.asList(recentOverItems.get(recentOverItems.size() - 1).trim().split("\\s+")));
                } else {
                    txtRecentOver.setText(Html.fromHtml(prefixString));
                    recentOverList = new ArrayList<String>(Arrays.asList(recentOverItems.get(0).trim().split("\\s+")));
                }

                recyclerView.setAdapter(new RecentOverAdapter(this, R.layout.raw_recent_over, recentOverList));
                // Scrolls to the final token so the newest ball in the over is visible.
                recyclerView.scrollToPosition(recentOverList.size() - 1);
            }

            JSONArray jsonArrayCommentary = jsonObject.optJSONArray("commentary_with_over_summary");
            // A missing commentary array makes processCommentary return at once, so no effect
            // plays for this update.
            processCommentary(jsonArrayCommentary, allowAnimation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds team A (batting team) information to UI.
     * Displays team name, score summary, and current over progress.
     * 
     * @param jsonObject The team JSON data
     * @param matchInning The match inning data
     */
    public final void bindTeamA(JSONObject jsonObject, MatchInning matchInning) {
        teamAName = jsonObject.optString("name");
        txtTeamA.setText(teamAName);
        String summary = jsonObject.optString("summary").trim();
        // An empty summary leaves the previous score text in place, unlike bindTeamB, which shows
        // a placeholder.
        if (!AppUtils.isEmptyString(summary)) {
            if (summary.contains("&")) {
                txtTeamAScore.setText(AppUtils.formatCombinedSummary(summary));
            } else {
                txtTeamAScore.setText(summary);
            }
        }
        // Stored for the recent over label; overs 12.3 with run rate 7.50 give Overs  12.3     CRR
        // 7.50.
        overPlayed = matchInning.getOverPlayed();
        if (!AppUtils.isEmptyString(overPlayed)) {
            txt_over.setText("Overs  " + overPlayed + "     CRR  " + matchInning.getRunRateSummary());
        }
    }

    /**
     * Fills the second team row from the team JSON alone; a missing or empty summary shows Yet to
     * bat.
     */
    public final void bindTeamB(JSONObject jsonObject) {
        teamBName = jsonObject.optString("name");
        txtTeamB.setText(teamBName);
        String summary = jsonObject.optString("summary").trim();
        if (AppUtils.isEmptyString(summary)) {
            txtTeamBScore.setText("Yet to bat");
        } else {
            txtTeamBScore.setText(summary);
        }
    }

    /**
     * Flattens the commentary array into one list: for each entry, a non-empty match_over_summary
     * becomes a summary model, followed by one model for each element of match_over_balls. Only
     * the first item in the list, or the second when the first has item type 22, goes to
     * showBallAnimation. getJSONObject and getJSONArray throw on a missing key, which ends
     * processing at the catch, so no effect plays.
     */
    public final void processCommentary(JSONArray jsonArray, boolean allowAnimation) {
        ArrayList<CommentaryModel> mMatchCommentaryForVideoScorecardList = new ArrayList<>();
        if (jsonArray == null) {
            return;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CommentaryModel commentaryModel = null;
                if (jsonArray.getJSONObject(i).getJSONObject("match_over_summary") != null && jsonArray.getJSONObject(i).getJSONObject("match_over_summary").length() > 0) {
                    CommentaryMatchOverSummaryModel matchOverSummaryModel = new CommentaryMatchOverSummaryModel(jsonArray.getJSONObject(i).getJSONObject("match_over_summary"));
                    commentaryModel = new CommentaryModel();
                    commentaryModel.setCommentaryMatchOverSummaryModel(matchOverSummaryModel);
                    mMatchCommentaryForVideoScorecardList.add(commentaryModel);
                }

                JSONArray commentaryItems = jsonObject.getJSONArray("match_over_balls");
                for (int j = 0; j < commentaryItems.length(); j++) {
                    mMatchCommentaryForVideoScorecardList.add(new CommentaryModel(commentaryItems.getJSONObject(j)));
                }
            }

            if (mMatchCommentaryForVideoScorecardList.size() > 0) {
                // show animation for the last ball
                if (mMatchCommentaryForVideoScorecardList.get(0).getItemType() == 22) {
                    // An over summary with no ball after it yet has nothing to animate.
                    if (mMatchCommentaryForVideoScorecardList.size() > 1)
                        showBallAnimation(mMatchCommentaryForVideoScorecardList.get(1), allowAnimation);
                } else {
                    showBallAnimation(mMatchCommentaryForVideoScorecardList.get(0), allowAnimation);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses MQTT message and updates scorecard UI.
     * Extracts match data from nested JSON structure.
     * 
     * @param message The MQTT message JSON string
     */
    public final void handleTopicData(String message) {
        try {
            String logB = "LEAN BACK" ;
            Logger.log(logB);
            // The message must be a JSON object whose data object has the same fields as the API
            // payload; a malformed message or a missing data key is printed and the update is
            // dropped.
            JSONObject mainJson = new JSONObject(message);
            JSONObject dataObject = mainJson.getJSONObject("data");
            // MQTT updates pass true, so this is the only path on which a wicket or boundary
            // effect can play.
            bindScoreData(dataObject, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the overlay with the given frame animation, or hides the image when the resource is 0,
     * and fires confetti in both cases. A posted task hides the overlay after 3.5 seconds. A
     * non-zero resource must be an animation drawable, because the background is cast to one
     * before it starts.
     */
    public final void playAnimation(int animRes) {
        if (animRes != 0) {
            animateImageView.setVisibility(View.VISIBLE);
            animateImageView.setBackgroundResource(animRes);
            AnimationDrawable animationDrawable = (AnimationDrawable) animateImageView.getBackground();
            animationDrawable.start();
        } else {
            animateImageView.setVisibility(View.GONE);
        }

        layAnimation.setVisibility(View.VISIBLE);
        showKonfetti();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layAnimation.setVisibility(View.GONE);
                viewKonfetti.clearAnimation();
            }
        }, 3500);
    }

    /**
     * Slides the GIF view across the overlay while the GIF plays, then hides the overlay and
     * pauses the GIF when the slide ends. Unlike playAnimation it fires no confetti, and how long
     * it lasts follows the slide animation rather than a fixed delay.
     */
    public final void showGifAnimation(int animRes) {
        // anchor the gif view to the bottom
        FrameLayout.LayoutParams gifParam = (FrameLayout.LayoutParams) gifImageView.getLayoutParams();
        gifParam.gravity = Gravity.BOTTOM;

        layAnimation.setVisibility(View.VISIBLE);
        // Clears any slide still running before starting a new one, so a repeat call restarts the
        // slide from its beginning.
        gifImageView.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_to_right);
        gifImageView.startAnimation(anim);
        gifImageView.setGifResource(animRes);
        gifImageView.resume();

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layAnimation.setVisibility(View.GONE);
                gifImageView.pause();
                gifImageView.clearAnimation();
                viewKonfetti.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
