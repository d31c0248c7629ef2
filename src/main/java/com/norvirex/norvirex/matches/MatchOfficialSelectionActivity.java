/*
 * Shows the officials already set for a match and adds an umpire or a scorer to it. onCreate reads
 * the ids from the intent, binds the officials list to the adapter and calls loadOfficials. Both
 * add buttons open the search screen under REQUEST_OFFICIAL. onActivityResult either just reloads
 * the list or first posts the chosen official and then reloads. Every change shown on screen comes
 * from a fresh server fetch, never from a local edit.
 */
package com.norvirex.norvirex.matches;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.util.AppUtils;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.SetMatchOfficialRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MatchOfficials;
import com.norvirex.norvirex.scorecard.MatchOfficialsAdapter;
import com.norvirex.norvirex.search.SearchMatchOfficialsActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The officials of a match ("match_id"; the ground "extra_ground_id" narrows the search): the
 * current ones from the server, and an umpire (official type 1) or a scorer (type 2) added
 * through SearchMatchOfficialsActivity, then saved with set-match-official.
 */
public class MatchOfficialSelectionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult checks so that it only handles the result of the search
     * screen.
     */
    public static final int REQUEST_OFFICIAL = 1;

    /**
     * Both ids are 0 when the extra is missing. They are passed on unchanged to the server calls
     * and to the search screen.
     */
    public int matchId;
    public int groundId;
    /**
     * Handed to the adapter by reference and never replaced. loadOfficials clears and refills this
     * same list, so the adapter keeps seeing its contents.
     */
    public final ArrayList<MatchOfficials> officials = new ArrayList<>();
    public MatchOfficialsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_official_selection);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.match_officials_title));
        matchId = getIntent().getIntExtra("match_id", 0);
        groundId = getIntent().getIntExtra("extra_ground_id", 0);

        RecyclerView rvOfficials = findViewById(R.id.rvOfficials);
        rvOfficials.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MatchOfficialsAdapter(R.layout.raw_match_official, officials, this);
        rvOfficials.setAdapter(adapter);
        findViewById(R.id.btnAddUmpire).setOnClickListener(this);
        findViewById(R.id.btnAddScorer).setOnClickListener(this);

        // First fetch; the empty label is only set once this answers.
        loadOfficials();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, SearchMatchOfficialsActivity.class);
        // Both buttons share this listener, so any view other than btnAddUmpire counts as the
        // scorer button: umpire sends type 1, everything else sends type 2.
        intent.putExtra("official_type", v.getId() == R.id.btnAddUmpire ? 1 : 2);
        intent.putExtra("match_id", matchId);
        intent.putExtra("extra_ground_id", groundId);
        // The new entry's position is the current list size, so it is placed after the existing
        // ones. For example, with 2 officials shown it gets position 2.
        intent.putExtra("position", officials.size());
        // This screen always passes 0 here, for both buttons.
        intent.putExtra("match_official_id", 0);
        startActivityForResult(intent, REQUEST_OFFICIAL);
    }

    public final void loadOfficials() {
        // The dialog is dismissed first thing in the callback, on error and on success alike.
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueue("get_match_official", NorviRex.apiService.getMatchOfficial(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), matchId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissProgressDialog(dialog);
                // On error the previous list stays on screen untouched.
                if (err != null) {
                    AppUtils.showToast(MatchOfficialSelectionActivity.this, err.getMessage(), AppUtils.TOAST_ERROR, false);
                    return;
                }
                // The list is cleared before parsing. If the JSONArray cannot be built, the list
                // stays empty and the empty label shows.
                officials.clear();
                try {
                    // The response data is a Gson JsonArray. Its text is re-parsed into an
                    // org.json JSONArray because MatchOfficials is built from an org.json object.
                    JSONArray array = new JSONArray(((JsonArray) response.getData()).toString());
                    for (int i = 0; i < array.length(); i++) {
                        officials.add(new MatchOfficials(array.optJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                // The empty label follows the list after every load, including one whose parsing
                // failed.
                findViewById(R.id.tvEmpty).setVisibility(officials.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled search, or a result without data change nothing.
        if (requestCode != REQUEST_OFFICIAL || resultCode != RESULT_OK || data == null) {
            return;
        }
        MatchOfficials official = data.getParcelableExtra("selected_official");
        if (official == null) {
            // A new official added from the search screen is saved there already.
            loadOfficials();
            return;
        }
        // Falls back to 1 (umpire) when the search screen sends no type.
        int type = data.getIntExtra("official_type", 1);
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        // Sends the match, the type and the chosen official's service id. On success the list is
        // reloaded from the server rather than appended locally, and on error the list is left as
        // it was.
        ApiClient.enqueue("set_match_official", NorviRex.apiService.setMatchOfficial(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), new SetMatchOfficialRequest(matchId, type, official.getServiceId())), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissProgressDialog(dialog);
                if (err != null) {
                    AppUtils.showToast(MatchOfficialSelectionActivity.this, err.getMessage(), AppUtils.TOAST_ERROR, false);
                    return;
                }
                loadOfficials();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
