/*
 * Lists bookable grounds for one city in a paged, pull-to-refresh RecyclerView. Each page is
 * loaded from the API with the device id, access token, city id, stored coordinates, chosen sort
 * value and the paging cursor of the previous response. Every load path (view creation, city
 * change, refresh, filter reset, sort choice, load-more) ends in fetchGrounds. Its callback either
 * builds the adapter once or replaces or appends rows, then chooses between the list and the empty
 * state. The loading and requesting flags together with lastResponse gate page requests, and a
 * device location fix is reverse-geocoded into a city id that is saved and handed to a
 * BookingFragmentHome parent.
 */
package com.norvirex.norvirex.booking;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.core.common.base.BaseFragment;
import app.core.ui.base.LocationSettingsBuilder;
import com.norvirex.android.util.PrefKeys;
import app.util.DialogUtils;
import com.norvirex.android.util.PreferenceStore;
import app.util.AppUtils;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;
import app.search.AnalyticsHelper;
import app.logging.core.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.crashlytics.android.Crashlytics;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BookGroundModel;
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
 * Load-more, swipe-refresh and sort selection all arrive through the interfaces implemented here
 * and all end in fetchGrounds.
 */
public class BookGroundFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener {

    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.txt_tour_title)
    public TextView txtContactTitle;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;
    @BindView(R.id.btn_contact)
    public TextView btnContact;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.layRoot)
    public RelativeLayout layRoot;
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    public TextView tvCount;
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    public LinearLayout lnrTop;
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    public Button btnActionTwo;
    @BindView(com.norvirex.norvirex.R.id.tvSort)
    public TextView tvSort;
    @BindView(com.norvirex.norvirex.R.id.tvTitleTwo)
    public TextView tvTitleTwo;

    /**
     * Backing list given to the adapter when it is first created; cleared and refilled on refresh
     * so it holds the rows on screen.
     */
    public ArrayList<BookGroundModel> groundList;
    /**
     * Null until the first non-empty page arrives; the callback uses null to decide whether to
     * create and wire the adapter or update it.
     */
    public BookGroundAdapter adapter;
    /**
     * Progress dialog shown while a location fix is requested; each location callback dismisses it
     * if it is still showing.
     */
    public Dialog locationDialog;
    /**
     * Sent with every ground request and passed to the detail screen; filled from preferences on
     * view creation or from a location fix.
     */
    public double latitude, longitude;
    /**
     * Latest successful response; its page info (hasPage, next page number, datetime) drives
     * load-more and its total count feeds the ground count.
     */
    public BaseResponse lastResponse;
    /**
     * loading is false while a request is pending and true once a response has been handled;
     * requesting is true only while a ground request is in flight. Both start false.
     */
    public boolean loading, requesting = false;
    /**
     * City id as sent to the API; the filter reset passes "-1".
     */
    public String cityId;
    /**
     * Sort choices from the server, kept so later taps on the sort label open the dialog without a
     * new request.
     */
    public ArrayList<TitleValueModel> sortOptions = new ArrayList<>();
    /**
     * "1" for guests; onCreateView switches it to "-1" for a logged-in user with a real city, and
     * refreshForCity falls back to it for an empty id.
     */
    public String defaultCityId = "1";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so the city chosen here replaces the default set there. A saved
        // location-derived city id wins; 0 means none saved, then the user's own city, else the
        // general city preference. Example: nothing saved and user city 7 loads city "7".
        super.onViewCreated(view, savedInstanceState);
        // Coordinates saved by onLocationFound; clearLocationPrefs resets them to 0.0 after
        // location failures.
        latitude = PreferenceStore.getInstance(getActivity(), PrefKeys.APP_PREFS).getDouble("key_eco_latitude");
        longitude = PreferenceStore.getInstance(getActivity(), PrefKeys.APP_PREFS).getDouble("key_eco_longitude");
        int cityId = PreferenceStore.getInstance(getActivity(), PrefKeys.APP_PREFS).getInt("key_eco_system_city_id");
        if (cityId == 0) {
            if (NorviRex.getInstance().getCurrentUser() != null)
                cityId = NorviRex.getInstance().getCurrentUser().getCityId();
            else
                cityId = PreferenceStore.getInstance(getActivity(), PrefKeys.APP_PREFS).getInt("pref_city_id");
        }

        // First load; the local int is converted to the string form the request uses.
        loadGroundsFor(String.valueOf(cityId), latitude, longitude);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        // Binding must happen before any of the @BindView fields below are touched.
        ButterKnife.bind(this, view);
        AnalyticsHelper.getInstance(getActivity());
        Fabric.with(getActivity(), new Crashlytics());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);
        groundList = new ArrayList<>();
        // Null forces the first response to build a new adapter on this view's RecyclerView.
        adapter = null;
        lnr_btm.setVisibility(View.GONE);

        updateEmptyState(false, "");
        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.own_ground));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());

        // Example: a logged-in user with city 12 gets defaultCityId "-1"; a guest, or a user whose
        // city is -1 or 0, keeps "1". getCurrentUser() is only called after isUserMissing() is
        // false.
        if (!NorviRex.getInstance().isUserMissing() && (NorviRex.getInstance().getCurrentUser().getCityId() != -1 && NorviRex.getInstance().getCurrentUser().getCityId() != 0))
            defaultCityId = "-1";
        cityId = defaultCityId;

        setSortClickListener();
        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);
        return view;
    }

    /**
     * Sort taps go through onSortClicked, which fetches options the first time and reuses them
     * afterwards.
     */
    public final void setSortClickListener() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortClicked();
            }
        });
    }

    public String selectedSortValue = "";


    /**
     * Stores city and coordinates, hides the count header until the first response shows it again,
     * and loads page one as a refresh.
     */
    public void loadGroundsFor(String cityId, double latitude, double longitude) {
        lnrTop.setVisibility(View.GONE);
        this.cityId = cityId;
        this.latitude = latitude;
        this.longitude = longitude;
        fetchGrounds(null, null, true, cityId);
    }



    /**
     * An id that AppUtils.isEmptyString rejects falls back to defaultCityId.
     */
    public void refreshForCity(String cityId) {
        if (AppUtils.isEmptyString(cityId))
            this.cityId = defaultCityId;
        else
            this.cityId = cityId;
        // Shown here because fetchGrounds only shows the progress bar before a response has been
        // handled.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        fetchGrounds(null, null, true, this.cityId);
    }


    /**
     * Clears the saved address and sets both saved coordinates to 0.0, so the next view creation
     * does not reuse an old fix.
     */
    public final void clearLocationPrefs() {
        PreferenceStore.getInstance(getActivity(), PrefKeys.APP_PREFS).putString("key_eco_system_address", "");
        PreferenceStore.getInstance(getActivity(), PrefKeys.APP_PREFS).putDouble("key_eco_latitude", 0.0);
        PreferenceStore.getInstance(getActivity(), PrefKeys.APP_PREFS).putDouble("key_eco_longitude", 0.0);
    }

    /**
     * With show false only the empty view is hidden; with true the blank-state image, title and a
     * reset-filter button (btnAction, handled by filterClicked) appear and the count header is
     * hidden.
     */
    public final void updateEmptyState(boolean show, String title) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
            return;
        }
        // The cast requires the empty view's parent to be a RelativeLayout; setMargins takes
        // pixels, so the top margin is 10 px.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
        linearParams.setMargins(0, 10, 0, 0);
        viewEmpty.setLayoutParams(linearParams);
        viewEmpty.setVisibility(View.VISIBLE);
        lnrTop.setVisibility(View.GONE);
        ivImage.setVisibility(View.VISIBLE);
        ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);
        tvTitle.setText(title);
        tvDetail.setVisibility(View.GONE);
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));
    }

    /**
     * nextPage and datetime are null for page one; refresh true replaces the rows, false appends
     * them. The call is tagged "get_book_ground" so onStop can cancel it.
     */
    public void fetchGrounds(final Long nextPage, final Long datetime, final boolean refresh, final String cityId) {

        this.cityId = cityId;
        // loading is true once a response has been handled, so later fetches skip the progress bar
        // unless the caller shows it, as refreshForCity does.
        if (!loading)
            progressBar.setVisibility(View.VISIBLE);

        // Set before the request so onLoadMoreRequested refuses new pages until this callback
        // resets both flags.
        loading = false;
        requesting = true;
        updateEmptyState(false, "");

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Responses arriving after the fragment is detached are dropped before any view is
                // touched.
                if (!isAdded())
                    return;

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // Failure path: flags and swipe spinner are reset first so later requests are not
                // blocked.
                if (errorResponse != null) {
                    loading = true;
                    requesting = false;
                    AppLogger.log("getBookChoaching err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);

                    // A failed refresh drops the old rows, so results for a previous city or
                    // filter do not stay listed.
                    if (refresh && adapter != null) {
                        adapter.getData().clear();
                        groundList.clear();
                    }

                    // Rows still present mean a later page failed; the adapter shows its load-more
                    // failure and the list stays.
                    if (adapter != null && adapter.getData().size() > 0) {
                        adapter.loadMoreFail();
                    }
                    // Only an empty list falls through to the server's error message in the empty
                    // state.
                    if (groundList.size() > 0)
                        return;

                    updateEmptyState(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }


                lastResponse = baseResponse;
                // Only page-one responses (nextPage null) update the count.
                if (nextPage == null) {
                    updateGroundCount();
                }

                ArrayList<BookGroundModel> groundModels = new ArrayList<>();
                // The Gson array is re-parsed through its string form into org.json, because
                // BookGroundModel is built from a JSONObject.
                JsonArray dataObject = (JsonArray) baseResponse.getData();
                try {
                    JSONArray data = new JSONArray(dataObject.toString());
                    AppLogger.log("getBookChoaching " + dataObject);

                    if (data.length() > 0) {

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject groundObject = data.getJSONObject(i);
                            BookGroundModel groundModel = new BookGroundModel(groundObject);
                            groundModels.add(groundModel);
                        }

                        // First non-empty page: the adapter is built on groundList and wired once;
                        // later pages take the else branch.
                        if (adapter == null) {
                            //add model into list
                            groundList.addAll(groundModels);

                            adapter = new BookGroundAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_book_ground, groundList);
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);
                            // The touch listener is added only in this branch, which runs only
                            // while the adapter is null, so it is registered once per view.
                            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                                    super.onItemChildClick(adapter, v, position);

                                    // Uses the fragment's adapter field, not the callback
                                    // parameter, and ignores taps while it is null.
                                    if (BookGroundFragment.this.adapter == null) {
                                        return;
                                    }

                                    BookGroundModel groundModel = BookGroundFragment.this.adapter.getData().get(position);
                                    switch (v.getId()) {
                                        // The row's contact button opens that ground's sponsored
                                        // URL; other child views have no action.
                                        case R.id.btn_contact:
                                            AppUtils.openUrl(getActivity(), groundModel.getSponsoredUrl());
                                            break;
                                    }
                                }

                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Taps on an empty list or at a negative position are ignored.
                                    if (adapter == null || adapter.getData().size() <= 0) {
                                        return;
                                    }
                                    if (position < 0) {
                                        return;
                                    }

                                    if (getActivity() != null) {
                                        // The detail screen gets the ground id, its name and the
                                        // current coordinates.
                                        Intent i = new Intent(getActivity(), BookGroundDetailActivity.class);
                                        i.putExtra("groundId", ((ArrayList<BookGroundModel>) adapter.getData()).get(position).getGroundId());
                                        i.putExtra("title", ((ArrayList<BookGroundModel>) adapter.getData()).get(position).getName());
                                        i.putExtra("key_eco_latitude", latitude);
                                        i.putExtra("key_eco_longitude", longitude);
                                        startActivity(i);
                                    }
                                }
                            });
                            adapter.setOnLoadMoreListener(BookGroundFragment.this, recyclerView);
                            // A response without page info has no further pages, so load-more ends
                            // at once.
                            if (lastResponse !=null && !lastResponse.hasPage())
                                adapter.loadMoreEnd(true);
                        } else {
                            // Refresh: both lists are cleared and replaced, and load-more is
                            // re-enabled after any earlier loadMoreEnd.
                            if (refresh) {
                                adapter.getData().clear();
                                groundList.clear();
                                groundList.addAll(groundModels);
                                adapter.setNewData(groundModels);
                                adapter.setEnableLoadMore(true);
                            } else {
                                // Non-refresh: the page is appended and the pending load-more step
                                // is marked complete.
                                adapter.addData(groundModels);
                                adapter.loadMoreComplete();
                            }
                            // A next page of 0 marks the last page; for example a response with
                            // nextPage 0 ends load-more after its rows are added.
                            if (lastResponse !=null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0)
                                adapter.loadMoreEnd(true);
                        }
                    } else {
                        // An empty refresh drops the old rows, so the empty state shows under the
                        // new filter.
                        if (refresh && adapter != null) {
                            // The adapter is notified directly because its data was cleared
                            // without any adapter update call.
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                            groundList.clear();
                        }
                        // An empty page that reports next page 0 ends load-more after a 1000 ms
                        // delay; the null check covers a guest adapter that was never built.
                        if (lastResponse !=null && lastResponse.hasPage()) {
                            if (lastResponse.getPage().getNextPage() == 0) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adapter != null)
                                            adapter.loadMoreEnd(true);
                                    }
                                }, 1000);
                            }
                        }
                    }

                } catch (JSONException e) {
                    // A parse failure is only printed; execution continues so the spinner and
                    // flags below are still reset.
                    e.printStackTrace();
                }

                // Reached after every handled success; requesting is cleared last, after the
                // empty-state decision.
                mSwipeRefreshLayout.setRefreshing(false);
                loading = true;
                // Without an adapter nothing was loaded, so the empty state is shown as well
                if (adapter == null || adapter.getData().size() == 0) {
                    // No adapter or no rows means nothing to show, so the generic no-grounds
                    // message appears.
                    updateEmptyState(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                } else {
                    updateEmptyState(false, "");
                }
                requesting = false;
            }
        };

        // selectedSortValue is sent as is, "" when no sort was chosen.
        ApiClient.enqueue("get_book_ground", NorviRex.apiService.getGroundDetailByCity(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken(), cityId, latitude, longitude,
                selectedSortValue, nextPage, datetime),
                apiCallback);
    }

    /**
     * With permission, shows a progress dialog and asks requestLocationUpdates for a
     * balanced-power fix every 5000 ms with a 3000 ms helper timeout; results come back through
     * onLocationFound or onLocationError. Without permission it asks for it, and the grant
     * re-enters this method.
     */
    public void requestLocation() {
        if (hasLocationPermission()) {
            locationDialog = AppUtils.showProgressDialog(getActivity(),
                    getString(com.norvirex.norvirex.R.string.get_current_location), true);
            LocationRequest locationRequest = new LocationRequest()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(5000)
                    .setFastestInterval(5000);

            LocationSettingsBuilder helper = new LocationSettingsBuilder();
            helper.setLocationRequest(locationRequest);
            helper.setTimeout(3000);
            requestLocationUpdates(helper.build());

        } else {
            requestLocationPermission();
        }
    }

    /**
     * Only fine location is checked; coarse-only permission counts as not granted.
     */
    public final boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public final void requestLocationPermission() {
        // 55 is the request code onRequestPermissionsResult matches.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 55);
    }

    @Override
    public void onRefresh() {
        // A pull while a request is in flight starts nothing; the running request's callback stops
        // the spinner.
        if (!requesting)
            fetchGrounds(null, null, true, cityId);
    }

    public final void updateGroundCount() {

        // Under a BookingFragmentHome parent the total goes to the parent's page title; otherwise
        // the local header shows it. Called only after lastResponse has been set.
        if (getParentFragment()!=null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).setPageTitleCount(lastResponse.getTotalCount());
        }
        else {
            lnrTop.setVisibility(View.VISIBLE);
            if (lastResponse != null && lastResponse.getTotalCount() > 0) {
                // Example: a total of 14 fills grounds_count with "14"; a total of 0 or no
                // response hides the count line.
                tvCount.setText(getString(com.norvirex.norvirex.R.string.grounds_count, String.valueOf(lastResponse.getTotalCount())));
                tvCount.setVisibility(View.VISIBLE);
            } else
                tvCount.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_contact)
    public void contactUsClicked() {

        // Guests get a login prompt; logged-in users open ground registration.
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showInfoMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            Intent intent = new Intent(getActivity(), RegisterGroundActivityKt.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_register)
    public void registerClicked() {

        // Same guard and target as contactUsClicked, bound to btn_register.
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showInfoMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            Intent intent = new Intent(getActivity(), RegisterGroundActivityKt.class);
            startActivity(intent);
        }
    }

    public void fetchSortOptions() {
        // The dialog is dismissed in the callback; responses after detaching return before the
        // dismiss call.
        Dialog progressDialog = AppUtils.showProgressDialog(getActivity(), true);
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded())
                    return;

                AppUtils.dismissDialog(progressDialog);
                if (errorResponse != null) {
                    AppLogger.log("err " + errorResponse);
                    DialogUtils.showError(getActivity(), errorResponse.getMessage());
                } else {
                    try {
                        JSONArray jsonArray = baseResponse.getJsonArray();
                        AppLogger.log("getEcosystemSortByList: " + jsonArray);

                        // Cleared first so a repeated fetch does not duplicate entries; optString
                        // yields "" for a missing title or value.
                        sortOptions.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String title = jsonArray.getJSONObject(i).optString("title");
                            String value = jsonArray.getJSONObject(i).optString("value");
                            sortOptions.add(new TitleValueModel(title, value));
                        }
                        // The dialog opens only after the options are in place.
                        showSortDialog();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        };
        // Asks the server for the sort choices of the ground list.
        String type = "GROUND";
        ApiClient.enqueue("getEcosystemSortByList", NorviRex.apiService.getEcosystemSortList(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken(), type),
                apiCallback);
    }

    @Override
    public void onLoadMoreRequested() {
        // New pages are refused while a request is pending, before any response, or when the last
        // response has no next page. In that case, after 1500 ms, load-more is ended if no new
        // request has started meanwhile (loading still true).
        if (requesting || !loading || lastResponse == null || !lastResponse.hasPage() || !lastResponse.getPage().hasNextPage()) {
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    if (loading) {
                        adapter.loadMoreEnd(true);
                    }
                }
            };
            handler.postDelayed(r, 1500);
        } else {
            // Next page number and datetime come from the last response; false appends instead of
            // replacing.
            fetchGrounds(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false,
                    cityId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches requestLocationPermission's code; an empty grantResults array counts as not
        // granted, so no location is requested.
        if (requestCode == 55) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocation();
            }
        }
    }

    @Override
    public void onLocationFound(Location location) {
        // Any exception, such as one from the geocoder, ends the method; coordinates already saved
        // are kept.
        try {
            if (locationDialog != null && locationDialog.isShowing())
                locationDialog.dismiss();

            AppLogger.log("Found location " + location.getLatitude() + " " + location.getLongitude());
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // Saved so the next onViewCreated reuses this fix.
            PreferenceStore.getInstance(getActivity(), PrefKeys.APP_PREFS).putDouble("key_eco_latitude", location.getLatitude());
            PreferenceStore.getInstance(getActivity(), PrefKeys.APP_PREFS).putDouble("key_eco_longitude", location.getLongitude());
            int cityId = 0;

            Geocoder geocoder;
            String city = "";
            List<Address> addresses;
            geocoder = new Geocoder(getActivity(), Locale.getDefault());
            if (isAdded()) {
                // Reverse geocoding asks for one address; its locality is stored as the city name.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);

                if (addresses != null && addresses.size() > 0) {
                    city = addresses.get(0).getLocality();
                    System.out.println(city);
                }

                // The city id is looked up by locality only when the first address has a non-empty
                // address line; otherwise cityId stays 0, which onViewCreated treats as "none
                // saved".
                if (addresses != null && addresses.size() > 0 && !AppUtils.isEmptyString(addresses.get(0).getAddressLine(0))) {
                    String address = addresses.get(0).getAddressLine(0);

                    NorviRex.getInstance();
                    cityId = NorviRex.cacheManager.getCityIdByName(addresses.get(0).getLocality());

                    System.out.println(address);
                }

                PreferenceStore.getInstance(getActivity(), PrefKeys.APP_PREFS).putInt("key_eco_system_city_id", cityId);
                PreferenceStore.getInstance(getActivity(), PrefKeys.APP_PREFS).putString("key_eco_system_address", city);

                this.cityId = String.valueOf(cityId);

                // Grounds are not reloaded here; the BookingFragmentHome parent receives the city
                // id through applyCityFilter.
                if (getParentFragment()!=null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
                    ((BookingFragmentHome)getParentFragment()).applyCityFilter(cityId);
                }

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onLocationError() {
        // Failure clears the saved location so later loads do not use old coordinates.
        AppUtils.showToast(getActivity(),
                getString(com.norvirex.norvirex.R.string.error_location_not_found),
                Toast.LENGTH_LONG, false);
        if (locationDialog != null && locationDialog.isShowing())
            locationDialog.dismiss();
        clearLocationPrefs();
    }

    @Override
    public void onLocationPermissionGranted() {
        AppLogger.log("onLocationPermissionGranted");
        if (locationDialog != null && locationDialog.isShowing())
            locationDialog.dismiss();
    }

    @Override
    public void onLocationPermissionDenied() {
        AppLogger.log("onLocationPermissionDenied");
        AppUtils.showToast(getActivity(),
                getString(com.norvirex.norvirex.R.string.permission_not_granted),
                Toast.LENGTH_LONG, false);
        if (locationDialog != null && locationDialog.isShowing())
            locationDialog.dismiss();
        // A denial also stops location updates before clearing the saved location.
        stopLocationUpdates();
        clearLocationPrefs();
    }

    @Override
    public void onLocationPermissionRetry() {
    }

    @Override
    public void onLocationCheckComplete() {
        // Check completion closes the dialog and clears the saved location, like the failure
        // callbacks.
        if (locationDialog != null && locationDialog.isShowing())
            locationDialog.dismiss();
        clearLocationPrefs();
    }

    @Override
    public void onStop() {
        // Cancels by the same tags used for enqueueing; any response that still arrives is also
        // dropped by the isAdded checks.
        ApiClient.cancel("get_book_ground");
        ApiClient.cancel("getEcosystemSortByList");
        super.onStop();
    }

    @OnClick(R.id.btnAction)
    public void filterClicked() {
        // The filter is reset on a BookingActivity host first, else on a BookingFragmentHome
        // parent; either way page one reloads with city "-1". With neither host nothing happens.
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).groundFilter = "";
            ((BookingActivity) getActivity()).updateFilterCount(0);
            fetchGrounds(null, null, true, "-1");
        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).groundFilterIds = "";
            ((BookingFragmentHome) getParentFragment()).updateLocationLabel(0, 0);
            fetchGrounds(null, null, true, "-1");
        }
    }

    @Override
    public void onSelected(TitleValueModel item) {
        // A null item clears the sort; the first page then reloads for the current city.
        selectedSortValue = item != null ? item.getValue() : "";
        fetchGrounds(null, null, true, cityId);
    }

    public void onSortClicked() {
        // The server is only asked when no options are held yet.
        if (sortOptions.size() > 0) {
            showSortDialog();
        } else {
            fetchSortOptions();
        }
    }

    public final void showSortDialog() {
        // The child fragment manager ties the dialog to this fragment rather than to the activity.
        FragmentManager fm = getChildFragmentManager();
        SortByDialogFragmentKt dialogFragment = SortByDialogFragmentKt.Companion.newInstance();
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        bundle.putString("filterType", "");
        // The held options and the current sort value are passed in the arguments bundle.
        bundle.putParcelableArrayList("filter_data_list", sortOptions);
        bundle.putString("selectedFilter", selectedSortValue);
        bundle.putString("filterExtraNote", "");
        dialogFragment.setArguments(bundle);
        dialogFragment.setCancelable(true);
        dialogFragment.show(fm, "fragment_alert");
    }
}
