/*
 * Reads the run type, player name and match id from its arguments, then adds one radio button per
 * allowed run count to rgRuns and checks the first one. The title and the keeper's line are chosen
 * from the run type. On OK, the checked button's tag gives the runs, and the bye and leg-bye flags
 * are kept only for a no-ball. The dialog then dismisses and passes everything to the host
 * activity, which has to be MatchScoreCardActivity.
 */
package app.live.streaming;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.util.AppUtils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity;

/**
 * Asks for the runs of an extra on the scoring screen: a wide, a no-ball (and whether its runs
 * came off the bat, were byes or leg byes), byes, leg byes, or the five-or-seven ball. The run
 * type is one of the scoring screen's keys ("run_type_WIDE ", "run_type_NB", "run_type_BYE",
 * "run_type_LBW", "run_type_FIVEORSEVEN"). OK hands the runs to the scoring screen's wagon wheel
 * step (MatchScoreCardActivity.openWagonWheel), which scores the ball.
 */
public class RunInputDialog extends DialogFragment {

    /**
     * Set from the arguments in onCreateDialog; isFiveOrSeven and getTitle read runType, so they
     * work only after that.
     */
    public String runType;
    public String playerName;
    public int matchId;

    public static RunInputDialog newInstance(String runType, String playerName, int matchId) {
        RunInputDialog dialog = new RunInputDialog();
        Bundle args = new Bundle();
        args.putString("run_type", runType);
        args.putString("player_name", playerName);
        args.putInt("match_id", matchId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A missing type becomes empty, which offers 0 to 6 runs and the five-or-seven title.
        runType = args.getString("run_type", "");
        playerName = args.getString("player_name", "");
        matchId = args.getInt("match_id");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.raw_dialog_run_input, null);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvInfoMsg = view.findViewById(R.id.tvInfoMsg);
        final RadioGroup rgRuns = view.findViewById(R.id.rgRuns);
        final RadioGroup layBye = view.findViewById(R.id.layBye);
        final RadioButton cbBye = view.findViewById(R.id.cbBye);
        final RadioButton cbLegBye = view.findViewById(R.id.cbLegBye);
        final CheckBox cbIsBoundary = view.findViewById(R.id.cbIsBoundary);
        Button btnOk = view.findViewById(R.id.btnOk);
        Button btnCancel = view.findViewById(R.id.btnCancel);

        // The five-or-seven ball offers only 5 and 7; the other extras 0 to 6 runs besides the
        // extra itself.
        int[] runs = isFiveOrSeven() ? new int[]{5, 7} : new int[]{0, 1, 2, 3, 4, 5, 6};
        for (int run : runs) {
            RadioButton button = new RadioButton(getActivity());
            // A generated id lets OK find the checked button inside rgRuns; the tag keeps the run
            // as the string that is handed on.
            button.setId(View.generateViewId());
            button.setText(String.valueOf(run));
            button.setTag(String.valueOf(run));
            rgRuns.addView(button);
        }
        ((RadioButton) rgRuns.getChildAt(0)).setChecked(true);

        tvTitle.setText(getTitle());
        // The keeper's line appears only for byes with a non-empty name.
        if (runType.equalsIgnoreCase("run_type_BYE") && !AppUtils.isEmptyString(playerName)) {
            tvInfoMsg.setVisibility(View.VISIBLE);
            tvInfoMsg.setText(getString(R.string.run_input_keeper, playerName));
        }
        // Only a no-ball asks where its runs came from.
        layBye.setVisibility(runType.equalsIgnoreCase("run_type_NB") ? View.VISIBLE : View.GONE);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View checked = rgRuns.findViewById(rgRuns.getCheckedRadioButtonId());
                // Falls back to "0" when no button is checked.
                String run = checked == null ? "0" : (String) checked.getTag();
                boolean isNoBall = runType.equalsIgnoreCase("run_type_NB");
                // For any type but a no-ball both flags are false, whatever the hidden radio
                // buttons hold.
                boolean isBye = isNoBall && cbBye.isChecked();
                boolean isLegBye = isNoBall && cbLegBye.isChecked();
                // If the host activity is not MatchScoreCardActivity, the cast on the next line
                // throws ClassCastException. The boundary box is passed for every run type.
                dismiss();
                ((MatchScoreCardActivity) getActivity()).openWagonWheel(runType, run, isBye, isLegBye, cbIsBoundary.isChecked());
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    public final boolean isFiveOrSeven() {
        return runType.equalsIgnoreCase("run_type_FIVEORSEVEN");
    }

    /**
     * Matches ignoring case, so "run_type_lbw" also gets the leg-bye title; any type that matches
     * none of the four gets the five-or-seven title.
     */
    public final String getTitle() {
        if (runType.equalsIgnoreCase("run_type_WIDE ")) {
            return getString(R.string.run_input_wide);
        } else if (runType.equalsIgnoreCase("run_type_NB")) {
            return getString(R.string.run_input_no_ball);
        } else if (runType.equalsIgnoreCase("run_type_BYE")) {
            return getString(R.string.run_input_bye);
        } else if (runType.equalsIgnoreCase("run_type_LBW")) {
            return getString(R.string.run_input_leg_bye);
        }
        return getString(R.string.run_input_five_seven);
    }
}
