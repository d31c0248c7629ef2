/*
 * Lets the user create a new team (name, city, optional logo) or pick an existing team by search
 * or QR scan, then hands the chosen team back to the host activity. Creating runs createTeam, then
 * uploadLogo when a logo was picked, then caches the team, and routeNewTeam either opens the team
 * profile or finishes the host. Picking goes through SearchActivity (request 4) or the scanner
 * (request 15), then an optional server check, then PlayingSquadActivityNew (request 12), whose
 * result finishes the host with the team attached. The host activity and the selected team are
 * both held in static fields, and the result handlers read them from there. City names come from
 * the cache; when the cache is empty, a metadata sync service is started and a broadcast receiver
 * rebuilds the adapter once it finishes.
 */
package com.norvirex.norvirex.matches;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.search.TournamentActionListener;
import app.db.scoring.TeamMasterTable;
import app.db.scoring.TeamPlayerMappingTable;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;
import app.core.imaging.ImageCropper;
import app.core.imaging.ImagePicker;
import app.logging.core.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.AutoCompleteTextView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest;
import com.norvirex.norvirex.api.request.AddTeamRequest;
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.norvirex.norvirex.search.SearchActivity;
import com.norvirex.norvirex.tournament.SelectTournamentGalleryKt;
import com.norvirex.norvirex.user.BarcodeScannerActivityKt;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddOrSearchTeamFragment extends Fragment implements View.OnClickListener, TournamentActionListener {

    /**
     * Loading dialog shown while city metadata syncs. MetaDataSyncReceiver dismisses it, or
     * onResume does if the receiver was dropped in the meantime.
     */
    private ProgressDialog progressDialog;
    @BindView(R.id.ilName)
    TextInputLayout ilName;
    @BindView(R.id.etSearchName)
    EditText etSearchName;
    @BindView(R.id.ilLocation)
    TextInputLayout ilLocation;
    @BindView(R.id.atCityTown)
    AutoCompleteTextView acCityOrTown;

    @BindView(R.id.edt_tool_search)
    EditText etSearchTeamName;
    @BindView(R.id.btnScanCode)
    Button btnScanCode;
    @BindView(com.norvirex.norvirex.R.id.layoutLocation)
    LinearLayout layoutLocation;
    @BindView(R.id.btnAdd)
    Button btnAdd;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.btnAddNewTeam)
    Button btnAddNewTeam;

    @BindView(R.id.laySearch)
    LinearLayout laySearch;
    @BindView(com.norvirex.norvirex.R.id.lnrOrPart)
    LinearLayout lnrOrPart;
    @BindView(com.norvirex.norvirex.R.id.tvNoteScanCode)
    TextView tvNoteScanCode;
    @BindView(R.id.imgVTeamProfilePicture)
    CircleImageView imgVTeamProfilePicture;

    @BindView(R.id.tvCircleOverlayButton)
    TextView tvCircleOverlayButton;

    /**
     * The host activity, cast in onAttach. It receives the free-text query when SearchActivity
     * returns a "search" extra instead of a team.
     */
    private OnSearchQueryListener searchListener;
    /**
     * True when the host was started with the "MainActivity" extra. It puts the screen in
     * create-only mode and changes where routeNewTeam and request 1001 lead.
     */
    boolean fromMainActivity = false;
    /**
     * Static, so it is shared by every instance of this fragment and outlives any one of them. It
     * is set in onAttach, onCreateView and onActivityCreated, and the result handlers finish it or
     * give it results.
     */
    static Activity hostActivity;

    /**
     * Defaults to the signed-in user's city, else the "pref_city_id" preference, and a "city_id"
     * intent extra overrides both. createTeam looks the id up again from the typed city name.
     */
    private int cityId = 0;
    /**
     * Read from the "teamId" extra and 0 when absent. When it is nonzero, a scanned team is first
     * checked against it with checkUserCreateMatch.
     */
    private int teamId;
    /**
     * Taken from the "tournament_id" extra, or from MyMatchTeamSelection when that is the host.
     * Zero means no tournament and is sent as "0" in AddTeamRequest.
     */
    private int tournamentId = 0;
    /**
     * When true, a team that is picked by search or scan, or newly created, is returned straight
     * to the host and the playing squad screen is skipped.
     */
    boolean isTournamentMatch = false;

    // image picker library
    private ImagePicker imagePicker;
    // selected logo image path
    private String selectedImagePath;
    /**
     * Uncropped file from the picker. It is cleared as soon as the cropper reports any result.
     */
    private File selectedFile;

    // image cropper library
    private ImageCropper imageCropper;

    /**
     * Starts true, so a path from either the logo gallery (request 3) or the cropper is uploaded
     * once the team exists.
     */
    private boolean logoChanged = true;
    /**
     * Team last created or returned by the profile screen. addPlayersToTeam and saveTeamPlayers
     * read its id, so they need it set first.
     */
    private Team currentTeam;

    /**
     * Static team being handed on. Search, scan or the profile result sets it, and request 12 puts
     * it back into the result intent.
     */
    private static Team selectedTeam;
    /**
     * Non-null only while registered. onPause unregisters it and sets it to null, and onResume
     * checks for that null to decide whether to close a dialog that is still showing and rebuild
     * the adapter.
     */
    private MetaDataSyncReceiver metaDataReceiver;


    public AddOrSearchTeamFragment() {
        // Required empty public constructor
    }

    /**
     * Callback the host must implement; onAttach throws ClassCastException otherwise.
     */
    public interface OnSearchQueryListener {
        void onSearchQuery(String searchQuery);
    }

    /**
     * Returns the static host reference, which is null before any attach and may come from an
     * earlier instance.
     */
    public static Activity getHostActivity() {
        return hostActivity;
    }

    /**
     * Refreshes the static host reference once the activity exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity = getActivity();

    }

    @BindView(com.norvirex.norvirex.R.id.rvTeamLogos)
    RecyclerView rvTeamLogos;

    /**
     * Inflates and binds the layout, then sets hostActivity before initViews, because initViews
     * reads the host's intent. It then builds the picker and cropper that the logo dialog and the
     * camera path use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_add_or_search_team, container, false);
        ButterKnife.bind(this, view);

        hostActivity = getActivity();
        initViews();

        setupImagePickers();

        // The Done key on the city field only hides the keyboard and consumes the action; other
        // actions get default handling.
        acCityOrTown.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(getActivity());
                    handled = true;
                }
                return handled;
            }
        });
        return view;
    }

    /**
     * Sets up one of two modes from the host intent. With "MainActivity", the create form shows
     * and search is hidden; otherwise search and QR scan show and the create form stays hidden
     * until btnAddNewTeam is tapped. It also reads the team, tournament and city ids, wires the
     * clicks and fills the city adapter.
     */
    public void initViews() {
        tvNoteScanCode.setText(getString(com.norvirex.norvirex.R.string.note_scan_code, "team"));
        // Every optional part starts hidden, and the mode branch below reveals what that mode
        // needs.
        layoutLocation.setVisibility(View.GONE);
        btnAdd.setVisibility(View.GONE);
        lnrOrPart.setVisibility(View.GONE);
        tvNoteScanCode.setVisibility(View.GONE);
        btnScanCode.setVisibility(View.GONE);
        if (hostActivity.getIntent().hasExtra("teamId")) {
            teamId = hostActivity.getIntent().getExtras().getInt("teamId");
        }
        if (hostActivity.getIntent().hasExtra("tournament_id")) {
            tournamentId = hostActivity.getIntent().getExtras().getInt("tournament_id");
        } else if (hostActivity instanceof MyMatchTeamSelection) {
            tournamentId = ((MyMatchTeamSelection) hostActivity).tournamentId;
        }
        if (hostActivity.getIntent().hasExtra("is_tournament_match")) {
            isTournamentMatch = hostActivity.getIntent().getExtras().getBoolean("is_tournament_match");
        }

        imgVTeamProfilePicture.setOnClickListener(this);
        fromMainActivity = hostActivity.getIntent().getBooleanExtra("MainActivity", false);
        if (fromMainActivity) {
            hostActivity.setTitle(getString(com.norvirex.norvirex.R.string.create_your_team));
            layoutLocation.setVisibility(View.VISIBLE);
            laySearch.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
        } else {
            laySearch.setVisibility(View.VISIBLE);
            // Picking a team may also scan its QR code (request 15).
            tvNoteScanCode.setVisibility(View.VISIBLE);
            btnScanCode.setVisibility(View.VISIBLE);
            // Not focusable, so a tap reaches onClick and opens SearchActivity instead of typing
            // here.
            etSearchTeamName.setFocusable(false);
            layoutLocation.setVisibility(View.GONE);
            btnAdd.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        }
        btnAdd.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnAddNewTeam.setOnClickListener(this);
        btnScanCode.setOnClickListener(this);
        btnScanCode.setCompoundDrawablesRelativeWithIntrinsicBounds(
                AppUtils.getVectorDrawable(com.norvirex.norvirex.R.drawable.ic_qr_code_green_18, getActivity()),
                null, null, null);

        etSearchTeamName.setOnClickListener(this);
        // The user's city comes first, and the preference is used when no user is signed in. An
        // intent "city_id" below wins over both and is also written into the field.
        if (!NorviRex.getInstance().isUserMissing()) {
            cityId = NorviRex.getInstance().getCurrentUser().getCityId();
        } else {
            cityId = PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_FILE_NAME).getInt("pref_city_id");
        }

        if (hostActivity.getIntent().hasExtra("city_id")) {
            cityId = hostActivity.getIntent().getExtras().getInt("city_id");
            showSelectedCity();
        }
        setupCityAdapter();
    }

    /**
     * Offers two sources. "Upload from your device" opens the picker's gallery through
     * onRefreshRequested, and that image then goes through the cropper. "Select from our gallery"
     * opens SelectTournamentGalleryKt for a team logo with request 3, whose result sets
     * selectedImagePath directly.
     */
    private void showImageSourceDialog(String title) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(1);
        dialog.setContentView(com.norvirex.norvirex.R.layout.dialog_select_image);
        TextView txtTitle = dialog.findViewById(com.norvirex.norvirex.R.id.txt_title);
        TextView tvCamera = dialog.findViewById(com.norvirex.norvirex.R.id.tvCamera);
        ImageView imgPhoto = dialog.findViewById(com.norvirex.norvirex.R.id.imgPhoto);
        imgPhoto.setImageResource(com.norvirex.norvirex.R.drawable.upload_icon);
        TextView tvGallery = dialog.findViewById(com.norvirex.norvirex.R.id.tvGallery);
        tvCamera.setText(getString(com.norvirex.norvirex.R.string.upload_from_your_device));
        tvGallery.setText(getString(com.norvirex.norvirex.R.string.select_from_our_gallery));
        txtTitle.setText(title);
        dialog.findViewById(com.norvirex.norvirex.R.id.rel_camera).setOnClickListener(view -> {
            dialog.dismiss();
            onRefreshRequested();
        });
        dialog.findViewById(com.norvirex.norvirex.R.id.rel_gallery).setOnClickListener(view -> {
            dialog.dismiss();
                // Request 3 is handled in onActivityResult, which loads the returned path into the
                // circle image.
                Intent galleryIntent = new Intent(getActivity(), SelectTournamentGalleryKt.class);
                galleryIntent.putExtra("galleryType", "logo");
                galleryIntent.putExtra("galleryFor", "team");
                startActivityForResult(galleryIntent,3);


        });

        dialog.show();
    }

    /**
     * Builds the city autocomplete from the cached active cities. With an empty cache it resets
     * the stored sync time, starts MetaDataIntentService (as a foreground service on Android O and
     * later), shows a non-cancelable dialog and registers a receiver that calls this method again.
     * The null guard keeps a repeat call from registering a second receiver.
     */
    private void setupCityAdapter() {
        ArrayList<City> cities = NorviRex.getInstance().cacheManager.getActiveCities();
        if (cities.size() == 0) {
            PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_FILE_NAME).putLong("sync_date_time", 0l);
            Intent dataSync = new Intent(getActivity(), MetaDataIntentService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(dataSync);
            } else {
                getActivity().startService(dataSync);
            }
            progressDialog = AppUtils.showProgressDialog(getActivity(), getString(com.norvirex.norvirex.R.string.loadin_meta_data), false);
            if (metaDataReceiver == null) {
                metaDataReceiver = new MetaDataSyncReceiver();
                getActivity().registerReceiver(metaDataReceiver, new IntentFilter("intent_action_metadata_sync"));
            }
            return;
        }

        // Names are copied in cache order. Once the adapter filters, its positions no longer match
        // the cities list, which is why the click handler matches by name.
        String[] arrCities = new String[cities.size()];
        for (int i = 0; i < cities.size(); i++) {
            arrCities[i] = cities.get(i).getCityName();
        }

        //Creating the instance of ArrayAdapter containing list of city names
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(hostActivity,
                com.norvirex.norvirex.R.layout.raw_autocomplete_city_item, arrCities);
        // Suggestions appear only after two typed characters.
        acCityOrTown.setThreshold(2);
        acCityOrTown.setAdapter(adapter);
        acCityOrTown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Finds the id by a case-insensitive name match, and with duplicate names the last
                // match wins. createTeam later looks the id up again from the field text.
                for (City city : cities) {
                    if (adapter.getItem(position).equalsIgnoreCase(city.getCityName())) {
                        cityId = city.getPkCityId();
                    }
                }
            }
        });
    }

    /**
     * Writes the cached name for cityId into the field. An empty or missing name leaves the field
     * as it is.
     */
    private void showSelectedCity() {
        String cityName = NorviRex.getInstance().cacheManager.getCityName(cityId);
        if (!AppUtils.isEmptyString(cityName)) {
            acCityOrTown.setText(cityName);
        }
    }

    /**
     * Casts the host up front so that request 4 can forward a search query. A host that does not
     * implement OnSearchQueryListener fails here with ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = hostActivity = getActivity();
        try {
            this.searchListener = (OnSearchQueryListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(hostActivity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAdd:
                // validateInput shows the first error on the form, and nothing is sent while it
                // fails.
                if (!validateInput()) {
                    return;
                }
                Logger.log(fromMainActivity);
                // The static reference can be null here, so it is refilled from the live activity
                // before it is used below.
                if (hostActivity == null) {
                    hostActivity = getActivity();
                }
                if (hostActivity instanceof MyMatchTeamSelection) {
                    ((MyMatchTeamSelection) hostActivity).appUpdateAvailable = true;
                }
                createTeam();

                break;
            // Returns to search mode and clears the search text. The name and city fields keep
            // what was typed.
            case R.id.btnCancel:
                laySearch.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);
                btnAdd.setVisibility(View.GONE);
                etSearchTeamName.setText("");
                layoutLocation.setVisibility(View.GONE);
                break;
            // Switches to create mode: shows the city field, Add and Cancel, and hides the search
            // row.
            case com.norvirex.norvirex.R.id.btnAddNewTeam:
                layoutLocation.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                btnAdd.setVisibility(View.VISIBLE);
                laySearch.setVisibility(View.GONE);
                etSearchTeamName.setText("");
                break;
            // Only in search mode. Opens SearchActivity for teams with request 4 and passes the
            // current team and tournament ids. When the host is TeamSelectionActivity, it also
            // passes the already selected ids for a tournament that is not a tournament match.
            case R.id.edt_tool_search:
                if (!fromMainActivity) {
                    Intent intent = new Intent(hostActivity, SearchActivity.class);
                    intent.putExtra("teamId", teamId);
                    intent.putExtra("tournament_id", tournamentId);
                    intent.putExtra("extra_search_type", "team");
                    intent.putExtra("hasAddOption", false);
                    intent.putExtra("is_tournament_match", isTournamentMatch);
                    if (getActivity() instanceof TeamSelectionActivity) {
                        if (!isTournamentMatch && tournamentId > 0) {
                            intent.putIntegerArrayListExtra("extra_team_ids", ((TeamSelectionActivity) getActivity()).getSelectedTeamIds());
                        }
                    }
                    // On Lollipop and later, the search field is shared with SearchActivity as a
                    // scene transition; older versions start it plainly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etSearchTeamName.setTransitionName(getString(com.norvirex.norvirex.R.string.activity_text_trans));
                        Pair<View, String> pairText = Pair.create((View) etSearchTeamName, etSearchTeamName.getTransitionName());
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(hostActivity, pairText);
                        startActivityForResult(intent, 4, options.toBundle());
                    } else {
                        startActivityForResult(intent, 4);
                    }
                }
                break;
            // Opens the scanner in team mode with request 15 and passes teamId. The result carries
            // the scanned team inside a list under "Selected Team".
            case R.id.btnScanCode: {
                Intent intent = new Intent(getActivity(), BarcodeScannerActivityKt.class);
                intent.putExtra("barcodeScanType", "addTeam");
                intent.putExtra("teamId", teamId);
                startActivityForResult(intent, 15);
                getActivity().overridePendingTransition(com.norvirex.norvirex.R.anim.activity_start_in, com.norvirex.norvirex.R.anim.activity_start_out);
                break;
            }
            case R.id.imgVTeamProfilePicture:
                showImageSourceDialog(getString(com.norvirex.norvirex.R.string.add_team_logo));
                break;


        }
    }

    /**
     * Resolves the typed city name to an id and stops with an error when there is no match (id 0).
     * It then posts the trimmed name, city id and tournament id as strings. On success, the
     * returned team is marked as created by the current user, and then either its logo is uploaded
     * first or it is cached and routed at once.
     */
    private void createTeam() {
        // Uses the current field text, so a city picked earlier and then edited is looked up by
        // its edited name.
        cityId = NorviRex.getInstance().cacheManager.getCityIdByName(acCityOrTown.getText().toString());
        if (cityId == 0) {
            DialogUtils.showError(getActivity(), getString(com.norvirex.norvirex.R.string.city_no_available));
            return;
        }
        final AddTeamRequest addTeamRequest = new AddTeamRequest(etSearchName.getText().toString().trim(),
                String.valueOf(cityId), String.valueOf(tournamentId));

        final Dialog dialog = AppUtils.showProgressDialog(hostActivity, true);
        ApiCallback addTeamCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                // Returns before any UI work when the fragment is no longer added.
                if (!isAdded()) {
                    return;
                }

                AppUtils.dismissProgressDialog(dialog);
                if (err != null) {
                    Logger.log("err " + err);
                    DialogUtils.showError(getActivity(), err.getMessage());
                } else {
                    Logger.debug("SearchActivity", "response: " + baseResponse);
                    // The response data is a Gson JsonObject, and it is reparsed into org.json
                    // form for the Team constructor.
                    JsonObject json = (JsonObject) baseResponse.getData();
                    Logger.log("JSON " + json);

                    try {
                        JSONObject jsonObject = new JSONObject(json.toString());
                        Team team = new Team(jsonObject);
                        team.setFk_createdBy(NorviRex.getInstance().getCurrentUser().getUserId());
                        // With a logo path marked as changed, uploadLogo runs first and caches and
                        // routes the team after it gets the URL. Otherwise the team is cached
                        // without a logo and routed now.
                        if (!TextUtils.isEmpty(selectedImagePath) && logoChanged) {
                            uploadLogo(team);
                        } else {
                            NorviRex.getInstance().cacheManager.insertOrReplaceAll(TeamMasterTable.TABLE_NAME, new ContentValues[]{team.getContentValue()});
                            // routeNewTeam uses the static host, so when that is null the team is
                            // only cached.
                            if (getHostActivity() != null)
                                routeNewTeam(team);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ApiClient.enqueue("add_team", NorviRex.apiService.addTeam(AppUtils.getRequestHeader(hostActivity), NorviRex.getInstance().getAccessToken2(), addTeamRequest),
                addTeamCallback);
    }

    /**
     * Sends the ids of the players returned by the profile screen to be added to currentTeam. It
     * then saves to the local mapping table the players derived from the two id arrays in the
     * reply.
     */
    private void addPlayersToTeam(final ArrayList<Player> players) {
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < players.size(); i++) {
            jsonArray.add(players.get(i).getPkPlayerId());
        }
        Logger.log("PLAYER IDS " + jsonArray);
        // currentTeam must already be set; routeNewTeam sets it in its MainActivity branch before
        // starting request 10.
        final AddPlayerToTeamRequest addPlayerToTeamRequest = new AddPlayerToTeamRequest(jsonArray, String.valueOf(currentTeam.getPk_teamID()));

        ApiCallback addPlayerToTeamCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    Logger.log("err " + err);
                    DialogUtils.showError(getActivity(), err.getMessage());
                } else {
                    JsonObject json = (JsonObject) baseResponse.getData();
                    Logger.log("JSON " + json);

                    try {
                        JSONObject jsonObject = new JSONObject(json.toString());
                        DialogUtils.showSuccess(getActivity(), "", jsonObject.optString("message"));
                        // alreadyAddedPlayerIds holds the "not_added_players" array and
                        // addedPlayerIds holds "already_added_players"; the passes below use them
                        // by these variable names.
                        JSONArray alreadyAddedPlayerIds = jsonObject.optJSONArray("not_added_players");
                        JSONArray addedPlayerIds = jsonObject.optJSONArray("already_added_players");
                        ArrayList<Player> notAddedPlayer = new ArrayList<>();
                        // Runs only when either array is non-empty, and keeps each player whose id
                        // is absent from "not_added_players". Example: players 5, 7 and 9 with
                        // not_added_players [7] and already_added_players [] give 5 and 9 here,
                        // and the second pass below is skipped.
                        if (alreadyAddedPlayerIds.length() > 0 || addedPlayerIds.length() > 0) {

                            for (int i = 0; i < players.size(); i++) {
                                boolean isAdded = false;
                                for (int j = 0; j < alreadyAddedPlayerIds.length(); j++) {
                                    if (alreadyAddedPlayerIds.optInt(j) == players.get(i).getPkPlayerId()) {
                                        isAdded = true;
                                        break;
                                    }
                                }

                                if (!isAdded) {
                                    notAddedPlayer.add(players.get(i));
                                }

                            }
                        }


                        // Second pass appends every player whose id is in "already_added_players"
                        // and who is not in the list yet.
                        if (addedPlayerIds.length() > 0) {

                            for (int i = 0; i < players.size(); i++) {
                                boolean isAdded = false;
                                for (int j = 0; j < addedPlayerIds.length(); j++) {
                                    if (addedPlayerIds.optInt(j) == players.get(i).getPkPlayerId()) {
                                        isAdded = true;
                                        break;
                                    }
                                }

                                if (isAdded && !notAddedPlayer.contains(players.get(i))) {
                                    notAddedPlayer.add(players.get(i));
                                }

                            }
                        }

                        // When both arrays are empty, the whole list is saved. For example,
                        // players 5, 7 and 9 with two empty arrays store all three.
                        if (addedPlayerIds.length() == 0 && alreadyAddedPlayerIds.length() == 0) {
                            notAddedPlayer.addAll(players);
                        }
                        // Rows are written under currentTeam's id, so currentTeam must still be
                        // the team sent above.
                        saveTeamPlayers(notAddedPlayer);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ApiClient.enqueue("add_player_to_team", NorviRex.apiService.addPlayersToTeam(AppUtils.getRequestHeader(getContextOrHost()), NorviRex.getInstance().getAccessToken2(), addPlayerToTeamRequest),
                addPlayerToTeamCallback);
    }

    /**
     * Uploads the picked file as one multipart part under the tag "upload_media". It sends the
     * team id and leaves the other id fields null, and it sends the access token only when a user
     * is signed in. On success, the returned "url" becomes the team logo and the team is cached
     * and routed; on error, the message is shown.
     */
    private void uploadLogo(final Team team) {
        final MultipartBody.Part part = ProgressRequestBody.createMultipartBodyPart(new File(selectedImagePath), null);

        final Dialog dialog = AppUtils.showProgressDialog(hostActivity, true);
        ApiCallback imageUploadCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(dialog);
                if (err != null) {
                    Logger.log("err " + err);
                    DialogUtils.showError(getActivity(), err.getMessage());
                } else {
                    JsonObject json = (JsonObject) baseResponse.getData();
                    Logger.log("JSON " + json);

                    try {
                        JSONObject jsonObject = new JSONObject(json.toString());
                        // A reply without "url" gives an empty string, and that empty string is
                        // stored as the logo URL.
                        String imageUrl = jsonObject.optString("url");
                        team.setTeamLogoUrl(imageUrl);
                        NorviRex.getInstance().cacheManager.insertOrReplaceAll(TeamMasterTable.TABLE_NAME, new ContentValues[]{team.getContentValue()});
                        if (getHostActivity() != null)
                            routeNewTeam(team);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ApiClient.enqueue("upload_media", NorviRex.apiService.uploadMediaWithIds(AppUtils.getRequestHeader(hostActivity),
                !NorviRex.getInstance().isUserMissing() ? NorviRex.getInstance().getAccessToken2() : null,
                null, team.getPk_teamID(), null,
                null,
                null, null, null,
                null,
                null,
                null,
                null, null, part),
                imageUploadCallback);
    }

    /**
     * Does nothing unless the fragment is attached. A tournament match finishes the host with OK
     * and an empty intent. From MainActivity, it opens the profile with request 10 and the
     * "new_team_added" flag, sets currentTeam for the players step and backs out of the host at
     * once. Otherwise it opens the profile with request 1001 and the host's "FromStartMatch" flag,
     * and that result continues to the playing squad.
     */
    private void routeNewTeam(Team team) {
        if (isAdded()) {
            if (isTournamentMatch) {
                Intent intent = new Intent();
                hostActivity.setResult(Activity.RESULT_OK, intent);
                hostActivity.finish();
            } else if (fromMainActivity) {
                Intent i = new Intent(hostActivity, TeamProfileActivity.class);
                clearInputs();
                currentTeam = team;
                i.putExtra("team_name", team);
                i.putExtra("new_team_added", true);
                i.putExtra("player_ids","");
                startActivityForResult(i, 10);
                hostActivity.onBackPressed();
            } else {
                Intent i = new Intent(hostActivity, TeamProfileActivity.class);
                i.putExtra("FromStartMatch",hostActivity.getIntent().getBooleanExtra("FromStartMatch",false));
                clearInputs();
                i.putExtra("team_name", team);
                startActivityForResult(i, 1001);

            }
        }
    }

    /**
     * Empties the city, search and name fields after a team is created.
     */
    public void clearInputs() {
        acCityOrTown.setText("");
        etSearchTeamName.setText("");
        etSearchName.setText("");
    }

    /**
     * Validate and constraint for user input
     *
     * @return boolean Return true if valid else false in case of error
     */
    private boolean validateInput() {
        // Checks run in this order: name present, name accepted by AppUtils.isValidName, city
        // present. The first failure sets its error and focus. The city is not checked against the
        // cache here; createTeam does that.
        if (TextUtils.isEmpty(etSearchName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_name));
            etSearchName.requestFocus();
            return false;
        } else if (!AppUtils.isValidName(etSearchName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_valid_name));
            etSearchName.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(acCityOrTown.getText().toString().trim())) {
            ilLocation.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_location));
            acCityOrTown.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Acts only on RESULT_OK. Requests 1001 and 10 come from the team profile, 4 from search, 12
     * from the playing squad, 3 from the logo gallery and 15 from the scanner. Any other code is
     * handed to the picker and cropper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // In search mode, the profile returns the team under "team_name". A missing
                    // bundle keeps the previous currentTeam, and with no team at all nothing
                    // happens.
                    if (!fromMainActivity) {
                        Bundle myTeam = data.getExtras();
                        if (myTeam != null) {
                            currentTeam = myTeam.getParcelable("team_name");
                        }
                        selectedTeam = currentTeam;
                        if (selectedTeam == null)
                            return;
                        intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                        intent.putExtra("selected_team_name", selectedTeam);
                        startActivityForResult(intent, 12);
                    } else {
                        // In create mode, the profile result just finishes the host.
                        AddOrSearchTeamFragment.hostActivity.finish();
                    }
                    break;

                // Backs out of the host first. Then, if the profile returned a "player_list", it
                // sends those players to the server for currentTeam.
                case 10:
                    if (AddOrSearchTeamFragment.hostActivity == null) {
                        AddOrSearchTeamFragment.hostActivity = getActivity();
                    }
                    if (AddOrSearchTeamFragment.hostActivity != null) {
                        AddOrSearchTeamFragment.hostActivity.onBackPressed();
                    }

                    if (data != null && data.hasExtra("player_list")) {
                        ArrayList<Player> players = data.getParcelableArrayListExtra("player_list");
                        addPlayersToTeam(players);
                    }
                    break;

                case 4:
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null && data.hasExtra("Selected Team")) {
                            // In a tournament match, the search result intent is passed to the
                            // host unchanged and the host finishes.
                            if (isTournamentMatch && hostActivity != null) {
                                hostActivity.setResult(Activity.RESULT_OK, data);
                                hostActivity.finish();
                                break;
                            }
                            selectedTeam = data.getExtras().getParcelable("Selected Team");
                            intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                            intent.putExtra("selected_team_name", selectedTeam);
                            intent.putExtra("from_search", true);
                            startActivityForResult(intent, 12);
                        } else if (data != null && data.hasExtra("search")) {
                            searchListener.onSearchQuery(data.getExtras().getString("search"));
                        }
                    }
                    break;
                case 12:
                    // The playing squad result goes back to the host with the selected team added
                    // under "Selected Team", and then the host finishes.
                    data.putExtra("Selected Team", selectedTeam);
                    AddOrSearchTeamFragment.hostActivity.setResult(Activity.RESULT_OK, data);
                    AddOrSearchTeamFragment.hostActivity.finish();
                    break;

                case 3:
                    // logoChanged is set only when the extra is present, but the path is read and
                    // loaded either way.
                    if (data.hasExtra(PrefKeys.EXTRA_IMAGE_PATH)) {
                        logoChanged = true;
                    }
                    selectedImagePath = data.getExtras().getString(PrefKeys.EXTRA_IMAGE_PATH);
                    // Loads the chosen path into the circle image and sets the overlay label to
                    // the edit text.
                    tvCircleOverlayButton.setText(getString(com.norvirex.norvirex.R.string.btn_edit));
                    AppUtils.loadImage(getActivity(), "", imgVTeamProfilePicture, true, true, -1, true,
                            new File(selectedImagePath), "","");
                    break;

                case 15:
                    if (data != null && data.hasExtra("Selected Team")) {
                        if (isTournamentMatch && hostActivity != null) {
                            hostActivity.setResult(Activity.RESULT_OK, data);
                            hostActivity.finish();
                            break;
                        } else {
                            // The scanner returns a list, and only its first element is used, cast
                            // to Team.
                            ArrayList<? extends Parcelable> selectedPlayerList = data.getExtras().getParcelableArrayList("Selected Team");
                            if (selectedPlayerList != null && selectedPlayerList.size() > 0) {
                                selectedTeam = (Team) selectedPlayerList.get(0);
                                if (selectedTeam == null) {
                                    break;
                                }
                                // When a team is already fixed on the other side, the server must
                                // approve the pairing first; otherwise the playing squad opens
                                // directly.
                                if (teamId != 0) {
                                    checkUserCreateMatch(teamId, selectedTeam.getPk_teamID(), tournamentId);
                                } else {
                                    intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                                    intent.putExtra("selected_team_name", selectedTeam);
                                    intent.putExtra("from_search", true);
                                    startActivityForResult(intent, 12);
                                    AppUtils.applyOpenTransition(getActivity(), true);
                                }
                            }
                        }
                    }
                    break;

                default:
                    // result of image picker library
                    if (imagePicker != null) {
                        // Any request code not listed above is offered to the picker and then to
                        // the cropper.
                        imagePicker.onActivityResult(requestCode, resultCode, data);
                    }
                    // result of image Cropper library
                    if (imageCropper != null) {
                        imageCropper.onActivityResult(requestCode, resultCode, data);
                    }
            }


        }
    }

    /**
     * Cancels the calls queued under these tags when the fragment stops.
     */
    @Override
    public void onStop() {
        ApiClient.cancel("add_player_to_team");
        ApiClient.cancel("add_team");
        ApiClient.cancel("upload_media");
        ApiClient.cancel("get-tournaments-by-scorer");
        ApiClient.cancel("check_user_create_match");
        super.onStop();
    }

    /**
     * Asks the server whether the user may create a match between the current team and the scanned
     * team in this tournament. Success opens the playing squad for selectedTeam with request 12.
     * An error shows the server message in an alert whose button handler does nothing further.
     */
    private void checkUserCreateMatch(int currentTeamId, int oppTeamId, int tournamentId) {
        final Dialog dialog = AppUtils.showProgressDialog(hostActivity, true);
        final CheckUserCreateMatchRequest checkUserCreateMatchRequest = new CheckUserCreateMatchRequest(currentTeamId, oppTeamId, tournamentId);
        final ApiCallback getApiCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                // The dialog is dismissed before the isAdded check, so it closes even when the
                // fragment has gone.
                AppUtils.dismissProgressDialog(dialog);
                if (!isAdded()) {
                    return;
                }
                if (err != null) {
                    Logger.log("err " + err);
                    AppUtils.showAlertDialog(AddOrSearchTeamFragment.getHostActivity(), getString(com.norvirex.norvirex.R.string.msg_team_selection), err.getMessage(), "", true, 3, getString(com.norvirex.norvirex.R.string.btn_another_team), "", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.dialog_button:
                                    break;
                            }
                        }
                    }, false);
                } else {
                    Logger.log("Response  " + baseResponse.getData().toString());
                    if (selectedTeam == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                    intent.putExtra("selected_team_name", selectedTeam);
                    intent.putExtra("from_search", true);
                    startActivityForResult(intent, 12);
                    AppUtils.applyOpenTransition(getActivity(), true);
                }
            }
        };
        ApiClient.enqueue("check_user_create_match", NorviRex.apiService.checkUserCanCreateMatch(AppUtils.getRequestHeader(getActivity()), NorviRex.getInstance().getAccessToken2(), checkUserCreateMatchRequest), getApiCallback);
    }

    /**
     * Prefers the live activity and falls back to the static host when getActivity returns null.
     */
    private Context getContextOrHost() {
        return getActivity() != null ? getActivity() : hostActivity;
    }

    /**
     * Chains the two helpers. A picked image goes straight to the cropper with an 800 by 800
     * output, a 1:1 ratio and scaling on. A successful crop sets selectedImagePath and logoChanged
     * and shows the image. Pick failures and bad crop files show an error dialog.
     */
    private void setupImagePickers() {
        // image picker config
        imagePicker = new ImagePicker(getActivity());

        imagePicker.setImagePickListener(new ImagePicker.ImagePickListener() {
            @Override
            public void onImagePicked(String imagePath) {
                if (!TextUtils.isEmpty(imagePath) && getActivity() != null) {
                    selectedFile = new File(imagePath);
                    Logger.info("mCurrentSelectFile ", "- " + selectedFile);
                    // show image cropper here
                    imageCropper.setOutputSize(800, 800);
                    imageCropper.setAspectRatio(1, 1);
                    imageCropper.setScaleEnabled(true);
                    imageCropper.crop(selectedFile);

                } else {
                    if (getActivity() != null)
                        DialogUtils.showError(getActivity(), "select image file error");
                }
            }

            @Override
            public void onPickFailed() {
                if (getActivity() != null)
                    DialogUtils.showError(getActivity(), "select image file error");
            }
        });


        // image cropper config
        imageCropper = new ImageCropper(this);
        imageCropper.setCropListener(new ImageCropper.ImageCropListener() {
            @Override
            public void onCropResult(ImageCropper.CropResult cropResult, File file, File file2, Uri uri) {
                // Any crop result ends use of the uncropped file.
                selectedFile = null;
                if (cropResult == ImageCropper.CropResult.success) {
                    // show cropped image result
                    if (uri != null && !AppUtils.isEmptyString(uri.toString())) {
                        // The cropped file's path from the uri is what uploadLogo later sends.
                        selectedImagePath = uri.getPath();
                        logoChanged = true;
                        Logger.info("logoImagePath", "= " + selectedImagePath);
                        imgVTeamProfilePicture.setVisibility(View.VISIBLE);
                        tvCircleOverlayButton.setText(getString(com.norvirex.norvirex.R.string.btn_edit));
                        AppUtils.loadImageFromUri(getActivity(), uri, imgVTeamProfilePicture, true, true);
                    } else {
                        // When a crop succeeds but returns no usable uri, the previous path is
                        // kept and only the placeholder background is set.
                        imgVTeamProfilePicture.setBackgroundResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
                    }
                } else if (cropResult == ImageCropper.CropResult.error_illegal_input_file) {
                    DialogUtils.showError(getActivity(), "input file error");
                } else if (cropResult == ImageCropper.CropResult.error_illegal_out_file) {
                    DialogUtils.showError(getActivity(), "output file error");
                }
            }
        });
    }

    /**
     * Checks camera permission before opening the camera.
     */
    @Override
    public void onScrollToTop() {
        checkCameraPermission();
    }

    /**
     * Without CAMERA permission, a rationale dialog shows first, and only its action button sends
     * the system request with code 23. With permission, the camera opens directly.
     */
    public void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionRationale();

        } else {
            openCamera();
        }
    }

    private void showCameraPermissionRationale() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btnAction) {
                    ActivityCompat.requestPermissions(
                            getActivity(),
                            new String[]{Manifest.permission.CAMERA}, 23
                    );
                }
            }
        };

        AppUtils.showPermissionDialog(getActivity(), com.norvirex.norvirex.R.drawable.camera_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.camera_permission_msg),
                getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), onClickListener, false);
    }

    /**
     * Code 23 is this fragment's camera request; any other code is forwarded to the picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 23) {
            // Opens the camera only when exactly one result came back and it is a grant.
            if (grantResults.length == 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                DialogUtils.showError(getActivity(), "You need to grant camera permission to use camera");
            }
        } else {
            if (imagePicker != null) {
                imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }

    /**
     * Caps the captured image at 1000 by 1000 and opens the camera through the picker, with this
     * fragment as the caller.
     */
    public void openCamera() {
        imagePicker.setMaxSize(
                1000, 1000);
        imagePicker.openCamera(this);

    }

    /**
     * If onPause dropped the receiver while the metadata dialog was still up, this closes the
     * dialog and rebuilds the adapter. setupCityAdapter starts the sync again if the cache is
     * still empty.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (metaDataReceiver == null && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            setupCityAdapter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the sync receiver whenever the fragment pauses; onResume takes over from
        // there.
        if (metaDataReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(metaDataReceiver);
            metaDataReceiver = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picker and cropper carry their own pending state across recreation through these two
        // hooks.
        if (imagePicker != null) {
            imagePicker.onSaveInstanceState(outState);
        }
        if (imageCropper != null) {
            imageCropper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (imagePicker != null) {
            imagePicker.onRestoreInstanceState(savedInstanceState);
        }
        if (imageCropper != null) {
            imageCropper.onRestoreInstanceState(savedInstanceState);
        }
    }


    /**
     * Writes one mapping row per player for currentTeam and flags as team admin the player whose
     * id equals the signed-in user's id. Example: with user 7 and players 5 and 7, it writes the
     * rows (team, 5, admin 0) and (team, 7, admin 1), each with that player's skill.
     */
    private void saveTeamPlayers(ArrayList<Player> players) {
        ContentValues[] teamPlayersValues = new ContentValues[players.size()];

        for (int i = 0; i < players.size(); i++) {
            boolean isTeamAdmin = NorviRex.getInstance().getCurrentUser().getUserId() == players.get(i).getPkPlayerId() ? true : false;
            TeamPlayerMapping teamPlayerMapping = new TeamPlayerMapping(currentTeam.getPk_teamID(), players.get(i).getPkPlayerId(), isTeamAdmin ? 1 : 0, players.get(i).getPlayerSkill());
            teamPlayersValues[i] = teamPlayerMapping.getContentValue();
        }
        NorviRex.getInstance().cacheManager.insertOrReplaceAll(TeamPlayerMappingTable.TABLE_NAME, teamPlayersValues);
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Opens the picker's gallery capped at 1000 by 1000. The device option in the logo dialog
     * routes here.
     */
    @Override
    public void onRefreshRequested() {
        imagePicker.setMaxSize(
                1000, 1000);
        imagePicker.openGallery(this);

    }

    @Override
    public void onRetry() {

    }

    /**
     * Runs on the "intent_action_metadata_sync" broadcast. If the fragment is still attached, it
     * closes the loading dialog and rebuilds the city adapter from the refreshed cache.
     */
    class MetaDataSyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isAdded()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                setupCityAdapter();
            }
        }
    }

}
