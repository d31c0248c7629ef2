/*
 * Shows a dialog in which the scorer picks one of four option cards and records a match note
 * against the current over. onCreateDialog inflates the layout, binds the views through
 * ButterKnife, reads the batting and bowling MatchScore and the Match from the arguments bundle,
 * sizes the cards and labels them. Each card's click handler highlights that card, un-highlights
 * the other three, sets the boolean flags and shows or hides the radio group and the note field.
 * On OK, onClick sends control to submitOldBallReason when the radio group is visible and to
 * submitNote otherwise. Both submit methods build a JSON payload, store it through
 * cacheManager.insertMatchNote under a note type id looked up by key, and then dismiss.
 */
package com.norvirex.norvirex.scorecard;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.AlertDialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchNotesDialogFragment extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.btnOk)
    public Button btnOk;
    @BindView(R.id.btnCancel)
    public Button btnCancel;

    @BindView(com.norvirex.norvirex.R.id.radioGroupOldBall)
    public RadioGroup radioGroupOldBall;
    @BindView(com.norvirex.norvirex.R.id.rbNewBallChange)
    public RadioButton rbNewBallChange;
    @BindView(com.norvirex.norvirex.R.id.rbOldBallChange)
    public RadioButton rbOldBallChange;
    @BindView(com.norvirex.norvirex.R.id.rbLastHour)
    public RadioButton rbLastHour;
    @BindView(com.norvirex.norvirex.R.id.rbOther)
    public RadioButton rbOther;
    @BindView(com.norvirex.norvirex.R.id.rbLostBall)
    public RadioButton rbLostBall;
    @BindView(com.norvirex.norvirex.R.id.rbDShaped)
    public RadioButton rbDShaped;
    @BindView(com.norvirex.norvirex.R.id.rbDamagedCondition)
    public RadioButton rbDamagedCondition;
    @BindView(com.norvirex.norvirex.R.id.rbWetCondition)
    public RadioButton rbWetCondition;

    @BindView(R.id.tvTitle)
    public TextView tvMatchDialogTitle;
    @BindView(com.norvirex.norvirex.R.id.edtMatchNote)
    public EditText edtMatchNote;

    @BindView(com.norvirex.norvirex.R.id.viewNewBall)
    public View viewNewBall;
    @BindView(com.norvirex.norvirex.R.id.viewOldBall)
    public View viewOldBall;
    @BindView(com.norvirex.norvirex.R.id.viewLatHour)
    public View viewLatHour;
    @BindView(com.norvirex.norvirex.R.id.viewOther)
    public View viewOther;
    @BindView(com.norvirex.norvirex.R.id.tvHint)
    public TextView tvHint;
    @BindView(com.facebook.R.id.scrollView)
    public HorizontalScrollView scrollView;

    /**
     * Card selection state: each card handler sets at most one of these to true. The old ball card
     * clears all three and is tracked only through the radio group's visibility. If no card was
     * tapped, all three stay false and submitNote stores nothing.
     */
    public boolean newBallSelected, lastHourSelected, otherSelected;
    /**
     * Set to 30% of the screen width in pixels. Multiplying before dividing keeps the integer
     * maths from truncating 30/100 to 0. For example, a 1080 px screen gives 1080 * 30 / 100 =
     * 324.
     */
    public int cardWidth;

    /**
     * Returns a fragment without arguments. Before the dialog is created, the caller must call
     * setArguments with the "bat_match_detail", "bowl_match_detail" and "match" keys, because
     * onCreateDialog reads the bundle without a null check.
     */
    public static MatchNotesDialogFragment newInstance(String title) {
        return new MatchNotesDialogFragment();
    }

    /**
     * Filled from the arguments in onCreateDialog. The submit methods dereference batMatchScore to
     * read the overs played.
     */
    public MatchScore batMatchScore, bowlMatchScore;
    public Match match;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                getDialog().dismiss();
                break;
            case R.id.btnOk:
                // The radio group is visible only after the old ball card was tapped, so its
                // visibility stands in for an old-ball flag. If no radio button is checked, the id
                // is -1, which matches no case in submitOldBallReason: nothing is stored, but the
                // dialog still closes.
                if (radioGroupOldBall.getVisibility() == View.VISIBLE) {
                    int id = radioGroupOldBall.getCheckedRadioButtonId();
                    submitOldBallReason(id);
                } else {
                    submitNote();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // style 1: dialog without title
        setStyle(1, com.norvirex.norvirex.R.style.DialogStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The dialog has no builder buttons. OK and Cancel come from the inflated layout and are
        // wired just below.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.raw_scorer_note, null);
        // Must run before any bound field is touched. It fills every @BindView field and attaches
        // the four card click handlers.
        ButterKnife.bind(this, view);
        // getArguments is null when no bundle was set, and the calls below would then throw.
        Bundle bundle = getArguments();
        batMatchScore = bundle.getParcelable("bat_match_detail");
        bowlMatchScore = bundle.getParcelable("bowl_match_detail");
        match = bundle.getParcelable("match");
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        cardWidth = getActivity().getResources().getDisplayMetrics().widthPixels * 30 / 100;

        // View.setOnScrollChangeListener exists only from API 23, so on older devices the hint
        // stays visible however the cards are scrolled.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(
                    new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            // The first scroll hides the hint for the rest of the dialog's life;
                            // nothing in this class shows it again.
                            tvHint.setVisibility(View.GONE);
                        }
                    });
        }

        // Has to follow the cardWidth assignment, since it copies that width into each card's
        // layout params.
        setupOptionViews();

        radioGroupOldBall.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
            }
        });

        builder.setView(view);

        return builder.create();
    }

    // Adds the dialog through its own transaction
    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with commitAllowingStateLoss, so showing the dialog after the host has saved its
        // state does not throw IllegalStateException. In that case the dialog may not be restored
        // with the host.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * The parameter shadows the field of the same name and can be any of the four cards. The cast
     * requires each card to be a CardView. Sets the plain background, hides the tick and the
     * selected overlay, and drops the elevation to 4, against 10 for the selected card.
     */
    public final void deselectOptionCard(View viewOldBall) {
        CardView cardView = (CardView) viewOldBall;
        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
        viewOldBall.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.GONE);
        viewOldBall.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4);
    }

    /**
     * Inverse of deselectOptionCard: green background, tick and overlay shown, elevation raised to
     * 10.
     */
    public final void selectOptionCard(View viewOldBall) {
        CardView cardView = (CardView) viewOldBall;
        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.green_background_color));
        viewOldBall.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.VISIBLE);
        viewOldBall.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10);
    }

    /**
     * All four cards reuse one row layout with the ids imgPlayer and tvPlayerName, so each gets
     * the same lookup and only the label and icon differ.
     */
    public final void setupOptionViews() {
        // The width is written straight into the layout params without requestLayout. The views
        // have not been laid out yet when onCreateDialog calls this, so the first layout pass
        // applies it.
        viewNewBall.getLayoutParams().width = cardWidth;
        viewOldBall.getLayoutParams().width = cardWidth;
        viewLatHour.getLayoutParams().width = cardWidth;
        viewOther.getLayoutParams().width = cardWidth;

        ImageView imgNewBall = viewNewBall.findViewById(R.id.imgPlayer);
        ImageView imgOldBall = viewOldBall.findViewById(R.id.imgPlayer);
        ImageView imgLastHour = viewLatHour.findViewById(R.id.imgPlayer);
        ImageView imgOther = viewOther.findViewById(R.id.imgPlayer);

        // The cast to the custom TextView throws ClassCastException if the row layout uses another
        // class; the result is then held as the platform type.
        android.widget.TextView tvNewBall = (TextView) viewNewBall.findViewById(R.id.tvPlayerName);
        android.widget.TextView tvOldBall = (TextView) viewOldBall.findViewById(R.id.tvPlayerName);
        android.widget.TextView tvLastHour = (TextView) viewLatHour.findViewById(R.id.tvPlayerName);
        android.widget.TextView tvOther = (TextView) viewOther.findViewById(R.id.tvPlayerName);

        tvNewBall.setText(getString(com.norvirex.norvirex.R.string.opt_new_ball_change));
        tvOldBall.setText(getString(com.norvirex.norvirex.R.string.opt_old_ball_change));
        tvLastHour.setText(getString(com.norvirex.norvirex.R.string.opt_last_hour));
        tvOther.setText(getString(com.norvirex.norvirex.R.string.opt_other_note));

        imgNewBall.setImageResource(com.norvirex.norvirex.R.drawable.new_ball);
        imgOldBall.setImageResource(com.norvirex.norvirex.R.drawable.old_ball);
        imgLastHour.setImageResource(com.norvirex.norvirex.R.drawable.last_hour);
        imgOther.setImageResource(com.norvirex.norvirex.R.drawable.other_notes);
    }

    /**
     * Each card handler follows the same order: highlight the tapped card, clear the other three,
     * then set the flags and the visibility of the radio group and the note field. Only old ball
     * shows the radio group, and only other shows the note field.
     */
    @OnClick(com.norvirex.norvirex.R.id.viewLatHour)
    public void viewLatHour(View view) {
        selectOptionCard(view);
        deselectOptionCard(viewOldBall);
        deselectOptionCard(viewNewBall);
        deselectOptionCard(viewOther);
        newBallSelected = false;
        lastHourSelected = true;
        otherSelected = false;
        radioGroupOldBall.setVisibility(View.GONE);
        edtMatchNote.setVisibility(View.GONE);
    }

    @OnClick(com.norvirex.norvirex.R.id.viewNewBall)
    public void viewNewBall(View view) {
        selectOptionCard(view);
        deselectOptionCard(viewOldBall);
        deselectOptionCard(viewLatHour);
        deselectOptionCard(viewOther);
        newBallSelected = true;
        lastHourSelected = false;
        otherSelected = false;
        radioGroupOldBall.setVisibility(View.GONE);
        edtMatchNote.setVisibility(View.GONE);
    }

    @OnClick(com.norvirex.norvirex.R.id.viewOldBall)
    public void viewOldBall(View view) {
        selectOptionCard(view);
        deselectOptionCard(viewNewBall);
        deselectOptionCard(viewLatHour);
        deselectOptionCard(viewOther);
        // With the group visible and every flag false, OK goes to submitOldBallReason rather than
        // submitNote.
        radioGroupOldBall.setVisibility(View.VISIBLE);
        edtMatchNote.setVisibility(View.GONE);
        newBallSelected = false;
        lastHourSelected = false;
        otherSelected = false;
    }

    @OnClick(com.norvirex.norvirex.R.id.viewOther)
    public void viewOther(View view) {
        selectOptionCard(view);
        deselectOptionCard(viewNewBall);
        deselectOptionCard(viewLatHour);
        deselectOptionCard(viewOldBall);
        // The note field's text is read only in submitNote's other branch.
        edtMatchNote.setVisibility(View.VISIBLE);
        newBallSelected = false;
        lastHourSelected = false;
        otherSelected = true;
        radioGroupOldBall.setVisibility(View.GONE);
    }

    /**
     * Checks the flags in order and takes the first true one. Each branch builds {"over":
     * oversPlayed} plus one field: fieldingTeamName for NEWBALL, time for LAST_HOUR, or the typed
     * text for OTHER. It then inserts the note with the type id found for that key.
     */
    public final void submitNote() {
        if (newBallSelected) {
            //new ball change
            JSONObject object = new JSONObject();
            // A JSONException is only printed. The note is still inserted with whatever keys were
            // put before the failure.
            try {
                object.put("over", batMatchScore.getOversPlayed());
                object.put("fieldingTeamName", AppUtils.getFieldingTeamName(match, bowlMatchScore));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NorviRex.getApp().cacheManager.insertMatchNote(match, batMatchScore, object.toString(), NorviRex.getApp().cacheManager.getNoteTypeId("NEWBALL"));
        } else if (lastHourSelected) {
            //last hour of match
            Logger.d("last-hour");
            JSONObject object = new JSONObject();
            try {
                object.put("over", batMatchScore.getOversPlayed());
                object.put("time", AppUtils.getTimeString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NorviRex.getApp().cacheManager.insertMatchNote(match, batMatchScore, object.toString(), NorviRex.getApp().cacheManager.getNoteTypeId("LAST_HOUR"));
        } else if (otherSelected) {
            //note other options and note
            Logger.d("other");
            JSONObject object = new JSONObject();
            try {
                object.put("over", batMatchScore.getOversPlayed());
                // The typed text is prefixed with "other: ", so an empty field stores just "other:
                // ".
                object.put("other", "other: " + edtMatchNote.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NorviRex.getApp().cacheManager.insertMatchNote(match, batMatchScore, object.toString(), NorviRex.getApp().cacheManager.getNoteTypeId("OTHER"));
        }
        // Runs even when no flag is set, so OK with no card chosen closes the dialog silently.
        getDialog().dismiss();
    }

    /**
     * Builds {"over": oversPlayed} once and maps the checked radio id to one of four OLDBALL keys.
     * An id outside these four stores nothing before the dialog is dismissed.
     */
    public final void submitOldBallReason(int radioButtonId) {
        Logger.d("lost");
        JSONObject object = new JSONObject();
        try {
            object.put("over", batMatchScore.getOversPlayed());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        switch (radioButtonId) {
            case com.norvirex.norvirex.R.id.rbLostBall:
                NorviRex.getApp().cacheManager.insertMatchNote(match, batMatchScore, object.toString(), NorviRex.getApp().cacheManager.getNoteTypeId("OLDBALL-LOST"));
                break;
            case com.norvirex.norvirex.R.id.rbDShaped:
                Logger.d("d-shaped");
                NorviRex.getApp().cacheManager.insertMatchNote(match, batMatchScore, object.toString(), NorviRex.getApp().cacheManager.getNoteTypeId("OLDBALL-DSHAPED"));
                break;
            case com.norvirex.norvirex.R.id.rbDamagedCondition:
                Logger.d("damaged");
                NorviRex.getApp().cacheManager.insertMatchNote(match, batMatchScore, object.toString(), NorviRex.getApp().cacheManager.getNoteTypeId("OLDBALL-DAMAGED"));
                break;
            case com.norvirex.norvirex.R.id.rbWetCondition:
                Logger.d("wet");
                NorviRex.getApp().cacheManager.insertMatchNote(match, batMatchScore, object.toString(), NorviRex.getApp().cacheManager.getNoteTypeId("OLDBALL-WET"));
                break;
        }
        getDialog().dismiss();
    }
}
