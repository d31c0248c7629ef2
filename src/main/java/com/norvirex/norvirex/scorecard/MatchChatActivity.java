/*
 * Shows a chat screen for one match: an HTTP request loads the chat history in pages, MQTT
 * broadcasts add live messages and refresh a one-team score header, and a send button publishes
 * the user's text. init reads the intent extras, sets up the header and the list, then calls
 * getMatchChat for the newest page. Older pages are requested through a tap header or the
 * adapter's load-more callback, both guarded by loadingMore and gated on dataLoaded and
 * lastResponse. onResume registers the two receivers and schedules the MQTT connect, and onPause
 * undoes both. The back arrow, the back key and a tap on the header score all return isPastMatch
 * as the result.
 */
package com.norvirex.norvirex.scorecard;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.common.text.style.CustomTypefaceSpan2;
import app.util.AppUtils;
import app.util.DialogUtils;

import app.analytics.ApiClient;
import app.analytics.ApiCallback;

import app.logging.core.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MatchChat;
import com.norvirex.norvirex.model.MatchInning;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchChatActivity extends AppCompatActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recycleChat)
    public RecyclerView recycleChat;
    @BindView(com.norvirex.cau.R.id.ivSend)
    public ImageView ivSend;
    @BindView(R.id.edtChat)
    public EditText edtChat;
    /**
     * Read from the match_id extra and used for the chat request, the topic of sent messages, the
     * score topic check and the MQTT subscription.
     */
    public int matchId;
    public ChatAdapter chatAdapter;
    /**
     * Backing list handed to ChatAdapter when it is created. Items that arrive before the adapter
     * exists go in here; later ones go through the adapter's addData.
     */
    public ArrayList<MatchChat> chatList = new ArrayList<>();
    @BindView(com.norvirex.cau.R.id.tvInfo)
    public TextView tvInfo;
    /**
     * Set from the intent and switched to true, never back, when a score update reports a status
     * other than live. It is sent back to the caller on exit.
     */
    public boolean isPastMatch;
    @BindView(com.norvirex.cau.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.cau.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.cau.R.id.layoutEmptyView)
    public View viewEmpty;
    @BindView(R.id.img_teamA)
    public CircleImageView imgTeamA;
    @BindView(R.id.txt_teamA_rr)
    public TextView txtTeamARunRate;
    @BindView(R.id.txt_teamA)
    public TextView txtTeamA;
    @BindView(R.id.lnr_teamA_hdr)
    public RelativeLayout lnrTeamAView;
    @BindView(R.id.txt_teamA_score)
    public TextView txtTeamAScore;
    /**
     * Intent extras: jsonData holds the live header JSON, and matchSummary holds the text shown
     * for a past match.
     */
    public String jsonData, matchSummary;
    /**
     * Latest successful chat page. Its page info supplies the next page number and datetime for
     * older-page requests.
     */
    public BaseResponse lastResponse;
    /**
     * Guard read by both load-more paths so a second older-page request is not started. It is
     * cleared when a page response arrives or when the screen stops.
     */
    public boolean loadingMore = false;
    /**
     * Becomes true once any page with a non-null array arrives. Both load-more paths and onRestart
     * check it.
     */
    public boolean dataLoaded;
    /**
     * Holds the delayed MQTT connect posted in onResume so that onPause can drop it.
     */
    private final Handler mqttHandler = new Handler();
    /**
     * Progress dialog of the most recent request, kept so that onStop can dismiss it. Each new
     * request replaces it.
     */
    private Dialog chatDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_chat);

        // Binding must run before init, because init touches the bound views.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.title_chat_activity));

        init();
    }

    public final void init() {
        // Each read assumes the intent carries extras.
        matchId = getIntent().getExtras().getInt("match_id");
        isPastMatch = getIntent().getExtras().getBoolean("extra_is_past_match");
        jsonData = getIntent().getExtras().getString("json_data");
        matchSummary = getIntent().getExtras().getString("extra_match_summary");
        // For a past match the header shows only the summary text. For a live match with header
        // JSON, updateInningSummary fills it. For a live match with no JSON, the header is hidden.
        if (isPastMatch) {
            txtTeamA.setText(matchSummary);
            imgTeamA.setVisibility(View.GONE);
            txtTeamARunRate.setVisibility(View.GONE);
            txtTeamAScore.setVisibility(View.GONE);
        } else {
            if (!AppUtils.isEmptyString(jsonData)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    updateInningSummary(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                lnrTeamAView.setVisibility(View.GONE);
            }
        }

        ivSend.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // stackFromEnd anchors the list at the bottom, so the newest messages show first and older
        // pages grow above them.
        layoutManager.setStackFromEnd(true);
        recycleChat.setLayoutManager(layoutManager);

        // A null page and a null datetime request the newest page.
        getMatchChat(null, null);
    }

    public final View getLoadMoreView(int position, View.OnClickListener listener) {
        // Inflated against the list's parent to get layout params, but not attached; the adapter
        // adds it as a header.
        View view = getLayoutInflater().inflate(R.layout.raw_load_more_chat_view, (ViewGroup) recycleChat.getParent(), false);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * Requests one page of chat. Nulls fetch the newest page; the values from lastResponse's page
     * fetch the next older one. The first successful array builds the adapter, and later arrays
     * are prepended to it.
     */
    public final void getMatchChat(Long nextPage, Long datetime) {
        Dialog dialog = AppUtils.showProgressDialog(MatchChatActivity.this, true);
        chatDialog = dialog;
        // Tagged get_match_chat so that onStop can cancel it with ApiClient.cancel.
        ApiClient.call("get_match_chat",
                NorviRex.apiClient.getMatchChat(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken(), matchId, nextPage, datetime), new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse err, BaseResponse response) {
                        AppUtils.dismissProgressDialog(dialog);
                        // Cleared on every response, error or not, so a failed page does not block
                        // later load-more attempts.
                        loadingMore = false;
                        if (err != null) {
                            AppLogger.log("err " + err);
                            // isChatEnable picks the empty-state text. Passing false keeps tvInfo
                            // hidden for errors.
                            showMessage(true, err.getIsChatEnable() == 1 ? getString(R.string.empty_chat_msg) : getString(R.string.empty_chat_msg_past));
                            updateUIForChat(err.getIsChatEnable(), false);
                        } else {

                            try {
                                lastResponse = response;
                                JSONArray responseArray = response.getJsonArray();

                                // The input row follows the server flag, and tvInfo may show
                                // because this is an HTTP result.
                                updateUIForChat(response.getIsChatEnable(), true);

                                // A null array leaves dataLoaded false, so onRestart will request
                                // the first page again.
                                if (responseArray != null) {
                                    AppLogger.log("JSON DATA CHAT " + responseArray.toString());
                                    ArrayList<MatchChat> matchChats = new ArrayList<>();

                                    for (int i = 0; i < responseArray.length(); i++) {
                                        MatchChat commentary = new MatchChat(responseArray.getJSONObject(i));
                                        matchChats.add(commentary);
                                    }


                                    // First page: its items go into chatList and the adapter is
                                    // created around that list.
                                    if (chatAdapter == null) {
                                        chatList.addAll(matchChats);
                                        chatAdapter = new ChatAdapter(MatchChatActivity.this, chatList);
                                        recycleChat.setAdapter(chatAdapter);
                                        // lastResponse was assigned just above, so the header is
                                        // added only when the response carries page info.
                                        if (lastResponse == null || lastResponse.hasPage()) {
                                            // Header that loads older messages when tapped
                                            View view = getLoadMoreView(0, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // A tap while a page is in flight is ignored. A tap
                                                    // when no next page can be requested removes the
                                                    // header.
                                                    if (loadingMore) {
                                                        return;
                                                    }
                                                    if (!loadingMore && dataLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
                                                        loadingMore = true;
                                                        getMatchChat(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime());
                                                    } else {
                                                        chatAdapter.removeHeaderView(view);
                                                    }
                                                }
                                            });
                                            chatAdapter.addHeaderView(view);
                                        }
                                    } else {
                                        // The older page is inserted at index 0, so it sits above
                                        // the messages already shown.
                                        chatAdapter.addData(0, matchChats);

                                        chatAdapter.loadMoreComplete();
                                        // A next page of 0 marks the oldest page, so the tap
                                        // header is dropped.
                                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                            chatAdapter.removeAllHeaderView();
                                        }
                                    }
                                    dataLoaded = true;
                                    // The empty state shows only when chatList is still empty
                                    // after this page.
                                    if (chatList.size() == 0) {
                                        showMessage(true, getString(R.string.no_notification_data_found));
                                    }
                                    loadingMore = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow reports isPastMatch back to the caller and closes the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                intent.putExtra("extra_is_past_match", isPastMatch);
                setResult(Activity.RESULT_OK, intent);
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        // With an action bar, the whole title is wrapped in a span using the font named by
        // font_roboto_slab_regular. It is then set on the action bar and also passed to
        // AppUtils.setActionBarTitle. Without an action bar, the plain title goes to the default
        // handling.
        if (getSupportActionBar() != null) {


            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Both receivers are unregistered in onPause, so they run only while the screen is in
            // front.
            LocalBroadcastManager.getInstance(this).registerReceiver(mqttReceiver, new IntentFilter("intent_filter_mqtt_data"));
            LocalBroadcastManager.getInstance(this).registerReceiver(publishReceiver, new IntentFilter("intent_filter_mqtt_publish_notify"));

            // After 2000 ms this connects MQTT for the match if it is not connected; otherwise it
            // subscribes the match's widget topics.
            mqttHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!NorviRex.getApp().isMqttConnected()) {
                        NorviRex.getApp().connectMqtt(NorviRex.MatchScope.MATCH, matchId, false, 0);
                    } else {
                        NorviRex.getApp().subscribeWidgetTopics(matchId, 0);
                    }
                }
            }, 2000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            // Drops the pending connect so that it cannot fire after the pause.
            mqttHandler.removeCallbacksAndMessages(null);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mqttReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(publishReceiver);

            // The MQTT connection is closed only when neither the floating view service nor the
            // score notification service is running. Otherwise the connection stays up and only
            // the match topics are unsubscribed.
            if (!AppUtils.isServiceRunning(this, FloatingViewService.class) && !AppUtils.isServiceRunning(this, MatchScoreNotificationService.class)) {
                NorviRex.getApp().disconnectMqtt(false);
            } else {
                NorviRex.getApp().unsubscribeMatchTopics();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses one live chat JSON string into a MatchChat stamped with the device's current time. It
     * appends the message, creating the adapter if no page has loaded yet, hides the empty state
     * and scrolls to the end. Bad JSON is logged and the message is dropped.
     */
    public void addChatMessage(String jsonObject) {
        AppLogger.log("chatObject " + jsonObject);
        try {
            JSONObject chatJson = new JSONObject(jsonObject);
            MatchChat matchChat = new MatchChat(chatJson);
            matchChat.setCreatedData(AppUtils.getCurrentDateTime());
            if (chatAdapter == null) {
                chatList.add(matchChat);
                chatAdapter = new ChatAdapter(MatchChatActivity.this, chatList);
                recycleChat.setAdapter(chatAdapter);
                showMessage(false, "");
            } else {
                chatAdapter.addData(matchChat);
                showMessage(false, "");
            }
            // A message echoed back from the current user clears the input box.
            if (matchChat.getUserId() == NorviRex.getApp().getCurrentUser().getUserId())
                edtChat.setText("");
            // Scrolls to the last adapter position, where the newest message sits.
            recycleChat.scrollToPosition(chatAdapter.getItemCount() - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds inning lists for both teams and shows the team whose inning number equals
     * current_inning. Team A is checked first; if team B also has that inning, B's view overwrites
     * A's. For example, with current_inning 2, A innings [1] and B innings [2], B is shown. A
     * missing team object throws, the exception is caught and the header is left unchanged.
     */
    public final void updateInningSummary(JSONObject jsonObject) {
        try {
            int currentInning = jsonObject.optInt("current_inning");
            JSONObject teamObjectA = jsonObject.optJSONObject("team_a");
            JSONObject teamObjectB = jsonObject.optJSONObject("team_b");
            ArrayList<MatchInning> inningListA = new ArrayList<>();
            ArrayList<MatchInning> inningListB = new ArrayList<>();

            JSONArray inningArrayA = teamObjectA.optJSONArray("innings");
            JSONArray inningArrayB = teamObjectB.optJSONArray("innings");

            JSONObject jsonMatchSummary = jsonObject.optJSONObject("match_summary");
            String matchSummary = "";
            // The summary stays empty unless match_summary.summary is non-empty.
            if (jsonMatchSummary != null && !AppUtils.isEmptyString(jsonMatchSummary.optString("summary"))) {
                matchSummary = jsonMatchSummary.optString("summary");
            }
            if (inningArrayA != null && inningArrayA.length() > 0) {
                for (int i = 0; i < inningArrayA.length(); i++) {
                    JSONObject jsonObjectInningA = inningArrayA.getJSONObject(i);
                    MatchInning matchInning = new MatchInning(jsonObjectInningA, teamObjectA.optString("name"));
                    inningListA.add(matchInning);
                }
            }

            if (inningArrayB != null && inningArrayB.length() > 0) {
                for (int i = 0; i < inningArrayB.length(); i++) {
                    JSONObject jsonObjectInningB = inningArrayB.getJSONObject(i);
                    MatchInning matchInning = new MatchInning(jsonObjectInningB, teamObjectB.optString("name"));
                    inningListB.add(matchInning);
                }
            }

            //if current inning of team a found then update view
            for (int i = 0; i < inningListA.size(); i++) {
                if (inningListA.get(i).getInning() == currentInning) {
                    updateTeamView(teamObjectA, inningListA.get(i).getOverSummary(), matchSummary);
                    break;
                }
            }

            for (int i = 0; i < inningListB.size(); i++) {
                if (inningListB.get(i).getInning() == currentInning) {
                    updateTeamView(teamObjectB, inningListB.get(i).getOverSummary(), matchSummary);
                    return;
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the header from one team object. For a past match it shows only matchSummary, as init
     * does. A blank logo falls back to a placeholder image.
     */
    public final void updateTeamView(JSONObject teamObjectA, String overSummaryTeamA, String matchSummary) {
        if (isPastMatch) {
            txtTeamA.setText(matchSummary);
            imgTeamA.setVisibility(View.GONE);
            txtTeamARunRate.setVisibility(View.GONE);
            txtTeamAScore.setVisibility(View.GONE);
        } else {
            if (AppUtils.isEmptyString(teamObjectA.optString("logo"))) {
                imgTeamA.setImageResource(R.drawable.ic_placeholder_player);
            } else {
                AppUtils.loadImage(MatchChatActivity.this, teamObjectA.optString("logo"), imgTeamA, true, true, -1, false, null, "s", "team_logo/");
            }
            txtTeamA.setText(teamObjectA.optString("name"));

            String teamASummary = teamObjectA.optString("summary");
            if (!AppUtils.isEmptyString(teamASummary)) {
                // A summary containing '&' is run through fromHtml so that its entities render.
                if (teamASummary.contains("&")) {
                    txtTeamAScore.setText(AppUtils.fromHtml(teamASummary));
                } else {
                    txtTeamAScore.setText(teamASummary);
                }
            }
            // optString returns an empty string for a missing key, so teamASummary is not null
            // here. "Yet To Bat" clears the run rate; otherwise the run rate shows the inning's
            // over summary, or nothing.
            if (teamASummary.equalsIgnoreCase("Yet To Bat")) {
                txtTeamARunRate.setText("");
            } else if (!AppUtils.isEmptyString(overSummaryTeamA)) {
                txtTeamARunRate.setText(overSummaryTeamA);
            } else {
                txtTeamARunRate.setText("");
            }

            // The header becomes clickable only once a live team view has been filled.
            lnrTeamAView.setOnClickListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("extra_is_past_match", isPastMatch);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norvirex.cau.R.id.ivSend:
                // Sending needs a network, and blank text only shows an error.
                if (AppUtils.isNetworkAvailable(MatchChatActivity.this)) {
                    if (AppUtils.isEmptyString(edtChat.getText().toString())) {
                        DialogUtils.showMessage(this, getString(R.string.error_chat_text_blank));
                    } else {
                        // The message is only published here. It reaches the list when it comes
                        // back on a chat-match- topic through mqttReceiver, and publishReceiver
                        // clears the input box on success.
                        MatchChat chatObject = new MatchChat();
                        chatObject.setUserId(NorviRex.getApp().getCurrentUser().getUserId());
                        chatObject.setUserName(NorviRex.getApp().getCurrentUser().getName());
                        chatObject.setTextMsg(edtChat.getText().toString().trim());
                        chatObject.setPhotoUrl(NorviRex.getApp().getCurrentUser().getProfilePhoto());
                        chatObject.setDeviceId(AppUtils.getDeviceId(MatchChatActivity.this));
                        // The chat-match- prefix is the one mqttReceiver turns into chat messages.
                        chatObject.setTopic("chat-match-" + matchId);
                        chatObject.setIpAddress(AppUtils.getIpAddress(true));
                        chatObject.setItemType(MatchChat.CHAT_MY_MSG);
                        chatObject.setCreatedData(AppUtils.getCurrentDateString());
                        NorviRex.getApp().publishMatchChat(chatObject);
                    }
                } else {
                    DialogUtils.showMessage(this, getString(R.string.alert_no_internet_found));
                }
                break;

            // Gives the same result as back: it returns isPastMatch and closes the screen.
            case R.id.txt_teamA_score:
                Intent intent = new Intent();
                intent.putExtra("extra_is_past_match", isPastMatch);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onStop() {
        // Cancels the in-flight chat request by its tag, resets the load-more guard and dismisses
        // the latest progress dialog.
        ApiClient.cancel("get_match_chat");
        loadingMore = false;
        if (chatDialog != null) {
            chatDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads from the newest page only if no page had arrived, for example when onStop
        // cancelled the first request.
        if (!dataLoaded) {
            getMatchChat(null, null);
        }
    }

    /**
     * Parses an MQTT score payload and reads its data object. It marks the match as past when the
     * status is not live, compared ignoring case, and then refreshes the header. Empty or bad
     * JSON, or no data object, changes nothing. A missing status throws inside getString, is
     * caught and skips the refresh.
     */
    public final void updateMatchSummary(String jsonMatch) {
        JSONObject jsonObjectMatchData = null;
        if (!AppUtils.isEmptyString(jsonMatch)) {
            try {
                jsonObjectMatchData = new JSONObject(jsonMatch);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonObjectMatchData != null) {
            JSONObject jsonObjectMatchSummary = jsonObjectMatchData.optJSONObject("data");
            if (jsonObjectMatchSummary != null) {
                try {
                    if (!jsonObjectMatchSummary.getString("status").equalsIgnoreCase("live")) {
                        isPastMatch = true;
                    }
                    // Because isPastMatch may have just turned true, updateTeamView may now show
                    // the summary text and hide the score, run rate and logo.
                    updateInningSummary(jsonObjectMatchSummary);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles the result of a publish: success clears the input box, and failure shows a not-sent
     * message.
     */
    public BroadcastReceiver publishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isSend = intent.getBooleanExtra("extra_status", false);

            if (isSend) {
                edtChat.setText("");
            } else {
                DialogUtils.showMessage(MatchChatActivity.this, getString(R.string.error_msg_not_sent));
            }
        }
    };

    /**
     * A topic of "miniscorecard-" plus matchId, not a longer id, refreshes the header. Any "chat-match-"
     * topic, from any match, is added as a message. A null topic throws.
     */
    public BroadcastReceiver mqttReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String msg = intent.getStringExtra("extra_mqtt_msg");

            // Score updates for this match refresh the header, chat topics add a message
            String topicPattern = "miniscorecard-" + matchId;
            // With matchId 12, both miniscorecard-12 and miniscorecard-12/x match.
            // miniscorecard-123 fails the digit check, then also fails the chat-match- test, so it
            // is ignored.
            if (topic.startsWith(topicPattern) && (topic.length() == topicPattern.length() || !Character.isDigit(topic.charAt(topicPattern.length())))) {
                updateMatchSummary(msg);
            } else if (topic.startsWith("chat-match-")) {
                addChatMessage(msg);
            }
        }
    };

    /**
     * A value of 1 means chat is open: the input and send button show and tvInfo hides. Any other
     * value hides the input, and tvInfo appears only when the flag came from a successful HTTP
     * response.
     */
    public final void updateUIForChat(int isChatEnable, boolean isFromHttpResponse) {
        if (isChatEnable == 1) {//live match chat
            edtChat.setVisibility(View.VISIBLE);
            ivSend.setVisibility(View.VISIBLE);
            tvInfo.setVisibility(View.GONE);

        } else {
            edtChat.setVisibility(View.GONE);
            ivSend.setVisibility(View.GONE);
            tvInfo.setVisibility(isFromHttpResponse ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reuses the shared empty-state layout, with the chat image and msg as its title; the detail
     * line is always hidden. Passing false just hides the layout.
     */
    public final void showMessage(boolean isShow, String msg) {
        if (isShow) {
            viewEmpty.setVisibility(View.VISIBLE);
            viewEmpty.setBackgroundResource(R.color.background_color);
            ivImage.setImageResource(R.drawable.chat_blank_stat);
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter load-more callback that uses the same next-page rule as the tap header. When no next
     * page can be requested, the adapter is told after 1500 ms that loading has ended, but only if
     * a page has loaded.
     */
    @Override
    public void onLoadMoreRequested() {
        if (loadingMore) {
            return;
        }
        if (!loadingMore && dataLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadingMore = true;
            getMatchChat(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime());
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dataLoaded) {
                        chatAdapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }
}
