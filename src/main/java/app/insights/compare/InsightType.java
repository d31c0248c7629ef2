package app.insights.compare;

/**
 * Types of insights.
 */
public enum InsightType {
    /**
     * Constants only; nothing here depends on their order.
     */
    BATTING_INSIGHTS,
    BOWLING_INSIGHTS,
    TEAM_INSIGHTS
}
