/*
 * A dialog shown at the end of an over or an innings. populateViews reads the arguments Bundle and
 * fills either a per-over summary with striker, non-striker and bowler rows, or innings totals.
 * The overComplete flag it stores decides both the content and what each button does. The click
 * handlers cast the host activity to OverCompleteListener and to MatchScoreCardActivity, so the
 * host must be both. Every handler dismisses the dialog, calls back into the host, and resets
 * MatchScoreCardActivity.isFreeHit.
 */
package com.norvirex.norvirex.scorecard;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;

/**
 * Expects setArguments with the keys read in populateViews before it is shown. populateViews calls
 * getArguments() directly.
 */
public class OverCompleteFragment extends DialogFragment {
    @BindView(R.id.tvEntOver)
    public TextView tvEntOver;
    /**
     * This id comes from the com.norvirex.cau resource class rather than the imported one.
     * OverCompleteFragment_ViewBinding uses the same id.
     */
    @BindView(com.norvirex.cau.R.id.tvExtras)
    public TextView tvExtras;
    @BindView(R.id.tvRuns)
    public TextView tvRuns;
    @BindView(R.id.tvWickets)
    public TextView tvWickets;
    @BindView(R.id.tvScore)
    public TextView tvScore;
    @BindView(R.id.tvStriker)
    public TextView tvStriker;
    @BindView(R.id.tvNonStriker)
    public TextView tvNonStriker;
    @BindView(R.id.tvBowler)
    public TextView tvBowler;
    @BindView(R.id.tvStrikerScore)
    public TextView tvStrikerScore;
    @BindView(R.id.tvNonStrikerScore)
    public TextView tvNonStrikerScore;
    @BindView(R.id.tvBowlerScore)
    public TextView tvBowlerScore;
    @BindView(R.id.ivSettings)
    public ImageView ivSettings;
    /**
     * Bound to the tvUserName view and used as the dialog title.
     */
    @BindView(R.id.tvUserName)
    public TextView tvTitle;
    /**
     * True for the end-of-over dialog, false for end-of-innings. It is set only in populateViews,
     * so the click handlers act on the value read when the view was created.
     */
    private boolean overComplete;
    @BindView(R.id.layStriker)
    public LinearLayout layStriker;
    @BindView(R.id.layNonStriker)
    public LinearLayout layNonStriker;
    @BindView(R.id.layBowler)
    public LinearLayout layBowler;
    @BindView(R.id.tvScoreTitle)
    public TextView tvScoreTitle;
    @BindView(R.id.btnStartNextOver)
    public Button btnStartNextOver;
    @BindView(R.id.btnContinueThisOver)
    public Button btnContinueThisOver;
    public MatchScore matchScore;
    public Match match;
    /**
     * Stays null unless a bowler was passed and the cache returned a summary for that over.
     */
    public EndOverSummary endOverSummary;

    /**
     * The host activity implements this. If getActivity() does not, each cast in the click
     * handlers throws ClassCastException.
     */
    public interface OverCompleteListener {
        void startNextOver();

        /**
         * This dialog always calls it with null, null and 0.
         */
        void endMatch(String inningMessage, String totalScore, int battingTeamId);

        void continueOver(String title);

        /**
         * This dialog always passes false.
         */
        void startNextInning(boolean isAddTarget);

        void openSettings(String title);

        void onDismissed();
    }

    /**
     * Returns an instance with no arguments. The caller must attach the Bundle that populateViews
     * reads.
     */
    public static OverCompleteFragment newInstance() {
        return new OverCompleteFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle must run here, before the dialog is built, for the style to take effect.
        super.onCreate(savedInstanceState);
        // 1 = no-title dialog style
        setStyle(1, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.raw_dialog_fragment_over_complete, container);
        view.setBackgroundResource(R.color.colordialog);

        // Binding must come before the listeners and populateViews below, since the @BindView
        // fields are null until then.
        ButterKnife.bind(this, view);

        // This button has three roles. It starts the next over when overComplete is true;
        // otherwise it ends the match or starts the next inning, chosen by the label populateViews
        // gave it.
        btnStartNextOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the host acts with this dialog already
                // closing.
                getDialog().dismiss();
                OverCompleteListener overCompleteListener = ((OverCompleteListener) getActivity());
                if (isOverComplete()) {
                    ((MatchScoreCardActivity) getActivity()).logAuditEvent("popup_end_over_start_next_over");
                    overCompleteListener.startNextOver();
                } else {
                    // The label set in populateViews is the only link to the end-match choice.
                    // Changing the text in one place without the other sends the click to
                    // startNextInning.
                    if (btnStartNextOver.getText().toString().equalsIgnoreCase(getString(R.string.mnu_title_end_match))) {
                        overCompleteListener.endMatch(null, null, 0);
                        ((MatchScoreCardActivity) getActivity()).logAuditEvent("popup_end_match_btn_end_match");
                    } else {
                        overCompleteListener.startNextInning(false);
                        ((MatchScoreCardActivity) getActivity()).logAuditEvent("popup_end_inning_start_next_inning");
                    }
                }
                // The free-hit flag is reset on every path through this handler.
                MatchScoreCardActivity.isFreeHit = false;
            }
        });

        // Continues the current over or innings. It passes the end-over or end-innings title
        // string matching overComplete.
        btnContinueThisOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                ((OverCompleteListener) getActivity()).continueOver(isOverComplete() ? getString(R.string.end_over) : getString(R.string.end_innings));
                MatchScoreCardActivity.isFreeHit = false;
            }
        });

        // populateViews makes this icon VISIBLE only in the start-next-inning case. Otherwise its
        // visibility is whatever the layout sets.
        ivSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                ((OverCompleteListener) getActivity()).openSettings(isOverComplete() ? getString(R.string.end_over) : getString(R.string.end_innings));
                ((MatchScoreCardActivity) getActivity()).logAuditEvent("popup_end_over_inning_open_settings");
                MatchScoreCardActivity.isFreeHit = false;
            }
        });

        // Runs last, after the views are bound, and reads the arguments.
        populateViews();
        return view;
    }


    public final void populateViews() {
        // getBoolean yields false when the key is absent, which selects the innings branch.
        overComplete = getArguments().getBoolean("is_over_complete");
        matchScore = getArguments().getParcelable("bat_match_detail");
        match = getArguments().getParcelable("match");
        // Used only in the innings branch, to decide between ending the match and starting the
        // next inning.
        MatchScore bowlMatchScore = getArguments().getParcelable("bowl_match_detail");
        Player selectBowler = getArguments().getParcelable("select_bowler");
        Player striker = getArguments().getParcelable("striker");
        Player nonStriker = getArguments().getParcelable("non_striker");
        // Supplies the current over number for the summary lookup below.
        BallStatistics extraBallStatistics = getArguments().getParcelable("extra_ball_statistics");
        if (overComplete) {
            String extraMatchSummary;
            extraMatchSummary = getArguments().getString("extra_match_summary");
            tvTitle.setText(getString(R.string.tv_over_complete));

            // With getOversPlayed() returning "5", the line reads "End of over 5 by " followed by
            // the bowler's name.
            if (selectBowler != null)
                tvEntOver.setText("End of over " + matchScore.getOversPlayed() + " by " + selectBowler.getName());
            else
                tvEntOver.setText("End of over " + matchScore.getOversPlayed());

            // This lookup needs the bowler, so it is skipped when none was passed, as the title
            // line above allows; extraBallStatistics is read without a null check.
            endOverSummary = selectBowler == null ? null : NorviRex.getInstance().cacheManager.getOverSummary(matchScore.getFkMatchId(), matchScore.getFkTeamId(), selectBowler.getPkPlayerId(), extraBallStatistics.getCurrentOver(), matchScore.getInning());
            // With no summary, the runs, wickets, extras and score views keep their previous text.
            if (endOverSummary != null) {
                // Example: runs 4, extraRun 1 and extraTypeRuns 2 give extras 1+2=3 and displayed
                // runs 4+2+1=7. The runs shown include the extras.
                int extras = endOverSummary.getExtraRun() + endOverSummary.getExtraTypeRuns();
                int runs = endOverSummary.getRuns() + endOverSummary.getExtraTypeRuns() + endOverSummary.getExtraRun();
                tvRuns.setText(String.valueOf(runs));
                tvWickets.setText(String.valueOf(endOverSummary.getWickets()));
                tvExtras.setText(String.valueOf(extras));
                // Shown as total/wickets, for example "120/3".
                tvScore.setText(String.valueOf(matchScore.getTotalRun()) + "/" + matchScore.getTotalWicket());
            }

            // Each player row is hidden when that player was not passed. The score reads
            // runs(balls), for example "23(18)".
            if (striker != null) {
                layStriker.setVisibility(View.VISIBLE);
                tvStriker.setText(striker.getName());
                tvStrikerScore.setText(striker.getBattingInfo().getRunScored() + "(" + striker.getBattingInfo().getBallFaced() + ")");
            } else {
                layStriker.setVisibility(View.GONE);
            }

            if (nonStriker != null) {
                layNonStriker.setVisibility(View.VISIBLE);
                tvNonStriker.setText(nonStriker.getName());
                tvNonStrikerScore.setText(nonStriker.getBattingInfo().getRunScored() + "(" + nonStriker.getBattingInfo().getBallFaced() + ")");
            } else {
                layNonStriker.setVisibility(View.GONE);
            }

            if (selectBowler != null) {
                layBowler.setVisibility(View.VISIBLE);
                String strBowlingTooltip = "<font color='#72797F'>" + selectBowler.getName() + "&#160&#160</font>";
                tvBowler.setText(selectBowler.getName());
                // Bowling figures read overs-maidens-runs-wickets, for example "4-0-28-2".
                tvBowlerScore.setText(String.valueOf(selectBowler.getBowlingInfo().getOvers()) + "-" + selectBowler.getBowlingInfo().getMaidens() + "-" + selectBowler.getBowlingInfo().getRun() + "-" + selectBowler.getBowlingInfo().getWickets());
            } else {
                layBowler.setVisibility(View.GONE);
            }

            // tvScoreTitle labels tvScore: the team score here, and overs in the innings branch.
            tvScoreTitle.setText(getString(R.string.team_score));
        } else {
            // The innings branch shows whole-innings totals from matchScore and hides all three
            // player rows.
            tvTitle.setText(getString(R.string.complete_innings));
            tvEntOver.setText("End of innings team " + AppUtils.getBattingTeamName(match, matchScore));
            tvRuns.setText(String.valueOf(matchScore.getTotalRun()));
            tvWickets.setText(String.valueOf(matchScore.getTotalWicket()));
            tvExtras.setText(String.valueOf(matchScore.getTotalExtra()));
            tvScore.setText(matchScore.getOversPlayed());
            layStriker.setVisibility(View.GONE);
            layNonStriker.setVisibility(View.GONE);
            layBowler.setVisibility(View.GONE);
            tvScoreTitle.setText(getString(R.string.overs));

            // Ending the match is offered only when match.getInning() is 1 and the cache returns a
            // non-empty field for the bowling side's score. Otherwise the next inning is offered.
            if (match.getInning() == 1 && !NorviRex.getInstance().cacheManager.getMatchDetailField(bowlMatchScore).equalsIgnoreCase("")) {
                // The click handler compares this text, ignoring case, to pick endMatch.
                btnStartNextOver.setText(getString(R.string.mnu_title_end_match));
            } else {
                ivSettings.setVisibility(View.VISIBLE);
                btnStartNextOver.setText(getString(R.string.start_next_inning));
            }
        }
    }

    /**
     * Commits with commitAllowingStateLoss, so showing after the host saved its state does not
     * throw. The added fragment can then be lost if that state is restored.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    private boolean isOverComplete() {
        return overComplete;
    }
}
