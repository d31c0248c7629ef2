package com.norvirex.norvirex.scorecard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import app.util.AppUtils;
import app.util.DialogUtils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

/**
 * The details of a dismissal that is not tied to the striker alone (obstructing the field, timed
 * out, the retirements): which batsman, whether the ball was a wide, no-ball, bye or leg bye, the
 * runs completed and, for a retirement, whether the batsman may bat again. The result goes back to
 * OutHowActivity with the extras the scoring screen reads for a wicket ("dismissed_batsman",
 * "extra_type", "run", "run_type", "extra_is_not_out", "extra_out_text"). The views are bound by
 * HandledBallActivity_ViewBinding.
 */
public class HandledBallActivity extends OutBaseActivity implements View.OnClickListener {

    public Button btnWide;
    public Button btnNoBall;
    public Button btnBye;
    public Button btnLegBye;
    public EditText edtRun;
    public CheckBox cbIsBoundary;
    public CheckBox cbCountBall;
    public View viewBatsman1;
    public View viewBatsman2;
    public RelativeLayout layBatAgain;
    public LinearLayout layBottom;
    public RadioGroup rgBatAgain;
    public RadioButton rbYes;
    public RadioButton rbNo;
    public Button btnOut;
    public RadioGroup layBye;
    public com.norvirex.android.view.RadioButton cbBye;
    public com.norvirex.android.view.RadioButton cbLegBye;
    public com.norvirex.android.view.RadioButton cbFromBat;
    public ScrollView scrollView;

    public Player striker;
    public Player nonStriker;
    public Player dismissedBatsman;
    public String outType = "";
    public String extraType = null;
    public int extraTypeId = 0;
    public int extraTypeRun = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handled_ball);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getIntent().getStringExtra("title") != null) {
            setTitle(getIntent().getStringExtra("title"));
        }

        outType = getIntent().getStringExtra("out_type") == null ? "" : getIntent().getStringExtra("out_type");
        striker = getIntent().getParcelableExtra("striker");
        nonStriker = getIntent().getParcelableExtra("non_striker");

        showBatsman(viewBatsman1, striker);
        showBatsman(viewBatsman2, nonStriker);

        // A retirement or a timed out happens between deliveries: no ball, no runs. Only a
        // retirement asks whether the batsman may come back.
        boolean betweenBalls = isRetirement() || outType.equals("time_out");
        layBottom.setVisibility(betweenBalls ? View.GONE : View.VISIBLE);
        layBatAgain.setVisibility(isRetirement() && !outType.equals("retired_out") ? View.VISIBLE : View.GONE);
        // The scoring rules already say whether such a ball counts, so the box is not offered.
        cbCountBall.setVisibility(View.GONE);

        viewBatsman1.setOnClickListener(this);
        viewBatsman2.setOnClickListener(this);
        btnWide.setOnClickListener(this);
        btnNoBall.setOnClickListener(this);
        btnBye.setOnClickListener(this);
        btnLegBye.setOnClickListener(this);
        btnOut.setOnClickListener(this);
    }

    public final boolean isRetirement() {
        return outType.equals("retired_hurt") || outType.equals("retired_out") || outType.equals("retired");
    }

    public final void showBatsman(View card, Player player) {
        if (player == null) {
            card.setVisibility(View.GONE);
            return;
        }
        ((TextView) card.findViewById(R.id.tvPlayerName)).setText(player.getName());
        AppUtils.loadImage(this, player.getPhoto(), card.findViewById(R.id.imgPlayer), true, false, -1, false, null, "m", "user_profile/");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.viewBatsman1) {
            dismissedBatsman = striker;
            markCard(viewBatsman1, true);
            markCard(viewBatsman2, false);
        } else if (id == R.id.viewBatsman2) {
            dismissedBatsman = nonStriker;
            markCard(viewBatsman2, true);
            markCard(viewBatsman1, false);
        } else if (id == R.id.btnWideBall) {
            toggleExtra("wide_ball", "WD", 1, btnWide);
        } else if (id == R.id.btnNoBall) {
            toggleExtra("no_ball", "NB", 1, btnNoBall);
        } else if (id == R.id.btnBye) {
            toggleExtra("bye", "B", 0, btnBye);
        } else if (id == R.id.btnLegBye) {
            toggleExtra("leg_bye", "LB", 0, btnLegBye);
        } else if (id == R.id.btn_out) {
            submitOut();
        }
    }

    public final void markCard(View view, boolean selected) {
        ((CardView) view).setCardBackgroundColor(ContextCompat.getColor(this,
                selected ? R.color.green_background_color : android.R.color.white));
        view.findViewById(R.id.imgSelected).setVisibility(selected ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    /**
     * One extra at a time; pressing the active one again makes the ball a legal delivery. Wides
     * and no-balls add one run of their own. Only a no-ball asks where its runs came from.
     */
    public final void toggleExtra(String type, String code, int run, Button button) {
        boolean turnOff = type.equals(extraType);
        btnWide.setSelected(false);
        btnNoBall.setSelected(false);
        btnBye.setSelected(false);
        btnLegBye.setSelected(false);
        layBye.clearCheck();
        if (turnOff) {
            extraType = null;
            extraTypeId = 0;
            extraTypeRun = 0;
        } else {
            button.setSelected(true);
            extraType = type;
            extraTypeId = NorviRex.cacheManager.getExtraTypeIdByCode(code);
            extraTypeRun = run;
        }
        layBye.setVisibility("no_ball".equals(extraType) ? View.VISIBLE : View.INVISIBLE);
    }

    public final void submitOut() {
        if (dismissedBatsman == null) {
            DialogUtils.showMessage(this, getString(R.string.handled_ball_select_batsman));
            return;
        }
        Intent result = new Intent();
        result.putExtra("dismissed_batsman", dismissedBatsman);
        if (extraType != null) {
            result.putExtra("extra_type", extraType);
            result.putExtra("extra_type_ID", extraTypeId);
            result.putExtra("extra_type_run", extraTypeRun);
        }
        String runText = edtRun.getText().toString().trim();
        int run = AppUtils.isEmptyString(runText) ? 0 : Integer.parseInt(runText);
        result.putExtra("run", run);
        result.putExtra("extra_is_boundary", cbIsBoundary.isChecked());
        result.putExtra("extra_is_bye_run", cbBye.isChecked());
        result.putExtra("extra_is_leg_bye_run", cbLegBye.isChecked());
        // The scoring rules know runs as "0", "rn" (run), "4" and "6".
        String runType = "0";
        if (run > 0) {
            runType = cbIsBoundary.isChecked() && (run == 4 || run == 6) ? String.valueOf(run) : "rn";
        }
        result.putExtra("run_type", runType);
        if (isRetirement()) {
            boolean batAgain = layBatAgain.getVisibility() == View.VISIBLE && rbYes.isChecked();
            result.putExtra("extra_is_not_out", batAgain);
            result.putExtra("extra_out_text", outType.equals("retired_hurt") ? "RH" : outType.equals("retired_out") ? "RTO" : "RT");
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
