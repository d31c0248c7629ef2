/*
 * Records a run-out dismissal during scoring. The user taps the card of the dismissed batsman
 * (striker or non-striker), picks one or two fielders from the fielding team through
 * TeamPlayerActivity, optionally marks an extra and enters runs completed, then presses out.
 * onClick sends each tap to card selection, extra toggling or submission. submitOut checks the
 * selection. It then either opens a next-batsman screen (request 99) or returns a result intent at
 * once. Both paths put the same dismissal extras into the intent handed back to the caller.
 * Selection state lives in instance fields and in static extra fields, which setupViews resets.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.core.content.ContextCompat;

import app.core.common.text.style.CustomTypefaceSpan2;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;

public class RunOutActivity extends OutBaseActivity implements View.OnClickListener {

    /**
     * Only one of the two player lists is visible at a time; the txt_fielder1 and txt_fielder2
     * tabs in onClick switch between them.
     */
    @BindView(R.id.recycle_player)
    public RecyclerView recyclePlayer;
    @BindView(com.norvirex.norvirex.R.id.recycle_player2)
    public RecyclerView recycle_player2;
    @BindView(com.norvirex.norvirex.R.id.txt_fielder1)
    public TextView txtFielder1;
    @BindView(com.norvirex.norvirex.R.id.txt_fielder2)
    public TextView txtFielder2;
    /**
     * Both batsman views are cast to CardView in selectCard and unselectCard, so the layout must
     * make them CardViews.
     */
    @BindView(R.id.viewBatsman1)
    public View viewBatsman1;
    @BindView(R.id.viewBatsman2)
    public View viewBatsman2;
    @BindView(R.id.ivFielder1)
    public SquaredImageView ivFielder1;
    @BindView(R.id.tvFielder1)
    public TextView tvFielder1;
    @BindView(R.id.ivFielder2)
    public SquaredImageView ivFielder2;
    @BindView(R.id.tvFielder2)
    public TextView tvFielder2;
    @BindView(R.id.btnWideBall)
    public Button btnWide;
    @BindView(R.id.btnNoBall)
    public Button btnNoBall;
    @BindView(R.id.btnBye)
    public com.norvirex.android.view.Button btnBye;
    @BindView(R.id.btnLegBye)
    public com.norvirex.android.view.Button btnLegBye;
    /**
     * Shown only when a no ball is selected and a positive run count is entered, so the runs can
     * be marked as bye, leg bye or off the bat.
     */
    @BindView(R.id.layBye)
    public RadioGroup layBye;
    @BindView(R.id.cbBye)
    public RadioButton cbBye;
    @BindView(R.id.cbLegBye)
    public RadioButton cbLegBye;
    @BindView(R.id.cbFromBat)
    public RadioButton cbFromBat;
    @BindView(com.norvirex.norvirex.R.id.btn_out)
    public Button btnOut;

    /**
     * Runs completed on the dismissal ball. An empty field counts as 0 everywhere it is read;
     * otherwise the text is parsed with Integer.parseInt.
     */
    @BindView(R.id.edtRun)
    public EditText edtRun;

    private ArrayList<Player> mPlayerList = new ArrayList<>();
    /**
     * Filled from TeamPlayerActivity results, request 3 for fielder1 and request 4 for fielder2.
     * submitOut moves fielder2 into the first slot if only the second was chosen.
     */
    public Player fielder1, fielder2;
    public ImageView ivBatsman1;
    public ImageView ivBatsman2;
    public TextView tvBatsman1Name;
    public TextView tvBatsman2Name;
    public Player striker;
    public Player nonStriker;
    /**
     * Stays null until a batsman card is tapped; submitOut refuses to continue while it is null.
     */
    public Player dismissedBatsman;
    public MatchScore matchScore;
    public Match match;
    public String teamName;
    /**
     * Static, so these values are shared by every instance of the activity, and setupViews resets
     * them on each onCreate. extraType is null or one of "bye", "leg_bye", "wide_ball" or
     * "no_ball". extraTypeRun is 1 for wide and no ball and 0 otherwise.
     */
    public static String extraType = null;
    public static int extraTypeId = 0;
    public static int extraTypeRun = 0;
    /**
     * submitOut compares it with the score's oversPlayed string. When they are equal and the ball
     * is not a wide or no ball, the next-batsman screen is skipped.
     */
    public static String matchOvers;

    /**
     * The fielding team is whichever team is not batting. For example, with A=10, B=20 and batting
     * team 10, teamId 20 is passed. Request code 3 sends the chosen player to fielder1 in
     * onActivityResult.
     */
    @OnClick(R.id.cardFielder1)
    public void cardFielder1(View view) {
        int TeamID = 0;
        if (matchScore.getFkTeamId() == match.getFkATeamID()) {
            TeamID = match.getFkBTeamID();
        } else {
            TeamID = match.getFkATeamID();
        }
        Intent mIntent = new Intent(this, TeamPlayerActivity.class);
        mIntent.putExtra("team_name", teamName);
        mIntent.putExtra("teamId", TeamID);
        mIntent.putExtra("select_bowler", "Select Fielder");
        mIntent.putExtra("match_id", matchScore.getFkMatchId());
        mIntent.putExtra("bat_match_detail", matchScore);
        mIntent.putExtra("match", match);
        mIntent.putExtra("current_inning", matchScore.getInning());
        mIntent.putExtra("wicket", matchScore.getTotalWicket());
        mIntent.putExtra("totalOver", AppUtils.getTotalOver(matchScore.getOversPlayed(), false));
        mIntent.putExtra("TOTAlRUN", matchScore.getTotalRun());
        startActivityForResult(mIntent, 3);
    }

    /**
     * Same as cardFielder1, except that request code 4 sends the chosen player to fielder2.
     */
    @OnClick(R.id.cardFielder2)
    public void cardFielder2(View view) {
        int TeamID = 0;
        if (matchScore.getFkTeamId() == match.getFkATeamID()) {
            TeamID = match.getFkBTeamID();
        } else {
            TeamID = match.getFkATeamID();
        }
        Intent mIntent = new Intent(this, TeamPlayerActivity.class);
        mIntent.putExtra("team_name", teamName);
        mIntent.putExtra("teamId", TeamID);
        mIntent.putExtra("select_bowler", "Select Fielder");
        mIntent.putExtra("match_id", matchScore.getFkMatchId());
        mIntent.putExtra("bat_match_detail", matchScore);
        mIntent.putExtra("match", match);
        mIntent.putExtra("current_inning", matchScore.getInning());
        mIntent.putExtra("wicket", matchScore.getTotalWicket());
        mIntent.putExtra("totalOver", AppUtils.getTotalOver(matchScore.getOversPlayed(), false));
        mIntent.putExtra("TOTAlRUN", matchScore.getTotalRun());

        startActivityForResult(mIntent, 4);
    }

    /**
     * ButterKnife.bind must run before setupViews, because setupViews uses the bound views at
     * once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_run_out);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("title"));
        // Read before setupViews and kept in a static field, so it stays set until the next launch
        // replaces it.
        matchOvers = getIntent().getExtras().getString("match_overs");
        setupViews();
    }

    /**
     * Applies the Roboto Slab span over the whole title when an action bar exists; otherwise it
     * falls back to the plain platform title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            getSupportActionBar().setTitle(s);
            AppUtils.updateActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Wires the click listeners and finds the image and name views inside each batsman card. The
     * child ids are the same in both cards, so each lookup is scoped to its own parent view.
     */
    public final void setupViews() {
        txtFielder1.setOnClickListener(this);
        txtFielder2.setOnClickListener(this);
        viewBatsman2.setOnClickListener(this);
        viewBatsman1.setOnClickListener(this);
        btnOut.setOnClickListener(this);
        btnLegBye.setOnClickListener(this);
        btnBye.setOnClickListener(this);
        btnWide.setOnClickListener(this);
        btnNoBall.setOnClickListener(this);

        ivBatsman1 = viewBatsman1.findViewById(R.id.imgPlayer);
        ivBatsman2 = viewBatsman2.findViewById(R.id.imgPlayer);
        tvBatsman1Name = viewBatsman1.findViewById(R.id.tvPlayerName);
        tvBatsman2Name = viewBatsman2.findViewById(R.id.tvPlayerName);

        // Both players must be present in the intent, because their photo and name are read
        // straight away.
        striker = getIntent().getParcelableExtra("striker");
        nonStriker = getIntent().getParcelableExtra("non_striker");
        getIntent().getExtras().getInt("teamId");
        matchScore = getIntent().getParcelableExtra("bat_match_detail");
        match = getIntent().getParcelableExtra("match");
        teamName = getIntent().getStringExtra("team_name");
        AppUtils.loadImage(this, striker.getPhoto(), ivBatsman1, true, false, -1, false, null, "m", "user_profile/");
        AppUtils.loadImage(this, nonStriker.getPhoto(), ivBatsman2, true, false, -1, false, null, "m", "user_profile/");
        tvBatsman1Name.setText(striker.getName());
        tvBatsman2Name.setText(nonStriker.getName());

        // Clears any earlier selection. Without this, the static extra fields would carry the
        // previous activity's extra into this dismissal.
        fielder1 = null;
        fielder2 = null;
        dismissedBatsman = null;
        extraType = null;

        extraTypeId = 0;
        extraTypeRun = 0;

        // Keeps the bye/leg-bye/from-bat group in step with the run field as the user types.
        edtRun.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, "" or "0" hides the group and unchecks all three options. "2" with
                // no ball selected shows it. "2" with any other extra leaves its visibility
                // unchanged.
                if (!AppUtils.isEmptyString(edtRun.getText().toString())) {
                    if (Integer.parseInt(edtRun.getText().toString()) == 0) {
                        layBye.setVisibility(View.INVISIBLE);
                        cbBye.setChecked(false);
                        cbLegBye.setChecked(false);
                        cbFromBat.setChecked(false);
                    } else if (null != extraType) {
                        if (extraType.equalsIgnoreCase("no_ball"))
                            layBye.setVisibility(View.VISIBLE);
                    }
                } else {
                    layBye.setVisibility(View.INVISIBLE);
                    cbBye.setChecked(false);
                    cbLegBye.setChecked(false);
                    cbFromBat.setChecked(false);
                }
            }
        });
    }

    /**
     * Needs a dismissed batsman and at least one fielder; otherwise it shows a message and stays
     * on the screen.
     */
    public void submitOut() {
        if (dismissedBatsman != null && (fielder1 != null || fielder2 != null)) {
            // Ensures fielder1 is set whenever any fielder was chosen, so the result always
            // carries the first fielder under "fielder1".
            if (fielder1 == null) {
                fielder1 = fielder2;
                fielder2 = null;
            }
            NorviRex.getInstance();
            // Goes to new-batsman selection when wickets are below the remaining player count
            // minus 2 and the overs are not finished or the ball is a wide or no ball. For
            // example, with 11 remaining the threshold is 9: 8 wickets down leads to selection,
            // while 9 down returns directly.
            if (matchScore.getTotalWicket() < (NorviRex.cacheManager.getRemainingPlayerCount(matchScore.getFkMatchId(), matchScore.getFkTeamId(), matchScore.getInning()) - 2) &&
                    (!matchScore.getOversPlayed().equalsIgnoreCase(matchOvers) || (extraType == "wide_ball") || (extraType == "no_ball"))) {
                // Asks the batting team for the incoming batsman with request 99. The run total
                // and wicket count passed already include this ball.
                Intent mIntent = new Intent(this, TeamPlayerActivity.class);
                mIntent.putExtra("team_name", teamName);
                mIntent.putExtra("teamId", matchScore.getFkTeamId());
                mIntent.putExtra("select_bowler", "PlayerSelectionOut");
                mIntent.putExtra("match_id", matchScore.getFkMatchId());
                mIntent.putExtra("bat_match_detail", matchScore);
                mIntent.putExtra("match", match);
                mIntent.putExtra("current_inning", matchScore.getInning());

                // For example, a wide (extraTypeRun 1) with total 50 and runs "2" passes TOTAlRUN
                // 53. With an empty field it passes 51, and the bye flags are left out.
                if (edtRun.getText().toString().equalsIgnoreCase("")) {
                    mIntent.putExtra("TOTAlRUN", extraTypeRun + matchScore.getTotalRun());
                } else {
                    mIntent.putExtra("TOTAlRUN", extraTypeRun + matchScore.getTotalRun() + Integer.parseInt(edtRun.getText().toString()));
                    mIntent.putExtra("extra_is_boundary", false);
                    mIntent.putExtra("extra_is_bye_run", cbBye.isChecked());
                    mIntent.putExtra("extra_is_leg_bye_run", cbLegBye.isChecked());
                }

                // The over calculation is given true for a wide or no ball and false for any other
                // ball.
                if ((extraType == "wide_ball") || (extraType == "no_ball")) {
                    mIntent.putExtra("totalOver", AppUtils.getTotalOver(matchScore.getOversPlayed(), true));
                } else {
                    mIntent.putExtra("totalOver", AppUtils.getTotalOver(matchScore.getOversPlayed(), false));
                }
                // Passes the wicket count as it stands after this dismissal: the current total
                // plus one.
                mIntent.putExtra("wicket", matchScore.getTotalWicket() + 1);
                mIntent.putExtra("extra_out_screen", 4);
                startActivityForResult(mIntent, 99);

            } else {
                // Direct path: returns the dismissal details to the caller and finishes without
                // choosing a new batsman.
                Intent intent = new Intent();
                intent.putExtra("dismissed_batsman", dismissedBatsman);

                // "substitute" ends up true if either fielder is a substitute. If fielder1 is not
                // one but fielder2 is, the later put replaces false with true. With only fielder1
                // set, it reflects fielder1 alone.
                boolean isSubstitutePlayer = false;
                if (fielder1 != null) {
                    intent.putExtra("fielder1", fielder1);
                    if (fielder1.isSubstitute()) {
                        intent.putExtra("substitute", true);
                        isSubstitutePlayer = true;
                    } else {
                        intent.putExtra("substitute", false);
                        isSubstitutePlayer = false;
                    }
                }
                if (fielder2 != null) {
                    intent.putExtra("fielder2", fielder2);
                    if (fielder2.isSubstitute() && !isSubstitutePlayer) {
                        intent.putExtra("substitute", true);
                    }
                }

                // The extra keys are added only when an extra is selected, so for a plain ball the
                // caller sees no extra keys at all.
                if (extraType != null) {
                    intent.putExtra("extra_type", extraType);
                    intent.putExtra("extra_type_ID", extraTypeId);
                    intent.putExtra("extra_type_run", extraTypeRun);
                }

                // An empty run field sends run 0 and leaves out the bye and leg-bye flags.
                if (edtRun.getText().toString().equalsIgnoreCase("")) {
                    intent.putExtra("run", 0);
                } else {
                    intent.putExtra("run", Integer.parseInt(edtRun.getText().toString()));
                    intent.putExtra("extra_is_boundary", false);
                    intent.putExtra("extra_is_bye_run", cbBye.isChecked());
                    intent.putExtra("extra_is_leg_bye_run", cbLegBye.isChecked());
                }

                // The run_type value "rn" is set last, just before the result is returned and the
                // activity finishes.
                intent.putExtra("run_type", "rn");
                setResult(RESULT_OK, intent);
                finish();
            }

        } else {
            DialogUtils.showMessage(this, getString(com.norvirex.norvirex.R.string.batsman_fielder_out_check_msg));
        }
    }

    /**
     * Only RESULT_OK is handled; a cancelled selection leaves the current state unchanged. Results
     * 3 and 4 fill the fielder slots and their views. Result 99 adds this screen's dismissal
     * details to the returned data, which already holds the selection screen's extras, and passes
     * it up.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    // The chosen player comes back under the "Selected Player" key.
                    fielder1 = data.getExtras().getParcelable("Selected Player");
                    tvFielder1.setText(fielder1.getName());
                    AppUtils.loadImage(this, fielder1.getPhoto(), ivFielder1, true, false, -1, false, null, "m", "user_profile/");
                    break;
                case 4:
                    fielder2 = data.getExtras().getParcelable("Selected Player");
                    tvFielder2.setText(fielder2.getName());
                    AppUtils.loadImage(this, fielder2.getPhoto(), ivFielder2, true, false, -1, false, null, "m", "user_profile/");
                    break;
                case 99:
                    // Builds the same keys and values as the direct path in submitOut, so the two
                    // must be changed together.
                    data.putExtra("dismissed_batsman", dismissedBatsman);

                    boolean isSubstitutePlayer = false;
                    if (fielder1 != null) {
                        data.putExtra("fielder1", fielder1);
                        if (fielder1.isSubstitute()) {
                            data.putExtra("substitute", true);
                            isSubstitutePlayer = true;
                        } else {
                            data.putExtra("substitute", false);
                            isSubstitutePlayer = false;
                        }
                    }
                    if (fielder2 != null) {
                        data.putExtra("fielder2", fielder2);
                        if (fielder2.isSubstitute() && !isSubstitutePlayer) {
                            data.putExtra("substitute", true);
                        }
                    }

                    if (extraType != null) {
                        data.putExtra("extra_type", extraType);
                        data.putExtra("extra_type_ID", extraTypeId);
                        data.putExtra("extra_type_run", extraTypeRun);
                    }

                    if (edtRun.getText().toString().equalsIgnoreCase("")) {
                        data.putExtra("run", 0);
                    } else {
                        data.putExtra("run", Integer.parseInt(edtRun.getText().toString()));
                        data.putExtra("extra_is_boundary", false);
                        data.putExtra("extra_is_bye_run", cbBye.isChecked());
                        data.putExtra("extra_is_leg_bye_run", cbLegBye.isChecked());
                    }

                    data.putExtra("run_type", "rn");
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }

    /**
     * Sends each registered view's tap to its handler: the extra buttons, the fielder tabs, the
     * batsman cards or the out button.
     */
    @Override
    public void onClick(View view) {
        // The four extra buttons share one toggle handler.
        switch (view.getId()) {
            case R.id.btnWideBall:
            case R.id.btnNoBall:
            case R.id.btnLegBye:
            case R.id.btnBye:
                btnCommonClick(view);
                break;
            // Each fielder tab highlights itself, dims the other and shows only its own player
            // list.
            case com.norvirex.norvirex.R.id.txt_fielder1:
                txtFielder1.setTextColor(Color.WHITE);
                txtFielder2.setTextColor(Color.parseColor("#2A373F"));
                txtFielder1.setBackgroundColor(Color.parseColor("#2A373F"));
                txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
                recyclePlayer.setVisibility(View.VISIBLE);
                recycle_player2.setVisibility(View.GONE);
                break;
            case com.norvirex.norvirex.R.id.txt_fielder2:
                txtFielder1.setTextColor(Color.parseColor("#2A373F"));
                txtFielder2.setTextColor(Color.WHITE);
                txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
                txtFielder2.setBackgroundColor(Color.parseColor("#2A373F"));

                recyclePlayer.setVisibility(View.GONE);
                recycle_player2.setVisibility(View.VISIBLE);
                break;
            // Choosing a batsman card highlights it and clears the other, so only one batsman can
            // be marked dismissed.
            case R.id.viewBatsman1:
                dismissedBatsman = striker;
                selectCard(viewBatsman1);
                unselectCard(viewBatsman2);
                break;
            case R.id.viewBatsman2:
                dismissedBatsman = nonStriker;
                selectCard(viewBatsman2);
                unselectCard(viewBatsman1);
                break;
            // validateExtras runs first, so submitOut only sees run and extra combinations that
            // passed its checks.
            case com.norvirex.norvirex.R.id.btn_out:
                if (validateExtras())
                    submitOut();
                break;
        }
    }

    /**
     * First clears every button's selected state and the bye group, then toggles the tapped extra.
     * Tapping the active extra deselects it (type null, id and run 0). Tapping another extra makes
     * it active, looks up its id by code from the cache manager and highlights only that button.
     * For example, with no ball active, tapping no ball leaves no extra, while tapping wide
     * selects wide with run 1.
     */
    public final void btnCommonClick(View v) {
        btnWide.setSelected(false);
        btnNoBall.setSelected(false);
        btnBye.setSelected(false);
        btnLegBye.setSelected(false);
        layBye.setVisibility(View.INVISIBLE);
        layBye.clearCheck();
        cbBye.setChecked(false);
        cbLegBye.setChecked(false);
        cbFromBat.setChecked(false);

        switch (v.getId()) {
            case R.id.btnBye:
                // Toggle-off branch: the button's selected state was already cleared above, so
                // only its background needs resetting.
                if (extraType != null && extraType.equalsIgnoreCase("bye")) {
                    btnBye.setBackgroundResource(com.norvirex.norvirex.R.drawable.score_out_selector);
                    extraTypeId = 0;
                    extraTypeRun = 0;
                    extraType = null;
                } else {
                    btnBye.setSelected(true);
                    // Bye carries 0 in extraTypeRun; its runs come only from the run field.
                    extraType = "bye";
                    NorviRex.getInstance();
                    extraTypeId = NorviRex.cacheManager.getExtraTypeIdByCode("B");
                    extraTypeRun = 0;
                    btnWide.setBackgroundResource(com.norvirex.norvirex.R.drawable.score_out_selector);
                    btnNoBall.setBackgroundResource(com.norvirex.norvirex.R.drawable.score_out_selector);
                    btnBye.setBackgroundResource(com.norvirex.norvirex.R.color.colorAccent);
                    btnLegBye.setBackgroundResource(com.norvirex.norvirex.R.drawable.score_out_selector);
                }
                break;
            case R.id.btnLegBye:
                if (extraType != null && extraType.equalsIgnoreCase("leg_bye")) {
                    btnLegBye.setBackgroundResource(com.norvirex.norvirex.R.drawable.score_out_selector);
                    extraTypeId = 0;
                    extraTypeRun = 0;
                    extraType = null;
                } else {
                    btnLegBye.setSelected(true);
                    extraType = "leg_bye";
                    NorviRex.getInstance();
                    extraTypeId = NorviRex.cacheManager.getExtraTypeIdByCode("LB");
                    extraTypeRun = 0;
                    btnWide.setBackgroundResource(com.norvirex.norvirex.R.drawable.score_out_selector);
                    btnNoBall.setBackgroundResource(com.norvirex.norvirex.R.drawable.score_out_selector);
                    btnBye.setBackgroundResource(com.norvirex.norvirex.R.drawable.score_out_selector);
                    btnLegBye.setBackgroundResource(com.norvirex.norvirex.R.color.colorAccent);
                }
                break;
            case R.id.btnWideBall:
                if (extraType != null && extraType.equalsIgnoreCase("wide_ball")) {
                    btnWide.setBackgroundResource(com.norvirex.norvirex.R.drawable.score_out_selector);
                    extraTypeId = 0;
                    extraTypeRun = 0;
                    extraType = null;
                } else {
                    btnWide.setSelected(true);
                    extraType = "wide_ball";
                    NorviRex.getInstance();
                    extraTypeId = NorviRex.cacheManager.getExtraTypeIdByCode("WD");
                    // Wide and no ball carry a one-run value in extraTypeRun, which submitOut adds
                    // to the projected total.
                    extraTypeRun = 1;
                    btnWide.setBackgroundResource(com.norvirex.norvirex.R.color.colorAccent);
                    btnNoBall.setBackgroundResource(com.norvirex.norvirex.R.drawable.score_out_selector);
                    btnBye.setBackgroundResource(com.norvirex.norvirex.R.drawable.score_out_selector);
                    btnLegBye.setBackgroundResource(com.norvirex.norvirex.R.drawable.score_out_selector);
                }
                break;

            case R.id.btnNoBall:
                if (extraType != null && extraType.equalsIgnoreCase("no_ball")) {
                    btnNoBall.setBackgroundResource(com.norvirex.norvirex.R.drawable.score_out_selector);
                    extraTypeId = 0;
                    extraTypeRun = 0;
                    extraType = null;
                } else {
                    // The group was hidden at the top of this method, and the text watcher only
                    // reacts to edits. So it is shown again here when no ball is chosen with runs
                    // already entered.
                    if (!AppUtils.isEmptyString(edtRun.getText().toString())) {
                        if (Integer.parseInt(edtRun.getText().toString()) > 0)
                            layBye.setVisibility(View.VISIBLE);
                    }

                    btnNoBall.setSelected(true);
                    extraType = "no_ball";
                    NorviRex.getInstance();
                    extraTypeId = NorviRex.cacheManager.getExtraTypeIdByCode("NB");
                    extraTypeRun = 1;
                    btnWide.setBackgroundResource(com.norvirex.norvirex.R.drawable.score_out_selector);
                    btnNoBall.setBackgroundResource(com.norvirex.norvirex.R.color.colorAccent);
                    btnBye.setBackgroundResource(com.norvirex.norvirex.R.drawable.score_out_selector);
                    btnLegBye.setBackgroundResource(com.norvirex.norvirex.R.drawable.score_out_selector);
                }
                break;
        }


    }

    /**
     * Restores a batsman card to white with a low elevation and hides its selection marks. The
     * view must be a CardView.
     */
    public final void unselectCard(View view) {
        CardView cv = (CardView) view;
        cv.setCardBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        view.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.GONE);
        cv.setCardElevation(4f);
    }

    /**
     * Marks a batsman card as chosen with a green background, the selection marks and a higher
     * elevation (10 versus 4).
     */
    public final void selectCard(View view) {
        CardView cv = (CardView) view;
        cv.setCardBackgroundColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.green_background_color));
        view.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cv.setCardElevation(10f);
    }

    //validate selection to be select in case of using bye/leg bye runs
    public final boolean validateExtras() {
        //validate bye and leg selection
        if (!AppUtils.isEmptyString(extraType) && (extraType.equalsIgnoreCase("bye") || extraType.equalsIgnoreCase("leg_bye"))) {
            // For bye or leg bye, the runs must be at least 1. For example, "0" and "" both show
            // the non-zero message and return false, while "1" passes.
            if (!AppUtils.isEmptyString(edtRun.getText().toString()) && Integer.parseInt(edtRun.getText().toString()) < 1) {
                DialogUtils.showMessage(this, getString(com.norvirex.norvirex.R.string.bye_run_non_zero));
                return false;
            } else if (AppUtils.isEmptyString(edtRun.getText().toString())) {
                DialogUtils.showMessage(this, getString(com.norvirex.norvirex.R.string.bye_run_non_zero));
                return false;
            }
        } else if (!AppUtils.isEmptyString(extraType) && extraType.equalsIgnoreCase("no_ball")) {
            //validate no ball entry with runs but no run type selected
            if (!AppUtils.isEmptyString(edtRun.getText().toString()) && Integer.parseInt(edtRun.getText().toString()) > 0 && !cbBye.isChecked() && !cbLegBye.isChecked() && !cbFromBat.isChecked()) {
                // For example, a no ball with runs "3" and none of bye, leg bye or from bat
                // checked is rejected. With runs "0" or empty the group is hidden, so no choice is
                // needed.
                DialogUtils.showMessage(this, getString(com.norvirex.norvirex.R.string.error_bye_legbye_frombat));
                return false;
            }
        }
        // No extra, a wide, or an extra that passed its checks all allow submission.
        return true;
    }
}
