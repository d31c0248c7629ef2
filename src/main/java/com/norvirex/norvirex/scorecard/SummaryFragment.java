/*
 * Shows a cricket match summary tab in one of two modes, picked by the showHeroes flag. In live
 * mode it fetches a mini score and the officials list, and applyScoreboardData binds the mini
 * score. In finished mode it fetches a summary, and loadSummary binds the result, innings scores,
 * best performers, player of the match, officials and notes. The host must be a
 * ScoreBoardActivity: the binders push titles, tournament requests and streaming options into it,
 * and it pushes live updates back through handleLiveScore. When a pushed payload is no longer
 * live, the fragment switches itself to finished mode. Quick insight statements rotate on a
 * Handler that onDestroyView stops, and onStop cancels the tagged network requests.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.search.AnalyticsHelper;
import common.app.service.RefreshScoreBoard;
import app.search.RefreshableFragment;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.insights.compare.AlertDialogFragment;
import app.live.streaming.MatchOfficialRatingDialog;
import app.live.streaming.ScoreCardBottomSheetFragment;
import app.logging.core.AppLogger;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.VideoStreamingActivity;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.LiveMatchInsightsActivityKt;
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT;
import com.norvirex.norvirex.insights.PlayerWagonWheelActivityKt;
import com.norvirex.norvirex.matches.CommentaryAdapter;
import com.norvirex.norvirex.model.CloseOfPlayModel;
import com.norvirex.norvirex.model.CommentaryMatchOverSummaryModel;
import com.norvirex.norvirex.model.CommentaryModel;
import com.norvirex.norvirex.model.MatchEcoSystemRateModel;
import com.norvirex.norvirex.model.MatchInning;
import com.norvirex.norvirex.model.MatchNotesModel;
import com.norvirex.norvirex.model.MatchOfficials;
import com.norvirex.norvirex.model.StreamDetails;
import com.norvirex.norvirex.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, swipe-refresh listener and RefreshableFragment. The ButterKnife
 * fields below exist only after ButterKnife.bind in onCreateView, and every binder and network
 * callback writes to them.
 */
public class SummaryFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshableFragment {

    @BindView(R.id.btnInfo)
    TextView btnInfo;
    @BindView(R.id.btnRateHere)
    Button btnRateHere;

    /**
     * Static, so it is shared by every instance of this fragment. It is assigned in onAttach,
     * onActivityCreated and onCreateView. initViews reads the launch intent from it, and
     * loadMiniScore and loadSummary use it as the context for the app token.
     */
    private static Activity hostActivity;

    @BindView(R.id.txtSponsorName)
    TextView sponsorName;
    @BindView(R.id.txtRunRate)
    TextView txtRunRate;
    @BindView(R.id.txtComtry)
    TextView txtComtry;
    @BindView(com.norvirex.cau.R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.layViews)
    LinearLayout layViews;

    @BindView(R.id.layLiveViews)
    LinearLayout layLiveViews;

    @BindView(com.norvirex.cau.R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @BindView(com.norvirex.cau.R.id.tvTotalViews)
    TextView tvTotalViews;
    @BindView(R.id.recyclerSponsorsSummary)
    RecyclerView recyclerSponsorSummary;

    @BindView(R.id.btnFullCommentary)
    TextView btnFullCommentary;
    @BindView(R.id.rltTeamBDetails)
    RelativeLayout rltTeamBDetails;

    @BindView(R.id.lnr_teamA)
    LinearLayout lnrBat;

    @BindView(R.id.lnr_teamB)
    LinearLayout lnrBall;

    @BindView(R.id.lnr_teamA_hdr)
    RelativeLayout lnrTeamAView;

    @BindView(R.id.lnr_teamB_hdr)
    RelativeLayout lnrTeamBView;

    @BindView(R.id.txt_teamA)
    TextView txtTeamA;

    @BindView(R.id.txt_teamB)
    TextView txtTeamB;

    @BindView(R.id.txt_teamA_score)
    TextView txtTeamAScore;

    @BindView(R.id.txt_teamA_rr)
    TextView txtTeamARunRate;

    @BindView(R.id.txt_teamB_score)
    TextView txtTeamBScore;

    @BindView(R.id.txt_teamB_rr)
    TextView txtTeamBRunRate;

    @BindView(R.id.txt_last_wkt)
    TextView txtLastWkt;

    @BindView(R.id.txt_last_wkt_title)
    TextView txtLastWktTitle;

    @BindView(R.id.txt_recent_over)
    TextView txtRecentOver;

    @BindView(R.id.txt_ptnr)
    TextView txtPtnr;

    @BindView(R.id.txt_ptnr_title)
    TextView txtPtnrTitle;

    @BindView(R.id.txt_match_over)
    TextView txtMatchOver;

    @BindView(R.id.img_teamA)
    CircleImageView imgTeamA;

    @BindView(R.id.img_teamB)
    CircleImageView imgTeamB;


    @BindView(R.id.cardCommentary)
    LinearLayout cardCommentary;
    @BindView(R.id.cardCloseOfPlay)
    CardView cardCloseOfPlay;

    @BindView(R.id.cardMatchOfficial)
    CardView cardMatchOfficial;

    @BindView(R.id.cardMatchNotes)
    CardView cardMatchNotes;

    @BindView(R.id.recycle_commentary)
    RecyclerView commentaryRecyclerView;

    @BindView(R.id.recycle_closeOfPlay)
    RecyclerView closeOfPlayRecyclerView;

    @BindView(R.id.recycle_official)
    RecyclerView officialRecyclerView;



    @BindView(R.id.lnrViewInsights)
    LinearLayout lnrViewInsights;



    @BindView(R.id.recycle_Notes)
    RecyclerView notesRecyclerView;

    @BindView(R.id.layMatchDetail)
    LinearLayout layMatchDetail;

    @BindView(com.norvirex.cau.R.id.ivPlay)
    Button ivPlay;

    @BindView(com.norvirex.cau.R.id.ivStartStream)
    Button ivStartStream;

    /**
     * Assigned by both binders from tournament_name and tournament_round_name and combined into
     * the tournament line.
     */
    String tournamentName, tournamentRoundName;

    String matchResult;

    @BindView(R.id.tvMore)
    TextView tvMore;

    @BindView(R.id.cvMatchStatus)
    CardView cvMatchStatus;

    @BindView(com.norvirex.cau.R.id.progressBar)
    ProgressBar progressBar;

    @BindView(com.norvirex.cau.R.id.rel_error)
    RelativeLayout relError;

    @BindView(R.id.lnrRunRate)
    LinearLayout lnrRunRate;

    @BindView(R.id.txtWinBy)
    TextView txtWinBy;

    @BindView(com.norvirex.cau.R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(com.norvirex.cau.R.id.btnViewInsights)
    Button btnViewInsights;

    @BindView(com.norvirex.cau.R.id.cardViewInsights)
    CardView cardViewInsights;

    @BindView(com.norvirex.cau.R.id.cardQuickInsights)
    CardView cardQuickInsights;

    @BindView(R.id.cardPlayerOfMatch)
    CardView cardPlayerOfMatch;

    @BindView(R.id.cardBestPerform)
    CardView cardBestPerform;

    @BindView(com.norvirex.cau.R.id.layBestBowler)
    LinearLayout layBestBowler;

    @BindView(com.norvirex.cau.R.id.layBestBatsman)
    LinearLayout layBestBatsman;

    @BindView(R.id.layBatBowl)
    LinearLayout layBatBowl;
    @BindView(com.norvirex.cau.R.id.layStreaming)
    RelativeLayout layStreaming;
    @BindView(R.id.tvPinScore)
    TextView tvPinScore;


    @BindView(com.norvirex.cau.R.id.tvTeamAName)
    TextView tvTeamAName;

    @BindView(com.norvirex.cau.R.id.tvTeamAScore)
    TextView tvTeamAScore;

    @BindView(R.id.tvCurrentPartnership)
    TextView tvCurrentPartnership;

    @BindView(R.id.tvCurrentRunRate)
    TextView tvCurrentRunRate;

    @BindView(R.id.tvTeamAOver)
    TextView tvTeamAOver;

    @BindView(com.norvirex.cau.R.id.tvTeamBName)
    TextView tvTeamBName;

    @BindView(com.norvirex.cau.R.id.tvTeamBScore)
    TextView tvTeamBScore;

    @BindView(R.id.tvTeamBOver)
    TextView tvTeamBOver;

    @BindView(com.norvirex.cau.R.id.tvInfo)
    TextView tvInfo;

    @BindView(R.id.tvTeamAScore2)
    TextView tvTeamAScore2;

    @BindView(R.id.tvTeamAOver2)
    TextView tvTeamAOver2;

    @BindView(R.id.tvTeamBScore2)
    TextView tvTeamBScore2;

    @BindView(R.id.tvTeamBOver2)
    TextView tvTeamBOver2;

    @BindView(R.id.tvLiveViews)
    TextView tvLiveViews;

    @BindView(com.norvirex.cau.R.id.tvMatchType)
    TextView tvMatchType;

    @BindView(com.norvirex.cau.R.id.tvTargetTitle)
    TextView tvTargetTitle;

    @BindView(com.norvirex.cau.R.id.tvTarget)
    TextView tvTarget;

    @BindView(R.id.tvPowerPlay)
    TextView tvPowerPlay;
    @BindView(R.id.lnrRateHere)
    LinearLayout lnrRateHere;
    @BindView(R.id.txt_ball_type)
    TextView txtBallType;

    @BindView(R.id.tvTeamInning)
    TextView tvTeamInning;

    @BindView(R.id.ivCloseStreamView)
    ImageView ivCloseStreamView;

    @BindView(R.id.txt_tournament)
    TextView txt_tournament;

    @BindView(R.id.lnrInsights)
    FrameLayout lnrInsights;

    @BindView(R.id.tvLast5OverRR)
    TextView tvLast5OverRR;

    @BindView(com.norvirex.cau.R.id.lottieInsights)
    LottieAnimationView lottieInsights;

    @BindView(com.norvirex.cau.R.id.lottieTap)
    LottieAnimationView lottieTap;

    @BindView(com.norvirex.cau.R.id.lottieUnlockTap)
    LottieAnimationView lottieUnlockTap;

    @BindView(com.norvirex.cau.R.id.textSwitchesStatement)
    TextSwitcher textSwitchesStatement;

    @BindView(R.id.lnrShareView)
    LinearLayout lnrShareView;

    @BindView(com.norvirex.cau.R.id.lnrUnlockPro)
    LinearLayout lnrUnlockPro;

    @BindView(R.id.tvTossDetail)
    TextView tvTossDetail;
    @BindView(R.id.tvRROrProjectedScore)
    TextView tvRROrProjectedScore;

    @BindView(R.id.tvRROrProjectedScoreText)
    TextView tvRROrProjectedScoreText;


    @BindView(R.id.lnrRROrProjectedScore)
    LinearLayout lnrRROrProjectedScore;

    @BindView(R.id.tvRPO)
    TextView tvRPO;

    @BindView(R.id.ivRRDivider)
    ImageView ivRRDivider;

    @BindView(R.id.tvHowPlayerOfTheMatch)
    TextView tvHowPlayerOfTheMatch;


    @BindView(com.norvirex.cau.R.id.lnrBowlingHeader)
    LinearLayout lnrBowlingHeader;

    /**
     * Read from the host intent's match_id extra in initViews, with 0 when the extra is absent,
     * and sent with every request this fragment makes.
     */
    int matchId;

    /**
     * teamAName and teamBName hold the names the header binders last wrote, and onClick passes
     * them to openTeamList. In live mode the batting side lands in the A slot, so teamAName is
     * whichever team is batting.
     */
    private String teamAName, teamBName, shareMessage = "";
    /**
     * viewIdCounter gives each inflated batsman or bowler row the next integer id. displayView
     * mirrors is_display_view and gates both view-count rows. insightIndex points into
     * quickInsights. streamingEnabled caches is_enable_tournament_streaming so captureShareBitmap
     * can rebuild the streaming bar without the payload.
     */
    int viewIdCounter = 0, displayView = 0, insightIndex = 0, tournamentId, streamingEnabled;
    /**
     * matchInning holds match_inning: 1 gets the "Match of N overs" label and any other value the
     * Test Match label. currentInning holds the innings in progress and decides which team's
     * innings binds the headers.
     */
    private int matchInning, currentInning;
    ArrayList<MatchOfficials> matchOfficials = new ArrayList<>();
    /**
     * True in finished-match mode and false in live mode. It also decides which layout receives
     * player rows and which tab the commentary link opens, and it is mirrored into the host
     * intent's showHeroes extra.
     */
    private boolean showHeroes;

    /**
     * Every batsman and bowler row appends its player id here. The list is created in
     * onCreateView, so no row may be added before that.
     */
    ArrayList<Integer> playerIds;
    /**
     * The last payload passed to applyScoreboardData; onClick hands it to the chat screen and
     * onMoreClicked to the details sheet. loadSummary does not assign it.
     */
    JSONObject matchJson;
    RefreshScoreBoard refreshListener;
    /**
     * Cached rating data. While it is null, the Rate Here button fetches it through
     * loadEcoSystemRating; resetRating sets it back to null to force a new fetch.
     */
    private MatchEcoSystemRateModel matchEcoSystemRate;
    /**
     * Created on the first insight and used only to post and remove insightRotator, so a single
     * removeCallbacks call stops the rotation.
     */
    private Handler rotationHandler;
    /**
     * Size of quickInsights when a non-empty list last arrived. insightRotator wraps insightIndex
     * to 0 when the index reaches this value. An empty list leaves it unchanged.
     */
    private int insightCount = 0;
    private ArrayList<String> quickInsights = new ArrayList<>();
    /**
     * Rebuilt from streaming_details only when that array is non-empty, so a missing or empty
     * array keeps the earlier entries. Its size decides whether the play button shows and whether
     * it opens one player or a list.
     */
    private ArrayList<StreamDetails> streamDetails = new ArrayList<>();
    /**
     * Overs played by the batting side, written in bindTeamAHeader and then passed to
     * setMatchInfo. It stays "0" until the first live payload is bound.
     */
    private String overPlayed = "0";
    Gson gson;
    /**
     * Time of the last accepted pull-to-refresh, first set in initViews. onRefresh reloads only
     * once 10 seconds have passed since this value.
     */
    private long lastRefreshTime;


    /**
     * Switches the fragment to finished-match mode and reloads through loadSummary(true). The host
     * intent's showHeroes extra is updated so that later readers of the intent, such as the chat
     * launch in onClick, see the same mode.
     */
    public void showHeroesScorecard() {

        showHeroes = true;
        // The pin-score link is hidden in finished mode, as it is in both finished branches of
        // initViews.
        tvPinScore.setVisibility(View.GONE);
        if (getActivity() != null && getActivity().getIntent() != null) {
            getActivity().getIntent().putExtra("showHeroes", showHeroes);
        }
        // The link text now matches the tab that onClick opens while showHeroes is true.
        btnFullCommentary.setText(getString(R.string.scorecard_right));
        if (getActivity() != null && getActivity().getIntent() != null) {
            getActivity().getIntent().putExtra("showHeroes", showHeroes);
        }
        loadSummary(true);
        ((ScoreBoardActivity) getActivity()).refreshMenuState();

    }


    /**
     * Binds one live-mode payload into the views and pushes derived values into the host
     * ScoreBoardActivity. isRefresh is true only when handleLiveScore calls this; in that case the
     * tournament requests, streaming options and tournament details are skipped. getString and
     * getJSONObject throw JSONException on a missing key, which ends the method at that point and
     * leaves later sections showing their previous values.
     */
    private void applyScoreboardData(JSONObject jsonObject, boolean isRefresh) {
        try {
            ((ScoreBoardActivity) getActivity()).setScoreboardData(jsonObject);
            matchJson = jsonObject;
            displayView = jsonObject.optInt("is_display_view");
            tournamentName = jsonObject.optString("tournament_name");
            tournamentRoundName = jsonObject.optString("tournament_round_name");
            // The power-play label shows only while is_powerplay_ongoing is exactly 1; any other
            // value or a missing key hides it.
            tvPowerPlay.setVisibility(jsonObject.optInt("is_powerplay_ongoing") == 1 ? View.VISIBLE : View.GONE);
            gson = new Gson();
            JSONArray organisationArray = jsonObject.optJSONArray("streaming_details");
            // A missing or empty array leaves streamDetails as it was, so a stream listed by an
            // earlier payload stays available.
            if (organisationArray != null && organisationArray.length() > 0) {
                streamDetails.clear();
                for (int i = 0; i < organisationArray.length(); i++) {
                    JSONObject organisationJsonObject = organisationArray.getJSONObject(i);
                    streamDetails.add(gson.fromJson(organisationJsonObject.toString(), StreamDetails.class));
                }
            }
            String ballType = jsonObject.optString("ball_type");
            // The ball type is title-cased: "LEATHER" becomes "leather" and then "Leather", and is
            // shown below as "(Leather ball)". An empty value hides the label, although its text
            // is still set afterwards.
            if (!AppUtils.isEmptyString(ballType)) {
                ballType = ballType.toLowerCase();
                ballType = ballType.substring(0, 1).toUpperCase() + ballType.substring(1);
            } else {
                txtBallType.setVisibility(View.GONE);
            }
            ((ScoreBoardActivity) getActivity()).tournamentRoundId = jsonObject.optInt("tournament_round_id");
            currentInning = jsonObject.optInt("current_inning");
            matchInning = jsonObject.optInt("match_inning");
            if (getActivity() != null && getActivity() instanceof ScoreBoardActivity) {
                ((ScoreBoardActivity) getActivity()).matchInning = matchInning;
            }
            String matchEvent = jsonObject.optString("match_event");
            // Builds the tournament line. For example, tournament "City Cup" with round "Final"
            // gives "City Cup (Final)". A tournament with no round shows the name alone, and no
            // tournament shows "Individual match".
            if (!AppUtils.isEmptyString(tournamentName)) {
                String tourname = tournamentName +
                        (AppUtils.isEmptyString(tournamentRoundName) ? "" : " (" + tournamentRoundName + ")");
                txt_tournament.setText(tourname);
            } else {
                txt_tournament.setText("Individual match");
            }

            ((ScoreBoardActivity) getActivity()).startDateTime = AppUtils.formatDate(jsonObject.optString("start_datetime"), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy hh:mm aa");
            ((ScoreBoardActivity) getActivity()).tournamentText = txt_tournament.getText().toString();
            // requiredRunRate stays "" unless match_summary has a non-blank summary, so the
            // required-rate line further down depends on that condition as well.
            JSONObject matchSummaryJson = jsonObject.optJSONObject("match_summary");
            String requiredRunRate = "";
            if (matchSummaryJson != null && !AppUtils.isEmptyString(matchSummaryJson.optString("summary").trim())) {
                String matchSummary = matchSummaryJson.optString("summary").trim();
                requiredRunRate = matchSummaryJson.optString("rrr");

                // The match event is appended in brackets. For example, "Team X need 20 runs" with
                // event "Rain delay" becomes "Team X need 20 runs (Rain delay)". The host receives
                // the same string.
                String summary = matchSummary + (AppUtils.isEmptyString(matchEvent) ? "" : (" (" + matchEvent) + ")");
                txtWinBy.setText(summary);
                ((ScoreBoardActivity) getActivity()).setMatchSummary(summary);
                // The target row is hidden when target is empty or the placeholder "-"; any other
                // text is shown as it is.
                if (AppUtils.isEmptyString(matchSummaryJson.optString("target")) || matchSummaryJson.optString("target").equalsIgnoreCase("-")) {
                    tvTarget.setVisibility(View.GONE);
                    tvTargetTitle.setVisibility(View.GONE);
                } else {
                    tvTarget.setVisibility(View.VISIBLE);
                    tvTargetTitle.setVisibility(View.VISIBLE);
                    tvTarget.setText(matchSummaryJson.optString("target"));
                }

            } else {
                txtWinBy.setVisibility(View.GONE);
            }
            if (matchInning == 1) {
                txtMatchOver.setText("Match of " + jsonObject.optInt("overs") + " overs");
                ((ScoreBoardActivity) getActivity()).oversText = jsonObject.optInt("overs") + " overs";
            } else {
                txtMatchOver.setText("Test Match");
                ((ScoreBoardActivity) getActivity()).oversText = "Test Match";
                // Only a non-1 match_inning shows the innings in progress: the ordinal from
                // AppUtils.getOrdinal for currentInning, in brackets.
                tvTeamInning.setVisibility(View.VISIBLE);
                tvTeamInning.setText("(" + AppUtils.getOrdinal(currentInning) + ")");
            }
            txtBallType.setText("(" + ballType + " ball)");
            String matchEventType = jsonObject.optString("match_event_type");
            String matchStatus = jsonObject.optString("status");
            String result = jsonObject.optString("match_result");
            JSONObject teamaJson = jsonObject.optJSONObject("team_a");
            JSONObject teambJson = jsonObject.optJSONObject("team_b");
            // getString throws JSONException when a team has no name, which ends binding before
            // the status badge is set.
            String teamA = teamaJson.getString("name");
            String teamB = teambJson.getString("name");

            // Picks the badge and title. A STUMPS or HOLD event wins over the status field and
            // gets a grey badge. Otherwise "live" gets a red badge, starts the host's live updates
            // and adds 56dp of bottom padding. Any other status is treated as a result: the
            // padding goes back to 0 and loadSummary(false) rebinds the screen in finished form.
            if (!AppUtils.isEmptyString(matchEventType) && (matchEventType.equalsIgnoreCase("STUMPS") || matchEventType.equalsIgnoreCase("HOLD"))) {
                tvMatchType.setText(matchEventType);
                cvMatchStatus.setCardBackgroundColor(Color.parseColor("#72797f"));
                ((ScoreBoardActivity) getActivity()).setTitle(teamA + " vs " + teamB);
            } else if (matchStatus.equalsIgnoreCase("live")) {
                cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red_text));
                tvMatchType.setText("LIVE");
                ((ScoreBoardActivity) getActivity()).setTitle(teamA + " vs " + teamB);
                ((ScoreBoardActivity) getActivity()).setSummaryVisible(false);
                ((ScoreBoardActivity) getActivity()).startLiveUpdates();
                nestedScrollView.setPadding(0, 0, 0, AppUtils.dpToPx(getActivity(), 56));
            } else {
                cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
                tvMatchType.setText("RESULT");
                ((ScoreBoardActivity) getActivity()).setSubtitle(teamA + " vs " + teamB);
                ((ScoreBoardActivity) getActivity()).setSummaryVisible(true);
                nestedScrollView.setPadding(0, 0, 0, 0);
                ((ScoreBoardActivity) getActivity()).refreshMenuState();
                // loadSummary is asynchronous, so the rest of this method still binds the live
                // layout first; the summary response later overwrites the views the two share.
                loadSummary(false);
            }

            if (!AppUtils.isEmptyString(matchEventType) && matchEventType.equalsIgnoreCase("INNING-BREAK")) {
                try {
                    // Logs an innings-break analytics event with match, user and tournament ids.
                    // Signed-out users are sent as "-1", and any failure while logging is printed
                    // and ignored so binding goes on.
                    AnalyticsHelper.getInstance(getActivity()).logEvent("innings_break",
                            "matchid",
                            String.valueOf(matchId),
                            "userId",
                            (NorviRex.getInstance().isUserMissing() ? "-1" : String.valueOf(NorviRex.getInstance().getCurrentUser().getUserId())),
                            "tournamentId",
                            String.valueOf(tournamentId));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            shareMessage = jsonObject.optString("share_message");
            int teamAId = teamaJson.getInt("id");
            int teamBId = teambJson.getInt("id");

            // Each team's innings are parsed into MatchInning objects in payload order; the loops
            // below use getInning to find the one matching currentInning.
            ArrayList<MatchInning> teamAInnings = new ArrayList<MatchInning>();
            ArrayList<MatchInning> teamBInnings = new ArrayList<MatchInning>();
            JSONArray innings = teamaJson.optJSONArray("innings");
            JSONArray inningsB = teambJson.optJSONArray("innings");
            if (innings != null && innings.length() > 0) {
                for (int i = 0; i < innings.length(); i++) {
                    JSONObject inningJson = innings.getJSONObject(i);
                    teamAInnings.add(new MatchInning(inningJson, teamaJson.optString("name")));
                }
            }
            if (inningsB != null && inningsB.length() > 0) {
                for (int i = 0; i < inningsB.length(); i++) {
                    JSONObject inningJson = inningsB.getJSONObject(i);
                    teamBInnings.add(new MatchInning(inningJson, teamaJson.optString("name")));
                }
            }

            // Both player lists are emptied before rows are added again, so each payload replaces
            // the live batsman and bowler rows instead of appending to them.
            lnrBat.removeAllViews();
            lnrBall.removeAllViews();
            String lastBattingRR = "";
            // Whichever team has an innings numbered currentInning is bound into the A header as
            // the batting side, and the other team into the B header with that team's latest over
            // summary. For example, with currentInning 2 and team B holding an innings numbered 2,
            // team B fills slot A and team A's last innings supplies slot B's overs.
            for (int i = 0; i < teamAInnings.size(); i++) {
                if (teamAInnings.get(i).getInning() == currentInning) {
                    bindTeamAHeader(false, teamaJson, teamAInnings.get(i));
                    String overSummary = null;
                    if (teamBInnings.size() > 0) {
                        overSummary = teamBInnings.get(teamBInnings.size() - 1).getOverSummary();
                    }
                    bindTeamBHeader(false, teambJson, overSummary);

                    // lastBattingRR keeps the batting side's run-rate text for the projected-score
                    // line below; txtRunRate renders it as HTML.
                    if (!TextUtils.isEmpty(teamAInnings.get(i).getRunRateSummary())) {
                        lastBattingRR = teamAInnings.get(i).getRunRateSummary();
                        String crr = "Current Run Rate " + teamAInnings.get(i).getRunRateSummary();
                        tvCurrentRunRate.setText(teamAInnings.get(i).getRunRateSummary());
                        txtRunRate.setText(Html.fromHtml(lastBattingRR));
                    }

                    break;
                }
            }
            // Same binding with the teams swapped, for when team B is batting. It runs after the
            // team A loop, so it would overwrite the headers if both lists held the current
            // innings.
            for (int i = 0; i < teamBInnings.size(); i++) {
                if (teamBInnings.get(i).getInning() == currentInning) {
                    bindTeamAHeader(false, teambJson, teamBInnings.get(i));
                    String overSummary = null;
                    if (teamAInnings.size() > 0) {
                        overSummary = teamAInnings.get(teamAInnings.size() - 1).getOverSummary();
                    }
                    bindTeamBHeader(false, teamaJson, overSummary);
                    if (!TextUtils.isEmpty(teamBInnings.get(i).getRunRateSummary())) {
                        lastBattingRR = teamBInnings.get(i).getRunRateSummary();
                        String crr = "Current Run Rate " + teamBInnings.get(i).getRunRateSummary();
                        tvCurrentRunRate.setText(teamBInnings.get(i).getRunRateSummary());
                        txtRunRate.setText(Html.fromHtml(lastBattingRR));
                    }
                    break;
                }
            }
            // Fills the projected or required row. In a limited-overs first innings outside an
            // innings break, it shows projected_score at the batting rate, for example "(at 7.50
            // RPO)". In the second innings it shows the required rate. Matches with a non-1
            // match_inning hide the row.
            if (matchInning == 1) {
                txtMatchOver.setText("Match of " + jsonObject.optInt("overs") + " overs");
                ((ScoreBoardActivity) getActivity()).oversText = jsonObject.optInt("overs") + " overs";
                ivRRDivider.setVisibility(View.VISIBLE);
                if (currentInning == 1) {
                    if (jsonObject.optString("match_event_type").equalsIgnoreCase("INNING-BREAK")) {
                        lnrRROrProjectedScore.setVisibility(View.GONE);
                    } else {
                        lnrRROrProjectedScore.setVisibility(View.VISIBLE);
                        tvRROrProjectedScoreText.setText(getString(R.string.projected_score));
                        tvRROrProjectedScore.setText(jsonObject.optString("projected_score"));
                        tvRPO.setText("(at " + lastBattingRR + " RPO)");
                    }
                } else if (currentInning == 2) {
                    lnrRROrProjectedScore.setVisibility(View.VISIBLE);
                    tvRROrProjectedScoreText.setText(getString(R.string.req));
                    tvRROrProjectedScore.setText(requiredRunRate);
                }
            } else {
                lnrRROrProjectedScore.setVisibility(View.GONE);
                txtMatchOver.setText("Test Match");
                ((ScoreBoardActivity) getActivity()).oversText = "Test Match";
            }
            // A required rate of "0.00" is skipped, which is the value once the chase needs
            // nothing more.
            if (currentInning > 1 && !AppUtils.isEmptyString(requiredRunRate) && !requiredRunRate.equals("0.00")) {
                // For example, in innings 2 with rrr "8.25", txtRunRate gains a second line,
                // "Required Run Rate 8.25", under the current rate.
                String rrr = "Required Run Rate " + requiredRunRate;
                txtRunRate.append("\n" + rrr);
            }

            JSONObject last5Over = jsonObject.optJSONObject("last5_over");
            if (last5Over != null) {
                // For example, runs 42, wickets 1 and runrate 8.40 display "42/1 (8.40)". runs
                // uses optString, but wickets and runrate use getString, which throws when either
                // is absent.
                String last5OverRR = last5Over.optString("runs") + "/" + last5Over.getString("wickets") + " (" + last5Over.getString("runrate") + ")";
                tvLast5OverRR.setText(last5OverRR);
            }

            JSONArray closeToPlay = jsonObject.optJSONArray("match_close_of_play");
            // A missing match_close_of_play array reaches setCloseOfPlay as null, and that method
            // accepts null.
            setCloseOfPlay(closeToPlay);

            // match notes
            JSONArray matchNotes;
            ArrayList<MatchNotesModel> matchNotesList = new ArrayList<>();
            matchNotes = jsonObject.optJSONArray("match_notes");
            // Each note object becomes a MatchNotesModel in payload order before grouping.
            for (int i = 0; i < matchNotes.length(); i++) {
                MatchNotesModel matchNotesModel = new MatchNotesModel(matchNotes.getJSONObject(i));
                matchNotesList.add(matchNotesModel);
            }

            // Notes are merged per team in limited-overs matches and per day otherwise
            ArrayList<MatchNotesModel> mergedNotes = new ArrayList<>();
            // For each note, the inner loop looks for an existing group with the same day (non-1
            // match_inning) or the same team (match_inning 1). On a match, the text is appended
            // after a "<br/> <hr>" separator and the group is retitled. For example, two day-1
            // notes "A" and "B" become one "Day 1" note reading "A<br/> <hr>B".
            for (int i = 0; i < matchNotesList.size(); i++) {
                boolean add = true;
                MatchNotesModel matchNotesModel = matchNotesList.get(i);
                if (mergedNotes.size() != 0) {
                    for (int j = 0; j < mergedNotes.size(); j++) {
                        MatchNotesModel mergedNote = mergedNotes.get(j);
                        if (jsonObject.optInt("match_inning") != 1) {
                            if (mergedNote.getDay() == matchNotesModel.getDay()) {
                                add = false;
                                mergedNote.setMatchNoteTitle("Day " + mergedNote.getDay());

                                mergedNote.setMatchNote(mergedNote.getMatchNote() + "<br/> <hr>" + matchNotesModel.getMatchNote());
                                mergedNotes.set(j, mergedNote);
                                break;
                            }
                        } else {
                            if (mergedNote.getTeamId() == matchNotesModel.getTeamId()) {
                                add = false;
                                mergedNote.setMatchNoteTitle(mergedNote.getTeamId() == teamAId ? teamA : teamB);

                                mergedNote.setMatchNote(mergedNote.getMatchNote() + "<br/> <hr>" + matchNotesModel.getMatchNote());
                                mergedNotes.set(j, mergedNote);
                                break;
                            }
                        }
                    }
                    // A note that matched no group starts a new one, titled with its team name in
                    // limited-overs matches or "Day N" for match_inning 2.
                    if (add && jsonObject.optInt("match_inning") == 1) {
                        matchNotesModel.setMatchNoteTitle(matchNotesModel.getTeamId() == teamAId ? teamA : teamB);
                        mergedNotes.add(matchNotesModel);
                    }

                    if (add && jsonObject.optInt("match_inning") == 2) {
                        matchNotesModel.setMatchNoteTitle("Day " + matchNotesModel.getDay());
                        mergedNotes.add(matchNotesModel);
                    }
                } else {
                    // The very first note always starts the first group, titled in the same way.
                    if (jsonObject.optInt("match_inning") == 1) {
                        matchNotesModel.setMatchNoteTitle(matchNotesModel.getTeamId() == teamAId ? teamA : teamB);
                    } else {
                        matchNotesModel.setMatchNoteTitle("Day " + matchNotesModel.getDay());
                    }
                    mergedNotes.add(matchNotesModel);
                }
            }

            // setMatchNotes runs only when at least one group exists; otherwise the notes list
            // keeps its previous adapter.
            if (mergedNotes.size() > 0)
                setMatchNotes(mergedNotes);
            // isNewUI becomes true when the batsmen object exists but fewer than two non-empty
            // batsman entries were added. setCommentary forwards it to the host's commentary
            // header.
            int batCount = 0;
            boolean isNewUI = false;
            if (jsonObject.optJSONObject("batsmen") != null) {
                JSONObject battingObject = jsonObject.optJSONObject("batsmen");

                // An object whose JSON text is longer than 2 characters is not "{}", so an empty
                // striker or non-striker object adds no row. "sb" fills row 1 and "nsb" row 2.
                if (battingObject.optJSONObject("sb") != null && battingObject.optJSONObject("sb").toString().trim().length() > 2) {
                    addBatsmanRow(1, battingObject.optJSONObject("sb"), isRefresh);
                    batCount++;
                }
                if (battingObject.optJSONObject("nsb") != null && battingObject.optJSONObject("nsb").toString().trim().length() > 2) {
                    addBatsmanRow(2, battingObject.optJSONObject("nsb"), isRefresh);
                    batCount++;
                }
                if (batCount < 2) {
                    isNewUI = true;
                }
            }
            // Bowler rows are added for any present sb or nsb object, without the empty-object
            // length test used for batsmen.
            if (jsonObject.optJSONObject("bowlers") != null) {
                JSONObject bowlingObject = jsonObject.optJSONObject("bowlers");
                if (bowlingObject.optJSONObject("sb") != null)
                    addBowlerRow(1, bowlingObject.optJSONObject("sb"), isRefresh);
                if (bowlingObject.optJSONObject("nsb") != null)
                    addBowlerRow(2, bowlingObject.optJSONObject("nsb"), isRefresh);
            }

            JSONArray commentaryArray;
            commentaryArray = jsonObject.optJSONArray("commentary_with_over_summary");
            // setCommentary also passes the newest ball to the host through
            // updateCommentaryHeader.
            setCommentary(commentaryArray, isRefresh, isNewUI);

            txtRecentOver.setText(jsonObject.optString("recent_over"));
            // The last-wicket row is hidden when the text is empty or "-". getString makes a
            // missing key throw rather than hide the row.
            if (!AppUtils.isEmptyString(jsonObject.getString("last_wicket")) && !jsonObject.getString("last_wicket").equalsIgnoreCase("-")) {
                txtLastWkt.setVisibility(View.VISIBLE);
                txtLastWktTitle.setVisibility(View.VISIBLE);
                txtLastWkt.setText(jsonObject.optString("last_wicket"));
            } else {
                txtLastWkt.setVisibility(View.GONE);
                txtLastWktTitle.setVisibility(View.GONE);
            }
            // A non-empty partnership fills both txtPtnr and tvCurrentPartnership; an empty one
            // hides the partnership text and its title.
            if (!AppUtils.isEmptyString(jsonObject.getString("current_partnership"))) {
                txtPtnr.setText(jsonObject.optString("current_partnership"));
                tvCurrentPartnership.setText(jsonObject.optString("current_partnership"));
            } else {
                txtPtnr.setVisibility(View.GONE);
                txtPtnrTitle.setVisibility(View.GONE);
            }

            // Sets up the streaming bar. It shows for limited-overs matches or when tournament
            // streaming is on. With stream details, the play button reads as watch-live. With
            // streaming on but no details, only the start-stream button shows. Otherwise the play
            // button is hidden. captureShareBitmap repeats this with the cached streamingEnabled.
            streamingEnabled = jsonObject.optInt("is_enable_tournament_streaming");
            if (matchInning == 1 || jsonObject.optInt("is_enable_tournament_streaming") == 1) {
                layStreaming.setVisibility(View.VISIBLE);
                ivStartStream.setVisibility(View.VISIBLE);
            }
            if (streamDetails.size() > 0) {
                ivPlay.setVisibility(View.VISIBLE);
                ivPlay.setText(R.string.watch_live_title);
            } else if (jsonObject.optInt("is_enable_tournament_streaming") == 1) {
                ivStartStream.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.GONE);
            } else {
                ivPlay.setVisibility(View.GONE);
            }

            tournamentId = jsonObject.optInt("tournament_id");
            int tournamentType = jsonObject.optInt("tournament_type");
            int tournamentRoundsId = jsonObject.optInt("tournament_round_id");

            String tournamentCategory = jsonObject.optString("tournament_category");
            // Tournament data and streaming options are requested only on a first bind, never on a
            // pushed live update. A PREMIUM category with a positive tournament id uses
            // fetchPremiumTournament; anything else, including id 0, uses fetchTournamentData with
            // the city id.
            if (!isRefresh) {
                if (!TextUtils.isEmpty(tournamentCategory) && tournamentId > 0 && tournamentCategory.equalsIgnoreCase("PREMIUM")) {
                    ((ScoreBoardActivity) getActivity()).fetchPremiumTournament(tournamentId);
                } else {
                    ((ScoreBoardActivity) getActivity()).fetchTournamentData(tournamentId, jsonObject.optInt("city_id"));
                }

                ((ScoreBoardActivity) getActivity()).setStreamingOptions(jsonObject.optInt("is_enable_tournament_streaming"),
                        jsonObject.optInt("is_video_analyst"), jsonObject.optInt("is_streaming_paid_by_user"),
                        jsonObject.optInt("streaming_paid_transaction_id"), jsonObject.optInt("live_streaming_purchased_plan_inning"));
            }


            // At an "innings break" the host is told the next innings number, so currentInning 1
            // becomes 2. overPlayed comes from the bindTeamAHeader call above, which must have run
            // first.
            int inning = matchEvent.equalsIgnoreCase("innings break") ? (currentInning + 1) : currentInning;
            ((ScoreBoardActivity) getActivity()).setMatchInfo(inning, overPlayed, matchEvent, (streamDetails.size() > 0), matchInning);

            // Tournament details are loaded only for a signed-in user on a first bind, with -1
            // when there is no tournament.
            if (!NorviRex.getInstance().isUserMissing() && !isRefresh) {
                ((ScoreBoardActivity) getActivity()).loadTournamentDetails((tournamentId > 0) ? tournamentId : -1);
            }
            ((ScoreBoardActivity) getActivity()).updateMatchHeader(teamAId, teamBId, tournamentId, tournamentRoundsId, jsonObject);
            JSONObject outBatsmanJsonObject = jsonObject.optJSONObject("out_batsman");
            JSONObject nextBatsmanJsonObject = jsonObject.optJSONObject("next_batsman");
            JSONObject nextBowlerJsonObject = jsonObject.optJSONObject("next_bowler");
            // When the payload names an out batsman, a next batsman or a next bowler, the insight
            // update waits 7 seconds. The delayed runnable checks isAdded because the fragment may
            // be detached by then. Without those objects the insights update at once.
            if (outBatsmanJsonObject != null || nextBatsmanJsonObject != null || nextBowlerJsonObject != null) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (isAdded())
                            updateQuickInsights(jsonObject.optJSONArray("insight_statements"));
                    }
                }, 7 * 1000);
            } else {
                updateQuickInsights(jsonObject.optJSONArray("insight_statements"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one insight after a 1.2 second delay, so the Lottie animation can start first. For pro
     * users with more than one insight, it also schedules the next rotation in 7 seconds. Each
     * call first removes any pending rotation, so only one rotation runs at a time.
     */
    private void showInsightStatement(final String statement) {
        if (rotationHandler == null) {
            rotationHandler = new Handler();
        }
        rotationHandler.removeCallbacks(insightRotator);
        if (!NorviRex.getInstance().isUserMissing() && NorviRex.getInstance().getCurrentUser().getIsPro() == 1) {
            if (insightCount > 1) {
                rotationHandler.postDelayed(insightRotator, 7 * 1000);
            }
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The 1.2 second delay can outlive the fragment, so views are touched only while
                // it is still added.
                if (isAdded()) {
                    lottieInsights.playAnimation();
                    // Html.FROM_HTML_MODE_COMPACT exists from API 24 (N); older devices use the
                    // single-argument fromHtml.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        textSwitchesStatement.setText(Html.fromHtml(statement, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        textSwitchesStatement.setText(Html.fromHtml(statement));
                    }
                }
            }
        }, 1200);
    }

    /**
     * Replaces the insight list and swaps which card is shown. With at least one statement, the
     * quick insights card slides in, the view insights card slides out, and statement 0 is shown.
     * With a null or empty array the swap goes the other way. Each animation runs only when its
     * card is not already in the target state, so repeated updates don't replay it.
     */
    private void updateQuickInsights(JSONArray insightArray) {
        quickInsights.clear();
        // Clears the switcher's current text so an old statement does not linger. setCurrentText
        // relies on the view factory installed in setupAnimations.
        textSwitchesStatement.setCurrentText("");
        if (insightArray != null) {
            for (int i = 0; i < insightArray.length(); i++) {
                quickInsights.add(insightArray.optString(i));
            }
            AppLogger.log("setQuickInsightsStatement " + insightArray);
            if (quickInsights.size() > 0) {
                insightIndex = 0;
                if (cardViewInsights.getVisibility() != View.GONE)
                    animateView(cardViewInsights, R.anim.view_slide_out, false);
                if (cardQuickInsights.getVisibility() != View.VISIBLE)
                    animateView(cardQuickInsights, R.anim.view_slide_in, true);
                // The unlock-pro prompt is hidden for signed-in users whose getIsPro is non-zero
                // and shown to guests and non-pro users.
                if (!NorviRex.getInstance().isUserMissing() && NorviRex.getInstance().getCurrentUser().getIsPro() != 0) {
                    lnrUnlockPro.setVisibility(View.GONE);
                } else {
                    lnrUnlockPro.setVisibility(View.VISIBLE);
                }
                // insightCount must be set before showInsightStatement runs, because that method
                // decides from it whether to schedule the rotation.
                insightCount = quickInsights.size();
                if (insightIndex < quickInsights.size()) {
                    showInsightStatement(quickInsights.get(insightIndex));
                }
            } else {
                if (cardQuickInsights.getVisibility() != View.GONE)
                    animateView(cardQuickInsights, R.anim.view_slide_out, false);
                if (cardViewInsights.getVisibility() != View.VISIBLE)
                    animateView(cardViewInsights, R.anim.view_slide_in, true);
            }
        } else {
            if (cardQuickInsights.getVisibility() != View.GONE)
                animateView(cardQuickInsights, R.anim.view_slide_out, false);
            if (cardViewInsights.getVisibility() != View.VISIBLE)
                animateView(cardViewInsights, R.anim.view_slide_in, true);
        }
    }

    // Cycles through the quick insight statements.
    private Runnable insightRotator = new Runnable() {
        // Advances insightIndex with wrap-around and shows that statement. showInsightStatement
        // posts this runnable again, which closes the loop. For example, with 3 statements and
        // index 2, the index becomes 3, equals insightCount and resets to 0.
        public void run() {
            insightIndex++;
            if (insightIndex == insightCount) {
                insightIndex = 0;
            }
            // An empty update clears quickInsights but keeps the old insightCount, and it does not
            // remove a pending rotation. This check stops that rotation from indexing an empty
            // list.
            if (insightIndex < quickInsights.size()) {
                showInsightStatement(quickInsights.get(insightIndex));
            }

        }
    };


    /**
     * Binds the batting side into the A header: logo, name, score and overs, and it records
     * overPlayed for setMatchInfo. Every caller passes isRefresh false, so the body always runs. A
     * logo URL is also stored as the host intent's team_A_logo extra.
     */
    private void bindTeamAHeader(boolean isRefresh, JSONObject team, MatchInning matchInning1) {
        if (!isRefresh) {
            if (AppUtils.isEmptyString(team.optString("logo"))) {
                imgTeamA.setImageResource(R.drawable.ic_placeholder_player);
            } else {
                getActivity().getIntent().putExtra("team_A_logo", team.optString("logo"));
                AppUtils.loadImage(getActivity(), team.optString("logo"), imgTeamA, true, true, -1, false, null, "s", "team_logo/");
            }
            teamAName = team.optString("name");

            tvTeamAName.setText(teamAName);

            String score = matchInning1.getScoreSummary();
            if (!AppUtils.isEmptyString(score)) {
                // Scores containing "&" are passed through AppUtils.unescapeHtml before display;
                // other scores are shown as they are.
                if (score.contains("&")) {
                    tvTeamAScore.setText(AppUtils.unescapeHtml(score));
                } else {
                    tvTeamAScore.setText(score);
                }
            }
            // "Yet To Bat", in any case, blanks the overs. Otherwise the overs show the over
            // summary, with the all-out string in front when getIsAllOut is 1, and an empty
            // summary gives blank overs.
            boolean isScoreAll = score.equalsIgnoreCase("Yet To Bat");
            if (isScoreAll) {
                tvTeamAOver.setText("");
            } else {
                if (!AppUtils.isEmptyString(matchInning1.getOverSummary())) {
                    tvTeamAOver.setText((matchInning1.getIsAllOut() == 1 ? getString(R.string.all_out) : "") + matchInning1.getOverSummary());
                } else {
                    tvTeamAOver.setText("");
                }
            }

            // A tap on the header reaches onClick, which opens this team's list by teamAName.
            lnrTeamAView.setOnClickListener(this);
            // Written only here, so overPlayed follows the team that was bound into the A slot
            // last.
            overPlayed = matchInning1.getOverPlayed();
        }


    }


    /**
     * Binds the fielding side into the B header. The score comes from the team's own summary
     * field, while overSummary is the over text of that team's latest innings, supplied by the
     * caller. "Yet To Bat" or an empty overSummary blanks the overs line.
     */
    public void bindTeamBHeader(boolean isRefresh, JSONObject team, String overSummary) {

        if (!isRefresh) {
            if (AppUtils.isEmptyString(team.optString("logo"))) {
                imgTeamB.setImageResource(R.drawable.ic_placeholder_player);
            } else {
                getActivity().getIntent().putExtra("team_B_logo", team.optString("logo"));
                AppUtils.loadImage(getActivity(), team.optString("logo"), imgTeamB, true, true, -1, false, null, "s", "team_logo/");
            }
            teamBName = team.optString("name");
            txtTeamB.setText(teamBName);
            String score = team.optString("summary").trim();
            if (!AppUtils.isEmptyString(score)) {
                txtTeamBScore.setText(score);
            }
            if (score.equalsIgnoreCase("Yet To Bat")) {
                txtTeamBRunRate.setText("");
            } else {
                if (!AppUtils.isEmptyString(overSummary)) {
                    txtTeamBRunRate.setText(overSummary);
                } else {
                    txtTeamBRunRate.setText("");
                }
            }

            // A tap on the header reaches onClick, which opens this team's list by teamBName.
            lnrTeamBView.setOnClickListener(this);
        }
    }

    public void setRateHereVisible(boolean visible) {
        // INVISIBLE keeps the row's space in the layout when hidden, unlike GONE.
        lnrRateHere.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Drops the cached rating so the next Rate Here tap fetches fresh data, and asks the host to
     * clear its rating state only while the fragment is attached.
     */
    @Override
    public void resetRating() {
        matchEcoSystemRate = null;
        if (isAdded()) {
            if (getActivity() != null)
                ((ScoreBoardActivity) getActivity()).clearRatingState();
        }
    }

    /**
     * Draws lnrShareView into a new ARGB_8888 bitmap 10 pixels taller than the view, then resets
     * the view-count row, the streaming bar and the insights container. The draw happens before
     * those visibility changes, so they do not appear in the image. Before layout the width is 0,
     * Bitmap.createBitmap throws, and the method returns null without any of the resets.
     */
    public Bitmap captureShareBitmap() {
        try {
            Bitmap bitmap = Bitmap.createBitmap(lnrShareView.getWidth(), lnrShareView.getHeight() + 10,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            lnrShareView.draw(canvas);
            layViews.setVisibility(View.VISIBLE);
            // Live mode rebuilds the streaming bar from streamingEnabled and streamDetails as
            // applyScoreboardData does. Finished mode offers recordings when stream details exist
            // and hides the whole bar otherwise.
            if (!showHeroes) {
                if (matchInning == 1 || streamingEnabled == 1) {
                    layStreaming.setVisibility(View.VISIBLE);
                    ivStartStream.setVisibility(View.VISIBLE);
                }
                if (streamDetails.size() > 0) {
                    ivPlay.setVisibility(View.VISIBLE);
                    ivPlay.setText(R.string.watch_live_title);
                } else if (streamingEnabled == 1) {
                    ivStartStream.setVisibility(View.VISIBLE);
                    ivPlay.setVisibility(View.GONE);
                } else {
                    ivPlay.setVisibility(View.GONE);
                }
            } else {
                if (streamDetails.size() > 0) {
                    layStreaming.setVisibility(View.VISIBLE);
                    ivPlay.setVisibility(View.VISIBLE);
                    ivPlay.setText(R.string.watch_recordings);
                    ivStartStream.setVisibility(View.GONE);
                } else {
                    layStreaming.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                    ivStartStream.setVisibility(View.GONE);
                }
            }
            // The insights container is hidden after capture, the same state initViews starts it
            // in.
            lnrInsights.setVisibility(View.GONE);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sets 58dp of bottom padding on the scroll view; the attachment and null checks let this be
     * called while the view does not exist.
     */
    public void adjustNestedPadding() {
        if (isAdded() && nestedScrollView != null) {
            nestedScrollView.setPadding(0, 0, 0, AppUtils.dpToPx(getActivity(), 58));
        }
    }

    /**
     * Plays an animation and sets the target visibility when the animation starts, not when it
     * ends. It returns early when the fragment has no activity, because loading the animation
     * needs that context.
     */
    public void animateView(final View view, int animationId, final boolean visible) {
        if (getActivity() == null || !isAdded())
            return;

        Animation animation =
                AnimationUtils.loadAnimation(getActivity(), animationId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });

        view.startAnimation(animation);
    }

    /**
     * Pull-to-refresh reloads only for a live match, and only when at least 10 seconds have passed
     * since the last accepted refresh; otherwise it just stops the spinner. For example, a pull 4
     * s after the previous refresh is dropped, while one 12 s after reloads and restarts the 10
     * second window. The load callbacks stop the spinner when their responses arrive.
     */
    @Override
    public void onRefresh() {
        if (((ScoreBoardActivity) getActivity()).isLive) {
            if (lastRefreshTime > 0 && (System.currentTimeMillis() - lastRefreshTime) >= 10000) {
                lastRefreshTime = System.currentTimeMillis();
                // Live mode reloads the mini score and the officials; finished mode reloads the
                // summary.
                if (!showHeroes) {
                    loadMiniScore(true);
                    loadOfficials();
                } else {
                    loadSummary(true);
                }
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Inflates one batsman row, fills name, runs, balls, fours, sixes and strike rate, and adds it
     * to the best-batsman list in finished mode or to the live batting list otherwise. The row
     * gets the next viewIdCounter id and the player id as its tag, and its click handler reads
     * that tag to open the player profile.
     */
    private void addBatsmanRow(int i, JSONObject score, boolean isRefresh) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.raw_score, null);
        LinearLayout scoreLayout = v.findViewById(com.norvirex.cau.R.id.lnr_main);
        TextView txtTeamName = v.findViewById(R.id.txt_out_type);
        // A team name, when present, is shown as a 12sp italic line; otherwise that line is
        // removed from the layout.
        if (!AppUtils.isEmptyString(score.optString("team_name"))) {
            txtTeamName.setText(score.optString("team_name"));

            AppUtils.setFont(getActivity(), txtTeamName, getString(R.string.font_sourcesans_pro_italic));
            txtTeamName.setTextSize(12);
            txtTeamName.setVisibility(View.VISIBLE);
        } else {
            txtTeamName.setVisibility(View.GONE);
        }
        TextView txtBatsmanName = v.findViewById(R.id.txtName);

        txtBatsmanName.setTextColor(getResources().getColor(R.color.green_background_color));
        // A striker (status "SB") gets a trailing "*". An entry with player_name gets "*" while
        // is_out is 0, so a not-out player shows "Name*". Anything else shows the plain name.
        if (!AppUtils.isEmptyString(score.optString("status")) && score.optString("status").equalsIgnoreCase("SB")) {
            txtBatsmanName.setText(score.optString("name") + "*");
        } else if (score.has("player_name")) {
            txtBatsmanName.setText(score.optString("player_name") + (score.optInt("is_out") == 0 ? "*" : ""));
        } else {
            txtBatsmanName.setText(score.optString("name"));
        }
        String run = score.optString("runs");
        String ball = score.optString("balls");

        TextView txtRun = v.findViewById(R.id.txtRun);
        txtRun.setText(run);
        TextView txtBall = v.findViewById(R.id.txtBall);
        txtBall.setText(ball);
        TextView txtFour = v.findViewById(R.id.txt_four);
        txtFour.setText(score.optString("4s"));
        TextView txtSix = v.findViewById(R.id.txt_six);
        txtSix.setText(score.optString("6s"));
        TextView txtSR = v.findViewById(R.id.txt_sr);
        txtSR.setText(score.optString("strike_rate"));
        ImageView imageLine = v.findViewById(R.id.img_line);
        imageLine.setVisibility(View.GONE);
        // The id is recorded before the row is attached, whichever list receives it.
        playerIds.add(score.optInt("player_id"));
        v.setId(viewIdCounter);
        v.setTag(score.optInt("player_id"));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), (Integer) v.getTag(), null, null);
            }
        });
        if (showHeroes) {
            layBestBatsman.addView(v);
        } else {
            lnrBat.addView(v);
        }
        // Incrementing after attaching keeps ids unique across batsman and bowler rows for the
        // fragment's lifetime.
        viewIdCounter++;
    }

    /**
     * Shows the live viewer count only when the last bound payload had is_display_view 1;
     * otherwise the whole view-count row is hidden. Before any payload arrives, displayView is 0.
     */
    public void setLiveViews(String viewCount) {
        if (displayView == 1) {
            layViews.setVisibility(View.VISIBLE);
            layLiveViews.setVisibility(View.VISIBLE);
            tvLiveViews.setText(viewCount);
        } else {
            layViews.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for live-score pushes from the host. A live status rebinds with isRefresh true.
     * Any other status means the match has ended: the host's live caches and refresher are dropped
     * and the fragment switches to finished mode through loadSummary(true). A null payload or a
     * missing data object is ignored, and a missing status throws and is printed.
     */
    public void handleLiveScore(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                try {
                    String matchStatus = data.getString("status");
                    if (matchStatus.equalsIgnoreCase("live")) {
                        applyScoreboardData(data, true);
                    } else {
                        ((ScoreBoardActivity) getActivity()).liveScoreCache = null;
                        if (((ScoreBoardActivity) getActivity()).liveMatchInfo != null) {
                            ((ScoreBoardActivity) getActivity()).liveMatchInfo.teamAScoreCache = null;
                            ((ScoreBoardActivity) getActivity()).liveMatchInfo.teamBScoreCache = null;
                            ((ScoreBoardActivity) getActivity()).liveMatchInfo.summaryCache = null;
                        }
                        ((ScoreBoardActivity) getActivity()).liveMatchInfo = null;
                        ((ScoreBoardActivity) getActivity()).scoreRefresher = null;
                        showHeroes = true;
                        if (getActivity() != null && getActivity().getIntent() != null) {
                            getActivity().getIntent().putExtra("showHeroes", showHeroes);
                        }
                        btnFullCommentary.setText(getString(R.string.scorecard_right));
                        if (getActivity() != null && getActivity().getIntent() != null) {
                            getActivity().getIntent().putExtra("showHeroes", showHeroes);
                        }
                        loadSummary(true);
                        ((ScoreBoardActivity) getActivity()).refreshMenuState();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same display_view gate as setLiveViews, for the total view count; it leaves the live row's
     * visibility untouched.
     */
    public void setTotalViews(String viewCount) {
        if (displayView == 1) {
            layViews.setVisibility(View.VISIBLE);
            tvTotalViews.setText(viewCount);
        } else {
            layViews.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one bowler row with overs, maidens, runs, wickets and economy, using the same id,
     * tag and profile-click scheme as addBatsmanRow. player_name is preferred over name. In
     * finished mode the bowling header is also given a white background and the row joins the
     * best-bowler list.
     */
    private void addBowlerRow(int i, JSONObject scores, boolean isRefresh) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.raw_bowling, null);
        LinearLayout scoreLayout = v.findViewById(com.norvirex.cau.R.id.lnr_main);
        scoreLayout.setPadding(0, 0, 0, 15);
        TextView txtBowlerName = v.findViewById(R.id.txtName);
        if (scores.has("player_name")) {
            txtBowlerName.setText(scores.optString("player_name"));
        } else {
            txtBowlerName.setText(scores.optString("name"));
        }

        TextView txtTeamName = v.findViewById(R.id.txt_out_type);
        if (!AppUtils.isEmptyString(scores.optString("team_name"))) {
            txtTeamName.setText(scores.optString("team_name"));
            // The team line gets 12dp side padding and 3dp bottom padding, converted to pixels for
            // the device.
            txtTeamName.setPadding(AppUtils.dpToPx(getActivity(), 12), 0, AppUtils.dpToPx(getActivity(), 12), AppUtils.dpToPx(getActivity(), 3));
            txtTeamName.setVisibility(View.VISIBLE);
        } else {
            txtTeamName.setVisibility(View.GONE);
        }

        String over = scores.optString("overs");
        String maidens = scores.optString("maidens");
        String run = scores.optString("runs");
        String wkt = scores.optString("wickets");
        txtBowlerName.setTextColor(getResources().getColor(R.color.green_background_color));
        TextView txtOver = v.findViewById(R.id.txover);
        txtOver.setText(over);
        TextView txtMaiden = v.findViewById(R.id.txtmadain);
        txtMaiden.setText(maidens);
        TextView txtRun = v.findViewById(R.id.txt_run);
        txtRun.setText(run);
        TextView txtWicket = v.findViewById(R.id.txt_wkt);
        txtWicket.setText(wkt);
        TextView txtEconomy = v.findViewById(R.id.txt_eco);
        txtEconomy.setText(scores.optString("economy_rate"));
        playerIds.add(scores.optInt("player_id"));
        v.setId(viewIdCounter);
        v.setTag(scores.optInt("player_id"));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), (Integer) v.getTag(), null, null);
            }
        });
        if (showHeroes) {
            lnrBowlingHeader.setBackgroundResource(R.color.white);
            layBestBowler.addView(v);
        } else {
            lnrBall.addView(v);
        }
        viewIdCounter++;
    }

    /**
     * Asks the server whether the user may open match insights. An error response opens the pro
     * upgrade screen. A success opens the live insights screen with the current quick insights
     * when the tag contains "LIVE", and the past-match insights screen otherwise. The isAdded
     * check drops responses that arrive after detach, and onStop cancels this request's tag.
     */
    private void checkMatchInsightPurchase(final String tag) {
        ApiClient.execute("check_user_buy_match_insight", NorviRex.apiService.checkMatchInsightPurchase(
                AppUtils.getAppToken(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                matchId),
                new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        if (!isAdded()) {
                            return;
                        }
                        if (errorResponse != null) {
                            AppLogger.log("err " + errorResponse);
                            Intent intent = new Intent(getActivity(), GoProActivityKt.class);
                            intent.putExtra("pro_from_tag", "MATCH_INSIGHTS_PRO");
                            intent.putExtra("isProFromType", "match");
                            startActivity(intent);
                            return;
                        }

                        try {
                            AppLogger.log("check_user_buy_match_insight " + baseResponse.getData().toString());
                            Intent intent;
                            if (tag.contains("LIVE")) {
                                intent = new Intent(getActivity(), LiveMatchInsightsActivityKt.class);
                                intent.putExtra("pro_from_tag", "SummaryTab");
                                intent.putExtra("extra_quick_insights", quickInsights);
                            } else {
                                intent = new Intent(getActivity(), PastMatchInsightActivityKT.class);
                                intent.putExtra("pro_from_tag", "SummaryTab");
                            }

                            intent.putExtra("match_id", matchId);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                });
    }

    /**
     * Fetches the rating data, caches it in matchEcoSystemRate and opens the rating dialog; an
     * error shows its message in a toast. A null JSON body leaves the cache as it was, and the
     * dialog still opens with that value.
     */
    private void loadEcoSystemRating() {
        ApiClient.execute("getMatchEcoSystemRatingData ", NorviRex.apiService.getMatchEcoSystemRating(
                AppUtils.getAppToken(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                matchId),
                new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        if (!isAdded()) {
                            return;
                        }
                        if (errorResponse != null) {
                            AppLogger.log("getMatchEcoSystemRatingData err " + errorResponse);
                            AppUtils.showToast(getActivity(), errorResponse.getMessage(), AppUtils.TOAST_ERROR, false);
                            return;
                        }

                        try {
                            JSONObject jsonObject = baseResponse.getJsonObject();
                            AppLogger.log("getMatchEcoSystemRatingData JSON " + jsonObject);
                            Gson gson = new Gson();
                            if (jsonObject != null) {
                                matchEcoSystemRate = gson.fromJson(jsonObject.toString(), MatchEcoSystemRateModel.class);
                            }
                            MatchOfficialRatingDialog ratingDialog = MatchOfficialRatingDialog.Companion.newInstance(matchId, matchEcoSystemRate);
                            ratingDialog.show(getChildFragmentManager(), ratingDialog.getTag());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    /**
     * Fetches the officials list and rebuilds matchOfficials. The Gson JsonArray is converted to
     * org.json by round-tripping its text. An empty result clears the list and leaves the adapter
     * as it was. The callback has no isAdded check; onStop cancels the create_official tag.
     */
    private void loadOfficials() {
        ApiClient.execute("create_official", NorviRex.apiService.createOfficial(
                AppUtils.getAppToken(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                matchId),
                new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                        if (errorResponse != null) {
                            AppLogger.log("err " + errorResponse);
                            return;
                        }

                        JsonArray jsonArray = (JsonArray) baseResponse.getData();
                        AppLogger.log("JSON " + jsonArray);

                        try {
                            matchOfficials.clear();
                            JSONArray jsonArrayMatchOfficial = new JSONArray(jsonArray.toString());
                            if (jsonArrayMatchOfficial.length() > 0) {
                                for (int i = 0; i < jsonArrayMatchOfficial.length(); i++) {
                                    MatchOfficials matchOfficial = new MatchOfficials(jsonArrayMatchOfficial.getJSONObject(i));
                                    matchOfficials.add(matchOfficial);
                                }
                                if (matchOfficials.size() > 0) {
                                    showOfficials();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                });
    }

    /**
     * Decides the mode for a screen opened from a notification. Type 1 loads live data and marks
     * the host live. Type 2 hands off to the upcoming-match screen and finishes the host. Type 3
     * loads the finished summary. Any other type changes nothing.
     */
    private void loadMatchType() {
        ApiClient.execute("get_match_type", NorviRex.apiService.getMatchType(
                AppUtils.getAppToken(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                matchId),
                new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                        if (errorResponse != null) {
                            AppLogger.log("err " + errorResponse);
                            return;
                        }

                        JsonObject jsonObject = (JsonObject) baseResponse.getData();
                        AppLogger.log("JSON match Type" + jsonObject);

                        try {
                            JSONObject jsonObjectMatchType = new JSONObject(jsonObject.toString());
                            int type = jsonObjectMatchType.getInt("type");
                            if (type == 1) {
                                showHeroes = false;
                                if (getActivity() != null && getActivity().getIntent() != null) {
                                    getActivity().getIntent().putExtra("showHeroes", showHeroes);
                                }
                                if (getActivity() != null && isAdded()) {
                                    loadMiniScore(false);
                                    loadOfficials();
                                    btnFullCommentary.setText(getString(R.string.full_commentary));
                                    ((ScoreBoardActivity) getActivity()).isLive = true;
                                    ((ScoreBoardActivity) getActivity()).invalidateOptionsMenu();
                                }
                            } else if (type == 2) {
                                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                intent.putExtra("matchId", matchId);
                                intent.putExtra("from_notification", true);
                                startActivity(intent);
                                // The host is finished after the upcoming-match screen starts, so
                                // back navigation skips this scoreboard.
                                getActivity().finish();
                            } else if (type == 3) {
                                if (getActivity() != null && getActivity().getIntent() != null) {
                                    showHeroes = true;
                                    tvPinScore.setVisibility(View.GONE);
                                    getActivity().getIntent().putExtra("showHeroes", showHeroes);
                                    btnFullCommentary.setText(getString(R.string.scorecard_right));
                                    loadSummary(false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    /**
     * Live-mode load. It hides the progress bar, and on failure stops the spinner and shows the
     * error message. On success it converts the Gson object to org.json and binds it with
     * applyScoreboardData(…, false), so tournament data is requested again on each successful
     * response.
     */
    private void loadMiniScore(final boolean refreshScore) {
        ApiClient.execute("get_mini_score", NorviRex.apiService.getMiniScore(
                AppUtils.getAppToken(hostActivity),
                NorviRex.getInstance().getAccessToken2(), matchId + ""),
                new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        progressBar.setVisibility(View.GONE);
                        if (errorResponse != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            AppLogger.log("err " + errorResponse);
                            txt_error.setVisibility(View.VISIBLE);
                            txt_error.setText(errorResponse.getMessage());
                            return;
                        }

                        // The error layout made visible in initViews is hidden on the first
                        // successful response.
                        relError.setVisibility(View.GONE);

                        JsonObject jsonObject = (JsonObject) baseResponse.getData();

                        if (jsonObject != null && getActivity() != null) {
                            AppLogger.log("jsonObject " + jsonObject.toString());
                            try {
                                JSONObject jsonObjectScore = new JSONObject(jsonObject.toString());
                                applyScoreboardData(jsonObjectScore, false);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    }

                });
    }

    /**
     * Finished-mode load. One get_summary response fills the result header, innings scores, best
     * performers, close of play, insights, officials, player of the match, recordings and notes,
     * then pushes tournament and header data to the host. Tournament data and details are
     * requested on every successful response. Failure handling matches loadMiniScore.
     */
    public void loadSummary(final boolean isRefresh) {
        ApiClient.execute("get_summary", NorviRex.apiService.getMatchSummary(
                AppUtils.getAppToken(hostActivity),
                NorviRex.getInstance().getAccessToken2(), matchId + ""),
                new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        progressBar.setVisibility(View.GONE);

                        if (errorResponse != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            AppLogger.log("err " + errorResponse);
                            txt_error.setVisibility(View.VISIBLE);
                            txt_error.setText(errorResponse.getMessage());
                            return;
                        }

                        relError.setVisibility(View.GONE);

                        JsonObject jsonObject = (JsonObject) baseResponse.getData();

                        if (jsonObject != null && getActivity() != null) {
                            AppLogger.log("jsonObject " + jsonObject.toString());
                            try {
                                JSONObject jsonObjectScore = new JSONObject(jsonObject.toString());
                                ((ScoreBoardActivity) getActivity()).setScoreboardData(jsonObjectScore);
                                ((ScoreBoardActivity) getActivity()).groundId = jsonObjectScore.optInt("ground_id");
                                // The fields up to the match-over label are read the same way as
                                // in applyScoreboardData; the ball type, tournament line and
                                // summary formats are traced there.
                                displayView = jsonObjectScore.optInt("is_display_view");
                                tournamentName = jsonObjectScore.optString("tournament_name");
                                tournamentRoundName = jsonObjectScore.optString("tournament_round_name");
                                gson = new Gson();
                                JSONArray organisationArray = jsonObjectScore.optJSONArray("streaming_details");
                                if (organisationArray != null && organisationArray.length() > 0) {
                                    streamDetails.clear();
                                    for (int i = 0; i < organisationArray.length(); i++) {
                                        JSONObject organisationJsonObject = organisationArray.getJSONObject(i);
                                        streamDetails.add(gson.fromJson(organisationJsonObject.toString(), StreamDetails.class));
                                    }
                                }

                                String ballType = jsonObjectScore.optString("ball_type");
                                if (!AppUtils.isEmptyString(ballType)) {
                                    ballType = ballType.toLowerCase();
                                    ballType = ballType.substring(0, 1).toUpperCase() + ballType.substring(1);
                                } else {
                                    txtBallType.setVisibility(View.GONE);
                                }
                                ((ScoreBoardActivity) getActivity()).tournamentRoundId = jsonObjectScore.optInt("tournament_round_id");
                                currentInning = jsonObjectScore.optInt("current_inning");
                                String matchEvent = jsonObjectScore.optString("match_event");
                                if (!AppUtils.isEmptyString(tournamentName)) {
                                    String tourname = tournamentName +
                                            (AppUtils.isEmptyString(tournamentRoundName) ? "" : " (" + tournamentRoundName + ")");
                                    txt_tournament.setText(tourname);
                                } else {
                                    txt_tournament.setText("Individual match");
                                }
                                ((ScoreBoardActivity) getActivity()).startDateTime = AppUtils.formatDate(jsonObjectScore.optString("start_datetime"), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy hh:mm aa");
                                ((ScoreBoardActivity) getActivity()).tournamentText = txt_tournament.getText().toString();
                                JSONObject matchSummaryJson = jsonObjectScore.optJSONObject("match_summary");
                                if (matchSummaryJson != null && !AppUtils.isEmptyString(matchSummaryJson.optString("summary").trim())) {
                                    String matchSummary = matchSummaryJson.optString("summary").trim();
                                    String summary = matchSummary + (AppUtils.isEmptyString(matchEvent) ? "" : (" (" + matchEvent) + ")");
                                    txtWinBy.setText(summary);
                                    ((ScoreBoardActivity) getActivity()).setMatchSummary(summary);
                                } else {
                                    txtWinBy.setVisibility(View.GONE);
                                }
                                matchInning = jsonObjectScore.optInt("match_inning");

                                if (getActivity() != null && getActivity() instanceof ScoreBoardActivity) {
                                    ((ScoreBoardActivity) getActivity()).matchInning = matchInning;
                                }
                                if (matchInning == 1) {
                                    txtMatchOver.setText("Match of " + jsonObjectScore.optInt("overs") + " overs");
                                    ((ScoreBoardActivity) getActivity()).oversText = jsonObjectScore.optInt("overs") + " overs";
                                } else {
                                    txtMatchOver.setText("Test Match");
                                    ((ScoreBoardActivity) getActivity()).oversText = "Test Match";
                                }
                                txtBallType.setText("(" + ballType + " ball)");
                                matchResult = jsonObjectScore.optString("match_result");
                                // Finished mode always shows the RESULT badge, and onClick reads
                                // that text to choose summary insights.
                                cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
                                tvMatchType.setText("RESULT");
                                shareMessage = jsonObjectScore.optString("share_message");
                                JSONObject teamaJson = jsonObjectScore.optJSONObject("team_a");
                                JSONObject teambJson = jsonObjectScore.optJSONObject("team_b");
                                String teamA = teamaJson.getString("name").trim();
                                String teamB = teambJson.getString("name").trim();

                                ((ScoreBoardActivity) getActivity()).teamAName = teamA;
                                ((ScoreBoardActivity) getActivity()).teamBName = teamB;
                                ((ScoreBoardActivity) getActivity()).setSubtitle(teamA + " vs " + teamB);
                                ((ScoreBoardActivity) getActivity()).setSummaryVisible(true);
                                nestedScrollView.setPadding(0, 0, 0, 0);
                                int teamAId = teamaJson.getInt("id");
                                int teamBId = teambJson.getInt("id");

                                ArrayList<MatchInning> teamAInnings = new ArrayList<MatchInning>();
                                ArrayList<MatchInning> teamBInnings = new ArrayList<MatchInning>();
                                JSONArray innings = teamaJson.optJSONArray("innings");
                                JSONArray inningsB = teambJson.optJSONArray("innings");
                                if (innings != null && innings.length() > 0) {
                                    for (int i = 0; i < innings.length(); i++) {
                                        JSONObject inningJson = innings.getJSONObject(i);
                                        teamAInnings.add(new MatchInning(inningJson, teamA));
                                    }
                                }
                                if (inningsB != null && inningsB.length() > 0) {
                                    for (int i = 0; i < inningsB.length(); i++) {
                                        JSONObject inningJson = inningsB.getJSONObject(i);
                                        teamBInnings.add(new MatchInning(inningJson, teamB));
                                    }
                                }
                                // Best-performer lists are emptied first so a refresh does not
                                // duplicate rows; bindTeamAInnings and bindTeamBInnings then write
                                // every innings score into the headers.
                                layBestBatsman.removeAllViews();
                                layBestBowler.removeAllViews();
                                bindTeamAInnings(teamaJson, teamAInnings);
                                bindTeamBInnings(teambJson, teamBInnings);
                                // The best-performers card replaces the live batting and bowling
                                // block and the run-rate row.
                                cardBestPerform.setVisibility(View.VISIBLE);
                                layBatBowl.setVisibility(View.GONE);
                                lnrRunRate.setVisibility(View.GONE);
                                JSONObject bestPerformances = jsonObjectScore.optJSONObject("best_performances");
                                // Each batting and bowling entry becomes a row. While showHeroes
                                // is true the rows go to the best-performer lists; otherwise
                                // addBatsmanRow and addBowlerRow place them in the live lists.
                                if (bestPerformances != null) {
                                    JSONArray batsmen = bestPerformances.optJSONArray("batting");
                                    if (batsmen != null) {
                                        JSONObject scores;
                                        for (int i = 0; i < batsmen.length(); i++) {
                                            scores = batsmen.getJSONObject(i);
                                            addBatsmanRow(i + 1, scores, false);
                                        }
                                    }
                                    JSONArray bowlers = bestPerformances.optJSONArray("bowling");
                                    if (bowlers != null) {
                                        JSONObject scores;
                                        for (int i = 0; i < bowlers.length(); i++) {
                                            scores = bowlers.getJSONObject(i);
                                            addBowlerRow(i + 1, scores, false);
                                        }
                                    }

                                }


                                // Last wicket and partnership have no meaning for a finished
                                // match, so both rows and their titles are hidden.
                                txtLastWkt.setVisibility(View.GONE);
                                txtLastWktTitle.setVisibility(View.GONE);
                                txtPtnr.setVisibility(View.GONE);
                                txtPtnrTitle.setVisibility(View.GONE);

                                JSONArray closeToPlay = jsonObjectScore.optJSONArray("match_close_of_play");
                                setCloseOfPlay(closeToPlay);

                                // Insights update after 2 seconds; the runnable checks isAdded
                                // because the fragment may be gone by then.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (isAdded())
                                            updateQuickInsights(jsonObjectScore.optJSONArray("insight_statements"));
                                    }
                                }, 2000);

                                // set list of official.
                                matchOfficials.clear();
                                // optJSONArray returns null when match_official is missing, and the
                                // null check that follows then skips only the officials.
                                JSONArray jsonArrayMatchOfficial = jsonObjectScore.optJSONArray("match_official");
                                if (jsonArrayMatchOfficial != null && jsonArrayMatchOfficial.length() > 0) {
                                    for (int i = 0; i < jsonArrayMatchOfficial.length(); i++) {
                                        MatchOfficials matchOfficial = new MatchOfficials(jsonArrayMatchOfficial.getJSONObject(i));
                                        matchOfficials.add(matchOfficial);
                                    }
                                    if (matchOfficials.size() > 0) {
                                        showOfficials();
                                    }
                                }

                                // The B header details row, which the live layout leaves alone, is
                                // always shown in finished mode.
                                rltTeamBDetails.setVisibility(View.VISIBLE);

                                JSONObject jsonObjectPlayerOfTheMatch = jsonObjectScore.optJSONObject("player_of_the_match");
                                // The player-of-the-match card shows only when the object has
                                // player_name. The wagon wheel link opens that screen with match
                                // id, player id and name, and the photo opens the player profile.
                                if (jsonObjectPlayerOfTheMatch != null && jsonObjectPlayerOfTheMatch.has("player_name")) {
                                    AppLogger.log(jsonObjectPlayerOfTheMatch);
                                    cardPlayerOfMatch.setVisibility(View.VISIBLE);
                                    SquaredImageView ivPlayer = cardPlayerOfMatch.findViewById(R.id.ivPlayer);
                                    TextView tvTitle = cardPlayerOfMatch.findViewById(com.norvirex.cau.R.id.tvTitle);
                                    TextView tvDetail = cardPlayerOfMatch.findViewById(com.norvirex.cau.R.id.tvDetail);
                                    TextView tvTeamNameOfPlayer = cardPlayerOfMatch.findViewById(R.id.tvTeamNameOfPlayer);
                                    TextView tvWagonWheel = cardPlayerOfMatch.findViewById(com.norvirex.cau.R.id.tvWagonWheel);
                                    final String playerName = jsonObjectPlayerOfTheMatch.optString("player_name");
                                    String profileImage = jsonObjectPlayerOfTheMatch.optString("profile_photo");
                                    tvTitle.setText("Player of the match");
                                    tvDetail.setText(playerName);
                                    tvTeamNameOfPlayer.setText(" (" + jsonObjectPlayerOfTheMatch.optString("team_name") + ")");
                                    int playerId = jsonObjectPlayerOfTheMatch.optInt("player_id");
                                    AppUtils.loadImage(getActivity(), profileImage, ivPlayer, true, true, -1, false, null, "s", "user_profile/");
                                    tvWagonWheel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), PlayerWagonWheelActivityKt.class);
                                            intent.putExtra("match_id", matchId);
                                            intent.putExtra("playerId", playerId);
                                            intent.putExtra("playerName", playerName);
                                            startActivity(intent);
                                        }
                                    });
                                    ivPlayer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), playerId, null, null);
                                        }
                                    });
                                }

                                // With stream details, finished mode offers recordings and hides
                                // the start-stream button; without them, the whole streaming bar
                                // is hidden.
                                if (streamDetails.size() > 0) {
                                    layStreaming.setVisibility(View.VISIBLE);
                                    ivPlay.setVisibility(View.VISIBLE);
                                    ivPlay.setText(R.string.watch_recordings);
                                    ivStartStream.setVisibility(View.GONE);
                                } else {
                                    layStreaming.setVisibility(View.GONE);
                                    ivPlay.setVisibility(View.GONE);
                                    ivStartStream.setVisibility(View.GONE);
                                }

                                // match notes
                                JSONArray matchNotes;
                                ArrayList<MatchNotesModel> matchNotesList = new ArrayList<>();
                                matchNotes = jsonObjectScore.optJSONArray("match_notes");
                                // Notes are grouped with the same day or team rules as in
                                // applyScoreboardData.
                                for (int i = 0; i < matchNotes.length(); i++) {
                                    MatchNotesModel matchNotesModel = new MatchNotesModel(matchNotes.getJSONObject(i));
                                    matchNotesList.add(matchNotesModel);
                                }

                                // Notes are merged per team in limited-overs matches and per day otherwise
                                ArrayList<MatchNotesModel> mergedNotes = new ArrayList<>();
                                for (int i = 0; i < matchNotesList.size(); i++) {
                                    boolean add = true;
                                    MatchNotesModel matchNotesModel = matchNotesList.get(i);
                                    if (mergedNotes.size() != 0) {
                                        for (int j = 0; j < mergedNotes.size(); j++) {
                                            MatchNotesModel mergedNote = mergedNotes.get(j);
                                            if (jsonObjectScore.optInt("match_inning") != 1) {
                                                if (mergedNote.getDay() == matchNotesModel.getDay()) {
                                                    add = false;
                                                    mergedNote.setMatchNoteTitle("Day " + mergedNote.getDay());

                                                    mergedNote.setMatchNote(mergedNote.getMatchNote() + "<br/> <hr>" + matchNotesModel.getMatchNote());
                                                    mergedNotes.set(j, mergedNote);
                                                    break;
                                                }
                                            } else {
                                                if (mergedNote.getTeamId() == matchNotesModel.getTeamId()) {
                                                    add = false;
                                                    mergedNote.setMatchNoteTitle(mergedNote.getTeamId() == teamAId ? teamA : teamB);

                                                    mergedNote.setMatchNote(mergedNote.getMatchNote() + "<br/> <hr>" + matchNotesModel.getMatchNote());
                                                    mergedNotes.set(j, mergedNote);
                                                    break;
                                                }
                                            }
                                        }
                                        if (add && jsonObjectScore.optInt("match_inning") == 1) {
                                            matchNotesModel.setMatchNoteTitle(matchNotesModel.getTeamId() == teamAId ? teamA : teamB);
                                            mergedNotes.add(matchNotesModel);
                                        }

                                        if (add && jsonObjectScore.optInt("match_inning") == 2) {
                                            matchNotesModel.setMatchNoteTitle("Day " + matchNotesModel.getDay());
                                            mergedNotes.add(matchNotesModel);
                                        }
                                    } else {
                                        mergedNotes.add(matchNotesModel);
                                    }
                                }

                                if (mergedNotes.size() > 0)
                                    setMatchNotes(mergedNotes);

                                ((ScoreBoardActivity) getActivity()).setStreamingOptions(0, 0, 0, 0, 0);

                                // Streaming options were reset to zeros just above. The premium or
                                // regular tournament request is chosen as on the live path.
                                tournamentId = jsonObjectScore.optInt("tournament_id");
                                int tournamentRounds = jsonObjectScore.optInt("tournament_round_id");
                                String tournamentType = jsonObjectScore.optString("tournament_category");
                                if (!TextUtils.isEmpty(tournamentType) && tournamentId > 0 && tournamentType.equalsIgnoreCase("PREMIUM")) {
                                    ((ScoreBoardActivity) getActivity()).fetchPremiumTournament(tournamentId);
                                } else {
                                    ((ScoreBoardActivity) getActivity()).fetchTournamentData(tournamentId, jsonObjectScore.optInt("city_id"));
                                }
                                if (!NorviRex.getInstance().isUserMissing()) {
                                    ((ScoreBoardActivity) getActivity()).loadTournamentDetails((tournamentId > 0) ? tournamentId : -1);
                                }
                                ((ScoreBoardActivity) getActivity()).updateMatchHeader(teamAId, teamBId, tournamentId, tournamentRounds, jsonObjectScore);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The spinner stops even when a JSONException ended binding early.
                            mSwipeRefreshLayout.setRefreshing(false);

                        }

                    }

                });
    }

    // show match officials
    private void showOfficials() {
        cardMatchOfficial.setVisibility(View.GONE);
        // A fresh adapter is built over the shared matchOfficials list on every call, so it
        // reflects whichever loader filled the list last.
        MatchOfficialsAdapter notesAdapter = new MatchOfficialsAdapter(R.layout.raw_match_official, matchOfficials, getActivity());
        officialRecyclerView.setAdapter(notesAdapter);
    }

    /**
     * Gates the insights screens. Signed-out users get a login message. A result text containing
     * the abandoned-match or walkover string gets a no-insights message. Pro users on a valid
     * device go on to checkMatchInsightPurchase, pro users on another device see an alert dialog,
     * and non-pro users go to the upgrade screen with the match id.
     */
    public void onInsightsClicked(String tag) {
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showMessage(getActivity(), getString(R.string.please_login_msg));
        } else {

            if (!AppUtils.isEmptyString(txtWinBy.getText().toString()) && txtWinBy.getText().toString().contains(getString(R.string.abandoned_match))) {
                DialogUtils.showMessage(getActivity(), getString(R.string.no_match_insight_available));
                return;
            }

            if (!AppUtils.isEmptyString(txtWinBy.getText().toString()) && txtWinBy.getText().toString().contains(getString(R.string.walkover))) {
                DialogUtils.showMessage(getActivity(), getString(R.string.no_match_insight_available));
                return;

            }
            // Reached only when a user is present, because the signed-out case returned above.
            User user = NorviRex.getInstance().getCurrentUser();
            if (user.getIsPro() == 1) {
                if (user.getIsValidDevice() == 1) {
                    checkMatchInsightPurchase(tag);
                } else {
                    FragmentManager fm = getChildFragmentManager();
                    AlertDialogFragment alertDialog = AlertDialogFragment.Companion.newInstance();
                    alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    alertDialog.setCancelable(true);
                    alertDialog.show(fm, "fragment_alert");
                }
            } else {
                Intent intent = new Intent(getActivity(), GoProActivityKt.class);
                intent.putExtra("pro_from_tag", "MATCH_INSIGHTS_PRO");
                intent.putExtra("isProFromType", "match");
                intent.putExtra("isProFromTypeId", matchId);
                startActivity(intent);
                AppUtils.applyProTransition(getActivity(), true);
            }
        }
    }

    /**
     * Runs once from onCreateView, after binding. It reads match_id and showHeroes from the host
     * intent, wires the click listeners, seeds lastRefreshTime and starts the first load. Without
     * showHeroes it loads live data. With it, a notification launch asks the server for the match
     * type first, and any other launch loads the summary directly.
     */
    private void initViews() {

        tvPinScore.setPaintFlags(tvPinScore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvHowPlayerOfTheMatch.setPaintFlags(tvHowPlayerOfTheMatch.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        matchId = hostActivity.getIntent().getIntExtra("match_id", 0);
        showHeroes = hostActivity.getIntent().getBooleanExtra("showHeroes", false);
        // The error layout stays visible until a successful load response hides it.
        relError.setVisibility(View.VISIBLE);
        btnFullCommentary.setOnClickListener(this);
        btnInfo.setOnClickListener(this);
        btnViewInsights.setOnClickListener(this);
        cardQuickInsights.setOnClickListener(this);
        layLiveViews.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ivCloseStreamView.setOnClickListener(this);
        ivStartStream.setOnClickListener(this);
        btnInfo.setText("<<" + getString(R.string.info));
        lnrInsights.setVisibility(View.GONE);
        btnFullCommentary.setPaintFlags(btnFullCommentary.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnInfo.setPaintFlags(btnInfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Seeding the timestamp here means a pull-to-refresh within 10 seconds of opening is
        // ignored by onRefresh.
        lastRefreshTime = System.currentTimeMillis();

        if (!showHeroes) {
            loadMiniScore(false);
            loadOfficials();
            btnFullCommentary.setText(getString(R.string.full_commentary));
            if (((ScoreBoardActivity) getActivity()) != null) {
                ((ScoreBoardActivity) getActivity()).isLive = true;
                ((ScoreBoardActivity) getActivity()).invalidateOptionsMenu();
            }
        } else {
            if (hostActivity.getIntent().getBooleanExtra("extra_from_notification", false)) {
                tvPinScore.setVisibility(View.GONE);
                loadMatchType();
            } else {
                tvPinScore.setVisibility(View.GONE);
                btnFullCommentary.setText(getString(R.string.scorecard_right));
                loadSummary(false);
            }
        }

        // Rate Here reuses the cached rating data when present, so the dialog opens without a
        // request; otherwise it fetches first.
        btnRateHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (matchEcoSystemRate == null) {
                    loadEcoSystemRating();
                } else {
                    MatchOfficialRatingDialog ratingDialog = MatchOfficialRatingDialog.Companion.newInstance(matchId, matchEcoSystemRate);
                    ratingDialog.show(getChildFragmentManager(), ratingDialog.getTag());
                }
            }
        });

        // The switcher factory must exist before updateQuickInsights calls setCurrentText, which
        // happens only after the asynchronous loads started above return.
        setupAnimations();
    }

    /**
     * Gives the insight TextSwitcher its view factory and fade animations, and loads the three
     * Lottie animations from remote JSON files; any failure while setting them up is ignored.
     */
    private void setupAnimations() {
        textSwitchesStatement.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                return inflater.inflate(R.layout.raw_text_view_item, null);
            }
        });
        Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.view_face_in);
        Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.view_face_out);
        textSwitchesStatement.setInAnimation(in);
        textSwitchesStatement.setOutAnimation(out);

        try {
            lottieInsights.setAnimationFromUrl("https://media.example/android_resources/insights.json");
            lottieTap.setAnimationFromUrl("https://media.example/android_resources/tap.json");
            lottieUnlockTap.setAnimationFromUrl("https://media.example/android_resources/tap.json");
        } catch (Exception ignore) {
        }
    }

    /**
     * Same mode split as onRefresh, but without the live check or the 10 second limit, and it does
     * not update lastRefreshTime.
     */
    public void refreshData() {
        if (!showHeroes) {
            loadMiniScore(true);
            loadOfficials();
        } else {
            loadSummary(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity = getActivity();
    }

    /**
     * The host must implement RefreshScoreBoard for the team-list taps in onClick. If it does not,
     * the failed cast is logged and refreshListener stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
        try {
            refreshListener = (RefreshScoreBoard) context;
        } catch (ClassCastException e) {
            AppLogger.error("TAG", "must implement RefreshScroreBoard");
        }
    }

    /**
     * Dispatches taps by view id for every view that registered this fragment as its listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Views with the ids 0-3 open the team lists as well
            case 0:
            case 1:
            case R.id.lnr_teamA_hdr:
                refreshListener.openTeamList(null, teamAName, true, 0, true, false);
                break;
            case 2:
            case 3:
            case R.id.lnr_teamB_hdr:
                refreshListener.openTeamList(null, teamBName, true, 0, true, false);
                break;

            case R.id.btnInfo:
                ((ScoreBoardActivity) getActivity()).selectTab(0);
                break;
            case R.id.btnFullCommentary:
                // The link reads Scorecard >> in finished mode and Full commentary in live mode; the
                // two tabs swap places between the modes, and keep them when the match ends on screen.
                ((ScoreBoardActivity) getActivity()).selectTab(showHeroes ? TeamScoreCardFragment.class : CommentaryFragment.class);
                break;
            case com.norvirex.cau.R.id.btnViewInsights:
            case com.norvirex.cau.R.id.cardQuickInsights:
                // The insight tag follows the badge text: RESULT gives summary insights, and any
                // other badge, including LIVE, STUMPS and HOLD, gives live insights.
                if (tvMatchType.getText().toString().equalsIgnoreCase("RESULT")) {
                    onInsightsClicked("SUMMARY_MATCH_INSIGHTS");
                } else {
                    onInsightsClicked("LIVE_MATCH_INSIGHTS");
                }
                break;
            case R.id.layLiveViews:
                // Chat opens only for a signed-in user with chat enabled on the host. It passes
                // the past-match flag from the intent, the host's match summary and the last live
                // payload when one exists, with request code 2.
                if (!NorviRex.getInstance().isUserMissing()) {
                    if (((ScoreBoardActivity) getActivity()).chatEnabled) {
                        Intent intent = new Intent(getActivity(), MatchChatActivity.class);
                        intent.putExtra("match_id", matchId);
                        intent.putExtra("extra_is_past_match", getActivity().getIntent().getBooleanExtra("showHeroes", false));
                        intent.putExtra("extra_match_summary", ((ScoreBoardActivity) getActivity()).matchSummary);
                        if (matchJson != null) {
                            intent.putExtra("json_data", matchJson.toString());
                        }
                        startActivityForResult(intent, 2);
                        AppUtils.openChatTransition(getActivity(), true);
                    }
                }
                break;
            case com.norvirex.cau.R.id.ivPlay:
                // With more than one stream the list screen opens and the method returns at once.
                // With exactly one, the player opens with that stream's URL and status. With none,
                // the tap does nothing. Both launches turn off the window transition.
                if (streamDetails.size() > 0) {

                    if (streamDetails.size() > 1) {
                        Intent intent = new Intent(getActivity(), MatchYoutubeVideosActivity.class);
                        intent.putExtra("extra_video_ids", streamDetails);
                        intent.putExtra("match_id", matchId);
                        intent.putExtra("extra_is_live", ((ScoreBoardActivity) getActivity()).isLive);
                        intent.putExtra("tournament_id", tournamentId);
                        startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                        return;
                    }
                    Intent intent = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
                    intent.putExtra("extra_video_id", streamDetails.get(0).getStreamingUrl());
                    intent.putExtra("extra_video_status", streamDetails.get(0).getStatus());
                    intent.putExtra("match_id", matchId);
                    intent.putExtra("extra_is_live", ((ScoreBoardActivity) getActivity()).isLive);
                    intent.putExtra("tournament_id", tournamentId);
                    startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);
                }

                break;
            case R.id.ivCloseStreamView:
                // The bar is hidden here and the host is told, so it can close its own stream
                // view.
                AppUtils.hideView(layStreaming);
                ((ScoreBoardActivity) getActivity()).closeStreamView();
                break;
            case com.norvirex.cau.R.id.ivStartStream:
                ((ScoreBoardActivity) getActivity()).startStream();
                break;
        }
    }

    /**
     * ButterKnife.bind must run before any bound field is used, and playerIds must exist before
     * initViews starts loads that add rows. Nested scrolling is turned off on the four lists so
     * they scroll with the outer NestedScrollView instead of on their own.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.summary_screen, container, false);
        ButterKnife.bind(this, view);
        hostActivity = getActivity();
        playerIds = new ArrayList<>();
        commentaryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentaryRecyclerView.setNestedScrollingEnabled(false);
        officialRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        officialRecyclerView.setNestedScrollingEnabled(false);
        closeOfPlayRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        closeOfPlayRecyclerView.setNestedScrollingEnabled(false);
        notesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        notesRecyclerView.setNestedScrollingEnabled(false);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark,
                R.color.blue);
        // Only a child tap on a commentary row's play button is handled. It opens the video screen
        // when that row has a non-empty video URL.
        commentaryRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                if (view.getId() == com.norvirex.cau.R.id.ivPlay && adapter != null) {
                    String url = ((CommentaryModel) adapter.getData().get(position)).getVideoUrl();
                    if (!AppUtils.isEmptyString(url)) {
                        Intent intent = new Intent(getActivity(), VideoStreamingActivity.class);
                        intent.putExtra("extra_video_url", url);
                        startActivity(intent);
                        AppUtils.applyProTransition(getActivity(), true);
                    }
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        initViews();
        return view;
    }
    @OnClick(R.id.layMore)
    public void onMoreClicked() {
        // The sheet receives matchJson, which only applyScoreboardData assigns.
        ScoreCardBottomSheetFragment scoreCardBottomSheetFragment = ScoreCardBottomSheetFragment.Companion.newInstance(matchJson);
        scoreCardBottomSheetFragment.show(getChildFragmentManager(), scoreCardBottomSheetFragment.getTag());
    }

    @OnClick(R.id.tvPinScore)
    public void onPinMatchScoreClicked() {
        ((ScoreBoardActivity) getActivity()).pinMatchScore(false);
    }

    @OnClick(R.id.layPlayerOfTheMatch)
    public void onPlayerOfTheMatchClicked() {
        ((ScoreBoardActivity) getActivity()).selectTab(6);
    }

    @Override
    public void onPageVisible() {
    }

    @Override
    public void onStop() {
        // Cancels requests through ApiClient by tag: the tags this fragment starts, plus several
        // sponsor and player tags.
        ApiClient.cancel("get_mini_score");
        ApiClient.cancel("get_match_type");
        ApiClient.cancel("create_official");
        ApiClient.cancel("get_summary");
        ApiClient.cancel("get-tournament-sponsor-detail");
        ApiClient.cancel("get-tournament-sponsor-viewer");
        ApiClient.cancel("get_mvp_player_data");
        ApiClient.cancel("check_user_buy_match_insight");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Stops a pending rotation so insightRotator does not run against views that are being
        // destroyed.
        if (rotationHandler != null) {
            rotationHandler.removeCallbacks(insightRotator);
        }
        super.onDestroyView();
    }

    /**
     * Finished-mode A header. The first innings sets the score, and also the overs in
     * limited-overs matches; each later innings is appended after " & ", with the all-out string
     * in front when set. For example, innings "120/10" and then "85/3" (not all out) show "120/10
     * & 85/3".
     */
    private void bindTeamAInnings(JSONObject team, ArrayList<MatchInning> matchInningArrayList) {

        teamAName = team.optString("name");

        tvTeamAName.setText(teamAName);
        for (int i = 0; i < matchInningArrayList.size(); i++) {
            if (i == 0) {
                tvTeamAScore.setText(matchInningArrayList.get(i).getScoreSummary());
                if (matchInning == 1)
                    tvTeamAOver.setText((matchInningArrayList.get(i).getIsAllOut() == 1 ? getString(R.string.all_out) : "") + matchInningArrayList.get(i).getOverSummary());
            } else {
                tvTeamAScore.append(" & " + (matchInningArrayList.get(i).getIsAllOut() == 1 ? getString(R.string.all_out) : "") + matchInningArrayList.get(i).getScoreSummary());
            }
        }
    }

    /**
     * Same layout as bindTeamAInnings, for team B's header views; multi-innings matches leave the
     * overs line untouched.
     */
    private void bindTeamBInnings(JSONObject team, ArrayList<MatchInning> matchInningArrayList) {
        teamBName = team.optString("name");
        tvTeamBName.setText(teamBName);
        for (int i = 0; i < matchInningArrayList.size(); i++) {
            if (i == 0) {
                tvTeamBScore.setText(matchInningArrayList.get(i).getScoreSummary());
                if (matchInning == 1)
                    tvTeamBOver.setText((matchInningArrayList.get(i).getIsAllOut() == 1 ? getString(R.string.all_out) : "") + matchInningArrayList.get(i).getOverSummary());
            } else {
                tvTeamBScore.append(" & " + (matchInningArrayList.get(i).getIsAllOut() == 1 ? getString(R.string.all_out) : "") + matchInningArrayList.get(i).getScoreSummary());
            }
        }
    }

    /**
     * Parses the entries into CloseOfPlayModel objects; a JSONException keeps those parsed so far
     * and ignores the rest. A non-empty list gets a fresh CloseOfPlayAdapter that reuses the notes
     * row layout.
     */
    private void setCloseOfPlay(JSONArray closeToPlay) {
        ArrayList<CloseOfPlayModel> closeOfPlay = new ArrayList<>();
        CloseOfPlayModel model;
        if (closeToPlay != null) {
            try {
                for (int i = 0; i < closeToPlay.length(); i++) {
                    model = new CloseOfPlayModel(closeToPlay.getJSONObject(i));
                    closeOfPlay.add(model);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (closeOfPlay.size() > 0) {
            cardCloseOfPlay.setVisibility(View.GONE);
            CloseOfPlayAdapter matchClosePlayAdapter = new CloseOfPlayAdapter(R.layout.raw_match_notes, closeOfPlay, getActivity());
            closeOfPlayRecyclerView.setAdapter(matchClosePlayAdapter);
        } else {
            cardCloseOfPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Flattens commentary into one list: each entry's non-empty match_over_summary becomes a
     * summary row, followed by one row per item in match_over_balls. getJSONObject and
     * getJSONArray throw when an entry lacks either key, and the catch then skips the rest,
     * including the adapter. With at least one row, the card shows and the host's header gets the
     * second item when the first has item type 22, and the first item otherwise.
     */
    private void setCommentary(JSONArray commentaryArray, boolean isRefresh, boolean isNewUI) {
        ArrayList<CommentaryModel> commentary = new ArrayList<>();

        CommentaryMatchOverSummaryModel matchOverSummaryModel;
        CommentaryModel model;
        try {
            for (int i = 0; i < commentaryArray.length(); i++) {
                JSONObject jsonObject = commentaryArray.getJSONObject(i);
                if (commentaryArray.getJSONObject(i).getJSONObject("match_over_summary") != null
                        && commentaryArray.getJSONObject(i).getJSONObject("match_over_summary").length() > 0) {
                    matchOverSummaryModel = new CommentaryMatchOverSummaryModel(commentaryArray.getJSONObject(i).getJSONObject("match_over_summary"));
                    CommentaryModel summaryRow = new CommentaryModel();
                    summaryRow.setCommentaryMatchOverSummaryModel(matchOverSummaryModel);
                    commentary.add(summaryRow);
                }
                JSONArray jsonArray = jsonObject.getJSONArray("match_over_balls");
                for (int j = 0; j < jsonArray.length(); j++) {
                    model = new CommentaryModel(jsonArray.getJSONObject(j));
                    commentary.add(model);
                }
            }

            if (commentary.size() > 0) {
                cardCommentary.setVisibility(View.VISIBLE);
                CommentaryAdapter commentaryAdapter = new CommentaryAdapter(commentary, getContext());
                commentaryRecyclerView.setAdapter(commentaryAdapter);
                if (commentary.get(0).getItemType() == 22) {
                    ((ScoreBoardActivity) getActivity()).updateCommentaryHeader(commentary.get(1), isRefresh, isNewUI);
                    commentary.get(1).getIsOut();
                } else {
                    ((ScoreBoardActivity) getActivity()).updateCommentaryHeader(commentary.get(0), isRefresh, isNewUI);
                    commentary.get(0).getIsOut();
                }
            } else {
                cardCommentary.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setMatchNotes(ArrayList<MatchNotesModel> matchNotes) {
        cardMatchNotes.setVisibility(View.GONE);
        // A new adapter replaces the previous one on each call; it reuses the same notes row
        // layout as the close-of-play list.
        MatchNotesAdapter notesAdapter = new MatchNotesAdapter(R.layout.raw_match_notes, matchNotes, getActivity());
        notesRecyclerView.setAdapter(notesAdapter);
    }
}
