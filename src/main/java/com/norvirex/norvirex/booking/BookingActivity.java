/*
 * Hosts a seven-tab pager of booking listings (academies, shops, grounds, umpires, scorers,
 * commentators, tournament organizers) and keeps a separate comma-separated filter string for each
 * tab. Selecting a tab, either by tapping or through the delayed selectTab call after onCreate,
 * runs onTabChanged. That sets the title, filter type and filter badge, and on the first visit
 * pulls the tab's fragment from the adapter and starts its load. The filter menu opens
 * FilterActivity with request 501, and the result is stored in the current tab's filter field and
 * passed to its fragment. A server call for ecosystem details sets hasAcademies and organizerId,
 * which decide whether the bottom register bar or the My list button is shown.
 */
package com.norvirex.norvirex.booking;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.search.AnalyticsHelper;
import app.standings.nrr.TabPagerAdapter;
import app.core.common.text.style.CustomTypefaceSpan2;
import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.logging.core.Logger;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.filter.FilterActivity;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The activity registers itself as the tab listener in onCreate. The pager position serves as the
 * tab index in every switch below: 0 academies, 1 shops, 2 grounds, 3 umpire, 4 scorer, 5
 * commentator, 6 organizers.
 */
public class BookingActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.txt_tour_title)
    public TextView txtContactTitle;
    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;
    @BindView(R.id.btn_contact)
    public TextView btnContact;
    @BindView(R.id.btnChange)
    public TextView btnChange;
    @BindView(R.id.tvAddress)
    public TextView tvAddress;
    @BindView(R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;

    @BindView(com.norvirex.norvirex.R.id.tabLayoutMatches)
    public TabLayout tabLayoutMatches;
    @BindView(com.norvirex.norvirex.R.id.pagerMatches)
    public ViewPager viewPager;
    @BindView(com.norvirex.norvirex.R.id.fabStartMatch)
    public FloatingActionButton fabStartMatch;
    @BindView(com.norvirex.norvirex.R.id.btnMyList)
    public Button btnMyList;

    /**
     * Holds one entry, key 0 mapped to the location title set in onCreate, and is sent whole to
     * FilterActivity.
     */
    public HashMap<Integer, String> filterMap = new HashMap<>();
    /**
     * Count badge inside the filter action view. It stays null until onCreateOptionsMenu runs, so
     * updateFilterCount does nothing before then.
     */
    public TextView filterCountView;
    public TabPagerAdapter tabPagerAdapter;
    /**
     * Sent to FilterActivity as the "type" extra. onTabChanged sets it per tab: "0" academies, "5"
     * shops, "4" grounds, "1" umpire, "2" scorer, "3" commentator, "6" organizers.
     */
    public String filterType = "0";
    /**
     * Filled by loadPreferences. Latitude and longitude are passed only to the first three tabs'
     * loads.
     */
    public int cityId;
    public double latitude;
    public double longitude;
    /**
     * Set true by the ecosystem response when an academies entry is marked for display. The shown
     * code only ever sets it to true.
     */
    public boolean hasAcademies;
    /**
     * Cached fragment references, null until onTabChanged or onActivityResult fetches them from
     * the adapter. Once a field is non-null, onTabChanged no longer triggers that tab's initial
     * load.
     */
    public BookCoachFragment coachFragment;
    public ShopsFragment shopsFragment;
    public BookGroundFragment groundFragment;
    public BookUmpireFragment umpireFragment;
    public BookScorerFragment scorerFragment;
    public BookCommentatorFragment commentatorFragment;
    public BookTournamentOrganizerFragment organizerFragment;
    /**
     * Id of the displayed Organizer ecosystem entry, or 0 if there is none. The edit-profile
     * button appears only when it is above 0.
     */
    public int organizerId;

    /**
     * Each tab's filter is a comma-separated id list. loadPreferences seeds all of them with the
     * city id, and a FilterActivity result replaces only the current tab's string.
     */
    public String coachFilter = "";
    public String shopFilter = "";

    public String groundFilter = "";
    public String umpireFilter = "";
    public String scorerFilter = "";
    public String commentatorFilter = "";
    public String organizerFilter = "";
    public String streamFilter = "";


    /**
     * Static wrapper used by the delayed runnable in onCreate to apply the starting tab.
     */
    public static void selectTab(BookingActivity view, int position) {
        view.onTabChanged(position);
    }

    /**
     * Splits the string on commas and turns each token into an Integer; for example "12, 7,3"
     * gives [12, 7, 3] and a badge count of 3. An empty string gives an empty list and hides the
     * badge. A non-numeric token makes Integer.valueOf throw NumberFormatException. Calling this
     * also updates the badge as a side effect.
     */
    public final ArrayList<Integer> parseFilterIds(String filterIds) {

        ArrayList<Integer> filters = new ArrayList<>();
        if (!AppUtils.isEmptyString(filterIds)) {
            // The pattern also swallows whitespace around each comma, so " 4 , 9" splits into "4"
            // and "9" with no spaces to trim.
            List<String> myList = Arrays.asList(filterIds.split("\\s*,\\s*"));
            for (int i = 0; i < myList.size(); i++) {
                filters.add(Integer.valueOf(myList.get(i)));
            }

            // The badge shows the token count, so a repeated id is counted twice.
            updateFilterCount(myList.size());
        }else{
            updateFilterCount(0);
        }
        return filters;
    }

    /**
     * Fetches the user's ecosystem entries. The callback returns early on an error, so flags stay
     * unchanged when the request fails.
     */
    public void loadEcoSystemDetails() {
        ApiCallback ecoSystemApi = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    Logger.log("err " + err);
                    return;
                }
                try {
                    JSONArray jsonArray = baseResponse.getJsonArray();
                    Logger.log("get_eco_system_detail: " + jsonArray);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            // Entries match by substring of the title plus is_my_display equal to
                            // 1. The academies test runs first, so an entry whose title holds both
                            // words only sets hasAcademies.
                            if (jsonArray.getJSONObject(i).optString("title").contains("Academies") && jsonArray.getJSONObject(i).optInt("is_my_display") == 1) {
                                hasAcademies = true;
                            } else {
                                if (jsonArray.getJSONObject(i).optString("title").contains("Organizer") && jsonArray.getJSONObject(i).optInt("is_my_display") == 1) {
                                    // If several organizer entries match, the last one's id wins.
                                    // The button update still shows only while the pager is on tab
                                    // 6.
                                    organizerId = jsonArray.getJSONObject(i).optInt("id");
                                    updateOrganizerButton();
                                }
                            }
                        }
                        // The My list swap happens here only if the academies tab is showing now;
                        // other tabs pick up the flag in onTabChanged.
                        if (hasAcademies) {
                            if (viewPager.getCurrentItem() == 0) {
                                btnMyList.setVisibility(View.VISIBLE);
                                lnr_btm.setVisibility(View.GONE);
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Sends the device id and access token; the callback above handles the answer.
        ApiClient.request("get_eco_system_detail", NorviRex.apiService.getEcoSystemDetail(
                AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2()), ecoSystemApi);
    }


    /**
     * Builds the FilterActivity request for the current tab. Each tab sends its own title and its
     * parsed filter ids, and parsing also refreshes the badge.
     */
    public void openFilter() {
        Intent intent = new Intent(BookingActivity.this, FilterActivity.class);
        intent.putExtra("filterMap", filterMap);
        // A position outside 0 to 6 sends neither a title nor ids, but the type and filterMap
        // extras are still added.
        switch (viewPager.getCurrentItem()) {
            case 0:
                intent.putExtra("title", "Cricket Academies");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(coachFilter));
                break;
            case 1:
                intent.putExtra("title", "Shops");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(shopFilter));
                break;
            case 2:
                intent.putExtra("title", "Ground");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(groundFilter));
                break;
            case 3:
                intent.putExtra("title", "Umpire");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(umpireFilter));
                break;
            case 4:
                intent.putExtra("title", "Scorer");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(scorerFilter));
                break;
            case 5:
                intent.putExtra("title", "Commentator");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(commentatorFilter));
                break;
            case 6:
                intent.putExtra("title", "Oraganizer");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(organizerFilter));
                break;
        }
        // filterType holds the value from the last onTabChanged call, so it matches the tab as
        // long as that ran for the current page.
        intent.putExtra("type", filterType);
        // Request code 501 is matched in onActivityResult to apply the returned filter.
        startActivityForResult(intent, 501);
        overridePendingTransition(com.norvirex.norvirex.R.anim.activity_in, com.norvirex.norvirex.R.anim.activity_out);
    }


    @Override

    public void onBackPressed() {
        AppUtils.finishActivity(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_matches);
        ButterKnife.bind(this);

        layoutNoInternet.setVisibility(View.GONE);
        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutMatches.setTabMode(TabLayout.MODE_SCROLLABLE);

        // The adapter receives the TabLayout's tab count as it is at this point, before
        // setupWithViewPager creates tabs from the pager.
        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayoutMatches.getTabCount());
        tabPagerAdapter.addFragment(new BookCoachFragment(), getString(com.norvirex.norvirex.R.string.academies));
        tabPagerAdapter.addFragment(new ShopsFragment(), getString(com.norvirex.norvirex.R.string.shops_tab));
        tabPagerAdapter.addFragment(new BookGroundFragment(), getString(com.norvirex.norvirex.R.string.grounds));
        tabPagerAdapter.addFragment(new BookUmpireFragment(), getString(com.norvirex.norvirex.R.string.umpire));
        tabPagerAdapter.addFragment(new BookScorerFragment(), getString(com.norvirex.norvirex.R.string.scorer));
        tabPagerAdapter.addFragment(new BookCommentatorFragment(), getString(com.norvirex.norvirex.R.string.commentator));

        tabPagerAdapter.addFragment(new BookTournamentOrganizerFragment(), getString(com.norvirex.norvirex.R.string.organizers));
        // The offscreen limit equals the page count, 7, so every page stays created and
        // getCachedFragment can return any tab once the pager has built it.
        viewPager.setOffscreenPageLimit(tabPagerAdapter.getCount());
        viewPager.setAdapter(tabPagerAdapter);
        // The pager updates the tabs here, and the activity's listener turns tab selections into
        // onTabChanged calls.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        tabLayoutMatches.addOnTabSelectedListener(this);
        tabLayoutMatches.setupWithViewPager(viewPager);

        fabStartMatch.setVisibility(View.GONE);


        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The only filterMap entry, under key 0, is the location title.
        filterMap.put(0, getString(com.norvirex.norvirex.R.string.title_loaction));

        // The "pos" extra picks the starting tab and defaults to 0.
        final int position = getIntent().getIntExtra("pos", 0);
        viewPager.setCurrentItem(position);
        // A provisional title; onTabChanged replaces it with the tab's own title.
        setTitle(getString(com.norvirex.norvirex.R.string.cricket_academies));
        // Runs before the delayed tab selection, so the filter strings already hold the city id
        // when the first tab's load uses them.
        loadPreferences();

        // Apply the initial tab once the pager fragments have had time to attach
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Calls onTabChanged directly, so the title, badge and first load are set for the
                // starting tab whether or not TabLayout reported a selection.
                selectTab(BookingActivity.this, position);

            }
        }, 500);


        // The bottom register bar starts visible. It is hidden later for tab 0 when hasAcademies
        // is set, and for tab 6 when organizerId is set.
        lnr_btm.setVisibility(View.VISIBLE);
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());

        // A saved ecosystem address is shown as "you are in" plus the address. setSelected(true)
        // lets a marquee-ellipsized TextView scroll.
        String address = PreferenceStore.with(BookingActivity.this, PrefKeys.PREFS).getString("key_eco_system_address");
        if (!AppUtils.isEmptyString(address)) {
            tvAddress.setVisibility(View.VISIBLE);
            btnChange.setVisibility(View.VISIBLE);

            tvAddress.setText(getString(com.norvirex.norvirex.R.string.you_are_in) + " " + address);
            tvAddress.setSelected(true);

            btnChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        // Only a logged-in user fetches ecosystem details, so for guests hasAcademies stays false
        // and organizerId stays 0.
        if (!NorviRex.getInstance().isUserMissing()) {
            loadEcoSystemDetails();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Hides the settings item. The filter item's custom action view, rather than the menu item
        // itself, opens the filter screen on click.
        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.menu_book_ground, menu);
        MenuItem item = menu.findItem(com.norvirex.norvirex.R.id.action_settings);
        MenuItem menuItem = menu.findItem(com.norvirex.norvirex.R.id.action_filter);
        View view = menuItem.getActionView();
        item.setVisible(false);
        filterCountView = view.findViewById(com.norvirex.norvirex.R.id.txtCount);
        // Resets the badge to hidden even if the current tab already has filters. It shows again
        // on the next tab change or filter result.
        updateFilterCount(0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFilter();
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes the activity, and the event still goes on to the superclass.
        if (id == android.R.id.home) {
            AppUtils.finishActivity(this);

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the custom font span across the whole title and also hands the plain text to
     * AppUtils. Without an action bar, it falls back to the default title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            // Fallback title bar
            super.setTitle(title);
        }
    }

    /**
     * On tab 0 it opens My Academies. On tab 6 it opens organiser editing with the organizerId and
     * request 302, so the organizer list reloads when editing returns OK. Other tabs do nothing.
     */
    @OnClick(com.norvirex.norvirex.R.id.btnMyList)
    public void btnMyList() {
        if (viewPager.getCurrentItem() == 0) {
            startActivity(new Intent(this, MyAcademiesActivityKt.class));
        } else {
            if (viewPager.getCurrentItem() == 6) {
                Intent intent = new Intent(BookingActivity.this, UpdateOrganiserActivityKt.class);
                intent.putExtra("ecosystemId", organizerId);
                startActivityForResult(intent, 302);
            }
        }
    }

    @OnClick(R.id.btn_contact)
    public void contactUsClicked() {
        // Guests get a login message and no analytics event. Logged-in users get the register
        // screen for the current tab, or the tournament dialog on tab 6.
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showMessage(BookingActivity.this, getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            switch (viewPager.getCurrentItem()) {
                case 0:
                    startActivity(new Intent(this, RegisterAcademyActivityKt.class));
                    break;
                case 1:
                    startActivity(new Intent(this, RegisterShopActivityKt.class));
                    break;
                case 2:
                    startActivity(new Intent(this, RegisterGroundActivityKt.class));
                    break;
                case 3:
                    startActivity(new Intent(this, AddUmpireActivityKt.class));
                    break;
                case 4:
                    startActivity(new Intent(this, AddScorerActivityKt.class));
                    break;
                case 5:
                    startActivity(new Intent(this, AddCommentatorActivityKt.class));
                    break;
                case 6:
                    showTournamentRegistrationDialog();
                    break;
            }

            // The tab title and user id go into the event. The try block keeps an analytics
            // failure, such as a missing tab or text, from breaking the click.
            try {
                AnalyticsHelper.getInstance(BookingActivity.this).logEvent("ecosystem_register_button",
                        "tabName", tabLayoutMatches.getTabAt(viewPager.getCurrentItem()).getText().toString().toUpperCase(),
                        "userId", NorviRex.getInstance().isUserMissing() ? "-1" : String.valueOf(NorviRex.getInstance().getCurrentUser().getUserId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a confirm dialog. Register logs an event, opens tournament registration and saves the
     * prompt flag, while cancel only dismisses.
     */
    public void showTournamentRegistrationDialog() {
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showMessage(BookingActivity.this, getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            dialog.dismiss();
                            try {
                                AnalyticsHelper.getInstance(BookingActivity.this).logEvent("register_tournament");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Intent intent = new Intent(BookingActivity.this, TournamentRegistrationActivity.class);
                            startActivity(intent);
                            // The prompt flag is saved after the registration screen starts, and
                            // only on the positive button.
                            AppUtils.saveTournamentPrompt(BookingActivity.this, true);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                    }
                }
            };

            AppUtils.showConfirmDialog(BookingActivity.this, getString(com.norvirex.norvirex.R.string.title_tournament_registration),
                    getString(com.norvirex.norvirex.R.string.tournament_registration_detail),
                    getString(com.norvirex.norvirex.R.string.register),
                    getString(com.norvirex.norvirex.R.string.btn_title_cancel), dialogClickListener, false);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager in step with the tapped tab, then runs the same per-tab setup used for
        // the starting tab.
        viewPager.setCurrentItem(tab.getPosition());
        onTabChanged(tab.getPosition());
        try {
            // The tab text is uppercased for the event, and the userId is "-1" for a guest.
            AnalyticsHelper.getInstance(this).logEvent("ecosystem_visit", "tabName",
                    tab.getText().toString().toUpperCase(),
                    "userId", NorviRex.getInstance().isUserMissing() ? "-1" : String.valueOf(NorviRex.getInstance().getCurrentUser().getUserId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Resets the bottom area to the register bar with My list hidden, then for the given tab sets
     * the title, filterType and badge. On the first visit it fetches the fragment and starts its
     * load with the stored filter.
     */
    public final void onTabChanged(int pos) {
        btnMyList.setVisibility(View.GONE);
        lnr_btm.setVisibility(View.VISIBLE);
        switch (pos) {
            case 0:
                setTitle(getString(com.norvirex.norvirex.R.string.tab_book_coaching));
                filterType = "0";
                parseFilterIds(coachFilter);
                // The field takes whatever the adapter returns. If the fragment exists but is not
                // attached, the field becomes non-null without a load, so later visits skip the
                // load too.
                if (coachFragment == null) {
                    coachFragment = (BookCoachFragment) tabPagerAdapter.getCachedFragment(pos);
                    if (coachFragment != null && coachFragment.getActivity() != null) {
                        coachFragment.loadCoachesForLocation(coachFilter, latitude, longitude);
                    }
                }
                txtContactTitle.setText(getString(com.norvirex.norvirex.R.string.want_to_register_academy));
                // When the user has a displayed academy, the My Academies button replaces the
                // register bar on this tab.
                if (hasAcademies) {
                    btnMyList.setVisibility(View.VISIBLE);
                    lnr_btm.setVisibility(View.GONE);
                    btnMyList.setText(getString(com.norvirex.norvirex.R.string.my_academies));
                }

                break;
            case 1:
                setTitle(getString(com.norvirex.norvirex.R.string.tab_shop_title));
                filterType = "5";
                parseFilterIds(shopFilter);
                if (shopsFragment == null) {
                    shopsFragment = (ShopsFragment) tabPagerAdapter.getCachedFragment(pos);
                    if (shopsFragment != null && shopsFragment.getActivity() != null) {
                        shopsFragment.loadShopsNearby(shopFilter, latitude, longitude);
                    }
                }

                txtContactTitle.setText(getString(com.norvirex.norvirex.R.string.are_shop_owner));
                break;
            case 2:
                setTitle(getString(com.norvirex.norvirex.R.string.tab_book_ground));
                filterType = "4";
                parseFilterIds(groundFilter);
                if (groundFragment == null) {
                    groundFragment = (BookGroundFragment) tabPagerAdapter.getCachedFragment(pos);
                    if (groundFragment != null && groundFragment.getActivity() != null) {
                        groundFragment.loadGroundsFor(groundFilter, latitude, longitude);
                    }
                }
                txtContactTitle.setText(getString(com.norvirex.norvirex.R.string.own_ground));
                break;
            case 3:
                setTitle(getString(com.norvirex.norvirex.R.string.tab_book_umpire));
                filterType = "1";
                parseFilterIds(umpireFilter);
                if (umpireFragment == null) {
                    umpireFragment = (BookUmpireFragment) tabPagerAdapter.getCachedFragment(pos);
                    if (umpireFragment != null && umpireFragment.getActivity() != null) {
                        // The umpire, scorer, commentator and organizer loads pass null, null,
                        // false and the filter string; latitude and longitude are not used.
                        umpireFragment.loadBookServices(null, null, false, umpireFilter);
                    }
                }
                txtContactTitle.setText(getString(com.norvirex.norvirex.R.string.are_umpire));
                break;
            case 4:
                setTitle(getString(com.norvirex.norvirex.R.string.tab_book_scorer));
                filterType = "2";
                parseFilterIds(scorerFilter);
                if (scorerFragment == null) {
                    scorerFragment = (BookScorerFragment) tabPagerAdapter.getCachedFragment(pos);
                    if (scorerFragment != null && scorerFragment.getActivity() != null) {
                        scorerFragment.fetchBookServices(null, null, false, scorerFilter);
                    }
                }
                txtContactTitle.setText(getString(com.norvirex.norvirex.R.string.are_scorer));
                break;
            case 5:
                setTitle(getString(com.norvirex.norvirex.R.string.tab_book_commentator));
                filterType = "3";
                parseFilterIds(commentatorFilter);
                if (commentatorFragment == null) {
                    commentatorFragment = (BookCommentatorFragment) tabPagerAdapter.getCachedFragment(pos);
                    if (commentatorFragment != null && commentatorFragment.getActivity() != null) {
                        commentatorFragment.fetchCommentators(null, null, false, commentatorFilter);
                    }
                }
                txtContactTitle.setText(getString(com.norvirex.norvirex.R.string.are_commentator));
                break;
            case 6:
                setTitle(getString(com.norvirex.norvirex.R.string.tab_tournament_organizers));
                filterType = "6";
                parseFilterIds(organizerFilter);
                if (organizerFragment == null) {
                    organizerFragment = (BookTournamentOrganizerFragment) tabPagerAdapter.getCachedFragment(pos);
                    if (organizerFragment != null && organizerFragment.getActivity() != null) {
                        organizerFragment.loadOrganizers(null, null, false, organizerFilter);
                    }
                }
                txtContactTitle.setText(getString(com.norvirex.norvirex.R.string.title_organize_a_tournament));

                // Shows the edit-profile button in place of the register bar if organizerId is
                // already known.
                updateOrganizerButton();
                break;


        }
    }

    /**
     * Needs both organizerId above 0 and the pager on tab 6. It is called from onTabChanged and
     * from the ecosystem response, so whichever finishes last still shows the button.
     */
    public void updateOrganizerButton() {
        if (organizerId > 0) {
            if (viewPager.getCurrentItem() == 6) {
                btnMyList.setVisibility(View.VISIBLE);
                btnMyList.setText(getString(com.norvirex.norvirex.R.string.edit_your_profile));
                lnr_btm.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes the ecosystem city id from preferences. If it is 0, it falls back to the current
     * user's city, or to pref_city_id when no user is present; for example, a stored 0 and a user
     * city of 42 make every filter "42". It also reads the saved coordinates.
     */
    public final void loadPreferences() {
        User user = NorviRex.getInstance().getCurrentUser();
        new FilterModel();
        cityId = PreferenceStore.with(BookingActivity.this, PrefKeys.PREFS).getInt("key_eco_system_city_id");

        if (cityId == 0) {
            if (user != null) {
                cityId = user.getCityId();

            } else {
                cityId = PreferenceStore.with(BookingActivity.this, PrefKeys.PREFS).getInt("pref_city_id");
            }
        }
        latitude = PreferenceStore.with(BookingActivity.this, PrefKeys.PREFS).getDouble("key_eco_latitude");
        longitude = PreferenceStore.with(BookingActivity.this,PrefKeys.PREFS).getDouble("key_eco_longitude");

        // The chained assignment gives all seven filters the same single-id string, which wipes
        // any filters chosen before.
        shopFilter = coachFilter = groundFilter = umpireFilter = scorerFilter = commentatorFilter = organizerFilter = Integer.toString(cityId);

    }

    /**
     * A count of 0 hides the badge; any other value shows it as text. runOnUiThread runs at once
     * on the main thread and posts otherwise.
     */
    public void updateFilterCount(final int size) {
        if (filterCountView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (size == 0) {
                        filterCountView.setVisibility(View.GONE);
                    } else {
                        filterCountView.setVisibility(View.VISIBLE);
                        filterCountView.setText(Integer.toString(size));
                    }
                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the stored filters stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 501:
                    if (data != null) {
                        // parseFilterIds already sets the badge from this string, and the check
                        // below sets the same count again.
                        String filterIds = data.getStringExtra("filter_team_data");
                        ArrayList<Integer> filteredCityIds = parseFilterIds(filterIds);
                        if (filteredCityIds.size() > 0) {
                            updateFilterCount(filteredCityIds.size());
                        } else {
                            updateFilterCount(0);
                        }
                        // The nested checks dispatch on the current page, and any page other than
                        // 0 to 5 falls to the organizer branch.
                        if (viewPager.getCurrentItem() == 0) {

                            if (coachFragment == null) {
                                coachFragment = (BookCoachFragment) tabPagerAdapter.getCachedFragment(0);
                            }

                            if (coachFragment != null && coachFragment.getActivity() != null) {
                                // The new filter is stored only when the fragment is attached.
                                // Otherwise the result is logged and dropped, and the old filter
                                // stays.
                                coachFilter = filterIds;
                                coachFragment.filterByCity(filterIds);
                            } else {
                                Logger.debug("LOG_TAG", "BookCoachFragment is not initialized");
                            }
                        } else {
                            if (viewPager.getCurrentItem() == 1) {
                                if (shopsFragment == null) {
                                    shopsFragment = (ShopsFragment) tabPagerAdapter.getCachedFragment(1);
                                }

                                if (shopsFragment != null && shopsFragment.getActivity() != null) {
                                    shopFilter = filterIds;
                                    shopsFragment.loadShopsForCity(filterIds);
                                } else {
                                    Logger.debug("LOG_TAG", "shopsFragment is not initialized");
                                }
                            } else {
                                if (viewPager.getCurrentItem() == 2) {
                                    if (groundFragment == null) {
                                        groundFragment = (BookGroundFragment) tabPagerAdapter.getCachedFragment(2);
                                    }
                                    if (groundFragment != null && groundFragment.getActivity() != null) {
                                        groundFilter = filterIds;
                                        groundFragment.refreshForCity(filterIds);
                                    } else {
                                        Logger.debug("LOG_TAG", "BookGroundFragment is not initialized");
                                    }
                                } else {
                                    if (viewPager.getCurrentItem() == 3) {
                                        if (umpireFragment == null) {
                                            umpireFragment = (BookUmpireFragment) tabPagerAdapter.getCachedFragment(3);
                                        }
                                        if (umpireFragment != null && umpireFragment.getActivity() != null) {
                                            umpireFilter = filterIds;
                                            umpireFragment.refreshList(filterIds);
                                        } else {
                                            Logger.debug("LOG_TAG", "BookUmpireFragment is not initialized");
                                        }
                                    } else {
                                        if (viewPager.getCurrentItem() == 4) {
                                            if (scorerFragment == null) {
                                                scorerFragment = (BookScorerFragment) tabPagerAdapter.getCachedFragment(4);
                                            }
                                            if (scorerFragment != null && scorerFragment.getActivity() != null) {
                                                scorerFilter = filterIds;
                                                scorerFragment.loadForCity(filterIds);
                                            } else {
                                                Logger.debug("LOG_TAG", "BookScorerFragment is not initialized");
                                            }
                                        } else {
                                            if (viewPager.getCurrentItem() == 5) {
                                                if (commentatorFragment == null) {
                                                    commentatorFragment = (BookCommentatorFragment) tabPagerAdapter.getCachedFragment(5);
                                                }
                                                if (commentatorFragment != null && commentatorFragment.getActivity() != null) {
                                                    commentatorFilter = filterIds;
                                                    commentatorFragment.reloadWithFilter(filterIds);
                                                } else {
                                                    Logger.debug("LOG_TAG", "BookScorerFragment is not initialized");
                                                }
                                            } else {
                                                if (organizerFragment == null) {
                                                    organizerFragment = (BookTournamentOrganizerFragment) tabPagerAdapter.getCachedFragment(6);
                                                }
                                                if (organizerFragment != null && organizerFragment.getActivity() != null) {
                                                    organizerFilter = filterIds;
                                                    organizerFragment.applyFilter(filterIds);
                                                } else {
                                                    Logger.debug("LOG_TAG", "BookScorerFragment is not initialized");
                                                }
                                            }
                                        }

                                    }

                                }
                            }
                        }
                    }
                    break;

                // Returning from organiser editing reloads the organizer list with its current
                // filter, using the cached fragment or fetching it from the adapter.
                case 302:
                    if (organizerFragment == null) {
                        organizerFragment = (BookTournamentOrganizerFragment) tabPagerAdapter.getCachedFragment(6);
                    }
                    if (organizerFragment != null && organizerFragment.getActivity() != null) {
                        organizerFragment.applyFilter(organizerFilter);
                    }
                    break;
            }

        }
    }


}
