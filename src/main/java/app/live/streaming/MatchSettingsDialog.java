package app.live.streaming;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.norvirex.R;

/**
 * The scoring settings of one match, kept in preferences under keys ending in the match id: when
 * the wagon wheel opens (runs off the bat, dot balls, boundaries) and whether a no-ball's run is
 * not counted (the no-ball run settings; the scoring screen's isInningEndingEvent reads it too).
 * Every setting starts on; the no-ball one starts off, as its readers assume.
 */
public class MatchSettingsDialog extends DialogFragment {

    public int matchId;

    public static MatchSettingsDialog newInstance(int matchId) {
        MatchSettingsDialog dialog = new MatchSettingsDialog();
        Bundle args = new Bundle();
        args.putInt("match_id", matchId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        matchId = getArguments().getInt("match_id");
        final PreferenceStore prefs = PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_FILE_NAME);
        final PreferenceStore noBallPrefs = PreferenceStore.getInstance(getActivity(), PrefKeys.MATCH_PREFS);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.raw_dialog_match_settings, null);
        final CheckBox cbWagonRuns = view.findViewById(R.id.cbWagonRuns);
        final CheckBox cbWagonDotBall = view.findViewById(R.id.cbWagonDotBall);
        final CheckBox cbWagonBoundaries = view.findViewById(R.id.cbWagonBoundaries);
        final CheckBox cbNoBallNoChaseEnd = view.findViewById(R.id.cbNoBallNoChaseEnd);
        Button btnOk = view.findViewById(R.id.btnOk);
        Button btnCancel = view.findViewById(R.id.btnCancel);

        cbWagonRuns.setChecked(prefs.getBoolean("waagon_eneble-" + matchId, true));
        cbWagonDotBall.setChecked(prefs.getBoolean("waagon_eneble_dot_ball-" + matchId, true));
        cbWagonBoundaries.setChecked(prefs.getBoolean("waagon_eneble_boundaries-" + matchId, true));
        cbNoBallNoChaseEnd.setChecked(noBallPrefs.getBoolean(matchId + "", false));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putBoolean("waagon_eneble-" + matchId, cbWagonRuns.isChecked());
                prefs.putBoolean("waagon_eneble_dot_ball-" + matchId, cbWagonDotBall.isChecked());
                prefs.putBoolean("waagon_eneble_boundaries-" + matchId, cbWagonBoundaries.isChecked());
                noBallPrefs.putBoolean(matchId + "", cbNoBallNoChaseEnd.isChecked());
                dismiss();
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
}
