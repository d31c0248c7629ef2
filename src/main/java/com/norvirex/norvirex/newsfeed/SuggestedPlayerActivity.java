/*
 * Full-screen list of suggested players that the user can follow, remove or open. onCreate binds
 * the views and reads the is_suggested flag, then builds the list; only when that flag is true is
 * the player list taken from the "Selected Player" intent extra and an adapter attached. One item
 * touch listener handles every tap. Follow and remove buttons call the server and then patch the
 * adapter's data in place, while a tap on the row opens the player's profile. Both server calls
 * need a signed-in user and send the device id and access token.
 */
package com.norvirex.norvirex.newsfeed;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.common.text.style.CustomTypefaceSpan2;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.search.AnalyticsHelper;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.user.ConnectionsActivityKt;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class SuggestedPlayerActivity extends BaseActivity {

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
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.btnFindFriends)
    public Button btnFindFriends;
    public SuggestedPlayerAdapter adapter;
    /**
     * Replaced wholesale by the intent's list in initRecyclerView; the empty list stays only when
     * the screen is not in suggested mode.
     */
    public ArrayList<Player> playerArrayList = new ArrayList<>();
    public boolean isSuggested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggested_player);
        ButterKnife.bind(this);
        layoutNoInternet.setVisibility(View.GONE);

        // Must be read before initRecyclerView, which decides from it whether to build an adapter
        // at all; defaults to false.
        isSuggested = getIntent().getBooleanExtra("is_suggested", false);
        initRecyclerView();
        // Enables the up arrow that onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.suggested_player_to_follow));

        btnFindFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SuggestedPlayerActivity.this, ConnectionsActivityKt.class);
                startActivity(i);
                overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The activity is closed through AppUtils first, and super is still called
                // afterwards for every item, including home.
                AppUtils.finishActivity(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void initRecyclerView() {
        progressBar.setVisibility(View.GONE);
        recyclePlayers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclePlayers.setNestedScrollingEnabled(false);
        if (isSuggested) {
            // The whole player list arrives in the intent as a parcelable array list, so nothing
            // is loaded here and the progress bar hidden above stays hidden.
            playerArrayList = getIntent().getParcelableArrayListExtra("Selected Player");
            initAdapter();
        }
    }


    public final void initAdapter() {
        // false means no fixed width, so cards keep the layout's own width in this vertical list.
        adapter = new SuggestedPlayerAdapter(R.layout.raw_all_suggested_player, this, playerArrayList,false);
        recyclePlayers.setAdapter(adapter);
        recyclePlayers.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Checked on every child tap so a signed-out user gets a login prompt instead of a
                // request.
                if (NorviRex.getInstance().isUserMissing()) {
                    DialogUtils.showMessage(SuggestedPlayerActivity.this, getString(R.string.please_login_msg));
                } else {
                    Player player = ((SuggestedPlayerAdapter) adapter).getItem(position);
                    // Follow is sent only for players not yet followed; remove is sent whatever
                    // the follow state.
                    if (view.getId() == R.id.btnFollow && player.getIsFollow() == 0) {
                        followPlayer(player, position);
                    } else if (view.getId() == R.id.btnRemove) {
                        removePlayer(player, position);
                    }
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                Player player = ((SuggestedPlayerAdapter) adapter).getItem(position);
                // Row taps open the profile without the sign-in check that the buttons use.
                AppUtils.openPlayerProfile(SuggestedPlayerActivity.this, player.getPkPlayerId(),null,null);

            }
        });
    }

    public final void followPlayer(final Player player, final int position) {
        PlayerIdRequest request = new PlayerIdRequest(String.valueOf(player.getPkPlayerId()));
        // The request carries the player id as a string; the callback gets either an error, which
        // is only logged, or a response whose data is cast to a JsonObject.
        ApiClient.enqueue("follow-player", NorviRex.apiService.followPlayer(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    Logger.log("err " + err);
                    return;
                }
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                if (jsonObject != null) {
                    Logger.log("jsonObject " + jsonObject.toString());
                    DialogUtils.showTitledMessage(SuggestedPlayerActivity.this, "", getString(R.string.follow_player_msg));
                    // The position is bounds-checked against the current data before the row is
                    // marked as followed and redrawn, which restyles its button as Following.
                    if (adapter.getData().size() > position) {
                        adapter.getData().get(position).setIsFollow(1);
                        adapter.notifyItemChanged(position);
                    }

                    // Analytics runs in its own try block so a logging failure cannot interrupt
                    // the follow that has already succeeded.
                    try {
                        AnalyticsHelper.getInstance(SuggestedPlayerActivity.this).logEvent("global_follow_click", "destination", "player", "destinationId", String.valueOf(player.getPkPlayerId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    public final void removePlayer(final Player player, final int position) {
        PlayerIdRequest request = new PlayerIdRequest(String.valueOf(player.getPkPlayerId()));
        // Uses the same request tag as followPlayer but calls the remove endpoint; the row is
        // dropped only after the server confirms with non-null data.
        ApiClient.enqueue("follow-player", NorviRex.apiService.removeCricketersMayKnow(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    Logger.log("err " + err);
                    return;
                }
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                if (jsonObject != null) {
                    Logger.log("removeCricketerYouMayKnow " + jsonObject.toString());
                    // The row is looked up again by player, since earlier removals may have
                    // shifted the position captured at tap time.
                    int current = adapter.getData().indexOf(player);
                    if (current >= 0) {
                        adapter.getData().remove(current);
                        // notifyItemRemoved redraws only around the removed row and shifts the
                        // positions of later rows.
                        adapter.notifyItemRemoved(current);
                    }
                }

            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        ApiClient.cancelRequest("get-news-feed-like-user");
    }

    @Override
    public void setTitle(CharSequence title) {
        // With no action bar, the title goes to the platform setter unstyled.
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            // The typeface span covers the whole title, from index 0 to its length.
            s.setSpan(new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

}
