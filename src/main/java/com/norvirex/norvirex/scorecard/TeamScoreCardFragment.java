/*
 * Shows a match scorecard inside a ScoreBoardActivity: it binds its views with ButterKnife,
 * requests the scorecard for the match_id intent extra and fills in tournament, venue and summary
 * text. Each result or error is also handed to the host's RefreshScoreBoard listener when the host
 * implements it. Innings are shown by child TeamFullScoreFragments placed into one of four slots
 * by showInningFragment, and refreshInningPods later expands the latest slot whose team has
 * batted. Pull-to-refresh reloads only for live matches and at most once every 10 seconds. Several
 * methods cast the host to ScoreBoardActivity, so the fragment has to be hosted there.
 */
package com.norvirex.norvirex.scorecard;

import androidx.fragment.app.FragmentTransaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import common.app.service.RefreshScoreBoard;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MatchInning;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.core.Logger;

public class TeamScoreCardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set from the host in onAttach and cleared in onDetach; it stays null when the host does not
     * implement RefreshScoreBoard, and each use checks for null first.
     */
    public RefreshScoreBoard refreshListener;
    @BindView(R.id.txt_tournament)
    public TextView txtMatchDetail;
    @BindView(R.id.txtWinBy)
    public TextView txtMatchSummary;

    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.scrollView)
    public NestedScrollView scrollView;

    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvInfo)
    public TextView tvInfo;
    @BindView(R.id.btnViewInsights)
    public Button btnViewInsights;
    @BindView(R.id.layThankFull)
    public RelativeLayout layThankFull;
    @BindView(R.id.recyclerSponsors)
    public RecyclerView recyclerSponsors;
    @BindView(R.id.txtSponsorName)
    public TextView txtSponsorName;
    @BindView(R.id.btnKnowMore)
    public Button btnKnowMore;
    /**
     * matchId comes from the host intent; inningPosition is the last innings slot shown (1 to 4)
     * and previousPosition the slot refreshInningPods expanded last.
     */
    public int matchId, previousPosition, inningPosition;
    public Activity activity;
    /**
     * Time in milliseconds of the last pull that reached the API; 0 means none yet, which lets the
     * first pull through without the 10 second wait.
     */
    public long lastRefreshTime = 0;
    public boolean first;
    public int position = 0;

    public TeamScoreCardFragment() {
        new ArrayList<>();
    }

    /**
     * Returns the current activity while attached, otherwise the last one cached in the field, so
     * it can stay non-null after detach; callers here cast it to ScoreBoardActivity.
     */
    @Override
    public Activity getContext() {
        if (getActivity() != null) {
            activity = getActivity();
        }
        return activity;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        super.onAttach(context);

        // A host that does not implement RefreshScoreBoard throws ClassCastException here; it is
        // only logged and refreshListener stays null.
        try {
            refreshListener = (RefreshScoreBoard) context;
        } catch (ClassCastException ex) {
            Logger.logWithTag("TAG", "must implement RefreshScroreBoard");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_scorecard, container, false);
        ButterKnife.bind(this, view);
        // Arguments are read without a null check, so they must be set before the view is created;
        // missing keys default to false and 0.
        first = getArguments().getBoolean("first", false);
        position = getArguments().getInt("position", 0);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);

        // Falls back to 0 when the host intent has no match_id extra.
        matchId = getActivity().getIntent().getIntExtra("match_id", 0);
        setupRecyclerViews();
        // Nothing in this class shows the insights button again, so its click handler only runs if
        // another caller makes it visible.
        btnViewInsights.setVisibility(View.GONE);

        // The sponsor banner and the Know More button both open the same premium screen with
        // SUPER_SPONSOR as the feature type.
        layThankFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PremiumFeatureActivity.class);
                intent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                startActivity(intent);
            }
        });

        btnKnowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PremiumFeatureActivity.class);
                intent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                startActivity(intent);
            }
        });

        btnViewInsights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Live matches open live insights, others the scorecard insights; the cast throws
                // if the host is not a ScoreBoardActivity.
                if (((ScoreBoardActivity) getActivity()).isLive) {
                    ((ScoreBoardActivity) getActivity()).openInsights("LIVE_MATCH_INSIGHTS");
                } else {
                    ((ScoreBoardActivity) getActivity()).openInsights("SCORE_CARD_MATCH_INSIGHTS");
                }
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        refreshListener = null;
        super.onDetach();
    }

    @Override
    public void onStop() {
        // Cancels the call registered under the same get_score_card tag that loadScoreCard uses.
        ApiClient.cancelCall("get_score_card");
        super.onStop();
    }

    @Override
    public void onRefresh() {
        // start refreshing
        if (((ScoreBoardActivity) getActivity()).isLive) {
            // Example: last refresh at 100000 ms and a pull at 108000 ms gives 8000, under 10000,
            // so the spinner is just stopped; a pull at 111000 ms reloads and stores 111000.
            if (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime >= 10000L) {
                lastRefreshTime = System.currentTimeMillis();
                loadScoreCard(true, position, false);
            } else if (lastRefreshTime == 0) {
                lastRefreshTime = System.currentTimeMillis();
                loadScoreCard(true, position, false);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            // A non-live match never reloads on a pull; the spinner is only stopped.
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Only the data member of the result is bound; a null result or a missing data member changes
     * nothing.
     */
    public void onDataLoaded(JSONObject result, int position) {
        if (result != null) {
            JSONObject data = result.optJSONObject("data");
            if (data != null) {
                bindMatchDetails(data, true, position, false);
            }
        }
    }

    /**
     * ivImage and tvDetail are hidden in every case; tvTitle and viewEmpty follow show, and the
     * message is written only when showing.
     */
    public final void setEmptyViewVisibility(boolean show, String message) {
        Logger.log("emptyViewVisibility" + " " + show + " TEXT " + message);
        // The image and texts stand beside the empty view: they come and go with it.
        ivImage.setVisibility(View.GONE);
        tvDetail.setVisibility(View.GONE);
        tvTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            tvTitle.setText(message);
        }
    }

    /**
     * Hides the scorecard and shows the progress bar until the callback answers. silentLoad,
     * position and isShowTableAdForCard are not sent with the request; they are only passed on to
     * the listener.
     */
    public void loadScoreCard(final boolean silentLoad, int position, final boolean isShowTableAdForCard) {
        scrollView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        ApiCallback apiCall = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                // On an error the empty view shows the error message and the listener gets a null
                // result carrying the same message.
                if (err != null) {
                    Logger.log("err " + err);

                    progressBar.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                    TeamScoreCardFragment.showEmptyState(TeamScoreCardFragment.this, true, err.getMessage());
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (refreshListener != null)
                        TeamScoreCardFragment.getRefreshListener(TeamScoreCardFragment.this).onScoreBoardRefresh(null, err.getMessage(), false, position, silentLoad, isShowTableAdForCard);
                    return;
                }
                // A null payload shows the empty view with the text Yet to bat and does not call
                // the listener.
                JsonObject json = (JsonObject) baseResponse.getData();
                if (json != null) {
                    Logger.log("getMatchDetail " + json);
                    try {
                        // The Gson object is re-parsed as an org.json object through its string
                        // form. If that throws JSONException, the stack trace is printed and the
                        // progress bar stays visible with the scorecard hidden.
                        JSONObject result = new JSONObject(json.toString());

                        progressBar.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        showEmptyState(TeamScoreCardFragment.this, false, "");
                        // The payload is passed as it is here, while onDataLoaded first takes its
                        // data member.
                        passMatchDetails(TeamScoreCardFragment.this, result, silentLoad, position, isShowTableAdForCard);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                    showEmptyState(TeamScoreCardFragment.this, true, "Yet to bat");
                }

                // Reached on the success and null-payload paths; the error path stops the spinner
                // itself before returning.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };

        ApiClient.makeCall("get_score_card", NorviRex.apiService.getScoreCard(AppUtils.getRequestHeader(getContext()),
                NorviRex.getInstance().getAccessToken2(), matchId), apiCall);
    }

    /**
     * The sponsors list is a three-column grid with nested scrolling off, so it moves with the
     * outer NestedScrollView instead of scrolling on its own.
     */
    public final void setupRecyclerViews() {
        Logger.logWithTag("INIT ", "position " + position);
        View headerBatting = getActivity().getLayoutInflater().inflate(R.layout.raw_battin_score_card_header, null);

        GridLayoutManager sponsorsLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerSponsors.setLayoutManager(sponsorsLayoutManager);
        recyclerSponsors.setNestedScrollingEnabled(false);
    }

    /**
     * The listener is told first, with the raw result and an empty message, before any view is
     * filled.
     */
    public final void bindMatchDetails(JSONObject result, boolean silentLoad, int position, boolean isShowTableAdForCard) {
        if (refreshListener != null)
            refreshListener.onScoreBoardRefresh(result, "", false, position, silentLoad, isShowTableAdForCard);

        String name = result.optString("tournament_name");
        String round = result.optString("tournament_round_name");
        String tournamentCategory = result.optString("tournament_category");
        int tournamentId = result.optInt("tournament_id");
        int currentInning = result.optInt("current_inning");
        String status = result.optString("status");
        int matchType = result.optInt("type");
        // check tournament name and match round name
        if (!AppUtils.isEmptyString(name)) {
            String tournament = "";
            tournament = name + (AppUtils.isEmptyString(round) ? "" : " (" + round + ")");
            txtMatchDetail.setText(tournament);
            // optString returns an empty string for a missing key, so a missing category counts as
            // empty. Nothing in this class hides the banner again once it is shown.
            if (tournamentCategory.equalsIgnoreCase("") && status.equalsIgnoreCase("live") && matchType == 1) {
                layThankFull.setVisibility(View.VISIBLE);
            }
        } else {
            txtMatchDetail.setText("Individual match");
        }
        // Missing ground or city keys become empty strings, so the commas stay even when a part is
        // blank.
        String venue = result.optString("ground_name") + ", " + result.optString("city_name");
        // With a host available, the venue line also gets the host's matchInfo and the summary is
        // copied from it; both casts need a ScoreBoardActivity host.
        if (getContext() != null) {
            venue += ", " + ((ScoreBoardActivity) getContext()).matchInfo;
            tvInfo.setText(venue);
            txtMatchSummary.setText(((ScoreBoardActivity) getContext()).matchSummary);
        } else {
            tvInfo.setText(venue);
        }

        if (!TextUtils.isEmpty(tournamentCategory) && tournamentId > 0) {
            tournamentCategory.equalsIgnoreCase("PREMIUM");
        }

    }

    /**
     * Copies the host's current matchSummary into the summary view; unlike bindMatchDetails it
     * does not check getContext for null first.
     */
    public void setMatchSummary() {
        String matchSummary = ((ScoreBoardActivity) getContext()).matchSummary;
        txtMatchSummary.setText(matchSummary);
    }


    /**
     * These static helpers only forward to the instance members; the scorecard callback calls them
     * with TeamScoreCardFragment.this.
     */
    public static void passMatchDetails(TeamScoreCardFragment fragment, JSONObject result, boolean silentLoad, int position, boolean isShowTableAdForCard) {
        fragment.bindMatchDetails(result, silentLoad, position, isShowTableAdForCard);
    }

    public static RefreshScoreBoard getRefreshListener(TeamScoreCardFragment fragment) {
        return fragment.refreshListener;
    }

    public static void showEmptyState(TeamScoreCardFragment fragment, boolean show, String message) {
        fragment.setEmptyViewVisibility(show, message);
    }


    /**
     * Builds a new TeamFullScoreFragment carrying the innings data and puts it in the slot for
     * position 1 to 4, replacing whatever was there. Any other position adds no fragment, yet
     * inningPosition is still recorded and the scorecard shown.
     */
    public void showInningFragment(int position, MatchInning matchInning, JSONObject pointsObject, String teamA, String teamB, int matchInningCount) {
        scrollView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        TeamFullScoreFragment teamFullScoreFragment = new TeamFullScoreFragment();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putParcelable("match_inning", matchInning);
        // A null points object is sent as an empty string, so the child always receives a
        // json_data string.
        bundle.putString("json_data", pointsObject == null ? "" : pointsObject.toString());
        bundle.putString("team_A", teamA);
        bundle.putString("team_B", teamB);
        bundle.putInt("extra_match_innings", matchInningCount);
        bundle.putInt("match_id", matchId);
        teamFullScoreFragment.setArguments(bundle);

        switch (position) {
            case 1:
                ft.replace(R.id.lay1stInn, teamFullScoreFragment);
                // commitNowAllowingStateLoss runs the transaction immediately, so the child is
                // already in its slot when refreshInningPods looks it up, and it does not throw
                // after state has been saved.
                ft.commitNowAllowingStateLoss();
                break;
            case 2:
                ft.replace(R.id.lay2ndInn, teamFullScoreFragment);
                ft.commitNowAllowingStateLoss();
                break;
            case 3:
                ft.replace(R.id.lay3rdInn, teamFullScoreFragment);
                ft.commitNowAllowingStateLoss();
                break;
            case 4:
                ft.replace(R.id.lay4thInn, teamFullScoreFragment);
                ft.commitNowAllowingStateLoss();
                break;
        }
        inningPosition = position;
        Logger.log("pos " + position);
        scrollView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        showEmptyState(TeamScoreCardFragment.this, false, "");
    }

    /**
     * Finds the child in the inningPosition slot and expands it. If that innings is yet to bat, it
     * moves back one slot and recurses. Example: slot 3 yet to bat, slot 2 batted gives
     * inningPosition 2, and slot 2 is expanded.
     */
    public void refreshInningPods() {
        Logger.log("lastPosition " + inningPosition);
        TeamFullScoreFragment teamFullScoreFragment = null;
        switch (inningPosition) {
            case 1:
                teamFullScoreFragment = (TeamFullScoreFragment) getChildFragmentManager().findFragmentById(R.id.lay1stInn);
                break;
            case 2:
                teamFullScoreFragment = (TeamFullScoreFragment) getChildFragmentManager().findFragmentById(R.id.lay2ndInn);
                break;
            case 3:
                teamFullScoreFragment = (TeamFullScoreFragment) getChildFragmentManager().findFragmentById(R.id.lay3rdInn);
                break;
            case 4:
                teamFullScoreFragment = (TeamFullScoreFragment) getChildFragmentManager().findFragmentById(R.id.lay4thInn);
                break;
        }
        // An empty slot or an inningPosition outside 1 to 4 leaves the fragment null, and nothing
        // happens.
        if (teamFullScoreFragment != null) {
            if (teamFullScoreFragment.yetToBat) {
                // The decrement is kept, so inningPosition ends at the expanded slot, or at 0 when
                // even slot 1 is yet to bat; in that case the slot 1 child is still handled.
                if (--inningPosition > 0) {
                    refreshInningPods();
                } else {
                    Logger.log("OLD POD-- " + previousPosition);
                    teamFullScoreFragment.showAnalysisHelpIfNeeded();
                    // expandSection runs only when the slot differs from the one expanded last; a
                    // repeat call for the same slot uses showExpanded.
                    if (inningPosition != previousPosition) {
                        previousPosition = inningPosition;
                        teamFullScoreFragment.expandSection();
                    } else {
                        teamFullScoreFragment.showExpanded();
                    }
                }
            } else {
                Logger.log("OLD POD++ " + previousPosition);
                if (inningPosition != previousPosition) {
                    previousPosition = inningPosition;
                    teamFullScoreFragment.expandSection();
                } else {
                    teamFullScoreFragment.showExpanded();
                }
                teamFullScoreFragment.showAnalysisHelpIfNeeded();
            }
        }
    }
}
