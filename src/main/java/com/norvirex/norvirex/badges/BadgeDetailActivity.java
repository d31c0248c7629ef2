/*
 * Pages through badges together with the player who earned them. The player's name, photo and pro
 * flag come from extras into a Player, and the badges come from "badges_list". They go into
 * GamificationPagerAdapter, which opens at the extra "position". When no list is passed but
 * "gamification_id" is, loadBadge fetches that badge under the tag "get_gamification_detail",
 * appends what it parses and shows the pager from the start. onStop cancels that tagged call, and
 * a tap on the photo opens it full screen.
 */
package com.norvirex.norvirex.badges;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.badges.pager.GamificationPagerAdapter;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.Player;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Pages through badges (extra badges_list, from position) with the player who earned them
 * ("Selected Player", photo_url, extra_is_pro_user). Opened from a link with only gamification_id,
 * it loads that badge first.
 */
public class BadgeDetailActivity extends BaseActivity implements GamificationPagerAdapter.BadgeActionListener {

    public ViewPager pagerBadges;
    public ArrayList<Gamification> badges = new ArrayList<>();
    public Player player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge_detail);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.cric_badges));
        pagerBadges = findViewById(R.id.pagerBadges);
        player = new Player();
        player.setName(getIntent().getStringExtra("Selected Player"));
        // A missing photo becomes an empty string, so getPhoto never returns null to the pager or
        // to onPhotoClick.
        player.setPhoto(getIntent().getStringExtra("photo_url") == null ? "" : getIntent().getStringExtra("photo_url"));
        player.setIsPlayerPro(getIntent().getIntExtra("extra_is_pro_user", 0));
        ArrayList<Gamification> list = getIntent().getParcelableArrayListExtra("badges_list");
        if (list != null) {
            badges.addAll(list);
        }
        // The fetch runs only when the passed list is empty. If neither extra is present, the
        // pager is set up with no pages.
        if (badges.isEmpty() && getIntent().hasExtra("gamification_id")) {
            loadBadge(getIntent().getIntExtra("gamification_id", 0));
        } else {
            showBadges(getIntent().getIntExtra("position", 0));
        }
    }

    public void showBadges(int position) {
        // A new adapter is made on each call over the badges field itself.
        pagerBadges.setAdapter(new GamificationPagerAdapter(this, badges, player));
        pagerBadges.setCurrentItem(position);
    }

    public void loadBadge(int gamificationId) {
        // The tag lets onStop cancel this exact call.
        ApiClient.enqueue("get_gamification_detail", NorviRex.apiService.getGamificationDetail(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), gamificationId, null, null, null, null, 1), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // On an error the dialog is shown and the pager never gets an adapter.
                if (errorResponse != null) {
                    DialogUtils.showError(BadgeDetailActivity.this, errorResponse.getMessage());
                    return;
                }
                try {
                    JsonElement data = baseResponse.getData();
                    // "data" may be an array or a single object; an object is wrapped into a
                    // one-item array so one loop handles both. A missing "data" fails on toString
                    // and ends in the catch below.
                    JSONArray array = data instanceof JsonArray ? new JSONArray(data.toString())
                            : new JSONArray().put(new JSONObject(data.toString()));
                    for (int i = 0; i < array.length(); i++) {
                        badges.add(new Gamification(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showError(BadgeDetailActivity.this, e.toString());
                    return;
                }
                // Fetched badges were appended to an empty list, so the first one is at index 0.
                showBadges(0);
            }
        });
    }

    @Override
    public void onPhotoClick() {
        AppUtils.showFullImage(this, player.getPhoto());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // The back animation replaces the default exit transition of the finishing activity.
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        // loadBadge runs only from onCreate, so a call cancelled here is not started again when
        // the screen comes back.
        ApiClient.cancel("get_gamification_detail");
        super.onStop();
    }
}
