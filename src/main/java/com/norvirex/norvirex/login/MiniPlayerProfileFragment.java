/*
 * Shows a compact player profile in a dialog and lets the viewer open the full profile or
 * insights, follow or unfollow the player, and share a rendered image of the card. onCreateView
 * reads the arguments, hides the follow card for a logged-out viewer or for the viewer's own
 * profile, and starts loadPlayerProfile, whose callback fills the views, sets followStatus, fills
 * statesList and writes the viewer's pro and device flags back to the stored user. followStatus is
 * shared by updateFollowButton, btnFollow and toggleFollow, and it changes only after a follow or
 * unfollow request succeeds. Sharing runs from btnShare through shareWithPermissionCheck,
 * sometimes via a permission request answered in onRequestPermissionsResult, to shareProfileImage
 * and composeShareImage, and it hides the follow and share cards until the share sheet is shown or
 * a step fails. When isFinishActivity is set, closing or cancelling the dialog also finishes the
 * host activity.
 */
package com.norvirex.norvirex.login;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AppUtils;
import app.core.common.utils.ImageTransformation;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;
import app.analytics.ApiConstants;
import app.search.AnalyticsHelper;
import app.search.GlideHelper;
import app.search.GlideRequestBuilder;
import app.insights.compare.AlertDialogFragment;
import app.logging.core.Logger;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.norvirex.model.User;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Must be given an arguments Bundle before it is shown, because onCreateView calls
 * getArguments().containsKey without a null check.
 */
public class MiniPlayerProfileFragment extends DialogFragment {

    @BindView(R.id.tvCity)
    public TextView tvCity;
    @BindView(R.id.tvPlayerName)
    public TextView tvPlayerName;
    @BindView(com.norvirex.norvirex.R.id.tvSkills)
    public TextView tvSkills;
    @BindView(R.id.tvAssociationTag)
    public TextView tvAssociationTag;

    @BindView(R.id.btnViewProfile)
    public Button btnViewProfile;

    @BindView(R.id.btnViewInsights)
    public LinearLayout btnViewInsights;

    @BindView(R.id.layContent)
    public LinearLayout layContent;

    @BindView(R.id.ivPlayerPhoto)
    public ImageView ivPlayerPhoto;
    @BindView(R.id.ivProTag)
    public ImageView ivProTag;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(com.norvirex.norvirex.R.id.recycleStats)
    public RecyclerView recycleStats;
    @BindView(com.norvirex.norvirex.R.id.tvFollow)
    public TextView tvFollow;

    /**
     * Replaced by a new adapter on each successful profile load in setupStatesRecycler.
     */
    public StatesAdapter adapter;
    /**
     * A value of 0 means no player: onCreateView dismisses the dialog without a request, and
     * btnFollow ignores taps.
     */
    public int playerId;
    /**
     * Set only for a logged-in viewer whose user id equals playerId, and it chooses between the
     * "my profile" and "player profile" share messages.
     */
    public boolean isMyProfile = false;
    public String profilePhotoUrl;
    /**
     * loadPlayerProfile appends parsed statistics here without clearing the list first, and the
     * adapter is built over this same list.
     */
    public List<StatesModel> statesList = new ArrayList<>();
    /**
     * 1 means the viewer follows this player and any other value means not. It comes from the
     * response's is_follow and is flipped by toggleFollow only after the server answers.
     */
    public int followStatus;
    @BindView(com.norvirex.norvirex.R.id.cardFollow)
    public CardView cardFollow;
    @BindView(com.norvirex.norvirex.R.id.cardShare)
    public CardView cardShare;
    /**
     * Built in btnShare. When it is empty, shareProfileImage falls back to the message variants
     * that carry no link.
     */
    public String shareUrl;
    public String associationId;
    public String associationsYears;
    /**
     * Read from the "isFinishActivity" argument and checked in both btnBack and onCancel.
     */
    public boolean isFinishActivity = false;

    public MiniPlayerProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Returns an instance without arguments, so the caller must call setArguments before showing
     * it.
     */
    public static MiniPlayerProfileFragment newInstance() {
        return new MiniPlayerProfileFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here in onCreate, before the dialog is built, for the untitled
        // DialogStyle theme to take effect.
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = com.norvirex.norvirex.R.style.DialogStyle;
        setStyle(style, theme);
    }


    /**
     * Dismisses first, then finishes the host activity only when the dialog was opened with
     * isFinishActivity set.
     */
    @OnClick(R.id.btnClose)
    public void btnBack(View view){
        getDialog().dismiss();
        if(isFinishActivity){
            getActivity().finish();
        }
    }

    /**
     * Opens the full profile with playerId always passed. The association extras are added only
     * when they are non-empty, and the analytics event records the button's current label.
     */
    @OnClick(R.id.btnViewProfile)
    public void btnViewProfile(View view){
        getDialog().dismiss();
        Intent intent = new Intent(getActivity(), PlayerProfileActivity.class);
        // The logged-out case is tested first so that getCurrentUser is reached only when a user
        // exists. "myProfile" ends up true only for the viewer's own id.
        if(NorviRex.getInstance().isUserMissing()){
            intent.putExtra("myProfile", false);
        } else if(playerId==NorviRex.getInstance().getCurrentUser().getUserId()){
            intent.putExtra("myProfile", true);
        } else {
            intent.putExtra("myProfile", false);
        }
        if(!AppUtils.isEmptyString(associationId)){
            intent.putExtra("association_id", associationId);
        }
        if(!AppUtils.isEmptyString(associationsYears)){
            intent.putExtra("associations_years", associationsYears);
        }
        intent.putExtra("playerId", playerId);
        startActivity(intent);

        // The transition is applied right after startActivity so that it animates the launch just
        // made.
        AppUtils.applyTransition(getActivity(), true);

        // Analytics errors are caught so a logging failure cannot interrupt the navigation that
        // already happened.
        try {
            AnalyticsHelper.getInstance(getActivity()).logEvent("player_mini_profile_activity", "actionType", btnViewProfile.getText().toString());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * There are four outcomes: a logged-out viewer sees a login toast, a non-pro viewer goes to
     * the upgrade screen, a pro viewer on a valid device opens insights, and a pro viewer on an
     * invalid device gets an alert while the dialog stays open.
     */
    @OnClick(R.id.btnViewInsights)
    public void btnViewInsights(View view){
        if(NorviRex.getInstance().isUserMissing()){
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg), AppUtils.TOAST_INFO,false);
        } else {
            User user = NorviRex.getInstance().getCurrentUser();
            // These flags are the ones loadPlayerProfile refreshed from the is_pro and
            // is_valid_device fields, so they reflect the latest profile response when one has
            // arrived.
            if(user.getIsPro()==1){

                if(user.getIsValidDevice()==1) {
                    Intent intent = new Intent(getActivity(), PlayerInsighsActivity.class);
                    intent.putExtra("playerId", playerId);
                    intent.putExtra("pro_from_tag", "MiniProfile");
                    startActivity(intent);

                    getDialog().dismiss();
                } else {
                    // The alert is attached to this dialog's child fragment manager, so it lives
                    // inside this fragment.
                    AlertDialogFragment fragment = AlertDialogFragment.Companion.newInstance();
                    FragmentManager fragmentManager = getChildFragmentManager();
                    fragment.setStyle(STYLE_NO_TITLE, 0);
                    fragment.setCancelable(true);
                    fragment.show(fragmentManager, "fragment_alert");
                }

            } else {
                Intent intent = new Intent(getActivity(), GoProActivityKt.class);
                intent.putExtra("pro_from_tag", "MINI_PROFILE_PRO");
                intent.putExtra("isProFromType", "player");
                intent.putExtra("isProFromTypeId", playerId);
                startActivity(intent);

                AppUtils.applyTransition(getActivity(), true);

                getDialog().dismiss();
            }
        }

        // Logged for every tap, including the logged-out toast case.
        try {
            AnalyticsHelper.getInstance(getActivity()).logEvent("player_mini_profile_activity", "actionType", "Insights");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs on back press or an outside touch, which do not go through btnBack, so the
     * activity-finishing rule is repeated here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(isFinishActivity){
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog window's default background is cleared before the layout is inflated into it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_mini_player_profile, container);
        ButterKnife.bind(this, view);

        // Each key is read only when present, so a missing key leaves the field at its default
        // value (0, null or false).
        if(getArguments().containsKey("playerId")) {
            playerId = getArguments().getInt("playerId", 0);
        }
        if(getArguments().containsKey("association_id")) {
            associationId = getArguments().getString("association_id", null);
        }
        if(getArguments().containsKey("associations_years")) {
            associationsYears = getArguments().getString("associations_years", null);
        }

         if(getArguments().containsKey("isFinishActivity")) {
            isFinishActivity = getArguments().getBoolean("isFinishActivity",false);
        }
         btnViewInsights.setVisibility(View.GONE);
        // With no player id, no request is made and the dialog closes at once.
        if(playerId!=0) {
            if(NorviRex.getInstance().isUserMissing() || playerId==NorviRex.getInstance().getCurrentUser().getUserId()){
                cardFollow.setVisibility(View.GONE);
            }
            loadPlayerProfile();
        }
        else
            getDialog().dismiss();

        // This is computed synchronously after the request is queued, so it is already set when
        // the response or a share action needs it.
        if(!NorviRex.getInstance().isUserMissing()){
            isMyProfile = playerId==NorviRex.getInstance().getCurrentUser().getUserId();
        }
        return view;
    }

    /**
     * Shows the spinner and requests the compact profile under the tag "get_player_profile_mini",
     * which onStop cancels. An association id that is zero or negative is sent as -1, so 0 becomes
     * -1 while 12 stays 12.
     */
    public final void loadPlayerProfile() {
        progressBar.setVisibility(View.VISIBLE);
        Call<JsonObject> call = NorviRex.apiService.getPlayerProfileMini(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2()
                , playerId, ApiConstants.ASSOCIATION_ID <= 0 ? -1 : ApiConstants.ASSOCIATION_ID);
        ApiClient.enqueue("get_player_profile_mini", call, new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                // The spinner is hidden before the isAdded check, and this is the only place that
                // hides it.
                progressBar.setVisibility(View.GONE);
                // The response can arrive after the fragment is detached. getActivity and
                // getString would then be unusable, so nothing further is touched.
                if (!isAdded()) {
                    return;
                }
                if (error != null) {
                    Logger.debug("err " + error);
                    AppUtils.showToast(getActivity(), error.getMessage(),AppUtils.TOAST_ERROR,false);
                    return;
                }

                try {
                    JSONObject jsonObject = baseResponse.getJsonObject();
                    Logger.debug("getPlayerProfileApi " + jsonObject);
                    tvPlayerName.setText(jsonObject.optString("name"));
                    // A non-empty city is wrapped in parentheses, so "Pune" is shown as "(Pune)".
                    // An empty city clears the text.
                    if(AppUtils.isEmptyString(jsonObject.optString("city_name"))){
                        tvCity.setText("");
                    } else {
                        tvCity.setText("("+jsonObject.optString("city_name")+")");
                    }

                    followStatus = jsonObject.optInt("is_follow",0);
                    updateFollowButton();

                    // The separator checks test the whole builder, not the last part alone. With
                    // role "Batter", hand "Right" and style "Medium" the text is "Batter\nRight,
                    // Medium". With all three empty the builder stays empty and the skills view is
                    // hidden.
                    StringBuilder skillsStringBuilder = new StringBuilder();
                    skillsStringBuilder.append(jsonObject.optString("playing_role"));
                    if(!AppUtils.isEmptyString(skillsStringBuilder.toString())){
                        skillsStringBuilder.append("\n");
                    }

                    skillsStringBuilder.append(jsonObject.optString("batting_hand"));
                    if(!AppUtils.isEmptyString(skillsStringBuilder.toString())){
                        skillsStringBuilder.append(", ");
                    }
                    skillsStringBuilder.append(jsonObject.optString("bowling_style"));
                    if(AppUtils.isEmptyString(skillsStringBuilder.toString())){
                        tvSkills.setVisibility(View.GONE);
                    } else {
                        tvSkills.setText(skillsStringBuilder.toString());
                    }

                    // is_player_pro describes the viewed player and drives the pro badge, unlike
                    // is_pro further down, which is stored on the viewer.
                    if(jsonObject.optInt("is_player_pro")==1){
                        ivProTag.setVisibility(View.VISIBLE);
                    } else {
                        ivProTag.setVisibility(View.GONE);
                    }
                    
                    // The tag view is shown with the text only when the field is non-empty.
                    // Otherwise it is hidden and cleared.
                    if(!AppUtils.isEmptyString(jsonObject.optString("association_tag"))){
                        tvAssociationTag.setVisibility(View.VISIBLE);
                        tvAssociationTag.setText(jsonObject.optString("association_tag"));
                    } else {
                        tvAssociationTag.setVisibility(View.GONE);
                        tvAssociationTag.setText("");
                    }

                    profilePhotoUrl = jsonObject.optString("profile_photo");

                    // The viewer's pro and valid-device flags from this response are saved to the
                    // stored current user, and btnViewInsights reads them later.
                    if(!NorviRex.getInstance().isUserMissing()){
                        User user = NorviRex.getInstance().getCurrentUser();
                        user.setIsPro(jsonObject.optInt("is_pro"));
                        user.setIsValidDevice(jsonObject.optInt("is_valid_device"));
                        NorviRex.getInstance().saveCurrentUser(user.toJson());
                    }

                    // A non-empty URL is loaded through Glide with the shared ImageTransformation.
                    // An empty one shows the placeholder drawable.
                    if (!AppUtils.isEmptyString(profilePhotoUrl)) {
                        GlideRequestBuilder<Drawable> req = GlideHelper.withFragment(getActivity()).load(profilePhotoUrl);
                        req.applyTransform(new ImageTransformation(getContext(), 1f, 0.25f));
                        req.into(ivPlayerPhoto);
                    } else {
                        ivPlayerPhoto.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
                    }

                    // A statistics entry that fails to parse is skipped without stopping the loop.
                    // The grid is shown and bound only when the array has at least one element.
                    JSONArray recentArray = jsonObject.optJSONArray("statistics");
                    if (recentArray != null && recentArray.length() > 0) {
                        recycleStats.setVisibility(View.VISIBLE);
                        for (int i = 0; i < recentArray.length(); i++) {
                            try {
                                StatesModel statesModel = new StatesModel(recentArray.getJSONObject(i));
                                statesList.add(statesModel);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        setupStatesRecycler();
                    } else{
                        recycleStats.setVisibility(View.GONE);

                    }
                } catch (JSONException e) {
                    // An exception thrown inside the block stops the remaining view updates, and
                    // the fields set before it keep their values.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Installs a fresh 3-column GridLayoutManager and a new adapter over statesList on every call.
     */
    public final void setupStatesRecycler(){
        recycleStats.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new StatesAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_player_states, statesList);

        recycleStats.setAdapter(adapter);
    }

    @Override
    public void onStop() {
        // Only the profile request is cancelled by tag here. A "follow-player" request already in
        // flight is left to finish, and its callback returns early if the fragment is no longer
        // added.
        ApiClient.cancel("get_player_profile_mini");
        super.onStop();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivPlayerPhoto)
    public void ivPlayerPhoto(View view){
        // Full-screen view opens only after a photo URL has been received. Before the load, or
        // with an empty URL, the tap does nothing.
        if (!AppUtils.isEmptyString(profilePhotoUrl)) {
            AppUtils.showFullScreenImage(getActivity(), profilePhotoUrl);
        }
    }

    /**
     * A logged-out viewer gets the card hidden, but the text and colours are still set. Status 1
     * shows the grey "following" style, and any other value shows the orange "follow" style.
     */
    public final void updateFollowButton(){
        if(NorviRex.getInstance().isUserMissing()){
            cardFollow.setVisibility(View.GONE);
        }
        if(followStatus==1){
            tvFollow.setText(getString(com.norvirex.norvirex.R.string.following));
            tvFollow.setTextColor(getResources().getColor(com.norvirex.norvirex.R.color.gray_text));
            cardFollow.setCardBackgroundColor(getResources().getColor(com.norvirex.norvirex.R.color.background_click_color));
        } else {
            tvFollow.setText(getString(com.norvirex.norvirex.R.string.follow));
            tvFollow.setTextColor(getResources().getColor(com.norvirex.norvirex.R.color.dark_gray));
            cardFollow.setCardBackgroundColor(getResources().getColor(com.norvirex.norvirex.R.color.orange_light));
        }
    }

    @OnClick(com.norvirex.norvirex.R.id.cardFollow)
    public void btnFollow(View v) {
        if(playerId==0 || NorviRex.getInstance().isUserMissing())
            return;
        if(followStatus==1){
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the alert's action button triggers the unfollow, so any other button in
                    // the alert leaves followStatus unchanged.
                    if (v.getId() == R.id.btnAction) {
                        toggleFollow();

                        try {
                            AnalyticsHelper.getInstance(getActivity()).logEvent("player_mini_profile_activity", "actionType", "UnFollow");
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            };

            AppUtils.showAlertDialog(getActivity(),
                    getString(com.norvirex.norvirex.R.string.following), getString(com.norvirex.norvirex.R.string.alert_msg_unfollow, tvPlayerName.getText().toString()),
                    "", true, 3,
                    getString(com.norvirex.norvirex.R.string.btn_warning), getString(com.norvirex.norvirex.R.string.btn_cancel),
                    listener,
                    false);
        } else {
            toggleFollow();

            try {
                AnalyticsHelper.getInstance(getActivity()).logEvent("player_mini_profile_activity", "actionType", "Follow");
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses the follow or unfollow call from the current followStatus, and logs the global
     * follow event only for follows. The status itself is flipped in the callback, not here.
     */
    public final void toggleFollow() {
        PlayerIdRequest playerIdRequest = new PlayerIdRequest(String.valueOf(playerId));

        Call<JsonObject> call;

        if (followStatus==0) {
            call = NorviRex.apiService.followPlayer(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2()
                    , playerIdRequest);

            try {
                AnalyticsHelper.getInstance(getActivity()).logEvent("global_follow_click", "destination", "player", "destinationId", String.valueOf(playerId));
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            call = NorviRex.apiService.unfollowPlayer(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2()
                    , playerIdRequest);
        }

        ApiClient.enqueue("follow-player",
                call,
                new ApiCallback() {
                    @Override
                    public void onResponse(@Nullable ErrorResponse error, @Nullable BaseResponse baseResponse) {
                        if (!isAdded()) return;
                        if (error != null) {
                            Logger.debug("err " + error);
                            return;
                        }

                        // When the response carries no data object, followStatus and the button
                        // stay unchanged.
                        JsonObject jsonObject = (JsonObject) baseResponse.getData();
                        if (jsonObject != null) {
                            Logger.debug("jsonObject " + jsonObject.toString());

                            // After a successful follow, 0 becomes 1 and the success toast is
                            // shown. After an unfollow, 1 becomes 0 with no toast.
                            followStatus = followStatus == 1 ? 0 : 1;
                            if (followStatus == 1) {
                                AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.follow_player_msg),AppUtils.TOAST_SUCCESS,true);
                            }

                            updateFollowButton();
                        }
                    }
                });
    }

    @OnClick(com.norvirex.norvirex.R.id.cardShare)
    public void btnShare(View view) {
        // The follow and share cards are hidden before the snapshot is taken. Every exit path of
        // the share flow calls updateCardVisibility(true) to bring them back.
        updateCardVisibility(false);
        shareUrl = "https://cricket-app.example/player-profile/"+playerId+"/"+tvPlayerName.getText().toString();
        // Spaces anywhere in the URL become hyphens, so player 42 named "First Last" gives a URL
        // ending in "/42/First-Last".
        shareUrl = shareUrl.replace(" ", "-");
        shareWithPermissionCheck();

        try {
            AnalyticsHelper.getInstance(getActivity()).logEvent("player_mini_profile_activity", "actionType", "Share");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void shareWithPermissionCheck() {
        // The runtime check is needed only from API 23. Older versions, and an already granted
        // permission, go straight to the snapshot.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = v.getId();
                        // Request code 102 must match the value onRequestPermissionsResult checks.
                        // Choosing "not now" restores the hidden cards without sharing.
                        if (i == R.id.btnAction)
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    102);
                        else if (i == R.id.btnCancel) {
                            updateCardVisibility(true);
                        }
                    }
                };

                AppUtils.showPermissionDialog(getActivity(), com.norvirex.norvirex.R.drawable.files_graphic, getString(com.norvirex.norvirex.R.string.permission_title),
                        getString(com.norvirex.norvirex.R.string.file_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), listener, false);
            } else {
                shareProfileImage(layContent);
            }
        } else {
            shareProfileImage(layContent);
        }
    }

    /**
     * Draws the view into a bitmap of its current size. A view with zero width or height makes
     * createBitmap throw, and the catch then restores the cards.
     */
    public final void shareProfileImage(View view) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            Bitmap finalBitmap = composeShareImage(bitmap);

            String shareMsg = "";
            // Four message variants exist, chosen by whether a share URL exists and whether this
            // is the viewer's own profile. Each variant has the share_via_app text appended.
            if (!AppUtils.isEmptyString(shareUrl)) {
                if (isMyProfile) {
                    shareMsg = getString(com.norvirex.norvirex.R.string.share_my_profile_deep_link, shareUrl);
                    shareMsg = shareMsg + getString(com.norvirex.norvirex.R.string.share_via_app);
                } else {
                    shareMsg = getString(com.norvirex.norvirex.R.string.share_player_profile_deep_link,
                            tvPlayerName.getText().toString(), shareUrl);
                    shareMsg = shareMsg + getString(com.norvirex.norvirex.R.string.share_via_app);
                }
            } else {
                if (isMyProfile) {
                    shareMsg = getString(com.norvirex.norvirex.R.string.share_my_profile);
                    shareMsg = shareMsg + getString(com.norvirex.norvirex.R.string.share_via_app);
                } else {
                    shareMsg = getString(com.norvirex.norvirex.R.string.share_player_profile, tvPlayerName.getText().toString());
                    shareMsg = shareMsg + getString(com.norvirex.norvirex.R.string.share_via_app);
                }
            }

            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(finalBitmap);
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", shareMsg);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Player Min Profile share");
            bundle.putString("extra_share_content_name", tvPlayerName.getText().toString());
            shareBottomSheetFragment.setArguments(bundle);
            // The cards come back as soon as the sheet is requested, without waiting for the user
            // to pick a target.
            shareBottomSheetFragment.show(getActivity().getSupportFragmentManager(), shareBottomSheetFragment.getTag());
            updateCardVisibility(true);
        } catch (Exception e) {
            e.printStackTrace();
            updateCardVisibility(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission state is checked again through ContextCompat instead of reading
        // grantResults. Any other request code only reaches the super call.
        Logger.debug("requestCode " + requestCode);
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareProfileImage(layContent);
            } else {
                updateCardVisibility(true);
                AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.permission_not_granted),AppUtils.TOAST_ERROR,false);
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final void updateCardVisibility(Boolean isVisible) {
        // The follow card is shown or hidden only for a logged-in viewer looking at someone else,
        // which matches the rule onCreateView applies. The share card follows isVisible in every
        // case.
        if(!NorviRex.getInstance().isUserMissing() && playerId!=NorviRex.getInstance().getCurrentUser().getUserId()){
            cardFollow.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        cardShare.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Stacks the app logo, the snapshot and a 100 px strip with the website text into one white
     * bitmap as wide as the snapshot. On any failure it restores the cards and returns null.
     */
    public final Bitmap composeShareImage(Bitmap bitmap) {
        try {
            Bitmap bitmapLogo = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo);
            Bitmap bitmapStr = Bitmap.createBitmap(bitmap.getWidth(), 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapStr);
            Typeface typeface =
                    Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.black_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(typeface);
            paint.setTextSize(40f);
            canvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
            // With Align.CENTER the text is centred at x = width / 2, which is integer division
            // (1080 gives 540). It is drawn on baseline y = 45 with 40 px text.
            canvas.drawText(getString(com.norvirex.norvirex.R.string.website_link), canvas.getWidth() / 2, 45, paint);

            int height = bitmap.getHeight() + bitmapLogo.getHeight() + 35 + bitmapStr.getHeight();
            Bitmap finalBitmap = Bitmap.createBitmap(bitmap.getWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas canvasFinal = new Canvas(finalBitmap);
            canvasFinal.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));

            // The logo is centred horizontally: a 1080 px snapshot and a 200 px logo give x = 540
            // - 100 = 440.
            canvasFinal.drawBitmap(bitmapLogo, (bitmap.getWidth() / 2) - (bitmapLogo.getWidth() / 2), 10, null);

            canvasFinal.drawBitmap(bitmap, 0, bitmapLogo.getHeight() + 20, null);
            // Worked layout with a 600 px snapshot and an 80 px logo: the logo sits at y=10, the
            // snapshot at y=100 and the 100 px website strip at y=715. The total height set above
            // is 600 + 80 + 35 + 100 = 815.
            canvasFinal.drawBitmap(bitmapStr, 0, bitmapLogo.getHeight() + bitmap.getHeight() + 35, null);

            return finalBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            updateCardVisibility(true);
        }

        return null;
    }
}
