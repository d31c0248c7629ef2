/*
 * Shows a paged, filterable and sortable list of providers loaded from the server, and lets the
 * user view, call or register with them. onCreateView binds the views, wires row clicks and picks
 * a default filter, then onViewCreated starts the first load with a resolved city id.
 * loadOrganizers enqueues one list request, and its callback parses the rows to build, replace or
 * extend the adapter. The flags loading and dataLoaded, plus lastResponse, gate swipe refresh and
 * load-more. The sort choice, the filter id and the cached sort options are kept in fields and
 * resent with every reload, and onStop cancels pending requests by their tags.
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
import com.norvirex.android.util.PreferenceStore;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;
import app.search.AnalyticsHelper;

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
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.fabric.sdk.android.Fabric;

import app.logging.core.AppLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own load-more, swipe-refresh and sort-selection listener, so every trigger comes
 * back into loadOrganizers with the current filterId and sortValue.
 */
public class BookTournamentOrganizerFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener {
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.lnr_btm)
    LinearLayout lnr_btm;
    @BindView(R.id.btn_contact)
    TextView btnContact;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    Button btnActionTwo;
    @BindView(com.norvirex.norvirex.R.id.tvTitleTwo)
    TextView tvTitleTwo;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    LinearLayout lnrTop;
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.txt_tour_title)
    TextView txtContactTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.layRoot)
    RelativeLayout layRoot;

    /**
     * Backing list handed to the adapter when it is first built; replacing loads clear and refill
     * it.
     */
    private ArrayList<BookGroundModel> organizers;
    /**
     * Stays null until the first response with at least one row, so the click handlers and
     * callbacks check it before use.
     */
    private TournamentOrganizerAdapter adapter;
    /**
     * True while a list request is in flight; onRefresh and onLoadMoreRequested do nothing while
     * it is set.
     */
    private boolean loading = false;
    /**
     * Most recent successful list response, read for its page info (next page, datetime) and its
     * total count.
     */
    private BaseResponse lastResponse;
    /**
     * False during a request and true once its callback has finished; it starts false, so the
     * first load shows the progress bar.
     */
    private boolean dataLoaded;
    /**
     * Chooses the confirm-dialog text, the value sent in the contact log and the contact-form
     * extra ("1", "2" or "3"); the shown code never reassigns it, so the "3" branches run.
     */
    String contactType = "3";
    @BindView(com.norvirex.norvirex.R.id.tvSort)
    TextView tvSort;
    /**
     * Filled once by fetchSortOptions and reused by later taps on the sort label.
     */
    private ArrayList<TitleValueModel> sortOptions = new ArrayList<>();
    /**
     * Empty means no sort has been chosen; it is sent with every list request.
     */
    String sortValue = "";
    /**
     * Last filter passed to loadOrganizers; refresh, load-more and sort selection reuse it.
     */
    String filterId;
    /**
     * Becomes "-1" in onCreateView when a logged-in user has a city id other than -1 and 0.
     */
    String defaultFilter = "1";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A stored value of 0 is treated as unset, which triggers the fallbacks below.
        int city_id = PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getInt("key_eco_system_city_id");
        // Fall back to the user's city, then to the stored city
        if (city_id == 0) {
            if (NorviRex.getInstance().getCurrentUser() != null) {
                city_id = NorviRex.getInstance().getCurrentUser().getCityId();
            } else {
                city_id = PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getInt("pref_city_id");
            }
        }
        // The resolved city id replaces the filterId that onCreateView set from defaultFilter.
        // Passing false for showProgress means no old rows need clearing on this first load.
        loadOrganizers(null, null, false, String.valueOf(city_id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, view);
        AnalyticsHelper.getInstance(getActivity());
        Fabric.with(getActivity(), new Crashlytics());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // These padding values are raw pixels, not dp.
        recyclerView.setPadding(8, 0, 8, 8);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);
        // The list is reset and the adapter nulled, so a recreated view builds a fresh adapter
        // when the first data arrives.
        organizers = new ArrayList<>();
        adapter = null;
        lnr_btm.setVisibility(View.GONE);
        // The empty view stays hidden until a response decides whether it is needed.
        showEmptyState(false, "");

        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.are_commentator));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());

        // onItemChildClick handles the buttons inside a row, and onSimpleItemClick handles a tap
        // on the row itself.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the fragment's adapter field, not the callback parameter, and returns
                // before any data exists.
                if (BookTournamentOrganizerFragment.this.adapter == null) {
                    return;
                }
                BookGroundModel model = BookTournamentOrganizerFragment.this.adapter.getData().get(position);
                if (view.getId() == R.id.btn_contact) {
                    if (NorviRex.getInstance().isUserMissing()) {
                        DialogUtils.showInfoMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                    } else {

                        // YES closes the dialog and logs the contact, which then dials or opens
                        // the contact form. NO only closes it.
                        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {

                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialog.dismiss();
                                        contactOrganizer(model.getServiceId() + "", model.getpMobile(), model.getName());
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };
                        // Only one branch can match. With the default "3" the commentator texts
                        // are shown, and a value outside 1 to 3 would show no dialog at all.
                        if (contactType.equalsIgnoreCase("1")) {
                            AppUtils.showConfirmDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_umpire, model.getName()), getString(com.norvirex.norvirex.R.string.msg_call_umpire), "YES", "NO", clickListener, true);
                        } else if (contactType.equalsIgnoreCase("2")) {
                            AppUtils.showConfirmDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_scorer, model.getName()), getString(com.norvirex.norvirex.R.string.msg_call_scorer), "YES", "NO", clickListener, true);
                        } else if (contactType.equalsIgnoreCase("3")) {
                            AppUtils.showConfirmDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_commentator, model.getName()), getString(com.norvirex.norvirex.R.string.msg_call_commentator), "YES", "NO", clickListener, true);
                        }
                    }
                } else if (view.getId() == com.norvirex.norvirex.R.id.img_pic) {

                    // Tapping the row's picture opens the model's profile photo full screen.
                    AppUtils.showFullImage(getActivity(), model.getProfilePhoto());
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Here adapter is the callback's own parameter, so an empty list ignores the tap.
                if (adapter == null || adapter.getData().size() <= 0)
                    return;

                if (position >= 0 && getActivity() != null) {
                    Intent intent = new Intent(getActivity(), TournamentOrganizersDetailsActivityKt.class);
                    // The row's service id is passed to the details screen under the "ecosystemId"
                    // extra.
                    intent.putExtra("ecosystemId", ((BookGroundModel) adapter.getData().get(position)).getServiceId());
                    startActivity(intent);
                }
            }
        });

        // A logged-in user whose city id is set, meaning neither -1 nor 0, gets "-1" as the
        // default filter. Guests and users without a city keep "1".
        if (!NorviRex.getInstance().isUserMissing()) {
            if (NorviRex.getInstance().getCurrentUser().getCityId() != -1 && NorviRex.getInstance().getCurrentUser().getCityId() != 0) {
                defaultFilter = "-1";
            }
        }
        // This value is reused by applyFilter when it gets an empty id, but onViewCreated
        // overwrites filterId with the city id for the first load.
        filterId = defaultFilter;

        setupSortClick();

        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);
        return view;
    }

    /**
     * The first tap fetches the options, and that request's callback opens the dialog. Later taps
     * open it straight from the cache. A failed fetch leaves the cache empty, so the next tap
     * fetches again.
     */
    private void setupSortClick() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sort options are fetched once, then reused
                if (sortOptions.size() > 0) {
                    openSortDialog();

                } else {
                    fetchSortOptions();
                }
            }
        });
    }

    /**
     * An empty id falls back to defaultFilter. The list is hidden behind the progress bar, and
     * showProgress=true makes the load replace the current rows instead of appending to them.
     */
    public void applyFilter(String id) {
        if (AppUtils.isEmptyString(id)) {
            filterId = defaultFilter;
        } else {
            filterId = id;
        }
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadOrganizers(null, null, true, filterId);
    }

    /**
     * Returns when the fragment is not attached, because getString needs a context. Showing the
     * view sets a 10px top margin, the blank-state image, the message as the title, and a "reset
     * filter" button that reaches filterClicked.
     */
    private void showEmptyState(boolean show, String msg) {

        if (!isAdded()) {
            return;
        }

        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            layoutParams.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(layoutParams);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));
        }
    }

    /**
     * nextPage null asks for the first page and also refreshes the count; datetime comes with
     * nextPage from the last page info. showProgress true replaces the rows, and false appends
     * them. An empty fid is sent as "-1".
     */
    public void loadOrganizers(final Long nextPage, Long datetime, final boolean showProgress, String fid) {
        filterId = fid;
        // The progress bar appears only while dataLoaded is false, which covers the first load.
        // Later loads rely on the swipe indicator or the load-more footer, and applyFilter shows
        // the bar itself.
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Both flags are set before the request is queued, so refresh and load-more ignore
        // triggers until the callback clears them.
        dataLoaded = false;
        loading = true;

        showEmptyState(false, "");

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                // The view may be gone by the time the response arrives, so nothing is touched
                // once the fragment is detached.
                if (!isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // On error the flags are reset and the spinner stopped. A replacing load drops the
                // old rows, any remaining rows are kept without an empty state, and only an empty
                // list shows the server's message.
                if (err != null) {
                    dataLoaded = true;
                    loading = false;
                    AppLogger.log("getTournamentOrganizerList err " + err);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (showProgress && adapter != null) {
                        adapter.getData().clear();
                        organizers.clear();
                    }

                    // Ends the load-more footer's loading state so another page can be requested.
                    if (adapter != null && adapter.getData().size() > 0) {
                        adapter.loadMoreComplete();
                    }

                    if (organizers.size() > 0) {
                        return;
                    }

                    showEmptyState(true, err.getMessage());

                    recyclerView.setVisibility(View.GONE);

                    return;
                }

                lastResponse = baseResponse;
                // Only first-page loads update the count, so paging does not rewrite it.
                if (nextPage == null) {
                    showOrganizerCount();
                }
                ArrayList<BookGroundModel> tempOrganizerList = new ArrayList<>();

                // The Gson array is turned back into text and reparsed with org.json, because
                // setTournamentData takes a JSONObject.
                JsonArray data = (JsonArray) baseResponse.getData();
                try {
                    JSONArray jsonArray = new JSONArray(data.toString());
                    AppLogger.log("getTournamentOrganizerList " + baseResponse);

                    if (jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            BookGroundModel tournamentsOrganizersList = new BookGroundModel();
                            tournamentsOrganizersList.setTournamentData(jsonObject);

                            tempOrganizerList.add(tournamentsOrganizersList);
                        }

                        // The first non-empty response builds the adapter over organizers. When
                        // the response carries no page info it is treated as the only page, and
                        // load-more is ended at once.
                        if (adapter == null) {
                            organizers.addAll(tempOrganizerList);
                            adapter = new TournamentOrganizerAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_book_umpire, organizers);
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);
                            adapter.setFilterText("");
                            adapter.setOnLoadMoreListener(BookTournamentOrganizerFragment.this, recyclerView);

                            if (lastResponse != null) {
                                if (!lastResponse.hasPage()) {
                                    adapter.loadMoreEnd(true);

                                }
                            }
                        } else {

                            // A replacing load (refresh, filter, sort) swaps in the new rows and
                            // turns load-more back on. A paging load appends the rows and
                            // completes the footer.
                            if (showProgress) {
                                adapter.getData().clear();
                                organizers.clear();
                                organizers.addAll(tempOrganizerList);

                                adapter.setNewData(tempOrganizerList);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData(tempOrganizerList);
                                adapter.loadMoreComplete();
                            }

                            if (lastResponse != null) {
                                if (lastResponse.hasPage()) {
                                    // A next page of 0 marks the last page; the footer switches to
                                    // its end state.
                                    if (lastResponse.getPage().getNextPage() == 0) {

                                        adapter.loadMoreEnd(true);
                                    }

                                }

                            }

                        }

                    } else {
                        // An empty replacing load drops the old rows, so the empty state shows
                        // under the new filter.
                        if (showProgress && adapter != null) {
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                            organizers.clear();
                        }
                        if (lastResponse != null) {
                            if (lastResponse.hasPage()) {
                                if (lastResponse.getPage().getNextPage() == 0) {

                                    // The end state is applied after 1000 ms, and the adapter is
                                    // checked again inside the runnable before use.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (adapter != null)
                                                adapter.loadMoreEnd(true);
                                        }
                                    }, 1000);
                                }

                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mSwipeRefreshLayout.setRefreshing(false);

                dataLoaded = true;

                // A successful load that leaves no rows shows the generic empty message; otherwise
                // the empty view is hidden.
                if (adapter == null || adapter.getData().size() == 0) {
                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_book_ground));

                } else {
                    showEmptyState(false, "");
                }
                loading = false;
            }
        };

        // Tagged "getTournamentOrganizerList" so onStop can cancel it; the filter, sort value,
        // page and datetime all go with the request.
        ApiClient.enqueue("getTournamentOrganizerList", NorviRex.apiService.getTournamentOrganizerList(AppUtils.getApiHeader(getActivity()), NorviRex.getInstance().getAccessToken(), AppUtils.isEmptyString(fid) ? "-1" : fid, sortValue, nextPage, datetime), apiCallback);
    }

    @Override
    public void onStop() {
        // Cancels the list and sort-option requests by the tags they were queued under.
        ApiClient.cancel("getTournamentOrganizerList");
        ApiClient.cancel("getEcosystemSortByList");
        super.onStop();
    }

    @Override
    public void onLoadMoreRequested() {
        // Pages only when no request is running, the last one finished, and its page info reports
        // a next page. Example: with getNextPage() = 3, page 3 is requested with the same filter
        // and appended.
        if (!loading && dataLoaded) {
            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
                loadOrganizers(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, filterId);
                return;
            }
        }

        // Otherwise the footer is ended after 1500 ms, but only if no load is still pending.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dataLoaded)
                    adapter.loadMoreEnd(true);
            }
        }, 1500);
    }

    @Override
    public void onRefresh() {
        // A refresh during a load is ignored; otherwise the first page is reloaded with the
        // current filter, replacing the rows.
        if (!loading) {
            loadOrganizers(null, null, true, filterId);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }


    /**
     * The register button needs a logged-in user and otherwise opens the add screen.
     */
    @OnClick(R.id.btn_contact)
    public void registerClicked() {
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showInfoMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            Intent i = new Intent(getActivity(), AddCommentatorActivityKt.class);
            startActivity(i);
        }
    }

    /**
     * Hands the request to whichever host activity is showing this fragment; any other host does
     * nothing.
     */
    @OnClick(com.norvirex.norvirex.R.id.btnActionTwo)
    public void contactUsClicked() {
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showInfoMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
                ((BookingActivity) getActivity()).showTournamentRegistrationDialog();
            } else if (getActivity() != null && getActivity() instanceof NewsFeedActivity && isAdded()) {
                ((NewsFeedActivity) getActivity()).onRegisterTournamentClick();
            }
        }
    }

    /**
     * Clears the filter kept by the host (the activity or the parent fragment), resets its filter
     * count or label, and reloads all rows with "-1". If neither host matches, the tap does
     * nothing.
     */
    @OnClick(R.id.btnAction)
    public void filterClicked() {
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).organizerFilter = "";
            ((BookingActivity) getActivity()).updateFilterCount(0);
            loadOrganizers(null, null, true, "-1");
        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).organiserFilterIds = "";
            ((BookingFragmentHome) getParentFragment()).updateLocationLabel(0, 0);
            loadOrganizers(null, null, true, "-1");
        }
    }


    /**
     * Shows a progress dialog and asks for the "ORGANIZER" sort list. Each entry becomes a
     * title/value pair, with a missing key read as "" by optString. The cache is replaced, and the
     * dialog opens once parsing succeeds. An error only shows its message.
     */
    public void fetchSortOptions() {
        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                AppUtils.dismissProgressDialog(dialog);

                if (err != null) {

                    AppLogger.log("err " + err);
                    DialogUtils.showError(getActivity(), err.getMessage());
                    return;
                }
                try {

                    JSONArray jsonArray = baseResponse.getJsonArray();
                    AppLogger.debug("", "getEcosystemSortByList: " + jsonArray);

                    sortOptions.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String title = jsonArray.getJSONObject(i).optString("title");
                        String value = jsonArray.getJSONObject(i).optString("value");

                        sortOptions.add(new TitleValueModel(title, value));
                    }
                    openSortDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        ApiClient.enqueue("getEcosystemSortByList", NorviRex.apiService.getEcosystemSortList(AppUtils.getApiHeader(getActivity()), NorviRex.getInstance().getAccessToken(), "ORGANIZER"), apiCallback);

    }

    /**
     * Uses the child fragment manager and passes the cached options with the current sortValue as
     * the selected one, so the dialog can mark the active choice.
     */
    private void openSortDialog() {
        FragmentManager fm = getChildFragmentManager();
        SortByDialogFragmentKt sortByDialogFragment = SortByDialogFragmentKt.Companion.newInstance();
        sortByDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        bundle.putString("filterType", "");
        bundle.putParcelableArrayList("filter_data_list", sortOptions);
        bundle.putString("selectedFilter", sortValue);
        bundle.putString("filterExtraNote", "");
        sortByDialogFragment.setArguments(bundle);
        sortByDialogFragment.setCancelable(true);

        sortByDialogFragment.show(fm, "fragment_alert");
    }

    /**
     * A null selection clears the sort. Either way the first page is reloaded with the current
     * filter, replacing the rows.
     */
    @Override
    public void onSelected(TitleValueModel pos) {
        sortValue = pos != null ? pos.getValue() : "";
        loadOrganizers(null, null, true, filterId);
    }

    /**
     * Logs the contact with the service id, contactType, number and name. The callback then acts
     * whether or not the log succeeded.
     */
    private void contactOrganizer(String serviceId, final String mobile, final String name) {
        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);

        final ServicesContactLogRequest servicesContactLogRequest = new ServicesContactLogRequest(serviceId, contactType, mobile, name);

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                // The spinner is dismissed before the attachment check, so it closes even if the
                // fragment has left.
                AppUtils.dismissProgressDialog(dialog);
                if (!isAdded()) {
                    return;
                }

                // A failed log is only written out; the dialer or contact form still opens.
                if (err != null) {
                    AppLogger.log("servicesContactLog err " + err);

                } else {
                    JsonObject data = (JsonObject) baseResponse.getData();
                    AppLogger.log("servicesContactLog " + data);
                }

                // Dial the organizer when a number is known, otherwise open the contact form
                if (!AppUtils.isEmptyString(mobile)) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call. If starting it throws, for example on a device without a
                        // dialer, a "not supported" error is shown.
                        Intent intent = new Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:" + mobile));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();

                        DialogUtils.showError(getActivity(), getString(com.norvirex.norvirex.R.string.error_device_not_supported));
                    }
                } else {
                    Intent sendIntent = new Intent(getActivity(), ContactUsActivity.class);
                    // contactType is mapped to the contact form's type extra; the default "3"
                    // sends "COMMENTATOR".
                    if (contactType.equalsIgnoreCase("1"))
                        sendIntent.putExtra("extra_contact_type", "UMPIRE");
                    else if (contactType.equalsIgnoreCase("2"))
                        sendIntent.putExtra("extra_contact_type", "SCORER");
                    else if (contactType.equalsIgnoreCase("3"))
                        sendIntent.putExtra("extra_contact_type", "COMMENTATOR");
                    getActivity().startActivity(sendIntent);
                }

            }
        };
        ApiClient.enqueue("get_book_service", NorviRex.apiService.logServicesContact(
                AppUtils.getApiHeader(getActivity()), NorviRex.getInstance().getAccessToken(), servicesContactLogRequest), apiCallback);
    }

    /**
     * Inside BookingFragmentHome the total count goes to the parent's title. Otherwise the top bar
     * shows the count text when the total is above 0, and it uses INVISIBLE instead of GONE so the
     * bar keeps its space.
     */
    private void showOrganizerCount() {

        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).setPageTitleCount(lastResponse.getTotalCount());
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (lastResponse != null && lastResponse.getTotalCount() > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(getString(com.norvirex.norvirex.R.string.organizers_count, String.valueOf(lastResponse.getTotalCount())));
            } else {
                tvCount.setVisibility(View.INVISIBLE);
            }
        }

    }

}
