/*
 * Shows a paged, pull-to-refresh list of coaching centres fetched from the API by city id,
 * coordinates and sort value, with empty, error and count views kept in step with each response.
 * onCreateView binds the views and picks a default city. onViewCreated then reads the stored
 * location and starts the first load, and later pages come through load-more callbacks. The fields
 * cityId, latitude, longitude and sortValue are shared by every request path, while canLoadMore
 * and requestInFlight decide when a new page, a refresh or the load-more end state may run.
 * Location callbacks store coordinates and reverse-geocode a city, the sort dialog reloads the
 * list on selection, and item taps open a detail screen or a confirmed call-and-log flow.
 */
package com.norvirex.norvirex.booking;

import androidx.fragment.app.FragmentManager;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.core.common.base.BaseFragment;
import app.core.ui.base.LocationSettingsBuilder;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;
import app.search.AnalyticsHelper;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.crashlytics.android.Crashlytics;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ServicesContactLogRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BookCoachModel;
import com.norvirex.norvirex.model.TitleValueModel;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.JsonArray;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own load-more, swipe-refresh and sort-selection listener, and also overrides the
 * location and permission callbacks of its base, so every reload enters through loadCoaches.
 */
public class BookCoachFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener {
    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    public LinearLayout lnrTop;
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    public TextView tvCount;
    @BindView(R.id.layRoot)
    public RelativeLayout layRoot;
    @BindView(R.id.btn_contact)
    public TextView btnContact;
    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;
    @BindView(R.id.txt_tour_title)
    public TextView txtContactTitle;
    @BindView(R.id.txt_error)
    public TextView txt_error;

    /**
     * False while a page request is running and true once its callback has finished. loadCoaches
     * also reads it: the centre spinner shows only while it is false, which is the case for the
     * very first load.
     */
    public boolean canLoadMore;
    /**
     * Holds the last successful list response; its page info (hasPage, next page, datetime) drives
     * paging, and its total count feeds the count label.
     */
    public BaseResponse baseResponse;
    /**
     * Backing list handed to the adapter when the adapter is first built; refresh and error paths
     * clear it together with the adapter's data.
     */
    public ArrayList<BookCoachModel> coaches;
    /**
     * Stays null until the first non-empty page arrives, which is why most response branches and
     * the empty-view check test it first.
     */
    public BookCoachAdapter adapter;
    /**
     * True from the moment a get_book_coach request is issued until its callback ends; onRefresh
     * and onLoadMoreRequested do nothing while it is set.
     */
    public boolean requestInFlight = false;

    /**
     * Sent with every coach request and passed on to the detail screen; filled from preferences in
     * onViewCreated and overwritten by loadCoachesForLocation and onLocationFound.
     */
    public double latitude;
    public double longitude;
    /**
     * City filter sent with list requests; loadCoaches stores each value it is given, so load-more
     * and refresh reuse the last one.
     */
    public String cityId;

    /**
     * Progress dialog opened by requestLocation; each location callback dismisses it if it is
     * still showing.
     */
    public Dialog locationDialog;
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    public Button btnActionTwo;
    @BindView(com.norvirex.norvirex.R.id.tvTitleTwo)
    public TextView tvTitleTwo;
    @BindView(com.norvirex.norvirex.R.id.tvSort)
    public TextView tvSort;

    /**
     * Filled once by loadSortOptions; while it is empty, a tap on the sort label fetches the
     * options before any dialog can open.
     */
    public ArrayList<TitleValueModel> sortOptions = new ArrayList<>();
    /**
     * Starts as "1" and may become "-1" in onCreateView; filterByCity falls back to it when given
     * an empty city id.
     */
    public String defaultCityId = "1";
    /**
     * An empty value means no sort is chosen; it is sent with every list request and preselected
     * in the sort dialog.
     */
    public String sortValue = "";

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Only builds the view and sets defaults; no network call starts here, because the first
        // load is triggered from onViewCreated.
        View v = layoutInflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, viewGroup, false);
        ButterKnife.bind(this, v);

        AnalyticsHelper.getInstance(getActivity());
        Fabric.with(getActivity(), new Crashlytics());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);
        // Resetting the list and the adapter means the first response after a view is recreated
        // builds a new adapter bound to the new RecyclerView instead of reusing one attached to
        // the old view.
        coaches = new ArrayList<>();
        adapter = null;
        // The bottom register bar is hidden and the empty view stays hidden until a response
        // decides what to show.
        lnr_btm.setVisibility(View.GONE);
        updateEmptyView(false, "");
        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.want_to_register_academy));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());
        // Example: a signed-in user with city id 7 gives defaultCityId "-1", while no user, or a
        // user city of 0 or -1, keeps "1".
        if (!NorviRex.getInstance().isUserMissing()) {
            if (NorviRex.getInstance().getCurrentUser().getCityId() != -1 && NorviRex.getInstance().getCurrentUser().getCityId() != 0) {
                defaultCityId = "-1";
            }
        }
        // This default is only provisional, because onViewCreated soon calls
        // loadCoachesForLocation with the city it resolves.
        cityId = defaultCityId;

        setSortClickListener(); //show sort options when sort by clicked

        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    public final void setSortClickListener() {
        // If the options are already cached the dialog opens at once; otherwise loadSortOptions
        // fetches them and opens the dialog itself on success.
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortOptions.size() > 0) {
                    showSortDialog();
                } else {
                    loadSortOptions();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads the last stored coordinates; after clearSavedLocation they read back as 0.0.
        latitude = PreferenceStore.get(getActivity(), PrefKeys.ecoSystemPrefs).getDouble("key_eco_latitude");
        longitude = PreferenceStore.get(getActivity(), PrefKeys.ecoSystemPrefs).getDouble("key_eco_longitude");
        // This local int shadows the cityId field until it is passed on as a string below.
        int cityId = PreferenceStore.get(getActivity(), PrefKeys.ecoSystemPrefs).getInt("key_eco_system_city_id");

        // A stored city id of 0 counts as unset. Example: stored 0 with a current user in city 12
        // loads city "12"; with no user, the "pref_city_id" value is used instead.
        if(cityId == 0) {
            if(NorviRex.getInstance().getCurrentUser() != null) {
                cityId = NorviRex.getInstance().getCurrentUser().getCityId();
            } else {
                cityId = PreferenceStore.get(getActivity(), PrefKeys.ecoSystemPrefs).getInt("pref_city_id");
            }
        }

        // Goes through loadCoachesForLocation so the top bar is hidden and all three location
        // fields are stored before the refresh load begins.
        loadCoachesForLocation(String.valueOf(cityId), latitude, longitude);
    }

    /**
     * Loads a page of coaches. A null nextPage asks for the first page, and datetime echoes the
     * page info of the previous response. isRefresh replaces the current rows instead of appending
     * to them. The callback builds the adapter on the first non-empty page and appends or replaces
     * rows after that. It also sets the load-more footer state, the count label and the empty
     * view.
     */
    public void loadCoaches(Long nextPage, Long datetime, boolean isRefresh, String cityId) {
        this.cityId = cityId;
        // The centre spinner shows only when canLoadMore is false; after any earlier response it
        // is true, so a refresh or load-more relies on its own indicator.
        if (!canLoadMore)
            progressBar.setVisibility(View.VISIBLE);
        // Both flags are closed here so that overlapping load-more or refresh triggers are ignored
        // until the callback reopens them.
        canLoadMore = false;
        requestInFlight = true;
        updateEmptyView(false, "");

        // The tag "get_book_coach" is the one onStop cancels.
        ApiClient.request("get_book_coach", NorviRex.apiClient.getCoachingCenterData(
                AppUtils.getAuthToken(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                cityId,
                latitude, longitude, sortValue,
                nextPage,
                datetime), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {
                // The response may arrive after the fragment has left its activity; without this
                // guard, getString and view updates below would run on a detached fragment.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // On error, the flags are reopened first and a refresh drops the old rows. If rows
                // remain, the load-more footer is marked failed and the list is kept; otherwise
                // the empty view shows the server message. Example: a failed refresh over 20 rows
                // clears them all, so the footer is skipped and the empty view appears.
                if (error != null) {
                    canLoadMore = true;
                    requestInFlight = false;
                    Logger.debug("getBookCoaching err " + error);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (isRefresh && adapter != null) {
                        adapter.getData().clear();
                        coaches.clear();
                    }
                    if (adapter != null && adapter.getData().size() > 0) {
                        adapter.loadMoreFail();
                    }
                    if (coaches.size() > 0) return;
                    updateEmptyView(true, error.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                // Stored before any paging decision, because the branches below and
                // onLoadMoreRequested read its page info.
                baseResponse = response;

                // Only first-page loads (initial, refresh, filter, sort) update the count, so
                // appending a page leaves the total as it is.
                if (nextPage == null) updateCountLabel();
                ArrayList<BookCoachModel> list = new ArrayList<>();
                // The Gson array is re-serialised into an org.json array because BookCoachModel is
                // built from a JSONObject.
                JsonArray data = (JsonArray) response.getData();
                try {
                    JSONArray jsonArray = new JSONArray(data.toString());
                    Logger.debug("getBookChoaching " + data);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objTour = jsonArray.getJSONObject(i);

                            BookCoachModel tourModel = new BookCoachModel(objTour);
                            list.add(tourModel);
                        }
                        // The first non-empty page creates the adapter and attaches the click and
                        // load-more listeners. These are attached only here, so later pages cannot
                        // stack duplicate listeners.
                        if (adapter == null) {
                            coaches.addAll(list);
                            adapter = new BookCoachAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_book_coaching, coaches);
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);
                            // A row tap opens CoachDetailActivity with the centre id, name and the
                            // fragment's current coordinates.
                            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Here, adapter is the callback's parameter, which shadows the
                                    // field; the guard skips taps on an empty list, negative
                                    // positions and a detached fragment.
                                    if (adapter == null || adapter.getData().size() <= 0 || position < 0 || getActivity() == null)
                                        return;
                                    Intent intent = new Intent(getActivity(), CoachDetailActivity.class);
                                    intent.putExtra("centerId", ((BookCoachModel) adapter.getData().get(position)).getCenterId());
                                    intent.putExtra("title", ((BookCoachModel) adapter.getData().get(position)).getCenterName());
                                    intent.putExtra("key_eco_latitude", latitude);
                                    intent.putExtra("key_eco_longitude", longitude);
                                    startActivity(intent);
                                }

                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    super.onItemChildClick(adapter, view, position);
                                    if (BookCoachFragment.this.adapter == null) return;
                                    final BookCoachModel coach = BookCoachFragment.this.adapter.getData().get(position);

                                    switch (view.getId()) {
                                        case R.id.btn_contact:
                                            // Guests get a login prompt. A signed-in user gets a
                                            // confirm dialog, and only its positive button calls
                                            // contactCoach.
                                            if (NorviRex.getInstance().isUserMissing()) {
                                                DialogUtils.showLoginRequired(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                                            } else {
                                                DialogInterface.OnClickListener _yesCallback = new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        switch (which) {
                                                            case DialogInterface.BUTTON_POSITIVE:
                                                                dialog.dismiss();
                                                                contactCoach(coach);
                                                                break;

                                                            case DialogInterface.BUTTON_NEGATIVE:
                                                                dialog.dismiss();
                                                                break;
                                                        }
                                                    }
                                                };
                                                AppUtils.showConfirmDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_ground,
                                                        coach.getContactPersonName()), getString(com.norvirex.norvirex.R.string.msg_call_coach)
                                                        , "YES", "NO", _yesCallback, true);
                                            }
                                            break;
                                    }
                                }
                            });
                            // Load-more requests are routed to onLoadMoreRequested; a response
                            // with no page info ends load-more at once, since no next page can be
                            // requested.
                            adapter.setOnLoadMoreListener(BookCoachFragment.this, recyclerView);
                            if (baseResponse != null && !baseResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }

                        } else {
                            // A refresh replaces the rows through setNewData and turns load-more
                            // back on for the new list; a later page is appended and its footer
                            // completed.
                            if (isRefresh) {
                                adapter.getData().clear();
                                coaches.clear();
                                coaches.addAll(list);
                                adapter.setNewData(list);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData(list);
                                adapter.loadMoreComplete();
                            }
                            // A next page of 0 marks the last page. Example: page info with
                            // nextPage 0 switches the footer to its end state right after the rows
                            // are shown.
                            if (baseResponse != null && baseResponse.hasPage() && baseResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    } else {
                        // An empty refresh drops the old rows, so the empty view shows under the
                        // new filter.
                        if (isRefresh && adapter != null) {
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                            coaches.clear();
                        }
                        // An empty page with nextPage 0 closes load-more after one second, if an
                        // adapter exists by then.
                        if (baseResponse != null && baseResponse.hasPage() && baseResponse.getPage().getNextPage() == 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter != null)
                                        adapter.loadMoreEnd(true);
                                }
                            }, 1000);
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged, and control still falls through so the
                    // refresh indicator and both flags are reset and the list does not stay
                    // locked.
                    e.printStackTrace();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                canLoadMore = true;

                // With no rows, or no adapter at all, the empty view shows a fixed message.
                if (adapter == null || adapter.getData().size() == 0) {
                    updateEmptyView(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                } else {
                    updateEmptyView(false, "");
                }
                // Cleared last, so no refresh or load-more can start while this callback is still
                // changing the adapter.
                requestInFlight = false;
            }
        });
    }

    /**
     * Inside a BookingFragmentHome parent, the total is shown in the parent's page title.
     * Otherwise this fragment's own top bar shows it, and the count text is hidden when the total
     * is 0 or no response exists.
     */
    public final void updateCountLabel() {
        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).setPageTitleCount(baseResponse.getTotalCount());
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (baseResponse != null && baseResponse.getTotalCount() > 0) {
                tvCount.setText(getString(com.norvirex.norvirex.R.string.academies_count, String.valueOf(baseResponse.getTotalCount())));
                tvCount.setVisibility(View.VISIBLE);
            } else {
                tvCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (!requestInFlight && canLoadMore) {
            if (baseResponse != null && baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                loadCoaches(baseResponse.getPage().getNextPage(), baseResponse.getPage().getDatetime(), false, cityId);
                return;
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canLoadMore)
                    adapter.loadMoreEnd(true);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        if (!requestInFlight) {
            loadCoaches(null, null, true, cityId);
        }
    }

    /**
     * Shows a progress dialog and logs the contact through logServicesContact. Whether or not that
     * call fails, it then opens the dialer with the coach's number, or opens ContactUsActivity
     * with type "COACH" when there is no number.
     */
    public final void contactCoach(BookCoachModel coach) {

        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);
        ServicesContactLogRequest req = new ServicesContactLogRequest("" + coach.getCenterId(),
                "5", coach.getContactNumber(), coach.getContactPersonName());
        ApiClient.request("get_book_service", NorviRex.apiClient.logServicesContact(
                AppUtils.getAuthToken(getActivity()),
                NorviRex.getInstance().getAccessToken2(), req), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {
                // Dismissed before the isAdded check, so the dialog closes even when the fragment
                // has already left its activity.
                AppUtils.dismissDialog(dialog);
                if (error != null) {
                    Logger.debug("servicesContactLog err " + error);
                }
                if (!isAdded()) return;
                if (!AppUtils.isEmptyString(coach.getContactNumber())) {
                    try {
                        // ACTION_DIAL only prefills the dialer, so no call permission is needed;
                        // if no app can handle it, the catch shows a "device not supported" error.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + coach.getContactNumber()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtils.showError(getActivity(), getString(com.norvirex.norvirex.R.string.error_device_not_supported));
                    }
                } else {
                    Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                    intent.putExtra("extra_contact_type", "COACH");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Both buttons share this handler: guests see a login prompt, and signed-in users open
     * RegisterAcademyActivityKt.
     */
    @OnClick({R.id.btn_contact, R.id.btn_register})
    public void contactUsClicked() {
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showLoginRequired(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            Intent intent = new Intent(getActivity(), RegisterAcademyActivityKt.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.btnAction)
    public void filterClicked() {
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).coachFilter = "";
            ((BookingActivity) getActivity()).updateFilterCount(0);
            loadCoaches(null, null, true, "-1");
        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).academyFilterIds = "";
            ((BookingFragmentHome) getParentFragment()).updateLocationLabel(0, 0);
            loadCoaches(null, null, true, "-1");
        }
    }

    /**
     * Passing false only hides the empty view. Passing true shows it with the given message and
     * the blank-state image, hides the top count bar and sets the button to reset the filter; the
     * 10 passed to setMargins is in pixels.
     */
    public final void updateEmptyView(boolean isVisible, String message) {
        if (!isVisible) {
            viewEmpty.setVisibility(View.GONE);
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
        lp.setMargins(0, 10, 0, 0);
        viewEmpty.setLayoutParams(lp);

        viewEmpty.setVisibility(View.VISIBLE);
        lnrTop.setVisibility(View.GONE);
        ivImage.setVisibility(View.VISIBLE);
        ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);

        tvTitle.setText(message);
        tvDetail.setVisibility(View.GONE);
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));
    }

    /**
     * An empty city id falls back to defaultCityId. The list is hidden behind the spinner until
     * the refresh load's callback shows it again.
     */
    public void filterByCity(String cityId) {
        if (AppUtils.isEmptyString(cityId)) {
            this.cityId = defaultCityId;
        } else {
            this.cityId = cityId;
        }
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadCoaches(null, null, true, this.cityId);
    }

    /**
     * Zeroes the stored address and coordinates, so the next onViewCreated reads 0.0; the stored
     * city id is left untouched.
     */
    public final void clearSavedLocation() {
        PreferenceStore.get(getActivity(), PrefKeys.ecoSystemPrefs).putString("key_eco_system_address", "");
        PreferenceStore.get(getActivity(), PrefKeys.ecoSystemPrefs).putDouble("key_eco_latitude", 0.0);
        PreferenceStore.get(getActivity(), PrefKeys.ecoSystemPrefs).putDouble("key_eco_longitude", 0.0);
    }

    @Override
    public void onLocationSearchStopped() {
    }

    @Override
    public void onLocationNotFound() {
        AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_location_not_found), AppUtils.TOAST_ERROR, false);
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        clearSavedLocation();
    }

    @Override
    public void onLocationPermissionGranted() {
        Logger.debug("onLocationPermissionGranted");
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }

    }

    @Override
    public void onLocationPermissionDenied() {
        Logger.debug("onLocationPermissionDenied");
        AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.permission_not_granted), AppUtils.TOAST_ERROR, false);
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        stopLocationUpdates();
        clearSavedLocation();
    }

    @Override
    public void onLocationDialogCancelled() {
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        clearSavedLocation();
    }

    /**
     * The top bar is hidden until updateCountLabel shows it again for the first page, and the
     * location fields are stored before the request reads them.
     */
    public void loadCoachesForLocation(String cityId, double latitude, double longitude) {
        lnrTop.setVisibility(View.GONE);
        this.cityId = cityId;
        this.latitude = latitude;
        this.longitude = longitude;

        loadCoaches(null, null, true, cityId);
    }

    @Override
    public void onLocationFound(Location location) {

        // Any failure here is swallowed; a geocoder I/O error is handled like an empty result.
        try {
            if (locationDialog != null && locationDialog.isShowing()) {
                locationDialog.dismiss();
            }

            Logger.debug("Found location " + location.getLatitude() + " " + location.getLongitude());
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            PreferenceStore.get(getActivity(), PrefKeys.ecoSystemPrefs).putDouble("key_eco_latitude", location.getLatitude());
            PreferenceStore.get(getActivity(), PrefKeys.ecoSystemPrefs).putDouble("key_eco_longitude", location.getLongitude());

            // Final copies are needed so the worker thread reads fixed values even if the fields
            // change meanwhile.
            final double lat = latitude, lng = longitude;
            final Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            // The Handler is created on the thread running this callback, so the posted result is
            // applied on that thread rather than on the worker.
            final Handler handler = new Handler();

            if (isAdded()) {
                // The geocoder call blocks on the network, so it runs off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<Address> found = null;
                        try {
                            found = geocoder.getFromLocation(lat, lng, 1); // 1 is the max number of results to return
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A geocoder failure leaves this null, which applyAddresses treats the
                        // same as an empty result.
                        final List<Address> addresses = found;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The geocoder may finish after the fragment has detached, and
                                    // applyAddresses needs an attached fragment for preferences
                                    // and its parent.
                                    if (isAdded())
                                        applyAddresses(addresses);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }).start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Takes the locality of the first address and looks up its city id in the local database, but
     * only when that address has a non-empty first line; otherwise the id stays 0. Example: no
     * addresses stores city id 0 and an empty address, which onViewCreated later treats as unset
     * and replaces with a fallback. The id is then handed to a BookingFragmentHome parent through
     * applyCityFilter.
     */
    private void applyAddresses(List<Address> addresses) {
        String city = "";
        int cityId = 0;
        if (addresses != null && addresses.size() > 0) {
            city = addresses.get(0).getLocality();
            System.out.println(city);
        }

        if (addresses != null && addresses.size() > 0) {
            if (!AppUtils.isEmptyString(addresses.get(0).getAddressLine(0))) {

                String address = addresses.get(0).getAddressLine(0);
                cityId = NorviRex.getInstance().database.getCityIdByName(addresses.get(0).getLocality());
                System.out.println(address);
            }
        }
        PreferenceStore.get(getActivity(), PrefKeys.ecoSystemPrefs).putInt("key_eco_system_city_id", cityId);
        PreferenceStore.get(getActivity(), PrefKeys.ecoSystemPrefs).putString("key_eco_system_address", city);

        this.cityId = "" + cityId;

        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).applyCityFilter(cityId);
        }
    }

    /**
     * With permission granted, it shows the location dialog and requests balanced-power updates
     * every 5000 ms through the base's requestLocationUpdates, with a 3000 ms settings timeout.
     * Without permission it asks for it, and a grant leads back here.
     */
    public void requestLocation() {
        if (hasLocationPermission()) {
            locationDialog = AppUtils.showProgressDialog(getActivity(), getString(com.norvirex.norvirex.R.string.get_current_location), true);
            LocationRequest locationRequest = new LocationRequest()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(5000)
                    .setFastestInterval(5000);

            LocationSettingsBuilder builder = new LocationSettingsBuilder();
            builder.addRequest(locationRequest);
            builder.setTimeoutMillis(3000);
            requestLocationUpdates(builder.build());
        } else {
            requestLocationPermission();
        }
    }

    public final void requestLocationPermission() {
        // Request code 55 is the only one that onRequestPermissionsResult reacts to.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 55);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes, an empty result array (an interrupted request) and a denial all end
        // here without action.
        if (requestCode != 55) return;

        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        }
    }

    public final boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Fetches the "ACADEMY" sort list, replaces sortOptions and opens the dialog. On error it
     * shows the message and leaves the options empty, so the next tap fetches them again.
     */
    public void loadSortOptions() {
        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);

        ApiClient.request("getEcosystemSortByList", NorviRex.apiClient.getEcosystemSortList(
                AppUtils.getAuthToken(getActivity()),
                NorviRex.getInstance().getAccessToken2(), "ACADEMY"), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {
                if (!isAdded()) return;
                AppUtils.dismissDialog(dialog);

                if (error != null) {
                    Logger.debug("err " + error);
                    DialogUtils.showError(getActivity(), error.getMessage());
                    return;
                }

                try {
                    JSONArray data = response.getJsonArray();

                    Logger.debugArgs("", "getEcosystemSortByList: " + data);
                    // Clearing before refilling keeps a repeated fetch from duplicating options.
                    sortOptions.clear();
                    for (int i = 0; i < data.length(); i++) {
                        // optString yields an empty string for a missing key, so a malformed entry
                        // becomes a blank option instead of throwing.
                        String title = data.getJSONObject(i).optString("title");
                        String value = data.getJSONObject(i).optString("value");

                        TitleValueModel model = new TitleValueModel(title, value);
                        sortOptions.add(model);
                    }
                    showSortDialog();

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the sort dialog with the cached options and the current sortValue preselected, and
     * shows it through the child fragment manager. The choice comes back through onSelected.
     */
    public final void showSortDialog() {
        FragmentManager fragmentManager = getChildFragmentManager();
        SortByDialogFragmentKt dialog = SortByDialogFragmentKt.Companion.newInstance();
        dialog.setStyle(SortByDialogFragmentKt.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        bundle.putString("filterType", "");
        bundle.putParcelableArrayList("filter_data_list", sortOptions);
        bundle.putString("selectedFilter", sortValue);
        bundle.putString("filterExtraNote", "");

        dialog.setArguments(bundle);

        dialog.setCancelable(true);
        dialog.show(fragmentManager, "fragment_alert");
    }

    @Override
    public void onSelected(@Nullable TitleValueModel value) {
        // A null choice clears the sort. Either way, the first page is reloaded for the current
        // city, so the count and load-more state start over.
        sortValue = value != null ? value.getValue() : "";
        loadCoaches(null, null, true, cityId);
    }

    @Override
    public void onStop() {
        // Cancels the list and sort requests by their tags; the contact-log request is left
        // running, so its callback can still dismiss its progress dialog.
        ApiClient.cancel("get_book_coach");
        ApiClient.cancel("getEcosystemSortByList");
        super.onStop();
    }
}
