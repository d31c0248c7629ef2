/*
 * Lets the user edit a team player's name, phone number with country code, and profile photo, then
 * saves the changes through the API. setupViews fills the form from the "Selected Player" intent
 * extra and falls back to the current user's country. The Done button runs validateInput and then
 * updatePlayer. A successful update writes the returned player and its team mapping to the local
 * cache, uploads a newly cropped photo if there is one, sends a name-change message if the name
 * differs, and finally returns the player to the caller. Image selection goes from the source
 * dialog through ImagePicker to ImageCropper, whose result sets imagePath, which the save chain
 * then reads.
 */
package com.norvirex.norvirex.login;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.search.TournamentActionListener;
import app.widgets.ToolbarSpinnerAdapter;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.db.scoring.PlayerTable;
import app.db.scoring.TeamPlayerMappingTable;
import app.core.imaging.ImageCropper;
import app.core.imaging.ImagePicker;
import com.norvirex.android.util.CustomTypefaceSpan;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ContactUsRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.UpdatePlayerRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.norvirex.norvirex.model.TeamPlayers;
import com.norvirex.norvirex.model.User;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPlayerProfileActivity extends AppCompatActivity implements View.OnClickListener, TournamentActionListener, AdapterView.OnItemSelectedListener {

    @BindView(R.id.edt_playerName)
    public EditText edtPlayerName;
    @BindView(R.id.etPhoneNumber)
    public EditText etPhoneNumber;
    @BindView(R.id.btnAdd)
    public Button btnDone;
    @BindView(R.id.imgVPlayerProfilePicture)
    public CircleImageView imgVPlayerProfilePicture;
    @BindView(R.id.input_playerName)
    public TextInputLayout ilName;
    @BindView(R.id.ilPhoneNumber)
    public TextInputLayout ilPhoneNumber;
    @BindView(R.id.tvCountryCode)
    public TextView tvCountryCode;
    @BindView(com.norvirex.norvirex.R.id.rel_player)
    public LinearLayout rel_player;
    @BindView(com.norvirex.norvirex.R.id.rel_team)
    public RelativeLayout rel_team;
    @BindView(R.id.spCountryPicker)
    public AppCompatSpinner spCountryPicker;

    public ImagePicker imagePicker;
    public ImageCropper imageCropper;
    /**
     * Holds the picked file only until the crop starts; the crop callback sets it back to null
     * whatever the outcome.
     */
    public File selectedFile;
    /**
     * Path of the cropped image to upload. Null means there is no new photo, and every tap on the
     * picture clears it first, so only a crop that finishes after the latest tap gets uploaded.
     */
    public String imagePath;
    /**
     * Set when the update succeeds and compared with the edited name to decide whether
     * requestPlayerNameChange runs.
     */
    public String previousPlayerName;
    /**
     * Phone number as loaded. If the field still matches it, updatePlayer sends the short request
     * with no country or phone.
     */
    public String originalPhoneNumber = "";
    /**
     * Defaults of 10 stay in force when the cache has no country for countryId.
     */
    public int maxPhoneLength = 10;
    public int minPhoneLength = 10;
    public String countryCode = "";
    public Team team;
    public TeamPlayers selectedPlayer;
    public ArrayList<Country> countries;
    public String[] countryCodes;
    public String[] countryNames;
    /**
     * "0" means unset, and setupViews replaces it. It must stay a numeric string, because
     * Integer.parseInt throws NumberFormatException otherwise.
     */
    public String countryId = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.edit_activity);
        setTitle(getString(com.norvirex.norvirex.R.string.edit_player_profile));
        ButterKnife.bind(this);

        setupViews();
        setupImagePickers();
    }

    public final void setupViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rel_player.setVisibility(View.VISIBLE);
        rel_team.setVisibility(View.GONE);
        imgVPlayerProfilePicture.setOnClickListener(this);
        btnDone.setOnClickListener(this);

        // The team object is not used until updatePlayer builds the TeamPlayerMapping row.
        team = getIntent().getParcelableExtra("team_name");
        selectedPlayer = getIntent().getParcelableExtra("Selected Player");
        edtPlayerName.setHint(getString(com.norvirex.norvirex.R.string.search_by_player_name));

        if (selectedPlayer != null) {
            edtPlayerName.setText(selectedPlayer.getName());
            edtPlayerName.setSelection(selectedPlayer.getName().length());
            countryCode = selectedPlayer.getCountryCod();
            countryId = selectedPlayer.getCountryId();
            originalPhoneNumber = selectedPlayer.getMobile();
            etPhoneNumber.setText(originalPhoneNumber);
            tvCountryCode.setText(selectedPlayer.getCountryCod());
            // The caret moves to the end only when there is a stored number to put it after.
            if (AppUtils.isEmptyString(originalPhoneNumber) == false) {
                etPhoneNumber.setSelection(etPhoneNumber.getText().toString().trim().length());
            }
            if (!AppUtils.isEmptyString(selectedPlayer.getProfilePhoto())) {
                AppUtils.loadImage(this, selectedPlayer.getProfilePhoto(), imgVPlayerProfilePicture, true, true, -1, false, null, "m", "user_profile/");
            }
        }

        // Country code fallback order: the player's code, then the current user's code, then "+91"
        // when nobody is logged in.
        if (AppUtils.isEmptyString(countryCode)) {
            countryCode = NorviRex.getInstance().getCurrentUser() != null ? NorviRex.getInstance().getCurrentUser().getCountryCode() : "+91";
        }
        // For example, with no player country and no logged-in user, countryId becomes "1".
        if (Integer.parseInt(countryId) == 0) {
            countryId = NorviRex.getInstance().getCurrentUser() != null ? NorviRex.getInstance().getCurrentUser().getCountryId() + "" : "1";
        }

        // Builds codes and names as parallel arrays in cache order. countryIdSelected stays 0 when
        // no id matches, so the first country is selected.
        countries = NorviRex.getInstance().cacheManager.getCountries();
        countryCodes = new String[countries.size()];
        countryNames = new String[countries.size()];
        int index = 0;
        int countryIdSelected = 0;
        for (Country country : countries) {
            countryCodes[index] = country.getCountryCode();
            countryNames[index] = country.getCountryName();
            if (country.getPk_CountryId() == Integer.parseInt(countryId)) {
                countryIdSelected = index;
            }
            index++;
        }
        ToolbarSpinnerAdapter adapter = new ToolbarSpinnerAdapter(EditPlayerProfileActivity.this, countryNames);
        // The spinner is hidden but still gets an adapter and a selection. onItemSelected is
        // empty, so the selection never changes countryCode or countryId.
        spCountryPicker.setVisibility(View.GONE);
        spCountryPicker.setAdapter(adapter);
        spCountryPicker.setOnItemSelectedListener(this);

        spCountryPicker.setSelection(countryIdSelected);

        tvCountryCode.setText(countryCode);
        InputFilter[] FilterArray = new InputFilter[1];
        // The phone limits come from the cached country for countryId. With a max of 10, the
        // LengthFilter rejects an 11th character while the user types.
        Country country = NorviRex.getInstance().cacheManager.getCountry(Integer.parseInt(countryId));
        if (country != null) {
            maxPhoneLength = country.getMobileMaxLength();
            minPhoneLength = country.getMobileMinLength();
        }
        FilterArray[0] = new InputFilter.LengthFilter(maxPhoneLength);
        etPhoneNumber.setFilters(FilterArray);
    }

    /**
     * Each successfully picked image goes straight into a square 800x800 crop. imageCropper is
     * assigned below, before any pick callback can run.
     */
    public final void setupImagePickers() {
        imagePicker = new ImagePicker(this);
        imagePicker.setListener(new ImagePicker.ImagePickListener() {
            @Override
            public void onImagePicked(String path) {
                if (!AppUtils.isEmptyString(path)) {
                    selectedFile = new File(path);
                    com.orhanobut.logger.Logger.d("mCurrentSelectFile ", "- " + selectedFile);
                    imageCropper.setOutputSize(800, 800);
                    imageCropper.setAspectRatio(1, 1);
                    imageCropper.setScale(true);
                    imageCropper.crop(selectedFile);
                } else {
                    DialogUtils.showError(EditPlayerProfileActivity.this, "select image file error");
                }
            }

            @Override
            public void onError() {
                DialogUtils.showError(EditPlayerProfileActivity.this, "select image file error");
            }
        });

        // Also create an image cropper instance
        imageCropper = new ImageCropper(this);
        imageCropper.setListener(new ImageCropper.ImageCropListener() {
            @Override
            public void onCropFinished(ImageCropper.CropResult result, File finaloutput, File payload, Uri uri) {
                // Cleared before checking the result, so a failed crop does not leave a stale file
                // behind.
                selectedFile = null;
                if (result == ImageCropper.CropResult.success) {
                    if (uri != null && !AppUtils.isEmptyString(
                            String.valueOf(uri))) {
                        // imagePath is set only on success with a non-empty uri. Any other outcome
                        // leaves it null, so no upload happens.
                        imagePath = uri.getPath();
                        com.orhanobut.logger.Logger.d("imagePath", "= " + imagePath);
                        imgVPlayerProfilePicture.setVisibility(View.VISIBLE);
                        AppUtils.loadImageFromUri(EditPlayerProfileActivity.this, uri, imgVPlayerProfilePicture, true, true);
                    } else {
                        imgVPlayerProfilePicture.setBackgroundResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
                    }
                } else if (result == ImageCropper.CropResult.error_illegal_input_file) {
                    DialogUtils.showError(EditPlayerProfileActivity.this, "input file error");
                } else if (result == ImageCropper.CropResult.error_illegal_out_file) {
                    DialogUtils.showError(EditPlayerProfileActivity.this, "output file error");
                }
            }
        });
    }

    /**
     * The rationale dialog asks for CAMERA with request code 23, which onRequestPermissionsResult
     * checks. A button with any other id does nothing in this listener.
     */
    public final void showCameraPermissionRationale() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.btnAction) {
                    androidx.core.app.ActivityCompat.requestPermissions(EditPlayerProfileActivity.this, new String[]{android.Manifest.permission.CAMERA}, 23);
                }
            }
        };
        AppUtils.showPermissionDialog(this, com.norvirex.norvirex.R.drawable.camera_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.camera_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), listener, false);
    }

    public final void showImageSourceDialog() {
        AppUtils.showImagePickerDialog(this, this, false, getString(com.norvirex.norvirex.R.string.title_select_photo));
    }

    /**
     * Invoke camera intent
     */
    public void openCamera() {
        // The camera image is requested at 1000x1000, and the cropper later scales it to 800x800.
        imagePicker.setImageSize(1000, 1000);
        imagePicker.openCamera(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are not forwarded. For OK results the picker goes first, because its
        // callback starts the crop, and then the cropper receives the same result.
        if (resultCode == RESULT_OK) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
            imageCropper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 23 is the camera request made by the rationale dialog. It opens the camera only
        // when exactly one grant result exists and it is granted. Every other code is passed on to
        // the picker.
        if (requestCode == 23) {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                DialogUtils.showError(this, "You need to grant camera permission to use camera");
            }
        } else {
            imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Passes the saved bundle to the picker and the cropper so they can restore their state
        // after the activity is recreated.
        imagePicker.onRestoreInstanceState(savedInstanceState);
        imageCropper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        imagePicker.onSaveInstanceState(outState);
        imageCropper.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStop() {
        // These tags match the ones passed to ApiClient.enqueue in updatePlayer and
        // uploadPlayerPhoto.
        ApiClient.cancelCall("update_player");
        ApiClient.cancelCall("upload_media");
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        AppUtils.hideKeyboard(this);
        super.onBackPressed();
    }

    /**
     * Picks the request shape by comparing the phone field with originalPhoneNumber,
     * case-insensitively and without trimming. For example, an untouched "9876543210" sends only
     * the name and player id, while any edit also sends the code, countryId and number.
     */
    public final void updatePlayer() {
        UpdatePlayerRequest updatePlayerRequest;

        if (originalPhoneNumber.equalsIgnoreCase(etPhoneNumber.getText().toString())) {
            updatePlayerRequest = new UpdatePlayerRequest(edtPlayerName.getText().toString().trim(), String.valueOf(selectedPlayer.getPlayerId()));
        } else {
            updatePlayerRequest = new UpdatePlayerRequest(tvCountryCode.getText().toString(), countryId, etPhoneNumber.getText().toString(), edtPlayerName.getText().toString().trim(), String.valueOf(selectedPlayer.getPlayerId()));
        }
        // The progress dialog is dismissed first in the callback, on both the error path and the
        // success path.
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueue("update_player", NorviRex.apiService.updatePlayer(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), updatePlayerRequest), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissProgressDialog(dialog);

                if (err != null) {
                    com.orhanobut.logger.Logger.e("err " + err);
                    DialogUtils.showError(EditPlayerProfileActivity.this, err.getMessage());
                } else {
                    JsonObject jsonObject = (JsonObject) response.getData();
                    com.orhanobut.logger.Logger.d("JSON " + jsonObject);

                    try {
                        // Converts the Gson JsonObject to an org.json JSONObject by way of its
                        // string, because the Player constructor takes the latter.
                        JSONObject data = new JSONObject(jsonObject.toString());
                        // selectedPlayer is never updated in this class, so its name is still the
                        // one the screen opened with.
                        previousPlayerName = selectedPlayer.getName();
                        Player player = new Player(data, true);
                        NorviRex.getInstance().cacheManager.insertOrReplaceAll(PlayerTable.TABLE_NAME, new ContentValues[]{player.getContentValue()});
                        // With no logged-in user, the player is not treated as the current user.
                        int isCurrentUser = NorviRex.getInstance().getCurrentUser() != null && NorviRex.getInstance().getCurrentUser().getUserId() == player.getPkPlayerId() ? 1 : 0;
                        // isCurrentUser is 1 only when the logged-in user's id equals the returned
                        // player's id.
                        TeamPlayerMapping teamPlayerMapping = new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(), isCurrentUser, player.getPlayerSkill());
                        NorviRex.getInstance().cacheManager.insertOrReplaceAll(TeamPlayerMappingTable.TABLE_NAME, new ContentValues[]{teamPlayerMapping.getContentValue()});

                        // Step order: the photo upload, if any, runs first and then performs the
                        // same name check itself, so the name-change request always comes last.
                        if (imagePath != null) {
                            uploadPlayerPhoto(player);
                        } else {
                            AppUtils.showToast(EditPlayerProfileActivity.this, "Player profile successfully updated.", AppUtils.TOAST_SUCCESS, false);

                            if (!previousPlayerName.trim().equalsIgnoreCase(edtPlayerName.getText().toString().trim())) {
                                requestPlayerNameChange(player);
                            } else {
                                finishWithSelectedPlayer();
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure only prints the stack trace, so the activity stays open
                        // with the progress dialog already dismissed.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends only the player id and the file part, with every other id slot null. The access token
     * is left out when isUserMissing reports no user.
     */
    public final void uploadPlayerPhoto(final Player player) {
        MultipartBody.Part fileToUpload = ProgressRequestBody.createMultipartBodyPart(new File(imagePath), null);

        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueue("upload_media",
                NorviRex.apiService.uploadMediaWithIds(
                        AppUtils.getDeviceId(this),
                        NorviRex.getInstance().isUserMissing() ? null : NorviRex.getInstance().getAccessToken2(),
                        player.getPkPlayerId(), null, null, null, null, null, null, null, null, null, null, null, fileToUpload), new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse err, BaseResponse response) {
                        AppUtils.dismissProgressDialog(dialog);

                        if (err != null) {
                            com.orhanobut.logger.Logger.e("err " + err);
                            DialogUtils.showError(EditPlayerProfileActivity.this, err.getMessage());
                        } else {
                            JsonObject jsonObject = (JsonObject) response.getData();
                            com.orhanobut.logger.Logger.d("JSON " + jsonObject);

                            try {
                                JSONObject data = new JSONObject(jsonObject.toString());
                                // optString returns "" when the response has no "url" key, so the
                                // cached photo then becomes empty.
                                player.setPhoto(data.optString("url"));
                                // The cached row is matched by primary key, with the id quoted
                                // inside the SQL where clause.
                                NorviRex.getInstance().cacheManager.updateRecords(PlayerTable.TABLE_NAME, player.getContentValue(), PlayerTable.PK_PLAYER_ID + "=='" + player.getPkPlayerId() + "'", null);
                                AppUtils.showToast(EditPlayerProfileActivity.this, "Player profile successfully updated.", AppUtils.TOAST_SUCCESS, false);

                                if (!previousPlayerName.trim().equalsIgnoreCase(edtPlayerName.getText().toString().trim())) {
                                    requestPlayerNameChange(player);
                                } else {
                                    finishWithSelectedPlayer();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    public final void requestPlayerNameChange(Player player) {
        sendChangePlayerNameRequest(player);

    }

    /**
     * Returns the selectedPlayer object as received, not the Player parsed from the response.
     */
    public final void finishWithSelectedPlayer() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("Selected Player", selectedPlayer);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Checks run in order and stop at the first failure, which sets that field's error. Only the
     * last check leaves focus where it is.
     */
    public final boolean validateInput() {
        if (TextUtils.isEmpty(edtPlayerName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_name));
            edtPlayerName.requestFocus();
            return false;
        }
        if (!AppUtils.isValidName(edtPlayerName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_valid_name));
            edtPlayerName.requestFocus();
            return false;
        }
        if (!AppUtils.isValidPhoneNumber(etPhoneNumber.getText().toString())) {
            ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_phone_number));
            etPhoneNumber.requestFocus();
            return false;
        }
        // The trimmed length must lie between minPhoneLength and maxPhoneLength inclusive. For
        // example, with min 10 and max 10, only exactly 10 characters pass.
        if (!(etPhoneNumber.getText().toString().trim().length() <= maxPhoneLength && etPhoneNumber.getText().toString().trim().length() >= minPhoneLength)) {
            ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_phone_number));
            etPhoneNumber.requestFocus();
            return false;
        }

        // An extra rule for "+91": ten digits, with the first from 3 to 9. "9876543210" passes and
        // "1234567890" fails. The check reads tvCountryCode, which setupViews sets from
        // countryCode.
        if (tvCountryCode.getText().toString().equalsIgnoreCase("+91")) {
            if (!etPhoneNumber.getText().toString().trim().matches("^[3-9][0-9]{9}+")) {
                ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_valid__phone_number));
                return false;
            }
        }


        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgVPlayerProfilePicture:
                // Clears any earlier crop before showing the source dialog, so cancelling the new
                // pick leaves nothing to upload.
                imagePath = null;
                showImageSourceDialog();
                break;
            case R.id.btnAdd:
                if (!validateInput()) {
                    return;
                }
                updatePlayer();
                break;
        }
    }

    /**
     * This activity is passed as the listener to the image source dialog. Here this callback leads
     * to the camera, after the permission check.
     */
    @Override
    public void onScrollToTop() {
        checkCameraPermission();
    }

    /**
     * The gallery path uses the same 1000x1000 size as the camera before cropping.
     */
    @Override
    public void onRefreshRequested() {
        imagePicker.setImageSize(1000, 1000);
        imagePicker.openGallery(this);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Finishing here sets no result, so the caller sees the default cancelled result.
        if (id == android.R.id.home) {
            AppUtils.hideKeyboard(this);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the Roboto Slab typeface span when an action bar exists. onCreate calls this after
     * setContentView, so the support action bar is already in place.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan(this,
                    getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.getSupportActionBar().setTitle(s);
            AppUtils.setActionBarTitle(s.toString(), this.getSupportActionBar(), EditPlayerProfileActivity.this);
        } else {
            super.setTitle(title);
        }
    }

    public final void sendChangePlayerNameRequest(Player player) {

        // The message carries the old name, the new name and the mobile number. The sender fields
        // become empty strings when nobody is logged in.
        String feedback = getString(com.norvirex.norvirex.R.string.change_player_name, previousPlayerName, player.getName(), player.getMobile());

        final Dialog dialog = AppUtils.showProgressDialog(this, true);

        User user = NorviRex.getInstance().getCurrentUser();
        ContactUsRequest request = new ContactUsRequest(user == null ? "" : user.getName(),
                user == null ? "" : user.getMobile(), feedback, "CHANGE_PLAYER_NAME", user == null ? "" : user.getCountryCode());

        ApiClient.enqueue("contact_us", NorviRex.apiService.saveContactUsDetail(AppUtils.getDeviceId(this), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissProgressDialog(dialog);

                if (err != null) {
                    com.orhanobut.logger.Logger.e("writeContactApi err " + err);
                    DialogUtils.showError(EditPlayerProfileActivity.this, err.getMessage());
                } else {
                    // The success path shows a toast and then finishes with the selected player,
                    // just like the paths that skip this request.
                    AppUtils.showToast(EditPlayerProfileActivity.this, getString(com.norvirex.norvirex.R.string.remove_from_match_msg), AppUtils.TOAST_SUCCESS, true);
                    finishWithSelectedPlayer();
                }
            }
        });
    }

    public void checkCameraPermission() {
        // Without the permission, the camera is reached only after the rationale dialog and a
        // grant under code 23.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionRationale();
        } else {
            openCamera();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
