package app.analytics;

/**
 * Fixed values the requests carry: the association the app is run for, the team-players option
 * and API version of the alternate endpoints, and the social pages the about screen opens.
 */
public final class ApiConstants {

    /**
     * The association whose data the requests ask for. This build is the general app
     * (AssociationMainActivity.isAssociationMode stays false), so no association: the requests
     * send -1 for "all".
     */
    public static final int ASSOCIATION_ID = -1;

    /** Option of the team-players endpoint that lists every player of the team. */
    public static final String TEAM_PLAYERS_OPTION = "all";

    /** Version segment of the versioned team-players endpoint. */
    public static final String V2 = "v2";

    public static final String FACEBOOK_URL = "https://www.facebook.com/";
    public static final String TWITTER_URL = "https://twitter.com/";
    public static final String INSTAGRAM_URL = "https://www.instagram.com/";
    public static final String YOUTUBE_URL = "https://www.youtube.com/";

    private ApiConstants() {
    }
}
