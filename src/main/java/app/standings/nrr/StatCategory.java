/*
 * Names four statistic categories: batting, bowling, fielding and MVP.
 */
package app.standings.nrr;

public enum StatCategory {
    BATTING,
    BOWLING,
    FIELDING,
    MVP
}
