/*
 * Shows a match's heroes tab: up to three award cards (player of the match, best batsman, best
 * bowler) are fetched from the server and shown as overlapping pages in a ViewPager. loadHeroes
 * fills the shared players list. HeroPagerAdapter reads that list by position to build each card,
 * and the like, share and change-hero actions all work on the pager's current item. A like toggles
 * the player's endorsement on the server and repaints only that page. Changing the hero goes
 * through MatchTeamActivity, a confirm dialog and updateHero, which reloads the list. Sharing
 * draws the page into a bitmap with a header, logo and footer, and on Android M and later it first
 * checks the storage permission.
 */
package com.norvirex.norvirex.scorecard;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.norvirex.marketplace.PageChangeListener;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;
import app.search.AnalyticsHelper;
import app.logging.core.Logger;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.EndorsePlayerRequest;
import com.norvirex.norvirex.api.request.UpdateNorviRexRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.MatchTeamActivity;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several paths cast the host to ScoreBoardActivity to read matchTitle, canChangeHero and
 * heroesPosition. Those paths (tab shown, page build, share link, hero update) therefore expect
 * that activity as host, while hostActivity is also checked against TournamentMatchesActivity when
 * the share message is built.
 */
public class HeroesFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.btnChanHero)
    public Button btnChanHero;
    /**
     * Filled by loadHeroes in a fixed award order, skipping any award the response lacks, so a
     * page position is not the award type: with no player of the match, position 0 holds the best
     * batsman, whose type is 2. It is cleared and refilled on every load, and the adapter reads it
     * directly rather than keeping a copy.
     */
    public List<Player> players = new ArrayList<>();
    /**
     * matchId is read from the host intent in initViews and sent with every hero, endorse and
     * update request. teamId is sent as-is with endorse requests.
     */
    public int matchId = 0, teamId = 0;
    public HeroPagerAdapter heroAdapter;
    /**
     * Looked up by findViewById in initViews rather than bound by ButterKnife, so it is only
     * usable after onCreateView has run.
     */
    public ViewPager heroPager;
    /**
     * When true, endorsePlayer adds 3 to the award type it sends.
     */
    public boolean isTournament;
    @BindView(R.id.img_like)
    public ImageView img_like;

    @BindView(R.id.btnEndorse)
    public TextView btnEndorse;

    @BindView(R.id.btnLike)
    public ImageView btnLike;

    @BindView(R.id.layEndorse)
    public RelativeLayout layEndorse;
    public View rootView;

    @BindView(R.id.rel_progress)
    public RelativeLayout rel_progress;

    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;

    /**
     * Set by loadHeroes when the response has a player of the match. It is then shown on the left
     * of the change-hero dialog, and stays null if no load has found one.
     */
    public Player playerOfTheMatch = null;
    /**
     * currentPage follows the pager during scrolling and is the view sharePage captures. shareView
     * holds the view to capture while a storage permission request is pending.
     */
    public View currentPage, shareView;
    /**
     * shareTitle and shareView together carry a share across the permission request. shareLink is
     * rebuilt before each share and, when not empty, switches the share text to the deep-link
     * form.
     */
    public String currentTitle, shareTitle, shareLink;

    @BindView(R.id.ivShare)
    public ImageView ivShare;

    @BindView(R.id.tvShare)
    public TextView tvShare;

    @BindView(R.id.layShare)
    public RelativeLayout layShare;

    @BindView(R.id.layBottom)
    public LinearLayout layBottom;

    /**
     * endorsePending gates the positive button of the change-hero dialog: updateHero runs only
     * while it is false.
     */
    public boolean showHeroes, endorsePending = false;
    /**
     * Static, so every instance of this fragment sees the same activity. It is set in onAttach and
     * set again in onActivityCreated, and initViews, loadHeroes and the adapter read intents,
     * strings, densities and the inflater service through it.
     */
    public static Activity hostActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_heroes, container, false);
        // Binding has to happen before initViews, because initViews sets listeners on the bound
        // views.
        ButterKnife.bind(this, rootView);
        initViews(rootView);
        img_like.setColorFilter(Color.WHITE);
        return rootView;
    }

    public final void initViews(View rootView) {
        // Starts with the empty-state view hidden. It is shown again only by a failed or empty
        // load.
        showEmptyState(false, "");

        // A missing extra leaves matchId at 0, and 0 is then sent to the server as the match id.
        matchId = hostActivity.getIntent().getIntExtra("match_id", 0);

        // Clicks on the fragment-level buttons all go to this fragment's onClick, which switches
        // on the view id.
        btnChanHero.setOnClickListener(this);
        btnEndorse.setOnClickListener(this);

        tvShare.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        layShare.setOnClickListener(this);
        layEndorse.setOnClickListener(this);

        heroPager = rootView.findViewById(R.id.overlap_pager);
        hostActivity.getIntent().getBooleanExtra("fromMatch", false);
        // Read here and read again in onTabShown, so the value follows whatever the host intent
        // holds at each point.
        showHeroes = hostActivity.getIntent().getBooleanExtra("showHeroes", false);
        Logger.logWithTag("getActivity", "= " + showHeroes);

        // Only onPageScrolled does work. Page selection itself is read later from
        // heroPager.getCurrentItem().
        heroPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The page is found by the position tag set in instantiateItem, since the child
                // order need not follow the adapter order.
                currentPage = heroPager.findViewWithTag(position);
                // Keeps currentPage and currentTitle in step with scrolling, so sharePage can
                // capture the visible card without looking it up again.
                currentTitle = ((TextView) currentPage.findViewById(R.id.tvTitle)).getText().toString();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {

            }
        });
    }

    /**
     * Runs each time the tab is shown, so the heroes are fetched again on every visit. The share
     * title is taken from the activity's match title before the load starts.
     */
    public void onTabShown() {
        shareTitle = ((ScoreBoardActivity) getActivity()).matchTitle;
        showHeroes = hostActivity.getIntent().getBooleanExtra("showHeroes", false);
        Logger.logWithTag("showHeroes", "= " + showHeroes);
        loadHeroes();

        // Analytics failures are caught and logged so they cannot stop the tab from loading.
        try {
            AnalyticsHelper.getInstance(getActivity()).logEvent("Match_Heroes_Tab_Visits");
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Shows the spinner and fetches the heroes. The callback hides the spinner before anything
     * else, so every outcome (error, empty data, parsed data) clears it.
     */
    public final void loadHeroes() {
        rel_progress.setVisibility(View.VISIBLE);

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                rel_progress.setVisibility(View.GONE);
                // A server error shows the empty state with the server's message and leaves the
                // pager and players list as they were.
                if (errorResponse != null) {
                    showEmptyState(true, errorResponse.getMessage());
                    return;
                }

                showEmptyState(false, "");

                // A null data object counts as "no heroes" and shows the default blank-state
                // message.
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                if (jsonObject == null) {
                    showEmptyState(true, hostActivity.getString(R.string.match_heroes_mesg));
                    return;
                }
                Logger.log("jsonObject " + jsonObject.toString());
                try {
                    // The Gson object is re-parsed into org.json so optJSONObject can return null
                    // for awards that are missing.
                    JSONObject object = new JSONObject(jsonObject.toString());
                    // Clearing first keeps a reload (for example after updateHero) from adding the
                    // same awards twice.
                    players.clear();
                    // Each award is added only when its object exists and its text is not empty.
                    // The last argument fixes the type (1, 2 or 3), and that type picks the card's
                    // branch and colours in instantiateItem and the award type sent by
                    // endorsePlayer.
                    if (object.optJSONObject("player_of_the_match") != null && !AppUtils.isEmptyString(object.optJSONObject("player_of_the_match").toString())) {
                        playerOfTheMatch = new Player(object.optJSONObject("player_of_the_match"), "PLAYER OF THE MATCH", true, 1);
                        players.add(playerOfTheMatch);
                    }

                    if (object.optJSONObject("best_batsman") != null && !AppUtils.isEmptyString(object.optJSONObject("best_batsman").toString())) {
                        Player player = new Player(object.optJSONObject("best_batsman"), "BEST BATSMAN", true, 2);
                        players.add(player);
                    }

                    if (object.optJSONObject("best_bowler") != null && !AppUtils.isEmptyString(object.optJSONObject("best_bowler").toString())) {
                        Player player = new Player(object.optJSONObject("best_bowler"), "BEST BOWLER", true, 3);
                        players.add(player);
                    }

                    // With no awards, the empty state is shown, yet the code below still sets an
                    // adapter, which then has zero pages.
                    if (players.size() == 0) {
                        showEmptyState(true, hostActivity.getString(R.string.match_heroes_mesg));
                    }

                    if (hostActivity != null) {
                        Logger.log("activity not null");
                        // A new adapter is made on every load instead of notifying the old one, so
                        // every page is rebuilt from the refilled list. isDetailed is always true
                        // on this path.
                        heroAdapter = new HeroPagerAdapter(true);
                        heroPager.setAdapter(heroAdapter);
                        if (hostActivity instanceof ScoreBoardActivity) {
                            ScoreBoardActivity mActivity = ((ScoreBoardActivity) hostActivity);
                            // Restores the page position the host activity keeps in
                            // heroesPosition.
                            heroPager.setCurrentItem(mActivity.heroesPosition);
                        }
                    }

                    // Keeps every hero page instantiated so findViewWithTag can find any of them
                    // in endorsePlayer and sharePage. With 3 awards the limit is 3. A count of 0
                    // or 1 is raised by ViewPager to its minimum of 1.
                    heroPager.setOffscreenPageLimit(players.size());

                    // With clipToPadding off, the neighbouring pages draw into the padding and
                    // show at the edges. At density 2.0 the padding is 70 px left and right and 50
                    // px top and bottom (35 dp and 25 dp).
                    heroPager.setClipToPadding(false);
                    heroPager.setPadding((int) ((35 * AppUtils.getScreenDensity(hostActivity))), (int) (25 * AppUtils.getScreenDensity(hostActivity)),
                            (int) ((35 * AppUtils.getScreenDensity(hostActivity))), (int) (25 * AppUtils.getScreenDensity(hostActivity)));

                    // Adds a page transformer only while the fragment is attached, since it is
                    // built with the activity.
                    if (getActivity() != null)
                        heroPager.setPageTransformer(false, new PageChangeListener(getActivity(), true));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only signed-in users see these buttons. Change hero and share are exclusive:
                // share is visible exactly when change hero is hidden.
                if (!NorviRex.getInstance().isUserMissing() && getActivity() != null) {
                    btnChanHero.setVisibility(((ScoreBoardActivity) getActivity()).canChangeHero ? View.VISIBLE : View.GONE);
                    layShare.setVisibility(btnChanHero.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        };

        // The call is tagged "get_match_heroes" so onStop can cancel it. The match id is the one
        // read in initViews.
        ApiClient.call("get_match_heroes", NorviRex.apiService.getMatchHeroes(AppUtils.getRequestHeader(hostActivity), NorviRex.getInstance().getAccessToken2(), matchId), callback);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host in the static field before onCreateView runs, which initViews needs.
        hostActivity = (Activity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity = getActivity();
    }

    /**
     * Builds one award card per entry in players. isDetailed switches between per-innings figures
     * (with a second-innings line when present) and a summary layout that adds innings count, high
     * score or best figures, and average.
     */
    public class HeroPagerAdapter extends PagerAdapter {
        public LayoutInflater inflater;
        public boolean isDetailed;

        public HeroPagerAdapter(boolean isDetailed) {
            // The inflater is taken from the static host activity when the adapter is created.
            inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.isDetailed = isDetailed;
        }

        @Override
        public int getCount() {
            // Reads the live list size. Because loadHeroes sets a new adapter after changing
            // players, this count and the list stay in step.
            return players.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object returned by instantiateItem is the page view itself, so removing it is
            // all the cleanup a page needs.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are keyed by their own view, matching what instantiateItem returns.
            return view == o;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View itemView = inflater.inflate(R.layout.raw_heroes_new_match, container, false);
            TextView tvTitle = itemView.findViewById(R.id.tvTitle);
            // The tag is the adapter position. onPageScrolled, sharePage and endorsePlayer find
            // the page again with findViewWithTag(position).
            itemView.setTag(position);

            TextView tvTeamName = itemView.findViewById(R.id.tvTeamName);
            TextView tvPlayerName = itemView.findViewById(R.id.tvPlayerName);
            TextView tvBatting = itemView.findViewById(R.id.tvBatting);
            TextView tvBowling = itemView.findViewById(R.id.tvBowling);

            TextView txt_batting = itemView.findViewById(R.id.txt_batting);
            TextView txt_bowling = itemView.findViewById(R.id.txt_bowling);
            ImageView ivDivider = itemView.findViewById(R.id.ivDivider);
            ImageView ivProTag = itemView.findViewById(R.id.ivProTag);
            ImageView ivPlayer = itemView.findViewById(R.id.ivPlayer);

            LinearLayout rlMain = itemView.findViewById(R.id.rlMain);
            RelativeLayout layShare = itemView.findViewById(R.id.layShare);
            LinearLayout llBottom = itemView.findViewById(R.id.llBottom);
            LinearLayout llMainData = itemView.findViewById(R.id.llMainData);
            TextView tvTeamRunOrWicket = itemView.findViewById(R.id.tvTeamRunOrWicket);
            TextView tvRunWicketStatus = itemView.findViewById(R.id.tvRunWicketStatus);
            ImageView ivBottomVertical = itemView.findViewById(R.id.ivBottomVertical);
            ImageView ivBottomHorizontal = itemView.findViewById(R.id.ivBottomHorizontal);

            RelativeLayout layEndorse = itemView.findViewById(R.id.layEndorseRaw);
            TextView btnEndorse = itemView.findViewById(R.id.btnEndorseRaw);
            ImageView btnLike = itemView.findViewById(R.id.btnLikeRaw);
            RelativeLayout rlChangeHeroes = itemView.findViewById(R.id.rlChangeHeroes);
            // Read once when the page is built. Pages keep this value until loadHeroes builds a
            // new adapter, as it does after updateHero.
            boolean changeHeroIfEnabled = ((ScoreBoardActivity) getActivity()).canChangeHero;
            Logger.log("Change Hereoes:" + changeHeroIfEnabled);
            // Does the same as the fragment's change-hero button: request code 3 routes the chosen
            // player back through onActivityResult.
            rlChangeHeroes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), MatchTeamActivity.class);
                    intent.putExtra("changeHero", true);
                    intent.putExtra("matchId", matchId);
                    // The squad tabs take the team names the match screen was opened with.
                    intent.putExtra("team1", getActivity().getIntent().getStringExtra("team1"));
                    intent.putExtra("team2", getActivity().getIntent().getStringExtra("team2"));
                    startActivityForResult(intent, 3);
                }
            });

            // Position indexes the players list directly, so the page order follows the award
            // order in which loadHeroes added them.
            Player player = players.get(position);

            Logger.log("GET ENDORSE:" + player.getEndorse() + " IS LOGGED IN ENDORSE:" + player.getIsEndorsed());

            // The pro tag shows only when the player's pro flag is exactly 1.
            ivProTag.setVisibility(player.getIsPlayerPro() == 1 ? View.VISIBLE : View.GONE);

            // With no photo URL the bundled default image is used. Otherwise the photo loads from
            // the user_profile/ path.
            if (AppUtils.isEmptyString(player.getPhoto())) {
                ivPlayer.setImageResource(R.drawable.default_player);
            } else {
                AppUtils.loadImage(getContext(), player.getPhoto(), ivPlayer, true, true, -1, false, null, "l", "user_profile/");
            }

            // The title and team name come from the first innings info that is not null, checked
            // in the order first-innings batting, first-innings bowling, second-innings batting,
            // second-innings bowling. If all four are null, the layout's own text stays.
            if (player.getScoreInfoBat1st() != null) {
                tvTitle.setText(player.getScoreInfoBat1st().getMatchTitle());
                tvTeamName.setText(player.getScoreInfoBat1st().getTeamName());
            } else if (player.getScoreInfoBowl1st() != null) {
                tvTitle.setText(player.getScoreInfoBowl1st().getMatchTitle());
                tvTeamName.setText(player.getScoreInfoBowl1st().getTeamName());
            } else if (player.getScoreInfoBat2nd() != null) {
                tvTitle.setText(player.getScoreInfoBat2nd().getMatchTitle());
                tvTeamName.setText(player.getScoreInfoBat2nd().getTeamName());
            } else if (player.getScoreInfoBowl2nd() != null) {
                tvTitle.setText(player.getScoreInfoBowl2nd().getMatchTitle());
                tvTeamName.setText(player.getScoreInfoBowl2nd().getTeamName());

            }

            tvPlayerName.setText(player.getPlayerName());
            // Player of the match gets the red palette. Its card shows batting, bowling or both,
            // depending on which innings info is present.
            if (player.getType() == 1) {//Player of the match
                rlMain.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red_link));
                llBottom.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red_link));
                llMainData.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red_link));
                // On this card the change-hero button replaces the share button when changing is
                // allowed.
                if (changeHeroIfEnabled) {
                    rlChangeHeroes.setVisibility(View.VISIBLE);
                    layShare.setVisibility(View.GONE);
                } else {
                    rlChangeHeroes.setVisibility(View.GONE);
                    layShare.setVisibility(View.VISIBLE);
                }
                // The player of the match card hides the big runs or wickets figure that the other
                // two card types show.
                tvRunWicketStatus.setVisibility(View.GONE);
                tvTeamRunOrWicket.setVisibility(View.GONE);
                // Without first-innings batting the card shows bowling only, taken from
                // first-innings bowling, and both the batting rows and the divider are hidden.
                if (player.getScoreInfoBat1st() == null) {
                    tvBatting.setVisibility(View.GONE);
                    ivDivider.setVisibility(View.GONE);
                    txt_batting.setVisibility(View.GONE);
                    if (player.getScoreInfoBowl1st().getBowlOver() != null) {
                        tvBowling.setVisibility(View.VISIBLE);
                        txt_bowling.setVisibility(View.VISIBLE);
                        if (isDetailed) {
                            // Detailed bowling line: overs, maidens, runs, wickets and economy,
                            // joined by coloured pipes padded with non-breaking spaces, for
                            // example "4 | 1 | 22 | 3 | 5.5". A second innings line is added after
                            // a break only when second-innings bowling has overs.
                            String heroesDetail = player.getScoreInfoBowl1st().getBowlOver() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.getScoreInfoBowl1st().getMaidenOvers() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.getScoreInfoBowl1st().getBowlRun() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.getScoreInfoBowl1st().getBowlWicket() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.getScoreInfoBowl1st().getBowlEco();
                            if (player.getScoreInfoBowl2nd() != null && player.getScoreInfoBowl2nd().getBowlOver() != null) {
                                heroesDetail = heroesDetail + "<br/>" +
                                        player.getScoreInfoBowl2nd().getBowlOver() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        player.getScoreInfoBowl2nd().getMaidenOvers() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        player.getScoreInfoBowl2nd().getBowlRun() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        player.getScoreInfoBowl2nd().getBowlWicket() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        player.getScoreInfoBowl2nd().getBowlEco();
                            }
                            txt_bowling.setText(Html.fromHtml(heroesDetail));
                        } else {
                            // Summary bowling layout: innings, overs, maidens and best figures on
                            // the first line, then wickets and economy after the break.
                            String heroesDetail = player.getScoreInfoBowl1st().getInnings() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.getScoreInfoBowl1st().getBowlOver() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.getScoreInfoBowl1st().getMaidenOvers() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.getScoreInfoBowl1st().getBowlHeighestWicket() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    "<BR/>" +
                                    player.getScoreInfoBowl1st().getBowlWicket() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.getScoreInfoBowl1st().getBowlEco();
                            txt_bowling.setText(Html.fromHtml(heroesDetail));
                        }
                    } else {
                        tvBowling.setVisibility(View.GONE);
                        txt_bowling.setVisibility(View.GONE);
                    }
                } else {
                    // The runs figure is set here, though on this card type the view holding it
                    // was hidden above.
                    tvTeamRunOrWicket.setText(player.getScoreInfoBat1st().getOnlyRuns());
                    tvBatting.setVisibility(View.VISIBLE);
                    txt_batting.setVisibility(View.VISIBLE);
                    if (isDetailed) {
                        // Detailed batting line: runs, fours, sixes and strike rate, for example
                        // "54 | 6 | 2 | 135.0". The second-innings line is added only when
                        // second-innings batting has a fours value.
                        String heroesDetail = player.getScoreInfoBat1st().getBatRun() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                player.getScoreInfoBat1st().getBatFour() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                player.getScoreInfoBat1st().getBatSix() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                player.getScoreInfoBat1st().getStrikeRate();
                        if (player.getScoreInfoBat2nd() != null && player.getScoreInfoBat2nd().getBatFour() != null) {
                            heroesDetail = heroesDetail + "<br/>" +
                                    player.getScoreInfoBat2nd().getBatRun() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.getScoreInfoBat2nd().getBatFour() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.getScoreInfoBat2nd().getBatSix() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.getScoreInfoBat2nd().getStrikeRate();
                        }
                        txt_batting.setText(Html.fromHtml(heroesDetail));

                    } else {
                        // Summary batting layout: innings, runs, high score and fours on the first
                        // line, then sixes, strike rate and average after the break.
                        String battingHeroe = player.getScoreInfoBat1st().getInnings() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                player.getScoreInfoBat1st().getBatRun() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                player.getScoreInfoBat1st().getBatHighScore() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                player.getScoreInfoBat1st().getBatFour() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                "<BR/>" +
                                player.getScoreInfoBat1st().getBatSix() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                player.getScoreInfoBat1st().getStrikeRate() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                player.getScoreInfoBat1st().getBatAvg();
                        txt_batting.setText(Html.fromHtml(battingHeroe));
                    }
                    // Bowling is added under the batting only when first-innings bowling has
                    // overs. Otherwise the bowling rows and the divider between the two sections
                    // are hidden.
                    if (player.getScoreInfoBowl1st() != null && player.getScoreInfoBowl1st().getBowlOver() != null) {
                        tvBowling.setVisibility(View.VISIBLE);
                        txt_bowling.setVisibility(View.VISIBLE);
                        if (isDetailed) {
                            String heroesDetail = player.getScoreInfoBowl1st().getBowlOver() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.getScoreInfoBowl1st().getMaidenOvers() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.getScoreInfoBowl1st().getBowlRun() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.getScoreInfoBowl1st().getBowlWicket() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.getScoreInfoBowl1st().getBowlEco();
                            if (player.getScoreInfoBowl2nd() != null && player.getScoreInfoBowl2nd().getBowlOver() != null) {
                                heroesDetail = heroesDetail + "<br/>" +
                                        player.getScoreInfoBowl2nd().getBowlOver() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        player.getScoreInfoBowl2nd().getMaidenOvers() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        player.getScoreInfoBowl2nd().getBowlRun() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        player.getScoreInfoBowl2nd().getBowlWicket() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        player.getScoreInfoBowl2nd().getBowlEco();
                            }
                            txt_bowling.setText(Html.fromHtml(heroesDetail));
                        } else {
                            String heroesDetail = player.getScoreInfoBowl1st().getInnings() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.getScoreInfoBowl1st().getBowlOver() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.getScoreInfoBowl1st().getMaidenOvers() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.getScoreInfoBowl1st().getBowlHeighestWicket() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    "<BR/>" +
                                    player.getScoreInfoBowl1st().getBowlWicket() + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    player.getScoreInfoBowl1st().getBowlEco();
                            txt_bowling.setText(Html.fromHtml(heroesDetail));
                        }
                    } else {
                        tvBowling.setVisibility(View.GONE);
                        txt_bowling.setVisibility(View.GONE);
                        ivDivider.setVisibility(View.GONE);
                    }
                }
            } else if (player.getType() == 2) {//Best batsman

                rlMain.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.win_team));
                llBottom.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.win_team));
                llMainData.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.win_team));

                ivBottomHorizontal.setImageResource(R.color.green_light);
                ivBottomVertical.setImageResource(R.color.green_light);
                // The big figure shows the runs, with no suffix set on this path.
                tvTeamRunOrWicket.setText(player.getScoreInfoBat1st().getOnlyRuns());
                tvBatting.setVisibility(View.VISIBLE);
                txt_batting.setVisibility(View.VISIBLE);
                if (isDetailed) {
                    // This card builds the same detailed and summary batting lines as the player
                    // of the match card, with its own separator colour.
                    String heroesDetail = player.getScoreInfoBat1st().getBatRun() + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                            player.getScoreInfoBat1st().getBatFour() + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                            player.getScoreInfoBat1st().getBatSix() + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                            player.getScoreInfoBat1st().getStrikeRate();
                    if (player.getScoreInfoBat2nd() != null && player.getScoreInfoBat2nd().getBatFour() != null) {
                        heroesDetail = heroesDetail + "<br/>" +
                                player.getScoreInfoBat2nd().getBatRun() + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                                player.getScoreInfoBat2nd().getBatFour() + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                                player.getScoreInfoBat2nd().getBatSix() + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                                player.getScoreInfoBat2nd().getStrikeRate();
                    }
                    txt_batting.setText(Html.fromHtml(heroesDetail));

                } else {
                    String battingHeroe = player.getScoreInfoBat1st().getInnings() + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                            player.getScoreInfoBat1st().getBatRun() + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                            player.getScoreInfoBat1st().getBatHighScore() + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                            player.getScoreInfoBat1st().getBatFour() + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                            "<BR/>" +
                            player.getScoreInfoBat1st().getBatSix() + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                            player.getScoreInfoBat1st().getStrikeRate() + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                            player.getScoreInfoBat1st().getBatAvg();
                    txt_batting.setText(Html.fromHtml(battingHeroe));
                }
                // Bowling and the divider are hidden because this card has only a batting section.
                tvBowling.setVisibility(View.GONE);
                txt_bowling.setVisibility(View.GONE);
                ivDivider.setVisibility(View.GONE);
            } else if (player.getType() == 3) {//Best bowler

                rlMain.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.yellow_count));
                llBottom.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.yellow_count));
                llMainData.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.yellow_count));

                ivBottomHorizontal.setImageResource(R.color.yellow_light);
                ivBottomVertical.setImageResource(R.color.yellow_light);

                tvBowling.setVisibility(View.VISIBLE);
                txt_bowling.setVisibility(View.VISIBLE);
                // The big figure shows the wickets, and the status text next to it is set to "w".
                tvTeamRunOrWicket.setText(player.getScoreInfoBowl1st().getOnlyWickets());
                tvRunWicketStatus.setText("w");

                tvBowling.setVisibility(View.VISIBLE);
                txt_bowling.setVisibility(View.VISIBLE);
                if (isDetailed) {
                    // This card builds the same detailed and summary bowling lines as the player
                    // of the match card, with its own separator colour.
                    String heroesDetail = player.getScoreInfoBowl1st().getBowlOver() + "<font color='#FAB13E'>&#160 | &#160</font>" +
                            player.getScoreInfoBowl1st().getMaidenOvers() + "<font color='#FAB13E'>&#160 | &#160</font>" +
                            player.getScoreInfoBowl1st().getBowlRun() + "<font color='#FAB13E'>&#160 | &#160</font>" +
                            player.getScoreInfoBowl1st().getBowlWicket() + "<font color='#FAB13E'>&#160 | &#160</font>" +
                            player.getScoreInfoBowl1st().getBowlEco();
                    if (player.getScoreInfoBowl2nd() != null && player.getScoreInfoBowl2nd().getBowlOver() != null) {
                        heroesDetail = heroesDetail + "<br/>" +
                                player.getScoreInfoBowl2nd().getBowlOver() + "<font color='#FAB13E'>&#160 | &#160</font>" +
                                player.getScoreInfoBowl2nd().getMaidenOvers() + "<font color='#FAB13E'>&#160 | &#160</font>" +
                                player.getScoreInfoBowl2nd().getBowlRun() + "<font color='#FAB13E'>&#160 | &#160</font>" +
                                player.getScoreInfoBowl2nd().getBowlWicket() + "<font color='#FAB13E'>&#160 | &#160</font>" +
                                player.getScoreInfoBowl2nd().getBowlEco();
                    }
                    txt_bowling.setText(Html.fromHtml(heroesDetail));
                } else {
                    String heroesDetail = player.getScoreInfoBowl1st().getInnings() + "<font color='#FAB13E'>&#160 | &#160</font>" +
                            player.getScoreInfoBowl1st().getBowlOver() + "<font color='#FAB13E'>&#160 | &#160</font>" +
                            player.getScoreInfoBowl1st().getMaidenOvers() + "<font color='#FAB13E'>&#160 | &#160</font>" +
                            player.getScoreInfoBowl1st().getBowlHeighestWicket() + "<font color='#FAB13E'>&#160 | &#160</font>" +
                            "<BR/>" +
                            player.getScoreInfoBowl1st().getBowlWicket() + "<font color='#FAB13E'>&#160 | &#160</font>" +
                            player.getScoreInfoBowl1st().getBowlEco();
                    txt_bowling.setText(Html.fromHtml(heroesDetail));
                }
                tvBatting.setVisibility(View.GONE);
                txt_batting.setVisibility(View.GONE);
                ivDivider.setVisibility(View.GONE);
            }

            // Sets the like count and icon from the player's stored endorsement values.
            // endorsePlayer calls this again with the server's values after each toggle.
            setEndorseView(btnEndorse, btnLike, player.getEndorse(), player.getIsEndorsed());

            // The player is taken from the pager's current item, not this page's position. The
            // flag sent is the opposite of the stored one: an endorsed player (1) sends 0 and any
            // other value sends 1. Signed-out users only get a sign-in prompt.
            layEndorse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NorviRex.getInstance().isUserMissing()) {
                        DialogUtils.showInfoMessage(getActivity(), getString(R.string.please_login_msg));
                    } else {
                        endorsePlayer(players.get(heroPager.getCurrentItem()).getPkPlayerId(), players.get(heroPager.getCurrentItem()).getIsEndorsed() == 1 ? 0 : 1);
                    }
                }
            });

            ivPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the photo full screen. The player was captured when this page was
                    // built.
                    AppUtils.showFullImage(getActivity(), player.getPhoto());
                }
            });

            // Shares this card's main block. Without storage permission the share waits until the
            // permission result arrives.
            layShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link ends with the activity's match title, and every space becomes a
                    // hyphen, so "Lions vs Tigers" ends the link as "Lions-vs-Tigers".
                    shareLink = "https://scores.example/scorecard/" + matchId + "/individual/" + ((ScoreBoardActivity) getActivity()).matchTitle;
                    shareLink = shareLink.replace(" ", "-");
                    // Only the card's main block is captured, not the whole page. It is kept in
                    // shareView so a share delayed by the permission request can use it.
                    shareView = rlMain;
                    // Below Android M the storage permission is granted at install time, so the
                    // share runs at once.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        shareScorecardImage(shareView, tvPlayerName.getText().toString());
                    } else {
                        if (ContextCompat.checkSelfPermission(hostActivity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            shareScorecardImage(shareView, tvPlayerName.getText().toString());
                        } else {
                            // On the delayed path the page's match title is kept for the share
                            // header, while the immediate paths pass the player name.
                            shareTitle = tvTitle.getText().toString();
                            View.OnClickListener listener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getId() == R.id.btnAction) {
                                        // Request code 102 is handled in
                                        // onRequestPermissionsResult, which starts the share once
                                        // permission is granted.
                                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                                    }
                                }
                            };

                            // The dialog's listener acts only on btnAction. The "not now" choice
                            // requests nothing.
                            AppUtils.showPermissionDialog(getActivity(), R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), listener, false);
                        }
                    }
                }
            });

            // The page is added to the container and returned as its own key, which
            // isViewFromObject relies on.
            container.addView(itemView);
            return itemView;
        }

        /**
         * The like icon uses the filled drawable only when the signed-in user's flag is 1. The
         * label shows the count when it is not zero: 0 gives "LIKE" and 5 gives "LIKE (5)".
         */
        public void setEndorseView(TextView btnEndorse, ImageView btnLike, int totalEndorsed, int isLogginEndorsed) {
            if (isLogginEndorsed == 1)
                btnLike.setImageResource(R.drawable.like_white);
            else
                btnLike.setImageResource(R.drawable.like);
            btnEndorse.setText(totalEndorsed != 0 ? "LIKE (" + totalEndorsed + ")" : "LIKE");
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the fragment-level views registered in initViews, chosen by view id.
        switch (v.getId()) {
            // Opens the team screen in change-hero mode with the match id and both team names.
            // Request code 3 brings the selected player back to onActivityResult.
            case R.id.btnChanHero:
                Intent intent = new Intent(getActivity(), MatchTeamActivity.class);
                intent.putExtra("changeHero", true);
                intent.putExtra("matchId", matchId);
                intent.putExtra("team1", getActivity().getIntent().getStringExtra("team1"));
                intent.putExtra("team2", getActivity().getIntent().getStringExtra("team2"));
                startActivityForResult(intent, 3);
                break;

            // Each of the three like views leads to the same endorsement toggle for the player on
            // the current page.
            case R.id.layEndorse:
            case R.id.btnEndorse:
            case R.id.btnLike:
                if (NorviRex.getInstance().isUserMissing()) {
                    DialogUtils.showInfoMessage(getActivity(), getString(R.string.please_login_msg));
                } else {
                    // The size check guards against indexing the empty list when no heroes were
                    // loaded.
                    if (players.size() > 0) {
                        Logger.log("CALL CLICK");
                        btnLike.callOnClick();
                        // Toggles the endorsement: 1 sends 0, and any other value sends 1.
                        endorsePlayer(players.get(heroPager.getCurrentItem()).getPkPlayerId(), players.get(heroPager.getCurrentItem()).getIsEndorsed() == 1 ? 0 : 1);
                    }
                }
                break;

            case R.id.ivShare:
            case R.id.layShare:
            case R.id.tvShare:
                // Builds the same hyphenated link as a card's share button, then shares the whole
                // current page.
                shareLink = "https://scores.example/scorecard/" + matchId + "/individual/" + ((ScoreBoardActivity) getActivity()).matchTitle;
                shareLink = shareLink.replace(" ", "-");
                sharePage();
                break;
        }
    }

    /**
     * Shares the visible page. If the user never scrolled, currentPage is still null and is looked
     * up by the current item's tag. When no page can be found, nothing happens.
     */
    public final void sharePage() {
        if (currentPage == null)// in case users does not change the page
            currentPage = heroPager.findViewWithTag(heroPager.getCurrentItem());


        if (currentPage != null) {
            // The title is read from the page again so the header matches the card being shared.
            currentTitle = ((TextView) currentPage.findViewById(R.id.tvTitle)).getText().toString();

            // Animates the share icon as feedback before the image is built.
            AppUtils.animateView(getActivity(), ivShare);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                shareScorecardImage(currentPage, currentTitle);
            } else {
                if (ContextCompat.checkSelfPermission(hostActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    shareScorecardImage(currentPage, currentTitle);
                } else {
                    // Saved for the permission callback. This is the page title.
                    shareTitle = currentTitle;
                    shareView = currentPage;
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.btnAction) {
                                // Request code 102 ties this request to the share handling in
                                // onRequestPermissionsResult.
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                            }
                        }
                    };

                    AppUtils.showPermissionDialog(getActivity(), R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), listener, false);
                }
            }
        }
    }

    /**
     * Draws the view into a bitmap, puts a centred title header above it and a dark-gray border
     * around it, adds the logo and footer, then opens the share sheet with the image and a
     * message.
     */
    public final void shareScorecardImage(View view, String titleHeroe) {
        try {
            // The snapshot uses the view's laid-out size. A view that has not been laid out has
            // zero width or height, createBitmap then throws, and the catch below ends the share
            // with nothing shown.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // Here your bitmap is created from current layout So add header and footer to draw.

            // Create background layout.
            Bitmap unsizebitmapall = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bcanvas = new Canvas(unsizebitmapall);
            bcanvas.drawColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
            bcanvas.drawBitmap(bitmap, 0, 0, null);

            // The header is the full width and 30 dp tall. The title is centred with its baseline
            // 20 dp down, in a 12 dp italic font.
            Bitmap bitmapHeader = Bitmap.createBitmap(unsizebitmapall.getWidth(), AppUtils.dpToPx(getActivity(), 30), Bitmap.Config.ARGB_8888);
            Canvas canvasHeader = new Canvas(bitmapHeader);
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_italic));

            Paint paintHeroesTitle = new Paint();
            paintHeroesTitle.setColor(ContextCompat.getColor(getActivity(), R.color.white));
            paintHeroesTitle.setTextAlign(Paint.Align.CENTER);
            paintHeroesTitle.setTypeface(typeface);
            paintHeroesTitle.setTextSize(AppUtils.dpToPx(getActivity(), 12));

            canvasHeader.drawColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
            canvasHeader.drawText(titleHeroe, canvasHeader.getWidth() / 2, AppUtils.dpToPx(getActivity(), 20), paintHeroesTitle);

            // Canvas with a 60 px margin each side, room for the header and 90 px more. A 600x800
            // px view with a 90 px header gives 720x980, with the view drawn at (60, 110).
            Bitmap sizedBitmap = Bitmap.createBitmap(unsizebitmapall.getWidth() + 120, unsizebitmapall.getHeight() + bitmapHeader.getHeight() + 90, Bitmap.Config.ARGB_8888);
            Canvas comboImage = new Canvas(sizedBitmap);
            comboImage.drawColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
            comboImage.drawBitmap(bitmap, 60, bitmapHeader.getHeight() + 20, null);
            // The header's x offset is half the width minus half the header width, plus 50, so a
            // 600 px header is drawn at (50, 10).
            comboImage.drawBitmap(bitmapHeader, unsizebitmapall.getWidth() / 2 - bitmapHeader.getWidth() / 2 + 50, 10, null);

            // Adds the logo above and the footer below. addFooter returns null if it fails.
            sizedBitmap = addFooter(sizedBitmap);

            // The match title names both teams when the host is the scoreboard, or uses the
            // tournament name for a tournament host. Any other host leaves it empty.
            String title = "";
            if (hostActivity instanceof ScoreBoardActivity) {
                title = "match between " + ((ScoreBoardActivity) hostActivity).teamAName + " and " + ((ScoreBoardActivity) hostActivity).teamBName;
                Logger.log("TITLE " + title);
            } else if (hostActivity instanceof TournamentMatchesActivity) {
                title = ((TournamentMatchesActivity) hostActivity).tournamentName;
            }

            // The award label comes from a string array indexed by the current player's type.
            // Without a share link, the message leaves out the label and the link.
            String shareMatchHeroes = !AppUtils.isEmptyString(shareLink) ? getString(R.string.share_crichero_msg_deep_link, getResources().getStringArray(R.array.match_heroes_type_array)[players.get(heroPager.getCurrentItem()).getType() - 1], titleHeroe, title, shareLink) + " " + getString(R.string.share_via_app) : getString(R.string.share_crichero_msg, titleHeroe, title) + " " + getString(R.string.share_via_app);

            // Share settings and text travel as arguments, while the image is passed to
            // newInstance.
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", shareMatchHeroes);
            bundle.putBoolean("extra_is_share", true);

            bundle.putString("extra_share_content_type", "Scorebook share");
            bundle.putString("extra_share_content_name", title);
            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(sizedBitmap);
            shareBottomSheetFragment.setArguments(bundle);
            shareBottomSheetFragment.show(getActivity().getSupportFragmentManager(), shareBottomSheetFragment.getTag());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a copy of the image with the app logo centred on top and a 90 px footer carrying the
     * website text underneath, all on white. Returns null if any step throws.
     */
    public final Bitmap addFooter(Bitmap bitmapOrg) {
        try {
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);
            // The footer matches the image width. Its text is centred with its baseline 50 px from
            // the footer top, in a 14 dp regular font.
            Bitmap bitmapFooter = Bitmap.createBitmap(bitmapOrg.getWidth(), 90, Bitmap.Config.ARGB_8888);

            Canvas canvasFooter = new Canvas(bitmapFooter);
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_regular));

            Paint paintFooterText = new Paint();
            paintFooterText.setColor(ContextCompat.getColor(getActivity(), R.color.gray_text));
            paintFooterText.setTextAlign(Paint.Align.CENTER);
            paintFooterText.setTypeface(typeface);
            paintFooterText.setTextSize(AppUtils.dpToPx(getActivity(), 14));

            canvasFooter.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color_old));
            canvasFooter.drawText(getString(R.string.website_link), canvasFooter.getWidth() / 2, 50, paintFooterText);

            // Result height is the logo height plus the image height plus 90. With a 100 px logo
            // and a 980 px image that is 1170 px: the logo sits at y 10, the image at y 120 and
            // the footer at y 1090.
            Bitmap bitmapResult = Bitmap.createBitmap(bitmapOrg.getWidth(), logo.getHeight() + bitmapOrg.getHeight() + bitmapFooter.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas comboImage = new Canvas(bitmapResult);
            comboImage.drawColor(ContextCompat.getColor(getActivity(), R.color.white));
            comboImage.drawBitmap(logo, bitmapOrg.getWidth() / 2 - logo.getWidth() / 2, 10, null);
            comboImage.drawBitmap(bitmapOrg, 0, logo.getHeight() + 20, null);
            comboImage.drawBitmap(bitmapFooter, 0, logo.getHeight() + bitmapOrg.getHeight() + 10, null);


            return bitmapResult;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the fragment-level tvTitle bound by ButterKnife, not the title on a hero page. The
     * detail text is always hidden in the empty state.
     */
    public final void showEmptyState(boolean visible, String msg) {
        if (!visible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            viewEmpty.setBackgroundResource(R.color.white);

            ivImage.setImageResource(R.drawable.matchcricheroes_blankstate);
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a like or unlike for the current page's player. The position is taken once when the
     * call is made, so the response updates that page even if the user has swiped meanwhile.
     */
    public final void endorsePlayer(int endorseId, int isEndorse) {
        final int position = heroPager.getCurrentItem();
        // The third value is the award type: the player's type for a match, or type + 3 for a
        // tournament. So player of the match sends "1" for a match and "4" for a tournament.
        EndorsePlayerRequest request = new EndorsePlayerRequest(String.valueOf(matchId), String.valueOf(teamId), String.valueOf(players.get(position).getType() + (isTournament ? 3 : 0)), endorseId, isEndorse);

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                rel_progress.setVisibility(View.GONE);
                // A failed call is only logged, so the page keeps its old count and icon.
                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    return;
                }
                JsonObject jsonObject = (JsonObject) baseResponse.getData();

                if (jsonObject != null) {
                    Logger.log("jsonObject " + jsonObject.toString());
                    Logger.log("API CALLED" + jsonObject.get("total_endorse_count"));

                    try {
                        // The like animation runs only on a successful response with data.
                        AppUtils.animateView(getContext(), btnLike);
                        JSONObject object = new JSONObject(jsonObject.toString());
                        // The server's count and flag replace the stored ones, so the next toggle
                        // inverts the updated flag.
                        players.get(position).setEndorse(object.optInt("total_endorse_count"));
                        players.get(position).setIsEndorsed(object.optInt("is_loggedin_endorse"));

                        // The page is found by the tag set in instantiateItem. The offscreen limit
                        // set in loadHeroes keeps it instantiated.
                        View v = heroPager.findViewWithTag(position);
                        TextView btnEndorse = v.findViewById(R.id.btnEndorseRaw);
                        ImageView btnLike = v.findViewById(R.id.btnLikeRaw);

                        heroAdapter.setEndorseView(btnEndorse, btnLike, players.get(position).getEndorse(), players.get(position).getIsEndorsed());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };

        // The call is tagged "endorse-player" so onStop can cancel it.
        ApiClient.call("endorse-player", NorviRex.apiService.endorsePlayer(AppUtils.getRequestHeader(hostActivity), NorviRex.getInstance().getAccessToken2(), request), callback);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 3:
                    if (data != null) {
                        if (data.hasExtra("Selected Player")) {
                            Player player = data.getParcelableExtra("Selected Player");
                            // The current player of the match goes on the left of the dialog, and
                            // the chosen player on the right.
                            showChangeHeroDialog(playerOfTheMatch, player);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Confirm dialog for replacing the hero. It shows the current and the new player side by side,
     * and on confirm calls updateHero with the new player's id.
     */
    public final void showChangeHeroDialog(Player oldPlayer, Player newPlayer) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialogStyle);
        View view = getActivity().getLayoutInflater().inflate(R.layout.raw_dialog_strike_change, null);
        alertDialog.setView(view);

        final AlertDialog dialog = alertDialog.create();
        dialog.setCancelable(true);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvDesc = view.findViewById(R.id.tvDesc);
        tvTitle.setText(getString(R.string.title_change_hero));
        tvDesc.setVisibility(View.VISIBLE);
        tvDesc.setText(getString(R.string.title_change_hero_desc));

        // Only the new player's card has a click listener, so the old card cannot be selected in
        // this dialog.
        final View oldPlayerCard = view.findViewById(R.id.viewBatsman1);
        final View newPlayerCard = view.findViewById(R.id.viewBatsman2);
        LinearLayout layHero = view.findViewById(R.id.layHeroTag);
        layHero.setVisibility(View.VISIBLE);

        newPlayerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endorsePending = false;
                selectCard(newPlayerCard);
                deselectCard(oldPlayerCard);
            }
        });

        ImageView imgPlayer1 = oldPlayerCard.findViewById(R.id.imgPlayer);
        ImageView imgPlayer2 = newPlayerCard.findViewById(R.id.imgPlayer);
        TextView tvPlayerName1 = oldPlayerCard.findViewById(R.id.tvPlayerName);
        TextView tvPlayerName2 = newPlayerCard.findViewById(R.id.tvPlayerName);

        // With no player of the match loaded, the left card shows an empty name and no photo.
        tvPlayerName1.setText(oldPlayer != null ? oldPlayer.getPlayerName() : "");
        tvPlayerName2.setText(newPlayer.getName());

        if (oldPlayer != null)
            AppUtils.loadImage(getContext(), oldPlayer.getPhoto(), imgPlayer1, false, false, -1, false, null, "m", "user_profile/");
        AppUtils.loadImage(getContext(), newPlayer.getPhoto(), imgPlayer2, false, false, -1, false, null, "m", "user_profile/");
        // Selects the new player's card at once, which also clears endorsePending before the user
        // can confirm.
        newPlayerCard.callOnClick();

        Button btnNegative = view.findViewById(R.id.btnNegative);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button btnPositive = view.findViewById(R.id.btnPositive);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // updateHero runs only while endorsePending is false. The dialog is dismissed
                // first in either case.
                if (!endorsePending)
                    updateHero(newPlayer.getPkPlayerId());
            }
        });
        dialog.show();
    }

    /**
     * Sends the chosen player as the new hero for this match. The last two request values are
     * fixed at "0". The call is tagged so onStop can cancel it.
     */
    public final void updateHero(int selectedPlayerId) {
        rel_progress.setVisibility(View.VISIBLE);
        final UpdateNorviRexRequest request =
                new UpdateNorviRexRequest(matchId + "", selectedPlayerId + "", "0", "0");
        Logger.log("request " + request.toString());
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                rel_progress.setVisibility(View.GONE);
                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    return;
                }
                // On success the fragment-level change-hero button is hidden and share is shown in
                // its place.
                btnChanHero.setVisibility(View.GONE);
                layShare.setVisibility(View.VISIBLE);
                ((ScoreBoardActivity) getActivity()).canChangeHero = false;
                JsonObject jsonObject = (JsonObject) baseResponse.getData();

                Logger.log("jsonObject " + jsonObject.toString());
                try {
                    new JSONObject(jsonObject.toString());
                    // Loads the heroes again so the cards show the new player of the match.
                    loadHeroes();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        ApiClient.call("update_match_heroes", NorviRex.apiService.updateMatchHeroes(AppUtils.getRequestHeader(hostActivity), NorviRex.getInstance().getAccessToken2(), request), callback);

    }

    /**
     * The view must be a CardView, because it is cast directly. A selected card gets the green
     * background, the tick and selection overlay, and elevation 10.
     */
    public final void selectCard(View view) {
        CardView cv_TeamBowler = (CardView) view;
        cv_TeamBowler.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.green_background_color));
        view.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cv_TeamBowler.setCardElevation(10);
    }

    /**
     * Reverses selectCard: white background, tick and overlay hidden, and elevation back to 4.
     */
    public final void deselectCard(View view) {
        CardView cv_TeamBowler = (CardView) view;
        cv_TeamBowler.setCardBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
        view.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cv_TeamBowler.setCardElevation(4);
    }

    /**
     * Cancels the tagged calls so their callbacks don't update this fragment's views after it
     * stops. A hero load cancelled here runs again in onTabShown.
     */
    @Override
    public void onStop() {
        ApiClient.cancel("update_match_heroes");
        ApiClient.cancel("get_match_heroes");
        ApiClient.cancel("get_tournament_heroes");
        ApiClient.cancel("endorse-player");
        super.onStop();
    }

    /**
     * Request code 102 comes from the share paths. They store shareView and shareTitle before
     * asking, and the share resumes from those values.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        Logger.log("requestCode " + requestCode);
        switch (requestCode) {

            case 102:
                // Checks the permission state directly instead of reading grantResults. A denial
                // shows an error dialog.
                if (ContextCompat.checkSelfPermission(hostActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (currentPage != null)
                        shareScorecardImage(shareView, shareTitle);
                } else {
                    DialogUtils.showError(getActivity(), "" + getString(R.string.permission_not_granted));
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens the share action of the page whose child index equals the pager's current item, by
     * clicking that page's own share button.
     */
    public void performShareClick() {
        View v = heroPager.getChildAt(heroPager.getCurrentItem());
        if (v != null) {
            v.findViewById(R.id.layShare).callOnClick();
        }
        Logger.log("View Pager Current Position:" + heroPager.getCurrentItem());
    }
}
