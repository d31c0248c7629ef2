/*
 * Shows a tournament's hero players as swipeable cards in a ViewPager, loaded from the
 * tournament-heroes API. Each card lets a logged-in user toggle an endorsement, and it can be
 * shared as a composed image. refresh stores the tournament and calls loadMatches, whose callback
 * refills the shared players list and installs a new HeroesPagerAdapter. The adapter's
 * instantiateItem binds one player per page and wires click handlers that call back into
 * endorsePlayer and shareScreenshot. onCreateView must run first, because loading and
 * showEmptyState write to the views ButterKnife binds there.
 */
package com.norvirex.norvirex.tournament;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.norvirex.marketplace.PageChangeListener;
import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.EndorsePlayerRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentHeroesFragment extends Fragment
        implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Set by refresh and read by the heroes request, the intent extra of the set-heroes screen and
     * both share URLs.
     */
    public int tournamentId;
    public String shareTitle;

    /**
     * shareText is filled by a card's share click before shareScreenshot puts it into the share
     * sheet arguments.
     */
    public String shareText = "";
    public String shareUrl = "";
    public String tournamentName = "";
    /**
     * Backing list for the pager adapter and for endorsePlayer's index lookups; loadMatches clears
     * and refills it on every successful response.
     */
    public List<Player> players = new ArrayList<>();
    public ViewPager viewPager;
    public HeroesPagerAdapter pagerAdapter;
    /**
     * Written on page scroll and by a share click (set to the card's main layout), then read by
     * onRequestPermissionsResult to share that view once permission is granted.
     */
    public View currentPageView;

    /**
     * isLoading is true from a request until its callback, and hasLoaded is true once a callback
     * has finished. onLoadMoreRequested needs both before it asks for another page.
     */
    public boolean isLoading = false;
    public boolean hasLoaded;

    /**
     * Last successful response; its page info supplies the next page number and datetime for load
     * more.
     */
    public BaseResponse lastResponse;

    public View rootView;

    @BindView(com.norvirex.cau.R.id.btnAction)
    public Button btnAction;
    @BindView(com.norvirex.cau.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.cau.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.cau.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.rel_progress)
    public RelativeLayout rel_progress;
    /**
     * Taken from refresh's isTeamSet argument and used by showEmptyState to decide whether the
     * set-heroes button can appear.
     */
    public boolean showSetAction;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated and bound before showEmptyState runs, because showEmptyState
        // writes to the bound viewEmpty.
        rootView = inflater.inflate(R.layout.fragment_heroes, container, false);
        ButterKnife.bind(this, rootView);
        showEmptyState(false,"");

        setupViewPager();
        return rootView;
    }

    /**
     * Finds the pager in rootView, so it needs onCreateView to have inflated the layout. Adapter,
     * padding and page transformer are set later in loadMatches.
     */
    public final void setupViewPager() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        viewPager = rootView.findViewById(R.id.overlap_pager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // page scrolled: remember the view of the page being shown
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPageView = viewPager.getChildAt(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {

            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Another page is requested only when no load is running, a previous one has finished, and
        // the last response reports a next page. The next page number and the page datetime are
        // passed through unchanged.
        if (!isLoading && hasLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadMatches(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else {
            // In every other case nothing is fetched; after 1500 ms only a debug line is logged,
            // and only if a load has completed by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasLoaded) {
                        Logger.d("END LOAD MORE");
                    }
                }
            }, 1500);

        }
    }

    /**
     * With isShow false it only hides the empty view. With true it shows the message and the
     * blank-state image and hides the detail text. Button visibility is changed only when its
     * conditions hold.
     */
    public final void showEmptyState(boolean isShow, String message) {

        if (!isShow) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            viewEmpty.setBackgroundResource(R.color.white);
            tvTitle.setText(message);
            ivImage.setImageResource(R.drawable.heroes_blank_state);
            tvDetail.setVisibility(View.GONE);

            // The set-heroes button appears only if showSetAction is true, the host is a
            // TournamentMatchesActivity, and that activity's pager has more than 5 pages.
            // Otherwise btnAction keeps its current visibility.
            if (showSetAction && getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).pagerAdapter.getCount() > 5) {
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setText(getString(R.string.set_tournament_heroes));
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), TournamentHeroesChangeActivityKt.class);
                        intent.putExtra("tournament_id", tournamentId);
                        // Request code 5 is matched in onActivityResult, which reloads the heroes
                        // when this screen returns RESULT_OK.
                        startActivityForResult(intent, 5);
                    }
                });
            }
        }
    }

    /**
     * isEndorse is 1 to endorse and 0 to withdraw, as chosen by the card's click handler. pos
     * indexes players, both for the request fields and for the model update in the callback.
     */
    public final void endorsePlayer(int playerId, int isEndorse, int pos, View view) {
        String team_pk_match_id;
        // Match and tournament ids go to the server as strings, and a zero or negative id is sent
        // as "0". For example, a match id of 812 becomes "812" and a match id of 0 becomes "0".
        if (players.get(pos).getMatchId() > 0) {
            team_pk_match_id = String.valueOf(players.get(pos).getMatchId());
        } else {
            team_pk_match_id = "0";
        }

        String team_pk_tournament_id;
        if (players.get(pos).getTournamentId() > 0) {
            team_pk_tournament_id = String.valueOf(players.get(pos).getTournamentId());
        } else {
            team_pk_tournament_id = "0";
        }

        EndorsePlayerRequest endorsePlayerRequest = new EndorsePlayerRequest(team_pk_match_id,
                team_pk_tournament_id,
                String.valueOf(players.get(pos).getType()),
                playerId,
                isEndorse);

        // The request carries the device id and access token. The callback hides the progress
        // overlay whether it succeeds or fails.
        ApiClient.enqueue("endorse-player", NorviRex.apiService.endorsePlayer(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken(),
                endorsePlayerRequest), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                rel_progress.setVisibility(View.GONE);
                if (err != null) {
                    Logger.e("err " + err);
                } else {
                    // The response data is read as a Gson object and re-parsed as an org.json
                    // object. optInt gives 0 for a missing count or flag, so a missing field shows
                    // as "LIKE" with the unliked icon.
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    if (jsonObject != null) {
                        Logger.d("jsonObject " + jsonObject.toString());
                        JSONObject endorseResponse = null;
                        try {
                            endorseResponse = new JSONObject(jsonObject.toString());
                            players.get(pos).setEndorse(endorseResponse.optInt("total_endorse_count"));
                            players.get(pos).setIsEndorsed(endorseResponse.optInt("is_loggedin_endorse"));

                            // Pages are tagged with their position in instantiateItem(), so the current item
                            // index finds the visible page; the list index pos is used for the
                            // model update while the UI refresh reads the current item, and the
                            // two differ if the user swiped during the request.
                            View parentPager = viewPager.findViewWithTag(viewPager.getCurrentItem());
                            TextView btnEndorseRaw = parentPager.findViewById(R.id.btnEndorseRaw);
                            ImageView btnLike = parentPager.findViewById(R.id.btnLikeRaw);
                            pagerAdapter.updateLikeState(btnEndorseRaw, btnLike, players.get(viewPager.getCurrentItem()).getEndorse(), players.get(viewPager.getCurrentItem()).getIsEndorsed());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /**
     * Page views are inflated from the shared players list. Each page's position is stored as the
     * view tag, which endorsePlayer uses to find the visible card.
     */
    public class HeroesPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        public HeroesPagerAdapter(boolean flag) {
        }

        // number of pages
        @Override
        public int getCount() {
            // Reads the fragment's players list directly. loadMatches builds a new adapter after
            // each refill rather than notifying this one.
            return players.size();
        }

        // whether the page view belongs to the given object
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page View itself as its key, so identity comparison is
            // enough here.
            return view == object;
        }

        // creates the page at the given position
        @Override
        public View instantiateItem(final ViewGroup container, int position) {
            // The page is inflated without attaching; container.addView at the end attaches it.
            // The tag set just below lets findViewWithTag locate the page by position.
            final View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.raw_heroes_new_match, container, false);

            TextView tvTitle = itemView.findViewById(com.norvirex.cau.R.id.tvTitle);
            itemView.setTag(position);
            TextView tvPlayerName = itemView.findViewById(com.norvirex.cau.R.id.tvPlayerName);
            TextView tvTeamName = itemView.findViewById(com.norvirex.cau.R.id.tvTeamName);
            TextView tvBatting = itemView.findViewById(R.id.tvBatting);
            TextView tvBowling = itemView.findViewById(R.id.tvBowling);
            TextView txtBatting = itemView.findViewById(R.id.txt_batting);
            TextView txtBowling = itemView.findViewById(R.id.txt_bowling);
            ImageView ivDivider = itemView.findViewById(com.norvirex.cau.R.id.ivDivider);
            ImageView ivProTag = itemView.findViewById(com.norvirex.cau.R.id.ivProTag);
            ImageView ivPlayer = itemView.findViewById(R.id.ivPlayer);
            LinearLayout rlMain = itemView.findViewById(R.id.rlMain);
            RelativeLayout layShare = itemView.findViewById(R.id.layShare);
            LinearLayout llBottom = itemView.findViewById(R.id.llBottom);
            LinearLayout llMainData = itemView.findViewById(R.id.llMainData);
            TextView tvTeamRunOrWicket = itemView.findViewById(R.id.tvTeamRunOrWicket);
            TextView tvRunWicketStatus = itemView.findViewById(R.id.tvRunWicketStatus);
            ImageView ivBottomVertical = itemView.findViewById(R.id.ivBottomVertical);
            ImageView ivBottomHorizontal = itemView.findViewById(R.id.ivBottomHorizontal);
            RelativeLayout layEndorseRaw = itemView.findViewById(R.id.layEndorseRaw);
            TextView btnEndorseRaw = itemView.findViewById(R.id.btnEndorseRaw);
            ImageView btnLikeRaw = itemView.findViewById(R.id.btnLikeRaw);
            final Player player = players.get(position);

            tvTeamName.setText(player.getTeamName());

            Logger.d("GET ENDORSE:" + player.getEndorse() + " IS LOGGED IN ENDORSE:" + player.getIsEndorsed());

            ivProTag.setVisibility(
                    player.getIsPlayerPro() == 1 ? View.VISIBLE : View.GONE);

            if (AppUtils.isEmptyString(player.getPhoto()))
                ivPlayer.setImageResource(R.drawable.default_player);
            else
                AppUtils.loadImage(getContext(), player.getPhoto(), ivPlayer, true, true, -1, false, null, "l", "user_profile/");
            tvPlayerName.setText(player.getPlayerName());
            tvTitle.setText(player.getHeroesType());

            // Batting and bowling rows are shown only for non-empty info lists and are hidden
            // otherwise.
            if (player.getHeroesBattingInfo() != null && player.getHeroesBattingInfo().size() > 0) {
                showBattingInfo(player, tvBatting, txtBatting);
            } else {
                tvBatting.setVisibility(View.GONE);
                txtBatting.setVisibility(View.GONE);
            }

            if (player.getHeroesBowlingInfo() != null && player.getHeroesBowlingInfo().size() > 0) {
                showBowlingInfo(player, tvBowling, txtBowling);
            } else {
                tvBowling.setVisibility(View.GONE);
                txtBowling.setVisibility(View.GONE);
            }

            // Fielding info reuses the bowling views and runs after the bowling step, so it
            // replaces any bowling text and also hides the batting rows.
            if (player.getScoreInfoField() != null) {
                showFieldingInfo(player, tvBowling, txtBowling);
                tvBatting.setVisibility(View.GONE);
                txtBatting.setVisibility(View.GONE);
            }

            // The title color must be a string Color.parseColor accepts, such as "#1A73E8". The
            // same color is applied to the three card sections.
            if (!AppUtils.isEmptyString(player.getTitleColor())) {
                rlMain.setBackgroundColor(Color.parseColor(player.getTitleColor()));
                llBottom.setBackgroundColor(Color.parseColor(player.getTitleColor()));
                llMainData.setBackgroundColor(Color.parseColor(player.getTitleColor()));
            }

            // Type 4 hides the run/wicket summary. Type 5 shows first-innings runs with an "r"
            // suffix, and type 6 shows first-innings wickets with a "w" suffix. Any other type
            // hides the summary.
            if (player.getType() == 4) {
                tvRunWicketStatus.setVisibility(View.GONE);
                tvTeamRunOrWicket.setVisibility(View.GONE);
            } else if (player.getType() == 5) {
                ivBottomHorizontal.setImageResource(R.color.white_50_opacity);
                ivBottomVertical.setImageResource(R.color.white_50_opacity);

                tvTeamRunOrWicket.setText(player.getScoreInfoBat1st().getOnlyRuns());
                tvRunWicketStatus.setText("r");
                ivDivider.setVisibility(View.GONE);

            } else if (player.getType() == 6) {
                ivBottomHorizontal.setImageResource(R.color.white_50_opacity);
                ivBottomVertical.setImageResource(R.color.white_50_opacity);
                // Type 6 makes the bowling rows visible again even if the empty-bowling branch
                // above hid them.
                tvBowling.setVisibility(View.VISIBLE);
                txtBowling.setVisibility(View.VISIBLE);

                tvTeamRunOrWicket.setText(player.getScoreInfoBowl1st().getOnlyWickets());
                tvRunWicketStatus.setText("w");
                ivDivider.setVisibility(View.GONE);
            } else {

                ivBottomHorizontal.setImageResource(R.color.white_50_opacity);
                ivBottomVertical.setImageResource(R.color.white_50_opacity);

                tvRunWicketStatus.setVisibility(View.GONE);
                tvTeamRunOrWicket.setVisibility(View.GONE);

            }

            updateLikeState(btnEndorseRaw, btnLikeRaw, player.getEndorse(), player.getIsEndorsed());

            // The click reads the pager's current item rather than this page's position, so the
            // toggle uses the card on screen. A user flagged as missing gets a login notice and no
            // request is sent.
            layEndorseRaw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NorviRex.getInstance().isUserMissing()) {
                        DialogUtils.showNotice(getActivity(), getString(R.string.please_login_msg));
                        return;
                    }
                    int isEndorse;
                    // Toggle rule: an is-endorsed value of 1 sends 0 (withdraw), and any other
                    // value sends 1 (endorse).
                    if (players.get(viewPager.getCurrentItem()).getIsEndorsed() == 1) {
                        isEndorse = 0;
                    } else {
                        isEndorse = 1;
                    }
                    endorsePlayer(players.get(viewPager.getCurrentItem()).getPkPlayerId(), isEndorse, viewPager.getCurrentItem(), v);
                }
            });

            ivPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.showFullImage(getActivity(), player.getPhoto());
                }
            });

            layShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These values are read from the page's own position and stored in fragment
                    // fields, because shareScreenshot and the permission callback read them later.
                    // The cast assumes the host is a TournamentMatchesActivity.
                    shareText = players.get(position).getShareText();

                    shareTitle = "match between " + players.get(position).getTeamName() + " and " + players.get(position).getOppositeTeamName();

                    shareUrl = "https://scoreboard.example/scorecard/" + tournamentId + "/individual/" + ((TournamentMatchesActivity) getActivity()).tournamentName;
                    shareUrl = shareUrl.replace(" ", "-");

                    // The shared image is cut from this card's main layout, not the whole page,
                    // and the field keeps it for the permission callback.
                    currentPageView = rlMain;

                    // With storage write permission granted, the card is shared at once. Otherwise
                    // a dialog is shown, and only a click on the view whose id is btnAction
                    // requests the permission with code 1, handled in onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        shareScreenshot(currentPageView);
                    } else {

                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == com.norvirex.cau.R.id.btnAction) {
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                }
                            }
                        };

                        AppUtils.showPermissionDialog(getActivity(), R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), listener, false);


                    }


                }
            });

            container.addView(itemView);
            return itemView;
        }

        /**
         * isEndorse is the endorsement count and isLoggedEndorse is 1 when the current user has
         * endorsed. A count of 3 shows "LIKE (3)" and a count of 0 shows just "LIKE".
         */
        public void updateLikeState(TextView textView, ImageView btnLikeRaw, int isEndorse, int isLoggedEndorse) {

            if (isLoggedEndorse == 1) {
                btnLikeRaw.setImageResource(R.drawable.like_white);
            } else {
                btnLikeRaw.setImageResource(R.drawable.like);
            }
            textView.setText(isEndorse != 0 ? "LIKE" + " (" + isEndorse + ")" : "LIKE");
        }

        // removes the page view from the container
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page View returned by instantiateItem, so it can be cast and
            // removed directly.
            container.removeView((View) object);
        }

    }


    /**
     * Stores the tournament and reloads from the first page. showSetAction follows isTeamSet, and
     * the stored name is the one drawn in the shared image header.
     */
    public void refresh(int tournamentId, boolean isShowSetAction, String tournamentName, boolean isTeamSet) {
        this.tournamentId = tournamentId;
        this.showSetAction = isTeamSet;
        this.tournamentName = tournamentName;

        loadMatches(null, null, false);
    }

    /**
     * Renders the view into a bitmap and frames it with a header band holding the tournament name.
     * addLogoAndFooter then adds a logo and footer, and the result opens in a share sheet. Any
     * exception, such as a view with zero width or height, is caught and printed.
     */
    public void shareScreenshot(View view) {
        if (view == null) {
            return;
        }

        try {
            Bitmap screenShoot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenShoot);
            view.draw(canvas);

            Bitmap footerBitmap = Bitmap.createBitmap(screenShoot.getWidth(), screenShoot.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas composedCanvas = new Canvas(footerBitmap);

            composedCanvas.drawColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
            composedCanvas.drawBitmap(screenShoot, 0, 0, null);
            Bitmap headerBitmap = Bitmap.createBitmap(screenShoot.getWidth(), AppUtils.dpToPx(getActivity(), 30), Bitmap.Config.ARGB_8888);
            Canvas headerCanvas = new Canvas(headerBitmap);

            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_italic));
            Paint headerTextPaint = new Paint();
            headerTextPaint.setColor(ContextCompat.getColor(getActivity(), R.color.white));
            headerTextPaint.setTextAlign(Paint.Align.CENTER);
            headerTextPaint.setTypeface(tf);
            headerTextPaint.setTextSize(AppUtils.dpToPx(getActivity(), 12));

            headerCanvas.drawColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
            headerCanvas.drawText(tournamentName, headerCanvas.getWidth() / 2, AppUtils.dpToPx(getActivity(), 20), headerTextPaint);

            // The framed canvas is 120 px wider and header height plus 90 px taller than the
            // capture. For a 600×400 capture with header height H, the canvas is 720×(490+H), the
            // capture sits at (60, H+20) and the header band at (50, 10).
            Bitmap headerFinalBitmap = Bitmap.createBitmap(screenShoot.getWidth() + 120, screenShoot.getHeight() + headerBitmap.getHeight() + 90, Bitmap.Config.ARGB_8888);
            Canvas headerFinalCanvas = new Canvas(headerFinalBitmap);

            headerFinalCanvas.drawColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
            headerFinalCanvas.drawBitmap(screenShoot, 60, headerBitmap.getHeight() + 20, null);
            headerFinalCanvas.drawBitmap(headerBitmap, screenShoot.getWidth() / 2 - headerBitmap.getWidth() / 2 + 50, 10, null);

            Bitmap screenshotBitMap = addLogoAndFooter(headerFinalBitmap);

            // The share URL is rebuilt from the host activity's tournament name, with spaces
            // turned into hyphens, overwriting the value the card's share click set.
            if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
                shareUrl = "http://scoreboard.example/tournament/" + tournamentId + "/"
                        + ((TournamentMatchesActivity) getActivity()).tournamentName;
                shareUrl = shareUrl.replace(" ", "-");
            }

            ShareBottomSheetFragment shareDialog = ShareBottomSheetFragment.newInstance(screenshotBitMap);

            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", shareText);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Player stats share");
            bundle.putString("extra_share_content_name", "Hero of tournament");

            shareDialog.setArguments(bundle);
            shareDialog.show(getActivity().getSupportFragmentManager(), shareDialog.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // triggers the share button of the page currently shown
    public void shareCurrentPage() {
        // Looks up the child at the current item's index and clicks its share layout, running the
        // same path as a manual share tap. Nothing happens if no child is at that index.
        ViewPager pager = viewPager;
        View childAt = pager.getChildAt(pager.getCurrentItem());
        if (childAt != null) {
            childAt.findViewById(R.id.layShare).callOnClick();
        }
    }

    /**
     * Stacks a logo, the given bitmap and a text footer into a white image of height bitmap + logo
     * + 80. For a 500 px bitmap and 100 px logo that is 680 px. The logo sits centered at y=30,
     * the bitmap at y=150 and the footer at y=610. Returns null if anything throws.
     */
    public Bitmap addLogoAndFooter(Bitmap bitmap) {
        try {
            Bitmap headerLogo = BitmapFactory.decodeResource(this.getResources(), R.drawable.norvirex_logo);
            int footerHeight = 80;

            Bitmap footerBitmap = Bitmap.createBitmap(bitmap.getWidth(), footerHeight, Bitmap.Config.ARGB_8888);
            Canvas composedCanvas = new Canvas(footerBitmap);

            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_regular));
            Paint textPaint = new Paint();
            textPaint.setColor(ContextCompat.getColor(getActivity(), R.color.gray_text));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTypeface(tf);
            textPaint.setTextSize(AppUtils.dpToPx(getActivity(), 14));

            composedCanvas.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color_old));
            // The footer text is centered horizontally with its baseline at y=50 of the 80 px
            // strip.
            composedCanvas.drawText(getString(R.string.website_link), composedCanvas.getWidth() / 2, 50, textPaint);

            Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + headerLogo.getHeight() + footerHeight, Bitmap.Config.ARGB_8888);
            Canvas resultCanvas = new Canvas(resultBitmap);

            resultCanvas.drawColor(ContextCompat.getColor(getActivity(), R.color.white));
            resultCanvas.drawBitmap(headerLogo, (bitmap.getWidth() / 2) - (headerLogo.getWidth() / 2), 30, null);
            resultCanvas.drawBitmap(bitmap, 0, headerLogo.getHeight() + 50, null);
            resultCanvas.drawBitmap(footerBitmap, 0, headerLogo.getHeight() + bitmap.getHeight() + 10, null);
            return resultBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * next_page and datetime are null for a first-page load and come from lastResponse for load
     * more. isLoadingFromAPI is only logged. The progress overlay shows only while hasLoaded is
     * false, meaning no load has yet finished.
     */
    public void loadMatches(Long next_page, final Long datetime, final boolean isLoadingFromAPI) {

        if (!hasLoaded) {
            rel_progress.setVisibility(View.VISIBLE);
        }
        hasLoaded = false;
        isLoading = true;
        showEmptyState(false,"");

        ApiClient.enqueue("get_matches", NorviRex.apiService.getTournamentHeroes(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken(), tournamentId, next_page,datetime), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {

                // The response can arrive after the fragment is detached; returning here avoids
                // touching views and resources without an activity.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                rel_progress.setVisibility(View.GONE);

                if (err != null) {
                    hasLoaded = true;
                    isLoading = false;
                    Logger.e("getLiveMatches err " + err);
                    showEmptyState(true,err.getMessage());

                } else {
                    // Stored before parsing so onLoadMoreRequested can read its page info even if
                    // parsing fails.
                    lastResponse = baseResponse;

                    JsonArray jsonArray = (JsonArray) baseResponse.getData();
                    List<Player> pagePlayers = new ArrayList<>();

                    try {
                        showEmptyState(false, "");
                        JSONArray jsonArrayTournaments = new JSONArray(jsonArray.toString());
                        Logger.d("getLiveMatches " + isLoadingFromAPI + " >" + jsonArray);

                        // Each successful response replaces the list with just that response's
                        // players, and a new adapter is built over it.
                        players.clear();
                        for (int i = 0; i < jsonArrayTournaments.length(); i++) {
                            JSONObject jsonObject = jsonArrayTournaments.getJSONObject(i);
                            boolean isMatchHeroes = jsonObject.optBoolean("is_match_heroes", false);
                            Player player = new Player(jsonObject, jsonObject.optString("name"), isMatchHeroes);
                            pagePlayers.add(player);
                        }
                        players.addAll(pagePlayers);

                        Logger.d("activity not null");
                        pagerAdapter = new HeroesPagerAdapter(false);
                        viewPager.setAdapter(pagerAdapter);
                        // The offscreen limit equals the player count, so every card stays
                        // instantiated. The tag lookup in endorsePlayer can then find the current
                        // page.
                        viewPager.setOffscreenPageLimit(players.size());
                        viewPager.setClipToPadding(false);

                        // Horizontal padding is 35 dp and vertical padding 25 dp, multiplied by
                        // the screen density. At density 2.0 that is 70 px and 50 px. With
                        // clipping off, the neighbouring cards show at the edges.
                        viewPager.setPadding((int) (AppUtils.getDensity(getActivity()) * 35), (int) (AppUtils.getDensity(getActivity()) * 25),
                                (int) (AppUtils.getDensity(getActivity()) * 35), (int) (AppUtils.getDensity(getActivity()) * 25));
                        if (getActivity() != null)
                            viewPager.setPageTransformer(false, new PageChangeListener(getActivity(), true));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Reached even when parsing threw, so the flags are reset and an empty list
                    // shows the no-heroes message.
                    hasLoaded = true;
                    if (players.size() == 0) {
                        showEmptyState(true,getString(R.string.error_no_tournament_heroes_geneated));
                    }
                    isLoading = false;
                }
            }
        });
    }

    /**
     * Writes one line per batting entry in the form "runs | fours | sixes | strike rate". For
     * example, 45 runs, 4 fours, 2 sixes and strike rate 120.5 give "45 | 4 | 2 | 120.5". Each "|"
     * is passed to highlightText with the half-opacity white color.
     */
    public final void showBattingInfo(Player player, TextView tvBatting, TextView txtBatting) {
        tvBatting.setVisibility(View.VISIBLE);
        txtBatting.setVisibility(View.VISIBLE);
        txtBatting.setText("");
        CharSequence spn;

        for (int j = 0; j < player.getHeroesBattingInfo().size(); j++) {
            // The newline goes before every entry but the first, so there is no trailing blank
            // line.
            if (j > 0)
                txtBatting.append("\n");

            spn = AppUtils.highlightText(getActivity(), player.getHeroesBattingInfo().get(j).getBatRun() + " | "
                    , "|", ContextCompat.getColor(getActivity(), R.color.white_50_opacity), 1);
            txtBatting.append(spn);

            spn = AppUtils.highlightText(getActivity(), player.getHeroesBattingInfo().get(j).getBatFour() + " | "
                    , "|", ContextCompat.getColor(getActivity(), R.color.white_50_opacity), 1);
            txtBatting.append(spn);

            spn = AppUtils.highlightText(getActivity(), player.getHeroesBattingInfo().get(j).getBatSix() + " | "
                    , "|", ContextCompat.getColor(getActivity(), R.color.white_50_opacity), 1);
            txtBatting.append(spn);

            spn = player.getHeroesBattingInfo().get(j).getStrikeRate();
            txtBatting.append(spn);
        }
    }

    /**
     * Writes one line per bowling entry as "overs | maidens | runs | wickets | economy" and labels
     * the row as bowling.
     */
    public final void showBowlingInfo(Player player, TextView tvBowling, TextView txtBowling) {
        tvBowling.setVisibility(View.VISIBLE);
        txtBowling.setVisibility(View.VISIBLE);
        tvBowling.setText(getString(R.string.bowling));
        txtBowling.setText("");
        CharSequence spn;
        for (int j = 0; j < player.getHeroesBowlingInfo().size(); j++) {
            if (j > 0)
                txtBowling.append("\n");

            spn = AppUtils.highlightText(getActivity(), player.getHeroesBowlingInfo().get(j).getBowlOver() + " | "
                    , "|", ContextCompat.getColor(getActivity(), R.color.white_50_opacity), 1);
            txtBowling.append(spn);

            spn = AppUtils.highlightText(getActivity(), player.getHeroesBowlingInfo().get(j).getMaidenOvers() + " | "
                    , "|", ContextCompat.getColor(getActivity(), R.color.white_50_opacity), 1);
            txtBowling.append(spn);

            // Runs are left out when empty. For example, 4 overs, 0 maidens, no runs value, 3
            // wickets and economy 6.5 give "4 | 0 | 3 | 6.5".
            if (!AppUtils.isEmptyString(player.getHeroesBowlingInfo().get(j).getBowlRun())) {
                spn = AppUtils.highlightText(getActivity(), player.getHeroesBowlingInfo().get(j).getBowlRun() + " | "
                        , "|", ContextCompat.getColor(getActivity(), R.color.white_50_opacity), 1);
                txtBowling.append(spn);
            }

            spn = AppUtils.highlightText(getActivity(), player.getHeroesBowlingInfo().get(j).getBowlWicket() + " | "
                    , "|", ContextCompat.getColor(getActivity(), R.color.white_50_opacity), 1);
            txtBowling.append(spn);

            spn = player.getHeroesBowlingInfo().get(j).getBowlEco();
            txtBowling.append(spn);
        }
    }

    /**
     * Writes a single line "catches | run outs | stumpings | runs saved | brilliant catches" into
     * the bowling views and relabels that row as fielding.
     */
    public final void showFieldingInfo(Player player, TextView tvBowling, TextView txtBowling) {
        tvBowling.setVisibility(View.VISIBLE);
        tvBowling.setText(getString(R.string.fielding));
        txtBowling.setVisibility(View.VISIBLE);
        txtBowling.setText("");
        CharSequence spn;
        spn = AppUtils.highlightText(getActivity(), player.getScoreInfoField().getCathches() + " | "
                , "|", ContextCompat.getColor(getActivity(), R.color.white_50_opacity), 1);
        txtBowling.append(spn);

        spn = AppUtils.highlightText(getActivity(), player.getScoreInfoField().getRunOuts() + " | "
                , "|", ContextCompat.getColor(getActivity(), R.color.white_50_opacity), 1);
        txtBowling.append(spn);

        spn = AppUtils.highlightText(getActivity(), player.getScoreInfoField().getStumpings() + " | "
                , "|", ContextCompat.getColor(getActivity(), R.color.white_50_opacity), 1);
        txtBowling.append(spn);

        spn = AppUtils.highlightText(getActivity(), player.getScoreInfoField().getRunSaved() + " | "
                , "|", ContextCompat.getColor(getActivity(), R.color.white_50_opacity), 1);
        txtBowling.append(spn);


        spn = player.getScoreInfoField().getBrilliantCatches();
        txtBowling.append(spn);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Request code 5 is the set-heroes screen started from the empty state. Its RESULT_OK
        // reloads from the first page.
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            loadMatches(null, null, true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 comes from the share permission dialog. The permission is re-checked instead of
        // reading grantResults, and on success currentPageView (the card set by the share click)
        // is shared. Other codes go to the superclass.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        shareScreenshot(currentPageView);
                    } else {
                        DialogUtils.showError(getActivity(), getString(R.string.permission_not_granted));
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }
}
