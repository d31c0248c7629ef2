/*
 * Shows a paged, pull-to-refresh list of people for roleType "3", filtered by a city value and an
 * optional sort, and lets the user open a profile, call someone or register. Every list load goes
 * through fetchCommentators: onViewCreated, refresh, filter reset, sort choice, reloadWithFilter
 * and load-more all call it. Its callback builds the adapter on the first non-empty page, or else
 * replaces the rows (isWithLoader true) or appends them. The callback, onRefresh and
 * onLoadMoreRequested share the isRequesting and isFetching flags so that a page request does not
 * start while another is outstanding. onStop cancels the tagged requests, and onStart repeats a
 * list load that was cut off.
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

import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.util.PrefKeys;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.fabric.sdk.android.Fabric;

import app.logging.core.AppLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class BookCommentatorFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener {

    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.txt_error)
    public TextView txt_error;

    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    /**
     * Set when fetchCommentators sends a request and cleared at the end of its callback on both
     * the error and success paths; onRefresh and onLoadMoreRequested start nothing while it is
     * set.
     */
    public boolean isRequesting = false;
    // A list load that onStop cancelled before its answer came; onStart sends it again.
    private boolean reloadOnStart = false;

    /**
     * The list handed to the adapter's constructor; replacing loads clear and refill it together
     * with the adapter's own data, so the two stay in step.
     */
    public ArrayList<BookGroundModel> commentators=new ArrayList<>();
    public BookUmpireAdapter adapter;

    /**
     * The last successful list answer, holding the paging data (hasPage, next page, datetime) read
     * by onLoadMoreRequested and the total count read by updateCountLabel.
     */
    public BaseResponse response;
    /**
     * False from the start of a list request until its answer is handled. It gates load-more, and
     * the progress bar is shown at request start only while it is false, so only the first load
     * shows it automatically.
     */
    public boolean isFetching;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;

    /**
     * Filled by loadSortOptions; while it is empty, a tap on tvSort fetches the options before any
     * dialog opens.
     */
    public ArrayList<TitleValueModel> sortOptions = new ArrayList<>();
    /**
     * Used by reloadWithFilter when given an empty filter; onCreateView changes it to "-1" for a
     * logged-in user with a city set.
     */
    public String defaultFilter = "1";
    public String currentFilter;
    /**
     * Sent with the list and contact-log requests and compared with "1", "2" and "3" to pick
     * dialog texts and the contact type; here the "3" branches run.
     */
    public String roleType = "3";
    /**
     * Value of the chosen sort option, empty when none is chosen; sent with every list request and
     * passed to the dialog as the preselected entry.
     */
    public String selectedSort = "";

    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    public LinearLayout lnrTop;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.txt_tour_title)
    public TextView txtContactTitle;
    @BindView(R.id.btn_contact)
    public TextView btnContact;
    @BindView(R.id.layRoot)
    public RelativeLayout layRoot;
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    public Button btnActionTwo;
    @BindView(com.norvirex.norvirex.R.id.tvTitleTwo)
    public TextView tvTitleTwo;

    @BindView(com.norvirex.norvirex.R.id.tvSort)
    public TextView tvSort;
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    public TextView tvCount;

    public BookCommentatorFragment() {
        // Required empty public constructor
    }



    public final void setupSortClick() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap loads the options, and loadSortOptions opens the dialog itself
                // once they arrive; later taps reuse the cached options without a request.
                if (sortOptions.size() > 0) {
                    showSortDialog();
                } else {
                    loadSortOptions();
                }
            }
        });
    }

    /**
     * this is used to reload list whenever user change filter
     *
     * @param filterValue filter to apply, default filter is used when empty
     *
     */

    public void reloadWithFilter(String filterValue) {
        // Example: reloadWithFilter("") sets currentFilter to defaultFilter, "1", or "-1" after
        // the logged-in adjustment in onCreateView.
        if (AppUtils.isEmptyString(filterValue)) {
            currentFilter = defaultFilter;
        } else {
            currentFilter = filterValue;
        }
        // The list is hidden behind the progress bar until the callback makes both visible again
        // as its first step.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        fetchCommentators(null, null,true, currentFilter);
    }

    /**
     * this is used to update empty state if no record found
     *
     * @param isUpdateLabel whether the empty state is shown
     * @param emptyMsg      text message to show on empty state
     *
     */

    public final void updateEmptyState(boolean isUpdateLabel, String emptyMsg) {
        // A late callback can reach here after the fragment is detached; returning early keeps the
        // views from being touched.
        if (!isAdded()) return;
        if (!isUpdateLabel) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            // The cast requires viewEmpty's parent to be a RelativeLayout; setMargins takes
            // pixels, so the top gap is 10 px.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            params.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(params);

            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);
            tvTitle.setText(emptyMsg);
            tvDetail.setVisibility(View.GONE);
            // This button is bound to filterClicked, so the empty state offers a filter reset that
            // reloads with "-1".
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));


        }
    }

    /**
     * this function is used to fetch commentators page by page
     *
     * @param nextPage      page to load, null for the first page
     * @param dateTime      timestamp sent along with the page
     * @param isWithLoader  whether loaded items replace the current list
     * @param currentFilter city filter to apply
     */

    public void fetchCommentators(Long nextPage, Long dateTime, final boolean isWithLoader, String currentFilter) {
        // Storing the filter lets refresh, sort changes and load-more repeat the same filter
        // later.
        this.currentFilter = currentFilter;
        if (!isFetching) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Cleared before sending so onLoadMoreRequested refuses to request another page until this
        // answer is handled.
        isFetching = false;
        isRequesting = true;


        // Any earlier empty message is hidden while the new page loads.
        updateEmptyState(false, "");

        ApiCallback btnCallAcadClk = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse mError, BaseResponse baseResponse) {
                // Returning here also skips resetting isRequesting; onStop's reloadOnStart covers
                // the usual case where the request was cancelled.
                if (!isAdded()) {
                    //Fragment not attached to an activity.
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // Error path: the flags are reset first so later refreshes and pages can run, even
                // though this branch returns early.
                if (null != mError) {
                    isFetching = true;
                    isRequesting = false;
                    AppLogger.log("getBookServiceData err " + mError);

                    mSwipeRefreshLayout.setRefreshing(false);

                    // A failed replacing load drops the old rows, so the error message replaces
                    // stale results instead of sitting under them.
                    if (isWithLoader && adapter != null) {
                        adapter.getData().clear();
                        commentators.clear();
                    }

                    if (adapter != null && adapter.getData().size() > 0) {
                        adapter.loadMoreComplete();
                    }
                    // When rows remain (for example a failed next page), the list stays visible
                    // and no error state is shown.
                    if (commentators.size() > 0) return;
                    updateEmptyState(true, mError.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                response = baseResponse;

                // The count label is updated only for the first page, where nextPage is null;
                // later pages keep it.
                if (nextPage == null) updateCountLabel();
                ArrayList<BookGroundModel> list = new ArrayList<>();
                // The Gson array is reparsed as an org.json JSONArray through its string form
                // because setCommentatorData takes an org.json JSONObject.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                try {
                    JSONArray commentatorArray = new JSONArray(jsonArray.toString());
                    AppLogger.log("getBookServiceData " + baseResponse);
                    if (commentatorArray.length() > 0) {
                        for (int i = 0; i < commentatorArray.length(); i++) {
                            JSONObject result = commentatorArray.getJSONObject(i);
                            BookGroundModel bookGroundModel = new BookGroundModel();
                            bookGroundModel.setCommentatorData(result);
                            list.add(bookGroundModel);
                        }

                        // The first non-empty page creates the adapter over the commentators list;
                        // an answer without page info ends load-more at once.
                        if (adapter == null) {

                            commentators.addAll(list);
                            adapter = new BookUmpireAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_book_umpire, commentators, roleType);
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);
                            adapter.setMatchLabel("Commentated");
                            adapter.setOnLoadMoreListener(BookCommentatorFragment.this, recyclerView);
                            if (response != null && !response.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            // Replacing loads swap in the new rows and turn load-more back on;
                            // other loads append and close the load-more footer.
                            if (isWithLoader) {
                                adapter.getData().clear();
                                commentators.clear();
                                commentators.addAll(list);
                                adapter.setNewData(list);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData(list);
                                adapter.loadMoreComplete();
                            }

                            // A next page of 0 marks the last page, so the footer switches to its
                            // end state.
                            if (response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }

                    } else {
                        // An empty replacing load drops the old rows, so the empty state shows
                        // under the new filter.
                        if (isWithLoader && adapter != null) {
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                            commentators.clear();
                        }
                        if (response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
                            // On an empty last page, loadMoreEnd is posted one second later; it
                            // runs only when an adapter exists from an earlier page.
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
                    // A parse error is only printed; the steps below still stop the refresh
                    // spinner and choose the empty state from the rows already in the adapter.
                    e.printStackTrace();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                isFetching = true;
                // The empty state is shown when there are no rows, including when no page ever
                // had data and the adapter stays null.
                if (adapter == null || adapter.getData().size() == 0) {
                    updateEmptyState(true, getString(com.norvirex.norvirex.R.string.error_book_ground));

                } else {
                    updateEmptyState(false, "");
                }
                // Cleared only after every view update, so a refresh cannot start while this
                // answer is still being applied.
                isRequesting = false;
            }
        };
        // An empty filter is sent as "-1"; for example, a null currentFilter sends "-1" while "12"
        // is sent unchanged.
        String filterValue = "";
        if (AppUtils.isEmptyString(currentFilter)) {
            filterValue = "-1";
        } else {
            filterValue = currentFilter;
        }
        // The request tag "get_book_service" is the one cancelled in onStop, so leaving the screen
        // drops an unfinished page load; onStart loads the list again.
        ApiClient.execute("get_book_service", NorviRex.apiService.getServicesData(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                filterValue, roleType, selectedSort, nextPage, dateTime),btnCallAcadClk);
    }


    /**
     * Shows a progress dialog, requests the sort list for "COMMENTATOR", turns each entry's title
     * and value into a TitleValueModel and opens the dialog. On error it shows the message and
     * leaves the cached options as they were.
     */
    public void loadSortOptions() {
        Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);

        ApiClient.execute("getEcosystemSortByList", NorviRex.apiService.getEcosystemSortList(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), "COMMENTATOR"), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) return;
                AppUtils.dismissDialog(dialog);
                if (null != errorResponse) {
                    AppLogger.log("err " + errorResponse);
                    DialogUtils.showError(getActivity(), errorResponse.getMessage());
                    return;
                }

                try {
                    JSONArray jsonArray = baseResponse.getJsonArray();
                    AppLogger.logArgs("", "getEcosystemSortByList: " + jsonArray);

                    // Clearing first keeps a repeated load from duplicating the options.
                    sortOptions.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String title = jsonArray.getJSONObject(i).optString("title");
                        String value = jsonArray.getJSONObject(i).optString("value");
                        sortOptions.add(new TitleValueModel(title, value));
                    }

                    showSortDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the sort dialog as a child fragment with the cached options and the current
     * selectedSort preselected; the choice reaches onSelected.
     */
    public final void showSortDialog() {
        FragmentManager fm = getChildFragmentManager();
        SortByDialogFragmentKt dialogFragment = SortByDialogFragmentKt.Companion.newInstance();
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        bundle.putString("filterType", "");
        bundle.putParcelableArrayList("filter_data_list", sortOptions);
        bundle.putString("selectedFilter", selectedSort);
        bundle.putString("filterExtraNote", "");
        dialogFragment.setArguments(bundle);
        dialogFragment.setCancelable(true);
        dialogFragment.show(fm, "fragment_alert");
    }

    /**
     * Logs the contact on the server and then, whether or not logging succeeded, either opens the
     * dialer for the mobile number or opens ContactUsActivity when there is no number.
     */
    public final void logContactAndDial(String recordId, final String mobile, String name) {
        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);
        ServicesContactLogRequest request = new ServicesContactLogRequest(recordId, roleType, mobile, name);

        // This uses the same tag as list loads, so onStop cancels a pending contact log too.
        ApiClient.execute("get_book_service", NorviRex.apiService.logServicesContact(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissDialog(dialog);
                if (!isAdded())
                    return;
                if (null != errorResponse) {
                    AppLogger.log("servicesContactLog err " + errorResponse);
                } else {
                    AppLogger.log("servicesContactLog " + (JsonObject) baseResponse.getData());
                }
                if (!AppUtils.isEmptyString(mobile)) {
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call; any failure to start it shows a device-not-supported error.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(callIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtils.showError(getActivity(), getString(com.norvirex.norvirex.R.string.error_device_not_supported));
                    }
                } else {
                    // Without a mobile number, ContactUsActivity is told the contact type from
                    // roleType; with "3" that is "COMMENTATOR".
                    Intent addBookingIntent = new Intent(getActivity(), ContactUsActivity.class);
                    if (roleType.equalsIgnoreCase("1")) {
                        addBookingIntent.putExtra("extra_contact_type", "UMPIRE");
                    } else if (roleType.equalsIgnoreCase("2")) {
                        addBookingIntent.putExtra("extra_contact_type", "SCORER");
                    } else if (roleType.equalsIgnoreCase("3")) {
                        addBookingIntent.putExtra("extra_contact_type", "COMMENTATOR");
                    }

                    getActivity().startActivity(addBookingIntent);
                }
            }
        });
    }

    /**
     * Inside BookingFragmentHome the parent shows the total in its own title; otherwise lnrTop is
     * shown and tvCount shows the total, for example 25 formatted into commentator_count, or is
     * hidden when the total is 0 or there is no answer.
     */
    public final void updateCountLabel() {
        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).setPageTitleCount(response.getTotalCount());
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (response != null && response.getTotalCount() > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(getString(com.norvirex.norvirex.R.string.commentator_count, String.valueOf(response.getTotalCount())));
            } else {
                tvCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh during an outstanding request is dropped rather than queued.
        if (!isRequesting)
            fetchCommentators(null, null,true, currentFilter);
    }

    @Override
    public void onSelected(TitleValueModel data) {
        // A null choice clears the sort; either way the first page is reloaded and replaces the
        // current rows.
        selectedSort = data != null ? data.getValue() : "";
        fetchCommentators(null, null,true, currentFilter);
    }

    @OnClick(R.id.btnAction)
    public void filterClicked(){
        // Each of the two host types has its own filter state, which is cleared and its filter
        // badge or label reset before reloading with "-1".
        if(getActivity() != null && getActivity() instanceof BookingActivity && isAdded()){
            ((BookingActivity)getActivity()).commentatorFilter = "";
            ((BookingActivity)getActivity()).updateFilterCount(0);
            // isWithLoader is true here, so the reset page replaces the rows already shown.
            fetchCommentators(null, null, true, "-1");
        }else if(getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()){
            ((BookingFragmentHome)getParentFragment()).commentatorFilterIds = "";
            ((BookingFragmentHome)getParentFragment()).updateLocationLabel(0,0);
            fetchCommentators(null, null, true, "-1");
        }
    }

    @OnClick({R.id.btn_contact})
    public void contactUsClicked(){
        // Registering needs a logged-in user; otherwise only a login prompt is shown.
        if(NorviRex.getInstance().isUserMissing()){
            DialogUtils.showInfoMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        }else {
            startActivity(new Intent(getActivity(), AddCommentatorActivityKt.class));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        // Binding has to come before any use of the bound view fields below.
        ButterKnife.bind(this, view);
        AnalyticsHelper.getInstance(getActivity());
        Fabric.with(getActivity(), new Crashlytics());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);

        // The list and adapter are recreated on each view creation, so the first load builds a
        // fresh adapter for the new view.
        commentators = new ArrayList<>();
        // A null adapter makes the next answer with data build an adapter for this view instead of
        // reusing one tied to an old RecyclerView.
        adapter = null;

        lnr_btm.setVisibility(View.GONE);
        updateEmptyState(false, "");

        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.are_commentator));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());

        // A tap on a row opens ServicesProfileActivity for that row's service id; taps on a row's
        // contact button or photo arrive as child clicks.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against taps when the adapter is missing or empty and against negative
                // positions.
                if (adapter == null || adapter.getData().size() <= 0 || position < 0)
                    return;

                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), ServicesProfileActivity.class);
                    intent.putExtra("ecosystemId", ((ArrayList<BookGroundModel>) adapter.getData()).get(position).getServiceId());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (adapter == null)
                    return;
                final BookGroundModel item = adapter.getData().get(position);
                // Calling requires login, then a confirmation dialog whose positive button logs
                // the contact and dials.
                if (view.getId() == R.id.btn_contact) {
                    if (NorviRex.getInstance().isUserMissing()) {
                        DialogUtils.showInfoMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                    } else {
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;

                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialog.dismiss();
                                        // The numeric service id becomes a string by concatenation
                                        // with an empty string.
                                        logContactAndDial(item.getServiceId() + "", item.getpMobile(), item.getName());
                                        break;
                                }
                            }
                        };


                        if (roleType.equalsIgnoreCase("1")) {
                            AppUtils.showConfirmDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_umpire, item.getName()),
                                    getString(com.norvirex.norvirex.R.string.msg_call_umpire), "YES", "NO", listener, true);
                        } else if (roleType.equalsIgnoreCase("2")) {
                            AppUtils.showConfirmDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_scorer, item.getName()),
                                    getString(com.norvirex.norvirex.R.string.msg_call_scorer), "YES", "NO", listener, true);
                        } else if (roleType.equalsIgnoreCase("3")) {
                            AppUtils.showConfirmDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_commentator, item.getName()),
                                    getString(com.norvirex.norvirex.R.string.msg_call_commentator), "YES", "NO", listener, true);
                        }
                    }
                } else if (view.getId() == com.norvirex.norvirex.R.id.img_pic) {
                    AppUtils.showProfileImage(getActivity(), item.getProfilePhoto());
                }

            }
        });

        // For a logged-in user with a city set (neither -1 nor 0) the default filter becomes "-1".
        if (!NorviRex.getInstance().isUserMissing() && (NorviRex.getInstance().getCurrentUser().getCityId() != -1 && NorviRex.getInstance().getCurrentUser().getCityId() != 0)) {
            defaultFilter = "-1";
        }
        // This is later replaced, because onViewCreated loads with a city id and fetchCommentators
        // stores whatever filter it is given.
        currentFilter = defaultFilter;

        setupSortClick();

        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);
        return view;
    }

    @Override
    public void onLoadMoreRequested() {
        // A page is requested only when nothing is outstanding and the last answer was handled.
        // Example: with a next page of 2, page 2 is fetched with the saved datetime and appended,
        // because isWithLoader is false.
        if (!isRequesting && isFetching) {
            if (response != null && response.hasPage() && response.getPage().hasNextPage()) {
                fetchCommentators(response.getPage().getNextPage(), response.getPage().getDatetime(),
                        false, currentFilter);
            } else {
                // With no next page, the footer is ended 1.5 seconds later, and only if no new
                // request has started in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFetching) {
                            adapter.loadMoreEnd(true);
                        }
                    }
                }, 1500);
            }

        } else {
            // The same delayed end applies when a request is still running or its answer has not
            // been handled yet.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFetching) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before loading, so a further stop and start does not repeat the
        // reload unless that load is cut off too.
        if (reloadOnStart) {
            reloadOnStart = false;
            fetchCommentators(null, null, true, currentFilter);
        }
    }

    @Override
    public void onStop() {
        // A cancelled list load reports nothing and would leave isRequesting set, so onStart
        // loads the list again from the first page.
        reloadOnStart = isRequesting;
        // Cancels outstanding list loads, which also covers contact logs because they share this
        // tag, and any pending sort-option request.
        ApiClient.cancel("get_book_service");
        ApiClient.cancel("getEcosystemSortByList");
        super.onStop();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The city comes first from the stored "key_eco_system_city_id". When that is 0 it comes
        // from the current user's profile, or from the stored "pref_city_id" when there is no
        // user. Example: stored 0 and a user city of 12 loads with "12".
        int cityIdFromBar = PreferenceStore.getInstance(getActivity(), PrefKeys.PREFERENCE_FILE).getInt("key_eco_system_city_id");
        int cityIdFromProfile;

        if (cityIdFromBar == 0) {
            if (NorviRex.getInstance().getCurrentUser() != null) {
                cityIdFromProfile = NorviRex.getInstance().getCurrentUser().getCityId();
            } else {
                // fall back to the saved city preference
                cityIdFromBar = PreferenceStore.getInstance(getActivity(), PrefKeys.PREFERENCE_FILE).getInt("pref_city_id");
                cityIdFromProfile = cityIdFromBar;
            }
        } else {
            cityIdFromProfile = cityIdFromBar;
        }

        // The first load uses isWithLoader false, but since the adapter is null the answer still
        // builds a fresh adapter.
        fetchCommentators(null, null, false, String.valueOf(cityIdFromProfile));
    }

    @OnClick({com.norvirex.norvirex.R.id.btnActionTwo})
    public void registerClicked() {
        // Same rule as contactUsClicked: a login prompt when no user is present, otherwise the
        // registration screen.
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showInfoMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            startActivity(new Intent(getActivity(), AddCommentatorActivityKt.class));
        }
    }
}
