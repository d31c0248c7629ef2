/*
 * Loads one leaderboard and shows it through LeaderBoardAdapter. onCreateView picks the sort
 * labels and codes for the category and makes the first load. Later loads come from the spinners,
 * through reload, or from the holding screen, through applyTeamFilters and applyFilterData. Each
 * load records the spinner positions it used and picks the request for the category. On response
 * it rebuilds items row by row with describe, so each row's bar is measured against the first row.
 * A tap either selects the row for TournamentHeroesSelectionActivity or shows and hides its
 * further statistics.
 */
package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.norvirex.android.observablescrollview.ObservableRecyclerView;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.logging.core.Logger;
import app.standings.nrr.StatCategory;
import app.util.AppUtils;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonObject;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.norvirex.norvirex.model.LeaderBoardModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * One leaderboard tab (batting, bowling, fielding or MVP) of a tournament or an association,
 * filtered by team and sorted by the statistic picked in spinnerFilter.
 */
public class LeaderBoardListFragment extends Fragment {
    public ObservableRecyclerView recyclerBatsmen;
    public TextView tvMvpCalculation;
    public View viewEmpty;
    public TextView tvTitle;
    public TextView tvDetail;
    public ImageView ivImage;
    public ProgressBar progressBar;
    public Spinner spinnerFilter;
    public Spinner spinnerFilterTeam;
    public Spinner spinnerFilterTournament;
    public LinearLayout lnrFilter;

    public StatCategory category;
    public String title = "";
    public ArrayList<LeaderBoardModel> items = new ArrayList<>();
    public ArrayList<LeaderBoardModel> mvpItems = new ArrayList<>();
    public LeaderBoardAdapter adapter;
    public ArrayList<String> teamNames = new ArrayList<>();
    public ArrayList<String> teamIds = new ArrayList<>();
    public List<String> filterCodes = new ArrayList<>();
    public String filter = "";
    public int tournamentId;
    public String associationId = "-1";
    /**
     * The lead value of the current load's first row; progressRate sets it and reads it for every
     * later row.
     */
    public double topValue;
    /** The sort and team positions of the last load; a spinner callback for the same ones loads nothing. */
    public int loadedSort = -1, loadedTeam = -1;

    public static LeaderBoardListFragment newInstance(StatCategory category) {
        LeaderBoardListFragment fragment = new LeaderBoardListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leaderboard_list, container, false);
        ButterKnife.bind(this, view);
        // The arguments must hold "category", as newInstance puts it there. tournamentId comes
        // from the activity's intent and is 0 when absent.
        category = (StatCategory) getArguments().getSerializable("category");
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
        // The association id is sent only inside AssociationDetailActivity; elsewhere it stays
        // "-1".
        if (getActivity() instanceof AssociationDetailActivity) {
            associationId = ((AssociationDetailActivity) getActivity()).associationId;
        }
        recyclerBatsmen.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerBatsmen.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View itemView, int position) {
                // In the heroes screen a tap highlights the row and hands its model to the
                // activity. Elsewhere it shows or hides that row's further statistics.
                if (getActivity() instanceof TournamentHeroesSelectionActivity) {
                    adapter.setSelectedPosition(position);
                    ((TournamentHeroesSelectionActivity) getActivity()).selectModel(adapter.getData().get(position));
                } else {
                    View more = adapter.getViewByPosition(recyclerBatsmen, position, R.id.layMoreDetail);
                    if (more != null) {
                        more.setVisibility(more.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });

        // Batting arrays are the default, so MVP keeps them but hides the spinner. Labels and
        // codes must share length and order, because a position in one indexes the other.
        int labels = R.array.arrayBattingFilter, codes = R.array.arrayBattingFilterCode;
        if (category == StatCategory.BOWLING) {
            labels = R.array.arrayBowlingFilter;
            codes = R.array.arrayBowlingFilterCode;
        } else if (category == StatCategory.FIELDING) {
            labels = R.array.arrayFieldingFilter;
            codes = R.array.arrayFieldingFilterCode;
        }
        filterCodes = Arrays.asList(getResources().getStringArray(codes));
        spinnerFilter.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.raw_spinner_item_chart, getResources().getStringArray(labels)));
        spinnerFilter.setVisibility(category == StatCategory.MVP ? View.GONE : View.VISIBLE);
        tvMvpCalculation.setVisibility(category == StatCategory.MVP ? View.VISIBLE : View.GONE);
        // The listener is attached before the first load, which records position 0 as loadedSort.
        // The spinner's first selection callback therefore finds nothing changed and loads
        // nothing.
        spinnerFilter.setOnItemSelectedListener(reload);
        loadLeaderboard();
        return view;
    }

    public final AdapterView.OnItemSelectedListener reload = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Both spinners use this listener. It reloads only when the sort or team position
            // differs from the last load's, so a callback for the already-loaded sort 0 and team
            // -1 is skipped.
            if (spinnerFilter.getSelectedItemPosition() != loadedSort || spinnerFilterTeam.getSelectedItemPosition() != loadedTeam) {
                loadLeaderboard();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Team choices for spinnerFilterTeam; index i of names matches index i of ids ("-1" for all).
     */
    public void setFilterLists(ArrayList<String> names, ArrayList<String> ids) {
        teamNames = names;
        teamIds = ids;
        // The listener is taken off while the adapter is replaced, and put back after.
        spinnerFilterTeam.setOnItemSelectedListener(null);
        spinnerFilterTeam.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.raw_spinner_item_chart, teamNames));
        // With no names the team spinner is hidden and its position is -1, which selectedTeamId
        // turns into -1.
        spinnerFilterTeam.setVisibility(teamNames.isEmpty() ? View.GONE : View.VISIBLE);
        spinnerFilterTeam.setOnItemSelectedListener(reload);
    }

    public void applyTeamFilters(ArrayList<String> names, ArrayList<String> ids) {
        setFilterLists(names, ids);
        loadLeaderboard();
    }

    /**
     * The association's filter: the tournament ids picked on its screen, which each request then
     * sends as its tournament.
     */
    public void applyFilterData(JSONObject filterResponse, String selectedFilter) {
        filter = selectedFilter == null ? "" : selectedFilter;
        // The team list is built from the response only the first time; later calls keep the
        // existing teams and change only filter. "All Teams" with id "-1" goes first, so position
        // 0 means every team.
        if (filterResponse != null && teamNames.isEmpty()) {
            JSONArray teams = filterResponse.optJSONArray("teams");
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> ids = new ArrayList<>();
            names.add("All Teams");
            ids.add("-1");
            for (int i = 0; teams != null && i < teams.length(); i++) {
                names.add(teams.optJSONObject(i).optString("team_name"));
                ids.add(teams.optJSONObject(i).optString("team_id"));
            }
            setFilterLists(names, ids);
        }
        // Every call reloads, even when the team list was not rebuilt.
        loadLeaderboard();
    }

    public final int selectedTeamId() {
        int position = spinnerFilterTeam.getSelectedItemPosition();
        // A missing or out-of-range selection gives -1. An id that is not a whole number makes
        // parseInt throw NumberFormatException.
        return position < 0 || position >= teamIds.size() ? -1 : Integer.parseInt(teamIds.get(position));
    }

    public final String selectedSort() {
        int position = spinnerFilter.getSelectedItemPosition();
        // An empty string is sent as the sort when no position is selected or the position has no
        // code, for example position 5 with four codes.
        return position < 0 || position >= filterCodes.size() ? "" : filterCodes.get(position);
    }

    public void loadLeaderboard() {
        // Nothing loads while the fragment is not attached, because the request needs its
        // activity.
        if (!isAdded()) {
            return;
        }
        // Positions are recorded before the request, so spinner callbacks for the same choices
        // that arrive while it runs are skipped.
        loadedSort = spinnerFilter.getSelectedItemPosition();
        loadedTeam = spinnerFilterTeam.getSelectedItemPosition();
        String udid = AppUtils.getDeviceId(getActivity());
        String token = NorviRex.getInstance().getAccessToken2();
        // A tournament id above 0 wins. Otherwise the association filter is sent, or "-1" when
        // there is no filter; tournamentId 0 with filter "" gives "-1".
        String tournament = tournamentId > 0 ? String.valueOf(tournamentId) : filter.isEmpty() ? "-1" : filter;
        Call<JsonObject> call;
        if (category == StatCategory.BOWLING) {
            call = NorviRex.apiService.getBowlingLeaderboard(udid, token, associationId, tournament, -1, -1, -1, selectedTeamId(), selectedSort(), null, null);
        } else if (category == StatCategory.FIELDING) {
            call = NorviRex.apiService.getFieldingLeaderboard(udid, token, associationId, tournament, -1, -1, -1, selectedTeamId(), selectedSort(), null, null);
        } else if (category == StatCategory.MVP) {
            // The MVP request takes the tournament before associationId, and no sort code.
            call = NorviRex.apiService.getTournamentPlayerMvp(udid, token, tournament, associationId, selectedTeamId());
        } else {
            call = NorviRex.apiService.getBattingLeaderboard(udid, token, associationId, tournament, -1, -1, -1, selectedTeamId(), selectedSort(), null, null);
        }
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.enqueue("leaderboard_" + category, call, new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                // The response can arrive after the fragment has left its activity; it is then
                // dropped.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // items is cleared before the rows are added, and progressRate relies on this: the
                // first describe call sees an empty list and takes its value as topValue. On error
                // the list stays empty and the empty state shows.
                items.clear();
                if (err != null) {
                    Logger.log("leaderboard err " + err);
                } else {
                    try {
                        JSONArray rows = new JSONArray(response.getData().toString());
                        for (int i = 0; i < rows.length(); i++) {
                            items.add(describe(rows.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (category == StatCategory.MVP) {
                    // For MVP, mvpItems becomes the same list as items, not a copy, so the next
                    // load's clear empties both.
                    mvpItems = items;
                }
                // A new adapter is made for each load, so the selected row resets to none.
                adapter = new LeaderBoardAdapter(getActivity(), R.layout.raw_leaderboard, items, true);
                recyclerBatsmen.setAdapter(adapter);
                showEmptyState(items.isEmpty());
            }
        });
    }

    /**
     * The row's statistics as two html lines; the first statistic's share of the leader's value
     * goes to the progress bar.
     */
    public final LeaderBoardModel describe(JSONObject json) {
        LeaderBoardModel model = new LeaderBoardModel(json);
        String lead;
        // lead is the statistic that sizes the bar: wickets for bowling, dismissals for fielding,
        // total_score for MVP and runs for batting.
        if (category == StatCategory.BOWLING) {
            lead = model.totalWickets;
            model.detail = "Inn: " + model.totalInnings + " | <b>Wkts: " + model.totalWickets + "</b> | Eco: " + model.economy;
            model.moreDetails = "Balls: " + model.balls + " | Maidens: " + model.maiden + " | Best: " + model.highestWicket;
        } else if (category == StatCategory.FIELDING) {
            lead = model.dismissal;
            model.detail = "<b>Dismissals: " + model.dismissal + "</b> | Catches: " + model.catches + " | Run outs: " + model.runOuts;
            // &amp; is the html escape that shows as a single & once the adapter renders the text
            // as html.
            model.moreDetails = "Stumpings: " + model.stumpings + " | Caught behind: " + model.caughtBehind + " | C&amp;B: " + model.caughtAndBowled;
        } else if (category == StatCategory.MVP) {
            lead = json.optString("total_score");
            model.detail = "<b>Score: " + lead + "</b>";
            model.moreDetails = "Matches: " + model.totalMatch;
        } else {
            lead = model.totalRuns;
            model.detail = "Inn: " + model.totalInnings + " | <b>Runs: " + model.totalRuns + "</b> | Avg: " + model.average + " | SR: " + model.strikeRate;
            model.moreDetails = "HS: " + model.highestRun + model.highestRunNotOut + " | N/O: " + model.notOut + " | 6s: " + model.sixes
                    + " | 4s: " + model.fours + " | 50s: " + model.fifties + " | 100s: " + model.centuries;
        }
        // This is called while items is being filled, so the row's place in the load decides
        // whether it sets topValue.
        model.progressRate = progressRate(lead);
        return model;
    }

    /**
     * The leader (first row) is 100; a later row gets its value as a whole percentage of the
     * leader's, e.g. 300 against 450 gives 66.
     */
    public final int progressRate(String value) {
        double mine = toNumber(value);
        // Only the first row of a load finds items empty. For example, values 450, 300 and 450
        // give 100, 66 and 100.
        if (items.isEmpty()) {
            topValue = mine;
        }
        // A leader of 0 or below gives 0 for every row, which also avoids dividing by zero. The
        // int cast cuts off the fraction.
        return topValue <= 0 ? 0 : (int) (mine * 100 / topValue);
    }

    public final double toNumber(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public final void showEmptyState(boolean show) {
        viewEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerBatsmen.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            ivImage.setImageResource(R.drawable.leaderboard_blankstate);
            tvTitle.setText(R.string.leaderboard_blank_stat);
            tvDetail.setVisibility(View.GONE);
        }
    }
}
