/*
 * Shows a dialog that lets the user rate and review a match official, or reply to a review, and
 * sends the result to the server. onCreate picks the object to notify on success, onCreateDialog
 * inflates the layout, binds the views and reads the arguments bundle into fields, and the OK
 * button runs validateInput before either giving a new rating or updating an existing one. Both
 * requests go through ApiClient under a string tag, which onStop uses to cancel them. On success
 * the dialog closes and the listener is told that a review or a reply was submitted, depending on
 * isReply.
 */
package com.norvirex.norvirex.scorecard;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.core.view.SnackbarStyle;
import app.util.AppUtils;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.search.RefreshableFragment;
import app.logging.core.Logger;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.GiveRating;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MatchOfficials;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class WriteReviewFromScorecardFragment extends DialogFragment implements View.OnClickListener {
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
    @BindView(com.norvirex.norvirex.R.id.lnrOfficialDetails)
    public LinearLayout lnrOfficialDetails;
    @BindView(com.norvirex.norvirex.R.id.imgOfficial)
    public CircleImageView imgOfficial;
    @BindView(com.norvirex.norvirex.R.id.tvOfficialName)
    public TextView tvOfficialName;
    @BindView(com.norvirex.norvirex.R.id.tvOfficialType)
    public TextView tvOfficialType;
    @BindView(com.norvirex.norvirex.R.id.tvMatchNote)
    public TextView tvMatchNote;

    /**
     * Official being rated, read from the "extra_popup_data" argument; when it is null, giveRating
     * and updateRating return without sending anything.
     */
    public MatchOfficials matchOfficial;
    /**
     * Receives onReviewSubmitted or onReplySubmitted after a successful request; it is set in
     * onCreate.
     */
    public RefreshableFragment reviewListener;
    /**
     * Stays -1 unless the "ratingId" argument sets it, or edit mode sets it from the official's
     * own rating id; giveRating sends it in the request and updateRating passes it to the update
     * call.
     */
    public int ratingId = -1;
    /**
     * Stays -1 unless the "match_id" argument is present; it is sent only with a new rating.
     */
    public int matchId = -1;
    /**
     * Set only when the "is_tournament_edit" argument is true, which makes OK call updateRating
     * instead of giveRating.
     */
    public boolean isEditMode = false;
    /**
     * Reply mode hides the rating controls, changes the hint and the button text, and makes
     * validateInput require text instead of a rating.
     */
    public boolean isReply = false;

    public WriteReviewFromScorecardFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a new instance with no arguments set; the caller must attach the bundle that
     * onCreateDialog reads before the dialog is shown.
     */
    public static WriteReviewFromScorecardFragment newInstance(String param1) {
        return new WriteReviewFromScorecardFragment();
    }

    @Override
    public void onClick(View view) {
        // Hides the soft keyboard first on every click, but only while an activity is attached.
        if (getActivity() != null) {
            AppUtils.hideKeyboard(getActivity(), edtReviewMessage);
        }
        switch (view.getId()) {
            case R.id.btnOk:

                // Stops here on invalid input; validateInput has already shown the toast.
                if (!validateInput())
                    return;


                if (isEditMode) {
                    updateRating();
                } else {
                    giveRating();
                }
                break;
            case R.id.btnCancel:
                getDialog().dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, com.norvirex.norvirex.R.style.DialogStyle);

        // Looks for the listener in this order: target fragment, then parent fragment, then the
        // hosting activity. Whichever is found must implement RefreshableFragment, or the cast
        // fails and a ClassCastException is rethrown.
        try {
            if (getTargetFragment() != null) {
                reviewListener = (RefreshableFragment) getTargetFragment();
            } else if (getParentFragment() != null) {
                reviewListener = (RefreshableFragment) getParentFragment();
            } else {
                reviewListener = (RefreshableFragment) getActivity();
            }
        } catch (final ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement ReviewListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle paramBundle) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
        View localView = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_rate_review, null);


        // Fills the @BindView fields from the inflated layout, so every view reference below
        // depends on this call running first.
        ButterKnife.bind(this, localView);


        // getArguments must not be null here, because its values are read without a check.
        Bundle bundle = getArguments();
        matchOfficial = bundle.getParcelable("extra_popup_data");

        tvTitle.setText(bundle.getString("dialog_title"));

        tvReviewTitle.setVisibility(View.GONE);

        lnrOfficialDetails.setVisibility(View.VISIBLE);

        if (matchOfficial != null) {
            tvOfficialName.setText(matchOfficial.getName());
            tvOfficialType.setText(matchOfficial.getMatchServiceType());
            if (matchOfficial.getProfilePhoto() != null) {
                AppUtils.loadImage(getActivity(), matchOfficial.getProfilePhoto(), imgOfficial, false, false, -1, false, null, "s", "services_media/");
            } else {
                imgOfficial.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
            }
        }


        tvMatchNote.setVisibility(View.GONE);

        // Each of these fields keeps its default when its key is absent from the bundle.
        if (bundle.containsKey("is_reply"))
            isReply = bundle.getBoolean("is_reply", false);


        if (bundle.containsKey("ratingId"))
            ratingId = bundle.getInt("ratingId", -1);

        if (bundle.containsKey("match_id"))
            matchId = bundle.getInt("match_id", -1);


        if (isReply) {
            tvReviewTitle.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            tvNote.setVisibility(View.GONE);
            edtReviewMessage.setHint(com.norvirex.norvirex.R.string.write_your_reply);
            btnOk.setText(com.norvirex.norvirex.R.string.btn_submit_reply);
        }

        // Edit mode needs a non-null official, since its stored rating id, rating and comment are
        // used to prefill the form.
        boolean isEdit = bundle.getBoolean("is_tournament_edit", false);
        if (isEdit) {
            isEditMode = true;
            ratingId = matchOfficial.getUserRatingId();

            try {
                ratingBar.setRating(matchOfficial.getUserRating());
                edtReviewMessage.setText(matchOfficial.getUserComment());
                // Moves the cursor to the end of the prefilled comment.
                edtReviewMessage.setSelection(edtReviewMessage.getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        localBuilder.setView(localView);
        // A rating below one star is not allowed
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // For example, clearing the bar to 0 or choosing half a star resets it to 1.0. The
                // callback that this reset triggers then sees 1.0 and changes nothing.
                if (ratingBar.getRating() < 1.0f)
                    ratingBar.setRating(1.0f);
            }
        });
        return localBuilder.create();
    }


    @Override
    public void onStop() {
        // These tags match the ones given to processRequest in giveRating and updateRating, so
        // leaving the screen cancels any request still in flight.
        ApiClient.cancelCall("giveRate");
        ApiClient.cancelCall("updateRating");
        super.onStop();
    }


    public final void giveRating() {
        if (matchOfficial == null) {
            return;
        }
        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);
        // Builds the new rating from the bar value, the official's service type and id, ratingId,
        // the comment trimmed of surrounding whitespace, and matchId.
        GiveRating request = new GiveRating(ratingBar.getRating(), matchOfficial.getMatchServiceType(),
                matchOfficial.getServiceId(), ratingId, edtReviewMessage.getText().toString().trim(), matchId);

        Logger.log("request  -- " + request.toString());

        ApiClient.processRequest("giveRate", NorviRex.apiService.giveRating(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                // Ignores the response once the fragment is detached, since the steps below use
                // its activity and dialog.
                if (!isAdded()) {
                    return;
                }
                AppUtils.dismissProgressDialog(dialog);
                if (error != null) {
                    Logger.log("err " + error);
                    // On failure the dialog closes and the error message appears as a snackbar on
                    // the activity for 5000 ms.
                    dismiss();
                    AppUtils.showSnackbar(getActivity(), SnackbarStyle.Position.BOTTOM, 5000L, "", error.getMessage(), 1, true, "", null, "", null);
                } else {
                    Logger.log("giveRate " + baseResponse);

                    try {
                        if (getDialog() != null)
                            getDialog().dismiss();

                        JsonObject jsonObject = (JsonObject) baseResponse.getData();
                        JSONObject joData = new JSONObject(jsonObject.toString());

                        // The listener is told whether a reply or a review was submitted; any
                        // exception while reading the response data is only printed.
                        if (reviewListener != null) {
                            if (isReply) {
                                reviewListener.onReplySubmitted();
                            } else {
                                reviewListener.onReviewSubmitted();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public final void updateRating() {
        if (matchOfficial == null) {
            return;
        }
        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);

        // The body holds only the new rating and the comment as typed, without trimming; the
        // rating id and the service type go as separate call arguments.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("rating", ratingBar.getRating());
        jsonObject.addProperty("comment", edtReviewMessage.getText().toString());

        ApiClient.processRequest("updateRating", NorviRex.apiService.updateRating(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), ratingId,
                matchOfficial.getMatchServiceType(), jsonObject), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(dialog);
                // On failure the dialog stays open and the error appears as a toast, so the user
                // can submit again.
                if (error != null) {
                    Logger.log("err " + error);
                    AppUtils.showToast(getActivity(), error.getMessage(), AppUtils.TOAST_ERROR, true);
                } else {
                    Logger.log("updateRating " + baseResponse);

                    try {
                        if (getDialog() != null)
                            getDialog().dismiss();

                        JsonObject jsonObject = (JsonObject) baseResponse.getData();
                        JSONObject joData = new JSONObject(jsonObject.toString());

                        if (reviewListener != null) {
                            if (isReply) {
                                reviewListener.onReplySubmitted();
                            } else {
                                reviewListener.onReviewSubmitted();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns false and shows a toast when input is missing: a reply needs non-empty text, and
     * anything else needs a rating above zero.
     */
    public final boolean validateInput() {
        if (isReply) {
            if (!AppUtils.hasText(edtReviewMessage)) {
                AppUtils.showToast(getActivity(), "Please write comment", AppUtils.TOAST_ERROR, true);
                return false;
            }
        } else {
            if (ratingBar.getRating() <= 0) {
                AppUtils.showToast(getActivity(), "Please give rating", AppUtils.TOAST_ERROR, true);
                return false;
            }
        }

        return true;
    }

    /**
     * Adds the fragment in its own transaction committed with commitAllowingStateLoss, so showing
     * it after the activity has saved its state does not throw, though the dialog may be lost if
     * that state is later restored.
     */
    @Override
    public void show(FragmentManager manager, String paramString) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, paramString);
        transaction.commitAllowingStateLoss();
    }

}
