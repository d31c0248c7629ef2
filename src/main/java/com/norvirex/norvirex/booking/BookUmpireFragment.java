/*
 * Shows a paged, pull-to-refresh list of service providers (userType "1") for a city, fetched from
 * the services API and parsed into BookGroundModel rows for a BookUmpireAdapter. onCreateView
 * binds the views and picks defaultCityId, and onViewCreated starts the first load; refresh, sort
 * choice and filter reset all call loadBookServices with forceReload true, while the adapter's
 * load-more callback calls it with the next page and datetime. The response callback writes the
 * shared state (isLoading, isDataLoaded, baseResponse, bookItems, adapter, cityId), and the
 * load-more and refresh guards read it. A row's contact button asks for confirmation, logs the
 * contact, then opens the dialer or a contact screen. Sort options are fetched on the first sort
 * tap and kept in sortOptions.
 */
package com.norvirex.norvirex.booking;

import androidx.fragment.app.FragmentManager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.PrefKeys;
import app.util.DialogUtils;
import com.norvirex.android.util.PreferenceStore;
import app.util.AppUtils;
import com.norvirex.app.AppHelper;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;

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
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.TitleValueModel;
import app.logging.core.Logger;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own load-more listener for the adapter, its own swipe-refresh listener, and the
 * receiver of sort selections through onSelected.
 */
public class BookUmpireFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener {

    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    public Button btnActionTwo;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.layRoot)
    public RelativeLayout layRoot;
    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;
    @BindView(R.id.txt_tour_title)
    public TextView txtContactTitle;
    @BindView(R.id.btn_contact)
    public TextView btnContact;
    /**
     * isLoading is true while a list request is in flight. isDataLoaded is cleared at the start of
     * every request and set again when a response arrives. Together they stop refresh and
     * load-more from starting overlapping requests.
     */
    public boolean isLoading = false, isDataLoaded;
    /**
     * Holds the last successful list response, whose page info drives paging. An error response
     * leaves it unchanged.
     */
    public BaseResponse baseResponse;
    public BookUmpireAdapter adapter;
    /**
     * Holds the rows passed to the adapter when it is first built. It is cleared and refilled on
     * forced reloads, and its size decides whether an error response shows the empty state.
     */
    public ArrayList<BookGroundModel> bookItems;
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    public TextView tvCount;
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    public LinearLayout lnrTop;
    @BindView(com.norvirex.norvirex.R.id.tvSort)
    public TextView tvSort;

    /**
     * Filled by loadSortOptions. While it is empty, a sort tap fetches it again instead of opening
     * the dialog.
     */
    public ArrayList<TitleValueModel> sortOptions = new ArrayList<>();

    public String cityId;
    /**
     * Stays "1" unless a logged-in user has a city other than -1 or 0, in which case onCreateView
     * sets it to "-1". refreshList falls back to it when given an empty city.
     */
    public String defaultCityId = "1";
    public String userType = "1";//1 for umpire 2 scorer 3 commentator
    /**
     * An empty value sends no sort choice. onSelected replaces it with the chosen option's value.
     */
    public String sortValue = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, view);

        AppHelper.getInstance(getActivity());
        // Sets up Crashlytics crash reporting through Fabric for this activity context.
        Fabric.with(getActivity(), new Crashlytics());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);

        bookItems = new ArrayList<>();
        // Leaving the adapter null lets the first non-empty response build it. Until then, row
        // clicks do nothing.
        adapter = null;

        lnr_btm.setVisibility(View.GONE);
        // Hides the empty-state view until a response decides whether the list is empty.
        showEmptyState(false, "");

        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.are_umpire));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());

        // A single touch listener handles both clicks on child views inside a row and clicks on
        // the whole row.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                if (adapter == null)
                    return;

                final BookGroundModel item = adapter.getData().get(position);

                // The contact button needs a logged-in user. The confirm dialog text depends on
                // userType, and only YES goes on to sendContactLog.
                if (view.getId() == R.id.btn_contact) {


                    if (NorviRex.getInstance().isUserMissing()) {
                        DialogUtils.showMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                    } else {

                        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialog.dismiss();
                                        // Concatenating with "" turns the int service id into the
                                        // String that sendContactLog expects.
                                        sendContactLog("" + item.getServiceId(), item.getpMobile(), item.getName());
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };

                        // If userType is not "1", "2" or "3", no dialog is shown and the tap has
                        // no effect.
                        if (userType.equalsIgnoreCase("1")) {
                            AppUtils.showConfirmDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_umpire, item.getName()), getString(com.norvirex.norvirex.R.string.msg_call_umpire), "YES", "NO", confirmListener, true);
                        } else if (userType.equalsIgnoreCase("2")) {
                            AppUtils.showConfirmDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_scorer, item.getName()), getString(com.norvirex.norvirex.R.string.msg_call_scorer), "YES", "NO", confirmListener, true);
                        } else if (userType.equalsIgnoreCase("3")) {
                            AppUtils.showConfirmDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_commentator, item.getName()), getString(com.norvirex.norvirex.R.string.msg_call_commentator), "YES", "NO", confirmListener, true);

                        }

                    }

                } else if (view.getId() == com.norvirex.norvirex.R.id.img_pic) {
                    AppUtils.showProfilePhoto(getActivity(), item.getProfilePhoto());
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the adapter passed to the callback, not the field. It drops the click when
                // the list is empty, the position is negative or the fragment is detached.
                if (adapter == null || adapter.getData().size() <= 0 || position < 0 || getActivity() == null) {
                    return;
                }

                Intent intent = new Intent(getActivity(), ServicesProfileActivity.class);
                // The row's service id travels under the "ecosystemId" extra.
                intent.putExtra("ecosystemId", ((ArrayList<BookGroundModel>) adapter.getData()).get(position).getServiceId());
                startActivity(intent);
            }
        });

        if (!NorviRex.getInstance().isUserMissing()) {
            // Example: a logged-in user with city 5 gives defaultCityId "-1". A guest, or a user
            // whose city is 0 or -1, keeps "1".
            if (NorviRex.getInstance().getCurrentUser().getCityId() != -1 && NorviRex.getInstance().getCurrentUser().getCityId() != 0) {
                defaultCityId = "-1";
            }

        }

        // This is only a starting value, because onViewCreated's first load overwrites cityId with
        // the city it resolves.
        cityId = defaultCityId;
        setupSortClick();

        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);

        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved ecosystem city first, then the user's city, then the stored city preference
        int savedCityId = PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getInt("key_eco_system_city_id");
        // A stored value of 0 counts as no saved ecosystem city. Whatever int comes out is sent as
        // a string, so a 0 from every source goes out as "0" and not as defaultCityId.
        if (savedCityId == 0) {
            if (NorviRex.getInstance().getCurrentUser() != null) {
                savedCityId = NorviRex.getInstance().getCurrentUser().getCityId();
            } else {
                savedCityId = PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getInt("pref_city_id");
            }
        }
        // The first load sends no page and no datetime and is not forced, so it builds the adapter
        // from scratch.
        loadBookServices(null, null, false, String.valueOf(savedCityId));
    }

    public final void setupSortClick() {
        tvSort.setOnClickListener(v -> {
            // On the first tap the options are fetched, and loadSortOptions opens the dialog
            // itself once they arrive.
            if (sortOptions.size() > 0) {
                openSortDialog();
            } else {
                loadSortOptions();
            }
        });
    }

    /**
     * An empty cityId falls back to defaultCityId. The list is hidden behind the progress bar
     * until the forced reload answers, and the callback shows the list again on both the success
     * and error paths.
     */
    public void refreshList(String cityId) {
        if (AppUtils.isEmptyString(cityId))
            this.cityId = defaultCityId;
        else
            this.cityId = cityId;

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadBookServices(null, null, true, this.cityId);

    }

    public final void showEmptyState(boolean isEmpty, String msg) {

        // Returns early when the fragment is detached, because getString and the bound views are
        // used below.
        if (!isAdded())
            return;

        if (!isEmpty) {
            viewEmpty.setVisibility(View.GONE);

        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            // Gives the empty view a 10-pixel top margin. The margin is set on the view's existing
            // RelativeLayout params.
            layoutParams.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(layoutParams);

            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);

            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
            // btnAction is bound to filterClicked, so the empty state always offers a filter
            // reset.
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));
        }
    }

    /**
     * page and datetime are null for the first page. forceReload replaces the current rows instead
     * of appending, and cityId is stored so that later refreshes and load-more calls reuse it.
     */
    public void loadBookServices(Long page, Long datetime, boolean forceReload, String cityId) {

        this.cityId = cityId;

        // The full-screen spinner appears only when no response has arrived since the last request
        // started. Later loads rely on the swipe indicator or the adapter's load-more footer.
        if (!isDataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // The flags are set before the request is queued so that onLoadMoreRequested and onRefresh
        // refuse to start another request meanwhile.
        isDataLoaded = false;
        isLoading = true;


        showEmptyState(false, "");

        // The "get_book_service" tag lets onStop cancel this request. sendContactLog uses the same
        // tag.
        ApiClient.enqueue("get_book_service", NorviRex.apiService.getServicesData(AppUtils.getAppToken(getActivity()), NorviRex.getInstance().getAccessToken2(), cityId, userType, sortValue, page, datetime), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse result, BaseResponse baseResponse) {

                // A response that arrives after the fragment is detached is ignored, and no view
                // is touched.
                if (!isAdded())
                    return;

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if (result != null) {
                    isDataLoaded = true;
                    isLoading = false;

                    Logger.log("getBookServiceData err " + result);

                    mSwipeRefreshLayout.setRefreshing(false);

                    // A failed forced reload still drops the old rows, so the empty state with the
                    // error message can show.
                    if (forceReload && adapter != null) {
                        adapter.getData().clear();
                        bookItems.clear();
                    }

                    // When rows are already showing, the load-more footer is switched to its
                    // failed state instead of replacing the list.
                    if (adapter != null && adapter.getData().size() > 0) {
                        adapter.loadMoreFail();
                    }

                    // If earlier rows remain, they stay visible and the error is only logged.
                    if (bookItems.size() > 0)
                        return;

                    showEmptyState(true, result.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                // Stored before parsing so that the paging checks below and onLoadMoreRequested
                // use this response's page info.
                BookUmpireFragment.this.baseResponse = baseResponse;

                // The total count is refreshed only for first-page loads (page null), not for
                // load-more pages.
                if (page == null) {
                    updateCountView();
                }
                ArrayList<BookGroundModel> resultList = new ArrayList<>();
                // The Gson array is re-parsed with org.json so the opt* getters can be used. They
                // return 0, "" or NaN for missing keys instead of throwing.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                JSONArray jsonArr;
                try {
                    jsonArr = new JSONArray(jsonArray.toString());
                    Logger.log("getBookServiceData " + baseResponse);

                    if (jsonArr.length() > 0) {
                        for (int i = 0; i < jsonArr.length(); i++) {

                            JSONObject json = jsonArr.getJSONObject(i);
                            BookGroundModel groundModel = new BookGroundModel();

                            groundModel.setServiceId(json.optInt("service_id"));
                            groundModel.setName(json.optString("name"));

                            groundModel.setType(json.optString("type"));
                            groundModel.setAddress(json.optString("address"));
                            groundModel.setDescription(json.optString("description"));
                            groundModel.setpMobile(json.optString("primary_mobile"));
                            groundModel.setsMobile(json.optString("secondary_mobile"));
                            groundModel.setPrice(json.optString("price"));
                            groundModel.setCityId(json.optInt("city_id"));
                            groundModel.setCityName(json.optString("city_name"));
                            groundModel.setProfilePhoto(json.optString("profile_photo"));
                            groundModel.setMatchCount(json.optString("match_count"));
                            // A missing rating becomes NaN, since optDouble returns NaN when the
                            // key is absent.
                            groundModel.setRating((float) json.optDouble("rating"));
                            groundModel.setTotalRating(json.optInt("total_rating"));

                            resultList.add(groundModel);
                        }

                        // The first non-empty page builds the adapter and attaches the load-more
                        // listener. If the response has no page info, load-more is ended at once.
                        if (adapter == null) {
                            bookItems.addAll(resultList);
                            adapter = new BookUmpireAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_book_umpire, bookItems, userType);
                            adapter.setEnableLoadMore(true);
                            adapter.setMatchLabel("Umpired");
                            recyclerView.setAdapter(adapter);
                            adapter.setOnLoadMoreListener(BookUmpireFragment.this, recyclerView);

                            if (BookUmpireFragment.this.baseResponse != null && !BookUmpireFragment.this.baseResponse.hasPage())
                                adapter.loadMoreEnd(true);
                        } else {
                            // A forced reload empties the adapter, hands it this page's list with
                            // setNewData, and turns load-more back on. bookItems is refilled
                            // separately with the same rows.
                            if (forceReload) {
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                                bookItems.clear();
                                bookItems.addAll(resultList);
                                adapter.setNewData(resultList);
                                adapter.setEnableLoadMore(true);
                            } else {
                                // A normal page is appended and the footer is marked complete so
                                // it can trigger the next page.
                                adapter.addData(resultList);
                                adapter.loadMoreComplete();
                            }
                            // A next page of 0 marks the last page. Example: page info with
                            // nextPage 0 ends load-more, and onLoadMoreRequested then takes its
                            // delayed-end branch.
                            if (BookUmpireFragment.this.baseResponse != null && BookUmpireFragment.this.baseResponse.hasPage() && BookUmpireFragment.this.baseResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    } else {
                        // An empty reload drops the old rows, so the empty state shows under the
                        // new filter.
                        if (forceReload && adapter != null) {
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                            bookItems.clear();
                        }
                        // An empty page ends load-more only when the response reports no next
                        // page.
                        if (BookUmpireFragment.this.baseResponse != null && BookUmpireFragment.this.baseResponse.hasPage() && BookUmpireFragment.this.baseResponse.getPage().getNextPage() == 0) {

                            // A delay of 1000 ms before ending load-more. The adapter is null here
                            // if no data ever arrived, so it is checked.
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
                    // A parse failure leaves the list as it was, and the steps below still stop
                    // the refresh and update the empty state.
                    e.printStackTrace();
                }

                // Both paths stop the swipe indicator, so a pull-to-refresh never stays spinning
                // after a response.
                mSwipeRefreshLayout.setRefreshing(false);
                isDataLoaded = true;

                // After a successful call, an empty or null adapter (the first page was empty)
                // shows the "no results" state with a reset-filter button.
                if (adapter == null || adapter.getData().size() == 0) {
                    // R.string.error_book_ground becomes the empty-state title.
                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                } else {
                    showEmptyState(false, "");
                }

                // isLoading is cleared last, after the list and empty state are settled, so a new
                // load cannot start midway through this update.
                isLoading = false;
            }
        });
    }

    /**
     * The "UMPIRE" list type is sent. A blocking progress dialog stays up until the response
     * arrives.
     */
    public void loadSortOptions() {

        Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);

        ApiClient.enqueue("getEcosystemSortByList", NorviRex.apiService.getEcosystemSortList(AppUtils.getAppToken(getActivity()), NorviRex.getInstance().getAccessToken2(), "UMPIRE"), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse result, BaseResponse baseResponse) {

                if (!isAdded())
                    return;

                // Dismissed before branching, so both the error and success paths close the
                // progress dialog.
                AppUtils.dismissDialog(dialog);


                // On error the message is shown, sortOptions keeps its old contents and no sort
                // dialog opens.
                if (result != null) {
                    Logger.log("err " + result);
                    DialogUtils.showMessage(getActivity(), result.getMessage());

                    return;
                }

                try {
                    JSONArray jsonArr = baseResponse.getJsonArray();
                    Logger.logDebug("", "getEcosystemSortByList: " + jsonArr);

                    // Cleared first so that fetching again never duplicates options.
                    sortOptions.clear();
                    for (int i = 0; i < jsonArr.length(); i++) {
                        String sortTitle = jsonArr.getJSONObject(i).optString("title");
                        // This local sortValue hides the field. The field changes only when the
                        // user picks an option in onSelected.
                        String sortValue = jsonArr.getJSONObject(i).optString("value");
                        sortOptions.add(new TitleValueModel(sortTitle, sortValue));
                    }

                    // Opens the dialog right after a successful fetch, which completes the first
                    // tap on the sort view.
                    openSortDialog();

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // load more data
        if (!isLoading && isDataLoaded && baseResponse != null && baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
            loadBookServices(baseResponse.getPage().getNextPage(), baseResponse.getPage().getDatetime(), false, cityId);

        } else {
            // Otherwise, 1500 ms later the footer is ended, but only if a load has finished by
            // then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDataLoaded)
                        adapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }


    @Override
    public void onStop() {
        // Cancelling "get_book_service" also cancels a pending contact log, because both calls
        // share that tag.
        ApiClient.cancel("get_book_service");
        ApiClient.cancel("getEcosystemSortByList");
        super.onStop();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh during a running request starts nothing new. The running request's
        // callback stops the indicator.
        if (!isLoading) {
            loadBookServices(null, null, true, cityId);
        }
    }

    @OnClick(R.id.btnAction)
    public void filterClicked() {
        // The filter kept by the host is cleared, either a BookingActivity or a parent
        // BookingFragmentHome, and the list is reloaded for city "-1". Any other host makes the
        // click do nothing.
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).umpireFilter = "";
            ((BookingActivity) getActivity()).updateFilterCount(0);
            // forceReload is set here, so the reset results replace the current rows.
            loadBookServices(null, null, true, "-1");
        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {

            ((BookingFragmentHome) getParentFragment()).umpireFilterIds = "";
            ((BookingFragmentHome) getParentFragment()).updateLocationLabel(0, 0);

            loadBookServices(null, null, true, "-1");

        }
    }

    /**
     * Under a BookingFragmentHome parent the total goes to the parent's page title. Otherwise it
     * appears in tvCount, which is hidden when the total is 0 or there is no response.
     */
    public final void updateCountView() {
        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).setPageTitleCount(baseResponse.getTotalCount());
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (baseResponse != null && baseResponse.getTotalCount() > 0) {
                tvCount.setText(getString(com.norvirex.norvirex.R.string.umpire_count, String.valueOf(baseResponse.getTotalCount())));
                tvCount.setVisibility(View.VISIBLE);
            } else {
                tvCount.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.btn_contact)
    public void contactUsClicked() {

        // The logged-in check comes first, and guests get a login message instead of the
        // registration screen.
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            startActivity(new Intent(getActivity(), AddUmpireActivityKt.class));
        }
    }

    @OnClick(R.id.btn_register)
    public void registerClicked() {
        // Does the same as contactUsClicked, for the btn_register view.
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            startActivity(new Intent(getActivity(), AddUmpireActivityKt.class));
        }
    }

    /**
     * The contact is logged first, and the callback then opens the dialer or a contact screen
     * whether or not the log call succeeded. The progress dialog is dismissed on every response.
     */
    public final void sendContactLog(String serviceId, String phone, String name) {

        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);
        final ServicesContactLogRequest request = new ServicesContactLogRequest(serviceId, userType, phone, name);

        ApiClient.enqueue("get_book_service", NorviRex.apiService.logServicesContact(AppUtils.getAppToken(getActivity()), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse result, BaseResponse baseResponse) {

                AppUtils.dismissDialog(dialog);

                if (result != null) {
                    Logger.log("servicesContactLog err " + result);
                }

                // baseResponse is only read when it is present.
                if (baseResponse != null)
                    Logger.log("servicesContactLog " + (JsonObject) baseResponse.getData());

                if (!AppUtils.isEmptyString(phone)) {
                    try {
                        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in,
                        // and the call is not placed. If starting it throws, a "device not
                        // supported" message is shown.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtils.showMessage(getActivity(), getString(com.norvirex.norvirex.R.string.error_device_not_supported));
                    }
                } else {
                    // With no phone number, ContactUsActivity opens with a contact type taken from
                    // userType. The extra is left out when userType is not "1", "2" or "3".
                    Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                    if (userType.equalsIgnoreCase("1")) {
                        intent.putExtra("extra_contact_type", "UMPIRE");

                    } else if (userType.equalsIgnoreCase("2")) {
                        intent.putExtra("extra_contact_type", "SCORER");

                    } else if (userType.equalsIgnoreCase("3")) {
                        intent.putExtra("extra_contact_type", "COMMENTATOR");
                    }

                    getActivity().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onSelected(TitleValueModel filterValueModel) {
        // A null selection clears the sort. The forced reload keeps the current city.
        this.sortValue = filterValueModel != null ? filterValueModel.getValue() : "";
        loadBookServices(null, null, true, cityId);
    }

    /**
     * The dialog is shown through the child fragment manager. It receives the cached options, the
     * current sortValue as the selected filter, and empty filterType and note values.
     */
    public final void openSortDialog() {
        FragmentManager fm = getChildFragmentManager();

        SortByDialogFragmentKt sortByDialogFragmentKt = SortByDialogFragmentKt.Companion.newInstance();
        sortByDialogFragmentKt.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        bundle.putString("filterType", "");

        bundle.putParcelableArrayList("filter_data_list", sortOptions);
        bundle.putString("selectedFilter", sortValue);
        bundle.putString("filterExtraNote", "");
        sortByDialogFragmentKt.setArguments(bundle);
        sortByDialogFragmentKt.setCancelable(true);
        sortByDialogFragmentKt.show(fm, "fragment_alert");
    }
}
