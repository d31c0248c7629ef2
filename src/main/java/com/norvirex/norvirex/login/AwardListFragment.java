/*
 * Shows a paged list of a player's awards, fetched from the server per tournament or per match,
 * and lets each entry be opened or shared as a composed image. configureAndLoad stores the
 * tournament id and filter values, drops the adapter and list, and calls loadAwards for the first
 * page. The adapter's load-more callback then calls onLoadMoreRequested, which fetches later pages
 * using the cursor kept in lastResponse. The awards list is shared with the adapter, so every page
 * lands in it. Sharing starts from a child click, passes a storage-permission check, and ends in
 * shareViewAsImage, which draws the item view with the host activity's player image and then adds
 * a logo and footer.
 */
package com.norvirex.norvirex.login;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.AwardModel;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.logging.core.AppLogger;

public class AwardListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rvStates)
    public RecyclerView recyclerAward;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.norvirex.R.id.rlMain)
    public RelativeLayout rlMain;
    public AwardsAdapter adapter;
    public View shareView;

    /**
     * Pagination loading
     */
    public BaseResponse lastResponse;
    /**
     * Set false while a request is in flight and true once a response arrives, so load-more and
     * the delayed loadMoreEnd act only between requests. It starts false, which is why the first
     * loadAwards shows the progress bar.
     */
    public boolean loading;
    /**
     * True from the start of loadAwards until its response has been handled; onLoadMoreRequested
     * will not start another page while it is set.
     */
    public boolean isLoadingMore = false;
    /**
     * The six filter values are set only by configureAndLoad and are passed unchanged, in order,
     * to every award request, later pages included.
     */
    public String filterValueOne;
    public String filterValueTwo;
    public String filterValueThree;
    public String filterValueFour;
    public String filterValueFive;
    public String filterValueSix;
    /**
     * Backing list handed to the adapter when it is created, so the adapter and this fragment see
     * the same entries; if it is still empty after a response, the empty state is shown.
     */
    public ArrayList<AwardModel> awards = new ArrayList<>();
    /**
     * Share text of the most recently tapped item, read later by shareViewAsImage when it builds
     * the share arguments.
     */
    public String shareText = "";
    /**
     * Read from the fragment arguments. When true, the request asks for type "matches", each item
     * is built from its JSON string and a tap opens the scoreboard. Otherwise it uses type
     * "tournament", the JSONObject constructor and the tournament matches screen.
     */
    public boolean matchAward = false;
    public int tournamentId;
    /**
     * Kept so the previous touch listener can be removed before a new one is attached when the
     * adapter is rebuilt; without that, each configureAndLoad would stack another listener and a
     * tap would be handled more than once.
     */
    private OnItemClickListener awardClickListener;
    /**
     * Each loadAwards call increments this. A callback whose captured serial no longer matches is
     * stale and is ignored, for example when configureAndLoad starts a new request while an older
     * page is still pending.
     */
    private int requestSerial = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_states_list, container, false);
        ButterKnife.bind(this, view);
        // getArguments must be non-null here, since getBoolean is called on it directly; a missing
        // key defaults to tournament awards.
        matchAward = getArguments().getBoolean("matchAward",false);
        recyclerAward.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with the empty state hidden; it appears only after a response leaves the list
        // empty, or after an error when nothing has loaded.
        showEmptyState(false,  getString(com.norvirex.norvirex.R.string.no_award_match_detail));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, which is the code the permission dialog's action button
        // uses; sharing resumes with the view saved when the share icon was tapped.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareViewAsImage(shareView);
        }
    }

    /**
     * Either hides the empty view or shows it with the blank-state image and the given message as
     * its title, always hiding the detail text.
     */
    public final void showEmptyState(boolean show, String message) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.player_awards_blank_state);

            tvTitle.setText(message);

            tvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // A next page is fetched only when no request is running, the last response has page info
        // and that page reports a next page. Its next-page value and page datetime become the
        // after and dateTime arguments.
        if (!isLoadingMore && loading && lastResponse != null
                && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadAwards(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);

        } else {
            // Nothing more to load: end the load-more state after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again after the delay, so load-more is not ended if a new request
                    // has started in the meantime.
                    if (loading) {
                        AppLogger.log("END LOAD MORE");
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    public void loadAwards(Long after, Long dateTime, boolean filterApplied) {
        // The progress bar appears only while loading is false, which holds before the first
        // response and during overlapping calls; later page requests rely on the adapter's
        // load-more footer instead.
        if (!loading) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loading = false;
        isLoadingMore = true;
        final int serial = ++requestSerial;
        // Hides any earlier empty or error state while the new request runs.
        showEmptyState(false,"");
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse successResponse) {

                // Drops responses that arrive after the fragment is detached or after a newer
                // loadAwards call, so they cannot touch released views or overwrite newer data.
                if (getActivity() == null || !isAdded() || serial != requestSerial) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                recyclerAward.setVisibility(View.VISIBLE);
                rlMain.setBackgroundResource(com.norvirex.norvirex.R.drawable.heroes_bg);
                if (errorResponse != null) {
                    loading = true;
                    isLoadingMore = false;
                    String error = getString(com.norvirex.norvirex.R.string.error_live_matches);

                    AppLogger.log("getLiveMatches err " + errorResponse);

                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    // When earlier pages are already shown, an error only marks the load-more
                    // footer as failed and keeps the list visible. The empty-state message and
                    // plain background are used only when nothing has loaded.
                    if (awards.size() > 0) {
                        return;
                    }
                    showEmptyState(true, errorResponse.getMessage());
                    recyclerAward.setVisibility(View.GONE);
                    rlMain.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);
                    return;

                } else {
                    // Kept so onLoadMoreRequested can read the next-page cursor from it.
                    lastResponse = successResponse;
                    ArrayList<AwardModel> awardsList = new ArrayList<>();
                    // The data payload is cast to a Gson JsonArray, then serialised and parsed
                    // again as an org.json JSONArray so the AwardModel constructors can take a
                    // JSONObject or its string form.
                    JsonArray jsonArray = (JsonArray) successResponse.getData();
                    try {
                        showEmptyState(false, "");
                        JSONArray response = new JSONArray(jsonArray.toString());
                        AppLogger.log("getLiveMatches " + filterApplied + " >" + jsonArray);
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonOBJ = response.getJSONObject(i);
                            AwardModel awardModel = new AwardModel();
                            if(matchAward)
                                awardModel = new AwardModel(jsonOBJ.toString());
                            else
                                awardModel = new AwardModel(jsonOBJ);

                            awardsList.add(awardModel);
                        }
                        // A null adapter means this is the first page since configureAndLoad. The
                        // adapter is built over the shared awards list and the click and load-more
                        // listeners are attached; later responses take the else branch.
                        if (adapter == null) {
                            awards.addAll(awardsList);
                            adapter = new AwardsAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_awards, awards,tournamentId);
                            adapter.setEnableLoadMore(true);
                            recyclerAward.setAdapter(adapter);
                            adapter.setOnLoadMoreListener(AwardListFragment.this, recyclerAward);
                            if (awardClickListener != null) {
                                recyclerAward.removeOnItemTouchListener(awardClickListener);
                            }
                            awardClickListener = new OnItemClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    super.onItemChildClick(adapter, view, position);
                                    if (view.getId() == com.norvirex.norvirex.R.id.llShare) {

                                        // The share target is the item's layShare child. It is
                                        // saved in a field so the permission callback can reuse it
                                        // if the user must grant access first.
                                        shareView = adapter.getViewByPosition(recyclerAward, position, com.norvirex.norvirex.R.id.layShare);
                                        shareText = awards.get(position).getShareText();

                                        // Runtime permission checks exist only from Android M
                                        // onward, so older versions share straight away.
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                            shareViewAsImage(shareView);
                                        } else {
                                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                                shareViewAsImage(shareView);
                                            } else {

                                                View.OnClickListener listener = new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (v.getId() == R.id.btnAction) {
                                                            // Request code 1. onRequestPermissionsResult
                                                            // continues sharing with the saved shareView.
                                                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                                        }
                                                    }
                                                };

                                                AppUtils.showPermissionDialog(getActivity(), com.norvirex.norvirex.R.drawable.files_graphic,
                                                        getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.file_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), listener, false);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    if(matchAward) {
                                        Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                                        intent.putExtra("showHeroes", true);
                                        intent.putExtra("fromMatch", true);
                                        // Item data is read by the clicked position from the
                                        // adapter's list, which is the same awards list.
                                        intent.putExtra("match_id", ((AwardModel) adapter.getData().get(position)).getMatchId());
                                        startActivity(intent);
                                    }
                                    else{
                                        Intent tournamentMatchesActivity = new Intent(getActivity(), TournamentMatchesActivity.class);
                                        tournamentMatchesActivity.putExtra("tournamentId", ((AwardModel) adapter.getData().get(position)).getTournamentId());
                                        startActivity(tournamentMatchesActivity);
                                    }
                                }
                            };
                            recyclerAward.addOnItemTouchListener(awardClickListener);
                            // A first response without page info means the whole result fits in
                            // one page, so load-more is closed at once.
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            // A filtered reload replaces the list with just the new page;
                            // otherwise the page is appended and the load-more footer is reset for
                            // the next request.
                            if (filterApplied) {
                                // The adapter's current list is the shared awards list, so
                                // clearing it also empties awards before awards is refilled and
                                // handed back to setNewData.
                                adapter.getData().clear();

                                awards.clear();
                                awards.addAll(awardsList);
                                adapter.setNewData(awards);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData(awardsList);
                                adapter.loadMoreComplete();
                            }

                            // A next page of 0 marks the last page: once a response reports next
                            // page 0, load-more is closed and no further page is requested.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    } catch (JSONException e) {
                        // Items parsed before the failure are discarded with awardsList, and
                        // control still falls through to reset the loading flags below.
                        e.printStackTrace();
                    }
                }
                // Reached after every successful response, whether parsing succeeded or not; it
                // reopens load-more and shows the tournament empty message if the list is still
                // empty.
                loading = true;
                if (awards.size() == 0) {
                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_award_tournament_detail));
                }
                isLoadingMore = false;
            }
        };

        // Requests one page of awards with the device id, access token, tournament id, the type
        // chosen by matchAward, the six filters, and the after and dateTime cursors, which are
        // null for the first page.
        ApiClient.makeApiCall("get_matches", NorviRex.apiService.getPlayerAwardNew(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), tournamentId, matchAward?"matches":"tournament",
                filterValueOne, filterValueTwo, filterValueThree, filterValueFour, filterValueFive, filterValueSix, after, dateTime), callback);
    }

    /**
     * Must run after the views are bound, since loadAwards touches the progress bar and empty
     * view; clearing the adapter makes the next response rebuild it from scratch.
     */
    public void configureAndLoad(List<AwardModel> models, int tournamentId,
                                 String filterValueOne, String filterValueTwo,
                                 String filterValueThree, String filterValueFour, String filterValueFive, String filterValueSix, int type) {

        this.tournamentId = tournamentId;
        this.filterValueOne = filterValueOne;
        this.filterValueTwo = filterValueTwo;
        this.filterValueThree = filterValueThree;
        this.filterValueFour = filterValueFour;
        this.filterValueFive = filterValueFive;
        this.filterValueSix = filterValueSix;

        adapter = null;
        awards.clear();
        loadAwards(null, null, false);
    }

    public final void shareViewAsImage(View v) {
        try {
            // The host activity must be a PlayerProfileActivity, whose player image is drawn above
            // the item. Any failure, including a different host, is caught and printed, and
            // nothing is shared.
            View imgPlayer = ((PlayerProfileActivity) getActivity()).imgPlayer;
            Bitmap bitmapFullReport = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvasFullReport = new Canvas(bitmapFullReport);
            v.draw(canvasFullReport);

            Bitmap outputBitmapFullReport = Bitmap.createBitmap(bitmapFullReport.getWidth(), bitmapFullReport.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas outputCanvasFullReport = new Canvas(outputBitmapFullReport);
            outputCanvasFullReport.drawBitmap(bitmapFullReport, 0, 0, null);

            Bitmap bitmapPLayerPic = Bitmap.createBitmap(imgPlayer.getWidth(), imgPlayer.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvasPlayerPic = new Canvas(bitmapPLayerPic);
            imgPlayer.draw(canvasPlayerPic);

            // The canvas is 40 px wider than the item and taller by the player image height plus
            // 30 px. For a 600x400 item and a 100x100 image it is 640x530, with the item drawn at
            // (20, 100) and the image centred at (270, 30).
            int shareWidth = bitmapFullReport.getWidth() + 40;
            int shareHeight = bitmapFullReport.getHeight() + imgPlayer.getHeight() + 30;
            Bitmap bitmapShare = Bitmap.createBitmap(shareWidth, shareHeight, Bitmap.Config.ARGB_8888);
            Canvas shareCanvas = new Canvas(bitmapShare);
            shareCanvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_gray));

            shareCanvas.drawBitmap(bitmapFullReport, 20, bitmapPLayerPic.getHeight(), null);
            shareCanvas.drawBitmap(bitmapPLayerPic, (bitmapFullReport.getWidth() / 2 - imgPlayer.getWidth() / 2) + 20, 30, null);

            bitmapShare = addLogoAndFooter(bitmapShare);
            // The bottom sheet receives the composed image, plus the tapped item's share text
            // under the extra_ keys below.
            ShareBottomSheetFragment shareDialog = ShareBottomSheetFragment.newInstance(bitmapShare);
            Bundle args = new Bundle();
            args.putString("extra_share_type", "image/*");
            args.putString("dialog_title", "Share via");
            args.putString("extra_share_text", shareText);
            args.putBoolean("extra_is_share", true);
            args.putString("extra_share_content_type", "Player stats share");
            args.putString("extra_share_content_name", "Hero of tournament");
            shareDialog.setArguments(args);
            shareDialog.show(getActivity().getSupportFragmentManager(), shareDialog.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stacks the app logo, the given bitmap and a 90 px footer with the website text. The logo is
     * drawn at y=10 and the body at 20 + logo height, and the canvas height includes that 20 px
     * offset. Returns null if any step throws.
     */
    public final Bitmap addLogoAndFooter(Bitmap bitmap) {
        try {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo);

            // The footer is as wide as the input and 90 px tall, with the website text centred at
            // baseline y=50 on the older background colour.
            Bitmap bitmapFooter = Bitmap.createBitmap(bitmap.getWidth(), 90, Bitmap.Config.ARGB_8888);

            Canvas cs = new Canvas(bitmapFooter);

            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));

            Paint mPaint = new Paint();
            mPaint.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.sub_title_color));
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTypeface(typeface);
            mPaint.setTextSize(AppUtils.convertSpToPixels(getActivity(), 14));

            cs.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color_old));
            cs.drawText(getString(com.norvirex.norvirex.R.string.website_link), cs.getWidth() / 2, 50, mPaint);

            // output bitmap
            Bitmap bmOverlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + icon.getHeight() + bitmapFooter.getHeight() + 20, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));
            canvas.drawBitmap(icon, bitmap.getWidth() / 2 - icon.getWidth() / 2, 10, null);

            canvas.drawBitmap(bitmap, 0, 20 + icon.getHeight(), null);

            canvas.drawBitmap(bitmapFooter, 0, 20 + bitmap.getHeight() + icon.getHeight(), null);

            return bmOverlay;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
