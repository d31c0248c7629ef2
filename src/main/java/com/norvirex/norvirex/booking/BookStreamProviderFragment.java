/*
 * Shows a paged list of live stream providers for one city and one sort choice, fetched from the
 * API, with swipe-to-refresh, load-more paging, an empty state with a reset button, and a sort
 * dialog whose options are fetched on first use. onCreateView binds the views and picks the
 * default filter, then onViewCreated works out a city id and starts the first load.
 * loadStreamProviders' callback builds the adapter on the first non-empty page and later replaces
 * or appends rows. The loading and loaded flags gate refresh and load-more so only one list
 * request runs at a time. The total count goes to a BookingFragmentHome parent when there is one,
 * or to the fragment's own top bar.
 */
package com.norvirex.norvirex.booking;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.crashlytics.android.Crashlytics;
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import app.search.AnalyticsHelper;
import com.norvirex.norvirex.NorviRex;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.StreamProviderModel;
import com.norvirex.norvirex.model.TitleValueModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class BookStreamProviderFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener {

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.layRoot)
    public RelativeLayout layRoot;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;
    @BindView(R.id.txt_error)
    public TextView txt_error;

    @BindView(com.norvirex.norvirex.R.id.tvTitleTwo)
    public TextView tvTitleTwo;
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    public Button btnActionTwo;
    @BindView(R.id.txt_tour_title)
    public TextView txtContactTitle;
    @BindView(R.id.btn_contact)
    public TextView btnContact;
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    public TextView tvCount;

    @BindView(com.norvirex.norvirex.R.id.tvSort)
    public TextView tvSort;

    /**
     * Last successful list response; onLoadMoreRequested reads its page info and updateCountText
     * reads its total.
     */
    public BaseResponse response;
    /**
     * True while a list request is in flight; onRefresh and onLoadMoreRequested do nothing new
     * while it is set.
     */
    public boolean loading = false;
    public StreamProviderAdapter adapter;
    /**
     * False from the start of each request until its callback has processed the result; the
     * delayed load-more checks only end paging once it is true.
     */
    public boolean loaded;
    /**
     * Backing list handed to the adapter when the adapter is created; recreated empty in
     * onCreateView.
     */
    public ArrayList<StreamProviderModel> streamProviders;
    /**
     * Filled by loadSortOptions; while it is empty, a sort tap fetches the options instead of
     * opening the dialog.
     */
    public ArrayList<TitleValueModel> sortOptions = new ArrayList<>();

    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    public LinearLayout lnrTop;
    /**
     * City id of the latest list request, reused by refresh, load-more and sort changes.
     */
    public String currentFilter;
    public String defaultFilter = "1";
    /**
     * Sort value sent with every list request, including load-more pages; empty means no sort
     * chosen.
     */
    public String selectedFilter = "";

    /**
     * These static helpers read, write or call the fragment's members for the anonymous callbacks
     * below; each setter returns the value it stored.
     */
    public static ArrayList<StreamProviderModel> getStreamProviders(BookStreamProviderFragment fragment) {
        return fragment.streamProviders;
    }

    public static boolean setLoading(BookStreamProviderFragment fragment, boolean loading) {
        fragment.loading = loading;
        return loading;
    }

    public static StreamProviderAdapter getAdapter(BookStreamProviderFragment fragment) {
        return fragment.adapter;
    }

    public static StreamProviderAdapter setAdapter(BookStreamProviderFragment fragment, StreamProviderAdapter adapter) {
        fragment.adapter = adapter;
        return adapter;
    }

    public static boolean setLoaded(BookStreamProviderFragment fragment, boolean loaded) {
        fragment.loaded = loaded;
        return loaded;
    }

    public static boolean isLoaded(BookStreamProviderFragment fragment) {
        return fragment.loaded;
    }

    public static BaseResponse getResponse(BookStreamProviderFragment fragment) {
        return fragment.response;
    }

    public static BaseResponse setResponse(BookStreamProviderFragment fragment, BaseResponse response) {
        fragment.response = response;
        return response;
    }

    public static void refreshCount(BookStreamProviderFragment fragment) {
        fragment.updateCountText();
    }

    public static void setEmptyState(BookStreamProviderFragment fragment, boolean isEmpty, String desc) {
        fragment.showEmptyState(isEmpty, desc);
    }

    public static void onSortClick(BookStreamProviderFragment fragment) {
        fragment.showSortDialog();
    }

    public static ArrayList getSortOptions(BookStreamProviderFragment fragment) {
        return fragment.sortOptions;
    }

    /**
     * The first tap with no options starts a fetch, and that fetch opens the dialog when it
     * succeeds, so later taps open the dialog at once.
     */
    public final void bindSortClick() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BookStreamProviderFragment.getSortOptions(BookStreamProviderFragment.this).size() > 0){
                    BookStreamProviderFragment.onSortClick(BookStreamProviderFragment.this);
                }else{
                    loadSortOptions();
                }
            }
        });
    }

    /**
     * An empty filter falls back to defaultFilter. This is "1" unless onCreateView replaced it
     * with "-1" for a signed-in user with a city set. The list is hidden behind the spinner and
     * reloaded from page one as a fresh load.
     */
    public void setFilter(String filter) {
        if (AppUtils.isEmptyString(filter)) {
            currentFilter = defaultFilter;
        } else {
            currentFilter = filter;
        }
        // The callback makes the list visible again and hides the spinner, on success and on error
        // alike.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadStreamProviders(null, null, true, currentFilter);
    }

    public final void showEmptyState(boolean isEmpty, String desc) {

        // A late callback can arrive after the fragment is detached, and then the views are not
        // touched.
        if (!isAdded())
            return;

        if (!isEmpty) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            // setMargins takes pixels, so the gap is 10 px and does not scale with screen density.
            layoutParams.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(layoutParams);

            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);
            tvTitle.setText(desc);
            tvDetail.setVisibility(View.GONE);
            // This button is bound to filterClicked, so in the empty state it resets the filter
            // and reloads all cities.
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));

        }
    }


    /**
     * nextPage null means the first page; datetime goes with the page number from the previous
     * response; isFreshLoad replaces the rows instead of appending them; cityId becomes
     * currentFilter, and an empty value is sent as "-1".
     */
    public void loadStreamProviders(final Long nextPage, Long datetime, final boolean isFreshLoad, String cityId) {
        currentFilter = cityId;
        // The spinner shows only while no load has finished, so after a finished load a refresh or
        // load-more relies on the swipe indicator or the adapter footer instead.
        if (!loaded)
            progressBar.setVisibility(View.VISIBLE);
        loaded = false;
        loading = true;
        // Any empty state left from the last result is hidden while the new request runs.
        showEmptyState(false, "");

        ApiClient.enqueue("getLiveStreamProviderList", NorviRex.apiService.getLiveStreamProviderData(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                AppUtils.isEmptyString(cityId) ? "-1" : cityId, selectedFilter, nextPage, datetime), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response_) {
                if (!isAdded())
                    return;

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // On error the flags are reset first so that refresh and load-more work again. A
                // fresh load drops the old rows. If rows still remain, as after a failed later
                // page, the footer is finished and the list is kept.
                if (err != null) {
                    loaded = true;
                    loading = false;

                    Logger.e("getLiveStreamProviderList err " + err);
                    mSwipeRefreshLayout.setRefreshing(false);

                    if (isFreshLoad && getAdapter(BookStreamProviderFragment.this) != null) {
                        getAdapter(BookStreamProviderFragment.this).getData().clear();
                        getStreamProviders(BookStreamProviderFragment.this).clear();
                    }

                    if (getAdapter(BookStreamProviderFragment.this) != null && getAdapter(BookStreamProviderFragment.this).getData().size() > 0) {
                        getAdapter(BookStreamProviderFragment.this).loadMoreComplete();
                    }

                    if (getStreamProviders(BookStreamProviderFragment.this).size() > 0)
                        return;

                    // With no rows left, a failed first page for a specific city falls back once
                    // to all cities: for cityId "12", callOnClick runs filterClicked, which
                    // reloads with "-1", and if that also fails, "-1" skips this branch and the
                    // error message shows in the empty state.
                    if (nextPage == null && !AppUtils.isEmptyString(cityId) && !"-1".equals(cityId))
                        btnAction.callOnClick();
                    else {
                        setEmptyState(BookStreamProviderFragment.this, true, err.getMessage());
                        recyclerView.setVisibility(View.GONE);
                    }
                    return;
                }
                // Kept before parsing so the count and the paging checks below see this page's
                // info.
                setResponse(BookStreamProviderFragment.this, response_);

                // The total is refreshed only for first-page loads, not for appended pages.
                if (nextPage == null) {
                    refreshCount(BookStreamProviderFragment.this);
                }

                ArrayList<StreamProviderModel> result = new ArrayList<>();

                // The Gson array is turned into text, read again as an org.json array, and each
                // element is turned back into a StreamProviderModel with Gson.
                JsonArray jsonArrayTournament = ((JsonArray) response_.getData());
                try {
                    JSONArray jsonArray = new JSONArray(jsonArrayTournament.toString());
                    Logger.d("getTournamentOrganizerList " + response_);

                    Gson gson = new Gson();
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            result.add(gson.fromJson(jsonArray.optJSONObject(i).toString(), StreamProviderModel.class));
                        }
                        // The first non-empty result creates the adapter over streamProviders,
                        // turns on load-more with this fragment as listener, and ends paging at
                        // once if the response has no page info.
                        if (getAdapter(BookStreamProviderFragment.this) == null) {
                            getStreamProviders(BookStreamProviderFragment.this).addAll(result);
                            setAdapter(BookStreamProviderFragment.this, new StreamProviderAdapter(com.norvirex.norvirex.R.layout.raw_book_umpire, getStreamProviders(BookStreamProviderFragment.this)));
                            getAdapter(BookStreamProviderFragment.this).setEnableLoadMore(true);
                            recyclerView.setAdapter(getAdapter(BookStreamProviderFragment.this));

                            getAdapter(BookStreamProviderFragment.this).setOnLoadMoreListener(BookStreamProviderFragment.this, recyclerView);

                            if (getResponse(BookStreamProviderFragment.this) != null) {
                                if (!getResponse(BookStreamProviderFragment.this).hasPage()) {
                                    getAdapter(BookStreamProviderFragment.this).loadMoreEnd(true);
                                }
                            }

                        } else {
                            // A fresh load swaps in the new rows and turns load-more back on,
                            // since an earlier loadMoreEnd may have turned it off; a later page is
                            // appended and its footer finished.
                            if (isFreshLoad) {
                                getAdapter(BookStreamProviderFragment.this).getData().clear();
                                getStreamProviders(BookStreamProviderFragment.this).clear();
                                getStreamProviders(BookStreamProviderFragment.this).addAll(result);
                                getAdapter(BookStreamProviderFragment.this).setNewData(result);
                                getAdapter(BookStreamProviderFragment.this).setEnableLoadMore(true);
                            } else {
                                getAdapter(BookStreamProviderFragment.this).addData(result);
                                getAdapter(BookStreamProviderFragment.this).loadMoreComplete();
                            }

                            if (getResponse(BookStreamProviderFragment.this) != null) {
                                // A next page of 0 marks the last page, so load-more is ended for
                                // this list.
                                if (getResponse(BookStreamProviderFragment.this).hasPage() && getResponse(BookStreamProviderFragment.this).getPage().getNextPage() == 0) {
                                    getAdapter(BookStreamProviderFragment.this).loadMoreEnd(true);
                                }
                            }
                        }
                    } else {
                        // An empty fresh load drops the old rows, so the empty state shows under
                        // the new filter.
                        if (isFreshLoad && getAdapter(BookStreamProviderFragment.this) != null) {
                            getAdapter(BookStreamProviderFragment.this).getData().clear();
                            getAdapter(BookStreamProviderFragment.this).notifyDataSetChanged();
                            getStreamProviders(BookStreamProviderFragment.this).clear();
                        }
                        if (getResponse(BookStreamProviderFragment.this) != null) {
                            if (getResponse(BookStreamProviderFragment.this).hasPage() && getResponse(BookStreamProviderFragment.this).getPage().getNextPage() == 0) {

                                // The end of paging on an empty last page waits 1000 ms and checks
                                // the adapter again, since it may be gone by then.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getAdapter(BookStreamProviderFragment.this) != null)
                                            getAdapter(BookStreamProviderFragment.this).loadMoreEnd(true);
                                    }
                                }, 1000);

                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed, and the steps below still stop the refresh
                    // and mark the load as done.
                    e.printStackTrace();
                }

                // Both branches stop the swipe indicator, so a refresh ignored in onRefresh still
                // ends when the request already running returns.
                mSwipeRefreshLayout.setRefreshing(false);
                loaded = true;

                // The empty state depends on the adapter's data, not on this page. An empty later
                // page after earlier rows therefore does not show the blank state. When there is
                // no adapter at all, the empty state is shown too.
                if (getAdapter(BookStreamProviderFragment.this) == null || getAdapter(BookStreamProviderFragment.this).getData().size() == 0)
                    setEmptyState(BookStreamProviderFragment.this, true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                else
                    setEmptyState(BookStreamProviderFragment.this, false, "");

                // Cleared last, so a refresh or load-more cannot start while this callback is
                // still changing the list.
                loading = false;
            }
        });
    }

    public void loadSortOptions() {
        // A progress dialog covers the screen while the options load.
        Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);
        ApiClient.enqueue("getEcosystemSortByList", NorviRex.apiService.getEcosystemSortList(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), "LIVE_STREAM_PROVIDER"), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response_) {
                // Dismissed before the isAdded check, so the dialog closes even when the fragment
                // has already been detached.
                AppUtils.dismissProgressDialog(dialog);
                if (!isAdded())
                    return;

                // On error a dialog shows the message and the old options stay as they were.
                if (err != null) {
                    Logger.e("err " + err);
                    DialogUtils.showError(getActivity(), err.getMessage());
                    return;
                }

                try {
                    JSONArray jsonArray = response_.getJsonArray();
                    Logger.d("", "getEcosystemSortByList: " + jsonArray);

                    // The options are replaced, not added to, so a repeated fetch leaves no
                    // duplicates; missing keys become empty strings through optString.
                    getSortOptions(BookStreamProviderFragment.this).clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        String title = jsonArray.getJSONObject(i).optString("title");
                        String value = jsonArray.getJSONObject(i).optString("value");

                        getSortOptions(BookStreamProviderFragment.this).add(new TitleValueModel(title, value));
                    }

                    // A successful fetch opens the dialog straight away, finishing the tap that
                    // started it.
                    onSortClick(BookStreamProviderFragment.this);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The options and the current selectedFilter are passed as arguments; this fragment implements
     * SortByListener, and its onSelected applies a choice.
     */
    public final void showSortDialog() {
        // Shown with the child fragment manager, so the dialog is tied to this fragment.
        FragmentManager fm = getChildFragmentManager();
        SortByDialogFragmentKt sortByDialogFragmentKt = SortByDialogFragmentKt.Companion.newInstance();
        sortByDialogFragmentKt.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        Bundle args = new Bundle();
        args.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        args.putString("filterType", "");
        args.putParcelableArrayList("filter_data_list", sortOptions);
        args.putString("selectedFilter", selectedFilter);
        args.putString("filterExtraNote", "");

        sortByDialogFragmentKt.setArguments(args);
        sortByDialogFragmentKt.setCancelable(true);
        sortByDialogFragmentKt.show(fm, "fragment_alert");
    }


    /**
     * Inside BookingFragmentHome the total goes to the parent's page title; anywhere else the top
     * bar shows it, and it is hidden (INVISIBLE keeps its space) when there is no response or the
     * total is 0.
     */
    public final void updateCountText() {
        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).setPageTitleCount(response.getTotalCount());
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (response != null && response.getTotalCount() > 0) {
                tvCount.setText(getString(com.norvirex.norvirex.R.string.organizers_count, String.valueOf(response.getTotalCount())));
                tvCount.setVisibility(View.VISIBLE);
            } else {
                tvCount.setVisibility(View.INVISIBLE);
            }
        }

    }


    @Override
    public void onRefresh() {
        // While a request is in flight a swipe starts nothing more, so two first-page loads never
        // overlap.
        if (!loading) {
            loadStreamProviders(null, null, true, currentFilter);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each new view starts with no adapter and an empty list, so the first response after
        // recreation builds a fresh adapter.
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, v);

        AnalyticsHelper.getInstance(getActivity());
        Fabric.with(getActivity(), new Crashlytics());

        RecyclerView.LayoutManager mainLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mainLayoutManager);

        // Padding values are pixels.
        recyclerView.setPadding(8, 0, 8, 8);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);

        streamProviders = new ArrayList<>();
        adapter = null;
        lnr_btm.setVisibility(View.GONE);
        showEmptyState(false, "");
        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.are_commentator));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());

        // A tap on img_pic inside a row opens the full-size logo; a tap on the row opens the
        // provider details screen, passing the live stream provider id under "ecosystemId".
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (getAdapter(BookStreamProviderFragment.this) == null)
                    return;
                StreamProviderModel organizerModel = getAdapter(BookStreamProviderFragment.this).getData().get(position);
                if (view.getId() == com.norvirex.norvirex.R.id.img_pic) {
                    AppUtils.showFullImage(getActivity(), organizerModel.getLogo());
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against taps that arrive while the data is empty, or with no valid
                // position.
                if (adapter == null || adapter.getData().size() <= 0 || position < 0)
                    return;
                if (getActivity() == null)
                    return;
                Intent intent = new Intent(getActivity(), LiveStreamProviderDetailsActivityKt.class);
                intent.putExtra("ecosystemId", ((StreamProviderModel) adapter.getData().get(position)).getLiveStreamProviderId());
                startActivity(intent);


            }
        });

        if (!NorviRex.getInstance().isUserMissing()) {
            // A signed-in user with a city set (neither -1 nor 0) gets "-1" as the default filter.
            if (NorviRex.getInstance().getCurrentUser().getCityId() != -1 && NorviRex.getInstance().getCurrentUser().getCityId() != 0)
                defaultFilter = "-1";
        }

        // Only the starting value: onViewCreated then loads with the city id it works out, and
        // that replaces currentFilter.
        currentFilter = defaultFilter;

        bindSortClick();

        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);
        return v;
    }


    /**
     * The next page loads only when no request is running, the last one has finished, and the
     * response reports a next page; in every other case, after 1500 ms load-more is ended if a
     * load has finished by then. For example, with loading still true after 1500 ms, nothing is
     * changed.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!loading && loaded) {

            if (response != null && response.hasPage() && response.getPage().hasNextPage()) {
                // The next page number and datetime come from the last response, and the city
                // filter stays the same.
                loadStreamProviders(response.getPage().getNextPage(), response.getPage().getDatetime(), false, currentFilter);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (isLoaded(BookStreamProviderFragment.this))
                            getAdapter(BookStreamProviderFragment.this).loadMoreEnd(true);
                    }
                }, 1500);

            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (isLoaded(BookStreamProviderFragment.this))
                        getAdapter(BookStreamProviderFragment.this).loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    @Override
    public void onStop() {
        ApiClient.cancel("getTournamentOrganizerList");
        ApiClient.cancel("getEcosystemSortByList");
        super.onStop();
    }


    /**
     * Resets the host's stream filter and its count or location label, then reloads page one for
     * all cities ("-1"); under any other host the tap does nothing.
     */
    @OnClick(R.id.btnAction)
    public void filterClicked() {
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).streamFilter = "";
            ((BookingActivity) getActivity()).updateFilterCount(0);

            loadStreamProviders(null, null, true, "-1");
        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).streamFilterIds = "";
            ((BookingFragmentHome) getParentFragment()).updateLocationLabel(0, 0);

            loadStreamProviders(null, null, true, "-1");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The city comes first from the stored ecosystem city; if that is 0, from the signed-in
        // user; with no user, from the general city preference.
        int cityId = PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_FILE).getInt("key_eco_system_city_id");
        if (cityId == 0) {
            //get select city from user
            if (NorviRex.getInstance().getCurrentUser() != null) {
                cityId = NorviRex.getInstance().getCurrentUser().getCityId();
            } else {
                cityId = PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_FILE).getInt("pref_city_id");
            }
        }
        // Not a fresh load, since no adapter exists yet. A city still 0 is sent as "0": it is not
        // empty, so it is not turned into "-1", and on an error the fallback to all cities runs.
        loadStreamProviders(null, null, false, String.valueOf(cityId));

    }

    @OnClick(R.id.btn_contact)
    public void contactUsClicked() {
        // Signed-out users get a login prompt; signed-in users are passed to the host activity's
        // own handler, and other hosts get nothing.
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showLoginPrompt(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
                ((BookingActivity) getActivity()).contactUsClicked();
            } else if (getActivity() != null && getActivity() instanceof NewsFeedActivity && isAdded()) {
                ((NewsFeedActivity) getActivity()).onRegisterTournamentClick();
            }
        }

    }

    @OnClick(com.norvirex.norvirex.R.id.btnActionTwo)
    public void registerClicked() {
        // Adding a commentator needs a signed-in user; otherwise a login prompt shows.
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showLoginPrompt(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            Intent intent = new Intent(getActivity(), AddCommentatorActivityKt.class);
            startActivity(intent);
        }
    }

    @Override
    public void onSelected(TitleValueModel data) {
        // A null choice clears the sort; either way page one is reloaded fresh for the current
        // city.
        selectedFilter = (data != null ? data.getValue(): "");
        loadStreamProviders(null, null, true, currentFilter);
    }


}
