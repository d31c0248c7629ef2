/*
 * Shows one innings' scorecard built from a JSON string and a MatchInning that arrive in the
 * fragment's arguments. onCreateView binds the views and calls setupViews, which stores the match
 * and innings ids and hands the data to populateInning. populateInning either shows a "Yet To Bat"
 * or "Forfeited" header with the remaining batters and stops, or fills the batting list,
 * yet-to-bat names, extras, total line, bowling list and fall-of-wicket list in that order.
 * Tapping the header row or arrow grows or shrinks the expandable section with a height animation,
 * an arrow rotation and a colour swap. Taps on batting or bowling rows open player screens using
 * the stored ids, and the score image opens a bowling detail screen with the raw bowling JSON
 * saved by populateBowling.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import common.app.service.RefreshScoreBoard;
import app.analytics.ApiClient;
import app.ui.events.ShowcaseView;
import app.ui.events.ViewActionListener;
import app.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.InningBattingDetail;
import com.norvirex.norvirex.model.InningBowlingDetail;
import com.norvirex.norvirex.model.MatchInning;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The row click handlers cast getActivity() to ScoreBoardActivity to read match and
 * tournamentName, so those taps throw ClassCastException under any other host.
 */
public class TeamFullScoreFragment extends Fragment implements View.OnClickListener {

    @BindView(com.norvirex.cau.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.layData)
    public RelativeLayout layData;
    @BindView(com.norvirex.cau.R.id.txt_score)
    public TextView txtScore;
    @BindView(com.norvirex.cau.R.id.txt_team_rr)
    public TextView txt_team_rr;
    @BindView(com.norvirex.cau.R.id.rel_score_name)
    public RelativeLayout relTop;
    @BindView(com.norvirex.cau.R.id.txt_extras)
    public TextView txtExtras;
    @BindView(com.norvirex.cau.R.id.rltExtras)
    public RelativeLayout rltExtras;
    @BindView(com.norvirex.cau.R.id.layExpand)
    public RelativeLayout layExpand;
    @BindView(com.norvirex.cau.R.id.recycle_batting)
    public RecyclerView recyclerBatting;
    @BindView(com.norvirex.cau.R.id.recycle_bowling)
    public RecyclerView recyclerBowling;
    @BindView(com.norvirex.cau.R.id.recycle_wkt)
    public RecyclerView recyclerWkt;
    @BindView(R.id.card_bowl)
    public LinearLayout cardBowl;
    @BindView(com.norvirex.cau.R.id.lnr_wkt)
    public LinearLayout lnrWkt;
    @BindView(com.norvirex.cau.R.id.txt_score_name)
    public TextView txtTeamName;
    @BindView(R.id.txt_runRate)
    public TextView txtRunRate;
    @BindView(com.norvirex.cau.R.id.rel_to_bat)
    public LinearLayout lnrToBat;
    @BindView(R.id.txt_to_bat)
    public TextView txtToBat;
    @BindView(R.id.txt_penalty_run)
    public TextView txtPenaltyRun;
    @BindView(com.norvirex.cau.R.id.ivArrow)
    public ImageView ivArrow;
    @BindView(com.norvirex.cau.R.id.img_score_land)
    public ImageView imgScoreLand;
    @BindView(com.norvirex.cau.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.cau.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.cau.R.id.rltTotal)
    public RelativeLayout rltTotal;
    @BindView(com.norvirex.cau.R.id.tvDetail)
    public TextView tvDetail;

    @BindView(com.norvirex.cau.R.id.tvInningName)
    public TextView tvInningName;

    /**
     * Set to true only in the yet-to-bat branch of populateInning, and nothing in this class sets
     * it back to false.
     */
    public boolean yetToBat = false;
    /**
     * Replaced on each populateBatting call with a non-null array; the old adapter is used only to
     * detach the shared header view first.
     */
    public BattingAdapter battingAdapter;
    public ArrayList<InningBattingDetail> battingDetails;
    public ArrayList<InningBowlingDetail> bowlingDetails;
    public BowlingAdapter bowlingAdapter;
    public BowlingAdapter wicketAdapter;
    public ArrayList<InningBowlingDetail> wicketDetails;
    public int position = 0;
    /**
     * Inflated once in setupViews with no parent and then reused as the header of every new
     * batting adapter, which is why the old adapter must release it before a new one adds it.
     */
    public View battingHeaderView;
    /**
     * Holds the raw text of the last non-null bowling array; it stays "" until populateBowling
     * runs, and that empty value is what the bowling detail screen gets before then.
     */
    public String bowlingJson = "";
    /**
     * populateInning sets this to the bowling team's name, and it is passed as "team_name" to the
     * bowling detail screen.
     */
    public String teamName = "";
    /**
     * Only the most recent ShowcaseView is kept here; showAnalysisHelp dismisses it before
     * replacing it.
     */
    public ShowcaseView helpTutorial;
    /**
     * Both ids come from setupViews, and every player-detail intent sends them; inningNumber stays
     * 0 if no inning argument was given.
     */
    public int matchId;
    public int inningNumber;

    /**
     * Shows the player-analysis tip at most once. If the preference flag is already true it
     * returns; if not, it schedules the tip and sets the flag right away.
     */
    public void showAnalysisHelpIfNeeded() {
        if (PreferenceStore.getPreferences(getActivity(), PrefKeys.PREFERENCE_FILE).getBoolean("pref_key_player_analysis_help", false)) {
            return;
        }

        // The Handler is tied to the calling thread's looper, so the runnable runs on that thread
        // 1500 ms later, after the batting list has had time to lay out.
        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                // Index 1 is the first batter row when the header occupies index 0. If the
                // fragment has been detached or that row is not laid out yet, no tip is shown.
                if (isAdded() && recyclerBatting.getLayoutManager().findViewByPosition(1) != null) {
                    showAnalysisHelp(recyclerBatting.getLayoutManager().findViewByPosition(1).findViewById(com.norvirex.cau.R.id.lnr_main));
                }
            }
        };

        handler.postDelayed(r, 1500);

        // The flag is written before the delayed runnable runs, so a tip skipped by the guard
        // above is not tried again on a later call.
        PreferenceStore.getPreferences(getActivity(), PrefKeys.PREFERENCE_FILE).putBoolean("pref_key_player_analysis_help", true);
    }

    public final void showEmptyState(boolean visible, String title) {
        // The image and texts stand beside the empty view: they come and go with it.
        ivImage.setVisibility(View.GONE);
        tvDetail.setVisibility(View.GONE);
        // tvTitle is shown and hidden together with viewEmpty. The title text changes only when
        // the view is shown, so hiding it leaves the old text in place.
        tvTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
    }

    /**
     * Measures the view at its parent's exact width with unbounded height to find its full content
     * height. It then starts the view at 1 px and grows it linearly over 200 ms, so the parent
     * must already be laid out for the width to be right.
     */
    public final void expandLayout(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int empandHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // At the last frame the height switches to WRAP_CONTENT instead of the measured
                // value, so rows added later can still resize the section. Before that the height
                // is a share of the measured height: 600 px at time 0.25 gives 150 px.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (empandHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the animation framework that layout bounds change each
                // frame, which the height updates above rely on.
                return true;
            }
        };

        animation.setDuration(200);
        v.startAnimation(animation);

        // The arrow turn and colour change use the same 200 ms as the height animation, so all
        // three end together.
        animateArrow(200, 0, 180);
        applyExpandedColors(200);
    }

    public final void dismissHelpTutorial() {
        if (helpTutorial != null) {
            helpTutorial.dismiss();
        }
    }

    /**
     * Needs the bound views, so it runs only after ButterKnife.bind in onCreateView. It wires the
     * lists and click targets, then fills the screen from the arguments.
     */
    public final void setupViews() {
        battingDetails = new ArrayList<>();
        recyclerBatting.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerBowling.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerWkt.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerBatting.setNestedScrollingEnabled(false);
        recyclerBowling.setNestedScrollingEnabled(false);
        recyclerWkt.setNestedScrollingEnabled(false);

        ivArrow.setOnClickListener(this);
        relTop.setOnClickListener(this);
        Logger.logDebug("INIT ", "position " + position);

        // No parent is given, so the header is not attached here; populateBatting attaches it to
        // each batting adapter.
        battingHeaderView = getActivity().getLayoutInflater().inflate(R.layout.raw_battin_score_card_header, null);
        imgScoreLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getBowlingJson is read when the image is tapped, so the extra holds whatever
                // populateBowling stored last.
                Intent intent = new Intent(getActivity(), BowlingScoreDetailActivity.class);
                intent.putExtra("bowling_jason", getBowlingJson());
                intent.putExtra("team_name", teamName);
                startActivity(intent);
            }
        });

        // getArguments must not be null here. When "match_inning" is missing, nothing is populated
        // and inningNumber keeps its default.
        MatchInning inning = (MatchInning) getArguments().getParcelable("match_inning");
        String jsonData = getArguments().getString("json_data");
        String team_A = getArguments().getString("team_A");
        String team_B = getArguments().getString("team_B");
        // This count is passed on as currentInning and compared with 2 to decide on the innings
        // label and the minutes column.
        int totalinningNumber = getArguments().getInt("extra_match_innings");
        matchId = getArguments().getInt("match_id");
        if (inning != null) {
            inningNumber = inning.getInning();
            populateInning(inning, jsonData, team_A, team_B, totalinningNumber);
        }
    }

    /**
     * Restores dark text on a white header row, the reverse of applyExpandedColors; collapseLayout
     * calls it.
     */
    public final void applyCollapsedColors(int duration) {
        txtTeamName.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
        txt_team_rr.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_text));
        txtScore.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
        tvInningName.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));

        relTop.setBackgroundResource(R.color.white);
    }

    public final void animateArrow(int duration, int fromDegrees, int toDegrees) {
        RotateAnimation animation;
        // Pivoting at half width and half height turns the arrow about its centre.
        animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        // fillAfter keeps the final angle once the animation ends, so after expanding (0 to 180)
        // the arrow stays flipped until collapseLayout turns it back (180 to 0).
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        ivArrow.startAnimation(animation);
    }

    /**
     * A null array leaves the list and adapter as they were. Otherwise it builds a new list,
     * skipping any entry that getJSONObject rejects, and installs a new adapter. isYetToBatBatsmen
     * decides whether there is a header and what a tap opens.
     */
    public final void populateBatting(JSONArray jsonArray, int currentInning, boolean isYetToBatBatsmen) {

        if (jsonArray != null) {
            battingDetails = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = jsonArray.getJSONObject(i);

                    InningBattingDetail detail = new InningBattingDetail();
                    detail.setPlyearId(jsonObject.optInt("player_id"));
                    detail.setPlayerName(jsonObject.optString("name"));
                    detail.setOutType(jsonObject.optString("how_to_out"));
                    detail.setTotalRun(jsonObject.optInt("runs"));
                    detail.setTotalBall(jsonObject.optInt("balls"));
                    detail.setFourRun(jsonObject.optInt("4s"));
                    detail.setSixRun(jsonObject.optInt("6s"));
                    detail.setMinutes(jsonObject.optInt("minutes"));

                    // optString returns "" for a missing key, so a missing or empty SR gives 0.
                    // "0.00" goes to the local calculation, and any other text is parsed as a
                    // number.
                    if (jsonObject.optString("SR") != null && jsonObject.optString("SR").length() > 0) {
                        if (jsonObject.optString("SR").equalsIgnoreCase("0.00")) {
                            // When the server sends "0.00" but runs and balls are both non-zero,
                            // the rate is worked out locally in float arithmetic. For example,
                            // 45 runs off 30 balls gives 4500 / 30 = 150, and 7 runs off 3 balls
                            // gives about 233.33.
                            if (detail.getTotalRun() == 0 || detail.getTotalBall() == 0) {
                                detail.setStrick(0.0f);
                            } else {
                                detail.setStrick((detail.getTotalRun() * 100f) / detail.getTotalBall());
                            }
                        } else {
                            try {
                                // Commas are removed before parsing so grouped values read
                                // correctly, for example "1,025.50" becomes 1025.5; text that
                                // still fails to parse gives 0.
                                detail.setStrick(Float.parseFloat(jsonObject.optString("SR").replace(",", "")));
                            } catch (Exception e) {
                                e.printStackTrace();
                                detail.setStrick(0.0f);
                            }
                        }
                    } else {
                        detail.setStrick(0.0f);
                    }

                    battingDetails.add(detail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // removeAllHeaderView detaches the shared header view from the old adapter so the new
            // adapter can add it again.
            if (battingAdapter != null) {
                battingAdapter.removeAllHeaderView();
            }

            battingAdapter = new BattingAdapter(R.layout.raw_score, battingDetails, getActivity(), currentInning, isYetToBatBatsmen);
            // Yet-to-bat lists get no column header, so only the full batting card shows one.
            if (!isYetToBatBatsmen) {
                battingAdapter.addHeaderView(battingHeaderView);
            }

            TextView tvMinutes = battingHeaderView.findViewById(R.id.tvMinutes);
            LinearLayout headerRow = battingHeaderView.findViewById(R.id.lnr_top);

            // The minutes column and the wider weight sum (1.12 instead of 1) go together, and
            // both depend on currentInning being exactly 2.
            if (tvMinutes != null) {
                tvMinutes.setVisibility(currentInning == 2 ? View.VISIBLE : View.GONE);
            }

            if (headerRow != null) {
                headerRow.setWeightSum(currentInning == 2 ? 1.12f : 1f);
            }
            recyclerBatting.setAdapter(battingAdapter);
            // A yet-to-bat row opens the player's profile. A played row opens the match detail
            // with isBatsman true, and when tournamentName is empty the individual_match string is
            // sent in its place.
            recyclerBatting.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view,
                                              int position) {

                    InningBattingDetail player = battingAdapter.getData().get(position);
                    if (isYetToBatBatsmen) {
                        AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), player.getPlyearId(), null, null);
                    } else {
                        Intent intent = new Intent(getActivity(), PlayerMatchDetailActivity.class);
                        intent.putExtra("playerId", player.getPlyearId());
                        intent.putExtra("match_id", matchId);
                        intent.putExtra("extra_match_innings", inningNumber);
                        intent.putExtra("isBatsman", true);
                        intent.putExtra("match", ((ScoreBoardActivity) getActivity()).match);
                        intent.putExtra("extra_tournament_name", AppUtils.isEmptyString(((ScoreBoardActivity) getActivity()).tournamentName) ? getString(R.string.individual_match) : ((ScoreBoardActivity) getActivity()).tournamentName);
                        startActivity(intent);
                    }

                }
            });

        }
    }

    /**
     * Saves the raw array for the bowling detail screen, then builds one InningBowlingDetail per
     * readable entry. A null array leaves bowlingJson, the list and the adapter unchanged.
     */
    public final void populateBowling(JSONArray jsonArray) {

        if (jsonArray != null) {
            bowlingJson = jsonArray.toString();
            bowlingDetails = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = jsonArray.getJSONObject(i);

                    InningBowlingDetail detail = new InningBowlingDetail();
                    detail.setPlyearId(jsonObject.optInt("player_id"));
                    detail.setPlayerName(jsonObject.optString("name"));
                    detail.setTotalRun(jsonObject.optInt("runs"));
                    detail.setTotalWkt(jsonObject.optInt("wickets", 0));
                    detail.setTotalOver(jsonObject.optString("overs"));
                    detail.setMaiden(jsonObject.optInt("maidens"));

                    // Economy follows the same three cases as strike rate: "" gives 0; "0.00" is
                    // worked out again; any other text is parsed with commas removed, and text
                    // that fails to parse gives 0.
                    if (jsonObject.optString("economy_rate") != null && jsonObject.optString("economy_rate").length() > 0) {
                        if (jsonObject.optString("economy_rate").equalsIgnoreCase("0.00")) {
                            // Economy stays 0 only when overs is non-empty and parses to zero. An
                            // empty overs string skips that test and goes to
                            // AppUtils.calculateEconomy with the runs and overs text.
                            if (detail.getTotalOver().length() > 0 && Float.valueOf(detail.getTotalOver()) == 0) {
                                detail.setEconomy(0.0f);
                            } else {
                                detail.setEconomy(AppUtils.calculateEconomy(detail.getTotalRun(), detail.getTotalOver()));
                            }
                        } else {
                            try {
                                detail.setEconomy(Float.parseFloat(jsonObject.optString("economy_rate").replace(",", "")));
                            } catch (Exception e) {
                                e.printStackTrace();
                                detail.setEconomy(0.0f);
                            }
                        }
                    } else {
                        detail.setEconomy(0.0f);
                    }

                    bowlingDetails.add(detail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            bowlingAdapter = new BowlingAdapter(R.layout.raw_bowling, bowlingDetails, getActivity(), true);
            recyclerBowling.setAdapter(bowlingAdapter);
            // Each bowling tap opens the same player match detail as a batting tap, but with
            // isBatsman false.
            recyclerBowling.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view,
                                              int position) {

                    InningBowlingDetail player = bowlingAdapter.getData().get(position);

                    Intent intent = new Intent(getActivity(), PlayerMatchDetailActivity.class);
                    intent.putExtra("playerId", player.getPlyearId());
                    intent.putExtra("match_id", matchId);
                    intent.putExtra("extra_match_innings", inningNumber);
                    intent.putExtra("isBatsman", false);
                    intent.putExtra("match", ((ScoreBoardActivity) getActivity()).match);
                    intent.putExtra("extra_tournament_name", AppUtils.isEmptyString(((ScoreBoardActivity) getActivity()).tournamentName) ? getString(R.string.individual_match) : ((ScoreBoardActivity) getActivity()).tournamentName);
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Runs the same animated expand that a header tap triggers when the section is closed.
     */
    public void expandSection() {
        Logger.logInfo("SET EXPAND");
        expandLayout(layExpand);
    }

    /**
     * The wicket list is always reset. When the array is null no adapter is set, the list stays
     * empty and the section is hidden by the size check at the end.
     */
    public final void populateWickets(JSONArray jsonArray) {
        wicketDetails = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = jsonArray.getJSONObject(i);

                    InningBowlingDetail detail = new InningBowlingDetail();
                    // The fall-of-wicket keys "dismiss_player_name", "run", "wicket" and "over"
                    // are stored in the bowling model's fields so BowlingAdapter can show them
                    // with the raw_wicket layout.
                    detail.setPlayerName(jsonObject.optString("dismiss_player_name"));
                    detail.setTotalRun(jsonObject.optInt("run"));
                    detail.setTotalWkt(jsonObject.optInt("wicket"));
                    detail.setTotalOver(jsonObject.optString("over"));

                    wicketDetails.add(detail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            wicketAdapter = new BowlingAdapter(R.layout.raw_wicket, wicketDetails, getActivity(), false);
            recyclerWkt.setAdapter(wicketAdapter);

        }

        if (wicketDetails.size() == 0) {
            lnrWkt.setVisibility(View.GONE);
        } else {
            lnrWkt.setVisibility(View.VISIBLE);
        }
    }

    public final void populateYetToBat(JSONArray jsonArray) {
        // The section is shown first and hidden again if the array is null, empty or has an
        // unreadable entry. Resetting the text keeps repeated calls from adding names twice.
        lnrToBat.setVisibility(View.VISIBLE);
        txtToBat.setText("");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = jsonArray.getJSONObject(i);
                    // Names are joined with ", " and the last one has no separator, so three names
                    // read "A, B, C". Because the loop goes on after a bad entry, the text can
                    // still fill in while the section stays hidden.
                    if (i == jsonArray.length() - 1) {
                        txtToBat.setText(txtToBat.getText().toString() + jsonObject.optString("name"));
                    } else {
                        txtToBat.setText(txtToBat.getText().toString() + jsonObject.optString("name") + ", ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    lnrToBat.setVisibility(View.GONE);
                }
            }
            if (jsonArray.length() == 0) {
                lnrToBat.setVisibility(View.GONE);
            }
        } else {
            lnrToBat.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the data and shows the progress bar before parsing. If jsonData does not parse,
     * nothing else runs and the progress bar stays visible.
     */
    public final void populateInning(MatchInning matchInning, String jsonData, String battingTeamName, String bowlingTeamName, int totalinningNumber) {
        JSONObject jsonObject = null;
        layData.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        try {
            jsonObject = new JSONObject(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject != null) {
            if (matchInning != null) {
                // The innings counts as not started only when overs played is "0" or "0.0" and
                // runs are 0. That case shows only the header and the batters to come, then
                // returns before extras, bowling and wickets.
                if ((matchInning.getOverPlayed().equalsIgnoreCase("0") || matchInning.getOverPlayed().equalsIgnoreCase("0.0")) && matchInning.getTotalRun() == 0) { //yet to bat
                    progressBar.setVisibility(View.GONE);
                    layData.setVisibility(View.VISIBLE);

                    txtTeamName.setText(battingTeamName);
                    if (matchInning.getIsForfeited() == 1) {
                        txtScore.setText("Forfeited");
                    } else {
                        txtScore.setText("Yet To Bat");
                    }
                    txt_team_rr.setText("");
                    populateBatting(jsonObject.optJSONArray("to_be_bat"), totalinningNumber, true);
                    yetToBat = true;
                    rltTotal.setVisibility(View.GONE);
                    cardBowl.setVisibility(View.GONE);
                    lnrWkt.setVisibility(View.GONE);
                    return;
                }
                //Total
                txtScore.setText(matchInning.getScoreSummary());
                txt_team_rr.setText(matchInning.getOverSummary());
                // The innings label such as the ordinal from getInningOrdinal appears only when
                // the match has exactly two innings per side, the same test that adds the minutes
                // column.
                if (totalinningNumber == 2) {
                    tvInningName.setVisibility(View.VISIBLE);
                    tvInningName.setText(AppUtils.getInningOrdinal(matchInning.getInning()));
                } else {
                    tvInningName.setVisibility(View.GONE);
                }

                txtTeamName.setText(battingTeamName);

                // The penalty line is shown only for a positive penalty and is never hidden here,
                // so its default visibility comes from the layout.
                if (matchInning.getPenaltyRun() > 0) {
                    txtPenaltyRun.setVisibility(View.VISIBLE);

                    String penaltyText = getString(R.string.mnu_title_penalty_runs) + " <b>" + matchInning.getPenaltyRun() + "</b> ";
                    txtPenaltyRun.setText(Html.fromHtml(penaltyText));
                }
                // Set before populateBowling, so the bowling detail screen gets the bowling side's
                // name.
                teamName = bowlingTeamName;
                populateBatting(jsonObject.optJSONArray("batting"), totalinningNumber, false);
                populateYetToBat(jsonObject.optJSONArray("to_be_bat"));

                if (jsonObject.optJSONObject("extras") != null) {
                    txtExtras.setVisibility(View.VISIBLE);
                    rltExtras.setVisibility(View.VISIBLE);
                    // The extras total is bold in a fixed dark colour and followed by the plain
                    // summary text; the section stays at its layout default when there is no
                    // "extras" object.
                    String extraString = "<b> <font color='#303c44'> " + jsonObject.optJSONObject("extras").optString("total") + "</font></b> " + jsonObject.optJSONObject("extras").optString("summary");

                    txtExtras.setText(Html.fromHtml(extraString));
                }

                // Both branches build the same line and differ only in the label. "CRR" is used
                // when there is a run-rate summary and this is the innings in progress; otherwise
                // "RR" is used.
                if (!TextUtils.isEmpty(matchInning.getRunRateSummary()) && matchInning.getCurrentInning() == matchInning.getInning()) {

                    //for live match
                    txtRunRate.setVisibility(View.VISIBLE);
                    rltTotal.setVisibility(View.VISIBLE);
                    String score = "<b><font color='#303c44'>" + matchInning.getScoreSummary() + "" + (matchInning.getIsAllOut() == 1 ? getString(R.string.all_out) : "") + "</font></b>  " + matchInning.getOverSummary() + "" +
                            "<font color='#303c44'><b>&nbsp;&nbsp;&nbsp;&nbsp;CRR " + matchInning.getRunRateSummary() + "</b></font>";

                    txtRunRate.setText(Html.fromHtml(score));
                } else {
                    //for complete match
                    rltTotal.setVisibility(View.VISIBLE);
                    txtRunRate.setVisibility(View.VISIBLE);
                    String score = "<b><font color='#303c44'>" + matchInning.getScoreSummary() + "" + (matchInning.getIsAllOut() == 1 ? getString(R.string.all_out) : "") + "</font></b>  " + matchInning.getOverSummary() + "" +
                            "<font color='#303c44'><b>&nbsp;&nbsp;&nbsp;&nbsp;RR " + matchInning.getRunRateSummary() + "</b></font>";

                    txtRunRate.setText(Html.fromHtml(score));
                }
                populateBowling(jsonObject.optJSONArray("bowling"));
                // The wickets section is filled only when "fall_of_wicket" holds a "data" array;
                // in every other case it is hidden.
                JSONObject fallOfWicketObject = jsonObject.optJSONObject("fall_of_wicket");
                if (fallOfWicketObject != null) {
                    JSONArray jsonArray = fallOfWicketObject.optJSONArray("data");
                    if (jsonArray != null) {
                        populateWickets(jsonArray);
                    } else {
                        lnrWkt.setVisibility(View.GONE);
                    }
                } else {
                    lnrWkt.setVisibility(View.GONE);
                }

                // The data is revealed only after every section is filled, and the empty state is
                // hidden.
                layData.setVisibility(View.VISIBLE);
                relTop.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                showEmptyState(false, "");
            } else {
                progressBar.setVisibility(View.GONE);
                layData.setVisibility(View.GONE);
                txtTeamName.setText(bowlingTeamName);
                showEmptyState(true, battingTeamName);
            }
        }
    }

    // Shows the expanded section right away, without animating it
    public void showExpanded() {
        layExpand.setVisibility(View.VISIBLE);
        applyExpandedColors(1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Gives white text on a dark gray header row while the section is open. expandLayout and
     * showExpanded call it, and applyCollapsedColors undoes it.
     */
    public final void applyExpandedColors(int duration) {
        txtTeamName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        txt_team_rr.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        txtScore.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        tvInningName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

        relTop.setBackgroundResource(R.color.dark_gray);
    }

    /**
     * Does nothing if the target view is null or the fragment has no activity, and closes any
     * earlier tip first so helpTutorial tracks one tip at a time.
     */
    public final void showAnalysisHelp(final View view) {
        if (view == null || getActivity() == null) return;

        dismissHelpTutorial();

        ViewActionListener handler = new ViewActionListener() {
            @Override
            public void onViewAction(int actionId,
                                     View clickedView) {
                // The language action opens the guide language screen, then closes the tip and
                // builds it again on the same view, which fetches the localized title and
                // description again. Tapping the highlighted view only closes the tip.
                if (actionId == R.id.tvShowCaseLanguage) {
                    AppUtils.openGuideLanguage(getActivity());
                    dismissAnalysisHelp();
                    showAnalysisHelpOn(view);
                } else if (actionId == view.getId()) {
                    dismissAnalysisHelp();
                }
            }
        };

        ShowcaseView showcaseView = new ShowcaseView(getActivity(), view);
        // The tip is stored before show() so dismissHelpTutorial can reach it from the language
        // action or a later call.
        helpTutorial = showcaseView;
        showcaseView.setShape(1);
        showcaseView.setTitle(AppUtils.getLocalizedString(getActivity(), R.string.player_analysis_help_title));
        showcaseView.setDescription(AppUtils.getLocalizedString(getActivity(), R.string.player_analysis_help_detail));
        showcaseView.setLanguageText(AppUtils.getLocalizedString(getActivity(), R.string.guide_language));
        showcaseView.addClickListener(R.id.tvShowCaseLanguage, handler);
        showcaseView.addClickListener(view.getId(), handler);
        showcaseView.setDismissOnTouch(true);
        showcaseView.setDismissOnTouch(true);
        showcaseView.setHighlightPadding(AppUtils.getShowcaseMargin(getActivity(), -4));

        helpTutorial.show();
    }

    /**
     * Only logs when the host does not implement RefreshScoreBoard; no exception is thrown, so the
     * fragment attaches anyway.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            RefreshScoreBoard refreshScoreBoard = (RefreshScoreBoard) activity;
        } catch (ClassCastException e) {
            Logger.logDebug("TAG", "must implement RefreshScroreBoard");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_team_full_scorecard, container, false);
        // Binding must come before setupViews, because setupViews reads and fills the bound views
        // from the arguments while the view is being created.
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onStop() {
        // Sends the "get_score_card" analytics event each time the fragment stops, before the
        // superclass stop runs.
        ApiClient.trackEvent("get_score_card");
        super.onStop();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norvirex.cau.R.id.ivArrow:
            case com.norvirex.cau.R.id.rel_score_name:

                // The arrow and the header row act as one toggle, and layExpand's current
                // visibility decides which way it goes: visible collapses and anything else
                // expands.
                if (layExpand.getVisibility() == View.VISIBLE) {
                    collapseLayout(layExpand);
                } else {
                    expandLayout(layExpand);
                }
                break;
            default:
                break;
        }
    }

    public final void collapseLayout(final View v) {
        // Starts from the last measured height and shrinks linearly over 200 ms, so 600 px at time
        // 0.5 gives 300 px. On the last frame the view is set to GONE instead of getting height 0;
        // the next expandLayout measures again and overwrites the leftover height.
        int finalHeight = v.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = finalHeight - (int) (finalHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(200);
        v.startAnimation(animation);

        animateArrow(200, 180, 0);
        applyCollapsedColors(200);
    }

    /**
     * Read only when the score image is tapped, so it returns the most recently stored bowling
     * array text.
     */
    private String getBowlingJson () {
        return bowlingJson;
    }

    /**
     * Called by the language action to show the tip again on the view it first highlighted.
     */
    private void showAnalysisHelpOn (View target) {
        showAnalysisHelp(target);
    }

    private void dismissAnalysisHelp () {
        dismissHelpTutorial();
    }
}
