/*
 * Hosts two boundary tabs in a `ViewPager`: position 0 is most sixes and position 1 is most fours,
 * each a `BoundaryTrackerChildFragment`. It fetches boundary totals and leaderboards for the
 * tournament and pushes the parsed results into both children. It also fetches a team leaderboard
 * for both children and fills a team spinner whose selection reloads the boundary data for one
 * team. `onCreateView` must build the pager before `setTournamentIdAndLoad` starts the requests,
 * because the fetches resolve the children from the pager adapter's cache. `fourPlayers` and
 * `sixPlayers` are rebuilt by each fetch and read again by `createShareImage`, which renders the
 * current tab into a shareable bitmap.
 */
package com.norvirex.norvirex.tournament;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.standings.nrr.TabPagerAdapter;
import app.standings.nrr.TeamSpinnerAdapter;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.logging.core.Logger;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab callbacks restyle each tab's custom view when it is selected or unselected. Spinner
 * callbacks reload the data for the chosen team.
 */
public class BoundaryTrackerFragment extends Fragment implements TabLayout.OnTabSelectedListener, AdapterView.OnItemSelectedListener {
    public View rootView;

    @BindView(com.norvirex.cau.R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.leader_pager)
    public ViewPager viewPager;
    @BindView(R.id.spinnerFilter)
    public Spinner spinnerFilter;
    @BindView(R.id.card_top)
    public CardView cardTop;
    @BindView(R.id.rlMainLeaderboard)
    public RelativeLayout rlMainLeaderboard;
    @BindView(com.norvirex.cau.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.cau.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.cau.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.cau.R.id.viewEmpty)
    public View viewEmpty;
    /**
     * Written only through `setLoading`. The response callbacks set it to false when they finish
     * or fail.
     */
    public boolean loading;
    /**
     * Read from the activity intent in `onCreateView`, defaulting to 0 when the extra is missing.
     * `setTournamentIdAndLoad` replaces it before any request is sent.
     */
    public int tournamentId;
    public TabPagerAdapter pagerAdapter;
    /**
     * Resolved from the pager adapter's cache, not created here. `sixFragment` is cached position
     * 0 and `fourFragment` is position 1.
     */
    public BoundaryTrackerChildFragment fourFragment;
    public BoundaryTrackerChildFragment sixFragment;
    /**
     * Starts false so that the first `onItemSelected` call can be ignored.
     */
    public boolean filterReady = false;
    /**
     * Both lists are cleared at the start of each `fetchBoundaryData` call and filled from the
     * response. `createShareImage` uses their sizes to work out how many rows to capture.
     */
    public List<Player> fourPlayers = new ArrayList<>();
    public List<Player> sixPlayers = new ArrayList<>();
    /**
     * Backs the team spinner. Index 0 is a synthetic "All Teams" entry with id -1, so a spinner
     * position maps straight to an index in this list.
     */
    public List<Team> teams = new ArrayList<>();
    /**
     * Filled by `fetchTeamData` and passed to both children's team leaderboards.
     */
    public List<Team> leaderboardTeams = new ArrayList<>();
    public String tournamentName = "";


    public BoundaryTrackerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_player_stats, container, false);

        // Binding must happen before any `@BindView` field is touched below.
        ButterKnife.bind(this, rootView);
        cardTop.setVisibility(View.GONE);

        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        rlMainLeaderboard.setBackgroundColor(getResources().getColor(R.color.white));

        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);

        ViewConfiguration mViewConfig = ViewConfiguration.get(getActivity());
        int mTouchSlop = mViewConfig.getScaledTouchSlop();


        // Creates the adapter and both child fragments now, so the later fetches can read them
        // from the adapter cache.
        setupViewPager();
        return rootView;

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * Only tabs that received a custom view in `setupViewPager` are restyled. The selected tab
     * gets a green fill with white text and 10px padding.
     */
    @Override
    public void onTabSelected(TabLayout.Tab mTab) {
        View view = mTab.getCustomView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.round_corner_green_fill);
            TextView tab = view.findViewById(R.id.tvTabText);
            tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tab.setPadding(10, 10, 10, 10);
        }

    }

    /**
     * Reverts the tab to a gray fill with the dark text colour. The padding set on selection is
     * left as it is.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab mTab) {
        View view = mTab.getCustomView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.round_corner_gray_fill);
            TextView tab = view.findViewById(R.id.tvTabText);
            tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
        }
    }

    /**
     * `position` indexes `teams`, so the spinner must be backed by that same list. Passing `true`
     * means the spinner is not rebuilt and a failed request does not switch to the blank screen.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // the first call comes from setting the listener, not from the user
        if (filterReady)
            fetchBoundaryData(teams.get(position).getPk_teamID(), true);
        filterReady = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Cancels both request tags, so calls still pending under them are dropped when the fragment
     * stops.
     */
    @Override
    public void onStop() {
        ApiClient.cancelRequest("get_boundary_data");
        ApiClient.cancelRequest("get_team_data");
        super.onStop();
    }

    //setup empty view for boundary tracker if no data found
    public void setEmptyState(boolean isEmpty) {
        if (!isEmpty) {
            viewEmpty.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            spinnerFilter.setVisibility(View.VISIBLE);
        } else {
            System.gc();
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            spinnerFilter.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.boundary_tracker_blank_state);
            tvTitle.setText(R.string.boundary_tracker_blank_stat);
            tvDetail.setVisibility(View.GONE);
        }
    }

    //api call to get boundary tracker data
    public final void fetchBoundaryData(int teamId, boolean isTeamSelected) {
        // Cancels any earlier boundary request under the same tag, so an older response cannot
        // refill the lists after they are cleared here.
        ApiClient.cancelRequest("get_boundary_data");
        fourPlayers.clear();
        sixPlayers.clear();

        // On the first call both references are still null and are resolved from the adapter
        // cache. On later calls both children are taken out of their empty state before reloading.
        if (fourFragment != null && sixFragment != null) {
            fourFragment.showEmptyState(false);
            sixFragment.showEmptyState(false);
        } else {
            sixFragment = ((BoundaryTrackerChildFragment) pagerAdapter.getCachedFragment(0));
            fourFragment = ((BoundaryTrackerChildFragment) pagerAdapter.getCachedFragment(1));
        }
        // Requests the boundary data for the tournament. `teamId` -1 asks for the all-teams
        // totals.
        ApiClient.enqueue("get_boundary_data", NorviRex.apiService.getTournamentBoundaryTrackerDetail(AppUtils.getAuthToken(getActivity()), NorviRex.getInstance().getAccessToken2(), tournamentId, teamId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {

                // On failure during the initial load (`isTeamSelected` false) the whole screen
                // switches to the blank state. On a spinner-driven reload the current content
                // stays visible.
                if (error != null) {
                    setLoading(BoundaryTrackerFragment.this, false);
                    Logger.logf("boundary err: %s", error);
                    if (!isTeamSelected)
                        setEmptyState(true);
                    return;
                }

                // The Gson object is serialized and re-parsed as an org.json `JSONObject`, so the
                // `opt*` accessors can return null or empty values instead of throwing on missing
                // keys.
                JsonObject resJson = (JsonObject) response.getData();
                try {
                    Logger.logf("boundary response: %s", resJson.toString());

                    JSONObject object = new JSONObject(resJson.toString());
                    JSONObject jTotalBoundary = object.optJSONObject("total_boundary");

                    if (jTotalBoundary != null) {

                        String totalFourRuns = jTotalBoundary.optString("total_four");
                        String totalSixRuns = jTotalBoundary.optString("total_six");

                        // Example: `total_four` "0", `total_six` "0" and `teamId` -1 show the
                        // blank screen and return before any leaderboard is parsed. The same zeros
                        // for a specific team, such as id 12, fall through and show that team's
                        // zero digits.
                        if (!AppUtils.isEmptyString(totalFourRuns) && !AppUtils.isEmptyString(totalSixRuns)) {
                            //empty UI if -> total_four=0, total_six=0 and teamid = -1
                            if (totalFourRuns.equalsIgnoreCase("0") && totalSixRuns.equalsIgnoreCase("0") && teamId == -1) {
                                setEmptyState(true);
                                return;
                            }
                        }

                        Logger.log("Six:" + totalSixRuns + " and Four:" + totalFourRuns + " teamId:" + teamId);
                        // The fours tab receives only the four total and the sixes tab only the
                        // six total; the other argument is passed as an empty string.
                        sixFragment = ((BoundaryTrackerChildFragment) pagerAdapter.getCachedFragment(0));
                        fourFragment = ((BoundaryTrackerChildFragment) pagerAdapter.getCachedFragment(1));
                        fourFragment.updateBoundaryDigits(teamId, totalFourRuns, "");
                        sixFragment.updateBoundaryDigits(teamId, "", totalSixRuns);
                    }

                    // The team list is built only on the initial load, so choosing a team never
                    // replaces the spinner's contents. `teams` is cleared only when a non-empty
                    // array arrives; otherwise the earlier entries are kept.
                    if (!isTeamSelected) {
                        JSONArray jTeamArray = object.optJSONArray("team");
                        if (jTeamArray != null && jTeamArray.length() > 0) {
                            teams.clear();
                            //add static team name with id -1 -> to display total data no related to any team selection.
                            Team team = new Team();
                            team.setPk_teamID(-1);
                            team.setName("All Teams");
                            teams.add(team);
                            for (int i = 0; i < jTeamArray.length(); i++) {
                                Team t = new Team(jTeamArray.getJSONObject(i));
                                teams.add(t);
                            }
                            updateTeamSpinner(BoundaryTrackerFragment.this);
                        }
                    }

                    // When `four_counter` is present, the fours leaderboard is shown even if its
                    // list ended up empty. Each leaderboard entry becomes one `Player`, in
                    // response order.
                    JSONObject jFourCounter = object.optJSONObject("four_counter");
                    if (jFourCounter != null) {
                        JSONArray jArrayFourLeaderboard = jFourCounter.optJSONArray("leaderboard");
                        JSONObject jLastFour = jFourCounter.optJSONObject("last_four");
                        if (jArrayFourLeaderboard != null && jArrayFourLeaderboard.length() > 0) {
                            for (int j = 0; j < jArrayFourLeaderboard.length(); j++) {
                                Player player = new Player();
                                player.setFoursLeaderboardData(jArrayFourLeaderboard.getJSONObject(j));
                                fourPlayers.add(player);
                            }
                        }
                        fourFragment.showFoursLeaderboard(fourPlayers);

                        if (jLastFour != null) {
                            Player lastFour = new Player();
                            lastFour.setLastBoundary(jLastFour);
                        }
                    }

                    // Sixes follow the same rule as fours, using `six_counter` and the sixes
                    // child.
                    JSONObject jObjCounter = object.optJSONObject("six_counter");
                    if (jObjCounter != null) {
                        JSONArray jArrayLeaderboard = jObjCounter.optJSONArray("leaderboard");
                        JSONObject jLastSix = jObjCounter.optJSONObject("last_six");
                        if (jArrayLeaderboard != null && jArrayLeaderboard.length() > 0) {
                            for (int j = 0; j < jArrayLeaderboard.length(); j++) {
                                Player player = new Player();
                                player.setSixLeaderboardData(jArrayLeaderboard.getJSONObject(j));
                                sixPlayers.add(player);
                            }
                        }
                        sixFragment.showSixesLeaderboard(sixPlayers);

                        if (jLastSix != null) {
                            Player lastSix = new Player();
                            lastSix.setLastBoundary(jLastSix);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setLoading(BoundaryTrackerFragment.this, false);
            }
        });
    }

    //api call to get team data
    public final void fetchTeamData() {
        // `setTournamentIdAndLoad` calls `fetchBoundaryData` first, which resolves the child
        // references before this request is queued. The null checks cover calls where they are
        // still missing.
        ApiClient.enqueue("get_team_data", NorviRex.apiService.getTournamentTeams(AppUtils.getAuthToken(getActivity()), NorviRex.getInstance().getAccessToken2(), tournamentId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {

                if (error != null) {
                    setLoading(BoundaryTrackerFragment.this, false);
                    Logger.logf("boundary teams err: %s", error);
                    return;
                }

                JsonArray jArrTeams = (JsonArray) response.getData();
                // Cleared before parsing. An empty array leaves both children's team leaderboards
                // unchanged.
                leaderboardTeams.clear();
                try {
                    Logger.logf("boundary teams response: %s", jArrTeams.toString());
                    JSONArray jsonArray = new JSONArray(jArrTeams.toString());
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Team team = new Team(jsonArray.getJSONObject(i));
                            leaderboardTeams.add(team);
                        }
                        Logger.log("teamleaderboard:" + leaderboardTeams.toString());
                        if (fourFragment != null)
                            fourFragment.showTeamLeaderboard(leaderboardTeams);
                        if (sixFragment != null)
                            sixFragment.showTeamLeaderboard(leaderboardTeams);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing while the fragment is detached. Otherwise it makes the spinner visible and
     * attaches a fresh adapter over `teams`.
     */
    public final void setupTeamSpinner() {
        if (getActivity() != null) {
            spinnerFilter.setVisibility(View.VISIBLE);
            Logger.log("Teams:" + teams.toString());
            ArrayAdapter<Team> spinnerArrayAdapter = new TeamSpinnerAdapter(getActivity(), R.layout.raw_spinner_item_chart, android.R.id.text1, teams);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item); // The drop down view
            spinnerFilter.setAdapter(spinnerArrayAdapter);
        }
    }

    public static void updateTeamSpinner(BoundaryTrackerFragment fragment) {
        fragment.setupTeamSpinner();
    }

    /**
     * Returns the value it was given, so callers can use the call inside an expression.
     */
    public static boolean setLoading(BoundaryTrackerFragment fragment, boolean loading) {
        fragment.loading = loading;
        return loading;
    }

    /**
     * The order of the two `addFragmentWithArguments` calls fixes the positions: sixes at 0 and
     * fours at 1. `fetchBoundaryData` depends on this order. Each child receives 6 or 4 under
     * `boundryTracker`, plus the current `tournamentId`.
     */
    public final void setupViewPager() {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 2);

        // ############## BoundaryTrackerChildFragment ###############
        Bundle bundle = new Bundle();
        bundle.putInt("boundryTracker", 6);
        bundle.putInt("tournamentId", tournamentId);
        pagerAdapter.addFragmentWithArguments(new BoundaryTrackerChildFragment(), bundle, getString(R.string.most_sixes));

        bundle = new Bundle();
        bundle.putInt("boundryTracker", 4);
        bundle.putInt("tournamentId", tournamentId);
        pagerAdapter.addFragmentWithArguments(new BoundaryTrackerChildFragment(), bundle, getString(R.string.most_fours));


        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(this);
        // The tabs are created from the adapter's page titles once `setAdapter` runs on the next
        // line. The custom-view loop must therefore come after both calls, when the tabs exist.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count (2), so both children stay created while the
        // user switches tabs. This keeps their views available to the fetch callbacks and to
        // `createShareImage`.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabItem = tabLayout.getTabAt(i);
            if (tabItem != null)
                tabItem.setCustomView(pagerAdapter.createTabView(i, getActivity()));
        }

    }

    /**
     * Stores the id, then after a 100 ms delay on a `Handler` runs the boundary fetch, the team
     * fetch and attaches the spinner listener, in that order. The delayed work is skipped if the
     * fragment is no longer attached. Because the listener is attached last, its first callback is
     * absorbed by `filterReady`.
     */
    public void setTournamentIdAndLoad(int tournamentId) {
        this.tournamentId = tournamentId;

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    fetchBoundaryData(-1, false);
                    fetchTeamData();
                    spinnerFilter.setOnItemSelectedListener(BoundaryTrackerFragment.this);

                }
            }
        }, 100);

    }

    //####################### Image Share Start ##############

    public static Bitmap captureView(View view, int width, int height) {
        Bitmap bm = Bitmap.createBitmap(width, height + 30, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bm;
    }

    public static void refreshBoundaryData(BoundaryTrackerFragment fragment, int teamInd, boolean isTeamSelected) {
        fragment.fetchBoundaryData(teamInd, isTeamSelected);
    }

    public static void loadTeamData(BoundaryTrackerFragment fragment) {
        fragment.fetchTeamData();
    }

    /**
     * Builds three strips and stacks them vertically: a "Most 6's" or "Most 4's" heading, the
     * tournament name, and a snapshot of the current tab's list. Any exception returns null. This
     * includes the case where the list has no child rows, because `getChildAt` then returns null.
     */
    public Bitmap createShareImage() {
        try {
            Bitmap bm, bmTournamentName, bmList = null;

            // The cast requires the host activity to be a `TournamentMatchesActivity`.
            tournamentName = ((TournamentMatchesActivity) getActivity()).tournamentName;

            //main heading
            final Bitmap bmMainHeading = Bitmap.createBitmap(sixFragment.llMainSix.getWidth(), AppUtils.dpToPx(getActivity(), 23), Bitmap.Config.ARGB_8888);
            Canvas canvasMainHeading = new Canvas(bmMainHeading);
            Typeface fontMainHeading = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_roboto_slab_bold));
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), R.color.dark_bold_text));
            paint.setTextAlign(Paint.Align.CENTER);

            paint.setTypeface(fontMainHeading);
            paint.setTextSize(AppUtils.dpToPx(getActivity(), 16));
            canvasMainHeading.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color));


            //subheading tournament name
            bmTournamentName = Bitmap.createBitmap(sixFragment.llMainSix.getWidth(), AppUtils.dpToPx(getActivity(), 14), Bitmap.Config.ARGB_8888);
            Canvas canvasTournamentName = new Canvas(bmTournamentName);
            Typeface fontTournamentName = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_italic));
            Paint paintTournamentName = new Paint();
            paintTournamentName.setColor(ContextCompat.getColor(getActivity(), R.color.dark_bold_text));
            paintTournamentName.setTextAlign(Paint.Align.CENTER);

            paintTournamentName.setTypeface(fontTournamentName);
            paintTournamentName.setTextSize(AppUtils.dpToPx(getActivity(), 11));
            canvasTournamentName.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color));
            // The name is centred horizontally, with its text baseline 11dp from the top of the
            // 14dp strip.
            canvasTournamentName.drawText(tournamentName, canvasTournamentName.getWidth() / 2, AppUtils.dpToPx(getActivity(), 11), paintTournamentName);

            if (viewPager.getCurrentItem() == 0) {
                // The row height is sampled from the second row when there are at least two
                // players, otherwise from the first. The capture height is that height times
                // min(size, 5). Example: 8 players with 60px rows gives 300px, plus
                // `captureView`'s 30px, for 330px.
                View rowView = sixFragment.recycle_6s.getChildAt(sixPlayers.size() > 1 ? 1 : 0);
                bmList = captureView(sixFragment.recycle_6s, sixFragment.recycle_6s.getWidth(),
                        rowView.getHeight() * (sixPlayers.size() <= 5 ? sixPlayers.size() : 5));

                Canvas canvas = new Canvas(bmList);
                // Redraws the list onto the same bitmap that `captureView` has already painted.
                sixFragment.recycle_6s.draw(canvas);

                //Heading
                canvasMainHeading.drawText("Most 6's", canvasMainHeading.getWidth() / 2, AppUtils.dpToPx(getActivity(), 12), paint);

            } else if (viewPager.getCurrentItem() == 1) {
                // The fours tab uses the same `recycle_6s` field on its own child fragment,
                // because both children are built from one class.
                View rowView = fourFragment.recycle_6s.getChildAt(fourPlayers.size() > 1 ? 1 : 0);
                bmList = captureView(fourFragment.recycle_6s, fourFragment.recycle_6s.getWidth(),
                        rowView.getHeight() * (fourPlayers.size() <= 5 ? fourPlayers.size() : 5));

                Canvas canvas = new Canvas(bmList);
                fourFragment.recycle_6s.draw(canvas);

                //Heading
                canvasMainHeading.drawText("Most 4's", canvasMainHeading.getWidth() / 2, AppUtils.dpToPx(getActivity(), 12), paint);
            }

            // The final width is the list bitmap's width. The height is the sum of all three
            // strips, for example 23dp + 14dp + 330px.
            bm = Bitmap.createBitmap(bmList.getWidth(), bmMainHeading.getHeight() + bmTournamentName.getHeight() + bmList.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            canvas.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color));

            // The heading is centred horizontally and placed 20px from the top. The name strip
            // starts 10px above the heading strip's height, and the list starts at the combined
            // height of both strips.
            canvas.drawBitmap(bmMainHeading, ((bmList.getWidth() / 2) - (bmMainHeading.getWidth() / 2)), 20, null);
            canvas.drawBitmap(bmTournamentName, 0, bmMainHeading.getHeight() - 10, null);
            canvas.drawBitmap(bmList, 0, bmMainHeading.getHeight() + bmTournamentName.getHeight(), null);
            // The list bitmap has been copied into `bm`, so it is recycled here. Only the combined
            // bitmap is returned.
            bmList.recycle();

            return bm;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
