package com.norvirex.android.util;

/**
 * Names of the app's preference files (the second argument of PreferenceStore.getInstance) and
 * keys read from more than one screen.
 * The app keeps its settings in one file: the screens write a key under one of the file-name
 * constants below and read it back under another (the eco-system location, the city id, the
 * image path, "sync_date_time" ...), so these constants all name that one file.
 * The per-match no-ball flags are kept apart, in a file of their own, because their keys are
 * bare match ids.
 */
public final class PrefKeys {

    /** The app's preference file. */
    public static final String PREF_NAME = "norvirex_prefs";
    public static final String PREFS_NAME = PREF_NAME;
    public static final String prefName = PREF_NAME;
    public static final String prefsName = PREF_NAME;
    public static final String prefFileName = PREF_NAME;
    public static final String preferenceName = PREF_NAME;
    public static final String PREFERENCE_NAME = PREF_NAME;
    public static final String PREF_FILE = PREF_NAME;
    public static final String PREF_FILE_NAME = PREF_NAME;
    public static final String PREFERENCE_FILE = PREF_NAME;
    public static final String PREFS = PREF_NAME;
    public static final String APP_PREFS = PREF_NAME;
    public static final String APP_PREF = PREF_NAME;
    public static final String DEFAULT_PREFS = PREF_NAME;
    public static final String PREF_NAME_GLOBAL = PREF_NAME;
    /** The eco-system (booking) location: read back under PREF_NAME too. */
    public static final String PREFERENCE_ECOSYSTEM_MODULE = PREF_NAME;
    public static final String ecoSystemPrefs = PREF_NAME;
    /** The picked profile image path (KEY_IMAGE_PATH): read back under PREFS_NAME too. */
    public static final String PREF_IMAGE = PREF_NAME;
    /** "sync_date_time" of the metadata sync: reset under PREF_NAME too. */
    public static final String SYNC_PREF = PREF_NAME;
    public static final String META_DATA_SYNC = PREF_NAME;
    public static final String syncDateTime = PREF_NAME;

    /** Per match (key: the match id): the no-ball run is not counted. Default false. */
    public static final String NO_BALL_RUN_SETTINGS = "norvirex_no_ball_run";
    public static final String SCORING_PREF = NO_BALL_RUN_SETTINGS;
    public static final String MATCH_PREFS = NO_BALL_RUN_SETTINGS;

    public static final String KEY_FIRST_LAUNCH = "key_first_launch";
    public static final String KEY_IS_LOGGED_IN = "key_is_logged_in";
    public static final String KEY_SESSION_STARTED = "key_session_started";
    public static final String KEY_QUIZ_SUBMITTED = "key_quiz_submitted";
    /** Prefixes: the tournament id is appended. */
    public static final String KEY_ROUNDS_CREATED = "key_rounds_created_";
    public static final String KEY_GROUPS_CREATED = "key_groups_created_";
    /** Shown once: the scoring screen's help. */
    public static final String SCORING_HELP_SHOWN = "pref_key_scoring_help";
    public static final String KEY_SCORING_HELP = SCORING_HELP_SHOWN;
    /** The path of the profile image picked on this device. */
    public static final String KEY_IMAGE_PATH = "key_image_path";

    /** Intent extra: the file path an image gallery/picker screen returns. */
    public static final String EXTRA_IMAGE_PATH = "extra_image_path";
    public static final String FILE_PATH = EXTRA_IMAGE_PATH;

    private PrefKeys() {
    }
}
