/*
 * Lets the user add a player to a team's squad or, when the launching intent sets isAddScorer, add
 * a scorer. The user can pick an existing person through the search screen or the QR scanner, or
 * enter a name and phone number, typed or taken from a contact, with an optional cropped photo. A
 * new entry first goes through a server existence check: an error reply leads to creating a player
 * tied to the team or a user tied to a city, while a found profile is offered in a YES/NO dialog.
 * In player mode the player and its team mapping are written to local tables; any chosen photo is
 * uploaded, and the activity finishes with the player under "Selected Player". Results from
 * search, scanner, contact picker, camera and gallery return through onActivityResult by request
 * code, and onStop cancels the four tagged network calls.
 */
package com.norvirex.norvirex.matches;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.search.TournamentActionListener;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.db.scoring.PlayerTable;
import app.db.scoring.TeamPlayerMappingTable;
import app.core.imaging.ImageCropper;
import app.core.imaging.ImagePicker;
import app.logging.core.Logger;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.CheckPlayerExistRequest;
import com.norvirex.norvirex.api.request.CreatePlayerRequest;
import com.norvirex.norvirex.api.request.CreateUserRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.norvirex.norvirex.search.SearchActivity;
import com.norvirex.norvirex.user.BarcodeScannerActivityKt;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for view clicks, focus changes, upload progress and
 * TournamentActionListener callbacks; of the last group, onScrollToTop and onRefreshRequested
 * start the camera and gallery flows, and the other callbacks are empty.
 */
public class AddOrSearchPlayerFragment extends Fragment implements View.OnClickListener, ProgressRequestBody.UploadCallbacks, TournamentActionListener, View.OnFocusChangeListener {

    @BindView(R.id.etSearchName)
    public EditText etName;
    @BindView(com.norvirex.norvirex.R.id.tvWeWillSearchTeam)
    public TextView tvWeWillSearchTeam;
    @BindView(R.id.imgVPlayerProfilePicture)
    public CircleImageView imgVPlayerProfilePicture;

    @BindView(R.id.etPhoneNumber)
    public EditText etPhoneNumber;
    @BindView(R.id.btnAdd)
    public Button btnAdd;

    @BindView(R.id.txt_why_phone)
    public Button txt_why_phone;

    /**
     * Read from the "team_name" extra in player mode; its getPk_teamID() goes into createPlayer's
     * request and into every TeamPlayerMapping row written here, so player mode needs it non-null.
     */
    public Team team;
    @BindView(R.id.layoutAddNewplayer)
    public LinearLayout layoutAddNewplayer;
    @BindView(com.norvirex.norvirex.R.id.layoutSearch)
    public LinearLayout layoutSearch;
    @BindView(R.id.btnCancel)
    public Button btnCancel;
    @BindView(R.id.edt_tool_search)
    public EditText etSearchPlayerName;
    @BindView(R.id.ilName)
    public TextInputLayout ilName;
    @BindView(R.id.ilPhoneNumber)
    public TextInputLayout ilPhoneNumber;
    @BindView(R.id.btnAddFromContact)
    public Button btnAddFromContact;
    @BindView(R.id.tvWeWillSendSms)
    public TextView tvWeWillSendSms;
    @BindView(com.norvirex.norvirex.R.id.lnrOrPart)
    public LinearLayout lnrOrPart;
    @BindView(com.norvirex.norvirex.R.id.tvCountryCodePicker)
    public TextView tvCountryCodePicker;
    @BindView(com.norvirex.norvirex.R.id.tvNoteScanCode)
    public TextView tvNoteScanCode;
    @BindView(R.id.btnScanCode)
    public Button btnScanCode;

    /**
     * Built in initImagePickers together with imageCropper; the picker hands each chosen file to
     * the cropper, and the cropper's result sets imagePath.
     */
    public ImagePicker imagePicker;

    /**
     * Read once in onViewCreated; it selects the labels and title, createUser instead of
     * createPlayer, and whether an existing profile is stored locally before finishing.
     */
    public boolean isAddScorer;
    public ImageCropper imageCropper;
    /**
     * Holds the picked file only between the pick callback and the crop result, which resets it to
     * null whatever the outcome.
     */
    public File selectedFile;
    /**
     * Path of the last successful crop; a non-null value after a create call makes the flow upload
     * the photo before finishing, and tapping the picture clears it first.
     */
    public String imagePath;
    /**
     * Set only in scorer mode from the "city_id" extra, defaulting to 0, and sent as a string in
     * createUser's request.
     */
    public int cityId;
    /**
     * Both start at 10 and are replaced by the country record's limits when one is found; the max
     * feeds the input length filter and both bound validateInput's check.
     */
    public int maxPhoneLength = 10, minPhoneLength = 10;

    public AddOrSearchPlayerFragment() {
        new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_add_or_search_player, container, false);
        // Binding must happen before onViewCreated, because every @BindView field is null until
        // then.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts in search-only state: the new-entry form, the add button, the "or" row and the
        // scan controls are hidden until a later step shows them.
        layoutAddNewplayer.setVisibility(View.GONE);
        btnAdd.setVisibility(View.GONE);
        lnrOrPart.setVisibility(View.GONE);

        tvNoteScanCode.setVisibility(View.GONE);
        btnScanCode.setVisibility(View.GONE);

        btnAdd.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        txt_why_phone.setOnClickListener(this);
        imgVPlayerProfilePicture.setOnClickListener(this);
        btnAddFromContact.setOnClickListener(this);
        btnScanCode.setOnClickListener(this);
        // Sets the QR icon at the start side of the scan button using relative (start/end)
        // positioning, with no other drawables.
        btnScanCode.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(com.norvirex.norvirex.R.drawable.ic_qr_code_red_18, getActivity()), null, null, null);

        etSearchPlayerName.setOnClickListener(this);
        etSearchPlayerName.setOnFocusChangeListener(this);
        // Fallbacks used when there is no signed-in user info: the code shown in the picker and
        // the country id used to look up phone length limits.
        String defaultCountryCode = "+91";
        int defaultCountryId = 1;
        if (NorviRex.getApp().getUserInfo() != null) {
            defaultCountryCode = NorviRex.getApp().getUserInfo().getCountryCode();
        }

        if (NorviRex.getApp().getUserInfo() != null) {
            defaultCountryId = NorviRex.getApp().getUserInfo().getCountryId();
        }

        tvCountryCodePicker.setText(defaultCountryCode);

        // The launching intent must carry extras, since getExtras() is dereferenced directly; a
        // missing flag means player mode.
        isAddScorer = getActivity().getIntent().getExtras().getBoolean("isAddScorer", false);
        if (!isAddScorer) {
            tvNoteScanCode.setText(getString(com.norvirex.norvirex.R.string.note_scan_code, "player"));
            // Player mode needs the "team_name" parcelable, because team.getName() is called right
            // after to build the title.
            team = getActivity().getIntent().getParcelableExtra("team_name");
            etSearchPlayerName.setHint(getString(com.norvirex.norvirex.R.string.search_by_player_name));
            tvWeWillSearchTeam.setText(getString(com.norvirex.norvirex.R.string.label_we_will_search_the_player));
            String name = team.getName();
            getActivity().setTitle(getString(com.norvirex.norvirex.R.string.add_player_to_squad, name));
        } else {
            tvNoteScanCode.setText(getString(com.norvirex.norvirex.R.string.note_scan_code, "scorer"));
            cityId = getActivity().getIntent().getIntExtra("city_id", 0);
            ilName.setHint(getString(com.norvirex.norvirex.R.string.scorer_name));
            etSearchPlayerName.setHint(getString(com.norvirex.norvirex.R.string.search_by_scorer_name));
            tvWeWillSearchTeam.setText(getString(com.norvirex.norvirex.R.string.label_we_will_search_the_scorer));
            tvWeWillSendSms.setText(getString(com.norvirex.norvirex.R.string.sms_msg));
            getActivity().setTitle(getString(com.norvirex.norvirex.R.string.add_scorer_title));
        }

        // The country lookup uses the user's country id, or 1 without user info; when no country
        // row exists the 10-digit defaults stay.
        InputFilter[] fArray = new InputFilter[1];
        Country country = NorviRex.getApp().database.getCountry(defaultCountryId);
        if (country != null) {
            maxPhoneLength = country.getMobileMaxLength();
            minPhoneLength = country.getMobileMinLength();
        }
        fArray[0] = new InputFilter.LengthFilter(maxPhoneLength);
        // The filter stops typing past maxPhoneLength but does not enforce the minimum, which is
        // checked only in validateInput.
        etPhoneNumber.setFilters(fArray);

        // Builds the picker and cropper here; onViewStateRestored and the default result branch
        // rebuild them if they are still null.
        initImagePickers();

        etPhoneNumber.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView textView, int actionId, KeyEvent keyEvent) {
                // Consumes the keyboard's Done action after hiding the keyboard; returning false
                // for other actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(getActivity());
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Lets the picker and cropper recover state kept in onSaveInstanceState, such as an image
        // flow still in progress across recreation.
        if (imagePicker != null) {
            imagePicker.onRestoreInstanceState(savedInstanceState);
        } else {
            initImagePickers();
        }

        if (imageCropper != null) {
            imageCropper.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the picker's and cropper's state next to the fragment's own; the cropper is saved
        // inside the picker check because both are built together.
        if (imagePicker != null) {
            imagePicker.onSaveInstanceState(outState);
            imageCropper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnAdd:
                // The button's label is the state of a two-step flow: either "add as new" or "add
                // selected" label opens the entry form and switches the label to plain "Add"; with
                // "Add" showing, a click validates and submits.
                if (btnAdd.getText().toString().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.btn_add_as_new_player))) {
                    layoutAddNewplayer.setVisibility(View.VISIBLE);
                    btnAdd.setText(getString(com.norvirex.norvirex.R.string.btn_add));
                    btnCancel.setVisibility(View.VISIBLE);
                } else if (btnAdd.getText().toString().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.btn_title_add_selected_player))) {
                    layoutAddNewplayer.setVisibility(View.VISIBLE);
                    btnAdd.setText(getString(com.norvirex.norvirex.R.string.btn_add));
                    btnCancel.setVisibility(View.VISIBLE);
                } else {
                    // Nothing is sent until every field passes; checkPlayerExist then decides
                    // between confirming an existing profile and creating a new one.
                    if (validateInput()) {
                        AppUtils.hideKeyboard(getActivity(), view);
                        checkPlayerExist();
                    } else {
                        return;
                    }
                }
                break;

            case R.id.edt_tool_search:
                // Opens the search screen with request code 4; a chosen person or a routed intent
                // comes back in onActivityResult's case 4.
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("extra_search_type", "player");
                intent.putExtra("hasAddOption", true);
                intent.putExtra("isAddScorer", isAddScorer);
                // On Lollipop and later the search field is a shared element, so it animates into
                // the search screen under the given transition name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    etSearchPlayerName.setTransitionName(getString(com.norvirex.norvirex.R.string.activity_text_trans));
                    Pair<View, String> pairs = Pair.create((android.view.View) etSearchPlayerName, etSearchPlayerName.getTransitionName());
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pairs);
                    startActivityForResult(intent, 4, optionsCompat.toBundle());
                } else {
                    startActivityForResult(intent, 4);
                }
                break;

            case R.id.btnCancel:
                // Returns to the search state and resets the label to the "add selected player"
                // text, so the next Add click reopens the form instead of submitting.
                layoutAddNewplayer.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnAdd.setVisibility(View.GONE);
                layoutSearch.setVisibility(View.VISIBLE);
                this.etSearchPlayerName.setText("");
                btnAdd.setText(getString(com.norvirex.norvirex.R.string.btn_title_add_selected_player));
                break;

            case R.id.txt_why_phone:
                showWhyPhoneDialog();
                break;

            case R.id.imgVPlayerProfilePicture:
                // Cleared before choosing, so a pick or crop that fails or is cancelled leaves no
                // stale photo to upload.
                imagePath = null;
                openImageSelector();
                break;

            case R.id.btnAddFromContact:
                checkContactPermission();
                break;
            case R.id.btnScanCode:
                // Opens the scanner with request code 5 and scan type "addPlayer"; the team is
                // passed along only when the activity received one, which scorer mode may not.
                Intent i = new Intent(getActivity(), BarcodeScannerActivityKt.class);
                i.putExtra("barcodeScanType", "addPlayer");
                if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra("team_name")) {
                    /**
                     * Add extras to pass to next activity
                     */
                    team = getActivity().getIntent().getParcelableExtra("team_name");
                    i.putExtra("team_name", team);
                }
                startActivityForResult(i, 5);
                // Applies the custom enter and exit animation to the scanner screen.
                getActivity().overridePendingTransition(com.norvirex.norvirex.R.anim.activity_start_in, com.norvirex.norvirex.R.anim.activity_start_out);
                break;
        }
    }

    public void checkContactPermission() {
        // Runtime permission checks exist only from Marshmallow on; older versions go straight to
        // the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadContactPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS);
            if (hasReadContactPermission != PackageManager.PERMISSION_GRANTED) {
                View.OnClickListener positiveOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btnAction:
                                // Asks for contacts access only after the user taps the dialog's
                                // action button; code 12 brings the answer to
                                // onRequestPermissionsResult.
                                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 12);
                                break;
                        }
                    }
                };

                AppUtils.showPermissionDialog(getActivity(), com.norvirex.norvirex.R.drawable.contact_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.contact_permission_msg)
                        , getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), positiveOnClickListener, false);
                // Stops here so the picker opens only after the permission result arrives.
                return;
            }
            openContactPicker();
        } else {
            openContactPicker();
        }
    }

    public final void openContactPicker() {
        try {
            Uri uri = Uri.parse("content://contacts");
            // Restricting the type to phone entries makes the picker return a single phone row,
            // which case 15 in onActivityResult reads.
            Intent intent = new Intent(Intent.ACTION_PICK, uri);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, 15);
        } catch (Exception ex) {
            // A failure to start the picker, for example when no app can handle the intent, is
            // only printed, and the screen stays as it was.
            ex.printStackTrace();
        }
    }

    public final void initImagePickers() {
        imagePicker = new ImagePicker(getActivity());
        // The pick listener calls imageCropper, which is assigned below; a pick result can arrive
        // only after this method has returned.
        imagePicker.setImagePickListener(new ImagePicker.ImagePickListener() {
            @Override
            public void onImagePicked(String selectedImageFilePath) {
                if (!TextUtils.isEmpty(selectedImageFilePath)) {
                    selectedFile = new File(selectedImageFilePath);
                    Logger.logWithTag("mCurrentSelectFile ", "- " + selectedFile);
                    // The crop is square, 1:1 and 800 by 800 output, with scaling enabled, before
                    // cropImage starts the crop screen.
                    imageCropper.setOutputSize(800, 800);
                    imageCropper.setAspectRatio(1, 1);
                    imageCropper.setScaleEnabled(true);
                    imageCropper.cropImage(selectedFile);
                } else {
                    DialogUtils.showError(getActivity(), "select image file error");
                }
            }

            @Override
            public void onImagePickError() {
                DialogUtils.showError(getActivity(), "select image file error");
            }
        });

        imageCropper = new ImageCropper(this);
        imageCropper.setCropListener(new ImageCropper.ImageCropListener() {
            @Override
            public void onCropResult(ImageCropper.CropResult result, File inputImageFile,
                          File cropImageFile, Uri destinationUri) {

                selectedFile = null;

                if (result == ImageCropper.CropResult.success) {
                    // A success without a usable destination keeps imagePath null, so no upload
                    // happens, and shows the player placeholder as the background.
                    if (destinationUri != null && !AppUtils.isEmptyString(destinationUri.toString())) {
                        imagePath = destinationUri.getPath();
                        Logger.logWithTag("imagePath", "= " + imagePath);
                        imgVPlayerProfilePicture.setVisibility(View.VISIBLE);
                        AppUtils.loadImage(getActivity(), destinationUri, imgVPlayerProfilePicture, true, true);

                    } else {
                        imgVPlayerProfilePicture.setBackgroundResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
                    }
                } else if (result == ImageCropper.CropResult.error_illegal_input_file) {
                    DialogUtils.showError(getActivity(), "input file error");
                } else if (result == ImageCropper.CropResult.error_illegal_out_file) {
                    DialogUtils.showError(getActivity(), "output file error");
                }
            }
        });
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // Both branches do nothing; search is opened by the click handler, not by focus.
        switch (view.getId()) {
            case R.id.edt_tool_search:
                break;
            default:
                break;
        }
    }

    public final void showWhyPhoneDialog() {
        // Only the positive button acts; the empty negative label passed below goes with the
        // negative case doing nothing.
        DialogInterface.OnClickListener positiveOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        AppUtils.showConfirmDialog(getActivity(), "Why phone number?", getString(com.norvirex.norvirex.R.string.why_need_user_number)
                , "OK", "", positiveOnClickListener, true);
    }

    public final void openImageSelector() {
        // Passes this fragment to the photo-source dialog; the camera and gallery paths continue
        // in onScrollToTop and onRefreshRequested.
        AppUtils.showImagePickerDialog(getActivity(), this, false, getString(com.norvirex.norvirex.R.string.title_select_photo));
    }

    public void checkCameraPermission() {

        // Without camera permission the rationale dialog is shown, and launchCamera runs later
        // from onRequestPermissionsResult when the permission is granted.
        int hasReadExternalPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (hasReadExternalPermission != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
            return;
        }

        launchCamera();
    }

    public final void requestCameraPermission() {
        View.OnClickListener positiveOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnAction:
                        // Request code 23 is matched in onRequestPermissionsResult, which launches
                        // the camera on grant.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 23);
                        break;
                }
            }
        };

        AppUtils.showPermissionDialog(getActivity(), com.norvirex.norvirex.R.drawable.camera_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.camera_permission_msg)
                , getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), positiveOnClickListener, false);
    }

    public void launchCamera() {
        // Caps captured images at 1000 by 1000 before starting the camera from this fragment.
        imagePicker.setImageSize(1000, 1000);
        imagePicker.startCamera(this);
    }

    public final void checkPlayerExist() {
        // Built from the picker's country code, the raw phone text and the trimmed name, the same
        // values the create requests use later.
        CheckPlayerExistRequest checkPlayerExistRequest = new CheckPlayerExistRequest(tvCountryCodePicker.getText().toString(), etPhoneNumber.getText().toString(), etName.getText().toString().trim());
        final Dialog pDialog = AppUtils.showProgressDialog(getActivity(), true);
        ApiClient.enqueue("check_player_exist", NorviRex.apiClient.checkPlayerExists(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken(), checkPlayerExistRequest), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(pDialog);
                // Any error reply, not only a "not found" one, is taken as "no such person", so a
                // new player or user is created.
                if (err != null) {
                    Logger.log("err " + err);

                    if (isAddScorer) {
                        createUser();
                    } else {
                        createPlayer();
                    }
                } else {
                    // A data payload means a profile already matches; it is parsed into a Player
                    // and shown in a YES/NO confirm dialog.
                    JsonObject json = (JsonObject) baseResponse.getData();
                    Logger.log("JSON " + json);

                    try {
                        JSONObject obj = new JSONObject(json.toString());
                        final Player player = new Player(obj, true);
                        String msg = "";
                        String title = "";
                        if (isAddScorer) {
                            // The two strings take their format arguments in different orders: the
                            // scorer text gets mobile, name and name, and the player text gets
                            // name then mobile.
                            msg = getString(com.norvirex.norvirex.R.string.already_exists_scorer_msg, player.getMobile(), player.getName(), player.getName());
                            title = getString(com.norvirex.norvirex.R.string.already_exists_scorer_title);
                        } else {
                            msg = getString(com.norvirex.norvirex.R.string.already_exists_player_msg, player.getName(), player.getMobile());
                            title = getString(com.norvirex.norvirex.R.string.already_exists_player_title);
                        }
                        DialogInterface.OnClickListener positiveOnClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialog.dismiss();
                                        if (!isAddScorer) {
                                            // Player mode caches the existing profile and maps it
                                            // to this team locally before returning it; scorer
                                            // mode returns it without local writes.
                                            NorviRex.getApp().database.insertAll(PlayerTable.TABLE_NAME, new ContentValues[]{player.getContentValue()});

                                            int isDefaultPlayer = 0;
                                            // The mapping is flagged as the default player (1)
                                            // only when the existing profile is the logged-in
                                            // user's own. With no user info it stays 0.
                                            if (NorviRex.getApp().getUserInfo() != null && NorviRex.getApp().getUserInfo().getUserId() == player.getPkPlayerId()) {
                                                isDefaultPlayer = 1;
                                            }
                                            TeamPlayerMapping playerMapping = new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(), isDefaultPlayer, player.getPlayerSkill());
                                            NorviRex.getApp().database.insertAll(TeamPlayerMappingTable.TABLE_NAME, new ContentValues[]{playerMapping.getContentValue()});
                                        }
                                        // Passing true adds "from_search", so the caller can tell
                                        // an existing profile from a newly created one.
                                        finishWithPlayer(player, true);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };


                        AppUtils.showConfirmDialog(getActivity(), title, msg
                                , "YES", "NO", positiveOnClickListener, true);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public final void createPlayer() {
        // The team id comes from the team extra, so this path works only in player mode.
        CreatePlayerRequest createPlayerRequest = new CreatePlayerRequest(tvCountryCodePicker.getText().toString(), "1", etPhoneNumber.getText().toString(), etName.getText().toString().trim(), String.valueOf(team.getPk_teamID()));
        final Dialog pDialog = AppUtils.showProgressDialog(getActivity(), true);
        ApiClient.enqueue("create_player", NorviRex.apiClient.createPlayer(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken(), createPlayerRequest), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(pDialog);
                if (err != null) {
                    Logger.log("err " + err);
                    DialogUtils.showError(getActivity(), err.getMessage());
                } else {
                    JsonObject json = (JsonObject) baseResponse.getData();
                    Logger.log("JSON " + json);

                    try {
                        JSONObject obj = new JSONObject(json.toString());
                        Player player = new Player(obj, true);

                        // The player and its team mapping are stored locally before any photo
                        // upload, so they stay even when the upload later fails.
                        NorviRex.getApp().database.insertAll(PlayerTable.TABLE_NAME, new ContentValues[]{player.getContentValue()});

                        int isDefaultPlayer = 0;
                        if (NorviRex.getApp().getUserInfo() != null && NorviRex.getApp().getUserInfo().getUserId() == player.getPkPlayerId()) {
                            isDefaultPlayer = 1;
                        }
                        TeamPlayerMapping playerMapping = new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(), isDefaultPlayer, player.getPlayerSkill());
                        NorviRex.getApp().database.insertAll(TeamPlayerMappingTable.TABLE_NAME, new ContentValues[]{playerMapping.getContentValue()});

                        // With a cropped photo the activity finishes only after the upload
                        // succeeds; without one it finishes at once.
                        if (imagePath != null) {
                            uploadPlayerPhoto(player);
                        } else {
                            finishWithPlayer(player, false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public final void createUser() {
        // Sends the city id as a string, 0 when none was passed; unlike createPlayer, nothing is
        // written locally.
        CreateUserRequest createUserRequest = new CreateUserRequest(tvCountryCodePicker.getText().toString(), "", etPhoneNumber.getText().toString(), etName.getText().toString().trim(), String.valueOf(cityId));
        final Dialog pDialog = AppUtils.showProgressDialog(getActivity(), true);
        ApiClient.enqueue("create_user", NorviRex.apiClient.createUser(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken(), createUserRequest), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(pDialog);
                if (err != null) {
                    Logger.log("err " + err);
                    DialogUtils.showError(getActivity(), err.getMessage());
                } else {
                    JsonObject json = (JsonObject) baseResponse.getData();
                    Logger.log("JSON " + json);

                    try {
                        JSONObject obj = new JSONObject(json.toString());
                        Player player = new Player(obj, true);

                        if (imagePath != null) {
                            uploadPlayerPhoto(player);
                        } else {
                            finishWithPlayer(player, false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Camera result, code 23: the camera opens only if exactly one result came back and it is
        // a grant.
        if (requestCode == 23) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            } else {
                DialogUtils.showError(getActivity(), "You need to grant camera permission to use camera");
            }
        } else if (requestCode == 12) {
            // Contacts result, code 12: a grant opens the contact picker, and anything else shows
            // an error.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openContactPicker();
            } else {
                DialogUtils.showError(getActivity(), "You need to grant contacts permission to pick contacts");
            }
        } else {
            // Other codes belong to permission requests the image picker made itself.
            imagePicker.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; a cancelled search, scan, contact pick or image
        // pick leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4:
                    // The search screen returns either a chosen person under "Selected Player" or
                    // an intent for the host activity to route to another fragment.
                    if (data.hasExtra("Selected Player")) {
                        Player player = data.getExtras().getParcelable("Selected Player");

                        etSearchPlayerName.setText("");
                        etSearchPlayerName.setFocusable(false);

                        layoutSearch.setVisibility(View.VISIBLE);
                        btnAdd.setVisibility(View.GONE);
                        layoutAddNewplayer.setVisibility(View.GONE);
                        btnAdd.setText(getString(com.norvirex.norvirex.R.string.btn_add));
                        btnCancel.setVisibility(View.GONE);

                        if (player != null) {
                            // The search result intent itself becomes this activity's result,
                            // marked "from_search" like an existing profile.
                            data.putExtra("from_search", true);
                            getActivity().setResult(Activity.RESULT_OK, data);
                            getActivity().finish();
                        }
                    } else {
                        // Intents without a chosen player are handed to
                        // AddPlayerActivity.routeIntentToFragment, so the host must be that
                        // activity.
                        forwardToActivity(data);
                    }
                    break;

                case 15:
                    Uri uriContact = data.getData();
                    Logger.log("Uri " + uriContact);
                    String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone._ID};

                    // The projection asks for number, display name and row id of the single phone
                    // row the picker returned.
                    Cursor phones = getActivity().getContentResolver().query(uriContact, projection, null, null, null);
                    if (phones != null && phones.getCount() > 0) {
                        phones.moveToFirst();
                        int columnIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        String phoneNumber = phones.getString(columnIndex).trim();
                        // Strips the usual separators before formatting; for example "(98)
                        // 765-43210" becomes "9876543210" before AppUtils.formatPhoneNumber.
                        phoneNumber = phoneNumber.replace(" ", "");
                        phoneNumber = phoneNumber.replace("-", "");
                        phoneNumber = phoneNumber.replace("(", "");
                        phoneNumber = phoneNumber.replace(")", "");
                        phoneNumber = AppUtils.formatPhoneNumber(phoneNumber);

                        columnIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        String strName = phones.getString(columnIndex).trim();

                        columnIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
                        String contactId = phones.getString(columnIndex);
                        Logger.log("contactId " + contactId);
                        fillContactDetails(strName, phoneNumber);
                    }
                    // The cursor is closed whether or not a row was read.
                    if (phones != null)
                        phones.close();
                    break;

                case 5:
                    // Scanner result, code 5: same handling as a chosen search result, but there
                    // is no routing branch when no player comes back.
                    if (data.hasExtra("Selected Player")) {
                        Player player = data.getExtras().getParcelable("Selected Player");

                        etSearchPlayerName.setText("");
                        etSearchPlayerName.setFocusable(false);

                        layoutSearch.setVisibility(View.VISIBLE);
                        btnAdd.setVisibility(View.GONE);
                        layoutAddNewplayer.setVisibility(View.GONE);
                        btnAdd.setText(getString(com.norvirex.norvirex.R.string.btn_add));
                        btnCancel.setVisibility(View.GONE);

                        if (player != null) {
                            data.putExtra("from_search", true);
                            getActivity().setResult(Activity.RESULT_OK, data);
                            getActivity().finish();
                        }
                    }
                    break;
                default:
                    Logger.logWithTag("call ", "on ac");
                    // Any other code goes to both the picker and the cropper, each handling its
                    // own codes; if they are still null, this branch only rebuilds them.
                    if (imagePicker != null) {
                        imagePicker.onActivityResult(requestCode, resultCode, data);
                        imageCropper.onActivityResult(requestCode, resultCode, data);
                    } else {
                        initImagePickers();
                    }
            }
        }
    }

    public void fillContactDetails(String strName, String phoneNumber) {
        // A blank contact name leaves the name field as it was, and the cursor moves to the end of
        // any name that was set.
        if (!AppUtils.isEmptyString(strName)) {
            etName.setText(strName.trim());
            if (!AppUtils.isEmptyString(etName.getText().toString())) {
                etName.setSelection(etName.getText().toString().trim().length());
            }
        }
        etName.requestFocus();
        etPhoneNumber.setText(phoneNumber);
        // Hiding and then showing the keyboard on the name field brings up the keyboard for that
        // field.
        AppUtils.hideKeyboard(getActivity(), etName);
        AppUtils.showKeyboard(getActivity(), etName);
        Logger.log("name " + etName.getText());
        Logger.log("number " + etPhoneNumber.getText());
        layoutSearch.setVisibility(View.GONE);
        btnAdd.setVisibility(View.VISIBLE);
        // callOnClick runs onClick for btnAdd, so the outcome follows its current label: it opens
        // the form, or, if the label already reads "Add", validates and submits the contact's
        // details.
        btnAdd.callOnClick();
    }

    public final boolean validateInput() {
        // Checks run in order and stop at the first failure, which gets an error message and, for
        // name and phone, focus on that field.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_name));
            etName.requestFocus();
            return false;
        }

        if (!AppUtils.isValidName(etName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_valid_name));
            etName.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
            ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_phone_number));
            etPhoneNumber.requestFocus();
            return false;
        }

        // The trimmed length must lie within the country's bounds; with the 10/10 defaults only
        // exactly ten characters pass.
        if (etPhoneNumber.getText().toString().trim().length() > maxPhoneLength || etPhoneNumber.getText().toString().trim().length() < minPhoneLength) {
            ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_phone_number));
            etPhoneNumber.requestFocus();
            return false;
        }

        // For +91 the whole number must be ten digits starting with 3 to 9: "9876543210" passes,
        // while "1234567890" fails.
        if (tvCountryCodePicker.getText().toString().equalsIgnoreCase("+91") && !etPhoneNumber.getText().toString().trim().matches("^[3-9][0-9]{9}+")) {
            DialogUtils.showError(getActivity(), getString(com.norvirex.norvirex.R.string.error_please_enter_valid__phone_number));
            return false;
        }
        return true;
    }

    public final void uploadPlayerPhoto(final Player player) {
        // Builds the multipart file part from the cropped image at imagePath; this is called only
        // when imagePath is non-null.
        final MultipartBody.Part filePart = ProgressRequestBody.createMultipartBodyPart(new File(imagePath), null);
        String accessToken = null;
        // Guest users upload without an access token; signed-in users send theirs.
        if (!NorviRex.getApp().isGuestUser()) {
            accessToken = NorviRex.getApp().getAccessToken();
        }
        final Dialog pDialog = AppUtils.showProgressDialog(getActivity(), true);
        // The photo is attached by player id only, with every other id slot null; the
        // "upload_media" tag is what onStop cancels.
        ApiClient.enqueue("upload_media", NorviRex.apiClient.uploadMediaWithIds(AppUtils.getDeviceId(getActivity()), accessToken, player.getPkPlayerId(), null, null, null, null, null, null, null, null, null, null, null, filePart), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(pDialog);
                if (err != null) {
                    Logger.log("err " + err);
                    DialogUtils.showError(getActivity(), err.getMessage());
                } else {
                    JsonObject json = (JsonObject) baseResponse.getData();
                    Logger.log("JSON " + json);
                    try {
                        JSONObject obj = new JSONObject(json.toString());
                        // The player's photo is set from the reply's "url" field, or an empty
                        // string when it is missing, before the activity finishes.
                        player.setPhoto(obj.optString("url"));
                        finishWithPlayer(player, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public final void finishWithPlayer(Player player, boolean isExistingPlayer) {
        // A callback that arrives after detaching does nothing, since there is no activity to set
        // a result on.
        if (getActivity() == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("Selected Player", player);
        // Only existing profiles get "from_search"; newly created players and users finish without
        // it.
        if (isExistingPlayer) {
            data.putExtra("from_search", true);
        }
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onScrollToTop() {
        // This callback starts the camera path, checking camera permission first.
        checkCameraPermission();
    }

    @Override
    public void onProgressUpdate(int percentage) {

    }

    @Override
    public void onRefreshRequested() {
        // This callback opens the gallery with the same 1000 by 1000 cap as the camera.
        imagePicker.setImageSize(1000, 1000);
        imagePicker.startGallery(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    public void forwardToActivity(Intent intent) {
        if (!isAdded() && getActivity() == null) {
            return;
        }

        if (etSearchPlayerName.hasFocus()) {
            etSearchPlayerName.clearFocus();
        }
        // Makes the search field non-focusable before routing, so it cannot take focus while the
        // host activity switches fragments.
        etSearchPlayerName.setFocusable(false);
        ((AddPlayerActivity) getActivity()).routeIntentToFragment(intent);
    }

    @Override
    public void onStop() {
        // Cancels every tag enqueued here, so no reply is handled after the fragment stops.
        ApiClient.cancelRequest("upload_media");
        ApiClient.cancelRequest("check_player_exist");
        ApiClient.cancelRequest("create_player");
        ApiClient.cancelRequest("create_user");
        super.onStop();
    }
}
