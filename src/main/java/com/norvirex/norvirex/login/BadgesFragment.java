/*
 * Shows a player's badges in a three-column grid, loaded page by page from the server. loadBadges
 * fetches one page; on the first page it builds the adapter, click handling and load-more hook,
 * and later pages are appended. The fetching and loadFinished flags and the last response gate
 * onLoadMoreRequested, so only one request runs and paging stops when the server reports no next
 * page. reloadForPlayer resets everything for a new player and starts again from the first page,
 * and onStop cancels any request still in flight.
 */
package com.norvirex.norvirex.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.badges.BadgeDetailActivity;
import com.norvirex.norvirex.badges.BadgesAdapter;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.PlayerData;
import com.google.gson.JsonArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BadgesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.txt_error)
    public TextView txt_error;


    /**
     * Last successful response; its page info supplies the cursor for the next request.
     */
    public BaseResponse badgesResponse;
    public BadgesAdapter badgesAdapter;
    public int playerId;
    /**
     * True once the latest request has completed, whether it succeeded or failed. It also keeps
     * the full-screen spinner hidden for later pages.
     */
    public boolean loadFinished;
    /**
     * Every badge loaded so far for the current player; the detail screen receives this whole
     * list.
     */
    public ArrayList<Gamification> badges = new ArrayList<Gamification>();
    /**
     * True while a request is outstanding, so load-more never starts a second one.
     */
    public boolean fetching = false;
    public PlayerData player;
    private OnItemClickListener badgeClickListener;

    /**
     * Null arguments request the first page. Later calls pass the next page number and datetime
     * from the previous response.
     */
    public final void loadBadges(final Long nextPage, Long dateTime) {

        // The spinner appears only when no earlier load has finished, which covers the first load
        // and a reload. Paged loads rely on the adapter's load-more footer instead.
        if (!loadFinished)
            progressBar.setVisibility(View.VISIBLE);
        loadFinished = false;
        fetching = true;
        txt_error.setVisibility(View.GONE);
        ApiClient.request("get_badges", NorviRex.apiService.getPlayerGamification(AppUtils.getRequestHeaders(getActivity()), NorviRex.getInstance().getAccessToken2(), playerId, nextPage, dateTime), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse resp) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (error != null) {
                    loadFinished = true;
                    fetching = false;
                    Logger.log("getPlayerTeams err " + error);

                    // Badges already on screen stay visible after a failed page; the error view
                    // appears only when nothing was loaded.
                    if (badgesAdapter != null) {
                        badgesAdapter.loadMoreFail();
                    }
                    if (badges.size() > 0) {
                        return;
                    }
                    showEmptyView(true, error.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                badgesResponse = resp;

                ArrayList<Gamification> tempBadgeList = new ArrayList<>();
                JSONArray jsonMatchArray;
                try {
                    JsonArray jsonArray = (JsonArray) resp.getData();
                    jsonMatchArray = new JSONArray(jsonArray.toString());
                    Logger.log("getPlayerBadges " + jsonArray);
                    // Parsing and adapter work are skipped when the fragment has no activity.
                    if (getActivity() != null) {

                        for (int i = 0; i < jsonMatchArray.length(); i++) {
                            JSONObject jsonObj = jsonMatchArray.getJSONObject(i);
                            tempBadgeList.add(new Gamification(jsonObj));

                        }

                        // A null adapter means the first page since creation or since
                        // reloadForPlayer, so the adapter and listeners are built now.
                        if (badgesAdapter == null) {
                            badges.addAll(tempBadgeList);
                            badgesAdapter = new BadgesAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_badge_item, badges);
                            badgesAdapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(badgesAdapter);
                            // The earlier touch listener is removed first, so a reload does not
                            // leave two listeners each opening the detail screen.
                            if (badgeClickListener != null)
                                recyclerView.removeOnItemTouchListener(badgeClickListener);
                            recyclerView.addOnItemTouchListener(badgeClickListener = new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                                    Intent intent = new Intent(getActivity(), BadgeDetailActivity.class);
                                    intent.putExtra("position", position);
                                    intent.putExtra("my_badges", false);
                                    intent.putExtra("Selected Player", player != null ? player.getName() : "");
                                    intent.putExtra("photo_url", player != null ? player.getProfilePhoto() : "");
                                    intent.putExtra("extra_is_pro_user", player != null ? player.getIsPlayerPro() : 0);
                                    // The tapped position and the full list let the detail screen
                                    // open at the tapped badge.
                                    intent.putExtra("badges_list", badges);
                                    startActivity(intent);
                                    AppUtils.setTransition(getActivity(), true);
                                }
                            });

                            badgesAdapter.setOnLoadMoreListener(BadgesFragment.this, recyclerView);

                            // Without paging info there are no further pages, so the footer is
                            // ended at once.
                            if (badgesResponse != null && !badgesResponse.hasPage()) {
                                badgesAdapter.loadMoreEnd(true);
                            }

                        } else {
                            badgesAdapter.addData(tempBadgeList);
                            badgesAdapter.loadMoreComplete();

                            // A next page of 0 marks the last page.
                            if (badgesResponse != null && badgesResponse.hasPage() && badgesResponse.getPage().getNextPage() == 0) {
                                badgesAdapter.loadMoreEnd(true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that fails to parse puts the load-more footer into its failure
                    // state.
                    if (badgesAdapter != null) {
                        badgesAdapter.loadMoreFail();
                    }
                }

                loadFinished = true;
                // The empty view appears only if no badges arrived across all pages.
                if (badges.size() == 0 && getActivity() != null) {
                    showEmptyView(true, getString(com.norvirex.norvirex.R.string.no_badges_found));
                }
                fetching = false;
            }
        });
    }

    /**
     * Keeps only playerId and player from the arguments. After a 400 ms delay the adapter and list
     * are dropped, so the next loadBadges takes the first-page path.
     */
    public void reloadForPlayer(final int playerId, String playerName, String location, String mobile, String profilePhoto, PlayerData player) {
        this.playerId = playerId;
        this.player = player;
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != badgesAdapter) {
                    badgesAdapter.setNewData(new ArrayList<>());
                    badgesAdapter.notifyDataSetChanged();
                    // Drops cached item views so none are reused from the old adapter.
                    recyclerView.getRecycledViewPool().clear();
                }
                showEmptyView(false, "");
                badgesAdapter = null;
                badges.clear();
                loadBadges(null, null);

            }
        }, 400);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_matches, container, false);
        ButterKnife.bind(this, view);

        // Three badges per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        return view;
    }


    @Override
    public void onLoadMoreRequested() {
        Logger.log("LOAD MORE " + (badgesResponse != null && badgesResponse.hasPage() && badgesResponse.getPage().hasNextPage()));
        // The next page is requested only when no request is running, the last one has finished,
        // and the response reports another page.
        if (!fetching && loadFinished && badgesResponse != null && badgesResponse.hasPage() && badgesResponse.getPage().hasNextPage())
            loadBadges(badgesResponse.getPage().getNextPage(), badgesResponse.getPage().getDatetime());
        else
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadFinished) {
                        badgesAdapter.loadMoreEnd(true);
                    }

                }
            }, 1500);
    }

    @Override
    public void onStop() {
        // The tag matches the one loadBadges uses, so a pending badge request is dropped when the
        // fragment stops.
        ApiClient.cancel("get_badges");
        super.onStop();
    }

    /**
     * true shows the placeholder image with the message and hides the detail line; false only
     * hides the empty view.
     */
    public final void showEmptyView(boolean isShow, String message) {
        if (!isShow) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.badge_blank_stat);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }
}
