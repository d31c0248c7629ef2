/*
 * Carries one response's result arrays from SearchApiCallback's Timer to the UI. run is called on
 * the Timer's own thread, so it only posts a SearchResultsUpdater to the activity's UI thread,
 * where views may be touched.
 */
package com.norvirex.norvirex;

import java.util.TimerTask;

import org.json.JSONArray;

/**
 * Timer task that posts the search results update to the UI thread.
 */
public class SearchUpdateTask extends TimerTask {

    /**
     * Any of the arrays may be null when the response lacked that key or held a non-array there.
     */
    public final SearchApiCallback searchApiCallback;
    public final JSONArray players;
    public final JSONArray teams;
    public final JSONArray tournaments;
    public final JSONArray matches;

    public SearchUpdateTask(SearchApiCallback searchApiCallback, JSONArray players, JSONArray teams, JSONArray tournaments,
            JSONArray matches) {
        this.searchApiCallback = searchApiCallback;
        this.players = players;
        this.teams = teams;
        this.tournaments = tournaments;
        this.matches = matches;
    }

    @Override
    public void run() {
        searchApiCallback.activity.runOnUiThread(new SearchResultsUpdater(this));
    }
}
