/*
 * Loads one innings' commentary for a match and shows it in a list, with an optional wickets-only
 * or boundaries-only filter. onCreateView builds the list and reads the match, team and innings
 * from the arguments. loadCommentary stores the ids and filter in fields and calls get-commentary;
 * its callback clears the shared list, refills it through setCommentary and redraws. setFilter
 * reruns the same request with new filter values, relying on the ids already stored.
 */
package com.norvirex.norvirex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.CommentaryAdapter;
import com.norvirex.norvirex.model.CommentaryMatchOverSummaryModel;
import com.norvirex.norvirex.model.CommentaryModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.util.AppUtils;

/**
 * One page of a match's commentary (full, wickets only or boundaries only) for one innings: each
 * over's summary followed by its balls, from get-commentary.
 */
public class CommentaryDetailFragment extends Fragment {

    public RecyclerView rvCommentary;
    public TextView tvEmpty;
    /**
     * Final, so the list given to CommentaryAdapter stays the same instance; each response clears
     * and refills it in place rather than replacing it.
     */
    public final ArrayList<CommentaryModel> commentary = new ArrayList<>();
    public CommentaryAdapter adapter;
    public String matchId;
    public String teamId;
    public String inning;
    public String wickets;
    public String boundaries;
    /**
     * The empty-state text from the layout, kept so it can be shown again after tvEmpty has held
     * an error message.
     */
    private CharSequence emptyText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commentary_detail, container, false);
        rvCommentary = view.findViewById(R.id.rvCommentary);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        emptyText = tvEmpty.getText();
        rvCommentary.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommentaryAdapter(commentary, getActivity());
        rvCommentary.setAdapter(adapter);
        if (getArguments() != null) {
            matchId = getArguments().getString("match_id");
            teamId = getArguments().getString("teamId");
            inning = getArguments().getString("current_inning");
        }
        return view;
    }

    /** wickets "1": wickets only; boundaries "1": boundaries only; both null: every ball. */
    public void setFilter(String wickets, String boundaries) {
        // Uses the ids stored by onCreateView or an earlier loadCommentary; before either, matchId
        // is null and loadCommentary returns without a request.
        loadCommentary(matchId, teamId, inning, wickets, boundaries);
    }

    public void loadCommentary(String matchId, String teamId, String inning, String wickets, String boundaries) {
        // The fields are stored before the early return, so a later setFilter reuses these ids
        // even when this call sent nothing.
        this.matchId = matchId;
        this.teamId = teamId;
        this.inning = inning;
        this.wickets = wickets;
        this.boundaries = boundaries;
        if (getActivity() == null || matchId == null) {
            return;
        }
        // The tag joins the filter values as text: both null gives "get_commentary_nullnull", and
        // wickets "1" alone gives "get_commentary_1null".
        ApiClient.enqueue("get_commentary_" + wickets + boundaries, NorviRex.apiService.getCommentary(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), matchId, teamId, inning, wickets, boundaries), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                // The answer can arrive after the fragment has left its activity, when its views
                // and getActivity are not to be used.
                if (!isAdded()) {
                    return;
                }
                // Cleared before parsing, so an error or an empty answer leaves an empty list and
                // the empty view, not the previous filter's rows.
                commentary.clear();
                try {
                    if (err == null && response != null && response.getJsonArray() != null) {
                        setCommentary(response.getJsonArray());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(commentary.isEmpty() ? View.VISIBLE : View.GONE);
                // An error shows the server's message; otherwise the saved layout text is
                // restored.
                tvEmpty.setText(err != null ? err.getMessage() : emptyText);
            }
        });
    }

    private void setCommentary(JSONArray overs) {
        try {
            // Each over adds a header row when its match_over_summary is a non-empty object, then
            // one row per ball in the answer's order: two overs with summaries and six balls each
            // give 14 rows. A JSONException stops parsing and keeps the rows added so far.
            for (int i = 0; i < overs.length(); i++) {
                JSONObject over = overs.getJSONObject(i);
                JSONObject summary = over.optJSONObject("match_over_summary");
                if (summary != null && summary.length() > 0) {
                    CommentaryModel header = new CommentaryModel();
                    header.setCommentaryMatchOverSummaryModel(new CommentaryMatchOverSummaryModel(summary));
                    commentary.add(header);
                }
                JSONArray balls = over.getJSONArray("match_over_balls");
                for (int j = 0; j < balls.length(); j++) {
                    commentary.add(new CommentaryModel(balls.getJSONObject(j)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
