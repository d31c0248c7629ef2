/*
 * Shows the end-of-match dialog and hands the chosen outcome back to the hosting activity.
 * onCreateView reads the scores, match, end reason and winner from the arguments, then does one of
 * two things: it works out the result with decideResult, or it formats the result it was given. It
 * then fills the score table through populateScores. decideResult sets wonBy, endReason and
 * winTeamMatchDetId, which the End Match button passes to the activity's OverCompleteListener.
 * When two wicket margins are possible, decideResult switches to a radio choice handled by
 * showResultSelection and applySelectedResult. A tie that is not suppressed sets
 * autoResultPending, so that onResume closes the dialog at once.
 */
package com.norvirex.norvirex.scorecard;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import app.util.AppUtils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;

import java.util.ArrayList;

public class EndMatchDialogFragment extends DialogFragment {
    @BindView(R.id.btnEndMatch)
    public Button btnEndMatch;
    @BindView(R.id.btnLastOver)
    public Button btnLastOver;
    @BindView(R.id.tvBatTeamName)
    public TextView tvBatTeamName;
    @BindView(R.id.tvBowlTeamName)
    public TextView tvBowlTeamName;
    @BindView(R.id.tvBatTeamRun)
    public TextView tvBatTeamRun;
    @BindView(R.id.tvBowlTeamRun)
    public TextView tvBowlTeamRun;
    @BindView(R.id.tvBatTeamWickets)
    public TextView tvBatTeamWickets;
    @BindView(R.id.tvBowlTeamWickets)
    public TextView tvBowlTeamWickets;
    @BindView(R.id.tvBatTeamOvers)
    public TextView tvBatTeamOvers;
    @BindView(R.id.tvBowlTeamOvers)
    public TextView tvBowlTeamOvers;

    @BindView(R.id.layInn3)
    public LinearLayout layInn3;
    @BindView(R.id.tvBatTeamName3)
    public TextView tvBatTeamName3;
    @BindView(R.id.tvBatTeamRun3)
    public TextView tvBatTeamRun3;
    @BindView(R.id.tvBatTeamWickets3)
    public TextView tvBatTeamWickets3;
    @BindView(R.id.tvBatTeamOvers3)
    public TextView tvBatTeamOvers3;

    @BindView(R.id.layInn4)
    public LinearLayout layInn4;
    @BindView(R.id.tvBatTeamName4)
    public TextView tvBatTeamName4;
    @BindView(R.id.tvBatTeamRun4)
    public TextView tvBatTeamRun4;
    @BindView(R.id.tvBatTeamWickets4)
    public TextView tvBatTeamWickets4;
    @BindView(R.id.tvBatTeamOvers4)
    public TextView tvBatTeamOvers4;

    /**
     * The two sides' score rows, passed in as arguments. The code compares batScore against
     * bowlScore's total or against a revised target.
     */
    public MatchScore batScore;
    public MatchScore bowlScore;
    /**
     * The hosting activity, cast in onCreateView. It receives endMatch, continueOver or
     * onDismissed.
     */
    public OverCompleteFragment.OverCompleteListener callback;
    public Match match;

    @BindView(R.id.img_won)
    public ImageView img_won;

    @BindView(com.norvirex.cau.R.id.tvResult)
    public TextView tvResult;

    @BindView(com.norvirex.cau.R.id.layMain)
    public LinearLayout layMain;

    @BindView(R.id.layResultSelect)
    public RelativeLayout layResultSelect;

    @BindView(R.id.radio1)
    public RadioButton radio1;

    @BindView(R.id.radio2)
    public RadioButton radio2;

    @BindView(R.id.radioGroup)
    public RadioGroup radioGroup;

    @BindView(com.norvirex.cau.R.id.btnPositive)
    public Button btnPositive;

    @BindView(com.norvirex.cau.R.id.btnNegative)
    public Button btnNegative;
    /**
     * These three values make up the outcome that btnEndMatch reports. They start from the
     * arguments and may be rewritten by decideResult or applySelectedResult.
     */
    public String endReason;
    public String wonBy;
    public int winTeamMatchDetId;
    /**
     * Set only by decideResult on a tie. When it is set, onResume dismisses the dialog and calls
     * onDismissed.
     */
    public boolean autoResultPending = false;
    public boolean suppressAutoResult = false;

    public static EndMatchDialogFragment newInstance() {
        return new EndMatchDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.raw_dialog_fragment_match_over, container);
        view.setBackgroundResource(R.color.colordialog);
        ButterKnife.bind(this, view);

        // getArguments must be non-null, and the parcelables must be present for populateScores
        // and decideResult.
        Bundle bundle = getArguments();
        batScore = bundle.getParcelable("bat_match_detail");
        bowlScore = bundle.getParcelable("bowl_match_detail");
        match = bundle.getParcelable("match");
        endReason = bundle.getString("extra_end_reason");
        wonBy = bundle.getString("wonBy");


        // The value is read under the key "No" and is false when the key is absent. When true, a
        // tie does not trigger the automatic dismiss.
        suppressAutoResult = bundle.getBoolean("No");

        Logger.d("wonBy >> " + wonBy);

        // A value of 0 means no winner was supplied.
        winTeamMatchDetId = bundle.getInt("win_team_match_detail_id", 0);

        Logger.d("winTeamMatchDetailId " + winTeamMatchDetId);

        // With no winner id and a reason other than Drawn, Abandoned or Tie, the result is
        // computed, and an empty reason asks decideResult to build the margin text itself. In this
        // branch endReason must be non-null. A supplied id gives "<team> won by <wonBy>".
        // Otherwise the text is either wonBy alone or, for example, "Drawn between A and B".
        if (winTeamMatchDetId == 0 && !endReason.equalsIgnoreCase("Drawn") && !endReason.equalsIgnoreCase("Abandoned") && !endReason.equalsIgnoreCase("Tie")) {
            decideResult(endReason);

        } else if (winTeamMatchDetId != 0) {
            tvResult.setText(bundle.getString("team_name") + " won by " + wonBy);

        } else if (match.getInning() == 2) {
            tvResult.setText(wonBy);
        } else
            tvResult.setText(wonBy + " between " + AppUtils.getTeamName(match, batScore) + " and " + AppUtils.getTeamName(match, bowlScore));

        populateScores();


        // The host activity must implement OverCompleteListener, or this cast throws.
        callback = (OverCompleteFragment.OverCompleteListener) getActivity();

        btnEndMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means the activity's endMatch handling runs with the dialog
                // already closed.
                getDialog().dismiss();
                callback.endMatch(endReason, wonBy, winTeamMatchDetId);
            }
        });

        // This button reports no result. It asks the activity to continue, passing the end-match
        // menu title.
        btnLastOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
                callback.continueOver(getString(R.string.mnu_title_end_match));
            }
        });

        return view;
    }

    /**
     * onResume runs after onCreateView, so a tie detected there closes the dialog immediately and
     * reports onDismissed rather than endMatch.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (autoResultPending) {
            getDialog().dismiss();
            callback.onDismissed();
        }
    }

    /***
     * Function used to show dialog
     */
    @Override
    public void show(FragmentManager manager, String tag) {

        // The dialog is added through its own transaction committed with commitAllowingStateLoss,
        // so showing it after the host has saved its state does not throw. The dialog may then be
        // absent after a restore.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * When match.getInning() is 2, all cached score rows for the match are read and placed by
     * their own inning number. Innings 1 and 2 fill the top two rows and are labelled "1st".
     * Innings 3 and 4 reveal the hidden rows and are labelled "2nd". Any other value of
     * getInning() fills the two rows from batScore and bowlScore only.
     */
    public final void populateScores() {

        if (match.getInning() == 2) {
            NorviRex.getInstance();
            ArrayList<MatchScore> scores = NorviRex.cacheManager.getMatchScores(match.getPkMatchId());
            for (int i = 0; i < scores.size(); i++) {
                MatchScore score = scores.get(i);

                if (score.getInning() == 1) {
                    tvBatTeamName.setText(AppUtils.formatFirstInningTitle(AppUtils.getTeamName(match, score) + " 1st"));
                    // The run and wicket counts are prefixed with "" so that setText gets a
                    // string. TextView.setText(int) would treat the number as a resource id.
                    tvBatTeamRun.setText("" + score.getTotalRun());
                    tvBatTeamWickets.setText("" + score.getTotalWicket());
                    tvBatTeamOvers.setText(score.getOversPlayed());
                } else if (score.getInning() == 2) {
                    tvBowlTeamName.setText(AppUtils.formatFirstInningTitle(AppUtils.getTeamName(match, score) + " 1st"));
                    tvBowlTeamRun.setText("" + score.getTotalRun());
                    tvBowlTeamWickets.setText("" + score.getTotalWicket());
                    tvBowlTeamOvers.setText(score.getOversPlayed());
                } else if (score.getInning() == 3) {
                    layInn3.setVisibility(View.VISIBLE);
                    tvBatTeamName3.setText(AppUtils.formatSecondInningTitle(AppUtils.getTeamName(match, score) + " 2nd"));
                    tvBatTeamRun3.setText("" + score.getTotalRun());
                    tvBatTeamWickets3.setText("" + score.getTotalWicket());
                    tvBatTeamOvers3.setText(score.getOversPlayed());
                } else if (score.getInning() == 4) {
                    layInn4.setVisibility(View.VISIBLE);
                    tvBatTeamName4.setText(AppUtils.formatSecondInningTitle(AppUtils.getTeamName(match, score) + " 2nd"));
                    tvBatTeamRun4.setText("" + score.getTotalRun());
                    tvBatTeamWickets4.setText("" + score.getTotalWicket());
                    tvBatTeamOvers4.setText(score.getOversPlayed());
                }
            }
        } else {
            tvBatTeamName.setText(AppUtils.getTeamName(match, batScore));
            tvBowlTeamName.setText(AppUtils.getTeamName(match, bowlScore));
            tvBatTeamRun.setText("" + batScore.getTotalRun());
            tvBowlTeamRun.setText("" + bowlScore.getTotalRun());
            tvBatTeamWickets.setText("" + batScore.getTotalWicket());
            tvBowlTeamWickets.setText("" + bowlScore.getTotalWicket());
            tvBatTeamOvers.setText(batScore.getOversPlayed());
            tvBowlTeamOvers.setText(bowlScore.getOversPlayed());
        }
    }

    /**
     * The target is the bowling side's total, unless a DL match has a revised target, in which
     * case it is that target minus one. For example, a revised target of 150 gives targetRun 149,
     * so 150 runs wins and 149 ties. A batting total above the target is a batting-side win, an
     * equal total is a tie, and anything lower is a bowling-side win. A non-empty result is used
     * verbatim as the margin.
     */
    public final void decideResult(String result) {
        int out = 0;
        int targetRun = 0;


        if (match.getIsDL() == 1) {
            if (batScore.getRevisedTarget() == 0)
                targetRun = bowlScore.getTotalRun();
            else
                targetRun = batScore.getRevisedTarget() - 1;

        } else {
            targetRun = bowlScore.getTotalRun();
        }
        if (batScore.getTotalRun() > targetRun) { //win
            NorviRex.getInstance();
            // out is the number of wickets that can fall: the squad size minus one. For example, a
            // squad of 11 gives 10, and with 3 down, totalLeft is 7, giving "7 wickets". A
            // totalLeft of 0 or 1 uses the singular.
            out = NorviRex.cacheManager.getSquadCount(batScore.getFkMatchId(), batScore.getFkTeamId()) - 1;
            if (result.equalsIgnoreCase("")) {
                int totalLeft = out - batScore.getTotalWicket();
                if (match.getIsDL() == 1) {
                    if (totalLeft > 1)
                        wonBy = totalLeft + " wickets ";
                    else
                        wonBy = totalLeft + " wicket ";

                    // The DL margin texts end in a space so that the suffix string appended here
                    // reads on directly.
                    if (batScore.getRevisedTarget() > 0)
                        wonBy += getString(R.string.match_result_end_inning, batScore.getRevisedOvers(), "" + batScore.getRevisedTarget());
                    else
                        wonBy += getString(R.string.match_result_end_inning_by_run);

                } else if (!AppUtils.isEmptyString(match.getOverReduce())) {
                    if (totalLeft > 1)
                        wonBy = totalLeft + " wickets ";
                    else
                        wonBy = totalLeft + " wicket ";
                    wonBy += getString(R.string.match_result_first_inning, match.getOverReduce());
                } else if (out > 10) {
                    // more than ten wickets available: count against ten or against the squad size
                    if (batScore.getIsAllOut() == 1) {
                        int firstWayLeft = 10 - batScore.getTotalWicket();

                        String firstWon = "";
                        if (firstWayLeft > 1)
                            firstWon = firstWayLeft + " wickets";
                        else
                            firstWon = firstWayLeft + " wicket";

                        wonBy = firstWon;
                    } else {
                        // For example, with 4 down the choice is 6 wickets counted against ten or
                        // 8 against the squad. wonBy keeps its earlier value until the user picks
                        // one in showResultSelection and applySelectedResult overwrites it.
                        int firstWayLeft = 10 - batScore.getTotalWicket();
                        int lastWayLeft = out - batScore.getTotalWicket();

                        String firstWon = "";
                        String secondWon = "";
                        if (firstWayLeft > 1)
                            firstWon = firstWayLeft + " wickets";
                        else
                            firstWon = firstWayLeft + " wicket";

                        if (lastWayLeft > 1)
                            secondWon = lastWayLeft + " wickets";
                        else
                            secondWon = lastWayLeft + " wicket";
                        showResultSelection(AppUtils.getTeamName(match, batScore), firstWon, secondWon);

                    }

                } else {
                    if (totalLeft > 1)
                        wonBy = totalLeft + " wickets";
                    else
                        wonBy = totalLeft + " wicket";
                }


            } else {
                wonBy = result;
            }

            // These lines also run after showResultSelection. The text they set stays hidden with
            // layMain until a choice replaces it.
            endReason = "Resulted";
            winTeamMatchDetId = batScore.getPkMatchDetId();
            tvResult.setText(AppUtils.getTeamName(match, batScore) + " won by " + wonBy);
        } else if (batScore.getTotalRun() == targetRun) { // tie
            tvResult.setText("Tie between " + AppUtils.getTeamName(match, batScore) + " and " + AppUtils.getTeamName(match, bowlScore));
            endReason = "Tie";
            // A DL tie carries the by-run suffix, which is the same suffix used for DL wins
            // without a revised target.
            wonBy = "Tie" + (match.getIsDL() == 1 ? getString(R.string.match_result_end_inning_by_run) : "");
            img_won.setVisibility(View.GONE);
            if (!suppressAutoResult) {
                autoResultPending = true;
            }
        } else {
            if (result.equalsIgnoreCase("")) {
                // This is the losing margin in runs. For example, a target of 200 against 180
                // scored gives "20 runs", credited to the bowling side.
                int totalLeft = targetRun - batScore.getTotalRun();
                if (match.getIsDL() == 1) {
                    if (totalLeft > 1)
                        wonBy = totalLeft + " runs ";
                    else
                        wonBy = totalLeft + " run ";

                    if (batScore.getRevisedTarget() > 0)
                        wonBy += getString(R.string.match_result_end_inning, batScore.getRevisedOvers(), "" + batScore.getRevisedTarget());
                    else
                        wonBy += getString(R.string.match_result_end_inning_by_run);
                } else if (!AppUtils.isEmptyString(match.getOverReduce())) {
                    if (totalLeft > 1)
                        wonBy = totalLeft + " runs ";
                    else
                        wonBy = totalLeft + " run ";

                    wonBy += getString(R.string.match_result_first_inning, match.getOverReduce());
                } else {
                    // In the third inning the margin text starts with "an innings and " followed by
                    // the run count.
                    if (match.getCurrentInning() == 3) {
                        wonBy = "an innings and " + totalLeft + (totalLeft > 1 ? " runs" : " run");
                    } else {
                        if (totalLeft > 1)
                            wonBy = "" + totalLeft + " runs";
                        else
                            wonBy = "" + totalLeft + " run";
                    }
                }
            } else {
                wonBy = result;
            }
            endReason = "Resulted";
            winTeamMatchDetId = bowlScore.getPkMatchDetId();
            tvResult.setText(AppUtils.getTeamName(match, bowlScore) + " won by " + wonBy);
        }
    }

    /**
     * Called only from the selection dialog, whose margins are always for the batting side, so the
     * winner id is taken from batScore.
     */
    public void applySelectedResult(String won) {
        wonBy = won;
        endReason = "Resulted";
        winTeamMatchDetId = batScore.getPkMatchDetId();
        tvResult.setText(AppUtils.getTeamName(match, batScore) + " won by " + wonBy);
    }

    /**
     * Hides layMain and shows the two-option picker. Each call replaces the positive and negative
     * button listeners.
     */
    public final void showResultSelection(String teamName, String firstWon, String lastWon) {

        radio1.setText(teamName + " won by " + firstWon);
        radio2.setText(teamName + " won by " + lastWon);

        layMain.setVisibility(View.GONE);
        layResultSelect.setVisibility(View.VISIBLE);

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String result = null;
                if (radioGroup.getCheckedRadioButtonId() == R.id.radio1) {
                    result = firstWon;
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.radio2) {
                    result = lastWon;
                }

                // With no radio checked, the picker stays open and shows an error toast.
                if (result == null) {
                    AppUtils.showToast(getActivity(), getString(R.string.error_select_match_result), AppUtils.TOAST_ERROR, true);
                } else {
                    layMain.setVisibility(View.VISIBLE);
                    layResultSelect.setVisibility(View.GONE);
                    applySelectedResult(result);
                }
            }
        });

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel restores the main layout but applies no margin, then closes the dialog
                // and lets play continue.
                layMain.setVisibility(View.VISIBLE);
                layResultSelect.setVisibility(View.GONE);

                getDialog().dismiss();
                callback.continueOver(getString(R.string.mnu_title_end_match));
            }
        });
    }
}
