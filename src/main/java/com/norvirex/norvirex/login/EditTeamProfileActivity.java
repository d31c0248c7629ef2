/*
 * Lets a user edit an existing team's name, city and logo and send the change to the server.
 * initViews reads the Team passed under "team_name" and fills the form. It loads the city list, or
 * starts a metadata sync and waits for its broadcast, and wires the image picker to the cropper.
 * The update button runs validateInput, then updateTeam; a successful update can chain to
 * uploadTeamLogo when a new logo was chosen and to submitTeamNameChange when the name differs from
 * originalTeamName, and those later steps close the screen through finishWithResult. The UI
 * listeners write cityId, logoChanged and selectedImagePath, and the update chain reads them.
 */
package com.norvirex.norvirex.login;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.common.text.style.CustomTypefaceSpan2;
import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.search.TournamentActionListener;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.db.scoring.TeamMasterTable;
import app.core.imaging.ImageCropper;
import app.core.imaging.ImagePicker;
import app.logging.core.AppLogger;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.api.request.ContactUsRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.UpdateTeamRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.SelectTournamentGalleryKt;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the logo image and the update button. Of the action-listener callbacks,
 * onRefreshRequested opens the device image picker and onScrollToTop starts the camera path
 * through the permission check.
 */
public class EditTeamProfileActivity extends AppCompatActivity implements View.OnClickListener, TournamentActionListener {
    @BindView(com.norvirex.norvirex.R.id.tvAddTeamLogoText)
    public TextView tvAddTeamLogoText;
    @BindView(R.id.btnAdd)
    public Button btnDone;
    @BindView(R.id.imgVTeamProfilePicture)
    public CircleImageView imgVTeamProfilePicture;
    @BindView(R.id.tvCircleOverlayButton)
    public TextView tvCircleOverlayButton;
    @BindView(R.id.etSearchName)
    public EditText edtSearchName;
    @BindView(R.id.atCityTown)
    public AutoCompleteTextView acCityOrTown;
    @BindView(R.id.cbAddMySelf)
    public CheckBox cbAddMySelf;
    @BindView(R.id.ilLocation)
    public TextInputLayout ilLocation;
    @BindView(R.id.ilName)
    public TextInputLayout ilName;
    /**
     * Holds the team from the launching intent. A successful update changes it in place, and
     * finishWithResult hands it back.
     */
    public Team team;
    /**
     * selectedImagePath is set by a successful crop or a gallery result. originalTeamName is
     * captured once in initViews so that a rename can be detected later.
     */
    public String selectedImagePath, originalTeamName;
    /**
     * Zero means no city is resolved. loadCities or a dropdown pick sets it, every text edit
     * clears it, and updateTeam falls back to a lookup by name when it is still zero.
     */
    public int cityId;
    /**
     * Holds the picked file only between the pick and the crop; the crop callback clears it.
     */
    public File currentFile;
    public ImagePicker imagePicker;
    public ImageCropper imageCropper;
    /**
     * Set to the team's name just before a successful update overwrites it, for use in the rename
     * message.
     */
    public String previousTeamName;
    /**
     * initViews resets this to false after showing the current logo. Only a new crop, or a gallery
     * result carrying a path, sets it again, and the upload runs only when it is true and a path
     * is present.
     */
    public boolean logoChanged = true;
    /**
     * Registered only while the city cache is empty and a sync is pending; unregistered in
     * onDestroy.
     */
    public MetaDataSyncReceiver metaDataSyncReceiver;
    /**
     * The metadata-loading dialog that the receiver dismisses. The update methods use their own
     * local dialogs of the same name.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.fragment_add_team);
        setTitle(getString(com.norvirex.norvirex.R.string.edit_team_profile));
        getSupportActionBar().setElevation(0);

        // Binding has to happen before initViews, which reads every bound view.
        ButterKnife.bind(this);
        initViews();

    }

    public final void initViews() {
        // Hides the add-myself checkbox and the logo hint, and relabels the overlay and the button
        // for editing.
        cbAddMySelf.setVisibility(View.GONE);
        tvAddTeamLogoText.setVisibility(View.INVISIBLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvCircleOverlayButton.setText(getString(com.norvirex.norvirex.R.string.btn_edit));
        btnDone.setText(getString(com.norvirex.norvirex.R.string.title_update));
        imgVTeamProfilePicture.setOnClickListener(this);
        btnDone.setOnClickListener(this);

        // The launching intent must carry a Team under "team_name". Its name fills the field, with
        // the cursor placed at the end.
        team = getIntent().getParcelableExtra("team_name");
        originalTeamName = team.getName();
        edtSearchName.setText(originalTeamName);
        edtSearchName.setSelection(originalTeamName.length());

        // When the city cache is empty this returns early with a progress dialog showing, and the
        // cities fill in later through the receiver.
        loadCities();
        if (!AppUtils.isEmptyString(team.getTeamLogoUrl()))
            AppUtils.loadImage(this, team.getTeamLogoUrl(), imgVTeamProfilePicture,
                    true, true, -1, false, null, "m", "team_logo/");

        // Cleared after the existing logo is shown, so an untouched logo is never uploaded again.
        logoChanged = false;
        setupImagePickers();

    }

    public final void setupImagePickers() {
        // A picked file goes straight to the cropper, which makes a square 800 by 800 image with
        // scaling allowed.
        imagePicker = new ImagePicker(this);

        imagePicker.setImagePickListener(new ImagePicker.ImagePickListener() {
            @Override
            public void onImagePicked(String selectedFilePath) {
                if (!TextUtils.isEmpty(selectedFilePath)) {
                    currentFile = new File(selectedFilePath);
                    AppLogger.d("mCurrentSelectFile ", "- " + currentFile);

                    // Works because imageCropper has been created by the time a user can pick an
                    // image, even though it is assigned below this listener.
                    imageCropper.setOutputSize(800, 800);
                    imageCropper.setAspectRatio(1, 1);
                    imageCropper.setScaleEnabled(true);
                    imageCropper.crop(currentFile);
                } else {
                    DialogUtils.showError(EditTeamProfileActivity.this, "select image file error");
                }
            }

            @Override
            public void onImagePickError() {
                DialogUtils.showError(EditTeamProfileActivity.this, "select image file error");
            }

        });


        imageCropper = new ImageCropper(this);

        imageCropper.setImageCropListener(new ImageCropper.ImageCropListener() {
            @Override
            public void onCropped(ImageCropper.CropResult result, File inputFile, File outputFile, Uri outputFileUri) {
                // A success with a non-empty URI stores its path and flags the logo as changed. A
                // success without a URI falls back to the placeholder background. Crop results
                // other than the three checked here show nothing.
                currentFile = null;
                if (result == ImageCropper.CropResult.success) {
                    if (outputFileUri != null && !AppUtils.isEmptyString(outputFileUri.toString())) {

                        selectedImagePath = outputFileUri.getPath();
                        logoChanged = true;
                        AppLogger.d("imagePath", "= " + selectedImagePath);
                        //load to circular imageview
                        imgVTeamProfilePicture.setVisibility(View.VISIBLE);
                        AppUtils.loadImageFromUri(EditTeamProfileActivity.this, outputFileUri, imgVTeamProfilePicture, true, true);
                    } else {
                        //reset to default
                        imgVTeamProfilePicture.setBackgroundResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
                    }
                } else if (result == ImageCropper.CropResult.error_illegal_input_file) {
                    DialogUtils.showError(EditTeamProfileActivity.this, "input file error");

                } else if (result == ImageCropper.CropResult.error_illegal_out_file) {
                    DialogUtils.showError(EditTeamProfileActivity.this, "output file error");
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgVTeamProfilePicture:
                showImageSourceDialog(getString(com.norvirex.norvirex.R.string.add_team_logo));
                break;

            case R.id.btnAdd:
                // updateTeam runs only when all three field checks pass.
                if (!validateInput())
                    return;

                updateTeam();
                break;
            default:
                break;

        }
    }

    @Override
    public void onScrollToTop() {
        // Goes through the permission check, so the camera opens directly or after the rationale
        // dialog.
        checkCameraPermission();
    }

    @Override
    public void onRefreshRequested() {
        // Opens the device picker with a 1000 by 1000 size limit. The "upload from your device"
        // row in the image source dialog reaches this.
        imagePicker.setImageSize(1000, 1000);
        imagePicker.pickImage(this);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onDismiss() {

    }

    public void checkCameraPermission() {
        // Without the camera permission the rationale dialog appears. Its action button requests
        // the permission with code 23, which onRequestPermissionsResult answers.
        int permissionCheck = ContextCompat.checkSelfPermission(EditTeamProfileActivity.this, Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionRationale();
        } else {
            startCameraCapture();
        }
    }

    public final void showCameraPermissionRationale() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Only the action button asks for the permission; any other button in the dialog
                // does nothing here.
                if (id == R.id.btnAction) {
                    ActivityCompat.requestPermissions(EditTeamProfileActivity.this, new String[]
                            {Manifest.permission.CAMERA}, 23);
                }
            }
        };

        AppUtils.showPermissionDialog(EditTeamProfileActivity.this,
                com.norvirex.norvirex.R.drawable.camera_graphic, getString(com.norvirex.norvirex.R.string.permission_title),
                getString(com.norvirex.norvirex.R.string.camera_permission_msg),
                getString(com.norvirex.norvirex.R.string.im_ok),
                getString(com.norvirex.norvirex.R.string.not_now), onClickListener, false);
    }

    /**
     * Two rows are offered. rel_camera, labelled as a device upload, calls onRefreshRequested.
     * rel_gallery opens the gallery screen with request code 3, whose result onActivityResult
     * handles in its own branch.
     */
    public void showImageSourceDialog(String title) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.norvirex.norvirex.R.layout.dialog_select_image);
        final TextView txtTitle = dialog.findViewById(com.norvirex.norvirex.R.id.txt_title);
        TextView txtCameraTitle = dialog.findViewById(com.norvirex.norvirex.R.id.tvCamera);
        ImageView imgPhoto = dialog.findViewById(com.norvirex.norvirex.R.id.imgPhoto);
        imgPhoto.setImageResource(com.norvirex.norvirex.R.drawable.upload_icon);
        TextView txtGalleryTitle = dialog.findViewById(com.norvirex.norvirex.R.id.tvGallery);
        txtCameraTitle.setText(getString(com.norvirex.norvirex.R.string.upload_from_your_device));
        txtGalleryTitle.setText(getString(com.norvirex.norvirex.R.string.select_from_our_gallery));
        txtTitle.setText(title);

        RelativeLayout rlCapturePhoto = dialog.findViewById(com.norvirex.norvirex.R.id.rel_camera);
        LinearLayout layVideo = dialog.findViewById(com.norvirex.norvirex.R.id.layVideo);

        rlCapturePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                onRefreshRequested();
            }
        });


        RelativeLayout rlSelectImageFromGallery = dialog.findViewById(com.norvirex.norvirex.R.id.rel_gallery);

        rlSelectImageFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent mIntent = new Intent(EditTeamProfileActivity.this, SelectTournamentGalleryKt.class);
                mIntent.putExtra("galleryType", "logo");
                mIntent.putExtra("galleryFor", "team");
                // The request code 3 routes the result past the picker and cropper in
                // onActivityResult.
                startActivityForResult(mIntent, 3);
            }
        });
        dialog.show();
    }

    public final void loadCities() {
        // With cities cached, it builds the dropdown and preselects the team's city. With none
        // cached, it starts a metadata sync and returns; the receiver then calls this method
        // again.
        AppLogger.d("getFk_cityID", "= " + team.getFk_cityID());
        final ArrayList<City> cities = NorviRex.getInstance().cacheManager.getActiveCities();
        if (cities.size() == 0) {
            // Resets the stored "sync_date_time" to zero before the service starts.
            PreferenceStore.getInstance(this, PrefKeys.PREF_NAME).putLong("sync_date_time", 0l);

            //start intent service
            Intent intent = new Intent(this, MetaDataIntentService.class);
            // From Android 8 onward the service must be started with startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }

            progressDialog = AppUtils.showProgressDialog(this, getString(com.norvirex.norvirex.R.string.loadin_meta_data), false);

            // The null check keeps a single registration even if this method runs more than once
            // while the cache is empty.
            if (metaDataSyncReceiver == null) {
                //register the receiver to update the cities from intent  after meta-data api call
                metaDataSyncReceiver = new MetaDataSyncReceiver();
                registerReceiver(metaDataSyncReceiver, new IntentFilter("intent_action_metadata_sync"));
            }
            return;
        }
        // For example, cities A with id 5 and B with id 9, and a team city id of 9, give the array
        // ["A","B"], with "B" shown, cityId set to 9 and the cursor after "B".
        String[] city = new String[cities.size()];
        for (int i = 0; i < cities.size(); i++) {
            city[i] = cities.get(i).getCityName();
            if (cities.get(i).getPkCityId() == team.getFk_cityID()) {
                acCityOrTown.setText(cities.get(i).getCityName());
                cityId = cities.get(i).getPkCityId();
                acCityOrTown.setSelection(cities.get(i).getCityName().length());
            }
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, com.norvirex.norvirex.R.layout.raw_autocomplete_city_item, city);
        // Suggestions appear only after two characters are typed.
        acCityOrTown.setThreshold(2);
        acCityOrTown.setAdapter(adapter);

        acCityOrTown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the picked label back to an id by a case-insensitive name match. If two
                // cities share a name, the last one in the list wins.
                for (City item : cities) {

                    String selectedText = adapter.getItem(i);
                    if (selectedText.equalsIgnoreCase(item.getCityName())) {
                        cityId = item.getPkCityId();
                    }
                }
            }
        });

        // Added after the preselection above, so the initial setText does not clear the
        // preselected cityId.
        acCityOrTown.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit makes the typed text authoritative, so updateTeam must resolve it again
                // by name unless a dropdown pick sets the id.
                cityId = 0;
            }
        });
    }

    public void startCameraCapture() {
        imagePicker.setImageSize(1000, 1000);
        imagePicker.captureImage(this);

    }

    /**
     * Update team api call
     */
    public final void updateTeam() {

        // Typed text that was never picked from the list is looked up by name. If the lookup still
        // gives zero, the update stops with an error and no request is sent.
        if (cityId == 0) {
            cityId = NorviRex.getInstance().cacheManager.getCityIdByName(acCityOrTown.getText().toString());
            if (cityId == 0) {
                DialogUtils.showError(this, getString(com.norvirex.norvirex.R.string.city_no_available));
                return;
            }
        }

        UpdateTeamRequest updateTeamRequest;
        // The comparison trims and ignores case, so "Lions " against "lions" counts as unchanged
        // and the request leaves the name out. Otherwise the trimmed new name is sent along with
        // the city.
        if (originalTeamName.trim().equalsIgnoreCase(edtSearchName.getText().toString().trim()))
            updateTeamRequest = new UpdateTeamRequest(team.getPk_teamID(), String.valueOf(cityId));
        else
            updateTeamRequest = new UpdateTeamRequest(team.getPk_teamID(), edtSearchName.getText().toString().trim(), String.valueOf(cityId));

        // This local dialog hides the field of the same name, which belongs to the metadata sync.
        final Dialog progressDialog = AppUtils.showProgressDialog(this, true);
        // Tagged "upload_team", which only onDestroy cancels.
        ApiClient.enqueue("upload_team", NorviRex.apiService.updateTeam(AppUtils.getRequestTag(this), NorviRex.getInstance().getAccessToken2(), updateTeamRequest), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(progressDialog);
                // On a server error nothing changes locally and the screen stays open.
                if (err != null) {
                    AppLogger.e("err " + err);
                    DialogUtils.showError(EditTeamProfileActivity.this, err.getMessage());
                    return;

                }
                JsonObject data = (JsonObject) baseResponse.getData();
                AppLogger.e("updateTeamApiCall " + data);
                try {
                    // Parsing happens before any change to team, so a payload that is not valid
                    // JSON leaves the team untouched and the screen open.
                    final JSONObject jsonObject = new JSONObject(data.toString());

                    previousTeamName = team.getName();

                    // The local team is updated only after the server has accepted the change.
                    team.setName(edtSearchName.getText().toString().trim());
                    team.setFk_cityID(cityId);

                    // With a new logo, the upload saves the team and closes the screen itself.
                    // Otherwise the team is saved here and the alert is shown. A rename then goes
                    // on to the rename request, while an unchanged name leaves the screen open.
                    if (!TextUtils.isEmpty(selectedImagePath) && logoChanged) {
                        uploadTeamLogo();
                    } else {
                        DialogUtils.showAlert(EditTeamProfileActivity.this, "",
                                "Team Successfully updated.");
                        NorviRex.getInstance().cacheManager.insertOrReplaceAll(TeamMasterTable.TABLE_NAME,
                                new ContentValues[]{team.getContentValue()});

                        if (!originalTeamName.trim().equalsIgnoreCase(edtSearchName.getText().toString().trim()))
                            invokeTeamNameChange();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    public final void uploadTeamLogo() {
        // Builds a multipart part from the cropped or gallery image path. The access token is left
        // null when no user is signed in.
        final File file = new File(selectedImagePath);
        MultipartBody.Part filePart = ProgressRequestBody.createMultipartBodyPart(file, null);

        final Dialog progressDialog = AppUtils.showProgressDialog(this, true);
        // Tagged "upload_media", which onStop cancels.
        ApiClient.enqueue("upload_media", NorviRex.apiService.uploadMediaWithIds(AppUtils.getRequestTag(this), !NorviRex.getInstance().isUserMissing() ? NorviRex.getInstance().getAccessToken2() : null, null, team.getPk_teamID(), null, null, null, null, null, null, null, null, null, null, filePart), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(progressDialog);
                if (err != null) {
                    AppLogger.e("err " + err);
                    DialogUtils.showError(EditTeamProfileActivity.this, err.getMessage());
                    return;

                }
                JsonObject data = (JsonObject) baseResponse.getData();
                AppLogger.e("JSON " + data);

                try {
                    JSONObject jsonObject = new JSONObject(data.toString());

                    // optString gives an empty string when the response has no "url" key.
                    team.setTeamLogoUrl(jsonObject.optString("url"));

                    AppUtils.showToast(EditTeamProfileActivity.this, "Team Successfully updated.", AppUtils.TOAST_SUCCESS, false);
                    NorviRex.getInstance().cacheManager.insertOrReplaceAll(TeamMasterTable.TABLE_NAME,
                            new ContentValues[]{team.getContentValue()});
                    // After a rename the screen stays open until the rename request succeeds;
                    // otherwise it closes now with the updated team.
                    if (!originalTeamName.trim().equalsIgnoreCase(edtSearchName.getText().toString().trim()))
                        invokeTeamNameChange();
                    else
                        finishWithResult();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that does not parse still closes the screen, returning the team
                    // with its new name and city but without a new logo URL.
                    finishWithResult();
                }
            }
        });
    }

    public final void invokeTeamNameChange() {
        // Only delegates to submitTeamNameChange.
        submitTeamNameChange();
    }

    public final void submitTeamNameChange() {
        // The message is formatted from the name captured before the update and the team's new
        // name.
        String message = getString(com.norvirex.norvirex.R.string.change_team_name, previousTeamName, team.getName());
        final Dialog progressDialog = AppUtils.showProgressDialog(this, true);
        User user = NorviRex.getInstance().getCurrentUser();
        // Each user field falls back to an empty string when there is no current user.
        ContactUsRequest request = new ContactUsRequest(user == null ? "" : user.getName(),
                user == null ? "" : user.getMobile(), message,
                "CHANGE_TEAM_NAME", user == null ? "" : user.getCountryCode());

        // Tagged "contact_us", which onStop cancels. On an error the screen stays open; on success
        // a toast is shown and the screen closes.
        ApiClient.enqueue("contact_us", NorviRex.apiService.saveContactUsDetail(AppUtils.getRequestTag(this), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(progressDialog);
                if (err != null) {
                    AppLogger.e("writeContactApi err " + err);
                    DialogUtils.showError(EditTeamProfileActivity.this, err.getMessage());
                    return;
                } else {
                    AppUtils.showToast(EditTeamProfileActivity.this, getString(com.norvirex.norvirex.R.string.remove_from_match_msg), AppUtils.TOAST_SUCCESS, true);
                    finishWithResult();
                }
            }
        });
    }

    /**
     * Validate input fields
     *
     * @return boolean flag
     */
    public final boolean validateInput() {
        // The checks run in order: empty name, then a name that AppUtils.isValidName rejects, then
        // an empty city. The first failure sets the error on its layout, focuses the field and
        // returns false.
        if (TextUtils.isEmpty(edtSearchName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_name));
            edtSearchName.requestFocus();
            return false;
        } else if (!AppUtils.isValidName(edtSearchName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_valid_name));
            edtSearchName.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(acCityOrTown.getText().toString().trim())) {
            ilLocation.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_location));
            acCityOrTown.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Every result other than the gallery's code 3 goes to both the picker and the
            // cropper.
            if (requestCode != 3) {
                //let's imagePicker(from s/w camera or gallery) and image cropper helpers handle the result
                imagePicker.onActivityResult(requestCode, resultCode, data);
                imageCropper.onActivityResult(requestCode, resultCode, data);
            } else {
                // logoChanged is set only when the gallery returns a path extra.
                if (data.hasExtra(PrefKeys.EXTRA_IMAGE_PATH)) {
                    logoChanged = true;
                }
                selectedImagePath = data.getExtras().getString(PrefKeys.EXTRA_IMAGE_PATH);
                // Shows the chosen local file in the circle view and passes no URL.
                AppUtils.loadImage(this, "", imgVTeamProfilePicture, true, true, -1, true, new File(selectedImagePath), "", "");
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int i = item.getItemId();
        // Home leaves with RESULT_OK and the current team, whether or not an update ran.
        if (i == android.R.id.home) {
            AppUtils.hideKeyboard(this);
            finishWithResult();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        AppUtils.hideKeyboard(this);
        // Back also returns RESULT_OK with the team before the default back handling runs.
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Applies the custom typeface span over the whole title when there is an action bar, and
        // otherwise uses the plain title. onCreate reaches this through setTitle.
        if (getSupportActionBar() != null) {
            SpannableString mNewTitle = new SpannableString(title);
            mNewTitle.setSpan(new CustomTypefaceSpan2(EditTeamProfileActivity.this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, mNewTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(mNewTitle);
            AppUtils.setupActionBarTitle(mNewTitle.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // A team update still running when the user leaves goes on, and is dropped only here.
        ApiClient.cancelRequest("upload_team");
        super.onDestroy();

        // The receiver is dropped on destroy, so a sync that completes while paused still
        // reloads the cities.
        if (metaDataSyncReceiver != null) {
            unregisterReceiver(metaDataSyncReceiver);
            metaDataSyncReceiver = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 23 comes from the rationale dialog, and a single granted result opens the camera.
        // Other codes go to the image picker, which may have asked for its own permissions.
        if (requestCode == 23) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCameraCapture();
            } else {
                DialogUtils.showError(this, "You need to grant camera permission to use camera");
            }
        } else {
            imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the picker and cropper state so that a capture or crop begun before the
        // activity was recreated can still finish.
        super.onRestoreInstanceState(savedInstanceState);

        //restore imagePicker and image cropper state
        imagePicker.onRestoreInstanceState(savedInstanceState);

        imageCropper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the picker and cropper state that onRestoreInstanceState reads back.
        super.onSaveInstanceState(outState);

        //save imagePicker and image cropper state
        imagePicker.onSaveInstanceState(outState);

        imageCropper.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // The logo upload and the rename request are cancelled as soon as the screen stops; the
        // team update is cancelled later, in onDestroy.
        ApiClient.cancelRequest("upload_media");
        ApiClient.cancelRequest("contact_us");
        super.onStop();
    }

    public final void finishWithResult() {
        // Returns the team, with any changes already applied, under the same "team_name" key the
        // screen was started with.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("team_name", team);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * On the sync broadcast it dismisses the loading dialog and runs loadCities again, unless the
     * activity is finishing. If the cache is still empty, loadCities starts another sync and shows
     * a new dialog, and it keeps this registration because the field is already set.
     */
    public class MetaDataSyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                loadCities();
            }
        }
    }
}
