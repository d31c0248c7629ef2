/*
 * Shows a match's MVP players in a list and can render that list as an image for sharing.
 * loadMvpData requests the players for the match id read in onCreateView. It then either shows the
 * server's error message or turns the returned JSON array into playerList and attaches a
 * MatchMVPPlayerAdapter with tap handlers. helpLink is set by either response and opened when the
 * calculation or error text is tapped. buildShareImage reads the laid-out rows and the host
 * ScoreBoardActivity's title, so the data must be loaded and drawn first; onStop cancels a pending
 * request under the same call tag.
 */
package com.norvirex.norvirex.scorecard;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MVPPLayerModel;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchMVPFragment extends Fragment implements View.OnClickListener {
    /**
     * Match to load, read from the host intent's "match_id" extra in onCreateView, so it is 0 when
     * the extra is absent.
     */
    public int matchId;
    @BindView(R.id.layHeader)
    public LinearLayout layHeader;
    @BindView(com.norvirex.norvirex.R.id.tvMvpError)
    public TextView tvMvpError;
    @BindView(com.norvirex.norvirex.R.id.layMvpTitle)
    public LinearLayout layMvpTitle;
    @BindView(com.norvirex.norvirex.R.id.tvMvpCalculation)
    public TextView tvMvpCalculation;
    public String matchName = "";
    /**
     * Null until a response arrives; the error and success branches both overwrite it, and onClick
     * does nothing while it is empty.
     */
    public String helpLink;
    /**
     * Rows parsed from the response; the adapter is built on this same list, and buildShareImage
     * uses its size to cap the captured rows at ten.
     */
    public ArrayList<MVPPLayerModel> playerList = new ArrayList<>();
    @BindView(com.norvirex.norvirex.R.id.recycle_MVPPlayer)
    public RecyclerView recycleMVPPlayer;
    /**
     * Last known host, kept so getContext can still return something after getActivity starts
     * returning null.
     */
    public Activity activity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    /**
     * Caches the host as soon as the fragment attaches, earlier than onActivityCreated; the cast
     * throws if the context is not an Activity.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }


    @Override
    public void onClick(View view) {
        // The two text views share one action; a click from any other registered view, such as
        // layMvpTitle, matches no case and does nothing.
        switch (view.getId()) {
            case com.norvirex.norvirex.R.id.tvMvpCalculation:
            case com.norvirex.norvirex.R.id.tvMvpError:
                if (!AppUtils.isEmptyString(helpLink))
                    AppUtils.openHelpLink(getActivity(), helpLink);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.match_mvp_frag, container, false);
        // Binding has to come first, because every line below uses the bound views.
        ButterKnife.bind(this, view);
        matchId = getActivity().getIntent().getIntExtra("match_id", 0);
        recycleMVPPlayer.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleMVPPlayer.setNestedScrollingEnabled(false);
        layMvpTitle.setOnClickListener(this);
        tvMvpCalculation.setOnClickListener(this);
        tvMvpError.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStop() {
        // Uses the same tag that loadMvpData enqueues with, so a request still in flight is
        // cancelled when the fragment stops.
        ApiClient.cancelCall("get_mvp_player_data");
        super.onStop();
    }


    /**
     * Overrides Fragment.getContext with an Activity return type; it refreshes the cached host
     * while attached, otherwise returns the last one seen, which is null before onAttach.
     */
    public Activity getContext() {
        if (getActivity() != null) {
            activity = getActivity();
        }
        return activity;
    }

    /**
     * Must run after onCreateView, since the callback uses the bound views and matchId. Each call
     * enqueues a request tagged get_mvp_player_data, and the callback picks its branch by whether
     * errorResponse is null.
     */
    public void loadMvpData() {
        ApiClient.enqueue("get_mvp_player_data", NorviRex.apiService.getMvpPlayerData(
                        AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),matchId),
                new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                        // Error branch: hides the list and header and shows the server message,
                        // parsed as HTML, in tvMvpError, which then opens the error's help link
                        // when tapped.
                        if (errorResponse != null) {
                            Logger.log("get_mvp_player_data err " + errorResponse);
                            Logger.log("Link " + errorResponse.getHelpLink());
                            recycleMVPPlayer.setVisibility(View.GONE);
                            layHeader.setVisibility(View.GONE);
                            tvMvpError.setVisibility(View.VISIBLE);
                            tvMvpError.setText(Html.fromHtml(errorResponse.getMessage()));
                            helpLink = errorResponse.getHelpLink();
                        } else {
                            try {
                                JSONArray jsonArray = baseResponse.getJsonArray();
                                Logger.log("get_mvp_player_data " + jsonArray);
                                Logger.log("Link " + baseResponse.getHelpLink());
                                MVPPLayerModel playerModel;
                                Gson gson = new Gson();
                                helpLink = baseResponse.getHelpLink();
                                // Each element is turned back into a JSON string and mapped by
                                // Gson onto MVPPLayerModel, then appended; an empty array adds
                                // nothing but still installs the adapter.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    playerModel = gson.fromJson(jsonObject.toString(), MVPPLayerModel.class);
                                    playerList.add(playerModel);
                                }
                                recycleMVPPlayer.setVisibility(View.VISIBLE);
                                tvMvpError.setVisibility(View.GONE);
                                // Passing true as clickEnabled means the adapter registers no
                                // card_view child click, so only img_player reports child clicks.
                                MatchMVPPlayerAdapter playerAdapter = new MatchMVPPlayerAdapter(com.norvirex.norvirex.R.layout.raw_mvp_player, playerList, getActivity(), true);
                                recycleMVPPlayer.setAdapter(playerAdapter);

                                recycleMVPPlayer.addOnItemTouchListener(new OnItemClickListener() {
                                    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                                        switch (view.getId()) {
                                            // Opens the tapped row's player profile; the cast
                                            // requires the host to be an AppCompatActivity.
                                            case R.id.img_player:

                                                AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), playerAdapter.getData().get(position).getPlayerId()
                                                        , null, null);
                                                break;
                                            default:
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onSimpleItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                                        // Rows expand or collapse only inside ScoreBoardActivity,
                                        // toggling the row's layDetail section, which convert
                                        // starts hidden, by its current visibility.
                                        if (getActivity() != null && getActivity() instanceof ScoreBoardActivity){
                                            if (playerAdapter.getViewByPosition(recycleMVPPlayer, position, R.id.layDetail).getVisibility() == View.GONE) {
                                                AppUtils.expandView(playerAdapter.getViewByPosition(recycleMVPPlayer, position, R.id.layDetail));
                                            } else {
                                                AppUtils.collapseView(playerAdapter.getViewByPosition(recycleMVPPlayer, position, R.id.layDetail));
                                            }
                                        }
                                    }
                                });

                            } catch (JSONException e) {
                                // A parse failure is only printed: the visibility changes below it
                                // are skipped, and rows added before the failing element stay in
                                // playerList.
                                e.printStackTrace();
                            }
                        }
                    }
                });


    }

    /**
     * Stacks three bitmaps into one: a 25 dp band with "MVP" centred, a 14 dp band with the match
     * title, and a capture of the list rows. It needs a ScoreBoardActivity host and at least one
     * laid-out row; any exception, such as a failed cast or a missing child, is printed and null
     * is returned.
     */
    public Bitmap buildShareImage() {
        try {
            matchName = ((ScoreBoardActivity) getActivity()).matchTitle;
            View controlView = recycleMVPPlayer.getChildAt(0);
            // At most ten rows are captured: 4 players give 4 rows, while 12 give 10.
            int validPlayerCount = playerList.size() > 9 ? 10 : playerList.size();
            Bitmap headerLayout = Bitmap.createBitmap(recycleMVPPlayer.getWidth(), AppUtils.dpToPx(getActivity(), 25), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(headerLayout);
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_roboto_slab_bold));
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_bold_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(typeface);
            paint.setTextSize(AppUtils.dpToPx(getActivity(), 16));

            canvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));

            // The paint aligns to CENTER, so drawing at half the width centres the text; the
            // baseline sits 12 dp below the band's top.
            canvas.drawText("MVP", canvas.getWidth() / 2, AppUtils.dpToPx(getActivity(), 12), paint);

            Bitmap headerLayout2 = Bitmap.createBitmap(recycleMVPPlayer.getWidth(), AppUtils.dpToPx(getActivity(), 14), Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(headerLayout2);
            Typeface typeface2 = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_italic));
            Paint paint2 = new Paint();
            paint2.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_bold_text));
            paint2.setTextAlign(Paint.Align.CENTER);
            paint2.setTypeface(typeface2);
            paint2.setTextSize(AppUtils.dpToPx(getActivity(), 11));
            canvas2.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
            canvas2.drawText(matchName, canvas2.getWidth() / 2, AppUtils.dpToPx(getActivity(), 11), paint2);

            // The height assumes every row is as tall as the first: 10 rows of 80 px give an 800
            // px capture.
            Bitmap bitmap = captureView(recycleMVPPlayer, recycleMVPPlayer.getWidth(), controlView.getHeight() * validPlayerCount);
            Canvas bitmapcanvas = new Canvas(bitmap);
            recycleMVPPlayer.draw(bitmapcanvas);
            recycleMVPPlayer.setVisibility(View.VISIBLE);

            // The total height is both bands, plus the rows, plus 20 px. At a density where 25 dp
            // is 75 px and 14 dp is 42 px, 800 px of rows make the image 937 px tall.
            Bitmap fulllayout = Bitmap.createBitmap(bitmap.getWidth(), headerLayout.getHeight() + headerLayout2.getHeight() + bitmap.getHeight() + 20, Bitmap.Config.ARGB_8888);

            Canvas allcanvas = new Canvas(fulllayout);
            allcanvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
            // The 20 px and -10 px offsets are fixed pixels, not dp, and the canvas height
            // includes the 20 px shift of the rows bitmap.
            allcanvas.drawBitmap(headerLayout, bitmap.getWidth() / 2 - headerLayout.getWidth() / 2, 20, null);
            // The title band starts 10 px above the header's height, so it overlaps the lower part
            // of the header band, which itself starts 20 px down.
            allcanvas.drawBitmap(headerLayout2, 0, headerLayout.getHeight() - 10, null);
            allcanvas.drawBitmap(bitmap, 0, headerLayout.getHeight() + headerLayout2.getHeight() + 20, null);
            // The rows have already been copied into fulllayout, so the intermediate bitmap can be
            // recycled before returning.
            bitmap.recycle();
            return fulllayout;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Forces the view's layout to w by h, then paints its background, or white when it has none,
     * before drawing the view itself into a new bitmap. The forced layout changes the view's real
     * bounds until its next layout pass.
     */
    public static Bitmap captureView(View view, int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        view.layout(0, 0, w, h);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        view.draw(c);
        return bmp;
    }

}
