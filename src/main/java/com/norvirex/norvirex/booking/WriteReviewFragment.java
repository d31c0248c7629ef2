/*
 * Shows a dialog that collects a star rating and a comment for the entity named by the ecosystemId
 * and ecosystemType arguments, or only a reply text when is_reply is set. onCreate picks the
 * listener: the target fragment first, then the parent fragment, then the activity. onCreateDialog
 * inflates and binds the views, reads the arguments and sets up the reply and edit modes. On OK
 * the input is validated, then updateRating runs in edit mode and submitRating runs otherwise; on
 * success the listener hears of a reply or a rating. onStop cancels both tagged API calls.
 */
package com.norvirex.norvirex.booking;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.AlertDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.core.view.SnackbarStyle;
import app.util.AppUtils;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.search.RefreshableFragment;

import app.logging.core.AppLogger;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.GiveRating;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.RatingReviewModel;
import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * Dialog for writing a rating and review, or a reply to a review.
 */
public class WriteReviewFragment extends DialogFragment implements View.OnClickListener {

    /**
     * The view fields are filled by ButterKnife.bind in onCreateDialog and stay null before then.
     */
    @BindView(R.id.btnOk)
    public Button btnOk;
    @BindView(R.id.btnCancel)
    public Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.edtReviewMessage)
    public EditText edtReviewMessage;
    @BindView(R.id.ratingBar)
    public AppCompatRatingBar ratingBar;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.norvirex.R.id.tvReviewTitle)
    public TextView tvReviewTitle;
    @BindView(R.id.tvNote)
    public TextView tvNote;
    @BindView(com.norvirex.norvirex.R.id.tvMatchNote)
    public TextView tvMatchNote;
    /**
     * Read from the arguments with default 0 and sent with every submit.
     */
    public int ecosystemId;
    public String ecosystemType = "";
    public RefreshableFragment listener;

    /**
     * Set only in edit mode, from the extra_popup_data parcelable.
     */
    public RatingReviewModel reviewModel;
    public boolean isTournamentEdit = false, isReply = false;
    /**
     * Stays 0 unless the ratingId argument is present; submit sends it in the request body, and
     * update uses it to address the rating.
     */
    public int ratingId;

    public WriteReviewFragment() {
    }

    /**
     * Arguments must be attached with setArguments before the dialog is shown, because
     * onCreateDialog reads them without a null check.
     */
    public static WriteReviewFragment newInstance(String param1) {
        return new WriteReviewFragment();
    }

    @Override
    public void onClick(View view) {

        // The keyboard is hidden before any button is handled, so a toast or snackbar is not
        // covered by it.
        if (getActivity() != null) {
            AppUtils.hideKeyboard(getActivity(), edtReviewMessage);
        }

        switch (view.getId()) {
            case R.id.btnOk:
                // If validation fails, a toast is shown and the dialog stays open; otherwise edit
                // mode updates the existing rating and the other modes create a new one.
                if (validateInput()) {
                    if (isTournamentEdit)
                        updateRating();
                    else
                        submitRating();
                }
                break;
            case R.id.btnCancel:
                getDialog().dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, com.norvirex.norvirex.R.style.DialogStyle);

        // The first non-null host in the order target, parent, activity is cast; a host that does
        // not implement RefreshableFragment fails here at creation, not later during a callback.
        try {
            if (getTargetFragment() != null) {
                listener = (RefreshableFragment) getTargetFragment();
            } else if (getParentFragment() != null) {
                listener = (RefreshableFragment) getParentFragment();
            } else {
                listener = (RefreshableFragment) getActivity();
            }

        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement InsightsFilter");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // The view is inflated with a null parent because the AlertDialog becomes its container
        // through setView.
        View view = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_rate_review, null);

        // Binding must come before any use of the view fields below.
        ButterKnife.bind(this, view);

        Bundle extras = getArguments();
        ecosystemId = extras.getInt("ecosystemId", 0);
        ecosystemType = extras.getString("ecosystemType", "");


        tvTitle.setText(extras.getString("dialog_title"));
        tvReviewTitle.setText(extras.getString("categoryName"));

        if (extras.containsKey("is_reply")) {
            isReply = extras.getBoolean("is_reply", false);
        }

        if (extras.containsKey("ratingId")) {
            ratingId = extras.getInt("ratingId", -1);
        }

        // The match note shows for four types, compared case-insensitively; for example, "ground"
        // shows the note, while any other type hides it.
        if (ecosystemType.toUpperCase().equalsIgnoreCase("UMPIRE") || ecosystemType.toUpperCase().equalsIgnoreCase("SCORER") || ecosystemType.toUpperCase().equalsIgnoreCase("COMMENTATOR") || ecosystemType.toUpperCase().equalsIgnoreCase("GROUND")) {
            tvMatchNote.setVisibility(View.VISIBLE);
        } else {
            tvMatchNote.setVisibility(View.GONE);
        }

        // Reply mode runs after the type check and hides the note again, along with the rating
        // widgets, so validateInput then requires text instead of a rating.
        if (isReply) {
            tvMatchNote.setVisibility(View.GONE);
            tvReviewTitle.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            tvNote.setVisibility(View.GONE);
            edtReviewMessage.setHint(com.norvirex.norvirex.R.string.write_your_reply);
            btnOk.setText(com.norvirex.norvirex.R.string.btn_submit_reply);
        }

        // Edit mode fills in the saved rating and comment and puts the cursor at the end of the
        // text. A missing or unreadable parcelable is caught, and the fields keep their defaults.
        if (extras.getBoolean("is_tournament_edit", false)) {
            tvMatchNote.setVisibility(View.GONE);
            isTournamentEdit = true;
            try {
                reviewModel = extras.getParcelable("extra_popup_data");
                ratingBar.setRating(reviewModel.getRating());

                edtReviewMessage.setText(reviewModel.getComment());
                edtReviewMessage.setSelection(edtReviewMessage.getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        final float width = getActivity().getResources().getDisplayMetrics().widthPixels * 30 / 100;

        alertDialogBuilder.setView(view);

        // Keep the rating at a minimum of one star
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any value below one, such as a drag to 0.5, is reset to 1.0. The nested
                // setRating fires this listener again, but the value is then 1, so the reset does
                // not repeat.
                if (ratingBar.getRating() < 1) {
                    ratingBar.setRating(1.0f);
                }
            }
        });

        return alertDialogBuilder.create();
    }

    @Override
    public void onStop() {
        // These tags match the ones given to makeCall, so stopping the dialog drops any pending
        // submit or update before its callback can touch the views.
        ApiClient.cancelCall("giveRate");
        ApiClient.cancelCall("updateRating");
        super.onStop();
    }

    /**
     * To submit rating
     */

    public final void submitRating() {
        // The progress dialog is dismissed in the callback on both the error path and the success
        // path.
        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);

        // The comment is trimmed before sending, so surrounding whitespace is not stored.
        GiveRating giveRating = new GiveRating(ratingBar.getRating(), ecosystemType, ecosystemId, ratingId, edtReviewMessage.getText().toString().trim(), -1);


        ApiClient.makeCall("giveRate",
                NorviRex.apiService.giveRating(AppUtils.getRequestHeader(getActivity()),
                        NorviRex.getInstance().getAccessToken2(), giveRating), new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse error, BaseResponse success) {

                        // Once the fragment is detached, getActivity and the views are unusable,
                        // so the response is ignored.
                        if (!isAdded()) {
                            return;
                        }
                        AppUtils.dismissProgressDialog(dialog);

                        // On error, the rating dialog closes and the server message appears in a
                        // bottom snackbar for 5000 ms.
                        if (error != null) {
                            AppLogger.log("err " + error);
                            dismiss();
                            AppUtils.showSnackbar(getActivity(), SnackbarStyle.Position.BOTTOM, 5000L,
                                    "", error.getMessage(), 1, true, "", null, "", null);
                            return;
                        }

                        AppLogger.log("giveRate " + success);
                        try {

                            // The dialog closes first, then the host is notified so it can refresh
                            // its list.
                            if (getDialog() != null)
                                getDialog().dismiss();


                            // A payload that is not a JSON object throws here and is caught below,
                            // so the listener is not notified in that case.
                            JsonObject jsonObject = (JsonObject) success.getData();

                            JSONObject respObj = new JSONObject(jsonObject.toString());

                            if (listener != null) {
                                if (isReply) {
                                    listener.onReplySubmitted();
                                } else {
                                    listener.onRatingSubmitted();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * To update rating
     */

    public final void updateRating() {
        // Only the rating and the comment, as typed, go in the JSON body; the rating id and the
        // ecosystem type are passed to the service separately.
        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);


        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("rating", ratingBar.getRating());
        mJsonObject.addProperty("comment", edtReviewMessage.getText().toString());

        ApiClient.makeCall("updateRating",
                NorviRex.apiService.updateRating(AppUtils.getRequestHeader(getActivity()),
                        NorviRex.getInstance().getAccessToken2(), ratingId, ecosystemType, mJsonObject), new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse error, BaseResponse success) {

                        // On error, a toast shows the message and the dialog stays open, so the
                        // user can try again.
                        AppUtils.dismissProgressDialog(dialog);

                        if (error != null) {
                            AppLogger.log("err " + error);
                            AppUtils.showToast(getActivity(), error.getMessage(), AppUtils.TOAST_ERROR, true);
                            return;
                        }

                        AppLogger.log("updateRating " + success);
                        try {

                            if (getDialog() != null)
                                getDialog().dismiss();


                            JsonObject jsonObject = (JsonObject) success.getData();

                            JSONObject respObj = new JSONObject(jsonObject.toString());

                            if (listener != null) {
                                if (isReply) {
                                    listener.onReplySubmitted();
                                } else {
                                    listener.onRatingSubmitted();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * Validate user input, when click on save rating button
     */

    public final boolean validateInput() {
        // The rules depend on the mode: a reply needs non-empty text, and a rating needs a value
        // above zero. For example, an empty reply shows "Please write comment" and returns false.
        if (isReply && !AppUtils.hasText(edtReviewMessage)) {
            AppUtils.showToast(getActivity(), "Please write comment", AppUtils.TOAST_ERROR, true);
            return false;

        } else if (!isReply && ratingBar.getRating() <= 0) {
            AppUtils.showToast(getActivity(), "Please give rating", AppUtils.TOAST_ERROR, true);
            return false;
        }

        return true;
    }


    /**
     * Adds this dialog to the given fragment manager under the given tag.
     *
     * @param manager
     * @param tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, without throwing; the add is then left out of that saved state.
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

}
