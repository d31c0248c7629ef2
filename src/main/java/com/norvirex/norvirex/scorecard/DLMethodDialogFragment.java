/*
 * Lets the scorer either continue the current innings with revised overs (and, past the first
 * innings, a revised target) or end it, then validates the typed overs and runs. It writes the
 * revised values onto the match and both score objects, saves them through NorviRex.cacheManager
 * and reports the outcome to the hosting MatchScoreCardActivity. Tapping the continue or end card
 * sets which branch the OK button takes and which input panel shows, while the inning read from
 * the match picks the messages, icons and fields. Past the first innings the scorer picks a team
 * card or ticks the tie box, and selectedTeamId carries that choice into the target calculation.
 * The continue paths and the first-innings end path also store a JSON note, and any failed check
 * shows a toast and leaves the dialog open.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.db.scoring.MatchDataStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AppUtils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Team;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be a MatchScoreCardActivity, because the OK handler casts getActivity()
 * to it. The bound views below stay null until ButterKnife.bind runs in onCreateDialog.
 */
public class DLMethodDialogFragment extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(com.norvirex.norvirex.R.id.viewContinue)
    public View viewContinue;
    @BindView(com.norvirex.norvirex.R.id.viewEnd)
    public View viewEnd;
    @BindView(com.norvirex.norvirex.R.id.layContinueMain)
    public LinearLayout layContinueMain;
    @BindView(com.norvirex.norvirex.R.id.layEndMain)
    public LinearLayout layEndMain;
    @BindView(com.norvirex.norvirex.R.id.tvInfoMsgCont)
    public TextView tvInfoMsgCont;
    @BindView(com.norvirex.norvirex.R.id.tvInfoMsgEnd)
    public TextView tvInfoMsgEnd;

    @BindView(com.norvirex.norvirex.R.id.edtOversCont)
    public EditText edtOversCont;
    @BindView(com.norvirex.norvirex.R.id.layWinRun)
    public LinearLayout layWinRun;
    @BindView(com.norvirex.norvirex.R.id.edtRunsWin)
    public EditText edtRunsWin;
    @BindView(com.norvirex.norvirex.R.id.cbTie)
    public CheckBox cbTie;
    @BindView(com.norvirex.norvirex.R.id.layTeams)
    public LinearLayout layTeams;
    @BindView(com.norvirex.norvirex.R.id.viewTeam1)
    public View viewTeam1;
    @BindView(com.norvirex.norvirex.R.id.viewTeam2)
    public View viewTeam2;
    @BindView(com.norvirex.norvirex.R.id.layRunCont)
    public LinearLayout layRunCont;
    @BindView(com.norvirex.norvirex.R.id.edtRunsCont)
    public EditText edtRunsCont;
    @BindView(com.norvirex.norvirex.R.id.layEndFirst)
    public LinearLayout layEndFirst;
    @BindView(com.norvirex.norvirex.R.id.edtRunsEnd)
    public EditText edtRunsEnd;
    @BindView(com.norvirex.norvirex.R.id.edtOversEnd)
    public EditText edtOversEnd;
    @BindView(R.id.btnOk)
    public Button btnOk;
    @BindView(R.id.btnCancel)
    public Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.layEndSecond)
    public LinearLayout layEndSecond;

    /**
     * Read from the arguments. Both objects always get the same revised overs, and the same target
     * whenever one is set. Their pk ids also serve as the team-card values.
     */
    public MatchScore batScore, bowlScore;
    public Match match;
    public Team teamA, teamB;
    /**
     * -1 means no team picked and 0 is written when the tie box is ticked. Otherwise it holds
     * batScore's or bowlScore's pk id, and validateWinRuns treats anything below 1 as no pick.
     */
    public int selectedTeamId = -1;
    /**
     * Set by the OK handler: 1 is first-innings overs reduced, 2 is continue with revised overs
     * and target, 3 is first innings ended with a target, and 4 is a second-innings end as a win
     * or tie.
     */
    public int resultType = 0;
    /**
     * The continue and end card handlers set these two flags so they are never both true. With
     * neither set, OK does nothing and the dialog stays open.
     */
    public boolean continueSelected = false;
    public boolean endSelected = false;
    /**
     * Only 1 and 2 are tested. Any value other than 2 gets the first-innings title, and any value
     * other than 1 takes the second-innings branches of the click handlers.
     */
    public int currentInning;


    /**
     * Builds the fragment with no arguments. The caller must attach a bundle with the five keys
     * read in onCreateDialog before showing it, or getArguments() returns null there.
     */
    public static DLMethodDialogFragment newInstance(String title) {
        return new DLMethodDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the window title, since the title shown is the tvTitle text set in onCreateDialog.
        setStyle(STYLE_NO_TITLE, com.norvirex.norvirex.R.style.DialogStyle);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the builder attaches it through setView below.
        View view = layoutInflater.inflate(com.norvirex.norvirex.R.layout.raw_dl_method_dilog, null);
        // Binding must precede every view access below; it also wires the @OnClick card handlers.
        ButterKnife.bind(this, view);
        // The match must be present because currentInning is read from it straight away.
        Bundle bundle = getArguments();
        batScore = bundle.getParcelable("bat_match_detail");
        bowlScore = bundle.getParcelable("bowl_match_detail");
        match = bundle.getParcelable("match");
        teamA = bundle.getParcelable("team_A");
        teamB = bundle.getParcelable("team_B");
        currentInning = match.getCurrentInning();
        // Runs after currentInning is set, because the end card's label and icon depend on it.
        setupEndOptions();
        edtOversCont.setFilters(new InputFilter[]{new OversInputFilter(3, 1)});
        edtOversEnd.setFilters(new InputFilter[]{new OversInputFilter(3, 1)});
        // Team cards get names and logos only past the first innings, where viewEnd shows the
        // second end panel.
        if (currentInning == 2) {
            setupTeamOptions();
            String strTitle = getString(com.norvirex.norvirex.R.string.title_dl_method, "(Second Innings)");
            tvTitle.setText(AppUtils.getSpannedText(strTitle, "(Second Innings)"));
        } else {
            String strTitle = getString(com.norvirex.norvirex.R.string.title_dl_method, "(First Innings)");
            tvTitle.setText(AppUtils.getSpannedText(strTitle, "(First Innings)"));
        }
        // Unticking shows the team and runs rows again but leaves selectedTeamId at 0, so a team
        // card must be tapped again before validateWinRuns passes.
        cbTie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    resetCardView(viewTeam2);
                    resetCardView(viewTeam1);

                    // a tie selects no winning team
                    selectedTeamId = 0;
                    edtRunsWin.setText("");
                    layTeams.setVisibility(View.GONE);
                    layWinRun.setVisibility(View.GONE);
                } else {
                    layTeams.setVisibility(View.VISIBLE);
                    layWinRun.setVisibility(View.VISIBLE);
                }
            }
        });
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        builder.setView(view);
        return builder.create();
    }

    /**
     * Undoes selectCard. The view must be a CardView holding imgSelected and cvSelectedBackground,
     * or the cast or the lookups fail.
     */
    public final void resetCardView(View view) {
        CardView cardView = ((CardView) view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
        view.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4);
    }

    /**
     * Uses commitAllowingStateLoss so showing after the activity has saved its state does not
     * throw, at the price that the transaction may be lost on restore.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Each validator shows its own toast, and a false result returns before the callback and
     * dismiss, so the scorer can correct the input.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                MatchScoreCardActivity act = (MatchScoreCardActivity) getActivity();
                // Continuing in the first innings only reduces overs. Later innings also set the
                // DL flag and a revised target, and both cases then save the match and both score
                // rows and report 0 runs.
                if (continueSelected) {
                    //first inning
                    if (currentInning == 1) {
                        if (!validateContinueOvers()) {
                            return;
                        }

                        // The typed text is stored unchanged, for example "35.4", on the match and
                        // both score objects.
                        match.setOverReduce(edtOversCont.getText().toString());
                        resultType = 1;
                        batScore.setRevisedOvers(edtOversCont.getText().toString());
                        bowlScore.setRevisedOvers(edtOversCont.getText().toString());
                        logOversReduced();
                    } else {

                        if (!validateContinueRevisedTarget()) {
                            return;
                        }
                        match.setIsDL(1);
                        resultType = 2;
                        batScore.setRevisedOvers(edtOversCont.getText().toString());
                        batScore.setRevisedTarget(Integer.parseInt(edtRunsCont.getText().toString()));
                        bowlScore.setRevisedOvers(edtOversCont.getText().toString());
                        bowlScore.setRevisedTarget(Integer.parseInt(edtRunsCont.getText().toString()));

                        logSecondInningDls();
                    }

                    // The value getInstance returns is discarded, and the store is read from the
                    // static cacheManager field. The match row is saved first, then each score row
                    // under its own pk id.
                    NorviRex.getInstance();
                    NorviRex.cacheManager.updateMatchRecordById(match.getPkMatchId(), match.getContentValueForDL());
                    NorviRex.getInstance();
                    NorviRex.cacheManager.updateExtraRecordById(batScore.getPkMatchDetId(), batScore.getContentValueForDL());
                    NorviRex.getInstance();
                    NorviRex.cacheManager.updateExtraRecordById(bowlScore.getPkMatchDetId(), bowlScore.getContentValueForDL());

                    act.onInningResult(resultType, match, batScore, bowlScore, selectedTeamId, 0);
                    AppUtils.hideKeyboard(getActivity(), v);
                    getDialog().dismiss();
                } else if (endSelected) {
                    match.setIsDL(1);
                    int runs = 0;
                    if (currentInning == 1) {
                        if (!validateEndOvers()) {
                            return;
                        }

                        // Ending the first innings makes the typed runs the revised target for
                        // both sides. It reports runs as 0.
                        resultType = 3;
                        batScore.setRevisedOvers(edtOversEnd.getText().toString());
                        batScore.setRevisedTarget(Integer.parseInt(edtRunsEnd.getText().toString()));
                        bowlScore.setRevisedOvers(edtOversEnd.getText().toString());
                        bowlScore.setRevisedTarget(Integer.parseInt(edtRunsEnd.getText().toString()));

                        NorviRex.getInstance();
                        NorviRex.cacheManager.updateMatchRecordById(match.getPkMatchId(), match.getContentValueForDL());
                        NorviRex.getInstance();
                        NorviRex.cacheManager.updateExtraRecordById(batScore.getPkMatchDetId(), batScore.getContentValueForDL());
                        NorviRex.getInstance();
                        NorviRex.cacheManager.updateExtraRecordById(bowlScore.getPkMatchDetId(), bowlScore.getContentValueForDL());

                        logFirstInningDls();
                    } else {
                        if (!validateWinRuns()) {
                            return;
                        }
                        // Past the first innings, ending sets both rows' revised overs to the
                        // batting side's overs played.
                        int target = 0;
                        //find target
                        if (cbTie.isChecked()) {
                            // A tie sets the target one above the batting total, so 150 gives 151.
                            // Runs of -1 mark the tie to onInningResult.
                            target = batScore.getTotalRun() + 1;
                            runs = -1;
                            resultType = 4;
                            batScore.setRevisedOvers(batScore.getOversPlayed());
                            bowlScore.setRevisedOvers(batScore.getOversPlayed());
                            NorviRex.getInstance();
                            // The match row is saved before the targets are set, and the two score
                            // rows are saved after, so they carry both the overs and the target.
                            NorviRex.cacheManager.updateMatchRecordById(match.getPkMatchId(), match.getContentValueForDL());
                            batScore.setRevisedTarget(target);
                            bowlScore.setRevisedTarget(target);

                            NorviRex.getInstance();
                            NorviRex.cacheManager.updateExtraRecordById(batScore.getPkMatchDetId(), batScore.getContentValueForDL());
                            NorviRex.getInstance();
                            NorviRex.cacheManager.updateExtraRecordById(bowlScore.getPkMatchDetId(), bowlScore.getContentValueForDL());
                        } else {
                            runs = Integer.parseInt(edtRunsWin.getText().toString());
                            // Batting card picked: total + 1 - runs, so 150 winning by 20 gives
                            // 131. Bowling card picked: total + runs + 1, so 171. An id matching
                            // neither leaves target at 0.
                            if (selectedTeamId == batScore.getPkMatchDetId()) { //bating team selected
                                target = batScore.getTotalRun() + 1 - runs;
                            } else if (selectedTeamId == bowlScore.getPkMatchDetId()) {
                                target = batScore.getTotalRun() + runs + 1;
                            }

                            // Rejects zero or negative targets. For example, a batting total of 10
                            // with a margin of 15 gives -4. It also catches the 0 left by an
                            // unmatched id.
                            if (target <= 0) {
                                AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_proper_run), AppUtils.TOAST_ERROR, true);
                                return;
                            }
                            resultType = 4;
                            batScore.setRevisedOvers(batScore.getOversPlayed());
                            bowlScore.setRevisedOvers(batScore.getOversPlayed());
                            NorviRex.getInstance();
                            NorviRex.cacheManager.updateMatchRecordById(match.getPkMatchId(), match.getContentValueForDL());
                            batScore.setRevisedTarget(target);
                            bowlScore.setRevisedTarget(target);

                            NorviRex.getInstance();
                            NorviRex.cacheManager.updateExtraRecordById(batScore.getPkMatchDetId(), batScore.getContentValueForDL());
                            NorviRex.getInstance();
                            NorviRex.cacheManager.updateExtraRecordById(bowlScore.getPkMatchDetId(), bowlScore.getContentValueForDL());
                        }
                    }

                    AppUtils.hideKeyboard(getActivity(), v);
                    // Runs here is the margin typed, -1 for a tie, or 0 when the first innings was
                    // ended.
                    act.onInningResult(resultType, match, batScore, bowlScore, selectedTeamId, runs);

                    getDialog().dismiss();
                }
                break;

            case R.id.btnCancel:
                getDialog().dismiss();
                break;
        }
    }

    /**
     * Builds the note from the overs played and the raw text of the end boxes. A JSONException is
     * only printed, and the note is still saved with any keys already put. The note type id is
     * looked up by name in the store.
     */
    public final void logFirstInningDls() {
        JSONObject jsonLog = new JSONObject();
        try {
            jsonLog.put("current_over", batScore.getOversPlayed());
            jsonLog.put("revise_target", edtRunsEnd.getText().toString());
            jsonLog.put("revise_over", edtOversEnd.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NorviRex.getInstance();
        MatchDataStore cacheManager = NorviRex.cacheManager;
        String note = jsonLog.toString();
        NorviRex.getInstance();
        cacheManager.insertMatchNote(match, batScore, note, NorviRex.cacheManager.getNoteTypeId("DLS_IN_FIRST_INNING"));
    }

    /**
     * Same shape as logFirstInningDls, but it reads the continue boxes and uses the second-innings
     * note type.
     */
    public final void logSecondInningDls() {
        JSONObject jsonLog = new JSONObject();
        try {
            jsonLog.put("current_over", batScore.getOversPlayed());
            jsonLog.put("revise_target", edtRunsCont.getText().toString());
            jsonLog.put("revise_over", edtOversCont.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NorviRex.getInstance();
        MatchDataStore cacheManager = NorviRex.cacheManager;
        String note = jsonLog.toString();
        NorviRex.getInstance();
        cacheManager.insertMatchNote(match, batScore, note, NorviRex.cacheManager.getNoteTypeId("DLS_IN_SECOND_INNING"));
    }

    /**
     * Records only the reduced overs and the overs played, under the overs-reduced note type.
     */
    public final void logOversReduced() {
        JSONObject jsonLog = new JSONObject();
        try {
            jsonLog.put("reduce_over", edtOversCont.getText().toString());
            jsonLog.put("current_over", batScore.getOversPlayed());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NorviRex.getInstance();
        MatchDataStore cacheManager = NorviRex.cacheManager;
        String note = jsonLog.toString();
        NorviRex.getInstance();
        cacheManager.insertMatchNote(match, batScore, note, NorviRex.cacheManager.getNoteTypeId("OVERS_REDUCED"));
    }

    /**
     * Checks run in order and stop at the first failure. The value must not be blank, must parse
     * as a number, must exceed the overs played, must not exceed the match's overs, and must have
     * a ball count of 0 to 5 after the point.
     */
    public final boolean validateContinueOvers() {
        if (AppUtils.isEmptyString(edtOversCont.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_reduse_over_blank), AppUtils.TOAST_ERROR, true);
            return false;
        }

        Double reducedOvers = typedOvers(edtOversCont);
        if (reducedOvers == null) {
            return false;
        }

        // Equal values fail too: with 12.3 played, 12.3 is rejected and 12.4 passes.
        if (reducedOvers <= Double.parseDouble(batScore.getOversPlayed())) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_reduse_over_not_less), AppUtils.TOAST_ERROR, true);
            return false;
        }

        if (reducedOvers > Double.parseDouble(match.getOvers())) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_reduse_over_not_more), AppUtils.TOAST_ERROR, true);
            return false;
        }

        // Split drops trailing empty parts, so "10." gives one part and is rejected, "10.6" fails
        // the ball rule, and ".5" splits into "" and "5" and passes.
        if (edtOversCont.getText().toString().contains(".")) {
            String[] arr = edtOversCont.getText().toString().split("\\.");
            if (arr.length > 1) {
                int over = Integer.parseInt(arr[1]);
                if (over > 5) {
                    AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_reduce_over_round), AppUtils.TOAST_ERROR, true);
                    return false;
                }
            } else if (arr.length == 1) {
                AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_reduce_over_not_valid), AppUtils.TOAST_ERROR, true);
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same overs rules as validateContinueOvers. Both boxes must also be filled, and the
     * target must be above the runs already scored, so a total of 150 needs 151 or more.
     */
    public final boolean validateContinueRevisedTarget() {
        if (AppUtils.isEmptyString(edtOversCont.getText().toString()) || AppUtils.isEmptyString(edtRunsCont.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_reduce_over_or_run_blank), AppUtils.TOAST_ERROR, true);
            return false;
        }

        if (Integer.parseInt(edtRunsCont.getText().toString()) <= batScore.getTotalRun()) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_revised_target_not_less), AppUtils.TOAST_ERROR, true);
            return false;
        }

        Double revisedOvers = typedOvers(edtOversCont);
        if (revisedOvers == null) {
            return false;
        }

        if (revisedOvers <= Double.parseDouble(batScore.getOversPlayed())) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_revised_over_not_less), AppUtils.TOAST_ERROR, true);
            return false;
        }

        if (revisedOvers > Double.parseDouble(match.getOvers())) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_revised_over_not_more), AppUtils.TOAST_ERROR, true);
            return false;
        }

        if (edtOversCont.getText().toString().contains(".")) {
            String[] arr = edtOversCont.getText().toString().split("\\.");
            if (arr.length > 1) {
                int over = Integer.parseInt(arr[1]);
                if (over > 5) {
                    AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_reduce_over_round), AppUtils.TOAST_ERROR, true);
                    return false;
                }
            } else if (arr.length == 1) {
                AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_reduce_over_not_valid), AppUtils.TOAST_ERROR, true);
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike the continue checks, there is no lower bound from overs played. Instead the overs
     * must be above 0 and the runs at least 1, so "0" overs or 0 runs fail.
     */
    public final boolean validateEndOvers() {
        if (AppUtils.isEmptyString(edtOversEnd.getText().toString()) || AppUtils.isEmptyString(edtRunsEnd.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_reduce_over_or_run_blank), AppUtils.TOAST_ERROR, true);
            return false;
        }

        Double endOvers = typedOvers(edtOversEnd);
        if (endOvers == null) {
            return false;
        }

        if (endOvers > Double.parseDouble(match.getOvers())) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_reduse_over_not_more), AppUtils.TOAST_ERROR, true);
            return false;
        }

        if (Integer.parseInt(edtRunsEnd.getText().toString()) < 1) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_reduce_run_not_more), AppUtils.TOAST_ERROR, true);
            return false;
        }

        if (endOvers <= 0) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_reduce_over_not_valid), AppUtils.TOAST_ERROR, true);
            return false;
        }


        if (edtOversEnd.getText().toString().contains(".")) {
            String[] arr = edtOversEnd.getText().toString().split("\\.");
            if (arr.length > 1) {
                int over = Integer.parseInt(arr[1]);
                if (over > 5) {
                    AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_reduce_over_round), AppUtils.TOAST_ERROR, true);
                    return false;
                }
            } else if (arr.length == 1) {
                AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_reduce_over_not_valid), AppUtils.TOAST_ERROR, true);
                return false;
            }
        }

        return true;
    }

    /** The overs typed in the box, or null, with the error shown, when they are not a number (a lone "."). */
    private Double typedOvers(EditText box) {
        try {
            return Double.parseDouble(box.getText().toString());
        } catch (NumberFormatException e) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_reduce_over_not_valid), AppUtils.TOAST_ERROR, true);
            return null;
        }
    }

    /**
     * A ticked tie box skips every other check. Otherwise 0 runs fail with the blank-runs message,
     * and a team card must be picked.
     */
    public final boolean validateWinRuns() {
        if (cbTie.isChecked()) {
            return true;
        }

        if (AppUtils.isEmptyString(edtRunsWin.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_win_run_blank), AppUtils.TOAST_ERROR, true);
            return false;
        }

        if (Integer.parseInt(edtRunsWin.getText().toString()) < 1) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_win_run_blank), AppUtils.TOAST_ERROR, true);
            return false;
        }

        if (selectedTeamId < 1) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_win_select_team), AppUtils.TOAST_ERROR, true);
            return false;
        }
        return true;
    }

    /**
     * Makes continue the active choice and clears any team pick back to -1. The runs row appears
     * only past the first innings, where the OK handler reads a revised target.
     */
    @OnClick(com.norvirex.norvirex.R.id.viewContinue)
    public void viewContinue(View view) {
        continueSelected = true;
        endSelected = false;
        selectCard(view);
        resetCardView(viewEnd);
        layEndMain.setVisibility(View.GONE);
        layContinueMain.setVisibility(View.VISIBLE);
        selectedTeamId = -1;
        if (currentInning == 1) {
            tvInfoMsgCont.setText(getString(com.norvirex.norvirex.R.string.dl_first_inning_continue_msg));
            layRunCont.setVisibility(View.GONE);
        } else {
            tvInfoMsgCont.setText(getString(com.norvirex.norvirex.R.string.dl_second_inning_continue_msg));
            layRunCont.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes end the active choice. The first innings gets the runs-and-overs panel, and later
     * innings get the second panel. It leaves selectedTeamId as it was.
     */
    @OnClick(com.norvirex.norvirex.R.id.viewEnd)
    public void viewEnd(View view) {
        continueSelected = false;
        endSelected = true;
        selectCard(view);
        resetCardView(viewContinue);
        layEndMain.setVisibility(View.VISIBLE);
        layContinueMain.setVisibility(View.GONE);
        if (currentInning == 1) {
            tvInfoMsgEnd.setText(getString(com.norvirex.norvirex.R.string.dl_first_inning_end_msg));
            layEndSecond.setVisibility(View.GONE);
            layEndFirst.setVisibility(View.VISIBLE);
        } else {
            layEndSecond.setVisibility(View.VISIBLE);
            layEndFirst.setVisibility(View.GONE);
            tvInfoMsgEnd.setText(getString(com.norvirex.norvirex.R.string.dl_second_inning_end_msg));
        }
    }

    /**
     * Shows team_A's name and logo but records batScore's id, so the two agree only when team_A is
     * the batting side.
     */
    @OnClick(com.norvirex.norvirex.R.id.viewTeam1)
    public void viewTeam1(View view) {
        selectedTeamId = batScore.getPkMatchDetId();
        selectCard(view);
        resetCardView(viewTeam2);
    }

    /**
     * Shows team_B's name and logo but records bowlScore's id.
     */
    @OnClick(com.norvirex.norvirex.R.id.viewTeam2)
    public void viewTeam2(View view) {
        selectedTeamId = bowlScore.getPkMatchDetId();
        selectCard(view);
        resetCardView(viewTeam1);
    }

    /**
     * Highlights the chosen card: green background, selected marks visible, and elevation 10
     * against resetCardView's 4.
     */
    public final void selectCard(View view) {
        CardView cardView = ((CardView) view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.green_background_color));
        view.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10);
    }

    /**
     * Both choice cards reuse the player-card layout, so they are filled through its imgPlayer and
     * tvPlayerName ids. The end card reads end-inning in the first innings and end-match
     * otherwise.
     */
    public final void setupEndOptions() {
        ImageView imgPlayerContinue = viewContinue.findViewById(R.id.imgPlayer);
        ImageView imgPlayerEnd = viewEnd.findViewById(R.id.imgPlayer);
        TextView tvPlayerNameContinue = viewContinue.findViewById(R.id.tvPlayerName);
        TextView tvPlayerNameEnd = viewEnd.findViewById(R.id.tvPlayerName);
        tvPlayerNameContinue.setText(getString(com.norvirex.norvirex.R.string.opt_continue_inning));
        tvPlayerNameEnd.setText(getString(currentInning == 1 ? com.norvirex.norvirex.R.string.opt_end_inning : com.norvirex.norvirex.R.string.mnu_title_end_match));

        imgPlayerContinue.setImageResource(com.norvirex.norvirex.R.drawable.continue_inning);
        imgPlayerEnd.setImageResource(currentInning == 1 ? com.norvirex.norvirex.R.drawable.end_inning : com.norvirex.norvirex.R.drawable.stop_match);
    }

    /**
     * Fills the two team cards through the same player-card ids, with each team's name and logo.
     */
    public final void setupTeamOptions() {
        ImageView imgPlayerTeamA = viewTeam1.findViewById(R.id.imgPlayer);
        ImageView imgPlayerTeamB = viewTeam2.findViewById(R.id.imgPlayer);
        TextView tvPlayerNameTeamA = viewTeam1.findViewById(R.id.tvPlayerName);
        TextView tvPlayerNameTeamB = viewTeam2.findViewById(R.id.tvPlayerName);
        tvPlayerNameTeamA.setText(teamA.getName());
        tvPlayerNameTeamB.setText(teamB.getName());

        AppUtils.loadImage(getActivity(), teamA.getTeamLogoUrl(), imgPlayerTeamA, false, false, -1, false, null, "m", "team_logo/");
        AppUtils.loadImage(getActivity(), teamB.getTeamLogoUrl(), imgPlayerTeamB, false, false, -1, false, null, "m", "team_logo/");
    }

    public class OversInputFilter implements InputFilter {
        // digits and decimal give the pattern's limits before and after the point, each reduced by one
        public Pattern pattern;

        /**
         * With 3 and 1, the pattern allows up to two digits, then an optional point with no digits
         * after it, or empty text, or a lone point. So "12", "12.", "." and "" match, while "12.3"
         * and "123" do not.
         */
        public OversInputFilter(int digits, int decimal) {
            //here we check with below regular expression the value of the entered value
            pattern = Pattern.compile("[0-9]{0," + (digits - 1) + "}+((\\.[0-9]{0," + (decimal - 1) + "})?)||(\\.)?");
        }

        /**
         * Tests dest, the text before this edit, not the result. From "12." typing 3 is accepted
         * and gives "12.3", after which every insert is refused. Deletions still go through
         * because source is then empty and returning "" keeps the removal.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (!pattern.matcher(dest).matches()) {
                //return null if the current text matches, else return empty to reject the edit
                return "";
            }
            return null;
        }
    }

}
