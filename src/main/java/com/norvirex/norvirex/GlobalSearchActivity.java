/*
 * Runs the app's global search screen: typed text, recent-search taps and category buttons all go
 * through performSearch, which clears the cached per-type responses and rebuilds the tab pager.
 * After a 1500 ms delay it calls requestSearch, which chooses the keyword or the keyword-less
 * endpoint and hands the reply to a SearchApiCallback built with this activity, the category and a
 * load-more flag. The searchState field decides what the toolbar's right-hand icon does: 0 opens
 * the scanner, 1 runs a search and 2 clears the query. Later pages are fetched through
 * onPinEntered using the page cursor of the stored response for that category. onStop cancels both
 * timers and any request tagged "global_search".
 */
package com.norvirex.norvirex;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.search.AnalyticsHelper;
import app.standings.nrr.TabPagerAdapter;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.pin.ui.PinEntryListener;
import app.core.shared.chips.ChipListener;
import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.chipcloud.ChipCloud;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationActivity;
import com.norvirex.norvirex.marketplace.adapter.RecentSearchAdapterKt;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.SearchMultiItemModel;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.norvirex.model.TrendingModel;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.search.TeamListFragment;
import com.norvirex.norvirex.search.TeamVerificationFragment;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.norvirex.user.BarcodeScannerActivityKt;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three listeners: toolbar clicks, tab selection changes, and PinEntryListener, whose
 * onPinEntered serves here as the load-more trigger for one result category at a time. The public
 * static methods below take the activity explicitly and read or write its fields or call its
 * methods; each setter returns the value it stored.
 */
public class GlobalSearchActivity extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener, PinEntryListener {
    /**
     * Chip entries in display order. chipSelected indexes this list by the tapped chip's position,
     * so inserting or removing an entry shifts every later chip. The arrange-match entry exists
     * only for signed-in users, so the list has 10 entries when signed in and 9 for guests.
     */
    public ArrayList<TrendingModel> trendingItems = new ArrayList<>();

    @BindView(com.norvirex.cau.R.id.ivImage)
    public ImageView ivImage;

    @BindView(com.norvirex.cau.R.id.chipCloud)
    public ChipCloud chipCloud;
    @BindView(com.norvirex.cau.R.id.tabLayout)
    public TabLayout tabLayout;
    /**
     * Container of the result tabs. It is hidden while the query has fewer than three characters
     * and at the start of every performSearch.
     */
    @BindView(com.norvirex.cau.R.id.mainLayoutForTab)
    public RelativeLayout relTab;

    /**
     * Assigned only in onPinEntered, from the pager adapter's cached fragment for the category
     * that asked to load more.
     */
    public GlobalSearchFragment searchFragment;

    /**
     * Stays null until loadRecentSearches receives a non-empty list; the recent-search click
     * handler returns early while it is null.
     */
    public RecentSearchAdapterKt recentSearchAdapter;
    @BindView(com.norvirex.cau.R.id.rvRecentSearch)
    public RecyclerView rvRecentSearch;

    @BindView(com.norvirex.cau.R.id.rvQuickSearch)
    public RecyclerView rvQuickSearch;

    @BindView(com.norvirex.cau.R.id.progressBar)
    public ProgressBar progressBar;
    /**
     * followTournament reads the tournament at the click position from this list and then
     * refreshes searchResultAdapter, so this list is expected to hold the same items in the same
     * order as that adapter's data.
     */
    public ArrayList<SearchMultiItemModel> searchItems = new ArrayList<>();
    public SearchResultMultiItemAdapterKt searchResultAdapter;
    /**
     * Resolved once in onCreate: first the "cityId" extra, then the signed-in user's city, then
     * the value stored in preferences.
     */
    public int cityId;
    /**
     * Last reply received for the combined search and for each category. performSearch and the
     * clear action set all five to null so that onPinEntered cannot page through results of an
     * earlier query.
     */
    public BaseResponse searchResponse, playerResponse, teamResponse, tournamentResponse, matchResponse;
    /**
     * Cancelled by resetResults and onStop and never recreated in this class. A cancelled
     * java.util.Timer refuses new tasks, so any new Timer has to be installed through
     * setSearchTimer.
     */
    public Timer searchTimer = new Timer();
    /**
     * Holds the 1500 ms delayed search task. performSearch cancels it and then creates a new
     * Timer, because a cancelled Timer throws IllegalStateException on schedule.
     */
    public Timer delayTimer = new Timer();
    public TabPagerAdapter pagerAdapter;
    /**
     * onPinEntered acts only while this is true. requestSearch sets it back to false on every
     * call, so each further page needs setLoadingMore(true) again.
     */
    public boolean loadingMore;

    /**
     * 0:Start Barcode
     * 1:ReLOAD single Search
     * 2:Clear search
     */
    public int searchState = 0;
    /**
     * Category as a display string, compared case-insensitively with string resources such as
     * R.string.title_teams. An empty value means search across all categories.
     */
    public String searchType = "";
    /**
     * Read from the "extra_select_tournament" extra in onCreate and exposed only through
     * isSelectTournament.
     */
    public boolean selectTournament = false;

    @BindView(com.norvirex.cau.R.id.lnrSearchFor)
    public LinearLayout lnrSearchFor;

    @BindView(com.norvirex.cau.R.id.rtlCategories)
    public RelativeLayout rtlCategories;

    @BindView(com.norvirex.cau.R.id.rtlRecentSearch)
    public RelativeLayout rtlRecentSearch;

    @BindView(com.norvirex.cau.R.id.tvScanCode)
    public TextView tvScanCode;

    @BindView(com.norvirex.cau.R.id.tvClearRecentSearches)
    public TextView tvClearRecentSearches;

    @BindView(R.id.lnrPlayerSearch)
    public LinearLayout lnrPlayerSearch;

    @BindView(R.id.lnrMatchSearch)
    public LinearLayout lnrMatchSearch;

    @BindView(R.id.lnrTournamentSearch)
    public LinearLayout lnrTournamentSearch;

    @BindView(R.id.lnrTeamSearch)
    public LinearLayout lnrTeamSearch;

    @BindView(R.id.lnrScanCode)
    public LinearLayout lnrScanCode;

    @BindView(com.norvirex.cau.R.id.img_tool_back)
    public ImageView ivback;

    @BindView(com.norvirex.cau.R.id.edt_tool_search)
    public EditText edtSearch;

    @BindView(com.norvirex.cau.R.id.img_tool_cross)
    public ImageView ivCross;

    @BindView(com.norvirex.cau.R.id.txt_error)
    public TextView txt_error;

    @BindView(com.norvirex.cau.R.id.viewEmpty)
    public View viewEmpty;

    @BindView(com.norvirex.cau.R.id.laySearchSuggestion)
    public LinearLayout laySearchSuggestion;

    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;

    @BindView(com.norvirex.cau.R.id.tvDetail)
    public TextView tvDetail;

    @BindView(com.norvirex.cau.R.id.viewPager)
    public ViewPager viewPager;
    /**
     * True when a category button started the search. performSearch then accepts an empty query,
     * and requestSearch calls globalSearchWithoutKeyword instead of globalSearchByName.
     */
    public boolean categorySearch;

    /**
     * Maps a category string to its pager index for onPinEntered. It must contain every category
     * that can reach that fallback, because the looked-up Integer is unboxed when passed to
     * getCachedFragment.
     */
    public HashMap<String, Integer> fragmentIndexByType;

    /**
     * Static wrappers like this one take the activity as their first argument; each setter returns
     * the value it just stored, so a caller can assign and use it in one expression.
     */
    public static boolean setCategorySearch(GlobalSearchActivity activity, boolean categorySearch) {
        activity.categorySearch = categorySearch;
        return categorySearch;
    }

    public static void callPerformSearch(GlobalSearchActivity activity) {
        activity.performSearch();
    }

    public static BaseResponse getSearchResponse(GlobalSearchActivity activity) {
        return activity.searchResponse;
    }

    public static BaseResponse setSearchResponse(GlobalSearchActivity activity, BaseResponse response) {
        activity.searchResponse = response;
        return response;
    }

    public static BaseResponse getPlayerResponse(GlobalSearchActivity activity) {
        return activity.playerResponse;
    }

    public static BaseResponse setPlayerResponse(GlobalSearchActivity activity, BaseResponse response) {
        activity.playerResponse = response;
        return response;
    }

    public static BaseResponse getTournamentResponse(GlobalSearchActivity activity) {
        return activity.tournamentResponse;
    }

    public static BaseResponse setTournamentResponse(GlobalSearchActivity activity, BaseResponse response) {
        activity.tournamentResponse = response;
        return response;
    }

    public static BaseResponse getMatchResponse(GlobalSearchActivity activity) {
        return activity.matchResponse;
    }

    public static BaseResponse setMatchResponse(GlobalSearchActivity activity, BaseResponse response) {
        activity.matchResponse = response;
        return response;
    }

    public static BaseResponse getTeamResponse(GlobalSearchActivity activity) {
        return activity.teamResponse;
    }

    public static BaseResponse setTeamResponse(GlobalSearchActivity activity, BaseResponse response) {
        activity.teamResponse = response;
        return response;
    }

    public static Timer getSearchTimer(GlobalSearchActivity activity) {
        return activity.searchTimer;
    }

    /**
     * Needed to resume using searchTimer after resetResults or onStop has cancelled it, because a
     * cancelled Timer accepts no more tasks.
     */
    public static Timer setSearchTimer(GlobalSearchActivity activity, Timer timer) {
        activity.searchTimer = timer;
        return timer;
    }

    public static boolean isSelectTournament(GlobalSearchActivity activity) {
        return activity.selectTournament;
    }

    /**
     * Setting this to true re-arms onPinEntered for one more page request; requestSearch clears it
     * again.
     */
    public static boolean setLoadingMore(GlobalSearchActivity activity, boolean loadingMore) {
        activity.loadingMore = loadingMore;
        return loadingMore;
    }

    public static void callClearRecentSearches(GlobalSearchActivity activity) {
        activity.clearRecentSearches();
    }

    public static String getSearchType(GlobalSearchActivity activity) {
        return activity.searchType;
    }

    public static String setSearchType(GlobalSearchActivity activity, String searchType) {
        activity.searchType = searchType;
        return searchType;
    }

    public static void callUpdateSearchHint(GlobalSearchActivity activity) {
        activity.updateSearchHint();
    }

    public static void callShowPlayerTeams(GlobalSearchActivity activity, Player player) {
        activity.showPlayerTeams(player);
    }

    public static void callFollowTournament(GlobalSearchActivity activity, int position) {
        activity.followTournament(position);
    }

    public static void callVerifyTeamPlayers(GlobalSearchActivity activity, Team team, boolean message) {
        activity.verifyTeamPlayers(team, message);
    }

    public static void callResetResults(GlobalSearchActivity activity) {
        activity.resetResults();
    }

    /**
     * Pass null for nextPage and datetime to get the first page; pass the values from a previous
     * response's page to continue from it.
     */
    public static void callRequestSearch(GlobalSearchActivity activity, String query, boolean loadMore, String type, Long nextPage, Long datetime) {
        activity.requestSearch(query, loadMore, type, nextPage, datetime);
    }

    /**
     * The order here matters: views are bound before any field is touched, the extras are read
     * before the hint branch that depends on searchType, and cityId is resolved before
     * setupTrendingChips puts it into the news Intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.global_search_screen);

        // Every view field is filled by ButterKnife, so this call must come after setContentView
        // and before any use of those fields.
        ButterKnife.bind(this);
        ivback.setImageResource(R.drawable.ic_back_arrow_dark);
        ivCross.setVisibility(View.VISIBLE);
        ivback.setOnClickListener(this);
        ivCross.setOnClickListener(this);
        ivCross.setImageResource(R.drawable.search_btn);

        // Default state is 1 (the right icon runs a search); only the generic branch below
        // switches to state 0 with the QR icon.
        searchState = 1;

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        if (getIntent().hasExtra("extra_search_type")) {
            Bundle b = getIntent().getExtras();
            searchType = b.getString("extra_search_type", "");

        }
        if (getIntent().hasExtra("extra_select_tournament")) {
            Bundle b = getIntent().getExtras();
            selectTournament = b.getBoolean("extra_select_tournament", false);

        }

        // Worked cases: an extra of 42 is kept; an extra of 0 (or none) for a signed-in user
        // becomes getCurrentUser().getCityId(); an extra of 0 for a guest falls back to the
        // "pref_city_id" preference.
        cityId = getIntent().getIntExtra("cityId", 0);
        if (cityId == 0 && !NorviRex.getInstance().isUserMissing())
            cityId = NorviRex.getInstance().getCurrentUser().getCityId();
        else if (cityId == 0)
            cityId = PreferenceStore.of(GlobalSearchActivity.this, PrefKeys.prefsName).getInt("pref_city_id");

        tabLayout.addOnTabSelectedListener(this);
        lnrSearchFor.setVisibility(View.GONE);
        rtlCategories.setVisibility(View.GONE);
        // Single-category screens only change the hint and hide suggestions. The player branch
        // compares with the literal "player" rather than a string resource. Any other value,
        // including the empty default, takes the generic branch.
        if (searchType.equalsIgnoreCase(getString(R.string.title_tournament))) {
            edtSearch.setHint(getString(R.string.global_search_tournaments_hint));
            laySearchSuggestion.setVisibility(View.GONE);
        } else if (searchType.equalsIgnoreCase(getString(R.string.title_matches))) {
            edtSearch.setHint(getString(R.string.global_search_matches_hint));
            laySearchSuggestion.setVisibility(View.GONE);
        } else if (searchType.equalsIgnoreCase("player")) {
            edtSearch.setHint(getString(R.string.search_player));
            laySearchSuggestion.setVisibility(View.GONE);
        } else {
            // Only the generic search sets up the chips, the recycler layout managers and the
            // recent searches; setupRecyclerLayouts is called from nowhere else in this class.
            searchState = 0;
            ivCross.setImageResource(R.drawable.ic_qr_code_icon_gray_24);
            rtlCategories.setVisibility(View.VISIBLE);
            edtSearch.setHint(getString(R.string.global_search_hint));
            setupTrendingChips();
            setupRecyclerLayouts();
            loadRecentSearches();
        }

        txt_error.setText(getString(R.string.search_error));

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                edtSearch.getText().toString().length();
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Queries of up to two characters hide the result tabs and the error text. Every
                // edit puts the icon back to the search button and sets state 1, so the next tap
                // on it searches instead of clearing.
                if (s.toString().length() <= 2) {
                    relTab.setVisibility(View.GONE);
                    txt_error.setVisibility(View.GONE);
                }
                ivCross.setImageResource(R.drawable.search_btn);
                searchState = 1;

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        edtSearch.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action is consumed. categorySearch is set to false so that
                // an empty box is rejected by performSearch instead of running a keyword-less
                // category search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    categorySearch = false;
                    performSearch();
                    handled = true;
                }
                return handled;
            }
        });


        setupClickListeners();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes through AppUtils.goBack; the event is still passed to super
        // afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                AppUtils.goBack(this);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        // Cancels requests tagged "global_search", the tag requestSearch uses, and stops both
        // timers so that a pending delayed search cannot fire after the screen is stopped.
        // Requests sent under other tags, such as the recent-search and follow calls, are not
        // covered by this cancel.
        ApiClient.cancelByTag("global_search");
        if (searchTimer != null)
            searchTimer.cancel();
        if (delayTimer != null)
            delayTimer.cancel();
        super.onStop();
    }

    /**
     * Builds the chip list and its tap handler. A chip either finishes this screen with an
     * "ecosystemType" result, launches the Intent stored with it, or does nothing when that Intent
     * is null.
     */
    public final void setupTrendingChips() {
        trendingItems.add(new TrendingModel(getString(R.string.cricket_associations), "Association", new Intent(this, AssociationActivity.class)));
        trendingItems.add(new TrendingModel(getString(R.string.menu_scorer), "Association", null));
        trendingItems.add(new TrendingModel(getString(R.string.menu_umpire), "Association", null));
        // Inserted at index 3 only for signed-in users, which shifts commentator and every later
        // chip down by one; chipSelected undoes this shift for guests.
        if (!NorviRex.getInstance().isUserMissing())
            trendingItems.add(new TrendingModel(getString(R.string.menu_arrange_match), "Association", new Intent(this, ArrangeMatchActivityKt.class)));
        trendingItems.add(new TrendingModel(getString(R.string.menu_commentator), "Association", null));
        trendingItems.add(new TrendingModel(getString(R.string.cricket_shops), "Association", null));
        trendingItems.add(new TrendingModel(getString(R.string.menu_academies), "Association", null));
        trendingItems.add(new TrendingModel(getString(R.string.menu_ground), "Association", null));

        // Carries the cityId resolved in onCreate, so this method must run after that resolution.
        Intent newsIntent = new Intent(this, NewsListingActivity.class);
        newsIntent.putExtra("cityId", cityId);
        trendingItems.add(new TrendingModel(getString(R.string.nav_news), "Association", newsIntent));
        Intent cricktKnowledgeIntent = new Intent(this, WebViewActivity.class);
        cricktKnowledgeIntent.putExtra("extra_url", "https://www.sports-site.example/cricket-tips?type=m");
        trendingItems.add(new TrendingModel(getString(R.string.cricket_tips), "Association", cricktKnowledgeIntent));
        chipCloud.setChips(trendingItems);
        chipCloud.setChipListener(new ChipListener() {
            @Override
            public void chipSelected(int data) {
                // These positions finish the screen with ecosystemType=true for the caller to
                // handle, instead of launching an Intent here. They are signed-in positions, so a
                // guest position after the missing arrange-match chip is moved up by one.
                int position = data;
                // Guest example: the list is associations, scorer, umpire, commentator, shops,
                // academies, ground, news, tips. A tap on data 3 (commentator) becomes position 4
                // and finishes with a result. A tap on data 7 (news) becomes position 8, which is
                // not in the switch, so the news Intent is launched. Signed-in position 3 is
                // arrange match and launches its Intent.
                if (NorviRex.getInstance().isUserMissing() && data >= 3)
                    position = data + 1;
                switch (position) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        AppUtils.hideKeyboard(GlobalSearchActivity.this, edtSearch);
                        Intent intent = new Intent();
                        intent.putExtra("ecosystemType", true);
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                }

                // The lookup uses data rather than position, because the list itself holds the
                // chips in tapped order. With the current lists, every null-Intent chip maps to
                // one of the finishing positions, so this guard does not trigger for them.
                if (trendingItems.get(data).getIntent() == null)
                    return;

                startActivity(trendingItems.get(data).getIntent());
                AppUtils.applyForwardTransition(GlobalSearchActivity.this, true);
            }

            @Override
            public void chipDeselected(int data) {

            }

            @Override
            public void chipSelectionCleared() {

            }
        });
    }

    /**
     * Wires the scan link, the recent-search list, the clear link, the four category buttons and
     * both click kinds of the quick-result list.
     */
    public final void setupClickListeners() {
        tvScanCode.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_qr_code_red_18, this), null, null, null);
        // Opens the same scanner screen, with the same extras, as the toolbar icon does in state
        // 0.
        tvScanCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GlobalSearchActivity.this, BarcodeScannerActivityKt.class);
                intent.putExtra("isPlayer", true);
                intent.putExtra("barcodeScanType", "globalScan");
                startActivity(intent);
                AppUtils.applyTransition(GlobalSearchActivity.this, true);
            }
        });

        rvRecentSearch.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A recent entry is written into the box with the cursor at the end and searched
                // as a keyword, because categorySearch is false.
                if (recentSearchAdapter == null)
                    return;

                edtSearch.setText(recentSearchAdapter.getData().get(position));
                edtSearch.setSelection(edtSearch.getText().length());
                categorySearch = false;
                performSearch();
            }
        });

        tvClearRecentSearches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearRecentSearches();
            }
        });

        // Each category button stores the category title, marks the search as a category search so
        // that empty text is allowed, updates the hint, and then searches. The four handlers
        // differ only in the title resource they use.
        lnrPlayerSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = getString(R.string.fr_players);
                categorySearch = true;
                updateSearchHint();
                performSearch();
            }
        });

        lnrMatchSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = getString(R.string.title_matches);
                categorySearch = true;
                updateSearchHint();
                performSearch();
            }
        });

        lnrTournamentSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = getString(R.string.title_tournament);
                categorySearch = true;
                updateSearchHint();
                performSearch();
            }
        });

        lnrTeamSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = getString(R.string.title_teams);
                categorySearch = true;
                updateSearchHint();
                performSearch();
            }
        });

        //setup search result

        rvQuickSearch.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (searchResultAdapter == null) {
                    return;
                }

                // Item types handled below: 2 player, 3 tournament, 4 match, 5 team, 6 section
                // header. Any other type is ignored, and each case returns early when its model is
                // null.
                SearchMultiItemModel item = searchResultAdapter.getData().get(position);
                switch (item.getItemType()) {
                    case 2: // player
                        if (item.getPlayer() == null)
                            return;

                        AppUtils.openPlayerProfile(GlobalSearchActivity.this, item.getPlayer().getPkPlayerId(), null, null);
                        break;
                    case 4: // match
                        if (item.getMultipleMatchItem() == null)
                            return;

                        MultipleMatchItem multipleMatchItem = item.getMultipleMatchItem();
                        // Match types 1 and 3 may open the scoreboard, with type 1 treated as live
                        // and type 3 as finished with heroes shown. Every other type opens the
                        // upcoming-match info screen.
                        if (multipleMatchItem.getType() == 1 || multipleMatchItem.getType() == 3) {
                            // A normally completed match opens the scoreboard. Abandoned or
                            // walkover results fall through to the innings check below. Both
                            // getMatchResult and getWinby must be non-null here, since
                            // equalsIgnoreCase is called on them.
                            if (!multipleMatchItem.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) && !multipleMatchItem.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {
                                Intent intent = new Intent(GlobalSearchActivity.this, ScoreBoardActivity.class);
                                intent.putExtra("fromMatch", true);
                                if (multipleMatchItem.getType() == 1) {
                                    intent.putExtra("showHeroes", false);
                                    intent.putExtra("isLiveMatch", true);
                                } else {
                                    intent.putExtra("showHeroes", true);
                                    intent.putExtra("isLiveMatch", false);
                                }
                                // The team that batted first is always passed as
                                // team1/teamId_A/team_A_logo. For example, when
                                // getBatFirstTeamId() equals getTeamBId(), team B's name, id and
                                // logo fill the team1/A slots and team A's fill the team2/B slots.
                                if (multipleMatchItem.getBatFirstTeamId() == multipleMatchItem.getTeamAId()) {
                                    intent.putExtra("team1", multipleMatchItem.getTeamA());
                                    intent.putExtra("team2", multipleMatchItem.getTeamB());
                                    intent.putExtra("teamId_A", multipleMatchItem.getTeamAId());
                                    intent.putExtra("teamId_B", multipleMatchItem.getTeamBId());
                                    intent.putExtra("team_A_logo", multipleMatchItem.getTeamALogo());
                                    intent.putExtra("team_B_logo", multipleMatchItem.getTeamBLogo());
                                } else {
                                    intent.putExtra("team1", multipleMatchItem.getTeamB());
                                    intent.putExtra("team2", multipleMatchItem.getTeamA());
                                    intent.putExtra("teamId_A", multipleMatchItem.getTeamBId());
                                    intent.putExtra("teamId_B", multipleMatchItem.getTeamAId());
                                    intent.putExtra("team_A_logo", multipleMatchItem.getTeamBLogo());
                                    intent.putExtra("team_B_logo", multipleMatchItem.getTeamALogo());
                                }

                                intent.putExtra("groundName", multipleMatchItem.getGroundName());
                                intent.putExtra("match_id", multipleMatchItem.getMatchId());
                                startActivity(intent);
                                AppUtils.applyForwardTransition(GlobalSearchActivity.this, true);
                            } else if ((multipleMatchItem.getTeamAInnings() != null && multipleMatchItem.getTeamAInnings().size() > 0)
                                    || (multipleMatchItem.getTeamBInnings() != null && multipleMatchItem.getTeamBInnings().size() > 0)) {
                                Intent intent = new Intent(GlobalSearchActivity.this, ScoreBoardActivity.class);
                                intent.putExtra("fromMatch", true);
                                intent.putExtra("showHeroes", true);
                                intent.putExtra("isLiveMatch", false);

                                if (multipleMatchItem.getBatFirstTeamId() == multipleMatchItem.getTeamAId()) {
                                    intent.putExtra("team1", multipleMatchItem.getTeamA());
                                    intent.putExtra("team2", multipleMatchItem.getTeamB());
                                    intent.putExtra("teamId_A", multipleMatchItem.getTeamAId());
                                    intent.putExtra("teamId_B", multipleMatchItem.getTeamBId());
                                    intent.putExtra("team_A_logo", multipleMatchItem.getTeamALogo());
                                    intent.putExtra("team_B_logo", multipleMatchItem.getTeamBLogo());
                                } else {
                                    intent.putExtra("team1", multipleMatchItem.getTeamB());
                                    intent.putExtra("team2", multipleMatchItem.getTeamA());
                                    intent.putExtra("teamId_A", multipleMatchItem.getTeamBId());
                                    intent.putExtra("teamId_B", multipleMatchItem.getTeamAId());
                                    intent.putExtra("team_A_logo", multipleMatchItem.getTeamBLogo());
                                    intent.putExtra("team_B_logo", multipleMatchItem.getTeamALogo());
                                }

                                intent.putExtra("groundName", multipleMatchItem.getGroundName());
                                intent.putExtra("match_id", multipleMatchItem.getMatchId());
                                startActivity(intent);
                                AppUtils.applyForwardTransition(GlobalSearchActivity.this, true);
                            } else {
                                // The info screen uses different keys ("matchId", "team_A",
                                // "team_B") from the scoreboard, and keeps the A/B order as stored
                                // instead of ordering by batting first.
                                Intent intentMatch = new Intent(GlobalSearchActivity.this, UpcomingMatchInfoActivityKt.class);
                                intentMatch.putExtra("matchId", multipleMatchItem.getMatchId());
                                intentMatch.putExtra("team1", multipleMatchItem.getTeamA());
                                intentMatch.putExtra("team2", multipleMatchItem.getTeamB());
                                intentMatch.putExtra("team_A", multipleMatchItem.getTeamAId());
                                intentMatch.putExtra("team_B", multipleMatchItem.getTeamBId());
                                intentMatch.putExtra("tournament_id", multipleMatchItem.getTournamentId());
                                startActivity(intentMatch);
                            }
                        } else {
                            Intent intentMatch = new Intent(GlobalSearchActivity.this, UpcomingMatchInfoActivityKt.class);
                            intentMatch.putExtra("matchId", multipleMatchItem.getMatchId());
                            intentMatch.putExtra("team1", multipleMatchItem.getTeamA());
                            intentMatch.putExtra("team2", multipleMatchItem.getTeamB());
                            intentMatch.putExtra("team_A", multipleMatchItem.getTeamAId());
                            intentMatch.putExtra("team_B", multipleMatchItem.getTeamBId());
                            intentMatch.putExtra("tournament_id", multipleMatchItem.getTournamentId());
                            startActivity(intentMatch);
                            AppUtils.applyForwardTransition(GlobalSearchActivity.this, true);
                        }
                        break;
                    case 3: // tournament
                        if (item.getTournament() == null) {
                            return;
                        }

                        Intent tournamentIntent = new Intent(GlobalSearchActivity.this, TournamentMatchesActivity.class);
                        tournamentIntent.putExtra("title", item.getTournament().getName());
                        tournamentIntent.putExtra("tournamentId", item.getTournament().getTournamentId());
                        tournamentIntent.putExtra("tournament_logo", item.getTournament().getLogo());
                        tournamentIntent.putExtra("tournament_cover", item.getTournament().getCoverPhoto());
                        startActivity(tournamentIntent);
                        break;

                    case 5: // team
                        if (item.getTeam() == null)
                            return;

                        Intent intent = new Intent(GlobalSearchActivity.this, TeamDetailProfileActivity.class);
                        // The team id is sent as a String built by concatenation, not as a number.
                        intent.putExtra("teamId", "" + item.getTeam().getPk_teamID());
                        startActivity(intent);
                        break;

                    // A section header jumps the pager to a fixed tab: player 0, tournament 1,
                    // match 2, team 3. Other or empty types leave the pager as it is.
                    case 6: // section header
                        if (!AppUtils.isEmptyString(item.getType())) {
                            if (item.getType().equals("player")) {
                                viewPager.setCurrentItem(0);
                            } else if (item.getType().equals("tournament")) {
                                viewPager.setCurrentItem(1);
                            } else if (item.getType().equals("match")) {
                                viewPager.setCurrentItem(2);
                            } else if (item.getType().equals("team")) {
                                viewPager.setCurrentItem(3);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                if (searchResultAdapter == null)
                    return;

                SearchMultiItemModel item = searchResultAdapter.getData().get(position);
                switch (item.getItemType()) {
                    case 2: // player
                        if (item.getPlayer() == null)
                            return;

                        if (view.getId() == com.norvirex.cau.R.id.tvTeams) {
                            showPlayerTeams(item.getPlayer());
                        }
                        break;

                    case 4: // match
                        if (item.getMultipleMatchItem() == null)
                            return;

                        MultipleMatchItem multipleMatchItem = item.getMultipleMatchItem();
                        // Guests get a login prompt; signed-in users open notification settings
                        // for this match under type "matches". "canChagne" is false only for match
                        // type 3.
                        if (view.getId() == R.id.imgNotification) {
                            if (NorviRex.getInstance().isUserMissing())
                                DialogUtils.showMessage(GlobalSearchActivity.this, getString(R.string.please_login_msg));
                            else {
                                Intent intent = new Intent(GlobalSearchActivity.this, NotificationSettingsActivityKt.class);
                                intent.putExtra("match_id", multipleMatchItem.getMatchId());
                                intent.putExtra("tournament_id", multipleMatchItem.getTournamentId());
                                intent.putExtra("type", "matches");
                                intent.putExtra("canChagne", multipleMatchItem.getType() != 3);
                                startActivity(intent);
                                AppUtils.applyForwardTransition(GlobalSearchActivity.this, true);
                            }
                        }
                        break;

                    case 5: // team
                        if (item.getTeam() == null)
                            return;

                        if (view.getId() == R.id.tvMembers) {
                            verifyTeamPlayers(item.getTeam(), false);
                        }
                        break;
                    case 3: // tournament

                        if (item.getTournament() == null)
                            return;

                        if (view.getId() == R.id.imgNotification) {
                            if (NorviRex.getInstance().isUserMissing())
                                DialogUtils.showMessage(GlobalSearchActivity.this, getString(R.string.please_login_msg));
                            else {
                                // A tournament has no match, so match_id is sent as -1 with type
                                // "tournaments". "canChagne" is false only when the tournament
                                // type is 3.
                                if (adapter != null && adapter.getData().size() > 0) {
                                    Intent intent = new Intent(GlobalSearchActivity.this, NotificationSettingsActivityKt.class);
                                    intent.putExtra("match_id", -1);
                                    intent.putExtra("tournament_id", item.getTournament().getTournamentId());
                                    intent.putExtra("type", "tournaments");
                                    intent.putExtra("canChagne", item.getTournament().getType() != 3);
                                    startActivity(intent);
                                    AppUtils.applyForwardTransition(GlobalSearchActivity.this, true);
                                }
                            }
                        } else if (view.getId() == com.norvirex.cau.R.id.btnFollow) {
                            if (NorviRex.getInstance().isUserMissing())
                                DialogUtils.showMessage(GlobalSearchActivity.this, getString(R.string.please_login_msg));
                            else {
                                followTournament(position);
                            }
                        }

                        break;
                }
            }
        });
    }


    /**
     * Toggles the follow state: a current isFavourite of 1 sends 0, anything else sends 1.
     * Example: with isFavourite 0 the request carries 1; on success the server message is shown,
     * "global_follow_click" is logged, and the item is set to 1. A failed request only logs and
     * leaves the item unchanged.
     */
    public final void followTournament(final int position) {
        final SetTournametAsFavoriteRequest req = new SetTournametAsFavoriteRequest(searchItems.get(position).getTournament().getTournamentId(), searchItems.get(position).getTournament().getIsFavourite() == 1 ? 0 : 1);
        ApiClient.request("endorse-player", NorviRex.apiService.setTournamentsAsFavourite(AppUtils.getUserToken(GlobalSearchActivity.this), NorviRex.getInstance().getAccessToken2(), req), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    Logger.log("err " + err);
                } else {
                    // The local follow state is changed only when the reply has a data object; a
                    // null data object leaves the item as it was.
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();

                    if (jsonObject != null) {
                        Logger.log("jsonObject " + jsonObject.toString());
                        try {
                            // The Gson object is converted through its JSON text so that
                            // org.json's optString can read "message"; optString gives an empty
                            // string when the key is missing.
                            JSONObject responseJson = new JSONObject(jsonObject.toString());
                            if (req.isFavourite == 1) {
                                DialogUtils.showMessage(GlobalSearchActivity.this, "", responseJson.optString("message"));
                                try {
                                    AnalyticsHelper.getInstance(GlobalSearchActivity.this).logEvent("global_follow_click",
                                            "destination", "tournament",
                                            "destinationId", String.valueOf(req.tournamentId));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Writes back the requested value at the position captured when the
                            // row was tapped, then redraws the whole list. Unfollowing updates
                            // silently, without a message.
                            searchItems.get(position).getTournament().setIsFavourite(req.isFavourite);
                            searchResultAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }
            }
        });

    }

    /**
     * Guests have no server history, so the section is only hidden. For signed-in users it is
     * hidden only after the delete call succeeds; on an error the list stays visible.
     */
    public final void clearRecentSearches() {
        if (NorviRex.getInstance().isUserMissing()) {
            rtlRecentSearch.setVisibility(View.GONE);
            return;
        }

        ApiClient.request("clearRecentSearch", NorviRex.apiService.deleteGlobalRecentSearch(AppUtils.getUserToken(GlobalSearchActivity.this), NorviRex.getInstance().getAccessToken2()), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    Logger.log("err $err");
                } else {
                    rtlRecentSearch.setVisibility(View.GONE);
                    Logger.log("clearRecentSearch  " + baseResponse.getData().toString());
                }
            }
        });

    }

    /**
     * Guests skip the request and get no section. On success every array element is read with
     * optString, so non-string values become their text and nulls become empty strings. A
     * non-empty list shows the section and installs a new adapter; an empty list hides the
     * section. A JSONException leaves the visibility as it was.
     */
    public final void loadRecentSearches() {
        if (NorviRex.getInstance().isUserMissing()) {
            rtlRecentSearch.setVisibility(View.GONE);
            return;
        }

        ApiClient.request("getGlobalRecentSearch", NorviRex.apiService.getGlobalRecentSearch(AppUtils.getUserToken(GlobalSearchActivity.this), NorviRex.getInstance().getAccessToken2()), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    Logger.log("err $err");
                    rtlRecentSearch.setVisibility(View.GONE);
                } else {
                    Logger.log("getGlobalRecentSearch  " + baseResponse.getData().toString());
                    JSONArray response;
                    try {
                        response = baseResponse.getJsonArray();
                        ArrayList<String> recentSearches = new ArrayList<>();
                        if (response != null && response.length() > 0) {
                            for (int i = 0; i < response.length(); i++) {
                                recentSearches.add(response.optString(i));
                            }
                        }
                        if (recentSearches.size() > 0) {
                            rtlRecentSearch.setVisibility(View.VISIBLE);
                            laySearchSuggestion.setVisibility(View.VISIBLE);
                            recentSearchAdapter = new RecentSearchAdapterKt(R.layout.raw_recent_search, recentSearches);
                            rvRecentSearch.setAdapter(recentSearchAdapter);
                            // Nested scrolling is turned off so that this list scrolls together
                            // with its parent.
                            rvRecentSearch.setNestedScrollingEnabled(false);
                        } else
                            rtlRecentSearch.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * Shows a blocking progress dialog, loads the team's players (passing 100 as the last
     * argument), and opens TeamVerificationFragment with the team, the players and the message
     * flag. On an error it shows the no-players message instead.
     */
    public final void verifyTeamPlayers(final Team value, final boolean message) {
        final Dialog progress = AppUtils.showProgressDialog(this, true);
        NorviRex.apiService.getTeamPlayers(AppUtils.getUserToken(GlobalSearchActivity.this), NorviRex.getInstance().getAccessToken2(), String.valueOf(value.getPk_teamID()), 100).enqueue(new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                // The dialog is dismissed before the isFinishing check, so it closes even when the
                // reply arrives while the screen is finishing; nothing else runs in that case.
                AppUtils.dismissDialog(progress);
                JSONObject jsonObject;
                if (isFinishing())
                    return;

                if (err != null) {
                    Logger.log("getTeamPlayer err " + err);
                    DialogUtils.showMessage(GlobalSearchActivity.this, getString(R.string.no_team_players));

                } else {
                    JsonArray jsonArrayPlayers = (JsonArray) response.getData();
                    try {
                        Logger.log("getTeamPlayer " + jsonArrayPlayers);
                        FragmentTransaction ft;
                        ArrayList<Player> players = new ArrayList<>();

                        // The Gson array is re-parsed as org.json because the Player constructor
                        // takes a JSONObject. One malformed element throws JSONException, which
                        // abandons the whole list, and no dialog is shown.
                        JSONArray jsonArray = new JSONArray(jsonArrayPlayers.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            Player player = new Player(jsonObject, false);
                            players.add(player);
                        }

                        ft = getSupportFragmentManager().beginTransaction();
                        // The same R.string.verify tag is used by showPlayerTeams, so either
                        // dialog replaces the other. addToBackStack lets Back remove the dialog's
                        // transaction.
                        Fragment prev = getSupportFragmentManager().findFragmentByTag(getString(R.string.verify));
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);

                        TeamVerificationFragment challengeDialogFragment = TeamVerificationFragment.newInstance(value, players, message);
                        challengeDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        challengeDialogFragment.show(ft, getString(R.string.verify));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });

    }

    /**
     * Fetches the player's teams, with null for the remaining eight parameters, and shows them in
     * TeamListFragment under the shared R.string.verify tag. An error reply shows the no-teams
     * message instead. As in verifyTeamPlayers, the progress dialog is dismissed before the
     * isFinishing check.
     */
    public final void showPlayerTeams(final Player player) {
        final Dialog progress = AppUtils.showProgressDialog(GlobalSearchActivity.this, true);
        NorviRex.apiService.getPlayerTeam(AppUtils.getUserToken(GlobalSearchActivity.this), NorviRex.getInstance().getAccessToken2(), player.getPkPlayerId(),
                null, null, null, null, null, null, null, null).enqueue(new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissDialog(progress);
                if (isFinishing()) {
                    return;
                }

                if (err != null) {
                    Logger.log("getTeamPlayer err " + err);
                    DialogUtils.showMessage(GlobalSearchActivity.this, getString(R.string.not_teams_for_player));
                } else {
                    JSONObject jsonObject;
                    JSONArray jsonArray;
                    ArrayList<TeamData> teams = new ArrayList<>();
                    JsonArray jsonArrayTeam = (JsonArray) response.getData();
                    try {
                        jsonArray = new JSONArray(jsonArrayTeam.toString());
                        Logger.log("getPlayerTeams " + jsonArrayTeam);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            TeamData team = new TeamData(jsonObject);
                            teams.add(team);
                        }

                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Fragment prev = getSupportFragmentManager().findFragmentByTag(getString(R.string.verify));
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);

                        TeamListFragment challengeDialogFragment = TeamListFragment.newInstance(player, teams);
                        challengeDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        challengeDialogFragment.show(ft, getString(R.string.verify));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    /**
     * Sets the hint for the current category. Unlike onCreate, players are matched with
     * R.string.fr_players. Any unmatched value, including the empty one, shows the category
     * buttons again with the generic hint.
     */
    public final void updateSearchHint() {
        if (searchType.equalsIgnoreCase(getString(R.string.title_tournament))) {
            edtSearch.setHint(getString(R.string.global_search_tournaments_hint));
        } else if (searchType.equalsIgnoreCase(getString(R.string.title_matches))) {
            edtSearch.setHint(getString(R.string.global_search_matches_hint));
        } else if (searchType.equalsIgnoreCase(getString(R.string.fr_players))) {
            edtSearch.setHint(getString(R.string.search_player));
        } else if (searchType.equalsIgnoreCase(getString(R.string.title_teams))) {
            edtSearch.setHint(getString(R.string.search_team));
        } else {
            rtlCategories.setVisibility(View.VISIBLE);
            edtSearch.setHint(getString(R.string.global_search_hint));
        }
    }

    public final void setupRecyclerLayouts() {
        rvRecentSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvQuickSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * An empty query is rejected unless a category button started the search. Repeated calls
     * within 1500 ms cancel the pending task, so only the last one reaches the server, and the
     * query is read when the task fires rather than when the call is made. The analytics event is
     * logged on every call, including calls whose delayed search is later cancelled.
     */
    public final void performSearch() {
        if (AppUtils.isEmptyString(edtSearch.getText().toString()) && !categorySearch) {
            DialogUtils.showMessage(this, getString(R.string.search_validation));
            return;
        }
        // Clearing the stored replies prevents onPinEntered from paging with a cursor that belongs
        // to the previous query.
        searchResponse = null;
        playerResponse = null;
        matchResponse = null;
        teamResponse = null;
        tournamentResponse = null;
        delayTimer.cancel();
        delayTimer = new Timer();

        progressBar.setVisibility(View.VISIBLE);
        txt_error.setVisibility(View.GONE);
        relTab.setVisibility(View.GONE);
        resetResults();
        AppUtils.hideKeyboard(GlobalSearchActivity.this);
        // TimerTask runs on the Timer's own thread, so the view work and the request are posted
        // back to the UI thread.
        delayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rvQuickSearch.setVisibility(View.GONE);
                        // The pager is reset again just before the request, so it is empty when
                        // the new reply arrives.
                        resetResults();
                        requestSearch(edtSearch.getText().toString(), false, searchType, null, null);
                    }
                });
            }
        }, 1500);
        try {
            AnalyticsHelper.getInstance(GlobalSearchActivity.this).logEvent("global_search_click",
                    "type", searchType, "searchString", edtSearch.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops searchTimer, removes all tabs, and installs a new TabPagerAdapter (with 0 as its
     * second argument), which drops the fragments cached by the previous adapter. onPinEntered
     * then looks up fragments in this new adapter.
     */
    public final void resetResults() {
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        tabLayout.removeAllTabs();
        if (getSupportFragmentManager() != null) {
            pagerAdapter =
                    new TabPagerAdapter(getSupportFragmentManager(), 0);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * Maps the category to the server code: teams "1", players "2", tournament "3", matches "4".
     * Any other non-empty category sends "", and an empty or null one sends null. Example:
     * R.string.title_matches gives "4". The progress bar is shown only for a first page, so
     * loading more does not flash it.
     */
    public final void requestSearch(final String query, final boolean loadMore, String type, Long nextPage, Long datetime) {
        loadingMore = false;
        if (!loadMore)
            progressBar.setVisibility(View.VISIBLE);
        String typeStr = null;
        if (!AppUtils.isEmptyString(type)) {
            if (type.equalsIgnoreCase(getString(R.string.title_teams))) {
                typeStr = "1";
            } else if (type.equalsIgnoreCase(getString(R.string.fr_players))) {
                typeStr = "2";
            } else if (type.equalsIgnoreCase(getString(R.string.title_tournament))) {
                typeStr = "3";
            } else if (type.equalsIgnoreCase(getString(R.string.title_matches))) {
                typeStr = "4";
            } else {
                typeStr = "";
            }
        }

        // Once a request is sent, the icon becomes clear and the state becomes 2, so the next tap
        // on it empties the query.
        ivCross.setImageResource(R.drawable.ic_clear_enabled);
        searchState = 2;
        Logger.debug("typeStr=" + type);
        // A category search ignores the query text. The "global_search" tag is what onStop
        // cancels, and the callback receives the display category and the load-more flag.
        ApiClient.request("global_search", categorySearch
                        ? NorviRex.apiService.globalSearchWithoutKeyword(AppUtils.getUserToken(GlobalSearchActivity.this), NorviRex.getInstance().getAccessToken2(),
                        typeStr, nextPage, datetime)
                        : NorviRex.apiService.globalSearchByName(AppUtils.getUserToken(GlobalSearchActivity.this), NorviRex.getInstance().getAccessToken2(),
                        query, typeStr, nextPage, datetime),
                new SearchApiCallback(GlobalSearchActivity.this, type, loadMore));

    }

    /**
     * Handles the toolbar back icon, the right icon and the "layNoData" view, which only hides the
     * keyboard.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layNoData:
                AppUtils.hideKeyboard(GlobalSearchActivity.this, v);
                break;

            case com.norvirex.cau.R.id.img_tool_back:
                AppUtils.hideKeyboard(GlobalSearchActivity.this, v);
                onBackPressed();
                break;

            case com.norvirex.cau.R.id.img_tool_cross:
                // State 0 opens the scanner, state 1 runs a keyword search, and state 2 (after
                // results are shown) clears the query and the stored replies.
                if (searchState == 0) {
                    Intent intent = new Intent(GlobalSearchActivity.this, BarcodeScannerActivityKt.class);
                    intent.putExtra("isPlayer", true);
                    intent.putExtra("barcodeScanType", "globalScan");
                    startActivity(intent);
                    AppUtils.applyTransition(GlobalSearchActivity.this, true);
                } else if (searchState == 1) {
                    categorySearch = false;
                    performSearch();
                } else {
                    searchResponse = null;
                    playerResponse = null;
                    matchResponse = null;
                    teamResponse = null;
                    tournamentResponse = null;
                    // setText("") fires the TextWatcher, which sets state 1. The state-0
                    // assignment below therefore has to come after this call, or the watcher would
                    // overwrite it.
                    edtSearch.setText("");
                    searchState = 1;
                    ivCross.setImageResource(R.drawable.search_btn);
                    AppUtils.showKeyboard(GlobalSearchActivity.this, v);
                    laySearchSuggestion.setVisibility(View.VISIBLE);
                    // The category goes back to the one the screen was opened with. Without one,
                    // the screen returns to the generic mode, with the scanner icon and a reload
                    // of the recent searches.
                    if (getIntent().hasExtra("extra_search_type")) {
                        Bundle b = getIntent().getExtras();
                        searchType = b.getString("extra_search_type", "");

                    } else {
                        searchType = "";
                    }
                    if (AppUtils.isEmptyString(searchType)) {
                        searchState = 0;
                        ivCross.setImageResource(R.drawable.ic_qr_code_icon_gray_24);
                        loadRecentSearches();
                    }
                    updateSearchHint();
                }
                break;
        }
    }

    /**
     * Load-more entry point for one category, ignored unless loadingMore is set. The categories
     * are checked in the order players, teams, tournament, matches; the first whose stored reply
     * has a next page gets the next request, which passes that page's number and datetime cursor
     * with loadMore true. Example: "players" with a next page calls requestSearch(text, true,
     * "players", nextPage, datetime).
     */
    @Override
    public void onPinEntered(String type) {
        if (loadingMore) {
            if (type.equalsIgnoreCase(getString(R.string.fr_players))) {
                if (playerResponse != null && playerResponse.hasPage() && playerResponse.getPage().hasNextPage()) {
                    requestSearch(edtSearch.getText().toString(), true, type, playerResponse.getPage().getNextPage(), playerResponse.getPage().getDatetime());
                    return;
                }
            }

            if (type.equalsIgnoreCase(getString(R.string.title_teams))) {
                if (teamResponse != null && teamResponse.hasPage() && teamResponse.getPage().hasNextPage()) {
                    requestSearch(edtSearch.getText().toString(), true, type, teamResponse.getPage().getNextPage(), teamResponse.getPage().getDatetime());
                    return;
                }
            }
            if (type.equalsIgnoreCase(getString(R.string.title_tournament))) {
                if (tournamentResponse != null && tournamentResponse.hasPage() && tournamentResponse.getPage().hasNextPage()) {
                    requestSearch(edtSearch.getText().toString(), true, type, tournamentResponse.getPage().getNextPage(), tournamentResponse.getPage().getDatetime());
                    return;
                }
            }
            if (type.equalsIgnoreCase(getString(R.string.title_matches))) {
                if (matchResponse != null && matchResponse.hasPage() && matchResponse.getPage().hasNextPage()) {
                    requestSearch(edtSearch.getText().toString(), true, type, matchResponse.getPage().getNextPage(), matchResponse.getPage().getDatetime());
                    return;
                }
            }

            // When no further page exists, the category's cached fragment is told to stop its
            // load-more state. The getActivity check skips fragments that are no longer attached.
            searchFragment = (GlobalSearchFragment) pagerAdapter.getCachedFragment(fragmentIndexByType.get(type));
            if (searchFragment != null && searchFragment.getActivity() != null) {
                searchFragment.finishLoadMore(type);
            }
        }
    }

    /**
     * Only the first tab reacts to a reselect: it hides the quick-result list, shows the pager and
     * re-applies the selected style.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

        if (tab.getPosition() == 0) {
            rvQuickSearch.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            View view = tab.getCustomView();
            if (view != null) {
                view.setBackgroundResource(R.drawable.round_corner_green_fill);
                TextView tv = view.findViewById(R.id.tvTabText);
                tv.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
        }
    }


    /**
     * Keeps the pager in step with the tab and gives the tab's custom view the green fill with
     * white text. Tabs after the first also swap the quick-result list for the pager; the first
     * tab leaves both views as they are.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        viewPager.setCurrentItem(tab.getPosition());
        View view = tab.getCustomView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.round_corner_green_fill);
            TextView tv = view.findViewById(R.id.tvTabText);
            tv.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        if (tab.getPosition() > 0) {
            rvQuickSearch.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
        tab.getPosition();
    }

    /**
     * Gives the tab that lost selection the gray fill and black text, the reverse of
     * onTabSelected.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.round_corner_gray_fill);
            TextView tv = view.findViewById(R.id.tvTabText);
            tv.setTextColor(ContextCompat.getColor(this, R.color.black_text));
        }
    }


    /**
     * System Back and the toolbar back icon both leave through AppUtils.goBack.
     */
    @Override
    public void onBackPressed() {
        AppUtils.goBack(this);
    }

    /**
     * Shows the result tab at this index (the quick search's delayed task opens the tab it stored).
     */
    public void navigateToTab(int tabIndex) {
        viewPager.setCurrentItem(tabIndex);
    }
}
