/*
 * Shows a team's statistics as a three-column grid and lets the user open team insights or a pro
 * upgrade screen from a bottom button. reloadTeamStats waits 400 ms, clears the list and adapter,
 * bumps a generation counter, then calls fetchTeamStats. fetchTeamStats queries the API and
 * discards any response whose captured generation no longer matches. Parsed rows are appended to
 * statesList, which the adapter built in setupAdapter shares. captureView renders the root view
 * into a bitmap, and the storage-permission callback runs it once permission is granted.
 */
package com.norvirex.norvirex.login;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.insights.compare.AlertDialogFragment;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.TeamInsighsActivity;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.norvirex.model.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;

public class TeamStatsFragment extends Fragment {
    /**
     * The same list object is handed to each new StatesAdapter, so clearing or appending here
     * changes what the adapter shows.
     */
    public List<StatesModel> statesList = new ArrayList<>();
    public StatesAdapter adapter;

    @BindView(com.norvirex.cau.R.id.rvStates)
    public RecyclerView recyclerBatsmen;
    @BindView(com.norvirex.cau.R.id.txt_error)
    public TextView txt_error;
    @BindView(com.norvirex.cau.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.cau.R.id.lnr_btm)
    public LinearLayout lnrBtm;
    @BindView(R.id.btn_ViewInsights)
    public TextView btnLogin;

    /**
     * Parsed with Integer.parseInt in the insights and fetch paths, so it must hold a decimal
     * integer or those calls throw NumberFormatException.
     */
    public String teamId = "0";
    public View rootView;
    /**
     * Raised once per reload; a request remembers the value at send time so a late reply to an
     * older request can be recognised and dropped.
     */
    private int loadGeneration = 0;
    /**
     * Kept so setupAdapter can remove the previous touch listener before adding a new one, instead
     * of stacking one per load.
     */
    private OnItemClickListener itemClickListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_states_list, container, false);
        rootView = view;
        ButterKnife.bind(this, view);
        recyclerBatsmen.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerBatsmen.setNestedScrollingEnabled(true);
        txt_error.setText("No statistics found.");
        // The bottom bar starts hidden; captureView sets it visible after drawing.
        lnrBtm.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.log("requestCode " + requestCode);
        // 102 is the request code this fragment treats as the storage-permission request that
        // precedes a screenshot.
        if (requestCode == 102) {
            // Reads the current permission state rather than grantResults, so a permission granted
            // earlier also passes.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (rootView != null) {
                    captureView(rootView);
                }
            } else {
                DialogUtils.showError(getActivity(), getString(R.string.permission_not_granted));
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick(R.id.btn_ViewInsights)
    public void showPlayerInsights() {
        // Without a user only a login prompt is shown; the branches below need getCurrentUser.
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showLoginMessage(getActivity(), getString(R.string.please_login_msg));
        } else {
            User user = NorviRex.getInstance().getCurrentUser();
            if (user.getIsPro() == 1) {
                // A pro user on a device not marked valid gets the alert dialog instead of the
                // insights screen.
                if (user.getIsValidDevice() == 1) {
                    Intent insightsIntent = new Intent(getActivity(), TeamInsighsActivity.class);
                    insightsIntent.putExtra("pro_from_tag", "StatsTab");
                    insightsIntent.putExtra("teamId", teamId);
                    startActivity(insightsIntent);
                } else {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    AlertDialogFragment alertDialog = AlertDialogFragment.Companion.newInstance();
                    alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    alertDialog.setCancelable(true);
                    alertDialog.show(fragmentManager, "fragment_alert");
                }
            } else {
                Intent in = new Intent(getActivity(), GoProActivityKt.class);
                in.putExtra("pro_from_tag", "TEAM_STAT_PRO");
                in.putExtra("isProFromType", "team");
                // Passes the team id as an int; the default "0" yields 0.
                in.putExtra("isProFromTypeId", Integer.parseInt(teamId));
                startActivity(in);
                AppUtils.applyActivityTransition(getActivity(), true);
            }
        }
    }

    public final void fetchTeamStats(String teamId, String tournamentId, String seasonId, String status, String type, String playerRole) {

        Call<JsonObject> callRecentMatch = NorviRex.apiService.getTeamStatistic(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), Integer.parseInt(teamId), tournamentId, seasonId, status, type, playerRole);

        // Captured now and compared in the callback. For example, reload A sets generation 1 and
        // reload B sets 2, so A's reply carries 1, fails the check and is ignored.
        final int generation = loadGeneration;
        ApiClient.makeApiCall("get_team_stats", callRecentMatch, new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                if (generation != loadGeneration) {
                    return;
                }
                recyclerBatsmen.setVisibility(View.VISIBLE);
                if (error != null) {
                    Logger.log("getTeam Stat err " + error);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }

                    // When earlier rows are already shown, a failed request leaves the grid
                    // visible; only an empty list hides it.
                    if (statesList.size() > 0) {
                        return;
                    }
                    recyclerBatsmen.setVisibility(View.GONE);
                } else {
                    // The Gson array is serialised and re-parsed as an org.json array because
                    // StatesModel is built from a JSONObject.
                    JsonArray arry = (JsonArray) baseResponse.getData();

                    JSONArray jsonAarry = null;
                    try {
                        jsonAarry = new JSONArray(arry.toString());


                        Logger.log("getTeam " + arry);
                        for (int i = 0; i < jsonAarry.length(); i++) {
                            try {
                                // A malformed entry is skipped on its own, so the other rows still
                                // load.
                                statesList.add(new StatesModel(jsonAarry.getJSONObject(i)));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs even when no rows parsed, which is how the "No team statistics
                        // found." message gets shown.
                        setupAdapter();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void reloadTeamStats(final String teamId, final String tournamentId, final String seasonId, final String status, final String type, final String playerRole) {
        this.teamId = teamId;
        // Handler() binds to the calling thread's Looper, so the reset and fetch run on that
        // thread after 400 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (adapter != null) {
                    adapter.setNewData(new ArrayList());
                    adapter.notifyDataSetChanged();
                    recyclerBatsmen.getRecycledViewPool().clear();
                }
                // Clearing the adapter and list before raising the generation means the next
                // response starts from an empty list instead of appending to old rows.
                adapter = null;
                statesList.clear();
                loadGeneration++;
                fetchTeamStats(teamId, tournamentId, seasonId, status, type, playerRole);
            }
        }, 400);

    }


    public final void setupAdapter() {
        adapter = new StatesAdapter(getActivity(), R.layout.raw_player_states, statesList);
        // Resets the grid layout manager on each call, replacing the one set in onCreateView.
        recyclerBatsmen.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerBatsmen.setAdapter(adapter);
        if (itemClickListener != null) {
            recyclerBatsmen.removeOnItemTouchListener(itemClickListener);
        }
        itemClickListener = new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        };
        // The listener's click handler is empty, so touches on grid items do nothing.
        recyclerBatsmen.addOnItemTouchListener(itemClickListener);

        // With zero rows the message shows with 175 px bottom padding; otherwise it is hidden.
        if (statesList != null
                && statesList.size() == 0) {
            txt_error.setVisibility(View.VISIBLE);
            txt_error.setPadding(0, 0, 0, 175);
            txt_error.setText("No team statistics found.");
        } else {
            txt_error.setVisibility(View.GONE);
        }
    }

    public Bitmap captureRootView(String tag) {
        // The tag argument is not used; this always captures rootView.
        return captureView(rootView);
    }

    public final Bitmap captureView(View view) {
        Bitmap bitmap = null;
        try {
            // The bottom bar is hidden so it is left out of the image, then shown again
            // afterwards.
            lnrBtm.setVisibility(View.GONE);
            // A view not yet laid out has width or height 0, createBitmap throws, and the catch
            // returns null.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            lnrBtm.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure the bar stays hidden because the line that restores it is skipped.
            return null;
        }
        return bitmap;
    }
}
