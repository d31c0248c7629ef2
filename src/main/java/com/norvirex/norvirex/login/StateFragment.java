/*
 * Shows a player's statistics in four pages (batting, bowling, fielding, captain), which the user
 * picks with a strip of four text views or with the tab row. setPlayerParams stores the filters
 * and, after a short delay, calls fetchPlayerStats. Its callback clears the four lists and hands
 * the "statistics" object to populateStats, which parses each array and then calls
 * loadTabFragments to give each page its list. The four page fragment fields act as "needs data"
 * markers: only pages whose field is null are fed, so every new fetch first resets them. The
 * fragment also opens player insights or the upgrade screen, and reports the logged-in user's own
 * stats as analytics properties.
 */
package com.norvirex.norvirex.login;

import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.logging.core.Logger;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;
import app.search.AnalyticsHelper;
import app.standings.nrr.TabPagerAdapter;
import app.insights.compare.AlertDialogFragment;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.norvirex.model.User;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StateFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.leader_pager)
    public ViewPager viewPager;
    @BindView(R.id.txt_fielder1)
    public TextView txtFielder1;
    @BindView(R.id.txt_fielder2)
    public TextView txtFielder2;
    @BindView(com.norvirex.cau.R.id.txt_fielding)
    public TextView txt_fielding;
    @BindView(R.id.tvMVP)
    public TextView tvMVP;
    @BindView(com.norvirex.cau.R.id.txt_error)
    public TextView txt_error;
    @BindView(com.norvirex.cau.R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(com.norvirex.cau.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.cau.R.id.ivDivider)
    public ImageView ivDivider;
    @BindView(R.id.ivDivider2)
    public ImageView ivDivider2;
    @BindView(com.norvirex.cau.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.cau.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.cau.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.btn_ViewInsights)
    public TextView btnLogin;
    @BindView(com.norvirex.cau.R.id.tvInsightsMessage)
    public TextView tvInsightsMessage;
    @BindView(com.norvirex.cau.R.id.lnr_btm)
    public LinearLayout lnrBtm;
    @BindView(R.id.card_top)
    public CardView cardTop;
    public TabPagerAdapter pagerAdapter;


    /**
     * Request filters sent to getPlayerStatistic; they stay unset until setPlayerParams runs.
     */
    public String sortBy, filterBy;
    public int playerId;
    public String fromDate, toDate, ballType, teamId;
    /**
     * Each field is null until loadTabFragments fills it with the cached page at that index; a
     * non-null field makes loadTabFragments skip that page.
     */
    public StatesListFragment battingFragment, bowlingFragment, fieldingFragment, captainFragment;
    /**
     * Parsed rows for each page, cleared by the callback before each parse and filled by
     * populateStats.
     */
    public List<StatesModel> battingStats = new ArrayList<>(), bowlingStats = new ArrayList<>(),
            fieldingStats = new ArrayList<>(), captainStats = new ArrayList<>();

    /**
     * Passed to every page's setData along with its list.
     */
    public int statsLimit;
    /**
     * Kept so a permission result can render the whole screen into a bitmap.
     */
    public View rootView;

    /**
     * Needs the view to be bound already, because it touches progressBar straight away.
     */
    public void setPlayerParams(int playerId, String sortBy, String filterby, String teamId, String fromDate, String toDate, String ballType, int statsLimit) {
        this.playerId = playerId;
        this.sortBy = sortBy;
        this.filterBy = filterby;
        this.teamId = teamId;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.ballType = ballType;
        this.statsLimit = statsLimit;
        progressBar.setVisibility(View.VISIBLE);
        // After 400 ms, clears all four page fields so that loadTabFragments feeds every page
        // again, then starts the request; filters set by a second call within the delay are the
        // ones that get sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                battingFragment = null;
                bowlingFragment = null;
                fieldingFragment = null;
                captainFragment = null;
                fetchPlayerStats();
            }
        }, 400);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must follow inflation, since every annotated view field is looked up in
        // rootView.
        rootView = inflater.inflate(R.layout.fragment_player_stats, container, false);
        ButterKnife.bind(this, rootView);

        tabLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The tab row and top card stay hidden until data arrives; loadTabFragments makes the tab
        // row visible again.
        tabLayout.setVisibility(View.GONE);
        cardTop.setVisibility(View.GONE);

        // The four text views form a manual tab strip, routed through onClick to a page index.
        txtFielder1.setOnClickListener(this);
        txtFielder2.setOnClickListener(this);
        txt_fielding.setOnClickListener(this);
        tvMVP.setOnClickListener(this);
        txt_fielding.setVisibility(View.VISIBLE);
        ivDivider.setVisibility(View.VISIBLE);
        tvMVP.setText(R.string.captain);
        tvInsightsMessage.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppUtils.getDrawable(R.drawable.ic_right_arrow_white, getActivity()), null);
        txtFielder1.setTextSize(16);
        txtFielder2.setTextSize(16);
        txt_fielding.setTextSize(16);
        tvMVP.setTextSize(16);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pages are added in a fixed order, and both onClick and loadTabFragments rely on it:
        // index 0 is batting, 1 bowling, 2 fielding and 3 captain.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 4);

        pagerAdapter.addFragment(StatesListFragment.newInstance(SortOrder.BATTING), getString(R.string.batting));
        pagerAdapter.addFragment(StatesListFragment.newInstance(SortOrder.BOWLING), getString(R.string.bowling));
        pagerAdapter.addFragment(StatesListFragment.newInstance(SortOrder.FIELDING), getString(R.string.fielding));
        pagerAdapter.addFragment(StatesListFragment.newInstance(SortOrder.CAPTAIN), getString(R.string.captain));


        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Restyles the custom tab views: the selected one gets a green fill, white text and 10 px
        // padding, and the one being left gets a gray fill and dark text.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                View view = tab.getCustomView();
                if (view != null) {
                    view.setBackgroundResource(R.drawable.round_corner_green_fill);
                    TextView tabTextView = view.findViewById(R.id.tvTabText);
                    tabTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    tabTextView.setPadding(10, 10, 10, 10);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                View view = tab.getCustomView();
                if (view != null) {
                    view.setBackgroundResource(R.drawable.round_corner_gray_fill);
                    TextView tabTextView = view.findViewById(R.id.tvTabText);
                    tabTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The tabs are linked to the pager before the adapter is set, and the custom-view loop
        // below runs after both, so it covers the final set of tabs.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Keeping all four pages alive off screen lets getCachedFragment return each of them, so
        // setData can reach pages the user has not opened yet.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Replaces each tab's default view with the one built by the adapter for that index.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.createTabView(i, getActivity()));
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Each strip entry moves the pager to its fixed page index and then repaints the strip so
        // that this entry appears selected.
        switch (v.getId()) {
            case R.id.txt_fielder1:
                viewPager.setCurrentItem(0);
                highlightBattingTab();
                break;
            case R.id.txt_fielder2:
                viewPager.setCurrentItem(1);
                highlightBowlingTab();
                break;
            case com.norvirex.cau.R.id.txt_fielding:
                viewPager.setCurrentItem(2);
                highlightFieldingTab();
                break;
            case R.id.tvMVP:
                viewPager.setCurrentItem(3);

                highlightCaptainTab();
                break;

        }
    }

    /**
     * The selected entry gets white text over the #2A373F fill; the other three get #2A373F text
     * over #E7E8EA. The next three methods apply the same scheme to their own entry.
     */
    public final void highlightBattingTab() {

        txtFielder1.setTextColor(Color.WHITE);
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));
        txt_fielding.setTextColor(Color.parseColor("#2A373F"));
        tvMVP.setTextColor(Color.parseColor("#2A373F"));

        txtFielder1.setBackgroundColor(Color.parseColor("#2A373F"));
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"));
        tvMVP.setBackgroundColor(Color.parseColor("#E7E8EA"));

    }

    public final void highlightBowlingTab() {

        txtFielder1.setTextColor(Color.parseColor("#2A373F"));
        txt_fielding.setTextColor(Color.parseColor("#2A373F"));
        tvMVP.setTextColor(Color.parseColor("#2A373F"));
        txtFielder2.setTextColor(Color.WHITE);

        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder2.setBackgroundColor(Color.parseColor("#2A373F"));
        tvMVP.setBackgroundColor(Color.parseColor("#E7E8EA"));

    }

    public final void highlightFieldingTab() {

        txtFielder1.setTextColor(Color.parseColor("#2A373F"));
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));
        txt_fielding.setTextColor(Color.WHITE);
        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#2A373F"));
        tvMVP.setTextColor(Color.parseColor("#2A373F"));
        tvMVP.setBackgroundColor(Color.parseColor("#E7E8EA"));

    }

    public final void highlightCaptainTab() {

        txtFielder1.setTextColor(Color.parseColor("#2A373F"));
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));
        txt_fielding.setTextColor(Color.parseColor("#2A373F"));
        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"));
        tvMVP.setTextColor(Color.WHITE);
        tvMVP.setBackgroundColor(Color.parseColor("#2A373F"));

    }

    /**
     * Handles the stats response; the progress bar is hidden first, whatever the outcome.
     */
    ApiCallback mPlayerStatsCallback = new ApiCallback() {
        @Override
        public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
            progressBar.setVisibility(View.GONE);
            // On a failed call, the empty state shows the error's message and the lists keep their
            // previous contents.
            if (error != null) {
                Logger.log("err " + error);
                progressBar.setVisibility(View.GONE);
                updateEmptyState(true, error.getMessage());
                return;
            }

            // The Gson object is turned into an org.json object through its string form, since
            // populateStats reads org.json types; if that parse throws, the four lists stay empty
            // and no page is updated.
            JsonObject jsonObject = (JsonObject) baseResponse.getData();
            Logger.log("JSON " + jsonObject);
            try {
                JSONObject jsonObjects = new JSONObject(jsonObject.toString());
                // Clearing here means the size check in populateStats passes on this path.
                battingStats.clear();
                bowlingStats.clear();
                fieldingStats.clear();
                captainStats.clear();
                populateStats(jsonObjects.optJSONObject("statistics"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The request is tagged "get_player_stat", the same tag onStop cancels by, and its result
     * arrives in mPlayerStatsCallback.
     */
    public final void fetchPlayerStats() {
        progressBar.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        // The device id and access token are read from the activity and the app instance at call
        // time, so this needs the fragment to be attached.
        ApiClient.enqueue("get_player_stat", NorviRex.apiService.getPlayerStatistic(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), playerId, sortBy, filterBy, teamId, fromDate, toDate, ballType), mPlayerStatsCallback);
    }

    /**
     * Work is done only when both batting and bowling lists are empty.
     */
    public final void populateStats(JSONObject response) {
        if (battingStats.size() == 0 && bowlingStats.size() == 0) {
            battingStats.clear();
            bowlingStats.clear();
            fieldingStats.clear();
            captainStats.clear();
            battingFragment = null;
            bowlingFragment = null;
            fieldingFragment = null;
            captainFragment = null;
            // The batting, bowling and fielding arrays are read without a null check, while the
            // captain array may be absent and is then skipped.
            JSONArray battingStatsArray = response.optJSONArray("batting");
            JSONArray bowlingStatsArray = response.optJSONArray("bowling");
            JSONArray fieldingStatsArray = response.optJSONArray("fielding");
            JSONArray captainStatsArray = response.optJSONArray("captain");
            for (int i = 0; i < battingStatsArray.length(); i++) {
                try {
                    // A row that fails to parse is logged and skipped, so a page may show fewer
                    // rows than the response held.
                    StatesModel states = new StatesModel(battingStatsArray.getJSONObject(i));
                    battingStats.add(states);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            for (int i = 0; i < bowlingStatsArray.length(); i++) {
                try {
                    StatesModel states = new StatesModel(bowlingStatsArray.getJSONObject(i));
                    bowlingStats.add(states);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            for (int i = 0; i < fieldingStatsArray.length(); i++) {
                try {
                    StatesModel states = new StatesModel(fieldingStatsArray.getJSONObject(i));
                    fieldingStats.add(states);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (captainStatsArray != null) {
                for (int i = 0; i < captainStatsArray.length(); i++) {

                    try {
                        StatesModel states = new StatesModel(captainStatsArray.getJSONObject(i));
                        captainStats.add(states);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Showing the pager falls to this method, because updateEmptyState(false) only hides
            // the empty view.
            viewPager.setVisibility(View.VISIBLE);
            updateEmptyState(false, null);
            progressBar.setVisibility(View.GONE);
            loadTabFragments();
            // Stats are reported only when a user is logged in and the profile shown is that
            // user's own, matched by comparing user id with playerId.
            if (!NorviRex.getInstance().isUserMissing()) {
                if (NorviRex.getInstance().getCurrentUser() != null && NorviRex.getInstance().getCurrentUser().getUserId() == playerId) {
                    //set user properties
                    sendUserProperties();
                }
            }

        }
    }

    /**
     * With show false, only the empty view is hidden; with show true, the tabs and pager are
     * hidden and the empty view shows the blank-state image with message as its title.
     */
    public final void updateEmptyState(boolean show, String message) {

        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.player_stats_blank_state);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }

    }

    /**
     * One constant per page, passed to StatesListFragment.newInstance when the pager is built.
     */
    public enum SortOrder {
        BATTING, BOWLING, FIELDING, CAPTAIN
    }

    /**
     * For each page whose field is null, takes the cached fragment at the fixed index and gives it
     * its list and statsLimit. A page that is cached but not yet attached is stored without
     * receiving data, and it is skipped until setPlayerParams clears the field.
     */
    public final void loadTabFragments() {
        tabLayout.setVisibility(View.VISIBLE);
        if (battingFragment == null) {
            battingFragment = (StatesListFragment) pagerAdapter.getCachedFragment(0);
            if (battingFragment != null && battingFragment.getActivity() != null)
                battingFragment.setData(battingStats, statsLimit);
        }

        if (bowlingFragment == null) {
            bowlingFragment = (StatesListFragment) pagerAdapter.getCachedFragment(1);
            if (bowlingFragment != null && bowlingFragment.getActivity() != null)
                bowlingFragment.setData(bowlingStats, statsLimit);
        }

        if (fieldingFragment == null) {
            // The fielding and captain entries and their dividers are made visible whenever their
            // page is (re)loaded.
            txt_fielding.setVisibility(View.VISIBLE);
            ivDivider.setVisibility(View.VISIBLE);
            fieldingFragment = (StatesListFragment) pagerAdapter.getCachedFragment(2);
            if (fieldingFragment != null && fieldingFragment.getActivity() != null)
                fieldingFragment.setData(fieldingStats, statsLimit);
        }

        if (captainFragment == null) {
            tvMVP.setVisibility(View.VISIBLE);
            ivDivider2.setVisibility(View.VISIBLE);
            captainFragment = (StatesListFragment) pagerAdapter.getCachedFragment(3);
            if (captainFragment != null && captainFragment.getActivity() != null)
                captainFragment.setData(captainStats, statsLimit);
        }

        // The bottom bar ends up hidden after every load.
        lnrBtm.setVisibility(View.GONE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.log("requestCode " + requestCode);
        switch (requestCode) {
            // Request code 102 is the storage-write request: when it is granted, the root view is
            // rendered to a bitmap, and otherwise an error dialog is shown.
            case 102:
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (rootView != null)
                        getViewBitmap(rootView);
                } else {
                    DialogUtils.showError(getActivity(), getString(R.string.permission_not_granted));
                }

                break;

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of the view's size, at 4 bytes per pixel, so a
     * 1080 by 1920 view takes about 8.3 MB. A zero width or height makes createBitmap throw, and
     * the catch then returns null.
     */
    public final Bitmap getViewBitmap(View view) {
        try {

            // The bottom bar is hidden only while drawing, so it is left out of the image; it is
            // set to visible afterwards whatever its earlier state. If drawing throws, it stays
            // hidden.
            lnrBtm.setVisibility(View.GONE);

            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            lnrBtm.setVisibility(View.VISIBLE);

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void onStop() {
        // Cancels any stats request still running, so its callback does not touch views after the
        // fragment stops.
        ApiClient.cancelCall("get_player_stat");
        super.onStop();
    }


    /**
     * Logs the tap first, ignoring any analytics failure, then branches on login, pro status and
     * device validity.
     */
    @OnClick(R.id.btn_ViewInsights)
    public void showPlayerInsights() {
        try {
            AnalyticsHelper.getInstance(getActivity()).logEvent("From_Player_Profile_Stats_Tab_To_Player_Insights");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showInfoMessage(getActivity(), getString(R.string.please_login_msg));
        } else {
            User user = NorviRex.getInstance().getCurrentUser();
            if (user.getIsPro() == 1) {
                if (user.getIsValidDevice() == 1) {
                    // The cast requires the host activity to be PlayerProfileActivity. Insights
                    // open when that activity has no matches fragment, or when its match list has
                    // at least one item; an empty list gives the no-insights message instead.
                    if (((PlayerProfileActivity) getActivity()).matchesFragment == null) {
                        Intent intent = new Intent(getActivity(), PlayerInsighsActivity.class);
                        intent.putExtra("playerId", playerId);
                        intent.putExtra("pro_from_tag", "StatsTab");
                        startActivity(intent);
                    } else if (((PlayerProfileActivity) getActivity()).matchesFragment != null && ((PlayerProfileActivity) getActivity()).matchesFragment.matchItems.size() > 0) {
                        Intent intent = new Intent(getActivity(), PlayerInsighsActivity.class);
                        intent.putExtra("pro_from_tag", "StatsTab");
                        intent.putExtra("playerId", playerId);
                        startActivity(intent);
                    } else {
                        DialogUtils.showInfoMessage(getActivity(), getString(R.string.no_player_insights));
                    }
                } else {
                    // A pro user on a device that is not valid gets a cancelable, untitled alert
                    // dialog, shown through the child fragment manager.
                    FragmentManager fm = getChildFragmentManager();
                    AlertDialogFragment ad = AlertDialogFragment.Companion.newInstance();
                    ad.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    ad.setCancelable(true);
                    ad.show(fm, "fragment_alert");
                }
            } else {
                // Users who are not pro go to the upgrade screen, with extras naming this stats
                // tab and the player as the source.
                Intent intent = new Intent(getActivity(), GoProActivityKt.class);
                intent.putExtra("pro_from_tag", "PLAYER_STAT_PRO");
                intent.putExtra("isProFromType", "player");
                intent.putExtra("isProFromTypeId", playerId);
                startActivity(intent);
                AppUtils.applyTransition(getActivity(), true);
            }
        }
    }

    /**
     * getActivity is needed for every analytics call, so nothing is sent once the fragment is
     * detached.
     */
    public final void sendUserProperties() {
        if (!isAdded())
            return;

        JSONObject context = new JSONObject();
        // Only rows flagged as user properties are tracked, under a key built from a category
        // prefix and the row title. An exception stops the remaining rows and categories, and is
        // only logged.
        try {
            for (int i = 0; i < battingStats.size(); i++) {
                if (battingStats.get(i).isUserProperty()) {
                    AnalyticsHelper.getInstance(getActivity()).trackProperty(buildPropertyKey("BATTING_", battingStats.get(i).getTitle()), battingStats.get(i).getValue());
                }
            }

            for (int i = 0; i < bowlingStats.size(); i++) {
                if (bowlingStats.get(i).isUserProperty()) {
                    AnalyticsHelper.getInstance(getActivity()).trackProperty(buildPropertyKey("BOWLING_", bowlingStats.get(i).getTitle()), bowlingStats.get(i).getValue());
                }
            }

            for (int i = 0; i < fieldingStats.size(); i++) {
                if (fieldingStats.get(i).isUserProperty()) {
                    AnalyticsHelper.getInstance(getActivity()).trackProperty(buildPropertyKey("FIELDING_", fieldingStats.get(i).getTitle()), fieldingStats.get(i).getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Maps count titles to words and otherwise turns spaces into underscores and upper-cases the
     * title, ignoring case when matching. For example, ("BATTING_", "50s") gives "BATTING_FIFTIES"
     * and ("BOWLING_", "Best Figures") gives "BOWLING_BEST_FIGURES".
     */
    public final String buildPropertyKey(String type, String key) {
        if (key.equalsIgnoreCase("30s")) {
            return type + "THIRTIES";
        } else if (key.equalsIgnoreCase("50s")) {
            return type + "FIFTIES";
        } else if (key.equalsIgnoreCase("100s")) {
            return type + "HUNDREDS";
        } else if (key.equalsIgnoreCase("4s")) {
            return type + "FOURS";
        } else if (key.equalsIgnoreCase("6s")) {
            return type + "SIXES";
        }

        return type + key.replace(" ", "_").toUpperCase();
    }
}
