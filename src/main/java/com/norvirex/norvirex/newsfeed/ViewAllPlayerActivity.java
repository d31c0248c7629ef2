/*
 * Shows a three-column grid of players: either a list passed in the launching intent (suggested
 * mode) or the users who reacted to a feed post, fetched from one of two endpoints chosen by
 * isMarketPlace. onCreate binds the views, reads the mode flags, then calls initViews at once or,
 * when offline, shows a retry view whose click calls it later. initViews either builds the adapter
 * immediately or starts loadLikedPlayers, whose callback rebuilds the players list and calls
 * setupAdapter. The adapter's follow button goes through followPlayer, which updates the tapped
 * item in place, and setTitle is overridden so every title gets a custom typeface span.
 */
package com.norvirex.norvirex.newsfeed;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.search.AnalyticsHelper;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.core.common.text.style.CustomTypefaceSpan2;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ViewAllPlayerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * ButterKnife fills these view fields during ButterKnife.bind(this) in onCreate, so they are
     * null before that call and onCreate must bind before touching any of them.
     */
    @BindView(R.id.layoutEmptyView)
    public View viewEmpty;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(R.id.recycle_notification)
    public RecyclerView recyclePlayers;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * Replaced as a whole rather than mutated, by loadLikedPlayers or by the intent extra in
     * initViews; setupAdapter hands the current reference to a new adapter, so a later
     * reassignment shows up only after setupAdapter runs again.
     */
    public ArrayList<Player> players = new ArrayList<>();
    public NewsFeedPlayerAdapter adapter;
    /**
     * Set in onCreate before initViews runs: isSuggested chooses the intent list over a network
     * load, and isMarketPlace chooses which liked-users endpoint loadLikedPlayers calls.
     */
    public boolean isSuggested;
    public boolean isMarketPlace;

    /**
     * Static pass-throughs so anonymous listeners and callbacks can reach the instance methods
     * through an explicit activity reference.
     */
    public static void callInitViews(ViewAllPlayerActivity viewAllPlayerActivity) {
        viewAllPlayerActivity.initViews();
    }

    public static void callSetupAdapter(ViewAllPlayerActivity viewAllPlayerActivity) {
        viewAllPlayerActivity.setupAdapter();
    }

    public static void callFollowPlayer(ViewAllPlayerActivity viewAllPlayerActivity, Player player, int position) {
        viewAllPlayerActivity.followPlayer(player, position);
    }

    /**
     * Sends a follow request for the player's id. position is the adapter index captured when the
     * button was tapped, and the callback uses it to update that cell after the response arrives.
     */
    public final void followPlayer(final Player player, final int position) {
      PlayerIdRequest playerIdRequest = new PlayerIdRequest(String.valueOf(player.getPkPlayerId()));

        ApiClient.makeApiCall("follow-player", NorviRex.apiService.followPlayer(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), playerIdRequest), new ApiCallback() {
            @Override
            public void onResponse(final ErrorResponse err, BaseResponse data) {

                // On error the request is only logged; the item stays unfollowed, so the follow
                // button remains active for another try.
                if (err != null) {
                    Logger.log("err " + err);
                } else {
                    // A successful call with a null payload shows nothing and changes no state;
                    // only a non-null JsonObject marks the player as followed.
                    JsonObject jsonObject = (JsonObject) data.getData();
                    if (jsonObject != null) {
                        Logger.log("jsonObject " + jsonObject.toString());

                        DialogUtils.showTitledMessage(ViewAllPlayerActivity.this, "", getString(com.norvirex.norvirex.R.string.follow_player_msg));
                        // Setting isFollow to 1 is what stops a later tap from sending a second
                        // request, because the child-click handler only calls followPlayer when
                        // isFollow is 0.
                        adapter.getData().get(position).setIsFollow(1);
                        adapter.notifyItemChanged(position);
                        // Analytics is wrapped on its own so a failure there cannot interrupt the
                        // message and the cell update that already ran above.
                        try {
                            AnalyticsHelper.getInstance(ViewAllPlayerActivity.this).logEvent("global_follow_click", "destination", "player", "destinationId", String.valueOf(player.getPkPlayerId()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
    }


    /**
     * Loads the users who liked the feed post, from the marketplace endpoint when isMarketPlace is
     * set. The call tag must match the one cancelled in onDestroy.
     */
    public final void loadLikedPlayers(String newsFeedId) {
        // get player list
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        // The ternary only switches the endpoint; both take device id, access token and feed id,
        // and they share the one call tag, so onDestroy cancels whichever was started.
        ApiClient.makeApiCall("get-news-feed-like-user", isMarketPlace ? NorviRex.apiService.getMarketPlaceLikedUsers(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(),
                newsFeedId) : NorviRex.apiService.getNewsFeedLikedUsers(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(),
                newsFeedId), new ApiCallback() {
            @Override
            public void onResponse(final ErrorResponse err, BaseResponse data) {
                // Dismissed before the error check so the progress dialog closes on both the error
                // path and the success path.
                AppUtils.dismissProgressDialog(dialog);
                if (err != null) {
                    Logger.log("err " + err);
                } else {

                    try {
                        JSONArray playerList = data.getJsonArray();
                        // A null array leaves the previous list, title and adapter untouched.
                        if (playerList != null) {
                            // A fresh list instead of clear(), so any existing adapter keeps its
                            // own old list until setupAdapter replaces the adapter.
                            players = new ArrayList<>();
                            Logger.logJson(playerList.toString());
                            for (int i = 0; i < playerList.length(); i++) {
                                Player player = new Player(playerList.getJSONObject(i));
                                players.add(player);
                            }
                            // The title carries the parsed count; for example, 12 JSON objects
                            // give the reacted-people string formatted with "12".
                            setTitle(getString(com.norvirex.norvirex.R.string.peaple_reacted, String.valueOf(players.size())));
                            callSetupAdapter(ViewAllPlayerActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Pull-to-refresh reloads nothing; the spinner is simply stopped as soon as it starts.
     */
    @Override
    public void onRefresh() {
        swipeLayout.setRefreshing(false);

    }

    /**
     * Runs either from onCreate when online or later from the no-internet retry click, so the
     * grid, the refresh listener and the data load all wait for connectivity.
     */
    public final void initViews() {

        progressBar.setVisibility(View.GONE);
        // Three columns per row; for example, 7 players fill rows of 3, 3 and 1.
        recyclePlayers.setLayoutManager(new GridLayoutManager(this, 3));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);

        if (isSuggested) {
            // Synchronous path: the list comes straight from the intent extra "Selected Player",
            // so no progress dialog or network call is made.
            players = getIntent().getParcelableArrayListExtra("Selected Player");
            setupAdapter();
        } else {
            String newsFeedId = getIntent().getStringExtra("extra_news_feed_id");
            loadLikedPlayers(newsFeedId);
        }
    }

    /**
     * Builds a new adapter over whatever players currently references and attaches it, replacing
     * the grid contents. It is called once per load, from initViews or from the liked-users
     * callback.
     */
    public final void setupAdapter() {

        adapter = new NewsFeedPlayerAdapter(this, players, false);
        recyclePlayers.setAdapter(adapter);

        recyclePlayers.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter given to the callback is used, not the field, so the item comes from
                // the adapter that produced the click.
                Player player = ((NewsFeedPlayerAdapter) adapter).getItem(position);
                AppUtils.openPlayerProfile(ViewAllPlayerActivity.this, player.getPkPlayerId(), null, null);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // A logged-out user gets a login prompt for any child click, before the clicked
                // view's id is even checked.
                if (NorviRex.getInstance().isUserMissing()) {
                    DialogUtils.showMessage(ViewAllPlayerActivity.this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                } else {
                    final Player player = ((NewsFeedPlayerAdapter) adapter).getItem(position);
                    if (view.getId() == R.id.btnFollow) {
                        // Only unfollowed players (isFollow 0) trigger a request; tapping an
                        // already followed player's button does nothing.
                        if (player.getIsFollow() == 0) {
                            followPlayer(player, position);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_notification);
        ButterKnife.bind(this);
        // Hidden at start; showNoInternetView is what makes an offline state visible.
        layoutNoInternet.setVisibility(View.GONE);
        isSuggested = getIntent().getBooleanExtra("is_suggested", false);
        // The flag changes only when the extra is present; otherwise it keeps its field default of
        // false.
        if (getIntent().hasExtra("is_market_place"))
            isMarketPlace = getIntent().getBooleanExtra("is_market_place", false);
        // When offline, the progress bar is hidden and initViews is deferred to the retry click.
        if (!AppUtils.isNetworkAvailable(ViewAllPlayerActivity.this)) {
            progressBar.setVisibility(View.GONE);
            showNoInternetView(R.id.layoutNoInternet, R.id.swipeLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callInitViews(ViewAllPlayerActivity.this);
                }
            });
        } else {
            initViews();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This runs after initViews. A synchronous suggested load therefore ends with this title,
        // while an async liked-users load sets the count as title when it returns.
        if (isSuggested)
            setTitle(getString(com.norvirex.norvirex.R.string.suggested_player_to_follow));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen through AppUtils.finishActivity, and the super call still
        // runs afterwards for every item.
        if (item.getItemId() == android.R.id.home) {
            AppUtils.finishActivity(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancels the liked-users request so its callback does not touch views after the screen
        // is destroyed. Follow requests are not cancelled.
        ApiClient.cancelCall("get-news-feed-like-user");
        super.onDestroy();
    }

    @Override
    public void setTitle(CharSequence title) {

        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Update the action bar title with the TypefaceSpan instance
            getSupportActionBar().setTitle(s);

            AppUtils.updateActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

}
