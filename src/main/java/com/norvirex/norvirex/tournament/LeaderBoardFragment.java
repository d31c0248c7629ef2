/*
 * Shows a tournament leaderboard as a tab bar over a ViewPager of list fragments for batting,
 * bowling, fielding and, unless the host is AssociationDetailActivity, MVP. onCreateView binds the
 * views, reads the tournament id from the host intent and calls setupTabs. Selecting a tab calls
 * loadTab, which hands that tab's list fragment either the team lists built by setTeamFilters or
 * the server filter data fetched by fetchFilters. applyFilter stores the chosen team, type and
 * filter, decides whether the cached filter response is still valid, and resets the per-tab
 * references so each tab is fed again. createShareBitmap renders a title, a footer and the top
 * rows of the current list into one image.
 */
package com.norvirex.norvirex.tournament;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.logging.core.Logger;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.standings.nrr.StatCategory;
import app.standings.nrr.TabPagerAdapter;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MainActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class LeaderBoardFragment extends Fragment implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    @BindView(com.norvirex.cau.R.id.txt_error)
    public TextView txt_error;
    @BindView(com.norvirex.cau.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.txt_fielder1)
    public TextView txtFielder1;
    @BindView(R.id.txt_fielder2)
    public TextView txtFielder2;
    @BindView(com.norvirex.cau.R.id.txt_fielding)
    public TextView txt_fielding;
    @BindView(com.norvirex.cau.R.id.ivDivider)
    public ImageView ivDivider;
    @BindView(R.id.tvMVP)
    public TextView tvMVP;
    @BindView(R.id.ivDivider2)
    public ImageView ivDivider2;
    @BindView(R.id.card_top)
    public CardView cardTop;
    @BindView(R.id.leader_pager)
    public ViewPager viewPager;
    @BindView(com.norvirex.cau.R.id.lnr_btm)
    public LinearLayout lnrBtm;
    @BindView(R.id.btn_ViewInsights)
    public TextView btnLogin;
    @BindView(com.norvirex.cau.R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.rlMainLeaderboard)
    public RelativeLayout rlMainLeaderboard;
    @BindView(com.norvirex.cau.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.cau.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.cau.R.id.ivImage)
    public ImageView ivImage;
    /**
     * Starts at the same "-1" id that setTeamFilters gives the "All Teams" entry; applyFilter
     * replaces it, and fetchFilters sends it to the server.
     */
    public String teamId = "-1";
    /**
     * Read from the host intent extra "tournamentId" in onCreateView; it is 0 when the extra is
     * absent.
     */
    public int tournamentId;
    public String selectedType;
    public TabPagerAdapter pagerAdapter;
    /**
     * Last filter response parsed by fetchFilters; applyFilter sets it to null when the team or
     * type changes, so the next change fetches again.
     */
    public JSONObject filterResponse;
    public Dialog progressDialog;
    public String selectedFilter = null;
    public ArrayList<String> teamNames = new ArrayList<>();
    public ArrayList<String> teamIds = new ArrayList<>();
    /**
     * Each of these four references stays null until loadTab has handed its tab the data;
     * applyFilter sets all four back to null so every tab is fed again on its next load.
     */
    public LeaderBoardListFragment battingList;
    public LeaderBoardListFragment bowlingList;
    public LeaderBoardListFragment fieldingList;
    public LeaderBoardListFragment mvpList;
    /**
     * Copied from the TournamentMatchesActivity host each time createShareBitmap runs.
     */
    public String footerText = "";
    public View rootView;
    /**
     * Switches loadTab from sending team lists to sending filterResponse; only applyFilter sets
     * it, and it sets it to true.
     */
    public boolean filtersApplied = false;

    // Draws the view with the given size into a new bitmap, on its background or on white
    public static Bitmap captureView(View view, int width, int height) {
        Bitmap bm = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas bigcanvas = new Canvas(bm);
        // layout sets the view's bounds to the bitmap size, so the draw below fills exactly width
        // by height pixels; this also changes the bounds of the live view.
        view.layout(0, 0, width, height);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(bigcanvas);
        else
            bigcanvas.drawColor(Color.WHITE);
        // Drawn after the background, so the view's content lies on top of it.
        view.draw(bigcanvas);
        return bm;
    }

    public LeaderBoardFragment() {
        // Required empty public constructor
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        View view = tab.getCustomView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.round_corner_green_fill);
            TextView tv = view.findViewById(R.id.tvTabText);
            tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            // This padding, in pixels, is set only here; onTabUnselected does not reset it.
            tv.setPadding(10, 10, 10, 10);
        }
        // loadTab feeds this tab's list fragment only if it has not been fed since the last
        // applyFilter.
        loadTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Restores the gray fill and black text that onTabSelected replaced.
        View view = tab.getCustomView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.round_corner_gray_fill);
            TextView tv = view.findViewById(R.id.tvTabText);
            tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
        }
    }

    /**
     * Called when an already selected tab is selected again.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_player_stats, container, false);
        ButterKnife.bind(this, rootView);
        tabLayout.setVisibility(View.VISIBLE);

        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        viewPager.setVisibility(View.VISIBLE);
        cardTop.setVisibility(View.GONE);
        txtFielder1.setOnClickListener(this);
        txtFielder2.setOnClickListener(this);
        txt_fielding.setOnClickListener(this);
        tvMVP.setOnClickListener(this);
        txtFielder1.setText(getString(R.string.batting_short));
        txtFielder2.setText(getString(R.string.bowling_short));
        txt_fielding.setText(getString(R.string.fielding_short));
        // The fielding and MVP labels and their dividers are shown only for the three listed host
        // activities, checked with instanceof.
        if ((getActivity() != null
                && getActivity() instanceof TournamentMatchesActivity)
                || getActivity() instanceof MainActivity || getActivity() instanceof AssociationDetailActivity) {
            txt_fielding.setVisibility(View.VISIBLE);
            tvMVP.setVisibility(View.VISIBLE);
            ivDivider.setVisibility(View.VISIBLE);
            ivDivider2.setVisibility(View.VISIBLE);

        }

        // setupTabs needs the bound tabLayout and viewPager, so it must run after
        // ButterKnife.bind.
        setupTabs();
        return rootView;
    }


    @Override
    public void onClick(View view) {
    }


    /**
     * With show true, hides the tabs and pager and shows the blank image, titled with message or,
     * when message is empty, with the default blank-state string. With show false, brings the tabs
     * and pager back.
     */
    public void showEmptyState(boolean show, String message) {

        if (!show) {

            viewEmpty.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);

            ivImage.setImageResource(R.drawable.leaderboard_blankstate);

            if (AppUtils.isEmptyString(message)) {
                tvTitle.setText(R.string.leaderbord_blank_stat);
            } else {
                tvTitle.setText(message);
            }
            tvDetail.setVisibility(View.GONE);

        }
    }

    //get filter from server
    public void fetchFilters() {
        // The request carries both access tokens with teamId, tournamentId and selectedType, so
        // these must be set before the call, as applyFilter does.
        Call<JsonObject> callbackCall = NorviRex.apiService.getLeaderboardFilter(AppUtils.getAccessToken(getActivity()), NorviRex.getInstance().getAccessToken2(), teamId, tournamentId, selectedType);
        progressDialog = AppUtils.showProgressDialog(getActivity(), true);
        ApiClient.enqueue("getLeaderboardFilter",
                callbackCall, new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse errorResponse, BaseResponse response) {
                        // The dialog is dismissed on both the error and the success path.
                        AppUtils.dismissDialog(progressDialog);
                        if (errorResponse != null) {
                            Logger.log("getLeaderboardFilter err " + errorResponse);
                            DialogUtils.showMessage(getActivity(), errorResponse.getMessage());


                        } else {
                            JsonObject resultObj = (JsonObject) response.getData();
                            Logger.log("getLeaderboardFilter " + resultObj);
                            if (resultObj != null) {
                                try {
                                    // The Gson object is turned into text and parsed again as an
                                    // org.json JSONObject, the type that applyFilterData receives.
                                    filterResponse = new JSONObject(resultObj.toString());
                                    // Only the current tab is loaded now; the other tabs get the
                                    // data when selected, because applyFilter cleared their
                                    // references. If the data is null, filterResponse stays null
                                    // and the next applyFilter fetches again.
                                    loadTab(viewPager.getCurrentItem());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }

                        }
                    }
                });
    }

    public final void setupTabs() {

        // The MVP page is added only when the host is not AssociationDetailActivity, so the pager
        // has either four pages or three.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 4);

        pagerAdapter.addFragment(LeaderBoardListFragment.newInstance(StatCategory.BATTING), getString(R.string.batting_short));
        pagerAdapter.addFragment(LeaderBoardListFragment.newInstance(StatCategory.BOWLING), getString(R.string.bowling_short));
        pagerAdapter.addFragment(LeaderBoardListFragment.newInstance(StatCategory.FIELDING), getString(R.string.fielding_short));
        if (!(getActivity() instanceof AssociationDetailActivity)) {
            pagerAdapter.addFragment(LeaderBoardListFragment.newInstance(StatCategory.MVP), getString(R.string.mvp_tab));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(this);

        tabLayout.setupWithViewPager(viewPager);


        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so all three or four pages stay created while the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        //set current item state when swipe view pager
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Runs after the adapter is set, when the TabLayout has one tab per page, and gives each
        // tab the adapter's custom view, which onTabSelected and onTabUnselected restyle.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View view = pagerAdapter.createTabView(i, getActivity());
                tab.setCustomView(view);
            }
        }
    }

    public void applyFilter(String teamId, String type, String filter) {

        // TextUtils.equals treats two nulls as equal. Example: with teamId "-1" and type "A",
        // applyFilter("12", "A", f) clears the cache because the team differs; a later
        // applyFilter("12", "A", g) keeps the cache and only reloads the current tab with g.
        if (!TextUtils.equals(this.teamId, teamId) || !TextUtils.equals(this.selectedType, type)) {
            filterResponse = null;
        }

        this.teamId = teamId;

        this.filtersApplied = true;

        this.selectedType = type;

        this.selectedFilter = filter;

        battingList = null;
        bowlingList = null;
        fieldingList = null;
        mvpList = null;


        // The first filter change fetches the filter data from the server, which then loads the
        // current tab; after that the cached response is reused while the team and type stay the same.
        if (filterResponse == null) {
            fetchFilters();
        } else {
            loadTab(viewPager.getCurrentItem());
        }

    }

    // Hands the filter data to the tab's list fragment once, the first time it is shown
    public void loadTab(int position) {
        // If a tab's fragment is not yet in the adapter's cache, its reference stays null, so the
        // next call for that position tries again. Positions outside 0 to 3 do nothing, and
        // position 3 exists only when setupTabs added the MVP page.
        switch (position) {
            case 0:
                if (battingList == null) {
                    battingList = (LeaderBoardListFragment) pagerAdapter.getCachedFragment(0);
                    if (battingList != null) {
                        if (filtersApplied)
                            battingList.applyFilterData(filterResponse, selectedFilter);
                        else
                            battingList.applyTeamFilters(teamNames, teamIds);
                    }
                }
                break;
            case 1:
                if (bowlingList == null) {
                    bowlingList = (LeaderBoardListFragment) pagerAdapter.getCachedFragment(1);
                    if (bowlingList != null) {
                        if (filtersApplied)
                            bowlingList.applyFilterData(filterResponse, selectedFilter);
                        else
                            bowlingList.applyTeamFilters(teamNames, teamIds);
                    }
                }
                break;
            case 2:
                if (fieldingList == null) {
                    fieldingList = (LeaderBoardListFragment) pagerAdapter.getCachedFragment(2);
                    if (fieldingList != null) {
                        if (filtersApplied)
                            fieldingList.applyFilterData(filterResponse, selectedFilter);
                        else
                            fieldingList.applyTeamFilters(teamNames, teamIds);
                    }
                }
                break;
            case 3:
                if (mvpList == null) {
                    mvpList = (LeaderBoardListFragment) pagerAdapter.getCachedFragment(3);
                    if (mvpList != null) {

                        if (filtersApplied)
                            mvpList.applyFilterData(filterResponse, selectedFilter);
                        else
                            mvpList.applyTeamFilters(teamNames, teamIds);
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds both lists with "All Teams" and id "-1" first, so position i in teamNames matches
     * position i in teamIds.
     */
    public void setTeamFilters(JSONArray filter) {
        teamNames = new ArrayList<>();
        teamIds = new ArrayList<>();
        teamNames.add("All Teams");
        teamIds.add("-1");
        JSONObject jsonObject;
        if (filter != null) {

            for (int i = 0; i < filter.length(); i++) {
                try {
                    jsonObject = filter.getJSONObject(i);
                    // optString gives an empty string for a missing key, and an element that is
                    // not an object throws before either add, so the two lists always grow
                    // together.
                    teamNames.add(jsonObject.optString("team_name"));
                    teamIds.add(jsonObject.optString("team_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        // A size of 1 means only the "All Teams" entry, as with a null or empty array, so the
        // empty state is shown with its default title.
        if (teamNames.size() == 1) {
            showEmptyState(true, "");

        } else {
            showEmptyState(false, "");
        }
    }


    // Builds a shareable image: title, footer text and at most five rows of the current list
    public Bitmap createShareBitmap() {
        try {
            // The cast throws when the host is another activity; that exception, like any other in
            // this method, is caught below and null is returned.
            footerText = ((TournamentMatchesActivity) getActivity()).footerText;
            Bitmap b = null;
            LeaderBoardListFragment batting = battingList != null ? battingList : (LeaderBoardListFragment) pagerAdapter.getCachedFragment(0);
            View view = batting.recyclerBatsmen.getChildAt(0);
            // Row height is taken from the first visible row of the batting list and used for the
            // rows of every tab.
            int height = view.getHeight();
            Logger.log("Height:" + height + "\nSize:" + batting.items.size());
            Bitmap titleBitmap = Bitmap.createBitmap(batting.recyclerBatsmen.getWidth(), AppUtils.dpToPx(getActivity(), 25), Bitmap.Config.ARGB_8888);
            Canvas canvasTitle = new Canvas(titleBitmap);
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_roboto_slab_bold));
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), R.color.dark_bold_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(font);
            paint.setTextSize(AppUtils.dpToPx(getActivity(), 16));
            canvasTitle.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color));

            Bitmap footerBitmap = Bitmap.createBitmap(batting.recyclerBatsmen.getWidth(), AppUtils.dpToPx(getActivity(), 14), Bitmap.Config.ARGB_8888);
            Canvas canvasFooter = new Canvas(footerBitmap);
            Typeface footerFont = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_italic));
            Paint footerPaint = new Paint();
            footerPaint.setColor(ContextCompat.getColor(getActivity(), R.color.dark_bold_text));
            footerPaint.setTextAlign(Paint.Align.CENTER);
            footerPaint.setTypeface(footerFont);
            footerPaint.setTextSize(AppUtils.dpToPx(getActivity(), 11));
            canvasFooter.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color));
            canvasFooter.drawText(footerText, canvasFooter.getWidth() / 2, AppUtils.dpToPx(getActivity(), 12), footerPaint);


            LeaderBoardListFragment frag = (LeaderBoardListFragment) pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
            if (frag != null) {
                ArrayList items = frag.items;
                if (viewPager.getCurrentItem() == 3)
                    items = frag.mvpItems;

                int size = items.size();
                // Caps the captured rows at five: 12 items give 5 rows and 3 items give 3. With no
                // items the height is 0, bitmap creation throws, and the method returns null.
                if (size > 4)
                    size = 5;
                b = captureView(frag.recyclerBatsmen, frag.recyclerBatsmen.getWidth(), height * size);
                Canvas canvas = new Canvas(b);
                frag.recyclerBatsmen.draw(canvas);


                // The title is centred and drawn with its baseline 14 dp down the 25 dp title
                // strip.
                canvasTitle.drawText(frag.title, canvasTitle.getWidth() / 2, AppUtils.dpToPx(getActivity(), 14), paint);
            }
            // Worked example: a 50 px title, a 28 px footer and five 80 px rows give 50 + 28 + 400
            // + 20 = 498 px, with the title at y 20, the footer at 70 and the list from 98 to 498.
            Bitmap bm = Bitmap.createBitmap(b.getWidth(), titleBitmap.getHeight() + footerBitmap.getHeight() + b.getHeight() + 20, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bm);
            c.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color));
            c.drawBitmap(titleBitmap, b.getWidth() / 2 - titleBitmap.getWidth() / 2, 20, null);
            c.drawBitmap(footerBitmap, 0, titleBitmap.getHeight() + 20, null);
            // The total height counts the 20 px top offset, so the list fits fully at the
            // bottom.
            c.drawBitmap(b, 0, titleBitmap.getHeight() + footerBitmap.getHeight() + 20, null);

            // The list bitmap is recycled once it has been copied into bm; the title and footer
            // bitmaps are not recycled.
            b.recycle();
            return bm;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

}
