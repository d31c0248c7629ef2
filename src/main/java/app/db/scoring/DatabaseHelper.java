/*
 * Creates the scoring database the first time it is opened and rebuilds it when the version
 * changes. onCreate passes each table's column list to create, which joins the list into one
 * CREATE TABLE statement. It then seeds the five lookup tables from the static arrays, with fixed
 * ids and isActive set to 1. onUpgrade drops the same twenty-six tables and calls onCreate again,
 * so both methods must name the same tables. None of the fk_ columns has a REFERENCES clause, so
 * links between tables hold only as far as the code that writes them keeps them.
 */
package app.db.scoring;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database behind MatchDataStore: one table for each table class of this package, and
 * the lookup rows the scoring code finds by code, by name or by a fixed id (match note types,
 * dismissal types, extra types, bowling types and playing roles). Dismissal ids 13, 14, 15 and 21
 * are the retirements and absent hurt that the queries treat apart; extra ids 1, 2, 6, 7 and 8 are
 * the wides and no-balls charged to the bowler; bowling type 15 is "not applicable". The scoring
 * rules are loaded from res/raw/scoring_rules.json by MatchDataStore.loadScoringRulesFromRaw.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The file name inside the app's database directory. With a different name the helper opens a
     * new, empty file, and nothing here removes the old one.
     */
    public static final String DATABASE_NAME = "norvirex.db";
    /**
     * SQLiteOpenHelper calls onUpgrade when the stored version is lower than this. Because
     * onUpgrade drops every table, raising this number erases all local matches, balls and
     * players. Lowering it reaches the default onDowngrade, which throws, because this class does
     * not override it.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * With AUTOINCREMENT, SQLite never hands out an id again after its row is deleted. After an
     * explicit id is inserted, new ids continue above the highest one used; after the dismissal
     * seeds (ids 1 to 21), for example, the next dismissal type gets 22.
     */
    private static final String KEY = " INTEGER PRIMARY KEY AUTOINCREMENT";
    // Counters and flags start at 0, so a row written with only some columns still matches the
    // "== '0'" tests of the queries.
    private static final String INT = " INTEGER DEFAULT 0";
    /**
     * Used only for the strike rate, the economy rate and the ground coordinates. It has no
     * default, so these stay NULL until they are written, unlike the INT counters.
     */
    private static final String REAL = " REAL";
    /**
     * Dates, names, overs and ball labels are stored as text. Ordering and comparisons on them are
     * textual, so "10.1" sorts before "9.2".
     */
    private static final String TEXT = " TEXT";
    // An open batting spell is the one whose end time is still ''.
    private static final String TEXT_EMPTY = " TEXT DEFAULT ''";

    // {id, code, type}; 18 (penalties) and 1 and 25 (innings and match end) are read by id.
    private static final Object[][] MATCH_NOTE_TYPES = {
            {1, "INNING", "Innings"},
            {2, "INTERVAL", "Interval"},
            {3, "TEAM", "Team milestone"},
            {4, "PLAYER", "Player milestone"},
            {5, "PARTNERSHIP", "Partnership"},
            {6, "NEWBALL", "New ball"},
            {7, "OLDBALL-DAMAGED", "Ball changed (damaged)"},
            {8, "OLDBALL-DSHAPED", "Ball changed (out of shape)"},
            {9, "OLDBALL-LOST", "Ball changed (lost)"},
            {10, "OLDBALL-WET", "Ball changed (wet)"},
            {11, "OVERS_REDUCED", "Overs reduced"},
            {12, "LAST_HOUR", "Last hour"},
            {13, "DLS_IN_FIRST_INNING", "DLS in first innings"},
            {14, "DLS_IN_SECOND_INNING", "DLS in second innings"},
            {15, "OTHER", "Other"},
            {18, "PENALTY", "Penalty"},
            {25, "MATCH_END", "Match end"},
    };

    // {id, type, code, display template}
    private static final Object[][] DISMISS_TYPES = {
            {1, "Bowled", "B", "b {{bowler_name}}"},
            {2, "Caught out", "CT", "c {{fielder_name}} b {{bowler_name}}"},
            {3, "Stumped", "ST", "st {{wicketkeeper_name}} b {{bowler_name}}"},
            {4, "Caught behind", "CB", "c {{wicketkeeper_name}} b {{bowler_name}}"},
            {5, "LBW", "LBW", "lbw b {{bowler_name}}"},
            {6, "Run out", "RO", "run out ({{fielders}})"},
            {7, "Mankaded", "MK", "run out (mankad) b {{bowler_name}}"},
            {8, "Hit wicket", "HW", "hit wicket b {{bowler_name}}"},
            {9, "Handled the ball", "HB", "handled the ball"},
            {10, "Caught and bowled", "C&B", "c & b {{bowler_name}}"},
            {11, "Obstructing the field", "OF", "obstructing the field"},
            {12, "Hit the ball twice", "HBT", "hit the ball twice"},
            {13, "Retired hurt", "RH", "retired hurt"},
            {14, "Retired out", "RTO", "retired out"},
            {15, "Retired", "RT", "retired"},
            {16, "Caught out by sub", "CTS", "c sub ({{fielder_name}}) b {{bowler_name}}"},
            {17, "Stumped by sub", "STS", "st sub ({{wicketkeeper_name}}) b {{bowler_name}}"},
            {18, "Run out by sub", "ROS", "run out (sub {{fielders}})"},
            {19, "Caught behind by sub", "CBS", "c sub ({{wicketkeeper_name}}) b {{bowler_name}}"},
            {20, "Timed out", "TO", "timed out"},
            {21, "Absent hurt", "AH", "absent hurt"},
    };

    // {id, type, code}
    private static final Object[][] EXTRA_TYPES = {
            {1, "Wide", "WD"},
            {2, "No ball", "NB"},
            {3, "Bye", "B"},
            {4, "Leg bye", "LB"},
            {6, "No ball and bye", "NB-B"},
            {7, "No ball and leg bye", "NB-LB"},
            {8, "Wide and bye", "WD-B"},
    };

    // {id, type, code}; 1, 4, 13 and 14 are the spinners.
    private static final Object[][] BOWLING_TYPES = {
            {1, "Right-arm off break", "ROB"},
            {2, "Right-arm fast", "RF"},
            {3, "Right-arm medium", "RM"},
            {4, "Right-arm leg break", "RLB"},
            {5, "Right-arm fast medium", "RFM"},
            {6, "Right-arm medium fast", "RMF"},
            {7, "Left-arm fast", "LF"},
            {8, "Left-arm medium", "LM"},
            {9, "Left-arm fast medium", "LFM"},
            {10, "Left-arm medium fast", "LMF"},
            {11, "Right-arm slow medium", "RSM"},
            {12, "Left-arm slow medium", "LSM"},
            {13, "Left-arm orthodox", "SLA"},
            {14, "Left-arm chinaman", "SLC"},
            {15, "Not applicable", "NA"},
    };

    // {id, role}
    private static final Object[][] PLAYING_ROLES = {
            {1, "Batter"},
            {2, "Bowler"},
            {3, "All-rounder"},
            {4, "Wicket-keeper batter"},
    };

    /**
     * The null factory means the helper uses the default cursors. No file is opened here; onCreate
     * or onUpgrade runs on the first getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this once for a new file, inside a transaction. If any statement
     * throws, nothing is kept and the whole creation runs again on the next open.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created before any seed rows are inserted, because the inserts below target
        // these tables. Apart from that, the order of the create calls does not matter, since no
        // column declares a foreign key.
        create(db, MatchMasterTable.TABLE_NAME,
                MatchMasterTable.PK_MATCH_ID + KEY, MatchMasterTable.MATCH_TYPE + TEXT,
                MatchMasterTable.INNING + INT, MatchMasterTable.CURRENT_INNING + INT,
                MatchMasterTable.BALL_TYPE + TEXT, MatchMasterTable.MATCH_RESULT + TEXT,
                MatchMasterTable.OVERS + TEXT, MatchMasterTable.OVER_REDUCE + TEXT,
                MatchMasterTable.IS_DL + INT, MatchMasterTable.FK_GROUND_ID + INT,
                MatchMasterTable.FK_CITY_ID + INT, MatchMasterTable.FK_A_TEAM_ID + INT,
                MatchMasterTable.TEAM_A_NAME + TEXT, MatchMasterTable.FK_B_TEAM_ID + INT,
                MatchMasterTable.TEAM_B_NAME + TEXT, MatchMasterTable.FK_TOSS_WON_TEAM_ID + INT,
                MatchMasterTable.FK_BAT_FIRST_TEAM_ID + INT, MatchMasterTable.FK_FIELD_FIRST_TEAM_ID + INT,
                MatchMasterTable.FK_WON_TEAM_ID + INT, MatchMasterTable.TYPE + INT,
                MatchMasterTable.FK_POM_PLAYER_ID + INT, MatchMasterTable.FK_BBO_PLAYER_ID + INT,
                MatchMasterTable.FK_BBA_PLAYER_ID + INT, MatchMasterTable.FK_BF_PLAYER_ID + INT,
                MatchMasterTable.MATCH_DATE_TIME + TEXT, MatchMasterTable.MATCH_END_DATE_TIME + TEXT,
                MatchMasterTable.FK_CREATED_BY + INT, MatchMasterTable.CREATED_DATE + TEXT,
                MatchMasterTable.FK_TOURNAMENT_GROUP_ID + INT, MatchMasterTable.FK_TOURNAMENT_ID + INT,
                MatchMasterTable.FK_TOURNAMENT_ROUND_ID + INT, MatchMasterTable.FK_PATH_ID + INT,
                MatchMasterTable.WIN_BY + TEXT, MatchMasterTable.OVERS_PER_BOWLER + INT,
                MatchMasterTable.MODIFIED_DATE + TEXT);
        // OVERS_PLAYED and REVISED_OVERS are TEXT while the run and wicket totals are INT. Only
        // the INT columns start at 0 when they are left out of an insert.
        create(db, MatchScoreTable.TABLE_NAME,
                MatchScoreTable.PK_MATCH_SCORE_ID + KEY, MatchScoreTable.FK_MATCH_ID + INT,
                MatchScoreTable.FK_TEAM_ID + INT, MatchScoreTable.INNING + INT,
                MatchScoreTable.IS_DECLARE + INT, MatchScoreTable.IS_FORFEITED + INT,
                MatchScoreTable.IS_FOLLOW_ON + INT, MatchScoreTable.INNING_START_TIME + TEXT,
                MatchScoreTable.INNING_END_TIME + TEXT, MatchScoreTable.TOTAL_RUN + INT,
                MatchScoreTable.TOTAL_WICKET + INT, MatchScoreTable.TOTAL_EXTRA + INT,
                MatchScoreTable.OVERS_PLAYED + TEXT, MatchScoreTable.REVISED_TARGET + INT,
                MatchScoreTable.REVISED_OVERS + TEXT, MatchScoreTable.PENALTY_RUN + INT,
                MatchScoreTable.LEAD_BY + INT, MatchScoreTable.TRAIL_BY + INT,
                MatchScoreTable.CREATED_DATE + TEXT, MatchScoreTable.MODIFIED_DATE + TEXT,
                MatchScoreTable.IS_ALL_OUT + INT);
        // IS_ACTIVE defaults to 0, so a team inserted without it reads as inactive. The seed loops
        // below set the flag to 1 explicitly for the same reason.
        create(db, TeamMasterTable.TABLE_NAME,
                TeamMasterTable.PK_TEAM_ID + KEY, TeamMasterTable.NAME + TEXT,
                TeamMasterTable.FK_CITY_ID + INT, TeamMasterTable.TEAM_LOGO + TEXT,
                TeamMasterTable.FK_CREATED_BY + INT, TeamMasterTable.CREATED_DATE + TEXT,
                TeamMasterTable.IS_ACTIVE + INT, TeamMasterTable.FK_CAPTAIN_ID + INT,
                TeamMasterTable.IS_CREATOR_TEAM_ADMIN + INT, TeamMasterTable.MODIFIED_DATE + TEXT);
        // IS_DELETED starts at 0, so a new mapping counts as present until it is flagged.
        create(db, TeamPlayerMappingTable.TABLE_NAME,
                TeamPlayerMappingTable.PK_MAPPING_ID + KEY, TeamPlayerMappingTable.FK_TEAM_ID + INT,
                TeamPlayerMappingTable.FK_PLAYER_ID + INT, TeamPlayerMappingTable.IS_TEAM_ADMIN + INT,
                TeamPlayerMappingTable.PLAYER_SKILL + TEXT, TeamPlayerMappingTable.IS_DELETED + INT);
        // FK_BOWLING_TYPE_ID defaults to 0, which matches no bowling type row, because the seeded
        // ids start at 1. Id 15 is the row that explicitly means not applicable.
        create(db, PlayerTable.TABLE_NAME,
                PlayerTable.PK_PLAYER_ID + KEY, PlayerTable.FK_USER_TYPE_ID + INT, PlayerTable.NAME + TEXT,
                PlayerTable.EMAIL + TEXT, PlayerTable.COUNTRY_CODE + TEXT, PlayerTable.MOBILE + TEXT,
                PlayerTable.PASSWORD + TEXT, PlayerTable.FACEBOOK_ID + TEXT, PlayerTable.GOOGLE_ID + TEXT,
                PlayerTable.PLAYER_SKILL + TEXT, PlayerTable.FK_BOWLING_TYPE_ID + INT,
                PlayerTable.BATTING_HAND + TEXT, PlayerTable.PHOTO + TEXT, PlayerTable.DOB + TEXT,
                PlayerTable.CREATED_DATE + TEXT, PlayerTable.MODIFIED_DATE + TEXT,
                PlayerTable.FK_CITY_ID + INT, PlayerTable.FK_PLAYING_ROLE_ID + INT,
                PlayerTable.IS_ACTIVE + INT, PlayerTable.IS_VERIFIED + INT, PlayerTable.FK_PATH_ID + INT,
                PlayerTable.PHOTO_TYPE + TEXT, PlayerTable.IS_PRO + INT, PlayerTable.IS_VALID_DEVICE + INT,
                PlayerTable.SELLER_ID + INT, PlayerTable.GENDER + INT, PlayerTable.FK_COUNTRY_ID + INT);
        // All the role flags default to 0, so a squad member inserted without them is neither
        // captain, keeper nor substitute.
        create(db, MatchPlayingSquadTable.TABLE_NAME,
                MatchPlayingSquadTable.PK_SQUAD_ID + KEY, MatchPlayingSquadTable.FK_MATCH_ID + INT,
                MatchPlayingSquadTable.FK_TEAM_ID + INT, MatchPlayingSquadTable.FK_PLAYER_ID + INT,
                MatchPlayingSquadTable.PLAYER_NAME + TEXT, MatchPlayingSquadTable.IS_CAPTAIN + INT,
                MatchPlayingSquadTable.IS_WICKET_KEEPER + INT, MatchPlayingSquadTable.IS_SUBSTITUTE + INT,
                MatchPlayingSquadTable.IS_ACTIVE_WICKET_KEEPER + INT,
                MatchPlayingSquadTable.TOTAL_BYE_RUN + INT);
        // A plain delivery written without an extra or dismissal type gets 0 in FK_EXTRA_TYPE_ID
        // and FK_DISMISS_TYPE_ID. Neither 0 matches a seeded row, because both lookups start at id
        // 1. CURRENT_OVER is numeric, but BALL is text.
        create(db, BallStatisticsTable.TABLE_NAME,
                BallStatisticsTable.PK_MATCH_STAT_ID + KEY, BallStatisticsTable.FK_TEAM_ID + INT,
                BallStatisticsTable.FK_MATCH_ID + INT, BallStatisticsTable.FK_BOWLER_PLAYER_ID + INT,
                BallStatisticsTable.FK_SB_PLAYER_ID + INT, BallStatisticsTable.FK_NSB_PLAYER_ID + INT,
                BallStatisticsTable.FK_CREATED_BY + INT, BallStatisticsTable.RUN + INT,
                BallStatisticsTable.FK_EXTRA_TYPE_ID + INT, BallStatisticsTable.EXTRA_TYPE_RUN + INT,
                BallStatisticsTable.EXTRA_RUN + INT, BallStatisticsTable.IS_OUT + INT,
                BallStatisticsTable.FK_DISMISS_TYPE_ID + INT, BallStatisticsTable.FK_DISMISS_PLAYER_ID + INT,
                BallStatisticsTable.IS_BOUNDARY + INT, BallStatisticsTable.CURRENT_OVER + INT,
                BallStatisticsTable.BALL + TEXT, BallStatisticsTable.INNING + INT,
                BallStatisticsTable.IS_COUNT_BALL + INT, BallStatisticsTable.BALL_TYPE + TEXT,
                BallStatisticsTable.WAGON_PART + INT, BallStatisticsTable.WAGON_DEGREES + INT,
                BallStatisticsTable.WAGON_PERCENTAGE + INT, BallStatisticsTable.FK_DROP_PLAYER_ID + INT,
                BallStatisticsTable.FK_RS_PLAYER_ID + INT, BallStatisticsTable.SAVED_RUNS + INT,
                BallStatisticsTable.FK_RM_PLAYER_ID + INT, BallStatisticsTable.MISSED_RUNS + INT,
                BallStatisticsTable.BOWLING_SIDE + INT, BallStatisticsTable.FK_WK_PLAYER_ID + INT,
                BallStatisticsTable.IS_BRILLIANT_CATCH + INT, BallStatisticsTable.CREATED_DATE + TEXT,
                BallStatisticsTable.MODIFIED_DATE + TEXT);
        // The INT counters start at 0, but SR is REAL with no default, so a new batting row has a
        // NULL strike rate until one is written.
        create(db, MatchPlayerBatTable.TABLE_NAME,
                MatchPlayerBatTable.PK_PLAYER_BAT_ID + KEY, MatchPlayerBatTable.FK_TEAM_ID + INT,
                MatchPlayerBatTable.FK_MATCH_ID + INT, MatchPlayerBatTable.FK_PLAYER_ID + INT,
                MatchPlayerBatTable.INNING + INT, MatchPlayerBatTable.RUN_SCORED + INT,
                MatchPlayerBatTable.BALL_FACED + INT, MatchPlayerBatTable.MINUTES_BATTED + INT,
                MatchPlayerBatTable.RN_0S + INT, MatchPlayerBatTable.RN_1S + INT,
                MatchPlayerBatTable.RN_2S + INT, MatchPlayerBatTable.RN_3S + INT,
                MatchPlayerBatTable.RN_4S + INT, MatchPlayerBatTable.RN_6S + INT,
                MatchPlayerBatTable.SR + REAL, MatchPlayerBatTable.STATUS + TEXT,
                MatchPlayerBatTable.OUT_OTHER + TEXT, MatchPlayerBatTable.FK_DISMISS_TYPE_ID + INT,
                MatchPlayerBatTable.FK_BOWLER_ID + INT, MatchPlayerBatTable.FK_DAP1_PLAYER_ID + INT,
                MatchPlayerBatTable.FK_DAP2_PLAYER_ID + INT, MatchPlayerBatTable.FK_WK_PLAYER_ID + INT,
                MatchPlayerBatTable.IS_BRILLIANT_CATCH + INT, MatchPlayerBatTable.POSITION + INT,
                MatchPlayerBatTable.CREATED_DATE + TEXT, MatchPlayerBatTable.MODIFIED_DATE + TEXT);
        // OVERS is text, and ECONOMY_RATE is REAL with no default, so it stays NULL on a new
        // bowling row until the rate is written.
        create(db, MatchPlayerBowlTable.TABLE_NAME,
                MatchPlayerBowlTable.PK_PLAYER_BOWL_ID + KEY, MatchPlayerBowlTable.FK_TEAM_ID + INT,
                MatchPlayerBowlTable.FK_MATCH_ID + INT, MatchPlayerBowlTable.FK_PLAYER_ID + INT,
                MatchPlayerBowlTable.INNING + INT, MatchPlayerBowlTable.OVERS + TEXT,
                MatchPlayerBowlTable.MAIDENS + INT, MatchPlayerBowlTable.RN_0S + INT,
                MatchPlayerBowlTable.RN_4S + INT, MatchPlayerBowlTable.RN_6S + INT,
                MatchPlayerBowlTable.WIDES + INT, MatchPlayerBowlTable.NO_BALL + INT,
                MatchPlayerBowlTable.RUNS + INT, MatchPlayerBowlTable.WICKETS + INT,
                MatchPlayerBowlTable.ECONOMY_RATE + REAL, MatchPlayerBowlTable.CREATED_DATE + TEXT,
                MatchPlayerBowlTable.MODIFIED_DATE + TEXT);
        // FOR_WICKET, OVERS, RUN_RATE and the from/to overs are text, while the run and ball
        // counts are INT and start at 0.
        create(db, PartnershipTable.TABLE_NAME,
                PartnershipTable.PK_PARTNERSHIP_ID + KEY, PartnershipTable.FK_MATCH_ID + INT,
                PartnershipTable.FK_TEAM_ID + INT, PartnershipTable.INNING + INT,
                PartnershipTable.FOR_WICKET + TEXT, PartnershipTable.RUNS + INT,
                PartnershipTable.OVERS + TEXT, PartnershipTable.RUN_RATE + TEXT,
                PartnershipTable.FK_A_PLAYER_ID + INT, PartnershipTable.FK_B_PLAYER_ID + INT,
                PartnershipTable.PLAYER_A_RUNS + INT, PartnershipTable.PLAYER_B_RUNS + INT,
                PartnershipTable.PLAYER_A_BALLS + INT, PartnershipTable.PLAYER_B_BALLS + INT,
                PartnershipTable.DURATION + TEXT, PartnershipTable.START_DATE_TIME + TEXT,
                PartnershipTable.END_DATE_TIME + TEXT, PartnershipTable.TO_OVER + TEXT,
                PartnershipTable.FROM_OVER + TEXT, PartnershipTable.FROM_RUN + INT,
                PartnershipTable.TO_RUN + INT, PartnershipTable.CREATED_DATE + TEXT,
                PartnershipTable.MODIFIED_DATE + TEXT);
        // The wicket number and runs are INT; the over of the fall is text, like the other over
        // columns.
        create(db, FallOfWicketTable.TABLE_NAME,
                FallOfWicketTable.PK_FALL_WICKET_ID + KEY, FallOfWicketTable.FK_MATCH_ID + INT,
                FallOfWicketTable.FK_TEAM_ID + INT, FallOfWicketTable.FK_DISMISS_TYPE_ID + INT,
                FallOfWicketTable.FK_DISMISS_PLAYER_ID + INT, FallOfWicketTable.RUN + INT,
                FallOfWicketTable.OVER + TEXT, FallOfWicketTable.WICKET + INT,
                FallOfWicketTable.INNING + INT, FallOfWicketTable.CREATED_DATE + TEXT,
                FallOfWicketTable.MODIFIED_DATE + TEXT);
        // This is the only column built with TEXT_EMPTY. The start time has no default and stays
        // NULL if it is not written.
        create(db, BattingDurationTable.TABLE_NAME,
                BattingDurationTable.PK_BAT_DUR_ID + KEY, BattingDurationTable.FK_MATCH_ID + INT,
                BattingDurationTable.FK_TEAM_ID + INT, BattingDurationTable.FK_PLAYER_ID + INT,
                BattingDurationTable.START_DATE_TIME + TEXT, BattingDurationTable.END_DATE_TIME + TEXT_EMPTY,
                BattingDurationTable.INNING + INT);
        // Each over row keeps two batsman ids and two bowler ids, each with its own text data
        // column. OVER here is an INT, unlike the text ball labels elsewhere.
        create(db, MatchOverSummaryTable.TABLE_NAME,
                MatchOverSummaryTable.PK_MATCH_OVER_SUMMARY_ID + KEY,
                MatchOverSummaryTable.FK_MATCH_ID + INT, MatchOverSummaryTable.FK_TEAM_ID + INT,
                MatchOverSummaryTable.INNING + INT, MatchOverSummaryTable.OVER + INT,
                MatchOverSummaryTable.RUN + INT, MatchOverSummaryTable.WICKET + INT,
                MatchOverSummaryTable.SCORE + TEXT, MatchOverSummaryTable.RUN_RATE + TEXT,
                MatchOverSummaryTable.FK_A_BATSMAN_ID + INT, MatchOverSummaryTable.FK_B_BATSMAN_ID + INT,
                MatchOverSummaryTable.BATSMAN_A_DATA + TEXT, MatchOverSummaryTable.BATSMAN_B_DATA + TEXT,
                MatchOverSummaryTable.FK_A_BOWLER_ID + INT, MatchOverSummaryTable.FK_B_BOWLER_ID + INT,
                MatchOverSummaryTable.BOWLER_A_DATA + TEXT, MatchOverSummaryTable.BOWLER_B_DATA + TEXT,
                MatchOverSummaryTable.CREATED_DATE + TEXT, MatchOverSummaryTable.MODIFIED_DATE + TEXT);
        // FK_MATCH_NOTE_TYPE_ID holds an id from MATCH_NOTE_TYPES. Its default of 0 matches none
        // of them.
        create(db, MatchNoteTable.TABLE_NAME,
                MatchNoteTable.PK_MATCH_NOTE_ID + KEY, MatchNoteTable.FK_MATCH_ID + INT,
                MatchNoteTable.FK_TEAM_ID + INT, MatchNoteTable.FK_PLAYER_ID + INT,
                MatchNoteTable.INNING + INT, MatchNoteTable.DAY + INT, MatchNoteTable.RUN + INT,
                MatchNoteTable.BALL + TEXT, MatchNoteTable.FK_MATCH_NOTE_TYPE_ID + INT,
                MatchNoteTable.DATA + TEXT, MatchNoteTable.IS_CLOSE_OF_PLAY + INT,
                MatchNoteTable.FK_CREATED_BY + INT, MatchNoteTable.CREATED_DATE + TEXT,
                MatchNoteTable.MODIFIED_DATE + TEXT);
        // The seed rows fill only the id, code, type and active flag, so DISPLAY_TEMPLATE and both
        // dates stay NULL on them.
        create(db, MatchNoteTypeTable.TABLE_NAME,
                MatchNoteTypeTable.PK_MATCH_NOTE_TYPE_ID + KEY, MatchNoteTypeTable.TYPE_CODE + TEXT,
                MatchNoteTypeTable.TYPE + TEXT, MatchNoteTypeTable.DISPLAY_TEMPLATE + TEXT,
                MatchNoteTypeTable.CREATED_DATE + TEXT, MatchNoteTypeTable.MODIFIED_DATE + TEXT,
                MatchNoteTypeTable.IS_ACTIVE + INT);
        // Each entry is keyed by match, team, inning and the text ball label, and TABLE_OLD_ROW
        // keeps its data as text.
        create(db, UndoTransactionTable.TABLE_NAME,
                UndoTransactionTable.PK_TRANSACTION_ID + KEY, UndoTransactionTable.FK_MATCH_ID + INT,
                UndoTransactionTable.FK_TEAM_ID + INT, UndoTransactionTable.INNING + INT,
                UndoTransactionTable.BALL + TEXT, UndoTransactionTable.TABLE_OLD_ROW + TEXT);
        // Same shape as the other per-ball tables: OVER is numeric and BALL is the text label.
        create(db, MatchAuditLogColumns.TABLE_NAME,
                MatchAuditLogColumns.PK_MATCH_AUDIT_LOG_ID + KEY, MatchAuditLogColumns.FK_MATCH_ID + INT,
                MatchAuditLogColumns.FK_TEAM_ID + INT, MatchAuditLogColumns.INNINGS + INT,
                MatchAuditLogColumns.OVER + INT, MatchAuditLogColumns.BALL + TEXT,
                MatchAuditLogColumns.EVENT + TEXT, MatchAuditLogColumns.EVENT_DATE_TIME + TEXT);
        // This table has no id column, so its rows carry only SQLite's hidden rowid. The UNIQUE
        // clause is passed as the last item because create just joins the items, and SQL requires
        // table constraints after all column definitions. A second row with the same run, extra
        // and out types fails to insert, but rows with NULL in any of the three are not checked
        // against each other.
        create(db, ScoringRulesTable.TABLE_NAME,
                ScoringRulesTable.RUN_TYPE + TEXT, ScoringRulesTable.EXTRA_TYPE + TEXT,
                ScoringRulesTable.OUT_TYPE + TEXT, ScoringRulesTable.COUNT_RUN_BATSMAN + INT,
                ScoringRulesTable.COUNT_BALL_BATSMAN + INT, ScoringRulesTable.COUNT_RUN_BOWLER + INT,
                ScoringRulesTable.COUNT_BALL_BOWLER + INT, ScoringRulesTable.UPDATE_SCORE_TEAM + INT,
                ScoringRulesTable.UPDATE_OVER + INT, ScoringRulesTable.CHANGE_STRIKE + INT,
                ScoringRulesTable.FORMULA + TEXT,
                "UNIQUE (" + ScoringRulesTable.RUN_TYPE + ", " + ScoringRulesTable.EXTRA_TYPE + ", " + ScoringRulesTable.OUT_TYPE + ")");
        // Seeded below with ids 1 to 21 and their display templates.
        create(db, DismissTypeTable.TABLE_NAME,
                DismissTypeTable.PK_DISMISS_TYPE_ID + KEY, DismissTypeTable.TYPE + TEXT,
                DismissTypeTable.TYPE_CODE + TEXT, DismissTypeTable.DISPLAY_TEMPLATE + TEXT,
                DismissTypeTable.IS_ACTIVE + INT);
        // Seeded below with ids 1, 2, 3, 4, 6, 7 and 8. Id 5 is never inserted, and the next
        // autoincrement id here is 9.
        create(db, ExtraTypeTable.TABLE_NAME,
                ExtraTypeTable.PK_EXTRA_TYPE_ID + KEY, ExtraTypeTable.TYPE + TEXT,
                ExtraTypeTable.TYPE_CODE + TEXT, ExtraTypeTable.IS_ACTIVE + INT);
        // Seeded below with ids 1 to 15.
        create(db, BowlingTypeTable.TABLE_NAME,
                BowlingTypeTable.PK_BOWLING_TYPE_ID + KEY, BowlingTypeTable.TYPE + TEXT,
                BowlingTypeTable.TYPE_CODE + TEXT, BowlingTypeTable.IS_ACTIVE + INT);
        // Seeded below with the four roles, ids 1 to 4.
        create(db, PlayingRoleTable.TABLE_NAME,
                PlayingRoleTable.PK_PLAYING_ROLE_ID + KEY, PlayingRoleTable.ROLE + TEXT,
                PlayingRoleTable.IS_ACTIVE + INT);
        // Created empty; none of the seed loops fills it.
        create(db, CountryMasterColumns.TABLE_NAME,
                CountryMasterColumns.COUNTRY_ID + KEY, CountryMasterColumns.COUNTRY_NAME + TEXT,
                CountryMasterColumns.COUNTRY_CODE + TEXT, CountryMasterColumns.MOBILE_MAX_LENGTH + INT,
                CountryMasterColumns.MOBILE_MIN_LENGTH + INT, CountryMasterColumns.CURRENCY_SYMBOL + TEXT,
                CountryMasterColumns.IS_ACTIVE + INT, CountryMasterColumns.POSITION + INT,
                CountryMasterColumns.CREATED_DATE + TEXT, CountryMasterColumns.MODIFIED_DATE + TEXT);
        // Created empty; each state is tied to its country by FK_COUNTRY_ID.
        create(db, StateMasterTable.TABLE_NAME,
                StateMasterTable.PK_STATE_ID + KEY, StateMasterTable.FK_COUNTRY_ID + INT,
                StateMasterTable.STATE_NAME + TEXT, StateMasterTable.IS_ACTIVE + INT);
        // CityTable's ACTIVE_USERS name is not among these columns, so it never becomes part of
        // the table.
        create(db, CityTable.TABLE_NAME,
                CityTable.PK_CITY_ID + KEY, CityTable.FK_STATE_ID + INT, CityTable.FK_COUNTRY_ID + INT,
                CityTable.FK_REGION_ID + INT, CityTable.CITY_NAME + TEXT, CityTable.IS_ACTIVE + INT);
        // The coordinates are REAL and stay NULL until written; the other columns follow the usual
        // TEXT and INT rules.
        create(db, GroundTable.TABLE_NAME,
                GroundTable.PK_GROUND_ID + KEY, GroundTable.FK_CITY_ID + INT, GroundTable.GROUND_NAME + TEXT,
                GroundTable.IS_ACTIVE + INT, GroundTable.LATITUDE + REAL, GroundTable.LONGITUDE + REAL);

        // Ids are inserted explicitly rather than assigned by AUTOINCREMENT, so the fixed ids the
        // scoring code reads are the same on every install. SQLiteDatabase.insert returns -1
        // instead of throwing when a row fails, so a failed seed row is skipped without error.
        for (Object[] row : MATCH_NOTE_TYPES) {
            ContentValues values = new ContentValues();
            // The array holds boxed Integers, so the cast succeeds. An entry of another type
            // throws ClassCastException, which rolls back the whole onCreate transaction.
            values.put(MatchNoteTypeTable.PK_MATCH_NOTE_TYPE_ID, (Integer) row[0]);
            values.put(MatchNoteTypeTable.TYPE_CODE, (String) row[1]);
            values.put(MatchNoteTypeTable.TYPE, (String) row[2]);
            // Set explicitly, because the INT default would otherwise store 0.
            values.put(MatchNoteTypeTable.IS_ACTIVE, 1);
            db.insert(MatchNoteTypeTable.TABLE_NAME, null, values);
        }
        // The templates keep their {{...}} placeholders exactly as written; nothing here fills
        // them in.
        for (Object[] row : DISMISS_TYPES) {
            ContentValues values = new ContentValues();
            values.put(DismissTypeTable.PK_DISMISS_TYPE_ID, (Integer) row[0]);
            values.put(DismissTypeTable.TYPE, (String) row[1]);
            values.put(DismissTypeTable.TYPE_CODE, (String) row[2]);
            values.put(DismissTypeTable.DISPLAY_TEMPLATE, (String) row[3]);
            values.put(DismissTypeTable.IS_ACTIVE, 1);
            db.insert(DismissTypeTable.TABLE_NAME, null, values);
        }
        // Only the seven listed extra types are inserted, each with its id, name, code and active
        // flag.
        for (Object[] row : EXTRA_TYPES) {
            ContentValues values = new ContentValues();
            values.put(ExtraTypeTable.PK_EXTRA_TYPE_ID, (Integer) row[0]);
            values.put(ExtraTypeTable.TYPE, (String) row[1]);
            values.put(ExtraTypeTable.TYPE_CODE, (String) row[2]);
            values.put(ExtraTypeTable.IS_ACTIVE, 1);
            db.insert(ExtraTypeTable.TABLE_NAME, null, values);
        }
        // The fifteen bowling styles go in with their codes; 15 is the not-applicable row.
        for (Object[] row : BOWLING_TYPES) {
            ContentValues values = new ContentValues();
            values.put(BowlingTypeTable.PK_BOWLING_TYPE_ID, (Integer) row[0]);
            values.put(BowlingTypeTable.TYPE, (String) row[1]);
            values.put(BowlingTypeTable.TYPE_CODE, (String) row[2]);
            values.put(BowlingTypeTable.IS_ACTIVE, 1);
            db.insert(BowlingTypeTable.TABLE_NAME, null, values);
        }
        // Roles have no code column, only an id, a name and the active flag.
        for (Object[] row : PLAYING_ROLES) {
            ContentValues values = new ContentValues();
            values.put(PlayingRoleTable.PK_PLAYING_ROLE_ID, (Integer) row[0]);
            values.put(PlayingRoleTable.ROLE, (String) row[1]);
            values.put(PlayingRoleTable.IS_ACTIVE, 1);
            db.insert(PlayingRoleTable.TABLE_NAME, null, values);
        }
    }

    /**
     * Nothing is migrated: every table is dropped and built again with its lookup rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Must list every table onCreate creates. create has no IF NOT EXISTS, so a table left out
        // here would still exist when onCreate runs, and its CREATE TABLE would throw. Both lists
        // currently hold the same 26 tables.
        String[] tables = {MatchMasterTable.TABLE_NAME, MatchScoreTable.TABLE_NAME, TeamMasterTable.TABLE_NAME,
                TeamPlayerMappingTable.TABLE_NAME, PlayerTable.TABLE_NAME, MatchPlayingSquadTable.TABLE_NAME,
                BallStatisticsTable.TABLE_NAME, MatchPlayerBatTable.TABLE_NAME, MatchPlayerBowlTable.TABLE_NAME,
                PartnershipTable.TABLE_NAME, FallOfWicketTable.TABLE_NAME, BattingDurationTable.TABLE_NAME,
                MatchOverSummaryTable.TABLE_NAME, MatchNoteTable.TABLE_NAME, MatchNoteTypeTable.TABLE_NAME,
                UndoTransactionTable.TABLE_NAME, MatchAuditLogColumns.TABLE_NAME, ScoringRulesTable.TABLE_NAME,
                DismissTypeTable.TABLE_NAME, ExtraTypeTable.TABLE_NAME, BowlingTypeTable.TABLE_NAME,
                PlayingRoleTable.TABLE_NAME, CountryMasterColumns.TABLE_NAME, StateMasterTable.TABLE_NAME,
                CityTable.TABLE_NAME, GroundTable.TABLE_NAME};
        // IF EXISTS lets the loop continue past a table that an older file never had.
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        // Rebuilds every table and reseeds the five lookups, exactly as on first creation, so the
        // scoring rules table comes back empty.
        onCreate(db);
    }

    /**
     * Joins the items with ", ". For example, create(db, "t", "id INTEGER PRIMARY KEY
     * AUTOINCREMENT", "name TEXT") runs CREATE TABLE t (id INTEGER PRIMARY KEY AUTOINCREMENT, name
     * TEXT). The names go into the SQL unquoted, and because there is no IF NOT EXISTS, calling
     * this for a table that already exists throws SQLException.
     */
    private static void create(SQLiteDatabase db, String table, String... columns) {
        db.execSQL("CREATE TABLE " + table + " (" + String.join(", ", columns) + ")");
    }
}
