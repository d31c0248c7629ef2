package com.norvirex.norvirex;

/**
 * The past matches tab: the live tab's list, loading matches of type 3 (past), filtered by
 * location, ball type and match type (home and matches screens) or by association, year and
 * tournament (association screen).
 */
public class MatchesPastFragment extends MatchesLiveFragment {

    public MatchesPastFragment() {
        page = 3;
    }

    public void refreshMatches(String locationIds, String ballTypeNames, String matchTypeIds, boolean isReplaceData) {
        page = 3;
        categoryFilter = ballTypeNames;
        loadMatches(matchTypeIds, locationIds, seriesFilter, null, null, isReplaceData, true);
    }

    public void setFiltersAndRefresh(String associationId, String yearIds, String tournamentIds, boolean isReplaceData) {
        page = 3;
        this.associationId = associationId;
        loadMatches(tournamentIds, groundFilter, yearIds, null, null, isReplaceData, true);
    }
}
