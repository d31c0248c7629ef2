/*
 * Fills the search tabs with the result arrays a SearchUpdateTask carries, running on the UI
 * thread where that task posts it. For players, teams, tournaments and matches in turn, it acts
 * only when the array is non-null and fragmentIndexByType has a tab for that type. It then fetches
 * that tab's cached GlobalSearchFragment, skips it if not attached, shows the array, and ends its
 * load-more when the array is empty or the stored response for that type has no further page. Each
 * block overwrites activity.searchFragment, so afterwards it holds the last fragment handled.
 */
package com.norvirex.norvirex;

/**
 * Task to update the search results to UI.
 */
public class SearchResultsUpdater implements Runnable {

    /**
     * The task whose arrays are shown; the activity is reached through its searchApiCallback.
     */
    public final SearchUpdateTask searchUpdateTask;


    public SearchResultsUpdater(SearchUpdateTask searchUpdateTask) {
        this.searchUpdateTask = searchUpdateTask;
    }


    @Override
    public void run() {

        // containsKey limits updates to types that got a tab on the last fresh search; on a
        // load-more, arrays for types without a tab are ignored.
        if (searchUpdateTask.players != null && searchUpdateTask.searchApiCallback.activity.fragmentIndexByType.containsKey(searchUpdateTask.searchApiCallback.activity.getString(R.string.fr_players))) {

            searchUpdateTask.searchApiCallback.activity.searchFragment = (GlobalSearchFragment) searchUpdateTask.searchApiCallback.activity.pagerAdapter.getCachedFragment(searchUpdateTask.searchApiCallback.activity.fragmentIndexByType.get(searchUpdateTask.searchApiCallback.activity.getString(R.string.fr_players)));

            // A null getActivity() means the fragment is not attached, so showing results into it
            // is skipped.
            if (searchUpdateTask.searchApiCallback.activity.searchFragment != null && searchUpdateTask.searchApiCallback.activity.searchFragment.getActivity
                    () != null) {
                searchUpdateTask.searchApiCallback.activity.searchFragment.showPlayers(searchUpdateTask.players);
                // An empty page, such as a load-more returning players as [], tells the tab to
                // stop loading more.
                if (searchUpdateTask.players.length() == 0) {
                    searchUpdateTask.searchApiCallback.activity.searchFragment.finishLoadMore(searchUpdateTask.searchApiCallback.activity.getString(R.string.fr_players));
                }
                // hasPage is read from the stored player response, which SearchApiCallback
                // replaces on a fresh search or a players load-more; false ends load-more even
                // when the array is non-empty.
                if (GlobalSearchActivity.getPlayerResponse(searchUpdateTask.searchApiCallback.activity) != null && !GlobalSearchActivity.getPlayerResponse(searchUpdateTask.searchApiCallback.activity)
                        .hasPage()) {
                    searchUpdateTask.searchApiCallback.activity.searchFragment.finishLoadMore(searchUpdateTask.searchApiCallback.activity.getString(R.string
                            .fr_players));
                }
            }

        }

        // Teams are handled second here although their tab is created last; the map lookup, not
        // this order, decides which tab is filled.
        if (searchUpdateTask.teams != null && searchUpdateTask.searchApiCallback.activity.fragmentIndexByType.containsKey(searchUpdateTask.searchApiCallback.activity.getString(R.string.title_teams))) {

            searchUpdateTask.searchApiCallback.activity.searchFragment = (GlobalSearchFragment) searchUpdateTask.searchApiCallback.activity.pagerAdapter.getCachedFragment(searchUpdateTask
                    .searchApiCallback.activity.fragmentIndexByType.get(searchUpdateTask.searchApiCallback.activity.getString(R.string.title_teams)));

            if (searchUpdateTask.searchApiCallback.activity.searchFragment != null && searchUpdateTask.searchApiCallback.activity.searchFragment.getActivity
                    () != null) {

                searchUpdateTask.searchApiCallback.activity.searchFragment.showTeams(searchUpdateTask.teams);
                if (searchUpdateTask.teams.length() == 0) {
                    searchUpdateTask.searchApiCallback.activity.searchFragment.finishLoadMore(searchUpdateTask.searchApiCallback.activity.getString(R.string.title_teams));
                }

                if (GlobalSearchActivity.getTeamResponse(searchUpdateTask.searchApiCallback.activity) != null && !GlobalSearchActivity.getTeamResponse(searchUpdateTask.searchApiCallback.activity)
                        .hasPage()) {
                    searchUpdateTask.searchApiCallback.activity.searchFragment.finishLoadMore(searchUpdateTask.searchApiCallback.activity.getString(R.string
                            .title_teams));
                }
            }
        }

        if (searchUpdateTask.tournaments != null && searchUpdateTask.searchApiCallback.activity.fragmentIndexByType.containsKey(searchUpdateTask.searchApiCallback.activity.getString(R.string.title_tournament))) {

            searchUpdateTask.searchApiCallback.activity.searchFragment = (GlobalSearchFragment) searchUpdateTask.searchApiCallback.activity.pagerAdapter.getCachedFragment(searchUpdateTask
                    .searchApiCallback.activity.fragmentIndexByType.get(searchUpdateTask.searchApiCallback.activity.getString(R.string.title_tournament)));

            if (searchUpdateTask.searchApiCallback.activity.searchFragment != null && searchUpdateTask.searchApiCallback.activity.searchFragment.getActivity
                    () != null) {
                // Tournaments also receive the activity's isSelectTournament flag along with the
                // array.
                searchUpdateTask.searchApiCallback.activity.searchFragment.showTournaments(searchUpdateTask.tournaments, GlobalSearchActivity.isSelectTournament(searchUpdateTask.searchApiCallback.activity));

                if (searchUpdateTask.tournaments.length() == 0) {
                    searchUpdateTask.searchApiCallback.activity.searchFragment.finishLoadMore(searchUpdateTask.searchApiCallback.activity.getString(R.string.title_tournament));
                }
                if (GlobalSearchActivity.getTournamentResponse(searchUpdateTask.searchApiCallback.activity) != null && !GlobalSearchActivity.getTournamentResponse(searchUpdateTask.searchApiCallback.activity)
                        .hasPage()) {
                    searchUpdateTask.searchApiCallback.activity.searchFragment.finishLoadMore(searchUpdateTask.searchApiCallback.activity.getString(R.string
                            .title_tournament));
                }
            }
        }

        if (searchUpdateTask.matches != null && searchUpdateTask.searchApiCallback.activity.fragmentIndexByType.containsKey(searchUpdateTask.searchApiCallback.activity.getString(R.string.title_matches))) {

            searchUpdateTask.searchApiCallback.activity.searchFragment = (GlobalSearchFragment) searchUpdateTask.searchApiCallback.activity.pagerAdapter.getCachedFragment(searchUpdateTask
                    .searchApiCallback.activity.fragmentIndexByType.get(searchUpdateTask.searchApiCallback.activity.getString(R.string.title_matches)));

            if (searchUpdateTask.searchApiCallback.activity.searchFragment != null && searchUpdateTask.searchApiCallback.activity.searchFragment.getActivity
                    () != null) {

                searchUpdateTask.searchApiCallback.activity.searchFragment.showMatches(searchUpdateTask.matches);
                if (searchUpdateTask.matches.length() == 0) {
                    searchUpdateTask.searchApiCallback.activity.searchFragment.finishLoadMore(searchUpdateTask.searchApiCallback.activity.getString(R.string.title_matches));
                }
                if (GlobalSearchActivity.getMatchResponse(searchUpdateTask.searchApiCallback.activity) != null && !GlobalSearchActivity.getMatchResponse(searchUpdateTask.searchApiCallback.activity)
                        .hasPage()) {
                    searchUpdateTask.searchApiCallback.activity.searchFragment.finishLoadMore(searchUpdateTask.searchApiCallback.activity.getString(R.string
                            .title_matches));
                }
            }
        }
        // Runs after all four blocks whether or not any fragment was updated, so every run sets
        // the loading flag.
        GlobalSearchActivity.setLoadingMore(searchUpdateTask.searchApiCallback.activity, true);
    }
}
