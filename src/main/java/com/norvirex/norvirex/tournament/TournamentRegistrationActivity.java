/*
 * Collects a new tournament's details and sends them with createTournament. onCreate shows the
 * form only to a signed-in user and gives a guest a login button instead. It also makes the date
 * fields open a date picker rather than the keyboard, and wires up category picking and saving.
 * Save runs validate, which clears old errors and stops at the first failing rule, then
 * registerTournament builds the request, shows a progress dialog and finishes with RESULT_OK on
 * success. onStop cancels the pending request by its tag.
 */
package com.norvirex.norvirex.tournament;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.hootsuite.nachos.NachoTextView;
import com.norvirex.android.chipcloud.ChipCloud;
import com.norvirex.android.chips.ChipsView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.RichEditor;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.TournamentRegistrationRequest;

import java.util.Calendar;
import java.util.Locale;

/**
 * Registers a new tournament: name, start and end dates, ball type, category, innings, the
 * organiser's name and number and whether players may contact them, and an about text; Save sends
 * it with createTournament. Views are bound by TournamentRegistrationActivity_ViewBinding.
 */
public class TournamentRegistrationActivity extends BaseActivity {

    public EditText tvStartDate;
    public TextInputLayout tlStartDate;
    public TextInputLayout ilTags;
    public EditText tvEndDate;
    public TextInputLayout tlEndDate;
    public ImageView imgVProfilePicture;
    public Button btnSave;
    public Button btnDelete;
    public RadioButton rbOneInning;
    public RadioButton rbTwoInning;
    public EditText ettournamenName;
    public AutoCompleteTextView atCity;
    public MultiAutoCompleteTextView atGround;
    public RichEditor edtAboutTournament;
    public LinearLayout lnrAboutUs;
    public EditText etOrganizerName;
    public EditText etOrganizerNumber;
    public CheckBox cbContact;
    public RadioButton rbTennis;
    public RadioButton rbLeather;
    public RadioButton rbOther;
    public TextInputLayout ilTournamentname;
    public TextInputLayout ilCity;
    public TextInputLayout ilGround;
    public TextInputLayout ilOrgName;
    public TextInputLayout ilOrgNumber;
    public CircleImageView imgCircleIcon;
    public LinearLayout llCover;
    public RelativeLayout rlGalleryIconBackgroundCover;
    public NestedScrollView tournamentScrollView;
    public TextView loginMsg;
    public Button btnLogin;
    public ChipCloud chipCloud;
    public ChipsView chipSearchTags;
    public View vHide;
    public NachoTextView tvTagsView;
    public TextView tvSelectBallType;
    public TextView tvCategory;
    public TextView tvTagsNote;

    /**
     * Empty until a category is picked; validate does not check it, so an unpicked category is
     * sent as an empty string.
     */
    public String category = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_registration);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.tournament_registration_title));

        // Only a signed-in user can register a tournament; a guest sees the login message.
        boolean guest = NorviRex.getInstance().isUserMissing();
        loginMsg.setVisibility(guest ? View.VISIBLE : View.GONE);
        btnLogin.setVisibility(guest ? View.VISIBLE : View.GONE);
        tournamentScrollView.setVisibility(guest ? View.GONE : View.VISIBLE);
        btnLogin.setOnClickListener(v -> startActivity(new android.content.Intent(this, com.norvirex.norvirex.login.SignUpActivity.class)));

        // Nothing on this screen deletes, so the delete button stays hidden.
        btnDelete.setVisibility(View.GONE);
        // Without focus the fields never open the keyboard, so their text changes only through
        // pickDate.
        tvStartDate.setFocusable(false);
        tvEndDate.setFocusable(false);
        tvStartDate.setOnClickListener(v -> pickDate(tvStartDate));
        tvEndDate.setOnClickListener(v -> pickDate(tvEndDate));
        tvCategory.setOnClickListener(v -> pickCategory());
        btnSave.setOnClickListener(v -> {
            if (validate()) {
                registerTournament();
            }
        });
    }

    /**
     * Dates are sent as yyyy-MM-dd.
     */
    public void pickDate(final EditText target) {
        // The picker opens on today's date.
        Calendar now = Calendar.getInstance();
        // The picker's month is 0-based, so index 2 is written as 03; zero padding keeps every
        // date the same length for validate's string comparison.
        new DatePickerDialog(this, (view, year, month, day) ->
                target.setText(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, day)),
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void pickCategory() {
        final String[] categories = getResources().getStringArray(R.array.tournament_category);
        new AlertDialog.Builder(this).setItems(categories, (dialog, which) -> {
            // which indexes the same array the dialog displays, so the stored category is exactly
            // the text shown.
            category = categories[which];
            tvCategory.setText(category);
        }).show();
    }

    /**
     * Radio buttons are checked in order tennis, leather, other; none checked gives an empty
     * string, which validate rejects.
     */
    public String getBallType() {
        if (rbTennis.isChecked()) return "TENNIS";
        if (rbLeather.isChecked()) return "LEATHER";
        if (rbOther.isChecked()) return "OTHER";
        return "";
    }

    public boolean validate() {
        // Old errors are cleared first so a corrected field loses its message; only the first
        // failing rule below sets a new one.
        ilTournamentname.setError(null);
        tlStartDate.setError(null);
        tlEndDate.setError(null);
        if (TextUtils.isEmpty(ettournamenName.getText().toString().trim())) {
            ilTournamentname.setError(getString(R.string.error_tournament_name));
            return false;
        }
        String from = tvStartDate.getText().toString();
        String to = tvEndDate.getText().toString();
        if (TextUtils.isEmpty(from)) {
            tlStartDate.setError(getString(R.string.error_tournament_start_date));
            return false;
        }
        // Comparing strings works because both dates are zero-padded yyyy-MM-dd, so text order
        // equals date order; for example month 09 sorts before 10. An end date equal to the start
        // date passes, since compareTo is 0.
        if (TextUtils.isEmpty(to) || to.compareTo(from) < 0) {
            tlEndDate.setError(getString(R.string.error_tournament_end_date));
            return false;
        }
        if (TextUtils.isEmpty(getBallType())) {
            DialogUtils.showError(this, getString(R.string.error_tournament_ball_type));
            return false;
        }
        return true;
    }

    public void registerTournament() {
        // The innings count is 2 only when the two-innings option is checked, otherwise 1; the
        // country code comes from the signed-in user, and the end date is passed before the start
        // date in this constructor.
        TournamentRegistrationRequest request = new TournamentRegistrationRequest(0, 0, 0,
                rbTwoInning.isChecked() ? 2 : 1,
                ettournamenName.getText().toString().trim(),
                etOrganizerName.getText().toString().trim(),
                NorviRex.getInstance().getCurrentUser().getCountryCode(),
                etOrganizerNumber.getText().toString().trim(),
                tvEndDate.getText().toString(), tvStartDate.getText().toString(),
                getBallType(), edtAboutTournament.getHtml(), 1, cbContact.isChecked() ? 1 : 0, category, false, false);
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        // The tag "create_tournament" is the one onStop cancels.
        ApiClient.call("create_tournament", NorviRex.apiService.createTournament(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                // The progress dialog closes before the error check, so it goes away on both
                // paths.
                AppUtils.dismissDialog(dialog);
                if (err != null) {
                    DialogUtils.showError(TournamentRegistrationActivity.this, err.getMessage());
                    return;
                }
                AppUtils.showToast(TournamentRegistrationActivity.this, getString(R.string.tournament_registered), android.widget.Toast.LENGTH_LONG, false);
                // RESULT_OK lets the opening screen know a tournament was created.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        // Cancels by the same tag registerTournament used, so leaving the screen stops a pending
        // create request.
        ApiClient.cancelCall("create_tournament");
        super.onStop();
    }
}
