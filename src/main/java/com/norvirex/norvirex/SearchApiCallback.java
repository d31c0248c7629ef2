/*
 * Handles the result of a search request for GlobalSearchActivity and turns it into tabs, one per
 * result type. onResponse either runs the error path or stores the response, then for a fresh
 * search rebuilds fragmentIndexByType, the tab strip and the pager adapter from the non-empty
 * players, tournaments, matches and teams arrays. It reads and mutates the activity's fields
 * directly. The arrays go to a SearchUpdateTask on a one-second Timer, which fills the fragments
 * later. loadingMore marks a follow-up page request: existing tabs and the index map are kept and
 * only the stored response for searchType is replaced.
 */
package com.norvirex.norvirex;

import android.view.View;

import app.util.DialogUtils;
import app.standings.nrr.TabPagerAdapter;
import app.analytics.ApiCallback;
import app.logging.core.Logger;

import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchApiCallback implements ApiCallback {

    /**
     * The activity whose fields this callback reads and rewrites; SearchUpdateTask and
     * SearchResultsUpdater also reach it through this object.
     */
    public final GlobalSearchActivity activity;
    public final boolean loadingMore;
    /**
     * Tab title of the type this request was for; compared case-insensitively with the string
     * resources and used as the key into fragmentIndexByType.
     */
    public final String searchType;

    public SearchApiCallback(GlobalSearchActivity activity, String searchType, boolean loadingMore) {
        this.activity = activity;
        this.searchType = searchType;
        this.loadingMore = loadingMore;
    }


    @Override
    public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
        // The spinner is hidden first so it disappears on both the error and the success paths.
        activity.progressBar.setVisibility(View.GONE);
        if (errorResponse != null) {
            Logger.log("searchApiCall err " + errorResponse);
            try {
                // Tabs exist only if an earlier search built them; then the error just ends
                // load-more on the searchType tab instead of replacing the screen with an error
                // dialog.
                if (activity.pagerAdapter != null && activity.pagerAdapter.getCount() > 0 && activity.fragmentIndexByType != null && activity.fragmentIndexByType.size() > 0) {

                    activity.relTab.setVisibility(View.VISIBLE);
                    activity.txt_error.setVisibility(View.GONE);
                    activity.searchFragment = (GlobalSearchFragment) activity.pagerAdapter.getCachedFragment(activity.fragmentIndexByType.get(searchType));

                    if (activity.searchFragment != null && activity.searchFragment.getActivity() != null) {

                        activity.searchFragment.finishLoadMore(searchType);

                    }
                } else {
                    activity.relTab.setVisibility(View.GONE);
                    DialogUtils.showError(activity, errorResponse.getMessage());
                }
            } catch (Exception e) {
                // Any exception while updating the views is printed and swallowed, so the callback
                // still returns normally.
                e.printStackTrace();
            }
            return;
        }


        // No stored response means a fresh search, so the same response becomes the player,
        // tournament, match and team response. Later responses replace only the one for
        // searchType, so each type's hasPage check in SearchResultsUpdater reads that type's
        // latest page.
        if (GlobalSearchActivity.getSearchResponse(activity) == null) {
            GlobalSearchActivity.setPlayerResponse(activity, baseResponse);
            GlobalSearchActivity.setTournamentResponse(activity, baseResponse);
            GlobalSearchActivity.setMatchResponse(activity, baseResponse);
            GlobalSearchActivity.setTeamResponse(activity, baseResponse);
        } else {

            if (searchType.equalsIgnoreCase(activity.getString(R.string.title_teams))) {
                GlobalSearchActivity.setTeamResponse(activity, baseResponse);
            } else if (searchType.equalsIgnoreCase(activity.getString(R.string.fr_players))) {
                GlobalSearchActivity.setPlayerResponse(activity, baseResponse);
            } else if (searchType.equalsIgnoreCase(activity.getString(R.string.title_tournament))) {
                GlobalSearchActivity.setTournamentResponse(activity, baseResponse);
            } else if (searchType.equalsIgnoreCase(activity.getString(R.string.title_matches))) {
                GlobalSearchActivity.setMatchResponse(activity, baseResponse);
            }
        }
        GlobalSearchActivity.setSearchResponse(activity, baseResponse);
        // getData is cast to Gson's JsonObject here and converted to an org.json JSONObject below
        // by round-tripping through its string form.
        JsonObject responseObj = (JsonObject) baseResponse.getData();
        Logger.log("searchApiCall response" + baseResponse);


        // A fresh search starts a new type-to-tab map; a load-more keeps the old one so its
        // indices still match the existing tabs.
        if (!loadingMore) {
            activity.fragmentIndexByType = new HashMap<>();
        }
        activity.laySearchSuggestion.setVisibility(View.GONE);
        try {
            Logger.logWithTag("json", "=" + responseObj);
            // A string longer than 2 means more than the empty object "{}"; empty or null data
            // goes to the else branch below.
            if (responseObj != null && responseObj.toString().length() > 2) {
                activity.relTab.setVisibility(View.VISIBLE);
                JSONObject jsonObject = new JSONObject(responseObj.toString());
                if (!loadingMore) {
                    activity.tabLayout.removeAllTabs();
                    // Built right after removeAllTabs, so the tab count passed in is 0.
                    activity.pagerAdapter = new TabPagerAdapter(activity.getSupportFragmentManager(), activity.tabLayout.getTabCount());
                }
                // startIndex is the tab position given to the next non-empty type. With players
                // empty but tournaments and teams non-empty, tournaments maps to 0, matches is
                // skipped and teams maps to 1.
                int startIndex = 0;

                // optJSONArray yields null for a missing or non-array key; the null checks here
                // and in SearchResultsUpdater rely on that.
                JSONArray players = jsonObject.optJSONArray("players");
                if (!loadingMore) {
                    if (players != null && players.length() > 0) {
                        activity.fragmentIndexByType.put(activity.getString(R.string.fr_players), startIndex);
                        activity.tabLayout.addTab(activity.tabLayout.newTab().setText(activity.getString(R.string.fr_players)));
                        activity.pagerAdapter.addFragment(new GlobalSearchFragment(), activity.getString(R.string.fr_players));
                        startIndex++;
                    }
                }
                JSONArray tournament = jsonObject.optJSONArray("tournaments");
                if (!loadingMore) {
                    if (tournament != null && tournament.length() > 0) {
                        activity.fragmentIndexByType.put(activity.getString(R.string.title_tournament), startIndex);
                        activity.tabLayout.addTab(activity.tabLayout.newTab().setText(activity.getString(R.string.title_tournament)));

                        activity.pagerAdapter.addFragment(new GlobalSearchFragment(), activity.getString(R.string.title_tournament));
                        startIndex++;

                    }
                }
                JSONArray matches = jsonObject.optJSONArray("matches");
                if (!loadingMore) {
                    if (matches != null && matches.length() > 0) {
                        activity.fragmentIndexByType.put(activity.getString(R.string.title_matches), startIndex);
                        activity.tabLayout.addTab(activity.tabLayout.newTab().setText(activity.getString(R.string.title_matches)));

                        activity.pagerAdapter.addFragment(new GlobalSearchFragment(), activity.getString(R.string.title_matches));
                        startIndex++;
                    }
                }
                JSONArray teams = jsonObject.optJSONArray("teams");
                if (!loadingMore) {
                    if (teams != null && teams.length() > 0) {
                        activity.fragmentIndexByType.put(activity.getString(R.string.title_teams), startIndex);
                        activity.tabLayout.addTab(activity.tabLayout.newTab().setText(activity.getString(R.string.title_teams)));

                        // Teams is the last type, so startIndex is not advanced after it.
                        activity.pagerAdapter.addFragment(new GlobalSearchFragment(), activity.getString(R.string.title_teams));
                    }
                }

                if (!loadingMore) {

                    activity.viewPager.setAdapter(activity.pagerAdapter);
                    // The offscreen limit equals the page count, so no tab's fragment is dropped
                    // while the user switches pages.
                    activity.viewPager.setOffscreenPageLimit(activity.pagerAdapter.getCount());
                    // Clearing and removing before adding keeps repeated searches from stacking
                    // duplicate listeners on the same pager and tab layout.
                    activity.viewPager.clearOnPageChangeListeners();
                    activity.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(activity.tabLayout));
                    activity.tabLayout.removeOnTabSelectedListener(activity);
                    activity.tabLayout.addOnTabSelectedListener(activity);
                    activity.tabLayout.setupWithViewPager(activity.viewPager);

                    // There are at most four tabs, so scrollable mode applies only when all four
                    // types returned results.
                    if (activity.pagerAdapter.getCount() > 3) {
                        activity.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    } else {
                        activity.tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    }


                    // setupWithViewPager recreates the tabs from the adapter, so the custom tab
                    // views have to be applied after it.
                    for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
                        TabLayout.Tab tab = activity.tabLayout.getTabAt(i);
                        if (tab != null)
                            tab.setCustomView(activity.pagerAdapter.createTabView(i, activity));

                    }

                }

                // Cancel any pending update and schedule a new one after one second
                GlobalSearchActivity.getSearchTimer(activity).cancel();
                GlobalSearchActivity.setSearchTimer(activity, new Timer());
                // The arrays are passed even on a load-more, in players, teams, tournaments,
                // matches order to match the task's constructor; the fragments are looked up only
                // when the task runs a second later.
                GlobalSearchActivity.getSearchTimer(activity).schedule(new SearchUpdateTask(this, players, teams, tournament, matches), 1000);

                // An adapter with no pages means no tab could be built, so the tab area is hidden
                // and the search error text is shown.
                if (activity.pagerAdapter != null && activity.pagerAdapter.getCount() > 0) {
                    activity.relTab.setVisibility(View.VISIBLE);
                    activity.txt_error.setVisibility(View.GONE);
                } else {
                    activity.relTab.setVisibility(View.GONE);
                    DialogUtils.showError(activity, activity.getString(R.string.search_error));
                }

            } else {

                // Empty data ends paging: the loading flag is set, and the searchType tab, if the
                // map has one, is told there is nothing more to load.
                GlobalSearchActivity.setLoadingMore(activity, true);

                if (activity.fragmentIndexByType != null && activity.fragmentIndexByType.size() > 0) {

                    activity.searchFragment = (GlobalSearchFragment) activity.pagerAdapter.getCachedFragment(activity.fragmentIndexByType.get(searchType));

                    if (activity.searchFragment != null && activity.searchFragment.getActivity() != null) {
                        activity.searchFragment.finishLoadMore(searchType);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure sets the loading flag the same way as the empty-data path.
            GlobalSearchActivity.setLoadingMore(activity, true);

        }
    }
}
