/*
 * Declares the ten filter categories, from TOURNAMENT to STATUS, as enum constants.
 */
package app.ui.filter;

public enum FilterCategory {
    TOURNAMENT, TEAMS, LOCATION, MATCH_TYPE, BALL_TYPE, INNINGS, YEARS, GROUND, OVERS, STATUS
}
