/*
 * Shows a dialog where the user picks a bowling style for one player and saves it to the server.
 * newInstance packs the player and a position into the arguments, onCreate reads them back, and
 * onCreateDialog builds the view, fills a two-column grid from the cached bowling types and wires
 * the buttons. OK calls updateProfile only while the adapter holds a selection. On success the
 * style id is written to the player object and the local player table, the hosting activity gets
 * the player, and the dialog closes. onStop cancels a pending "update_user" request.
 */
package com.norvirex.norvirex.scorecard;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.db.scoring.PlayerTable;

import app.logging.core.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.UpdateProfileRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.BowlingType;
import com.norvirex.norvirex.model.Player;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class BowlingStyleFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDesc)
    public TextView tvDesc;
    @BindView(R.id.btnOk)
    public Button btnOk;
    @BindView(R.id.btnCancel)
    public Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.recycle_bowling_style)
    public RecyclerView recycleBowlingStyle;



    /**
     * Created in onCreateDialog; it is null before that, which is why onClick checks it.
     */
    public BowlingStyleAdapter adapter;
    /**
     * Read from the arguments in onCreate; onCreateDialog and updateProfile use it without a null
     * check, so it relies on the arguments set by newInstance.
     */
    public Player player;
    /**
     * Not used for the save itself; it is handed unchanged to the hosting activity's callback
     * after a successful update.
     */
    public int position;


    /**
     * These argument keys must match the ones read back in onCreate.
     */
    public static BowlingStyleFragment newInstance(Player player,int position) {
        BowlingStyleFragment fragment = new BowlingStyleFragment();
        Bundle args = new Bundle();
        args.putParcelable("Selected Player", player);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnCancel:
                getDialog().dismiss();
                break;
            case R.id.btnOk:
                //Validation
                if (adapter != null && adapter.selectedItem != null) {
                    updateProfile();
                } else {
                    AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_select_bowling_style), AppUtils.TOAST_ERROR, true);
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            player = getArguments().getParcelable("Selected Player");
            position=getArguments().getInt("position");
            AppLogger.log("CITY "+player.getFkCityId());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), com.norvirex.norvirex.R.style.CustomAlertDialogStyle);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View convertView = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_bowling_style, null);
        AppLogger.log("onCreateDialog ");
        // The binding must come before the field uses below; the annotated fields are null until
        // then.
        ButterKnife.bind(this, convertView);
        tvTitle.setText(getString(com.norvirex.norvirex.R.string.title_bowling_style));
        String desc = getString(com.norvirex.norvirex.R.string.desc_bowling_style, player.getName());
        // The player's name is passed both as the format argument and as the text to highlight, so
        // the highlight lands on the name inside the description.
        tvDesc.setText(AppUtils.highlightName(getActivity(), desc, player.getName()));

        //Populate Bowling style list

        ArrayList<BowlingType> items = NorviRex.getInstance().cacheManager.getBowlingTypes(false);


         adapter = new BowlingStyleAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_bowling_style, items);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recycleBowlingStyle.setLayoutManager(mLayoutManager);
        recycleBowlingStyle.setAdapter(adapter);
        // The callback's adapter parameter shadows the field, so the field is reached through
        // BowlingStyleFragment.this to call toggleSelection.
        recycleBowlingStyle.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                BowlingStyleFragment.this.adapter.toggleSelection(position);
            }
        });
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        alertDialogBuilder.setView(convertView);

        return alertDialogBuilder.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        // The tag matches the one used in updateProfile, so a save still in flight when the dialog
        // stops is cancelled.
        ApiClient.cancelRequest("update_user");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with a plain commit. Any exception from building or committing the
        // transaction is printed, and the dialog is then not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends every current profile field with only the bowling type replaced. City and playing role
     * ids of 0 are sent as null, so city 0 gives null and city 14 gives "14".
     */
    public final void updateProfile() {


        final BowlingType selectedType = adapter.selectedItem;
        UpdateProfileRequest updatePlayerRequest = new UpdateProfileRequest(
                player.getPkPlayerId(),
                player.getName(),
                player.getFkCityId() == 0 ? null : String.valueOf(player.getFkCityId()),
                player.getEmail(),
                player.getFkPlayingRoleId() == 0 ? null : String.valueOf(player.getFkPlayingRoleId()),
                player.getBattingHand(),
                String.valueOf(selectedType.getPkBowlingTypeId()),
                player.getDOB());

        AppLogger.log("updatePlayerRequest " + updatePlayerRequest);
        // The progress dialog is dismissed first in the callback, on both the error path and the
        // success path.
        final Dialog progressDialog = AppUtils.showProgressDialog(getActivity(), true);
        //call api
        ApiClient.enqueueRequest("update_user", NorviRex.apiService.updateProfile(AppUtils.getApiKey(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                updatePlayerRequest), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(progressDialog);
                // On error, the server's message is shown and the dialog stays open so the user
                // can try again.
                if (errorResponse != null) {
                    AppLogger.log("err " + errorResponse);
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), AppUtils.TOAST_ERROR, false);
                } else {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    AppLogger.log("JSON " + jsonObject);
                    ContentValues values = new ContentValues();
                    // The style sent with the request is stored, because the selection can change
                    // while the request is running.
                    if (selectedType != null) {
                        player.setFkBowlingTypeId(selectedType.getPkBowlingTypeId());
                        values.put(PlayerTable.FK_BOWLING_TYPE_ID, selectedType.getPkBowlingTypeId());
                        // The where clause compares PK_PLAYER_ID with the player's id written as a
                        // quoted text value, and it passes no separate arguments.
                        NorviRex.getInstance().cacheManager.updateRecords(PlayerTable.TABLE_NAME, values,
                                PlayerTable.PK_PLAYER_ID + "=='" + player.getPkPlayerId() + "'",
                                null);
                    }

                    AppUtils.showToast(getActivity(), "Player profile successfully updated.", AppUtils.TOAST_SUCCESS, false);
                    // Only these two activity types receive the updated player; any other host
                    // gets just the toast and the dismissal.
                    if (getActivity() != null && getActivity() instanceof TeamPlayerActivity) {
                        ((TeamPlayerActivity) getActivity()).refreshPlayer(player,position);
                    } else if (getActivity() != null && getActivity() instanceof MatchScoreCardActivity) {
                        ((MatchScoreCardActivity) getActivity()).onPlayerSelected(player, position);
                    }
                    // The dialog may already be gone by the time the response arrives, so
                    // dismissal is guarded.
                    if (getDialog() != null)
                        getDialog().dismiss();
                }
            }
        });
    }


}
