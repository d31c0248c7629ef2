/*
 * Collects the three players an innings opens with, writes their starting rows and then hands over
 * to scoring. onCreate reads the match, the two MatchScore records and the two teams from the
 * intent. It lines them up so that batMatchDetail and teamA are the batting side and
 * bowlMatchDetail and teamB the fielding side, and every later method relies on that orientation.
 * Each card opens TeamPlayerActivity with a request code, and onActivityResult stores the returned
 * Player in striker, nonStriker or bowler. startScoring refuses to run until all three are set,
 * then writes through the cache manager with prepareBatsman and prepareBowler before it builds the
 * scoring intent.
 */
package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.live.streaming.ChangeScorerDialog;
import app.util.AppUtils;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity;

/**
 * Starts an innings: the scorer picks the two opening batsmen (the first is on strike) and the
 * opening bowler, then scoring opens on MatchScoreCardActivity. The openers get batting rows and
 * the bowler a bowling row in the local DB. Started from the toss (first innings), from scoring
 * (next innings, "extra_change_inning_from_scoring": the choice goes back as the result) and when
 * a match is resumed. Before starting, scoring can be handed to another scorer (setTokenPlayer).
 */
public class StartInningsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for TeamPlayerActivity; onActivityResult uses them to decide which of the
     * three slots the returned player fills.
     */
    public static final int REQUEST_STRIKER = 1;
    public static final int REQUEST_NON_STRIKER = 2;
    public static final int REQUEST_BOWLER = 3;

    public Match match;
    /**
     * After onCreate, batMatchDetail is the score record of the side batting in this innings and
     * bowlMatchDetail that of the fielding side.
     */
    public MatchScore batMatchDetail;
    public MatchScore bowlMatchDetail;
    /**
     * onCreate turns teamA into the batting team and teamB into the bowling team, whatever order
     * the caller passed them in.
     */
    public Team teamA;
    public Team teamB;
    /**
     * The chosen openers and bowler; each stays null until its picker returns, and startScoring
     * needs all three.
     */
    public Player striker;
    public Player nonStriker;
    public Player bowler;

    public TextView tvStriker;
    public TextView tvNonStriker;
    public TextView tvBowler;
    public ImageView imgStriker;
    public ImageView imgNonStriker;
    public ImageView imgBowler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_innings);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.start_inning_title));

        match = getIntent().getParcelableExtra("match");
        batMatchDetail = getIntent().getParcelableExtra("bat_match_detail");
        bowlMatchDetail = getIntent().getParcelableExtra("bowl_match_detail");
        teamA = getIntent().getParcelableExtra("team_A");
        teamB = getIntent().getParcelableExtra("team_B");

        // A match with no innings started yet reads 0 here; it is treated as the first innings, so
        // the swap below can apply and getLastBattingInfo looks up inning 1.
        if (match.getCurrentInning() == 0) {
            match.setCurrentInning(1);
        }
        // The toss screen always passes the first team's score as "bat_match_detail"; the side
        // that bats first is the one the toss chose, so the sides are turned round when needed.
        if (match.getCurrentInning() == 1 && match.getFkBatFirstTeamID() != 0
                && batMatchDetail.getFkTeamId() != match.getFkBatFirstTeamID()) {
            // For example, with bat-first team id 12 and a bat_match_detail for team 7, the two
            // records trade places so that batMatchDetail belongs to team 12.
            MatchScore score = batMatchDetail;
            batMatchDetail = bowlMatchDetail;
            bowlMatchDetail = score;
        }
        // The teams follow the score record: if teamA is not the team of batMatchDetail the two
        // teams swap, so the batting label, the batsman picker and the bowler picker all see the
        // right side.
        if (teamA != null && teamA.getPk_teamID() != batMatchDetail.getFkTeamId()) {
            Team team = teamA;
            teamA = teamB;
            teamB = team;
        }

        tvStriker = findViewById(R.id.tvStriker);
        tvNonStriker = findViewById(R.id.tvNonStriker);
        tvBowler = findViewById(R.id.tvBowler);
        imgStriker = findViewById(R.id.imgStriker);
        imgNonStriker = findViewById(R.id.imgNonStriker);
        imgBowler = findViewById(R.id.imgBowler);
        ((TextView) findViewById(R.id.tvBattingTeam)).setText(getString(R.string.start_inning_batting, teamA.getName()));
        ((TextView) findViewById(R.id.tvBowlingTeam)).setText(getString(R.string.start_inning_bowling, teamB.getName()));

        findViewById(R.id.cardStriker).setOnClickListener(this);
        findViewById(R.id.cardNonStriker).setOnClickListener(this);
        findViewById(R.id.cardBowler).setOnClickListener(this);
        findViewById(R.id.btnStartScoring).setOnClickListener(this);
        findViewById(R.id.btnChangeScorer).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cardStriker) {
            // The other opener goes along as the "previous" player; whichever opener comes back,
            // onActivityResult also empties the other slot if it holds the same player.
            selectPlayer(REQUEST_STRIKER, TeamPlayerActivity.MODE_NEXT_BATSMAN, batMatchDetail, teamA, nonStriker);
        } else if (id == R.id.cardNonStriker) {
            selectPlayer(REQUEST_NON_STRIKER, TeamPlayerActivity.MODE_NEXT_BATSMAN, batMatchDetail, teamA, striker);
        } else if (id == R.id.cardBowler) {
            // The bowler comes from the fielding side's record and teamB, and no other player is
            // passed, so bowler_id_previous is sent as 0.
            selectPlayer(REQUEST_BOWLER, TeamPlayerActivity.MODE_BOWLER_OVER, bowlMatchDetail, teamB, null);
        } else if (id == R.id.btnStartScoring) {
            startScoring();
        } else if (id == R.id.btnChangeScorer) {
            // The dialog gets only a title and the match id, and it cannot be dismissed by tapping
            // outside it or by pressing back.
            ChangeScorerDialog dialog = ChangeScorerDialog.Companion.newInstance();
            Bundle args = new Bundle();
            args.putString("dialog_title", getString(R.string.start_inning_change_scorer));
            args.putInt("match_id", match.getPkMatchId());
            dialog.setArguments(args);
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "fragment_alert");
        }
    }

    /** The other opener is passed as the "previous" player, so the same player is not offered twice. */
    public final void selectPlayer(int requestCode, String mode, MatchScore score, Team team, Player other) {
        Intent intent = new Intent(this, TeamPlayerActivity.class);
        intent.putExtra("select_bowler", mode);
        intent.putExtra("team_name", team.getName());
        // teamId comes from the score record rather than from team, so the squad that is read
        // belongs to the side onCreate oriented.
        intent.putExtra("teamId", score.getFkTeamId());
        intent.putExtra("match_id", match.getPkMatchId());
        intent.putExtra("match", match);
        intent.putExtra("bat_match_detail", batMatchDetail);
        intent.putExtra("current_inning", match.getCurrentInning());
        // A next_over of "0" makes the picker title the bowler for over 1, because the picker
        // parses the value as a float and adds one.
        intent.putExtra("next_over", "0");
        intent.putExtra("bowler_id_previous", other == null ? 0 : other.getPkPlayerId());
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or an "All out" result that carries no "Selected Player", leaves
        // every slot as it was.
        if (resultCode != RESULT_OK || data == null || !data.hasExtra("Selected Player")) {
            return;
        }
        Player player = data.getParcelableExtra("Selected Player");
        if (requestCode == REQUEST_STRIKER) {
            // Picking as striker the player who is already non-striker empties the non-striker
            // slot, so one player never holds both ends; the non-striker branch mirrors this.
            if (nonStriker != null && nonStriker.getPkPlayerId() == player.getPkPlayerId()) {
                nonStriker = null;
                showPlayer(null, tvNonStriker, imgNonStriker, R.string.start_inning_select_non_striker);
            }
            striker = player;
            showPlayer(player, tvStriker, imgStriker, R.string.start_inning_select_striker);
        } else if (requestCode == REQUEST_NON_STRIKER) {
            if (striker != null && striker.getPkPlayerId() == player.getPkPlayerId()) {
                striker = null;
                showPlayer(null, tvStriker, imgStriker, R.string.start_inning_select_striker);
            }
            nonStriker = player;
            showPlayer(player, tvNonStriker, imgNonStriker, R.string.start_inning_select_non_striker);
        } else if (requestCode == REQUEST_BOWLER) {
            bowler = player;
            showPlayer(player, tvBowler, imgBowler, R.string.start_inning_select_bowler);
        }
    }

    /**
     * Shows a player's name and photo on a card, or, for null, the prompt text with no image.
     */
    public final void showPlayer(Player player, TextView name, ImageView image, int emptyText) {
        if (player == null) {
            name.setText(emptyText);
            image.setImageDrawable(null);
            return;
        }
        name.setText(player.getName());
        AppUtils.loadImage(this, player.getPhoto(), image, true, false, -1, false, null, "m", "user_profile/");
    }

    /**
     * Gives the openers their batting rows (a row kept from earlier in the innings is reused and
     * cleared) with the strike set, and the bowler a bowling row, then opens scoring.
     */
    public final void startScoring() {
        // Nothing is written to the DB until all three players have been chosen.
        if (striker == null || nonStriker == null || bowler == null) {
            AppUtils.showToast(this, getString(R.string.start_inning_players_required), AppUtils.TOAST_ERROR, false);
            return;
        }
        // The striker is prepared before the non-striker, and each new batting row takes the row
        // count at that moment plus one as its position.
        prepareBatsman(striker, true);
        prepareBatsman(nonStriker, false);
        prepareBowler(bowler);

        Intent intent = new Intent(this, MatchScoreCardActivity.class);
        // The incoming extras are copied first, so the values put after them replace the
        // unoriented ones such as bat_match_detail and team_A.
        intent.putExtras(getIntent());
        intent.putExtra("team_name", AppUtils.getMatchTitle(match, batMatchDetail));
        intent.putExtra("match", match);
        intent.putExtra("striker", striker);
        intent.putExtra("non_striker", nonStriker);
        intent.putExtra("select_bowler", bowler);
        intent.putExtra("team_A", teamA);
        intent.putExtra("team_B", teamB);
        intent.putExtra("bat_match_detail", batMatchDetail);
        intent.putExtra("bowl_match_detail", bowlMatchDetail);

        // When scoring opened this screen for the next innings, the prepared intent goes back as
        // the result and no new scoring screen starts, and the scoring-active flag is left as it
        // was.
        if (getIntent().getBooleanExtra("extra_change_inning_from_scoring", false)) {
            setResult(RESULT_OK, intent);
        } else {
            startActivity(intent);
            AppUtils.setScoringActive(this, true);
        }
        finish();
    }

    /**
     * Finds or makes one opener's batting row and marks who faces first. getLastBattingInfo looks
     * the row up by match, batting team, player and current inning. A row it finds has its status
     * and dismissal type cleared, and is saved with the out-update values. A new row gets the
     * count plus one as its position; for example, 3 rows already in the innings gives position 4.
     * In both cases the strike flag is then saved and the row is attached to the Player passed on
     * to scoring.
     */
    public final void prepareBatsman(Player player, boolean onStrike) {
        PlayerBattingInfo info = NorviRex.getInstance().cacheManager.getLastBattingInfo(match.getPkMatchId(),
                batMatchDetail.getFkTeamId(), player.getPkPlayerId(), match.getCurrentInning());
        if (info == null) {
            info = new PlayerBattingInfo();
            info.setStatus("");
            info.setOutOther("");
            info.setFkTeamId(batMatchDetail.getFkTeamId());
            info.setFkMatchId(match.getPkMatchId());
            info.setFkPlayerId(player.getPkPlayerId());
            info.setInning(batMatchDetail.getInning());
            info.setPosition(NorviRex.getInstance().cacheManager.countPlayerBatRows(batMatchDetail.getFkMatchId(),
                    batMatchDetail.getFkTeamId(), batMatchDetail.getInning()) + 1);
            NorviRex.getInstance().cacheManager.insertBattingInfo(info);
        } else {
            info.setStatus("");
            info.setFkDismissTypeId(0);
            NorviRex.getInstance().cacheManager.updatePlayerBatting(info.getPkPlayerBatId(), info.getContentValueOutUpdate());
        }
        if (onStrike) {
            info.setStriker();
        } else {
            info.setNonStriker();
        }
        // This strike update runs for new and reused rows alike, after the insert or the
        // out-update.
        NorviRex.getInstance().cacheManager.updatePlayerBatting(info.getPkPlayerBatId(), info.getContentValueStrikeUpdate());
        player.setBattingInfo(info);
    }

    /**
     * Inserts a bowling row with 0 overs and 0 runs for the fielding team, only when the Player
     * carries no bowling info yet; otherwise nothing is written. The inning number is taken from
     * the batting side's record, the same one the batting rows use.
     */
    public final void prepareBowler(Player player) {
        if (player.getBowlingInfo() == null) {
            PlayerBowlingInfo info = new PlayerBowlingInfo();
            info.setFkTeamId(bowlMatchDetail.getFkTeamId());
            info.setFkMatchId(bowlMatchDetail.getFkMatchId());
            info.setFkPlayerId(player.getPkPlayerId());
            info.setOvers("0");
            info.setRun(0);
            info.setCreatedDate(AppUtils.getCurrentDateTime());
            info.setModifiedDate(AppUtils.getCurrentDateTime());
            info.setInning(batMatchDetail.getInning());
            NorviRex.getInstance().cacheManager.insertPlayerBowling(info);
            player.setBowlingInfo(info);
        }
    }

    /**
     * Hands the scoring of this match to another scorer (chosen in ChangeScorerDialog): the
     * server moves the scoring token to that player and this screen closes.
     */
    public void setTokenPlayer(Player newScorer) {
        // With no scorer chosen, no request is sent.
        if (newScorer == null) {
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty("match_id", match.getPkMatchId());
        request.addProperty("to_player_id", newScorer.getPkPlayerId());
        // The callback closes this progress dialog before anything else, on success and on error
        // alike.
        final android.app.Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.request("generateScoringToken", NorviRex.apiService.generateScoringToken(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissProgressDialog(dialog);
                // On error the screen stays open and the chosen players are kept.
                if (err != null) {
                    AppUtils.showToast(StartInningsActivity.this, err.getMessage(), AppUtils.TOAST_ERROR, false);
                    return;
                }
                JsonObject data = (JsonObject) response.getData();
                // The server's message is shown as a success toast only when present; the screen
                // closes with RESULT_OK either way.
                if (data != null && data.has("message")) {
                    AppUtils.showToast(StartInningsActivity.this, data.get("message").getAsString(), AppUtils.TOAST_SUCCESS, false);
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button just closes the screen, without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
