/*
 * Runs the booking home screen. It shows a two-column grid of ecosystem categories and, once a
 * card is tapped, a child list fragment for that category under a shared header. The grid is first
 * filled from a copy of the last server answer kept in preferences. loadEcoSystemDetails replaces
 * it after a swipe refresh, on resume after a register screen, or through refreshEcoSystem, and
 * each load also works out which listings the current user already owns. showEcoSystemFragment
 * swaps in the child fragment and sets filterType, and the post, sort, current-location and
 * title-help taps all switch on that value. Location choices come back from FilterActivity through
 * onActivityResult and go to the open child list, while first-run guide overlays chain from
 * location to sort to the host's bottom navigation help.
 */
package com.norvirex.norvirex.booking;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.events.ShowcaseView;
import app.ui.events.ViewActionListener;
import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;
import app.search.AnalyticsHelper;
import app.boost.dialog.BoostDialog;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.filter.FilterActivity;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.EcoSystemModel;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Also serves as the swipe-refresh listener, so a pull on laySwipeRefresh reloads the categories
 * through onRefresh.
 */
public class BookingFragmentHome extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Code of the open category, "-1" while the grid is shown. showEcoSystemFragment writes "0"
     * academy, "1" umpire, "2" scorer, "3" commentator, "4" ground, "5" shop, "6" organiser and
     * "7" live stream provider. The header handlers read it with Integer.parseInt, so it must stay
     * a decimal integer string.
     */
    public String filterType = "-1";
    @BindView(com.norvirex.norvirex.R.id.layRootContainer)
    public LinearLayout layRootContainer;
    @BindView(R.id.ivCurrentLocation)
    public ImageView ivCurrentLocation;
    @BindView(com.norvirex.norvirex.R.id.laySwipeRefresh)
    public SwipeRefreshLayout laySwipeRefresh;
    @BindView(R.id.recycleTop)
    public RecyclerView recycleTop;
    @BindView(com.norvirex.norvirex.R.id.tvPageTitle)
    public TextView tvPageTitle;
    @BindView(R.id.tvChangeLocation)
    public TextView tvChangeLocation;
    /**
     * Comma separated city ids per category, as preselected in FilterActivity and handed to the
     * child lists. resolveCityIds sets every one of them to the single resolved city, so a filter
     * chosen inside one category lasts only until another category is opened.
     */
    public String academyFilterIds = "", shopFilterIds = "", groundFilterIds = "";
    public String umpireFilterIds = "";
    public String scorerFilterIds = "";
    public String commentatorFilterIds = "";
    public String organiserFilterIds = "";
    public String streamFilterIds = "";
    public String ecoSystemFilterIds = "";
    /**
     * Child list references. clearChildFragments nulls all of them before showEcoSystemFragment
     * creates a new one, so this class keeps at most one non-null, and the header handlers read
     * null as "that category is not open".
     */
    public BookGroundFragment groundFragment;
    public BookUmpireFragment umpireFragment;
    public BookScorerFragment scorerFragment;
    public BookCommentatorFragment commentatorFragment;
    public BookTournamentOrganizerFragment organiserFragment;
    public BookStreamProviderFragment streamProviderFragment;
    public ShopsFragment shopsFragment;
    /**
     * Number of cities in the current location filter, written by updateLocationLabel and put back
     * to 1 when returning to the grid.
     */
    public int locationCount = 1;
    /**
     * typeText of the category opened last; it is sent as the tab name with register-click
     * analytics.
     */
    public String selectedType = "";
    /** The category asked by openEcoSystemByType before the list had loaded, or null; dropped when the home leaves this page. */
    public String askedType;
    public BookCoachFragment coachFragment;
    @BindView(com.norvirex.norvirex.R.id.ivSort)
    public ImageView ivSort;
    @BindView(R.id.layHeader)
    public LinearLayout layHeader;
    @BindView(R.id.tvAddress)
    public TextView tvAddress;
    /**
     * Extras for FilterActivity; onViewCreated puts the location title string under key 0.
     */
    public HashMap<Integer, String> filterMap = new HashMap<>();
    /**
     * Categories in server order backing the grid. The item click handler indexes it by adapter
     * position, so it must stay the same list instance that is given to the adapter.
     */
    public ArrayList<EcoSystemModel> ecoSystemList = new ArrayList<>();
    /**
     * Set when an entry of that type has isMyDisplay == 1; the post button then opens the user's
     * own listings instead of the register screen.
     */
    public boolean hasAcademy, hasGround, hasShop, hasStreamProvider;
    /**
     * City id chosen by resolveCityIds; it is the seed for every filter id string.
     */
    public int cityId;
    /**
     * Listing ids of the current user, or 0 when the user has none. All are reset before a
     * reload, so no old value stays when the new data has no entry.
     */
    public int scorerId, commentatorId, umpireId, organiserId;
    @BindView(R.id.tvPost)
    public TextView tvPost;
    /**
     * The single guide overlay in use. Each new showcase dismisses the previous one first, and
     * resetToEcoSystemHome dismisses it as well.
     */
    public ShowcaseView showcase;
    /**
     * Set just before a register screen is launched, so that onResume reloads the categories and
     * the owned-listing state when the user comes back. It is cleared before the reload so the
     * reload runs once.
     */
    public boolean refreshOnResume = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_ecosysystem_landing, container, false);
        // Fills every field annotated with BindView from this layout; the handlers below rely on
        // those fields being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a return from a register screen triggers a reload; an ordinary resume keeps the
        // current list.
        if (refreshOnResume) {
            refreshOnResume = false;
            loadEcoSystemDetails();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Two columns of category cards.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recycleTop.setLayoutManager(gridLayoutManager);

        recycleTop.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes ecoSystemList directly, which works because the adapter wraps
                // this same list. The analytics call is wrapped so its exceptions stay inside the
                // click handler after the category has already opened.
                EcoSystemModel model = ecoSystemList.get(position);
                showEcoSystemFragment(model);

                try {
                    AnalyticsHelper.getInstance(getActivity()).logEvent("ecosystem_click", "tabName", model.typeText);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

        // Gives FilterActivity its location title under key 0.
        filterMap.put(0, getString(com.norvirex.norvirex.R.string.title_loaction));
        getActivity().getIntent().getIntExtra("pos", 0);
        // Resolves the starting city before any filter id is read, so openFilter and the first
        // child list start from that city.
        resolveCityIds();

        tvAddress.setSelected(true);

        // Tapping the address or the change-location text opens FilterActivity for the current
        // filterType.
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFilter();
            }
        });

        // Help is given only for umpires, scorers and commentators (filterType 1 to 3), the same
        // categories whose title gets a help icon in showEcoSystemFragment. Other values leave
        // message empty and show nothing.
        tvPageTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = "";
                if (filterType.equalsIgnoreCase("1")) {
                    message = "umpires";

                } else if (filterType.equalsIgnoreCase("2")) {
                    message = "scorers";
                } else if (filterType.equalsIgnoreCase("3")) {
                    message = "commentators";
                }
                if (!AppUtils.isEmptyString(message)) {
                    AppUtils.showAlertDialog(getActivity(), "", getString(com.norvirex.norvirex.R.string.ecosystem_info_msg, message), "", true, 4, getString(com.norvirex.norvirex.R.string.btn_ok), "", null, false);
                }

            }
        });
        // Guests get the login dialog. Otherwise each category opens the user's own listing when
        // one exists (a flag set or a positive id) and the register screen when it does not. Every
        // register path sets refreshOnResume first, so the owned state is reloaded on return. On
        // the grid, filterType "-1" matches no case and the tap does nothing.
        tvPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NorviRex.getInstance().isUserMissing()) {
                    showLoginRequiredDialog();
                    return;
                }
                Intent intent = null;
                switch (Integer.parseInt(filterType)) {
                    case 0:

                        // Academies, grounds, shops and stream providers share
                        // MyAcademiesActivityKt, told apart by the ecosystemType extra.
                        if (hasAcademy) {
                            intent = new Intent(getActivity(), MyAcademiesActivityKt.class);
                            intent.putExtra("ecosystemType", "ACADEMY");
                        } else {
                            refreshOnResume = true;
                            intent = new Intent(getActivity(), RegisterAcademyActivityKt.class);
                            trackRegisterClick();
                        }
                        startActivity(intent);
                        break;
                    case 1:

                        // Umpires, scorers and commentators pass the stored listing id as
                        // ecosystemId to the profile screen; an id of 0 means no listing.
                        if (umpireId > 0) {
                            intent = new Intent(getActivity(), ServicesProfileActivity.class);
                            intent.putExtra("ecosystemId", umpireId);
                        } else {
                            refreshOnResume = true;
                            intent = new Intent(getActivity(), AddUmpireActivityKt.class);
                            trackRegisterClick();
                        }
                        startActivity(intent);
                        break;
                    case 2:

                        if (scorerId > 0) {
                            intent = new Intent(getActivity(), ServicesProfileActivity.class);
                            intent.putExtra("ecosystemId", scorerId);
                        } else {
                            refreshOnResume = true;
                            intent = new Intent(getActivity(), AddScorerActivityKt.class);
                            trackRegisterClick();
                        }
                        startActivity(intent);
                        break;

                    case 3:

                        if (commentatorId > 0) {
                            intent = new Intent(getActivity(), ServicesProfileActivity.class);
                            intent.putExtra("ecosystemId", commentatorId);
                        } else {
                            refreshOnResume = true;
                            intent = new Intent(getActivity(), AddCommentatorActivityKt.class);
                            trackRegisterClick();
                        }
                        startActivity(intent);
                        break;

                    case 4:

                        if (hasGround) {
                            intent = new Intent(getActivity(), MyAcademiesActivityKt.class);
                            intent.putExtra("ecosystemType", "GROUND");
                        } else {
                            refreshOnResume = true;
                            intent = new Intent(getActivity(), RegisterGroundActivityKt.class);
                            trackRegisterClick();
                        }
                        startActivity(intent);
                        break;
                    case 5:

                        if (hasShop) {
                            intent = new Intent(getActivity(), MyAcademiesActivityKt.class);
                            intent.putExtra("ecosystemType", "SHOP");
                        } else {
                            refreshOnResume = true;
                            intent = new Intent(getActivity(), RegisterShopActivityKt.class);
                            trackRegisterClick();
                        }
                        startActivity(intent);
                        break;
                    case 6:

                        // Started for result 302, so that onActivityResult reloads the organiser
                        // list with its current filter when the edit screen returns RESULT_OK.
                        if (organiserId > 0) {
                            intent = new Intent(getActivity(), TournamentOrganizersDetailsActivityKt.class);
                            intent.putExtra("ecosystemId", organiserId);
                            intent.putExtra("is_tournament_edit", true);
                            startActivityForResult(intent, 302);
                        } else {
                            refreshOnResume = true;
                            // No activity is started directly here; registerTournament shows a
                            // confirmation dialog and opens the registration screen only from its
                            // button.
                            registerTournament();
                            trackRegisterClick();
                        }
                        break;
                    case 7:

                        if (hasStreamProvider) {
                            intent = new Intent(getActivity(), MyAcademiesActivityKt.class);
                            intent.putExtra("ecosystemType", "LIVE_STREAM_PROVIDER");
                        } else {
                            refreshOnResume = true;
                            intent = new Intent(getActivity(), AddLiveStreamProviderActivityKt.class);
                            trackRegisterClick();
                        }
                        startActivity(intent);
                        break;
                }

            }
        });

        // Sorting is forwarded to the open child list's own sort control. With no child open (a
        // null reference, or filterType "-1") the tap does nothing.
        ivSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Integer.parseInt(filterType)) {
                    case 0:
                        if (coachFragment != null) {
                            coachFragment.tvSort.callOnClick();
                        }
                        break;
                    case 1:
                        if (umpireFragment != null) {
                            umpireFragment.tvSort.callOnClick();
                        }
                        break;
                    case 2:
                        if (scorerFragment != null) {
                            scorerFragment.tvSort.callOnClick();
                        }
                        break;
                    case 3:
                        if (commentatorFragment != null) {
                            commentatorFragment.tvSort.callOnClick();
                        }
                        break;
                    case 4:
                        if (groundFragment != null) {
                            groundFragment.tvSort.callOnClick();
                        }
                        break;
                    case 5:
                        if (shopsFragment != null) {
                            shopsFragment.tvSort.callOnClick();
                        }
                        break;
                    case 6:
                        if (organiserFragment != null) {
                            organiserFragment.tvSort.callOnClick();
                        }
                        break;
                    case 7:
                        if (streamProviderFragment != null) {
                            streamProviderFragment.tvSort.callOnClick();
                        }
                        break;
                }
            }
        });

        // Only academies, grounds and shops handle the current location, which matches the
        // categories for which showEcoSystemFragment makes this icon visible.
        ivCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Integer.parseInt(filterType)) {
                    case 0:
                        if (coachFragment != null) {
                            coachFragment.requestLocation();
                        }
                        break;
                    case 4:
                        if (groundFragment != null) {
                            groundFragment.requestLocation();
                        }
                        break;
                    case 5:
                        if (shopsFragment != null) {
                            shopsFragment.requestLocation();
                        }
                        break;
                }
            }
        });
        tvChangeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilter();
            }
        });
        laySwipeRefresh.setOnRefreshListener(this);
        // Shows the cached categories at once. Fresh data comes only from a later
        // loadEcoSystemDetails call (swipe, resume after registering, or refreshEcoSystem).
        loadCachedEcoSystem();
    }

    /**
     * Goes back from a category list to the grid. The isAdded and null checks cover calls while
     * the fragment is detached or before its views are bound. Setting filterType to "-1" puts
     * every header handler in grid mode, and invalidateOptionsMenu lets the host rebuild its menu
     * for that state.
     */
    public void resetToEcoSystemHome() {
        if (!isAdded()) {
            return;
        }
        if (layRootContainer != null) {
            layRootContainer.setVisibility(View.GONE);
            ivCurrentLocation.setVisibility(View.GONE);
            layHeader.setVisibility(View.VISIBLE);
            recycleTop.setVisibility(View.VISIBLE);
            // Pops the newest child back-stack entry; each showEcoSystemFragment call adds one.
            getChildFragmentManager().popBackStack();
            locationCount = 1;
            filterType = "-1";
            Objects.requireNonNull(getActivity()).invalidateOptionsMenu();
            // Dropping the child references stops sort, location and filter results from reaching
            // the closed list.
            clearChildFragments();
            if (showcase != null) {
                showcase.dismiss();
            }

        }

    }
    /**
     * Fetches the categories with the device id and access token. The callback returns early when
     * the fragment is no longer added, because the views and getActivity are needed below. An
     * error only writes a log line and keeps the current list; a success rebuilds the list, flags
     * and ids from scratch.
     */
    public void loadEcoSystemDetails() {
        ApiClient.makeRequest("get_eco_system_detail",
                NorviRex.apiService.getEcoSystemDetail(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken()),
                new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                        if (!isAdded()) {
                            return;
                        }
                        // Stops the pull-to-refresh spinner whatever the outcome, errors included.
                        laySwipeRefresh.setRefreshing(false);
                        if (error != null) {
                            Logger.log("err " + error);
                        } else {
                            try {
                                Gson gson = new Gson();
                                JSONArray array = baseResponse.getJsonArray();
                                Logger.log("get_eco_system_detail: " + array);
                                // Clearing and notifying together keeps the adapter from pointing
                                // at removed rows while the new ones are parsed.
                                ecoSystemList.clear();
                                if (recycleTop.getAdapter() != null) {
                                    recycleTop.getAdapter().notifyDataSetChanged();
                                }
                                // The owned flags are reset along with the ids for the same
                                // reason: a listing that is gone from the new answer no longer
                                // changes the post button.
                                hasAcademy = false;
                                hasGround = false;
                                hasShop = false;
                                hasStreamProvider = false;
                                scorerId = 0;
                                commentatorId = 0;
                                umpireId = 0;
                                organiserId = 0;
                                int i;
                                // An empty or missing array leaves the cache as it was, while
                                // the list and flags are already cleared.
                                if (array != null && array.length() > 0) {
                                    // Only a non-empty answer replaces the copy that
                                    // loadCachedEcoSystem reads when the view is next created.
                                    PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).putString("pref_booking_data", array.toString());
                                    // Each element is read twice: Gson builds the model, and the
                                    // listing id comes from the raw JSON object through optInt,
                                    // which yields 0 when "id" is absent. The else-if chain
                                    // matches at most one type per element, and a later owned
                                    // entry of the same type overwrites an earlier id.
                                    for (i = 0; i < array.length(); i++) {
                                        EcoSystemModel model = gson.fromJson(array.getJSONObject(i).toString(), EcoSystemModel.class);
                                        ecoSystemList.add(model);

                                        // Example: an entry whose typeText is "umpire", whose
                                        // isMyDisplay is 1 and whose raw "id" is 57 sets umpireId
                                        // to 57, since case is ignored. The same entry with
                                        // isMyDisplay 0 sets nothing.
                                        if (model.typeText.equalsIgnoreCase("ACADEMY") && model.isMyDisplay == 1) {
                                            hasAcademy = true;
                                        } else if (model.typeText.equalsIgnoreCase("GROUND") && model.isMyDisplay == 1) {
                                            hasGround = true;
                                        } else if (model.typeText.equalsIgnoreCase("SHOP") && model.isMyDisplay == 1) {
                                            hasShop = true;
                                        } else if (model.typeText.equalsIgnoreCase("SCORER") && model.isMyDisplay == 1) {
                                            scorerId = array.getJSONObject(i).optInt("id");
                                        } else if (model.typeText.equalsIgnoreCase("COMMENTATOR") && model.isMyDisplay == 1) {
                                            commentatorId = array.getJSONObject(i).optInt("id");
                                        } else if (model.typeText.equalsIgnoreCase("UMPIRE") && model.isMyDisplay == 1) {
                                            umpireId = array.getJSONObject(i).optInt("id");
                                        } else if (model.typeText.equalsIgnoreCase("ORGANISER") && model.isMyDisplay == 1) {
                                            organiserId = array.getJSONObject(i).optInt("id");
                                        } else if (model.typeText.equalsIgnoreCase("LIVE_STREAM_PROVIDER") && model.isMyDisplay == 1) {
                                            hasStreamProvider = true;
                                        }
                                    }


                                    // A new adapter over the same list is set on every success, so
                                    // the grid rebinds in full.
                                    EcoSystemAdapter adapter = new EcoSystemAdapter(com.norvirex.norvirex.R.layout.raw_eco_system_card, ecoSystemList);
                                    recycleTop.setAdapter(adapter);
                                    // A category requested through openEcoSystemByType while the
                                    // list was empty opens now. That call clears askedType,
                                    // because the list is no longer empty.
                                    if (askedType != null) {
                                        openEcoSystemByType(askedType);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Opens FilterActivity for the open category with request code 501. parseFilterIds turns that
     * category's id string into the preselected list and, as a side effect, refreshes the location
     * label. A filterType outside -1 to 7 gets neither a title nor a preselection.
     */
    public void openFilter() {
        if (!isAdded()) {
            return;
        }
        Intent intent = new Intent(getActivity(), FilterActivity.class);
        intent.putExtra("filterMap", filterMap);

        switch (Integer.parseInt(filterType)) {
            case -1:
                intent.putExtra("title", "Ecosystem");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(ecoSystemFilterIds));
                break;
            case 0:
                intent.putExtra("title", "Cricket Academies");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(academyFilterIds));
                break;
            case 5:
                intent.putExtra("title", "Shops");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(shopFilterIds));
                break;
            case 4:
                intent.putExtra("title", "Ground");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(groundFilterIds));
                break;
            case 1:
                intent.putExtra("title", "Umpire");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(umpireFilterIds));
                break;
            case 2:
                intent.putExtra("title", "Scorer");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(scorerFilterIds));
                break;
            case 3:
                intent.putExtra("title", "Commentator");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(commentatorFilterIds));
                break;
            case 6:
                intent.putExtra("title", "Oraganizer");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(organiserFilterIds));
                break;
            case 7:
                intent.putExtra("title", "Live Stream Provider");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(streamFilterIds));
                break;

        }
        intent.putExtra("type", filterType);
        startActivityForResult(intent, 501);
    }

    // Parses comma separated city ids and refreshes the location label
    public final ArrayList<Integer> parseFilterIds(String ids) {
        ArrayList<Integer> list = new ArrayList<>();
        if (!AppUtils.isEmptyString(ids)) {
            // The regex trims spaces around commas: "12, 7 ,3" gives [12, 7, 3] and calls
            // updateLocationLabel(12, 3). Any non-numeric piece makes Integer.valueOf throw a
            // NumberFormatException out of this method.
            List<String> myList = Arrays.asList(ids.split("\\s*,\\s*"));
            for (int i = 0; i < myList.size(); i++) {
                list.add(Integer.valueOf(myList.get(i)));
            }
            updateLocationLabel(list.get(0), myList.size());
        } else {
            // When isEmptyString reports the string empty, the label falls back to the placeholder
            // with a count of 0 and the list is returned empty.
            updateLocationLabel(0, 0);
        }
        return list;
    }

    /**
     * Sign-in prompt for guests: only a tap on btnAction opens SignUpActivity, and other view ids
     * do nothing in this listener.
     */
    public final void showLoginRequiredDialog() {
        View.OnClickListener onOkButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btnAction) {
                    Intent intent = new Intent(getActivity(), SignUpActivity.class);
                    startActivity(intent);
                }
            }
        };
        AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.label_needs_authorisarion), getString(com.norvirex.norvirex.R.string.please_login_msg), "", true, 3, getString(com.norvirex.norvirex.R.string.sure), getString(com.norvirex.norvirex.R.string.btn_cancel), onOkButtonListener, false);
    }

    /**
     * Shows the BoostDialog once per preference key id. The key is checked first and set to true
     * after show, so later calls with the same key return at once. Callers pass -1 as ecoSystemId
     * for academy, ground and shop, and the owned listing id for umpire, scorer and commentator.
     * The title reads getCurrentUser().getName(), so a current user must exist.
     */
    public final void showFirstEntryDialog(String ecoSystemType, String id, int ecoSystemId) {
        if (PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getBoolean(id, false)) {
            return;
        }
        FragmentManager manager = getChildFragmentManager();
        BoostDialog dialogFragment = BoostDialog.BoostDialogFactory.newInstance();
        int style = 1, theme = 0;
        dialogFragment.setStyle(style, theme);
        Bundle mArgs = new Bundle();
        mArgs.putString("dialog_title", getString(com.norvirex.norvirex.R.string.hi_name, NorviRex.getInstance().getCurrentUser().getName()));
        mArgs.putString("ecosystemType", ecoSystemType);
        mArgs.putInt("ecosystemId", ecoSystemId);
        dialogFragment.setArguments(mArgs);
        dialogFragment.setCancelable(true);
        dialogFragment.show(manager, "fragment_alert");
        PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).putBoolean(id, true);
    }

    /**
     * Logs a register tap with the last opened category. Analytics exceptions are caught and
     * printed, so the post handler still reaches startActivity afterwards.
     */
    public final void trackRegisterClick() {
        try {
            AnalyticsHelper.getInstance(getActivity()).logEvent("ecosystem_register_click", "tabName", selectedType);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Guests get a plain message here rather than the sign-up dialog. Signed-in users see a
     * confirmation dialog, and only its btnAction button logs the event and opens
     * TournamentRegistrationActivity with the start animation.
     */
    public void registerTournament() {
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
            return;
        }

        View.OnClickListener onOkButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btnAction) {
                    try {
                        AnalyticsHelper.getInstance(getActivity()).logEvent("register_tournament");
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    Intent intent = new Intent(getActivity(), TournamentRegistrationActivity.class);
                    startActivity(intent);
                    AppUtils.applyStartAnimation(getActivity(), true);

                }
            }
        };

        AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_tournament_registration), getString(com.norvirex.norvirex.R.string.tournament_registration_detail),
                "", false, 3, getString(com.norvirex.norvirex.R.string.register), getString(com.norvirex.norvirex.R.string.btn_title_cancel), onOkButtonListener, true);

    }

    /**
     * Appends a result count to the open category's title; for example, 12 with filterType "2"
     * gives the scorer title followed by " (12)". A count of 0 or less leaves the title unchanged,
     * and on the grid ("-1") no case matches.
     */
    public void setPageTitleCount(int count) {
        if (count > 0) {
            switch (Integer.parseInt(filterType)) {
                case 0:
                    tvPageTitle.setText(getString(com.norvirex.norvirex.R.string.menu_academies) + " (" + count + ")");
                    break;
                case 1:
                    tvPageTitle.setText(getString(com.norvirex.norvirex.R.string.menu_umpire) + " (" + count + ")");
                    break;
                case 2:
                    tvPageTitle.setText(getString(com.norvirex.norvirex.R.string.menu_scorer) + " (" + count + ")");
                    break;
                case 3:
                    tvPageTitle.setText(getString(com.norvirex.norvirex.R.string.menu_commentator) + " (" + count + ")");
                    break;
                case 4:
                    tvPageTitle.setText(getString(com.norvirex.norvirex.R.string.menu_ground) + " (" + count + ")");
                    break;
                case 5:
                    tvPageTitle.setText(getString(com.norvirex.norvirex.R.string.cricket_shops) + " (" + count + ")");
                    break;
                case 6:
                    tvPageTitle.setText(getString(com.norvirex.norvirex.R.string.tab_tournament_organizers) + " (" + count + ")");
                    break;
                case 7:
                    tvPageTitle.setText(getString(com.norvirex.norvirex.R.string.tab_live_stream_providers) + " (" + count + ")");
                    break;
            }
        }
    }

    /**
     * Opens one category. It records selectedType, drops old child references, re-resolves the
     * city (which resets every filter id to that city) and resets the post button to register. For
     * a known typeText it shows the list container, hides the grid, sets filterType and the title,
     * refreshes the location label through parseFilterIds and places a new child fragment on the
     * back stack. An unknown typeText only resets the button and leaves filterType and the views
     * as they were.
     */
    public final void showEcoSystemFragment(EcoSystemModel model) {
        Logger.log(model.myTitle);
        Logger.log(model.title);
        selectedType = model.typeText;

        FragmentManager childFragmentManager = getChildFragmentManager();
        clearChildFragments();
        resolveCityIds();

        // Defaults come first, so the button state of the previously opened category never carries
        // over.
        tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(com.norvirex.norvirex.R.drawable.ic_plus_button_14, getActivity()), null, null, null);
        // Removes the help icon; only umpire, scorer and commentator add it back.
        tvPageTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        tvPost.setText(getString(com.norvirex.norvirex.R.string.register));
        if (selectedType.equalsIgnoreCase("ACADEMY")) {
            layRootContainer.setVisibility(View.VISIBLE);
            recycleTop.setVisibility(View.GONE);
            ivCurrentLocation.setVisibility(View.VISIBLE);
            filterType = "0";
            tvPageTitle.setText(getString(com.norvirex.norvirex.R.string.menu_academies));
            parseFilterIds(academyFilterIds);
            coachFragment = new BookCoachFragment();

            // Each category opened this way adds one back-stack entry, which resetToEcoSystemHome
            // pops.
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.replace(com.norvirex.norvirex.R.id.container, coachFragment);
            transaction.addToBackStack(null);
            transaction.commit();

            // When the user already owns a listing of this type, the button becomes the owner's
            // entry point and the one-time BoostDialog is offered.
            if (hasAcademy) {
                tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(com.norvirex.norvirex.R.drawable.ic_cricket_academies, getActivity()), null, null, null);
                tvPost.setText(getString(com.norvirex.norvirex.R.string.my_academies));
                showFirstEntryDialog("ACADEMY", "key_has_academy", -1);
            }

            // Categories with the location icon start the guide there; the chain then moves on to
            // the sort guide.
            showLocationHelp();
        } else if (selectedType.equalsIgnoreCase("GROUND")) {
            layRootContainer.setVisibility(View.VISIBLE);
            recycleTop.setVisibility(View.GONE);
            ivCurrentLocation.setVisibility(View.VISIBLE);
            tvPageTitle.setText(getString(com.norvirex.norvirex.R.string.menu_ground));
            filterType = "4";
            parseFilterIds(groundFilterIds);
            groundFragment = new BookGroundFragment();

            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.replace(com.norvirex.norvirex.R.id.container, groundFragment);
            transaction.addToBackStack(null);
            transaction.commit();

            if (hasGround) {
                tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(com.norvirex.norvirex.R.drawable.ic_cricket_ground, getActivity()), null, null, null);
                tvPost.setText(getString(com.norvirex.norvirex.R.string.my_grounds));
                showFirstEntryDialog("GROUND", "key_has_ground", -1);
            }

            showLocationHelp();

        } else if (selectedType.equalsIgnoreCase("SHOP")) {
            layRootContainer.setVisibility(View.VISIBLE);
            recycleTop.setVisibility(View.GONE);
            ivCurrentLocation.setVisibility(View.VISIBLE);
            tvPageTitle.setText(getString(com.norvirex.norvirex.R.string.cricket_shops));
            filterType = "5";
            parseFilterIds(shopFilterIds);
            shopsFragment = new ShopsFragment();

            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.replace(com.norvirex.norvirex.R.id.container, shopsFragment);
            transaction.addToBackStack(null);
            transaction.commit();

            if (hasShop) {
                tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(com.norvirex.norvirex.R.drawable.ic_cricket_shop, getActivity()), null, null, null);
                tvPost.setText(getString(com.norvirex.norvirex.R.string.my_shops));
                showFirstEntryDialog("SHOP", "key_has_shop", -1);
            }

            showLocationHelp();
        } else if (selectedType.equalsIgnoreCase("UMPIRE")) {
            layRootContainer.setVisibility(View.VISIBLE);
            recycleTop.setVisibility(View.GONE);
            filterType = "1";
            tvPageTitle.setText(getString(com.norvirex.norvirex.R.string.menu_umpire));
            // The help icon sits on the right of the title, matching the title tap handler that
            // explains umpires, scorers and commentators.
            tvPageTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppUtils.getDrawable(com.norvirex.norvirex.R.drawable.ic_help_green_18, getActivity()), null);

            parseFilterIds(umpireFilterIds);
            umpireFragment = new BookUmpireFragment();

            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.replace(com.norvirex.norvirex.R.id.container, umpireFragment);
            transaction.addToBackStack(null);
            transaction.commit();

            if (umpireId > 0) {
                tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(com.norvirex.norvirex.R.drawable.ic_umpire, getActivity()), null, null, null);
                tvPost.setText(getString(com.norvirex.norvirex.R.string.my_profile));
                showFirstEntryDialog("UMPIRE", "key_has_umpire", umpireId);
            }
            // Categories without the location icon go straight to the sort guide.
            showSortHelp();
        } else if (selectedType.equalsIgnoreCase("SCORER")) {


            layRootContainer.setVisibility(View.VISIBLE);
            recycleTop.setVisibility(View.GONE);
            tvPageTitle.setText(getString(com.norvirex.norvirex.R.string.menu_scorer));
            tvPageTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppUtils.getDrawable(com.norvirex.norvirex.R.drawable.ic_help_green_18, getActivity()), null);
            filterType = "2";
            parseFilterIds(scorerFilterIds);
            scorerFragment = new BookScorerFragment();

            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.replace(com.norvirex.norvirex.R.id.container, scorerFragment);
            transaction.addToBackStack(null);
            transaction.commit();

            if (scorerId > 0) {
                tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(com.norvirex.norvirex.R.drawable.ic_scorer, getActivity()), null, null, null);
                tvPost.setText(getString(com.norvirex.norvirex.R.string.my_profile));
                showFirstEntryDialog("SCORER", "key_has_scorer", scorerId);
            }
            showSortHelp();
        } else if (selectedType.equalsIgnoreCase("COMMENTATOR")) {

            layRootContainer.setVisibility(View.VISIBLE);
            recycleTop.setVisibility(View.GONE);
            tvPageTitle.setText(getString(com.norvirex.norvirex.R.string.menu_commentator));
            tvPageTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppUtils.getDrawable(com.norvirex.norvirex.R.drawable.ic_help_green_18, getActivity()), null);

            filterType = "3";
            parseFilterIds(commentatorFilterIds);
            commentatorFragment = new BookCommentatorFragment();

            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.replace(com.norvirex.norvirex.R.id.container, commentatorFragment);
            transaction.addToBackStack(null);
            transaction.commit();

            if (commentatorId > 0) {
                tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(com.norvirex.norvirex.R.drawable.ic_commentator, getActivity()), null, null, null);
                tvPost.setText(getString(com.norvirex.norvirex.R.string.my_profile));
                showFirstEntryDialog("COMMENTATOR", "key_has_commentator", commentatorId);
            }
            showSortHelp();
        } else if (selectedType.equalsIgnoreCase("ORGANISER")) {

            tvPageTitle.setText(getString(com.norvirex.norvirex.R.string.tab_tournament_organizers));
            layRootContainer.setVisibility(View.VISIBLE);
            recycleTop.setVisibility(View.GONE);
            filterType = "6";
            parseFilterIds(organiserFilterIds);
            organiserFragment = new BookTournamentOrganizerFragment();

            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.replace(com.norvirex.norvirex.R.id.container, organiserFragment);
            transaction.addToBackStack(null);
            transaction.commit();
            // Owning an organiser listing changes only the button; no first-entry dialog is
            // offered.
            if (organiserId > 0) {
                tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(com.norvirex.norvirex.R.drawable.ic_tournament_organizer, getActivity()), null, null, null);
                tvPost.setText(getString(com.norvirex.norvirex.R.string.my_profile));
            }
            showSortHelp();
        } else if (selectedType.equalsIgnoreCase("LIVE_STREAM_PROVIDER")) {

            tvPageTitle.setText(getString(com.norvirex.norvirex.R.string.tab_live_stream_providers));
            layRootContainer.setVisibility(View.VISIBLE);
            recycleTop.setVisibility(View.GONE);
            filterType = "7";
            parseFilterIds(streamFilterIds);
            streamProviderFragment = new BookStreamProviderFragment();

            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.replace(com.norvirex.norvirex.R.id.container, streamProviderFragment);
            transaction.addToBackStack(null);
            transaction.commit();

            // Owning a stream provider listing also changes only the button, with no first-entry
            // dialog.
            if (hasStreamProvider) {
                tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(com.norvirex.norvirex.R.drawable.ic_scorer, getActivity()), null, null, null);
                tvPost.setText(getString(com.norvirex.norvirex.R.string.my_profile));
            }
            showSortHelp();
        }
    }

    /**
     * Nulls every child reference. The caller then creates at most one, which keeps sort, location
     * and filter routing aimed at the open category.
     */
    public final void clearChildFragments() {
        coachFragment = null;
        groundFragment = null;
        shopsFragment = null;
        scorerFragment = null;
        commentatorFragment = null;
        umpireFragment = null;
        organiserFragment = null;
        streamProviderFragment = null;
    }

    /**
     * Fills the grid from the array last saved by loadEcoSystemDetails, using the same parsing and
     * ownership rules. Invalid JSON throws in the JSONArray constructor before anything is
     * cleared, so the list stays as it was. A bad element partway through leaves a partial list
     * and no new adapter. Unlike the network path, this does not open askedType.
     */
    public final void loadCachedEcoSystem() {
        String strJson = PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getString("pref_booking_data");

        if (!AppUtils.isEmptyString(strJson)) {
            try {
                JSONArray array = new JSONArray(strJson);
                ecoSystemList.clear();
                hasAcademy = false;
                hasGround = false;
                hasShop = false;
                hasStreamProvider = false;
                scorerId = 0;
                commentatorId = 0;
                umpireId = 0;
                organiserId = 0;
                EcoSystemModel model;
                int i;
                Gson gson = new Gson();
                for (i = 0; i < array.length(); i++) {
                    model = gson.fromJson(array.getJSONObject(i).toString(), EcoSystemModel.class);
                    ecoSystemList.add(model);
                    if (model.typeText.equalsIgnoreCase("ACADEMY") && model.isMyDisplay == 1) {
                        hasAcademy = true;
                    } else if (model.typeText.equalsIgnoreCase("GROUND") && model.isMyDisplay == 1) {
                        hasGround = true;
                    } else if (model.typeText.equalsIgnoreCase("SHOP") && model.isMyDisplay == 1) {
                        hasShop = true;
                    } else if (model.typeText.equalsIgnoreCase("SCORER") && model.isMyDisplay == 1) {
                        scorerId = array.getJSONObject(i).optInt("id");
                    } else if (model.typeText.equalsIgnoreCase("COMMENTATOR") && model.isMyDisplay == 1) {
                        commentatorId = array.getJSONObject(i).optInt("id");
                    } else if (model.typeText.equalsIgnoreCase("UMPIRE") && model.isMyDisplay == 1) {
                        umpireId = array.getJSONObject(i).optInt("id");
                    } else if (model.typeText.equalsIgnoreCase("ORGANISER") && model.isMyDisplay == 1) {
                        organiserId = array.getJSONObject(i).optInt("id");
                    } else if (model.typeText.equalsIgnoreCase("LIVE_STREAM_PROVIDER") && model.isMyDisplay == 1) {
                        hasStreamProvider = true;
                    }
                }
                EcoSystemAdapter adapter = new EcoSystemAdapter(com.norvirex.norvirex.R.layout.raw_eco_system_card, ecoSystemList);
                recycleTop.setAdapter(adapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the city for every filter. It uses the city saved from the grid's filter first; a
     * stored 0 counts as unset, and then it uses the signed-in user's city, or pref_city_id when
     * there is no user. The label shows the saved address or, when that is empty, the cached name
     * for the city. Example: no saved ecosystem city and a user in city 45 make every filter id
     * "45".
     */
    public final void resolveCityIds() {
        User user = NorviRex.getInstance().getCurrentUser();
        cityId = PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getInt("key_eco_system_city_id");
        String address = PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getString("key_eco_system_address");
        Logger.log("CityId 1 > " + cityId);
        if (cityId == 0) {
            if (user != null) {
                cityId = user.getCityId();
            } else {
                cityId = PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getInt("pref_city_id");
            }
            Logger.log("CityId 1 > " + cityId);
        }

        if (AppUtils.isEmptyString(address)) {

            address = NorviRex.getInstance().getCacheManager().getCityName(cityId);
        }

        // Every category's id string, the grid's included, is reset to this one city, discarding
        // any multi-city choice.
        tvAddress.setVisibility(View.VISIBLE);
        tvAddress.setText(address);
        academyFilterIds = Integer.toString(cityId);
        shopFilterIds = Integer.toString(cityId);
        groundFilterIds = Integer.toString(cityId);
        umpireFilterIds = Integer.toString(cityId);
        scorerFilterIds = Integer.toString(cityId);
        commentatorFilterIds = Integer.toString(cityId);
        organiserFilterIds = Integer.toString(cityId);
        streamFilterIds = Integer.toString(cityId);
        ecoSystemFilterIds = Integer.toString(cityId);
    }

    /**
     * Guide overlay on the given view; a null view shows nothing. The language switch changes the
     * guide language and rebuilds the overlay so its strings are read again. A tap on the
     * highlighted view dismisses it and continues with showSortHelp.
     */
    public final void showLocationShowcase(View view) {
        if (view == null) {
            return;
        }
        final ViewActionListener viewActionListener = new ViewActionListener() {
            @Override
            public void onViewAction(int id, View clickedView) {

                if (id == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.switchGuideLanguage(getActivity());
                    showcase.dismiss();
                    // The overlay is rebuilt on ivCurrentLocation, not on the view that was passed
                    // in.
                    showLocationShowcase(ivCurrentLocation);
                } else if (id == view.getId()) {
                    showcase.dismiss();
                    showSortHelp();
                }
            }
        };
        if (showcase != null) {
            showcase.dismiss();
        }
        // The listener reads the showcase field at tap time, so it dismisses whichever overlay is
        // current then.
        showcase = new ShowcaseView(getActivity(), view);
        showcase.setShape(1);
        showcase.setTitle(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.your_location));
        showcase.setDescription(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.your_location_help));
        showcase.setLanguageText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.guide_language));
        showcase.addClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, viewActionListener);
        showcase.addClickListener(view.getId(), viewActionListener);
        showcase.setHighlightPadding(AppUtils.dpToPx(getActivity(), 4));
        showcase.show();
    }

    /**
     * Sort guide on the given view. The language switch rebuilds it on ivSort, and a tap on the
     * view ends the chain by asking the host for its bottom-navigation help when the host is
     * NewsFeedActivity.
     */
    public final void showSortShowcase(View view) {
        if (view == null) {
            return;
        }


        final ViewActionListener viewActionListener = new ViewActionListener() {
            @Override
            public void onViewAction(int id, View clickedView) {

                if (id == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.switchGuideLanguage(getActivity());
                    showcase.dismiss();


                    showSortShowcase(ivSort);
                } else if (id == view.getId()) {
                    showcase.dismiss();
                    if (getActivity() != null && getActivity() instanceof NewsFeedActivity) {
                        ((NewsFeedActivity) getActivity()).showBottomNavHelp2();
                    }
                }
            }
        };
        if (showcase != null) {
            showcase.dismiss();
        }
        showcase = new ShowcaseView(getActivity(), view);
        showcase.setShape(1);

        showcase.setTitle(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.sort));

        showcase.setDescription(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.sort_help));
        showcase.setLanguageText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.guide_language));
        showcase.addClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, viewActionListener);
        showcase.addClickListener(view.getId(), viewActionListener);
        showcase.setHighlightPadding(AppUtils.dpToPx(getActivity(), 4));
        showcase.show();
    }

    /**
     * Pull-to-refresh reloads the list; the spinner is stopped in the request callback.
     */
    @Override
    public void onRefresh() {
        loadEcoSystemDetails();
    }

    /**
     * Sets the location label and locationCount. A count of 0 shows the placeholder. With no saved
     * coordinates (both 0), the label is the city name plus the number of extra cities, so count 3
     * gives "<city> + 2". An unknown name falls back to your_location, and a cityId of 0 or less
     * leaves the text unchanged. With saved coordinates the label is your_location, and from count
     * 2 up the full count is appended, so count 3 gives "+ 3".
     */
    public void updateLocationLabel(int cityId, int count) {

        locationCount = count;
        Logger.log("count " + locationCount);
        final int finalCount = count;
        // getActivity() is dereferenced, so this needs an attached activity. runOnUiThread runs at
        // once on the main thread and posts otherwise, so the views are touched only there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvChangeLocation.setSelected(true);
                PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getString("key_eco_system_address");
                if (finalCount == 0) {
                    tvChangeLocation.setText(getText(com.norvirex.norvirex.R.string.location_in_square));
                } else {
                    Double eco_latitude = PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getDouble("key_eco_latitude");
                    Double eco_longitude = PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getDouble("key_eco_longitude");
                    if (eco_latitude == 0 && eco_longitude == 0) {

                        if (cityId > 0) {
                            String city = NorviRex.getInstance().getCacheManager().getCityName(cityId);
                            if (count == 1) {
                                tvChangeLocation.setText(AppUtils.isEmptyString(city) ? getText(com.norvirex.norvirex.R.string.your_location) : city);
                            } else {
                                tvChangeLocation.setText(AppUtils.isEmptyString(city) ? getText(com.norvirex.norvirex.R.string.your_location) : city + " + " + (count - 1));
                            }
                        }
                    } else {
                        if (count < 2) {

                            tvChangeLocation.setText(getText(com.norvirex.norvirex.R.string.your_location));
                        } else {
                            tvChangeLocation.setText(getText(com.norvirex.norvirex.R.string.your_location) + " + " + count);
                        }

                    }
                }
                // The host rebuilds its options menu after every label change.
                Objects.requireNonNull(getActivity()).invalidateOptionsMenu();
            }
        });
    }

    /**
     * Applies one city to the first attached location-capable list, checking academy, then shop,
     * then ground. A getActivity() of null skips a fragment that is no longer attached. Other
     * categories' lists are not touched, though the label is still updated first with a count of
     * 1.
     */
    public void applyCityFilter(int cityId) {
        updateLocationLabel(cityId, 1);
        if (coachFragment != null && coachFragment.getActivity() != null) {
            academyFilterIds = String.valueOf(cityId);
            coachFragment.filterByCity(academyFilterIds);
        } else if (shopsFragment != null && shopsFragment.getActivity() != null) {
            shopFilterIds = String.valueOf(cityId);
            shopsFragment.loadShopsForCity(shopFilterIds);
        } else if (groundFragment != null && groundFragment.getActivity() != null) {
            groundFilterIds = String.valueOf(cityId);
            groundFragment.refreshForCity(groundFilterIds);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled filter screen, changes nothing.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 501: {
                    if (data != null) {
                        // The filter comes back as a comma separated id string, the same form that
                        // the FilterIds fields keep.
                        String strLocationList = data.getStringExtra("filter_team_data");

                        ArrayList<Integer> filterTeamList = parseFilterIds(strLocationList);

                        if (filterTeamList.size() > 0) {
                            updateLocationLabel(filterTeamList.get(0), filterTeamList.size());
                        } else {
                            updateLocationLabel(0, 0);
                        }

                        //apply to all
                        if (coachFragment != null && coachFragment.getActivity() != null) {
                            academyFilterIds = strLocationList;
                            coachFragment.filterByCity(strLocationList);
                        } else {
                            Logger.debug("LOG_TAG", "BookCoachFragment is not initialized");
                        }

                        if (shopsFragment != null && shopsFragment.getActivity() != null) {
                            shopFilterIds = strLocationList;
                            shopsFragment.loadShopsForCity(strLocationList);
                        } else {
                            Logger.debug("LOG_TAG", "shopsFragment is not initialized");
                        }

                        if (groundFragment != null && groundFragment.getActivity() != null) {
                            groundFilterIds = strLocationList;
                            groundFragment.refreshForCity(strLocationList);
                        } else {
                            Logger.debug("LOG_TAG", "BookGroundFragment is not initialized");
                        }

                        if (umpireFragment != null && umpireFragment.getActivity() != null) {

                            umpireFilterIds = strLocationList;
                            umpireFragment.refreshList(strLocationList);

                        } else {
                            Logger.debug("LOG_TAG", "BookUmpireFragment is not initialized");
                        }

                        if (scorerFragment != null && scorerFragment.getActivity() != null) {

                            scorerFilterIds = strLocationList;

                            scorerFragment.loadForCity(strLocationList);

                        } else {
                            Logger.debug("LOG_TAG", "BookScorerFragment is not initialized");
                        }

                        if (commentatorFragment != null && commentatorFragment.getActivity() != null) {

                            commentatorFilterIds = strLocationList;

                            commentatorFragment.reloadWithFilter(strLocationList);

                        } else {
                            Logger.debug("LOG_TAG", "BookScorerFragment is not initialized");
                        }

                        if (organiserFragment != null && organiserFragment.getActivity() != null) {

                            organiserFilterIds = strLocationList;

                            organiserFragment.applyFilter(strLocationList);

                        } else {
                            Logger.debug("LOG_TAG", "BookScorerFragment is not initialized");
                        }
                        if (streamProviderFragment != null && streamProviderFragment.getActivity() != null) {

                            streamFilterIds = strLocationList;

                            streamProviderFragment.setFilter(strLocationList);

                        } else {
                            Logger.debug("LOG_TAG", "BookScorerFragment is not initialized");
                        }

                        // On the grid the choice becomes the saved ecosystem city. The first id
                        // and its cached name are stored, and the saved coordinates are zeroed so
                        // that updateLocationLabel takes the city path. resolveCityIds then resets
                        // every filter id, ecoSystemFilterIds included, to that first city.
                        // Example: "12,7" leaves every id as "12"; an empty result stores nothing.
                        if (!AppUtils.isEmptyString(filterType) && filterType.equalsIgnoreCase("-1")) {
                            ecoSystemFilterIds = strLocationList;
                            Logger.log("filterTeamList " + filterTeamList.size());
                            if (filterTeamList.size() > 0) {
                                PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).putInt("key_eco_system_city_id", filterTeamList.get(0));
                                String address = NorviRex.getInstance().getCacheManager().getCityName(filterTeamList.get(0));
                                PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).putString("key_eco_system_address", address);
                                PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).putDouble("key_eco_latitude", 0.0);
                                PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).putDouble("key_eco_longitude", 0.0);
                                resolveCityIds();
                            }
                        }

                    }
                    break;
                }
                // The organiser edit screen returned OK, so the organiser list is fetched again
                // with its stored filter.
                case 302: {
                    if (organiserFragment != null && organiserFragment.getActivity() != null) {
                        organiserFragment.applyFilter(organiserFilterIds);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Shows the location guide once. When it has already been seen, it goes straight to the sort
     * guide so the chain continues. Otherwise the overlay is posted 700 ms later on the calling
     * thread's looper. The seen flag is written only after the overlay shows, so a run that is
     * skipped because the list was closed shows again next time.
     */
    public final void showLocationHelp() {

        if (PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getBoolean("pref_key_current_location_help", false)) {
            showSortHelp();
            return;
        }
        try {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The category was closed before the delay ran.
                    if (!layRootContainer.isShown()) {
                        return;
                    }
                    showLocationShowcase(ivCurrentLocation);
                    PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).putBoolean("pref_key_current_location_help", true);
                }
            }, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for the sort guide. When it has already been seen, it passes directly to the
     * host's bottom-navigation help, if the host is NewsFeedActivity.
     */
    public final void showSortHelp() {

        if (PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getBoolean("pref_key_sort_help", false)) {
            if (getActivity() != null && getActivity() instanceof NewsFeedActivity) {
                ((NewsFeedActivity) getActivity()).showBottomNavHelp2();
            }
            return;
        }
        try {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The category was closed before the delay ran.
                    if (!layRootContainer.isShown()) {
                        return;
                    }
                    showSortShowcase(ivSort);
                    PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).putBoolean("pref_key_sort_help", true);
                }
            }, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the first category whose type matches, ignoring case. Asked before the list has
     * loaded, the category opens when loadEcoSystemDetails' answer arrives, unless the page was left.
     */
    public void openEcoSystemByType(String type) {
        // The type is remembered only while the list is empty. With a loaded list, any earlier
        // pending request is dropped, even when no entry matches and nothing opens.
        askedType = ecoSystemList.isEmpty() ? type : null;
        for (int i = 0; i < ecoSystemList.size(); i++) {
            if (ecoSystemList.get(i).typeText.equalsIgnoreCase(type)) {
                showEcoSystemFragment(ecoSystemList.get(i));
                break;
            }
        }
    }

    /**
     * Reload entry point that skips the request when the fragment is not attached, since
     * loadEcoSystemDetails reads getActivity for the device id.
     */
    public void refreshEcoSystem() {

        if (isAdded()) {
            loadEcoSystemDetails();
        }
    }
}
