/*
 * Shows a paged, pull-to-refresh list of shops for one city and one point, with a sort choice, a
 * way to contact each shop and a current-location lookup. onViewCreated reads the saved
 * coordinates and city id from PreferenceStore and calls loadShopsNearby, which goes to
 * fetchShops. The fetchShops callback turns the response into CricketShopsModel rows. On the first
 * non-empty page it builds the adapter; after that it replaces the rows on a reset or appends them
 * for a later page. The cityId, latitude, longitude, selectedFilter and last response fields are
 * shared by every fetch, and the loading and loaded flags decide when refresh and load-more may
 * start a request. Location results are geocoded off the main thread and passed to a parent
 * BookingFragmentHome as a city filter.
 */
package com.norvirex.norvirex.booking;

import androidx.fragment.app.DialogFragment;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.core.common.base.BaseFragment;
import app.core.ui.base.LocationSettingsBuilder;
import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.search.AnalyticsHelper;
import app.logging.core.AppLogger;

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
import com.norvirex.norvirex.model.CricketShopsModel;
import com.norvirex.norvirex.model.TitleValueModel;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's load-more listener, the swipe layout's refresh listener and the sort
 * dialog's listener. Each of these ends in fetchShops with the current cityId, so they all share
 * one request path and one set of flags.
 */
public class ShopsFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.layRoot)
    RelativeLayout layRoot;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.lnr_btm)
    LinearLayout lnr_btm;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.btn_contact)
    TextView btnContact;
    @BindView(R.id.txt_tour_title)
    TextView txtContactTitle;
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    LinearLayout lnrTop;
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    TextView tvCount;
    @BindView(com.norvirex.norvirex.R.id.tvSort)
    TextView tvSort;
    @BindView(com.norvirex.norvirex.R.id.tvTitleTwo)
    TextView tvTitleTwo;
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    Button btnActionTwo;
    /**
     * Stays null until a response brings at least one row. When first created it wraps the shops
     * list, and the item click handlers read rows from its data.
     */
    private CricketShopAdapter shopAdapter;
    private ArrayList<CricketShopsModel> shops;
    /**
     * loading is true from the start of a request until its callback finishes. loaded is cleared
     * when a request starts and set once a callback runs while the fragment is added.
     * onLoadMoreRequested refuses to page while either one says a request is still open.
     */
    private boolean loading = false, loaded;
    private Dialog locationDialog;
    /**
     * Sent with every shop request and passed on to the detail screen. They come from preferences,
     * from loadShopsNearby or from a found location.
     */
    private double latitude, longitude;
    /**
     * A cache of sort options. While it is empty, a tap on the sort label fetches the options
     * first, and fetchSortOptions then opens the dialog itself.
     */
    private ArrayList<TitleValueModel> filterList = new ArrayList<>();

    /**
     * cityId is the city sent with every fetch, as a string. defaultCityId is what
     * loadShopsForCity falls back to when given an empty id.
     */
    private String defaultCityId = "1", cityId;
    /**
     * The value of the chosen sort option, sent with every fetch. An empty string means no option
     * has been chosen.
     */
    private String selectedFilter = "";
    /**
     * The last successful response. Its page info drives paging and its total count fills the
     * count label.
     */
    private BaseResponse response;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View parentView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, parentView);

        AnalyticsHelper.getInstance(getActivity());

        Fabric.with(getActivity(), new Crashlytics());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // View.setPadding takes raw pixels, so this spacing is not scaled by screen density.
        recyclerView.setPadding(8, 0, 8, 8);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);


        // A fresh list and a null adapter make the first non-empty response build a new adapter.
        shops = new ArrayList<>();
        shopAdapter = null;

        lnr_btm.setVisibility(View.GONE);
        // The empty view stays hidden until a response shows whether there are any rows.
        updateEmptyView(false, "");
        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.are_shop_owner));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());


        if (!NorviRex.getInstance().isUserMissing()) {
            // A user with a city set (neither -1 nor 0) gets defaultCityId "-1".
            if (NorviRex.getInstance().getCurrentUser().getCityId() != -1 && NorviRex.getInstance().getCurrentUser().getCityId() != 0) {
                defaultCityId = "-1";
            }
        }

        // Only a starting value; onViewCreated replaces it with the saved or user city before the
        // first fetch.
        cityId = defaultCityId;
        setupSortListener();

        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);
        return parentView;
    }

    /**
     * Once options are cached, a tap opens the sort dialog straight away. Otherwise it fetches the
     * list, and the dialog opens when the fetch succeeds.
     */
    private void setupSortListener() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterList.size() > 0) {
                    showSortDialog();
                }
                else {
                    fetchSortOptions();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        latitude = PreferenceStore.of(getActivity(), PrefKeys.PREFERENCE_ECOSYSTEM_MODULE).getDouble("key_eco_latitude");
        longitude = PreferenceStore.of(getActivity(), PrefKeys.PREFERENCE_ECOSYSTEM_MODULE).getDouble("key_eco_longitude");
        // A local that shadows the cityId field. A stored value of 0 means no city was saved, so
        // the current user's city is used, or the "pref_city_id" preference when there is no user.
        // For example, a stored 0 and a user city of 12 end as "12".
        int cityId = PreferenceStore.of(getActivity(), PrefKeys.PREFERENCE_ECOSYSTEM_MODULE).getInt("key_eco_system_city_id");
        if (cityId == 0) {
            cityId = (NorviRex.getInstance().getCurrentUser() != null) ? NorviRex.getInstance().getCurrentUser().getCityId() : PreferenceStore.of(getActivity(), PrefKeys.PREFERENCE_ECOSYSTEM_MODULE).getInt("pref_city_id");
        }
        this.cityId = String.valueOf(cityId);
        // The first load runs here, after onCreateView has bound the views that the callback
        // touches.
        loadShopsNearby(this.cityId, this.latitude, this.longitude);
    }

    /**
     * Hides the top count bar, which updateCountView shows again for a first page when there is no
     * BookingFragmentHome parent. It then stores the point and fetches page one with reset on.
     */
    public void loadShopsNearby(String cityId, double latitude, double longitude) {
        lnrTop.setVisibility(View.GONE);
        this.cityId = cityId;

        this.latitude = latitude;
        this.longitude = longitude;

        fetchShops(null, null, true,cityId);
    }

    /**
     * An empty or missing id falls back to defaultCityId. The spinner shows and the list hides
     * until the callback, which makes the list visible again.
     */
    public void loadShopsForCity(String cityId) {
        if (AppUtils.isEmptyString(cityId)) {
            this.cityId = defaultCityId;

        } else {
            this.cityId = cityId;
        }

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        fetchShops(null, null, true,this.cityId);


    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * nextPage and datetime are null for the first page and come from the last response's page
     * info when paging. With reset on, the rows are replaced rather than added to. cityId is also
     * stored in the field, so refresh and paging reuse it.
     */
    public void fetchShops(final Long nextPage, final Long datetime, final boolean reset, final String cityId) {
        this.cityId = cityId;
        // The spinner appears only when the previous request did not complete. After a finished
        // load, refresh shows the swipe indicator instead and paging shows the adapter footer.
        if (!loaded) {
            progressBar.setVisibility(View.VISIBLE);
        }

        loaded = false;
        loading = true;

        // Hides any earlier empty message while the new request runs.
        updateEmptyView(false, "");

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                // The fragment may be detached before the reply arrives, so no views are touched
                // then.
                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // On an error, a reset clears the old rows. If rows are still shown, the page load
                // is marked failed and the list stays. Only with no rows left does the server's
                // message appear in the empty view.
                if (err != null) {
                    loaded = true;
                    loading = false;
                    AppLogger.printLog("get_cricket_shop err " + err);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (reset && shopAdapter != null) {
                        shopAdapter.getData().clear();
                        shops.clear();
                    }

                    if (shopAdapter != null && shopAdapter.getData().size() > 0) {
                        shopAdapter.loadMoreFail();
                    }

                    if (shops.size() > 0)
                        return;

                    updateEmptyView(true, err.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                // Stored before parsing, so paging and the count read this reply. The count is
                // only refreshed for a first page, where nextPage is null.
                response = baseResponse;
                if (nextPage==null)
                    updateCountView();

                ArrayList<CricketShopsModel> result = new ArrayList<>();
                // The data arrives as a Gson JsonArray and is written out to text, parsed into an
                // org.json JSONArray, and each object is parsed again by Gson into a
                // CricketShopsModel. Malformed JSON jumps to the catch below, skipping the row
                // handling but not the final flag updates.
                JsonArray tournaments = (JsonArray) baseResponse.getData();
                try {
                    JSONArray jsonArray = new JSONArray(tournaments.toString());
                    Gson gson = new Gson();
                    AppLogger.printLog("get_cricket_shop " + tournaments);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject getObj = jsonArray.getJSONObject(i);
                            result.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), CricketShopsModel.class));
                        }

                        // The first page with rows builds the adapter over shops and wires the
                        // click handlers and the load-more listener once. Later pages reuse this
                        // adapter.
                        if (shopAdapter == null) {
                            if (getActivity() != null && isAdded()) {
                                shops.addAll(result);
                                shopAdapter = new CricketShopAdapter(com.norvirex.norvirex.R.layout.raw_cricket_shops, shops);
                                shopAdapter.setEnableLoadMore(true);
                                recyclerView.setAdapter(shopAdapter);
                                // A child click on the contact button asks a logged-in user to
                                // confirm, then calls contactShop. A plain row click opens the
                                // detail screen with the shop id, name and current point.
                                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                        super.onItemChildClick(adapter, view, position);
                                        if (shopAdapter == null)
                                            return;

                                        final CricketShopsModel shop = shopAdapter.getData().get(position);
                                        if (view.getId() == R.id.btn_contact) {
                                            if (NorviRex.getInstance().isUserMissing()) {
                                                DialogUtils.showAlert(getActivity(), "", getResources().getString(com.norvirex.norvirex.R.string.please_login_msg));
                                            } else {
                                                DialogInterface.OnClickListener positiveCallback = new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        switch (id) {
                                                            case DialogInterface.BUTTON_POSITIVE:
                                                                dialog.dismiss();
                                                                contactShop(shop);
                                                                break;
                                                            case DialogInterface.BUTTON_NEGATIVE:
                                                                dialog.dismiss();
                                                                break;
                                                        }
                                                    }
                                                };

                                                AppUtils.showConfirmDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_ground, shop.getContactPersonName()),
                                                        getString(com.norvirex.norvirex.R.string.msg_call_shop), "YES", "NO", positiveCallback, true);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        if (adapter == null || adapter.getData().size() <= 0) {
                                            return;
                                        }

                                        if (position < 0)
                                            return;

                                        if (getActivity() == null)
                                            return;


                                        Intent intent = new Intent(getActivity(), CricketShopDetailActivity.class);
                                        intent.putExtra("extra_shop_id", shopAdapter.getData().get(position).getShopId());
                                        intent.putExtra("activity_title", shopAdapter.getData().get(position).getName());
                                        intent.putExtra("key_eco_latitude", latitude);
                                        intent.putExtra("key_eco_longitude", longitude);
                                        startActivity(intent);


                                    }
                                });
                                shopAdapter.setOnLoadMoreListener(ShopsFragment.this, recyclerView);
                                // A reply without page info has nothing to page through, so
                                // load-more is ended at once.
                                if (response != null && !response.hasPage()) {
                                    shopAdapter.loadMoreEnd(true);
                                }
                            }
                        } else {
                            // A reset clears both lists, copies the rows into shops and hands the
                            // adapter the new result list. A later page is appended and its load
                            // marked complete.
                            if (reset) {
                                shopAdapter.getData().clear();
                                shops.clear();

                                shops.addAll(result);
                                shopAdapter.setNewData(result);
                                shopAdapter.setEnableLoadMore(true);
                            } else {

                                shopAdapter.addData(result);
                                shopAdapter.loadMoreComplete();
                            }

                            // A nextPage of 0 marks the last page. For example, page info with
                            // nextPage 0 ends load-more after these rows are added.
                            if (response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
                                shopAdapter.loadMoreEnd(true);
                            }
                        }
                    } else {
                        // An empty reset drops the old rows, so the empty view shows under the new
                        // filter.
                        if (reset && shopAdapter != null) {
                            shopAdapter.getData().clear();
                            shopAdapter.notifyDataSetChanged();
                            shops.clear();
                        }
                        // An empty page that is also the last one ends load-more after a 1000 ms
                        // delay, checking first that an adapter exists.
                        if (response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (shopAdapter != null)
                                        shopAdapter.loadMoreEnd(true);
                                }
                            }, 1000);

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // These run on both the parse and the JSONException path, so the swipe indicator
                // always stops and a later refresh or load-more is allowed.
                mSwipeRefreshLayout.setRefreshing(false);
                loaded = true;
                // With no rows, or no adapter because the very first response was empty, the
                // empty message shows.
                if (shopAdapter == null || shopAdapter.getData().size() == 0) {
                    updateEmptyView(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                }
                else
                    updateEmptyView(false, "");

                loading = false;

            }
        };

        ApiClient.execute("get_cricket_shop", NorviRex.apiService.getCricketShopsData(AppUtils.getAppToken(getActivity()), NorviRex.getInstance().getAccessToken2(), cityId, latitude, longitude, selectedFilter, nextPage, datetime), apiCallback);
    }

    /**
     * Ignored while a request is open. Otherwise page one of the current city is reloaded with
     * reset on.
     */
    @Override
    public void onRefresh() {
        if (!loading)
            fetchShops(null, null, true,cityId);
    }

    /**
     * While a request is open or the last one did not finish, this only schedules a check 1000 ms
     * later that ends load-more if loading has finished by then. Otherwise the next page is
     * fetched with the page's datetime when one exists, or load-more is ended after the same
     * delay.
     */
    @Override
    public void onLoadMoreRequested() {
        if (loading || !loaded) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loaded)
                        shopAdapter.loadMoreEnd(true);
                }
            }, 1000);
            return;
        }

        if (response != null && response.hasPage() && response.getPage().hasNextPage()) {
            fetchShops(response.getPage().getNextPage(), response.getPage().getDatetime(), false,cityId);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loaded)
                        shopAdapter.loadMoreEnd(true);
                }
            }, 1000);
        }
    }

    /**
     * With fine-location permission, it shows a progress dialog kept in locationDialog and asks
     * for balanced-power updates every 5 seconds. The location overrides below dismiss that
     * dialog. Without permission, it asks for the permission, and the result comes back to
     * onRequestPermissionsResult.
     */
    public void requestLocation() {
        if (hasLocationPermission()) {
            locationDialog = AppUtils.showProgressDialog(getActivity(), getString(com.norvirex.norvirex.R.string.get_current_location), true);

            LocationRequest locationRequest = new LocationRequest()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(5 * 1000)
                    .setFastestInterval(5 * 1000);


            LocationSettingsBuilder builder = new LocationSettingsBuilder();
            builder.setLocationRequest(locationRequest);

            // 3f * 1000 gives a maximum wait of 3000 ms.
            builder.setMaxWaitTime((long) (3f * 1000));

            requestLocationUpdates(builder.build());

        } else {
            requestLocationPermission();
        }
    }

    private boolean hasLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void requestLocationPermission() {
        // Request code 55 is matched in onRequestPermissionsResult to restart the lookup.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 55);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 55) {
            // Only the first result is checked, since a single permission was requested. A grant
            // calls requestLocation again, which now passes the permission check. A denial does
            // nothing here.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocation();
            }
        }
    }

    /**
     * Dismisses the progress dialog, keeps the point in the fields and in preferences, then looks
     * up the address for it. The whole body is wrapped so any exception is only printed.
     */
    @Override
    public void onLocationFound(Location location) {
        try {
            if (locationDialog != null && locationDialog.isShowing()) {
                locationDialog.dismiss();
            }

            AppLogger.printLog("Found location " + location.getLatitude() + " " + location.getLongitude());

            latitude = location.getLatitude();
            longitude = location.getLongitude();
            PreferenceStore.of(getActivity(), PrefKeys.PREFERENCE_ECOSYSTEM_MODULE).putDouble("key_eco_latitude", location.getLatitude());
            PreferenceStore.of(getActivity(), PrefKeys.PREFERENCE_ECOSYSTEM_MODULE).putDouble("key_eco_longitude", location.getLongitude());

            // Final copies that the background thread can capture.
            final double lat = latitude, lng = longitude;
            final Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            // The Handler is bound to the thread that calls this method, so applyAddresses runs
            // back on that thread and not on the lookup thread.
            final Handler handler = new Handler();

            if (isAdded()) {
                // The geocoder call blocks on the network, so it runs off the main thread; a
                // failed lookup is handled like an empty result.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<Address> found = null;
                        try {
                            // At most one address is asked for. An exception leaves found null,
                            // which applyAddresses treats as no address.
                            found = geocoder.getFromLocation(lat, lng, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final List<Address> addresses = found;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Checked again because the fragment can be detached while the
                                    // lookup runs.
                                    if (isAdded())
                                        applyAddresses(addresses);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).start();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The locality of the first address is saved as the address text. The city id is looked up by
     * that locality only when the first address has a non-empty first line, and otherwise stays 0.
     * For example, no addresses stores city 0 and locality "". The id then goes to a
     * BookingFragmentHome parent through applyCityFilter; this method does not fetch by itself.
     */
    private void applyAddresses(List<Address> addresses) {
        String locality = "";
        int cityId = 0;
        if (addresses != null && addresses.size() > 0) {
            locality = addresses.get(0).getLocality();
            System.out.println(locality);
        }

        if (addresses != null && addresses.size() > 0 && !AppUtils.isEmptyString(addresses.get(0).getAddressLine(0))) {
            String address = addresses.get(0).getAddressLine(0);
            cityId = NorviRex.getInstance().cacheManager.getCityIdByName(addresses.get(0).getLocality());
            System.out.println(address);
        }

        PreferenceStore.of(getActivity(), PrefKeys.PREFERENCE_ECOSYSTEM_MODULE).putInt("key_eco_system_city_id", cityId);
        PreferenceStore.of(getActivity(), PrefKeys.PREFERENCE_ECOSYSTEM_MODULE).putString("key_eco_system_address", locality);

        this.cityId =String.valueOf(cityId);

        if ((getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome) && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).applyCityFilter(cityId);
        }
    }

    /**
     * Dismisses the dialog and clears the saved address and point, but leaves the in-memory
     * latitude, longitude and cityId as they are.
     */
    @Override
    public void onLocationError() {
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }

        clearLocation();
    }

    /**
     * Same clean-up as onLocationError, with an error toast first.
     */
    @Override
    public void onLocationNotFound() {
        AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_location_not_found), AppUtils.TOAST_ERROR, false);

        if (locationDialog != null && locationDialog.isShowing())
            locationDialog.dismiss();

        clearLocation();
    }

    /**
     * Only closes the progress dialog.
     */
    @Override
    public void onLocationPermissionGranted() {
        AppLogger.printLog("onLocationPermissionGranted");
        if (locationDialog != null && locationDialog.isShowing())
            locationDialog.dismiss();
    }

    /**
     * Shows a toast, stops location updates and clears the saved point, so later screens do not
     * reuse it.
     */
    @Override
    public void onLocationPermissionDenied() {
        AppLogger.printLog("onLocationPermissionDenied");
        AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.permission_not_granted), AppUtils.TOAST_ERROR, false);
        if (locationDialog != null && locationDialog.isShowing())
            locationDialog.dismiss();

        stopLocationUpdates();

        clearLocation();
    }


    /**
     * Logs the contact with the shop id, a type code, the phone number and the contact name. The
     * dial or contact screen is opened whether or not the log call fails. The progress dialog is
     * dismissed before the isAdded check, so it closes even after a detach.
     */
    private void contactShop(final CricketShopsModel model) {
        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);

        ServicesContactLogRequest servicesContactLog = new ServicesContactLogRequest(model.getShopId() + "", "6", model.getPrimaryMobile(), model.getContactPersonName());
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse responseData) {
                AppUtils.dismissProgressDialog(dialog);
                if (!isAdded())
                    return;

                if (err != null) {
                    AppLogger.printLog("servicesContactLog err " + err);
                }

                // ACTION_DIAL only opens the dialer with the number filled in. If no activity can
                // handle it, the error dialog is shown. A shop without a mobile number opens the
                // contact form with type "SHOP" instead.
                if (!AppUtils.isEmptyString(model.getPrimaryMobile())) {
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.getPrimaryMobile()));
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(callIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtils.showErrorDialog(getActivity(), "", getString(com.norvirex.norvirex.R.string.error_device_not_supported));
                    }
                } else {
                    Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                    intent.putExtra("extra_contact_type", "SHOP");
                    startActivity(intent);
                }


            }

        };

        ApiClient.execute("get_book_service", NorviRex.apiService.logServicesContact(AppUtils.getAppToken(getActivity()), NorviRex.getInstance().getAccessToken2(), servicesContactLog), apiCallback);

    }

    /**
     * Empties the saved address and sets the saved coordinates to 0. The saved city id and the
     * fields in memory are not changed.
     */
    private void clearLocation() {
        PreferenceStore.of(getActivity(), PrefKeys.PREFERENCE_ECOSYSTEM_MODULE).putString("key_eco_system_address", "");
        PreferenceStore.of(getActivity(), PrefKeys.PREFERENCE_ECOSYSTEM_MODULE).putDouble("key_eco_latitude", 0d);
        PreferenceStore.of(getActivity(), PrefKeys.PREFERENCE_ECOSYSTEM_MODULE).putDouble("key_eco_longitude", 0d);

    }

    /**
     * Does nothing once the fragment is detached. When shown, it sets a top margin of 10 raw
     * pixels, hides the count bar and the detail text, shows the blank-state image with msg as the
     * title, and labels the action button as a filter reset, which is handled by filterClicked.
     */
    private void updateEmptyView(boolean visibility, String msg) {
        if (isAdded()) {
            if (!visibility) {
                viewEmpty.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                int margin = 10;
                lps.setMargins(0, margin, 0, 0);

                viewEmpty.setLayoutParams(lps);
                viewEmpty.setVisibility(View.VISIBLE);
                lnrTop.setVisibility(View.GONE);
                ivImage.setVisibility(View.VISIBLE);
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);
                tvTitle.setText(msg);
                tvDetail.setVisibility(View.GONE);

                btnAction.setVisibility(View.VISIBLE);
                btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));
            }
        }
    }

    /**
     * Cancels the two requests by the same tags they were started with, so their callbacks do not
     * arrive after the fragment stops.
     */
    @Override
    public void onStop() {
        ApiClient.cancel("get_cricket_shop");
        ApiClient.cancel("getEcosystemSortByList");
        super.onStop();
    }

    /**
     * Opening the shop registration screen needs a logged-in user; otherwise a login alert is
     * shown.
     */
    @OnClick(R.id.btn_contact)
    public void contactUsClicked() {
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showAlert(getActivity(), "", getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            Intent intent = new Intent(getActivity(), RegisterShopActivityKt.class);
            startActivity(intent);
        }
    }

    /**
     * Handles the empty view's action button. When the host is neither a BookingActivity nor a
     * BookingFragmentHome parent, nothing happens.
     */
    @OnClick(R.id.btnAction)
    public void filterClicked() {
        // Reset clears the host's filter ids and fetches with city "-1"; reset=true replaces the
        // current rows with the new result.
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).shopFilter = "";
            ((BookingActivity) getActivity()).updateFilterCount(0);
            fetchShops(null, null, true,"-1");

        } else if ((getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome) && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).shopFilterIds = "";
            ((BookingFragmentHome) getParentFragment()).updateLocationLabel(0, 0);
            // Under BookingFragmentHome, the location label counts are reset to 0 as well before
            // the refetch.
            fetchShops(null, null, true,"-1");
        }
    }

    /**
     * Same login check and target screen as contactUsClicked, bound to the btn_register view.
     */
    @OnClick(R.id.btn_register)
    public void registerClicked() {
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showAlert(getActivity(), "", getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            Intent intent = new Intent(getActivity(), RegisterShopActivityKt.class);
            startActivity(intent);
        }
    }

    /**
     * Called only after response is set for a first page. Under BookingFragmentHome, the total
     * count goes to the parent's title. Otherwise the top bar shows the count text, but only when
     * the total is above 0.
     */
    private void updateCountView() {
        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).setPageTitleCount(response.getTotalCount());
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (response != null && response.getTotalCount() > 0) {
                tvCount.setText(getString(com.norvirex.norvirex.R.string.shop_count, String.valueOf(response.getTotalCount())));
                tvCount.setVisibility(View.VISIBLE);
            } else {
                tvCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null choice clears the sort. Any choice reloads page one of the current city with reset
     * on.
     */
    @Override
    public void onSelected(TitleValueModel selectedValue) {
        selectedFilter = (selectedValue != null) ? selectedValue.getValue() : "";
        fetchShops(null, null, true,cityId);
    }

    public void onFilterDismissed() {
    }

    /**
     * Replaces filterList with title and value pairs from the reply; optString gives "" for a
     * missing key. It then opens the dialog. On error it shows the message and leaves filterList
     * as it was, so an empty list is fetched again on the next tap.
     */
    public void fetchSortOptions() {
        final Dialog dialog=AppUtils.showProgressDialog(getActivity(),true);
        final ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (!isAdded())
                    return;

                AppUtils.dismissProgressDialog(dialog);
                if (err != null) {
                    AppLogger.printLog("err " + err);
                    DialogUtils.showErrorDialog(getActivity(), "", err.getMessage());
                    return;
                }

                try {
                    JSONArray jsonArray = baseResponse.getJsonArray();
                    AppLogger.printLog("getEcosystemSortByList: " + jsonArray);

                    filterList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String title = jsonArray.getJSONObject(i).optString("title");
                        String value = jsonArray.getJSONObject(i).optString("value");
                        filterList.add(new TitleValueModel(title, value));
                    }

                    showSortDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        ApiClient.execute("getEcosystemSortByList", NorviRex.apiService.getEcosystemSortList(AppUtils.getAppToken(getActivity()), NorviRex.getInstance().getAccessToken2(), "SHOP"), apiCallback);
    }

    /**
     * Shown through the child fragment manager with the cached options and the current choice as
     * arguments. The choice is handled by onSelected, from the SortByListener interface that this
     * fragment implements.
     */
    private void showSortDialog() {
        FragmentManager fragmentManager = getChildFragmentManager();

        SortByDialogFragmentKt alertDialogFragment = SortByDialogFragmentKt.Companion.newInstance();
        alertDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        bundle.putString("filterType", "");
        bundle.putParcelableArrayList("filter_data_list", filterList);
        bundle.putString("selectedFilter", selectedFilter);
        bundle.putString("filterExtraNote", "");

        alertDialogFragment.setArguments(bundle);
        alertDialogFragment.setCancelable(true);
        alertDialogFragment.show(fragmentManager, "fragment_alert");
    }
}
