/*
 * This screen gathers a whole wicket by chaining child screens, each with its own request code: a
 * fielder pick or the handled-ball details, then dismiss, then an optional next-batsman pick.
 * Every answer is merged into the shared result intent. outType and dismissName keep the tapped
 * way out across each round trip, because onActivityResult must call dismiss with them. A run out
 * is the exception: RunOutActivity's own reply becomes the result once its dismissal type is set.
 * The screen finishes only when the chain ends, either because no further batsman is needed or
 * because one has been picked.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;

/**
 * "How out?" for a wicket on the scoring screen. Each button is one way out. Bowled, LBW, hit
 * wicket, hit the ball twice and absent hurt dismiss the striker; mankad dismisses the
 * non-striker; a catch or a stumping asks for the fielder first; a run out goes to RunOutActivity;
 * obstruction, timed out and the retirements go to HandledBallActivity (which batsman, the ball,
 * runs, bat again). Then the next batsman is chosen, while wickets remain. The result carries
 * "out_type" (the scoring-rule code), "dismissed_batsman" (its batting info holds the dismissal
 * type id), the fielders and "Selected Player" (the new batsman) or "extra_is_all_out".
 * The views are bound by OutHowActivity_ViewBinding.
 */
public class OutHowActivity extends OutBaseActivity implements View.OnClickListener {

    /**
     * onActivityResult tells the child screens apart by these request codes, so each code must
     * stay distinct.
     */
    public static final int REQUEST_FIELDER = 1;
    public static final int REQUEST_RUN_OUT = 2;
    public static final int REQUEST_HANDLED = 3;
    public static final int REQUEST_NEXT_BATSMAN = 99;

    public ImageView btnBowled;
    public ImageView btnCaught;
    public ImageView btnCaughtBehind;
    public ImageView btnCaughtAndBowled;
    public ImageView btnStumped;
    public ImageView btnRunOut;
    public ImageView btnLBW;
    public ImageView btnHitWicket;
    public ImageView btnHitTheBallTwice;
    public ImageView btnObstrTheField;
    public ImageView btnTimedOut;
    public ImageView btnRetiredHurt;
    public ImageView btnRetiredOut;
    public ImageView btnMankad;
    public ImageView btnOther;
    public ImageView btnAbsent;

    public Player striker;
    public Player nonStriker;
    public Player bowler;
    public MatchScore battingMatchScore;
    public MatchScore bowlingMatchScore;
    public Match match;
    public String teamName;

    /**
     * This is set before a child screen opens and read back when it answers. dismiss may rewrite
     * it to the "_by_sub" form.
     */
    public String outType;
    /**
     * This is the dismissal name looked up in the cache for the dismissal type id. It is also used
     * as the title of HandledBallActivity.
     */
    public String dismissName;
    // What has been gathered so far, sent back once the next batsman is known.
    public Intent result = new Intent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_how);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.title_how_out));

        Intent intent = getIntent();
        teamName = intent.getStringExtra("team_name");
        striker = intent.getParcelableExtra("striker");
        nonStriker = intent.getParcelableExtra("non_striker");
        bowler = intent.getParcelableExtra("select_bowler");
        battingMatchScore = intent.getParcelableExtra("bat_match_detail");
        bowlingMatchScore = intent.getParcelableExtra("bowl_match_detail");
        match = intent.getParcelableExtra("match");

        // All sixteen buttons share this activity's onClick, which tells them apart by view id.
        ImageView[] buttons = {btnBowled, btnCaught, btnCaughtBehind, btnCaughtAndBowled, btnStumped, btnRunOut, btnLBW,
                btnHitWicket, btnHitTheBallTwice, btnObstrTheField, btnTimedOut, btnRetiredHurt, btnRetiredOut, btnMankad,
                btnOther, btnAbsent};
        for (ImageView button : buttons) {
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tap starts a fresh result, so extras from an earlier abandoned choice, such as a
        // fielder from a cancelled catch, cannot leak into this one.
        result = new Intent();
        if (id == R.id.btnBowled) {
            dismiss("bowled", "Bowled", striker);
        } else if (id == R.id.btnLBW) {
            dismiss("lbw", "LBW", striker);
        } else if (id == R.id.btnHitWicket) {
            dismiss("hit_wicket", "Hit wicket", striker);
        } else if (id == R.id.btnHitTheBallTwice) {
            dismiss("hit_the_ball_twice", "Hit the ball twice", striker);
        } else if (id == R.id.btnAbsent) {
            dismiss("absent_hurt", "Absent hurt", striker);
        } else if (id == R.id.btnMankad) {
            dismiss("mankaded", "Mankaded", nonStriker);
        } else if (id == R.id.btnCaughtAndBowled) {
            // The bowler is stored as fielder1 before dismiss reads it. dismiss excludes
            // caught_and_bowled from the substitute rule, so no "_by_sub" is added here.
            result.putExtra("fielder1", bowler);
            dismiss("caught_and_bowled", "Caught and bowled", striker);
        } else if (id == R.id.btnCaught) {
            askFielder("caught_out", "Caught out");
        } else if (id == R.id.btnCaughtBehind) {
            askFielder("caught_behind", "Caught behind");
        } else if (id == R.id.btnStumped) {
            askFielder("stumped", "Stumped");
        } else if (id == R.id.btnRunOut) {
            outType = "run_out";
            dismissName = "Run out";
            Intent intent = new Intent(this, RunOutActivity.class);
            // Every extra this screen received is forwarded, plus the batting team's id and the
            // match overs.
            intent.putExtras(getIntent());
            intent.putExtra("title", getString(R.string.title_run_out));
            intent.putExtra("teamId", battingMatchScore.getFkTeamId());
            intent.putExtra("match_overs", match.getOvers());
            startActivityForResult(intent, REQUEST_RUN_OUT);
        } else if (id == R.id.btnObstrTheField) {
            askHandled("obstructing_the_field", "Obstructing the field");
        } else if (id == R.id.btnTimedOut) {
            askHandled("time_out", "Timed out");
        } else if (id == R.id.btnRetiredHurt) {
            askHandled("retired_hurt", "Retired hurt");
        } else if (id == R.id.btnRetiredOut) {
            askHandled("retired_out", "Retired out");
        } else if (id == R.id.btnOther) {
            askHandled("retired", "Retired");
        }
    }

    /** The fielder comes from the bowling side. */
    public final void askFielder(String type, String name) {
        outType = type;
        dismissName = name;
        Intent intent = new Intent(this, TeamPlayerActivity.class);
        intent.putExtra("team_name", teamName);
        intent.putExtra("teamId", bowlingMatchScore.getFkTeamId());
        intent.putExtra("select_bowler", "Select Fielder");
        intent.putExtra("match_id", battingMatchScore.getFkMatchId());
        intent.putExtra("bat_match_detail", battingMatchScore);
        intent.putExtra("match", match);
        intent.putExtra("current_inning", battingMatchScore.getInning());
        startActivityForResult(intent, REQUEST_FIELDER);
    }

    /**
     * HandledBallActivity gets this screen's extras, including striker and non_striker, plus
     * out_type and the dismissal name as its title. out_type decides which of its parts it shows.
     */
    public final void askHandled(String type, String name) {
        outType = type;
        dismissName = name;
        Intent intent = new Intent(this, HandledBallActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("out_type", type);
        intent.putExtra("title", name);
        startActivityForResult(intent, REQUEST_HANDLED);
    }

    /**
     * Records the way out on the dismissed batsman's batting info and moves on to the next batsman.
     * A catch or stumping by a substitute fielder takes the "_by_sub" rule.
     */
    public final void dismiss(String type, String name, Player batsman) {
        // Only a fielder already stored in result can trigger the substitute rule; after a fresh
        // tap on bowled or LBW there is none. For example, caught_out with a substitute fielder
        // becomes type "caught_out_by_sub" and name "Caught out by sub".
        Player fielder = result.getParcelableExtra("fielder1");
        if (fielder != null && fielder.isSubstitute() && !type.equals("caught_and_bowled")) {
            type = type + "_by_sub";
            name = name + " by sub";
            result.putExtra("substitute", true);
        }
        // outType is kept in step with the possibly suffixed type that goes into the result.
        outType = type;
        // A batsman without batting info gets an empty one, so the dismissal type id has somewhere
        // to go.
        if (batsman.getBattingInfo() == null) {
            batsman.setBattingInfo(new PlayerBattingInfo());
        }
        // The name, with " by sub" when that applies, must match a cache entry for the id lookup
        // to find it.
        batsman.getBattingInfo().setFkDismissTypeId(NorviRex.cacheManager.getDismissTypeIdByName(name));
        result.putExtra("out_type", type);
        result.putExtra("dismissed_batsman", batsman);
        askNextBatsman();
    }

    public final void askNextBatsman() {
        // extra_type is present only if HandledBallActivity sent one. For example, with overs
        // played equal to the match overs, a no_ball still lets a next batsman be asked, while no
        // extra ends the chain here.
        String extraType = result.getStringExtra("extra_type");
        if (needsNextBatsman(battingMatchScore, match.getOvers(), extraType)) {
            Intent intent = new Intent(this, TeamPlayerActivity.class);
            intent.putExtra("team_name", teamName);
            intent.putExtra("teamId", battingMatchScore.getFkTeamId());
            intent.putExtra("select_bowler", "PlayerSelectionOut");
            intent.putExtra("match_id", battingMatchScore.getFkMatchId());
            intent.putExtra("bat_match_detail", battingMatchScore);
            intent.putExtra("match", match);
            intent.putExtra("current_inning", battingMatchScore.getInning());
            // This is the count of wickets including this dismissal, for example 3 when two had
            // already fallen.
            intent.putExtra("wicket", battingMatchScore.getTotalWicket() + 1);
            startActivityForResult(intent, REQUEST_NEXT_BATSMAN);
        } else {
            // No further batsman is needed, so the result goes back without "Selected Player".
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves this screen open. The gathered result is not sent, and
        // the next tap starts a new one.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_FIELDER:
                // The fielder is stored before dismiss runs so that dismiss can apply the
                // substitute rule. A catch or stumping always dismisses the striker.
                result.putExtra("fielder1", (Player) data.getParcelableExtra("Selected Player"));
                dismiss(outType, dismissName, striker);
                break;
            case REQUEST_RUN_OUT:
                // RunOutActivity has chosen the batsman, the fielders, the runs and the next batsman.
                Player runOutBatsman = data.getParcelableExtra("dismissed_batsman");
                // RunOutActivity's "substitute" flag chooses both the type code and the matching
                // name used for the cache lookup.
                String type = data.getBooleanExtra("substitute", false) ? "run_out_by_sub" : "run_out";
                if (runOutBatsman.getBattingInfo() == null) {
                    runOutBatsman.setBattingInfo(new PlayerBattingInfo());
                }
                runOutBatsman.getBattingInfo().setFkDismissTypeId(NorviRex.cacheManager.getDismissTypeIdByName(
                        type.equals("run_out") ? "Run out" : "Run out by sub"));
                // The updated batsman is put back under the same key, so the returned data carries
                // the new dismissal type id. data itself, not result, is then sent back.
                data.putExtra("dismissed_batsman", runOutBatsman);
                data.putExtra("out_type", type);
                setResult(RESULT_OK, data);
                finish();
                break;
            case REQUEST_HANDLED:
                // The handled-ball extras, such as runs, extra type and the retirement flags, are
                // merged into result before dismiss. This lets askNextBatsman read extra_type from
                // result.
                result.putExtras(data);
                Player batsman = data.getParcelableExtra("dismissed_batsman");
                // The striker is used when no dismissed batsman came back.
                dismiss(outType, dismissName, batsman == null ? striker : batsman);
                break;
            case REQUEST_NEXT_BATSMAN:
                // The next batsman's extras are merged over the dismissal already gathered, so one
                // result holds both.
                result.putExtras(data);
                setResult(RESULT_OK, result);
                finish();
                break;
        }
    }
}
