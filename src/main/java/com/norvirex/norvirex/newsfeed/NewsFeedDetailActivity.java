/*
 * Shows one feed card, fetched by its id, and then adds the cards related to it below it. The
 * screen creates a new NewsFeedFragment with no view and shares that fragment's feeds list and
 * click listener, so taps, likes and bookmarks on these cards go through the fragment's handlers.
 * Control runs onCreate, then loadFeed, then loadRelatedFeeds. The related request is only made
 * after the main card has produced an adapter, because its results are appended to that adapter.
 */
package com.norvirex.norvirex.newsfeed;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.util.AppUtils;

import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MainNewsFeed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One feed card (extras feedId, feedType, feedSubType) with the cards related to it under it.
 */
public class NewsFeedDetailActivity extends BaseActivity {

    // Bound by NewsFeedDetailActivity_ViewBinding.
    public View viewEmpty;
    public TextView tvTitle;
    public TextView tvDetail;
    public ImageView ivImage;
    public LinearLayout layoutNoInternet;
    public RecyclerView recycleFeed;
    public SwipeRefreshLayout swipeLayout;
    public ProgressBar progressBar;

    /**
     * Read from the launching intent in onCreate, where NewsFeedFragment.openFeedDetail sets all
     * three from the tapped card; feedId picks the card, and all three are sent when asking for
     * related cards.
     */
    public String feedId;
    public String feedType;
    public String feedSubType;
    /**
     * Set in onCreate to the fragment's own final list, not a new one, so the fragment's
     * feedClicks, which index its feeds by position, read the same cards this screen shows.
     */
    public ArrayList<MainNewsFeed> feeds;
    /**
     * Null until the main card loads; it is also assigned to the fragment so its like, bookmark
     * and poll updates refresh this screen's list.
     */
    public NewsFeedAdapter adapter;
    /** The feed's fragment, held without a view: the cards here take the feed's taps, with its code. */
    public NewsFeedFragment feedTaps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Binding has to follow setContentView, since the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        feedId = getIntent().getStringExtra("feedId");
        feedType = getIntent().getStringExtra("feedType");
        feedSubType = getIntent().getStringExtra("feedSubType");
        layoutNoInternet.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.GONE);
        // Pull to refresh is turned off; the screen loads its cards once.
        swipeLayout.setEnabled(false);
        recycleFeed.setLayoutManager(new LinearLayoutManager(this));
        feedTaps = new NewsFeedFragment();
        // After the activity is recreated, the fragment manager restores the old headless fragment
        // under the same tag; it is removed first so only the new one, whose feeds list this
        // screen holds, stays attached.
        Fragment restoredTaps = getSupportFragmentManager().findFragmentByTag("feed_taps");
        if (restoredTaps != null) {
            getSupportFragmentManager().beginTransaction().remove(restoredTaps).commitNow();
        }
        // commitNow attaches the fragment at once, before any response uses it as the adapter's
        // listener; added without a container, its onCreateView returns null, so it never loads a
        // feed of its own.
        getSupportFragmentManager().beginTransaction().add(feedTaps, "feed_taps").commitNow();
        feeds = feedTaps.feeds;
        recycleFeed.addOnItemTouchListener(feedTaps.feedClicks);
        loadFeed();
    }

    public void loadFeed() {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.enqueue("get-news-feed-info", NorviRex.apiService.getNewsFeedInfo(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken2(), feedId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {
                progressBar.setVisibility(View.GONE);
                if (error != null) {
                    showEmpty(error.getMessage());
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response.getData().toString());
                    MainNewsFeed feed = new MainNewsFeed(NewsFeedDetailActivity.this, json);
                    // A card with item type 0 is not shown; if it is left out, or the JSON fails
                    // to parse, feeds stays empty and the no-data message appears instead.
                    if (feed.getItemType() != 0) feeds.add(feed);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (feeds.isEmpty()) {
                    showEmpty(getString(R.string.no_data_found));
                    return;
                }
                // The fragment is the adapter's listener, so match, news, story and player taps on
                // these cards run its handlers.
                adapter = new NewsFeedAdapter(feedTaps, feeds);
                feedTaps.adapter = adapter;
                recycleFeed.setAdapter(adapter);
                // Related cards are fetched only here, after a main card exists, because they are
                // appended with adapter.addData and the adapter is null before this point.
                loadRelatedFeeds();
            }
        });
    }

    public void loadRelatedFeeds() {
        int cityId = PreferenceStore.getInstance(this, PrefKeys.PREFS_NAME).getInt("pref_city_id");
        ApiClient.enqueue("get-related-news-feed", NorviRex.apiService.getRelatedNewsFeed(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken2(), feedId, feedType, feedSubType, cityId, null, null, 10), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {
                // A failed related request leaves the main card shown alone, with no message.
                if (error != null) return;
                ArrayList<MainNewsFeed> related = new ArrayList<>();
                // If parsing stops partway, the cards built before the failure are still appended
                // below the main card.
                try {
                    JSONArray jsonArray = new JSONArray(response.getData().toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MainNewsFeed feed = new MainNewsFeed(NewsFeedDetailActivity.this, jsonArray.getJSONObject(i));
                        if (feed.getItemType() != 0) related.add(feed);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.addData(related);
            }
        });
    }

    public void showEmpty(String message) {
        // The message goes in the title, and the detail line is blanked.
        viewEmpty.setVisibility(View.VISIBLE);
        tvTitle.setText(message);
        tvDetail.setText("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
