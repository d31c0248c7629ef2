/*
 * Builds a match from the form and passes it on to the toss screen. The team pickers fill teamA,
 * teamB and their playing squads through onActivityResult. createMatch checks the form, asks for
 * the other team's OTP confirmation once (otherTeamVerified) and then posts a CreateMatchRequest.
 * A Match exists only after the server answers: it is written to the local DB with both squads,
 * and per-match settings go into preferences. While match is null, the squad, official and
 * power-play actions only show an error, and once it is set, Next and Save for later skip
 * creation, so a resumed match that arrives with match set is not created again.
 */
package com.norvirex.norvirex.matches;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import butterknife.ButterKnife;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.db.scoring.MatchMasterTable;
import app.db.scoring.MatchPlayingSquadTable;
import app.util.AppUtils;

import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.Switch;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.CreateMatchRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Sets up a new match: the two teams, overs (and overs per bowler), ball type, one or two
 * innings, ground, city and start time. "Next" creates the match on the server, keeps it in the
 * local DB and goes on to the toss; "Save for later" only creates it. Once the match exists, its
 * playing squads, officials and power-play overs can be set. Started from the start-match choice
 * (tournament and round in the extras) or to resume a match that has no toss yet ("match",
 * "selected_team_a", "selected_team_b"). The views are bound by StartMatchActivityNew_ViewBinding.
 */
public class StartMatchActivityNew extends BaseActivity {

    /**
     * Request codes that tell onActivityResult which side a picked team fills.
     */
    public static final int REQUEST_TEAM_A = 1;
    public static final int REQUEST_TEAM_B = 2;

    public EditText etOvers;
    public EditText etOversLimit;
    public AutoCompleteTextView acGround;
    public AutoCompleteTextView acCityOrTown;
    public EditText etDateTime;
    public CircleImageView imgTeamA;
    public CircleImageView cvTeamA;
    public CircleImageView cvTeamB;
    public CircleImageView imgTeamB;
    public ImageView imgPlusA;
    public ImageView imgPlusB;
    public ImageView imgPlusA1;
    public ImageView imgPlusB1;
    public CircleImageView imgCaptainTeamA;
    public CircleImageView imgCaptainTeamA1;
    public CircleImageView imgCaptainTeamB;
    public CircleImageView imgCaptainTeamB1;
    public CircleImageView imgTeamA1;
    public CircleImageView cvTeamA1;
    public CircleImageView cvTeamB1;
    public CircleImageView imgTeamB1;
    /**
     * tvTeamA and tvTeamA1, and the B pair likewise, are two views that showTeams always fills
     * with the same name.
     */
    public TextView tvTeamA;
    public TextView tvTeamASquad;
    public TextView tvTeamBSquad;
    public TextView tvTeamB;
    public TextView tvTeamA1;
    public TextView tvTeamASquad1;
    public TextView tvTeamBSquad1;
    public TextView tvTeamB1;
    public Button btnNext;
    public Button btnSaveForLater;
    public Button btnMatchOfficial;
    public LinearLayout layoutMatchData;
    public LinearLayout layoutButtonSaveOrNext;
    public RadioButton rbTennis;
    public RadioButton rbLeather;
    public RadioButton rbOther;
    public RadioButton rbOneInning;
    public RadioButton rbTwoInning;
    public TextInputLayout ilOvers;
    public LinearLayout layOvers;
    public FrameLayout layTeamA1;
    public FrameLayout layTeamA2;
    public FrameLayout layTeamB1;
    public FrameLayout layTeamB2;
    public RelativeLayout viewVS;
    public RelativeLayout viewVS2;
    public LinearLayout layTeamNameA1;
    public LinearLayout layTeamNameA2;
    public LinearLayout layTeamNameB1;
    public LinearLayout layTeamNameB2;
    public Switch switchNoBallRunCount;
    public Switch switchWagon;
    public ImageView imgBackground;
    public TextView tvSelectPowerPlay;

    public Team teamA;
    public Team teamB;
    public Match match;
    /**
     * Tournament and round ids from the extras, 0 when absent; both go into the request and the
     * stored Match as they are.
     */
    public int tournamentId;
    public int tournamentRoundId;
    /**
     * The start time; onCreate sets it to now, and the pickers overwrite it as yyyy-MM-dd
     * HH:mm:00.
     */
    public String matchDateTime = "";
    public String delayReason = "";
    public String delayDescription = "";
    /**
     * Playing squads returned with each team; they are empty until a team is picked and are
     * written to the local DB after creation.
     */
    public ArrayList<Player> squadA = new ArrayList<>();
    public ArrayList<Player> squadB = new ArrayList<>();
    /** Set once the other side's OTP is verified; pendingToToss is what the verified tap asked for. */
    public boolean otherTeamVerified = false;
    public boolean pendingToToss = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_match_new);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.start_match_title));

        Intent intent = getIntent();
        tournamentId = intent.getIntExtra("tournament_id", 0);
        tournamentRoundId = intent.getIntExtra("tournament_round_id", 0);
        teamA = intent.getParcelableExtra("selected_team_a");
        teamB = intent.getParcelableExtra("selected_team_b");
        match = intent.getParcelableExtra("match");

        // The field shows the current time until the date and time pickers replace it.
        matchDateTime = AppUtils.getCurrentDateTime();
        etDateTime.setText(matchDateTime);
        // A resumed match pre-fills only its overs; the other fields keep their defaults.
        if (match != null) {
            etOvers.setText(match.getOvers());
        }
        // Teams passed in for a resumed match are shown at once, and a missing team shows a blank
        // name.
        showTeams();
    }

    public final void showTeams() {
        tvTeamA.setText(teamA == null ? "" : teamA.getName());
        tvTeamB.setText(teamB == null ? "" : teamB.getName());
        tvTeamA1.setText(teamA == null ? "" : teamA.getName());
        tvTeamB1.setText(teamB == null ? "" : teamB.getName());
    }

    public void selectTeamAClick(View view) {
        selectTeam(REQUEST_TEAM_A);
    }

    public void selectTeamBClick(View view) {
        selectTeam(REQUEST_TEAM_B);
    }

    public final void selectTeam(int requestCode) {
        Intent intent = new Intent(this, TeamSelectionActivity.class);
        intent.putExtra("tournament_id", tournamentId);
        // The team already chosen for the other side: the picker checks the pair may play.
        Team otherTeam = requestCode == REQUEST_TEAM_A ? teamB : teamA;
        if (otherTeam != null) {
            // When the other side is not picked yet, no teamId is sent.
            intent.putExtra("teamId", otherTeam.getPk_teamID());
        }
        intent.putExtra("activity_title", getString(R.string.start_match_select_teams));
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves both the team and its squad unchanged.
        if (resultCode != RESULT_OK || data == null || !data.hasExtra("Selected Team")) {
            return;
        }
        Team team = data.getParcelableExtra("Selected Team");
        ArrayList<Player> squad = data.getParcelableArrayListExtra("playing_squad");
        if (requestCode == REQUEST_TEAM_A) {
            teamA = team;
            // A missing squad becomes an empty list, so saveSquad can always loop over it.
            squadA = squad == null ? new ArrayList<>() : squad;
        } else if (requestCode == REQUEST_TEAM_B) {
            teamB = team;
            squadB = squad == null ? new ArrayList<>() : squad;
            // A newly picked team B needs its own OTP confirmation, so any earlier verification is
            // dropped.
            otherTeamVerified = false;
        }
        showTeams();
    }

    /** The start date is picked first, then the time. */
    public void etDateOrTime(View view) {
        final Calendar calendar = Calendar.getInstance();
        // The date is chosen first, and its callback opens a 24-hour time picker. The picker's
        // month is 0-based, hence month + 1: a picker month of 2 is written as 03.
        new DatePickerDialog(this, (picker, year, month, day) -> new TimePickerDialog(this, (timePicker, hour, minute) -> {
            matchDateTime = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:00", year, month + 1, day, hour, minute);
            etDateTime.setText(matchDateTime);
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show(),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void btnPlayingSquadForTeamA(View view) {
        // Both squad buttons open the same screen, which shows both teams.
        openSquads();
    }

    public void btnPlayingSquadForTeamB(View view) {
        openSquads();
    }

    /**
     * Opens squad editing for the created match with both team names and ids; it needs match and,
     * through their names and ids, both teams to be set.
     */
    public final void openSquads() {
        if (match == null) {
            AppUtils.showToast(this, getString(R.string.start_match_create_first), AppUtils.TOAST_ERROR, false);
            return;
        }
        Intent intent = new Intent(this, MatchTeamActivity.class);
        intent.putExtra("matchId", match.getPkMatchId());
        intent.putExtra("team1", teamA.getName());
        intent.putExtra("team2", teamB.getName());
        intent.putExtra("team_A", teamA.getPk_teamID());
        intent.putExtra("team_B", teamB.getPk_teamID());
        intent.putExtra("change_playing_squad", true);
        startActivity(intent);
    }

    public void btnMatchOfficial(View view) {
        if (match == null) {
            AppUtils.showToast(this, getString(R.string.start_match_create_first), AppUtils.TOAST_ERROR, false);
            return;
        }
        Intent intent = new Intent(this, MatchOfficialSelectionActivity.class);
        intent.putExtra("match_id", match.getPkMatchId());
        intent.putExtra("extra_ground_id", match.getFkGroundId());
        startActivity(intent);
    }

    public void tvSelectPowerPlay() {
        if (match == null) {
            AppUtils.showToast(this, getString(R.string.start_match_create_first), AppUtils.TOAST_ERROR, false);
            return;
        }
        Intent intent = new Intent(this, PowerPlaySelectionActivity.class);
        intent.putExtra("match_id", match.getPkMatchId());
        intent.putExtra("teamId", teamA.getPk_teamID());
        intent.putExtra("current_inning", 1);
        // Power play is set up for the first innings with teamA's id, and the overs text is parsed
        // as a whole number.
        intent.putExtra("match_overs", Integer.parseInt(match.getOvers()));
        startActivity(intent);
    }

    /**
     * Next on a match that already exists goes straight to the toss; otherwise the match is
     * created first, and the toss opens when the server answers.
     */
    public void btnNext(View view) {
        if (match != null) {
            openToss();
        } else {
            createMatch(true);
        }
    }

    /**
     * Save for later on a match that already exists just closes the screen.
     */
    public void btnSaveForLater() {
        if (match != null) {
            finish();
        } else {
            createMatch(false);
        }
    }

    /** The other team's captain or admin confirmed the match by OTP: it is created now. */
    public void createMatchSkippingVerification() {
        // The flag stops createMatch from asking for the OTP again, and pendingToToss repeats the
        // choice that Next or Save for later made.
        otherTeamVerified = true;
        createMatch(pendingToToss);
    }

    /** The reason a match starts late, chosen in MatchDelayDialogFragment; sent with the match. */
    public void setMatchDelayReason(String reason, String description) {
        delayReason = reason;
        delayDescription = description;
    }

    public final String getBallType() {
        // Tennis is the fallback when neither leather nor other is checked.
        return rbLeather.isChecked() ? "leather" : rbOther.isChecked() ? "other" : "tennis";
    }

    /**
     * Checks the form, gets the OTP confirmation once, then creates the match on the server and
     * locally. The checks run in order: both teams set, two different teams, overs not blank; each
     * failure shows its error and stops. Overs are sent as an int, and a blank overs-per-bowler
     * limit is sent as 0.
     */
    public final void createMatch(final boolean toToss) {
        if (teamA == null || teamB == null) {
            AppUtils.showToast(this, getString(R.string.start_match_select_teams), AppUtils.TOAST_ERROR, false);
            return;
        }
        if (teamA.getPk_teamID() == teamB.getPk_teamID()) {
            AppUtils.showToast(this, getString(R.string.start_match_same_team), AppUtils.TOAST_ERROR, false);
            return;
        }
        final String overs = etOvers.getText().toString().trim();
        if (AppUtils.isEmptyString(overs)) {
            ilOvers.setError(getString(R.string.start_match_overs_required));
            return;
        }
        String oversLimit = etOversLimit.getText().toString().trim();
        // The other side's captain or admin confirms the match by OTP first
        // (TeamVerifyViaOtpFragment, which calls createMatchSkippingVerification on success).
        if (!otherTeamVerified) {
            // The tap's choice is kept so that createMatchSkippingVerification can resume it after
            // the OTP succeeds.
            pendingToToss = toToss;
            TeamVerifyViaOtpFragment.newInstance(squadB, teamA, teamB).show(getSupportFragmentManager(), "team_otp");
            return;
        }
        // Two innings only when that option is checked; anything else counts as one.
        final int inning = rbTwoInning.isChecked() ? 2 : 1;
        // The city typed is looked up like team creation does; a ground of that city known
        // locally goes by its id, any other by its name alone.
        final int cityId = NorviRex.getInstance().cacheManager.getCityIdByName(acCityOrTown.getText().toString().trim());
        int foundGroundId = 0;
        // Every active ground of the city is compared with the typed name, ignoring case. When
        // several grounds match, the last one wins, and no match leaves the id at 0.
        for (Ground ground : NorviRex.getInstance().cacheManager.getActiveGrounds(cityId)) {
            if (ground.getGroundName().equalsIgnoreCase(acGround.getText().toString().trim())) {
                foundGroundId = ground.getPkGroundId();
            }
        }
        final int groundId = foundGroundId;
        // The match type is always sent as "limited".
        CreateMatchRequest request = new CreateMatchRequest(String.valueOf(teamA.getPk_teamID()), String.valueOf(teamB.getPk_teamID()),
                String.valueOf(cityId), String.valueOf(groundId), acGround.getText().toString(), matchDateTime, Integer.parseInt(overs), getBallType(), inning,
                "limited", tournamentId, tournamentRoundId, 0, AppUtils.isEmptyString(oversLimit) ? 0 : Integer.parseInt(oversLimit));

        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueue("create_match", NorviRex.apiService.createMatch(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                // The progress dialog is dismissed first, for errors too; on error match stays
                // null, so the next tap creates again without a new OTP.
                AppUtils.dismissProgressDialog(dialog);
                if (err != null) {
                    AppUtils.showToast(StartMatchActivityNew.this, err.getMessage(), AppUtils.TOAST_ERROR, false);
                    return;
                }
                JsonObject data = (JsonObject) response.getData();
                // A response without match_id gives a match id of 0.
                int matchId = data.has("match_id") ? data.get("match_id").getAsInt() : 0;
                // The local Match takes the values captured when the request was built (overs,
                // inning, city, ground and time), and its current inning starts at 1.
                match = new Match();
                match.setPkMatchId(matchId);
                match.setFkATeamID(teamA.getPk_teamID());
                match.setFkBTeamID(teamB.getPk_teamID());
                match.setTeamAName(teamA.getName());
                match.setTeamBName(teamB.getName());
                match.setOvers(overs);
                match.setInning(inning);
                match.setCurrentInning(1);
                match.setBallType(getBallType());
                match.setMatchDateTime(matchDateTime);
                match.setFkTournamentId(tournamentId);
                match.setFkTournamentRoundID(tournamentRoundId);
                match.setFkCityId(cityId);
                match.setFkGroundId(groundId);
                // The match row goes in first, then one squad row for each player of each side.
                NorviRex.getInstance().cacheManager.insertAll(MatchMasterTable.TABLE_NAME, new ContentValues[]{match.getContentValueAll()});
                saveSquad(matchId, teamA, squadA);
                saveSquad(matchId, teamB, squadB);
                // The no-ball setting and the wagon wheel choice are kept per match, as the
                // scoring screen reads them.
                PreferenceStore.getInstance(StartMatchActivityNew.this, PrefKeys.MATCH_PREFS).putBoolean(matchId + "", !switchNoBallRunCount.isChecked());
                // The no-ball value is stored as the opposite of the switch, under the bare match
                // id in the match prefs file. The wagon choice goes to the main prefs file under
                // "waagon_eneble-" plus the id.
                PreferenceStore.getInstance(StartMatchActivityNew.this, PrefKeys.PREF_FILE_NAME).putBoolean("waagon_eneble-" + matchId, switchWagon.isChecked());
                // Only Next opens the toss; Save for later closes the screen once the match has
                // been created.
                if (toToss) {
                    openToss();
                } else {
                    finish();
                }
            }
        });
    }

    /** The playing squads chosen with the teams are the match's squads in the local DB. */
    public final void saveSquad(int matchId, Team team, ArrayList<Player> squad) {
        // Builds one row per player with the match and team ids, so an empty squad gives an empty
        // array. Substitute is stored as 1 or 0, while captain and keeper are stored as the Player
        // returns them.
        ContentValues[] rows = new ContentValues[squad.size()];
        for (int i = 0; i < squad.size(); i++) {
            Player player = squad.get(i);
            ContentValues row = new ContentValues();
            row.put(MatchPlayingSquadTable.FK_MATCH_ID, matchId);
            row.put(MatchPlayingSquadTable.FK_TEAM_ID, team.getPk_teamID());
            row.put(MatchPlayingSquadTable.FK_PLAYER_ID, player.getPkPlayerId());
            row.put(MatchPlayingSquadTable.PLAYER_NAME, player.getName());
            row.put(MatchPlayingSquadTable.IS_CAPTAIN, player.getIsCaptain());
            row.put(MatchPlayingSquadTable.IS_WICKET_KEEPER, player.getIsWicketKeeper());
            row.put(MatchPlayingSquadTable.IS_SUBSTITUTE, player.isSubstitute() ? 1 : 0);
            rows[i] = row;
        }
        NorviRex.getInstance().cacheManager.insertAll(MatchPlayingSquadTable.TABLE_NAME, rows);
    }

    /**
     * The toss screen gets both teams and the match, and this screen finishes, so back does not
     * return to the creation form.
     */
    public final void openToss() {
        Intent intent = new Intent(this, TossActivity.class);
        intent.putExtra("selected_team_a", teamA);
        intent.putExtra("selected_team_b", teamB);
        intent.putExtra("match", match);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button closes the screen without creating anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
