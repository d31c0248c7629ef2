/*
 * Lets the user choose between an individual match and a tournament match and, for a tournament,
 * pick a tournament and one of its rounds before opening StartMatchActivityNew. Tapping a card
 * sets isTournamentMatch and resets tournamentId and roundId. Choosing a tournament calls
 * loadRounds, which fetches that tournament's rounds and rebuilds the round grid with a trailing
 * "Add New Round" entry whose id is -1. The Next button checks these shared fields and passes them
 * on as extras. Both add-rounds launches use request code 0, and onActivityResult reloads the
 * rounds afterwards; leaving by back or the home arrow goes through a confirmation dialog.
 */
package com.norvirex.norvirex.matches;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator;
import app.core.common.text.style.CustomTypefaceSpan2;
import app.util.AppUtils;
import app.util.DialogUtils;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Round;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.tournament.AddGroupActivityKt;
import com.norvirex.norvirex.tournament.AddRoundsActivityKt;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartMatchSelectionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Rebuilt by setupTournamentAdapter each time tournament mode is chosen; its selected position
     * drives onTournamentSelected.
     */
    public TournamentSelectionAdapter tournamentAdapter;
    /**
     * Replaced by setupRoundAdapter after every loadRounds response, so a round selection does not
     * survive a reload.
     */
    public RoundSelectionAdapter roundAdapter;
    @BindView(com.norvirex.cau.R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;
    @BindView(R.id.cardTournament)
    public CardView cardTournament;
    @BindView(R.id.cardIndividual)
    public CardView cardIndividual;
    @BindView(R.id.ivIndividual)
    public CircleImageView ivIndividual;
    @BindView(R.id.ivTournament)
    public CircleImageView ivTournament;

    @BindView(R.id.recycle_tournament)
    public RecyclerView recyclerViewTournament;
    @BindView(R.id.recycle_round)
    public RecyclerView recyclerViewRound;
    @BindView(R.id.rel_round)
    public RelativeLayout relRound;
    @BindView(R.id.rel_tour)
    public RelativeLayout relTour;
    @BindView(R.id.txt_round_error)
    public TextView txt_round_error;
    @BindView(R.id.txt_condition)
    public TextView txt_condition;
    @BindView(R.id.txt_tournament_error)
    public TextView txt_tournament_error;
    @BindView(R.id.btn_next)
    public Button btn_next;
    @BindView(R.id.lnrTypeOfMatch)
    public LinearLayout lnrTypeOfMatch;
    @BindView(R.id.txtTitle)
    public TextView txtTitle;




    /**
     * Filled in initViews from the "tournaments" extra of the launching intent; the activity never
     * fetches tournaments itself.
     */
    public ArrayList<TournamentModel> tournaments = new ArrayList<>();
    /**
     * After any loadRounds response the last element is the add entry with id -1, so a size of 1
     * means the tournament has no real rounds; before the first response the list is empty.
     */
    public ArrayList<Round> rounds = new ArrayList<>();
    /**
     * Both flags are set from the "is_from_tournament" extra; isFromTournament stays fixed after
     * that, while isTournamentMatch flips with the card taps.
     */
    public boolean isTournamentMatch = false, isFromTournament = false;
    private int SCROLL_DURATION_MS = 1000;
    /**
     * Zero means nothing chosen. The round grid only ever stores a real round id in roundId, never
     * the -1 of the add entry, and selectTournamentType, selectIndividualType and loadRounds all
     * reset roundId to 0.
     */
    public int tournamentId, roundId;
    /**
     * Used by the add-groups dialog shown from onActivityResult; only the dialog's action button
     * opens the group screen, for the tournament currently in tournamentId.
     */
    public View.OnClickListener addGroupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == com.norvirex.cau.R.id.btnAction) {
                Intent intent = new Intent(StartMatchSelectionActivity.this, AddGroupActivityKt.class);
                intent.putExtra("tournament_id", tournamentId);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onClick(View v) {
        com.orhanobut.logger.Logger.d("ONCLICK");
        // Cases cover the Next button and the two cards; ivIndividual and ivTournament are also
        // registered with this listener but have no case, so their clicks only log.
        switch (v.getId()) {
            case R.id.btn_next:
                // Checks run in order: tournament mode with no tournament fails first, then a
                // tournament with real rounds but none picked. For example, tournamentId 7 with
                // rounds holding two real rounds plus the add entry (size 3) and roundId 0 shows
                // the round error.
                if (isTournamentMatch && tournamentId == 0) //not chose tournament and selected option tournament match
                {
                    DialogUtils.showError(this, getString(R.string.error_select_tournament));
                } else if (isTournamentMatch && tournamentId != 0 && rounds.size() > 1 && roundId == 0) // chose tournament and no rounds select
                {
                    DialogUtils.showError(this, getString(R.string.error_select_tournament_round));
                } else {
                    if (isTournamentMatch) {
                        // Only the add entry is present, so the tournament has no rounds yet; the
                        // dialog either carries on with roundId 0 (cancel button) or opens the
                        // add-rounds screen for a result (action button).
                        if (roundId == 0 && rounds.size() == 1) {
                            View.OnClickListener addRoundsListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case com.norvirex.cau.R.id.btnCancel:
                                            Intent intent = new Intent(StartMatchSelectionActivity.this, StartMatchActivityNew.class);
                                            intent.putExtra("is_tournament_match", isTournamentMatch);
                                            intent.putExtra("tournament_id", tournamentId);
                                            intent.putExtra("tournament_round_id", roundId);
                                            startActivity(intent);
                                            AppUtils.applyStartAnimation(StartMatchSelectionActivity.this, true);
                                            finish();
                                            break;
                                        case com.norvirex.cau.R.id.btnAction:
                                            Intent intentAddRounds = new Intent(StartMatchSelectionActivity.this, AddRoundsActivityKt.class);
                                            intentAddRounds.putExtra("tournament_id", tournamentId);
                                            // An empty list is passed as the existing rounds, the
                                            // same as the launch from the round grid.
                                            intentAddRounds.putExtra("extra_tournament_rounds", new ArrayList<Round>());
                                            // Request code 0 is the one onActivityResult checks
                                            // before reloading rounds.
                                            startActivityForResult(intentAddRounds, 0);
                                            break;
                                    }
                                }
                            };
                            //alert dialog to creates round
                            AppUtils.showAlertDialog(this, getString(R.string.add_rounds_title), getString(R.string.alert_msg_confirmed_not_add_rounds),
                                    "", Boolean.TRUE, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel),
                                    addRoundsListener, false);
                        } else {
                            // Here roundId is either the picked round or 0 when the rounds list is
                            // still empty; the screen finishes so back does not return to the
                            // selection.
                            Intent intent = new Intent(this, StartMatchActivityNew.class);
                            intent.putExtra("is_tournament_match", isTournamentMatch);
                            intent.putExtra("tournament_id", tournamentId);
                            intent.putExtra("tournament_round_id", roundId);
                            startActivity(intent);
                            AppUtils.applyStartAnimation(this, true);
                            finish();
                        }
                    } else {
                        // Individual matches carry only the flag; no tournament or round id is
                        // sent.
                        Intent intent = new Intent(this, StartMatchActivityNew.class);
                        intent.putExtra("is_tournament_match", isTournamentMatch);
                        startActivity(intent);
                        AppUtils.applyStartAnimation(this, true);
                        finish();
                    }
                }
                break;
            case R.id.cardIndividual:
                selectIndividualCard(cardIndividual);
                unselectTournamentCard(cardTournament);
                selectIndividualType();
                break;
            case R.id.cardTournament:
                // Ignoring the tap while the tournament list is visible keeps the current
                // tournament and round, because selectTournamentType would reset both ids and
                // rebuild the adapter.
                if (relTour.getVisibility() == View.VISIBLE) return;
                selectTournamentCard(cardTournament);
                unselectIndividualCard(cardIndividual);
                selectTournamentType();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_match);
        ButterKnife.bind(this);
        // Passing the current title back through the overridden setTitle applies the custom font
        // to the action bar title.
        setTitle(getTitle());
        // Requires the theme to provide an action bar, since the result is used here without a
        // null check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
    }

    /**
     * Marks the tournament card as chosen with a green background, the tick and highlight views
     * shown and elevation 10; unselectTournamentCard undoes each of these and restores elevation
     * 4.
     */
    public final void selectTournamentCard(CardView cardTournament) {

        cardTournament.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_background_color));
        cardTournament.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        cardTournament.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardTournament.setCardElevation(10);
    }

    public final void unselectTournamentCard(CardView cardTournament) {

        cardTournament.setCardBackgroundColor(ContextCompat.getColor(this, R.color.raw_background));
        cardTournament.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        cardTournament.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardTournament.setCardElevation(4);
    }

    /**
     * Same styling as the tournament pair, but the individual card's tick and highlight use the
     * child ids ending in 1.
     */
    public final void selectIndividualCard(CardView cardIndividual) {

        cardIndividual.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_background_color));
        cardIndividual.findViewById(R.id.imgSelected1).setVisibility(View.VISIBLE);
        cardIndividual.findViewById(R.id.cvSelectedBackground1).setVisibility(View.VISIBLE);
        cardIndividual.setCardElevation(10);
    }

    public final void unselectIndividualCard(CardView cardIndividual) {

        cardIndividual.setCardBackgroundColor(ContextCompat.getColor(this, R.color.raw_background));
        cardIndividual.findViewById(R.id.imgSelected1).setVisibility(View.GONE);
        cardIndividual.findViewById(R.id.cvSelectedBackground1).setVisibility(View.GONE);
        cardIndividual.setCardElevation(4);
    }

    /**
     * Resetting tournamentId to 0 makes the first pick in onTournamentSelected always load rounds,
     * since its reload check compares against this field.
     */
    public final void selectTournamentType() {
        isTournamentMatch = true;
        tournamentId = 0;
        roundId = 0;
        ivTournament.setImageResource(R.color.red_text);
        ivIndividual.setImageResource(R.color.black_text);
        relTour.setVisibility(View.VISIBLE);
        setupTournamentAdapter();
    }

    /**
     * Hides both the tournament and round sections; the rounds list itself is left untouched.
     */
    public final void selectIndividualType() {
        isTournamentMatch = false;
        tournamentId = 0;
        roundId = 0;
        ivTournament.setImageResource(R.color.black_text);
        ivIndividual.setImageResource(R.color.red_text);
        relTour.setVisibility(View.GONE);
        relRound.setVisibility(View.GONE);
    }

    public final void initViews() {

        // Requires the launching intent to carry extras, as getExtras() is used without a null
        // check.
        tournaments = getIntent().getExtras().getParcelableArrayList("tournaments");

        // The flag is read only when the extra exists, and in that case the individual card is
        // also disabled and hidden.
        if (getIntent().hasExtra("is_from_tournament")) {
            isTournamentMatch = isFromTournament = getIntent().getBooleanExtra("is_from_tournament", false);
            cardIndividual.setEnabled(false);
            cardIndividual.setVisibility(View.GONE);
        }
        nestedScrollView.setSmoothScrollingEnabled(true);
        nestedScrollView.fullScroll(0);

        ivIndividual.setOnClickListener(this);
        ivTournament.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        cardIndividual.setOnClickListener(this);
        cardTournament.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerViewTournament.setLayoutManager(linearLayoutManager);
        // SnapHelper.attachToRecyclerView throws if the RecyclerView already has an
        // OnFlingListener, so it is cleared before each snap helper is attached.
        recyclerViewTournament.setOnFlingListener(null);
        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
        snapHelper.attachToRecyclerView(recyclerViewTournament);

        LinearLayoutManager linearLayoutManagerRounds = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Rounds are laid out three per row in a vertical staggered grid.
        recyclerViewRound.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerViewRound.setOnFlingListener(null);
        recyclerViewRound.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (roundAdapter!=null){
                    Round selectedRound=roundAdapter.getData().get(position);
                    // The -1 id marks the add entry appended by loadRounds; tapping it opens the
                    // add-rounds screen instead of selecting it.
                    if (selectedRound.getRoundId()==-1){
                        Intent intent = new Intent(StartMatchSelectionActivity.this, AddRoundsActivityKt.class);
                        intent.putExtra("tournament_id", tournamentId);
                        intent.putExtra("extra_tournament_rounds", new ArrayList<Round>());
                        startActivityForResult(intent, 0);
                    } else {
                        roundAdapter.setSelectedPosition(position);
                        // Read back from the adapter after setting the position, so roundId
                        // follows whatever round the adapter reports as selected.
                        roundId=roundAdapter.getSelectedRound().getRoundId();
                    }

                }

            }
        });
        GravitySnapHelper snapHelperRounds = new GravitySnapHelper(Gravity.START, false);
        snapHelperRounds.attachToRecyclerView(recyclerViewRound);
        // Hidden here regardless of the extra, so after initViews only the tournament card is
        // shown.
        cardIndividual.setVisibility(View.GONE);

        // callOnClick runs onClick at once; unless relTour is already visible, that goes through
        // selectTournamentType and setupTournamentAdapter and picks the first tournament. The type
        // selector and tournament list are then hidden, so only the round section remains.
        if (isFromTournament) {
            cardTournament.callOnClick();
            txtTitle.setVisibility(View.GONE);
            lnrTypeOfMatch.setVisibility(View.GONE);
            relTour.setVisibility(View.GONE);
        }

    }

    /**
     * Only the dialog's action button finishes the activity, with the exit animation; any other
     * button is left to the dialog.
     */
    public void showLeaveConfirmation() {
        View.OnClickListener myClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case com.norvirex.cau.R.id.btnAction:
                        StartMatchSelectionActivity.this.finish();
                        AppUtils.applyExitAnimation(StartMatchSelectionActivity.this);
                        break;
                }
            }
        };
        AppUtils.showAlertDialog(this, getString(R.string.leve_start_match_title),
                getString(R.string.alert_msg_confirmed_leave_start_match), "",
                Boolean.TRUE, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), myClickListener, false);

    }


    @Override
    public void onBackPressed() {
        // Back is not passed to the superclass; the activity only closes through the leave
        // confirmation.
        showLeaveConfirmation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            showLeaveConfirmation();
        }
        // The home case still falls through to the superclass, whose return value is what the
        // framework receives.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new adapter over the shared rounds list on each call, dropping any previous
     * selection.
     */
    public final void setupRoundAdapter() {
        roundAdapter = new RoundSelectionAdapter(rounds);
        recyclerViewRound.setAdapter(roundAdapter);
    }

    public final void setupTournamentAdapter() {

        tournamentAdapter = new TournamentSelectionAdapter(this, tournaments);
        recyclerViewTournament.setAdapter(tournamentAdapter);

        if (tournamentAdapter != null) {
            recyclerViewTournament.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                    onTournamentSelected(position);
                    scrollToView(relRound);
                }
            });
        }
        // From a tournament launch the first tournament is picked automatically, which triggers
        // loadRounds for it.
        if (isFromTournament) {
            onTournamentSelected(0);
        }
        // Scrolls after the delay in scrollToView, once the tournament section has been made
        // visible.
        scrollToView(relTour);
    }

    /**
     * Rounds are reloaded only when the chosen tournament differs from tournamentId; tapping the
     * current one again keeps its rounds and roundId.
     */
    public void onTournamentSelected(final int position) {
        tournamentAdapter.setSelectedPosition(position);
        relRound.setVisibility(View.VISIBLE);
        if (tournamentAdapter.getSelectedTournament() != null && tournamentId != tournamentAdapter.getSelectedTournament().getTournamentId()) {
            loadRounds(tournamentAdapter.getSelectedTournament().getTournamentId());
        }
    }

    /**
     * Sets tournamentId and clears roundId before the request, so a Next tap during loading sees
     * the new tournament with no round. The callback dismisses the progress dialog first and ends
     * with the add entry as the last round: after an error response it is the only entry and the
     * condition text is shown, after success it follows the parsed rounds.
     */
    public final void loadRounds(int tournamentId) {
        this.tournamentId = tournamentId;
        roundId = 0;
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiCallback callback = new ApiCallback() {
            public void onResponse(final ErrorResponse errorResponse, final BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(dialog);

                // Sentinel entry; its id of -1 is what the round grid's click handler checks.
                Round needToAddRound = new Round();
                needToAddRound.setHasGroup(0);
                needToAddRound.setRoundId(-1);
                needToAddRound.setRoundName("Add New Round");
                if (errorResponse != null) {   //error response
                    com.orhanobut.logger.Logger.d("err " + errorResponse);
                    rounds.clear();
                    txt_round_error.setVisibility(View.GONE);
                    recyclerViewRound.setVisibility(View.VISIBLE);
                    //add condition text
                    txt_condition.setVisibility(View.VISIBLE);
                    rounds.add(needToAddRound);
                    if (rounds.size() > 0) {
                        setupRoundAdapter();
                    }
                    return;
                }else {
                    txt_condition.setVisibility(View.GONE);
                }
                try {
                    txt_round_error.setVisibility(View.GONE);
                    recyclerViewRound.setVisibility(View.VISIBLE);
                    // A malformed payload is printed, and the list then holds only the add entry.
                    JSONArray jsonArray = new JSONArray(baseResponse.getData().toString());
                    com.orhanobut.logger.Logger.d("jsonArray " + jsonArray);
                    rounds.clear();

                    // Each array element becomes a Round through its JSONObject constructor, kept
                    // in server order.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objUser = jsonArray.getJSONObject(i);
                        Round teamStatsModel = new Round(objUser);
                        rounds.add(teamStatsModel);
                    }
                    rounds.add(needToAddRound);
                    if (rounds.size() > 0) {

                        setupRoundAdapter();
                    } else {
                        txt_round_error.setVisibility(View.VISIBLE);
                        recyclerViewRound.setVisibility(View.GONE);
                        txt_round_error.setText(getString(R.string.error_no_tournament_round));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    rounds.clear();
                    rounds.add(needToAddRound);
                    setupRoundAdapter();
                }
            }
        };
        // The tag string is what onStop cancels by, so the two must stay identical.
        ApiClient.makeRequest("get-tournaments-by-scorer", NorviRex.apiService.getTournamentRounds(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), tournamentId), callback);
    }

    /**
     * Posts the scroll 300 ms later, so view.getTop() is read after the caller's visibility
     * changes have been laid out. The scroll then animates nestedScrollView's scrollY to that top
     * over SCROLL_DURATION_MS, 1000 ms.
     */
    public final void scrollToView(final View view) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewPropertyObjectAnimator animatorCompat = ViewPropertyObjectAnimator.animate(nestedScrollView);
                int scrollToPos = view.getTop();
                animatorCompat.scrollY(scrollToPos);
                ObjectAnimator animator = animatorCompat.get();
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animator);
                animatorSet.setDuration(SCROLL_DURATION_MS);
                animatorSet.start();
            }
        }, 300);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 covers both add-rounds launches; a successful result reloads rounds for
        // the tournament still selected in the adapter.
        if (resultCode == RESULT_OK && requestCode == 0) {
            loadRounds(tournamentAdapter.getSelectedTournament().getTournamentId());
            // The add-groups prompt appears only when the result carries a true "hasGroups" extra.
            if (data.hasExtra("hasGroups") && data.getExtras().getBoolean("hasGroups", false)) {
                AppUtils.showAlertDialog(this, getString(R.string.add_groups), getString(R.string.add_groups_msg),
                        "", Boolean.FALSE, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel),
                        addGroupClickListener, false);
            }
        }
    }

    @Override
    public void onStop() {
        // Cancels a pending rounds request by its tag when the screen stops.
        ApiClient.cancelRequest("get-tournaments-by-scorer");
        super.onStop();
    }

    /**
     * Wraps the title in a span with the Roboto Slab font over its full length and hands it to the
     * action bar; without an action bar the plain title goes to the superclass.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.updateActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else
            super.setTitle(title);
    }
}
