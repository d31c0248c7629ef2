/*
 * Shows a paged list of bookable scorers for one city, with pull-to-refresh, a sort dialog and a
 * contact flow for each row. onViewCreated picks a city id and calls fetchBookServices, whose
 * callback parses the JSON rows into BookGroundModel objects. It builds the adapter on the first
 * non-empty page, then appends or replaces rows on later calls. The flags requestInProgress and
 * responseReceived, together with lastResponse, decide when refresh and load-more may start a new
 * request and when the load-more footer is ended. A row's contact button asks for confirmation,
 * logs the contact through requestContact, then opens the dialer or a contact screen.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.TitleValueModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own load-more, swipe-refresh and sort-selection listener, so all three paths end in
 * fetchBookServices with the current cityId and selectedSort.
 */
public class BookScorerFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener {


    /**
     * Stays null until a response with at least one row arrives, which is why nearly every path
     * null-checks it before use.
     */
    public BookUmpireAdapter scorerAdapter;
    /**
     * Set true when fetchBookServices starts and false at the end of its callback; onRefresh and
     * onLoadMoreRequested start nothing while it is true.
     */
    public boolean requestInProgress = false;
    /**
     * Handed to the adapter's constructor and cleared and refilled alongside the adapter's data on
     * every refresh.
     */
    public ArrayList<BookGroundModel> groundList;
    /**
     * Holds the latest successful response only, so paging cursors and the total count come from
     * the last page that loaded.
     */
    public BaseResponse lastResponse;
    /**
     * False while a list request is outstanding; it also decides whether fetchBookServices shows
     * the full-screen progress bar, so only a load with no prior completed response shows it.
     */
    public boolean responseReceived;
    /**
     * Filled by fetchSortOptions and reused by later taps on the sort label, so the options are
     * downloaded once per fragment instance unless the server returns none.
     */
    public ArrayList<TitleValueModel> sortOptions = new ArrayList<>();


    @BindView(R.id.btn_contact)
    public TextView btnContact;
    @BindView(R.id.txt_tour_title)
    public TextView txtContactTitle;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.layRoot)
    public RelativeLayout layRoot;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    public TextView tvCount;
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    public Button btnActionTwo;
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    public LinearLayout lnrTop;
    @BindView(com.norvirex.norvirex.R.id.tvTitleTwo)
    public TextView tvTitleTwo;
    @BindView(com.norvirex.norvirex.R.id.tvSort)
    public TextView tvSort;

    /**
     * Replaced with "-1" in onCreateView when a signed-in user has a city id other than -1 or 0;
     * loadForCity falls back to it when given an empty id.
     */
    public String defaultCityId = "1";
    /**
     * Sent with every list fetch and contact log, and it picks the confirm-dialog strings and the
     * "extra_contact_type" value; "1", "2" and "3" are the only values the code handles.
     */
    public String contactType = "2";
    /**
     * Empty until a sort is chosen; sent with every fetch and handed to the sort dialog as the
     * selected value.
     */
    public String selectedSort = "";
    /**
     * Last city passed to fetchBookServices, which overwrites it on every call; refresh, load-more
     * and sort changes reuse it.
     */
    public String cityId;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        // Binding must run before any @BindView field is touched below, or those fields are still
        // null.
        ButterKnife.bind(this, view);
        AnalyticsHelper.getInstance(getActivity());
        Fabric.with(getActivity(), new Crashlytics());


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);
        // Reset so that a recreated view starts with no rows, and the next non-empty response
        // builds a fresh adapter instead of writing into a detached one.
        groundList = new ArrayList<>();
        scorerAdapter = null;

        lnr_btm.setVisibility(View.GONE);
        showEmptyState(false, "");
        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.are_scorer));

        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());
        // One touch listener serves both whole-row taps and taps on child views inside a row.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps when there is no data, the position is negative or the fragment has
                // lost its activity, since the intent below needs both a row and a context.
                if (adapter == null || adapter.getData().size() <= 0 || position < 0 || getActivity() == null) {
                    return;
                }

                Intent intent = new Intent(getActivity(), ServicesProfileActivity.class);
                // The row's service id travels as the "ecosystemId" extra; the cast assumes the
                // adapter's data is an ArrayList of BookGroundModel.
                intent.putExtra("ecosystemId", ((ArrayList<BookGroundModel>) adapter.getData()).get(position).getServiceId());
                startActivity(intent);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from scorerAdapter rather than the adapter argument, so child
                // clicks do nothing until this fragment has built its adapter.
                if (scorerAdapter == null)
                    return;

                BookGroundModel ground = scorerAdapter.getData().get(position);

                if (view.getId() == R.id.btn_contact) {
                    // Signed-out users get a login prompt instead of the confirm dialog, so
                    // requestContact only runs with a user present.
                    if (NorviRex.getInstance().isUserMissing()) {
                        DialogUtils.showInfoMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                    } else {
                        // Positive dismisses the dialog and starts requestContact with the service
                        // id as a string plus the row's mobile and name; negative only dismisses.
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialog.dismiss();
                                        requestContact(ground.getServiceId() + "", ground.getpMobile(), ground.getName());
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };

                        // Picks the title and message pair by contactType; for any value other
                        // than "1", "2" or "3", no dialog appears and nothing happens.
                        if (contactType.equalsIgnoreCase("1")) {

                            AppUtils.showConfirmDialog(getActivity(),
                                    getString(com.norvirex.norvirex.R.string.title_call_umpire, ground.getName())
                                    , getString(com.norvirex.norvirex.R.string.msg_call_umpire)
                                    , "YES"
                                    , "NO"
                                    , onClickListener
                                    , true);

                        } else if (contactType.equalsIgnoreCase("2")) {    //scorer

                            AppUtils.showConfirmDialog(getActivity(),
                                    getString(com.norvirex.norvirex.R.string.title_call_scorer, ground.getName())
                                    , getString(com.norvirex.norvirex.R.string.msg_call_scorer)
                                    , "YES"
                                    , "NO"
                                    , onClickListener
                                    , true);
                        } else if (contactType.equalsIgnoreCase("3")) {

                            AppUtils.showConfirmDialog(getActivity(),
                                    getString(com.norvirex.norvirex.R.string.title_call_commentator, ground.getName())
                                    , getString(com.norvirex.norvirex.R.string.msg_call_commentator)
                                    , "YES"
                                    , "NO"
                                    , onClickListener
                                    , true);
                        }
                    }

                } else if (view.getId() == com.norvirex.norvirex.R.id.img_pic) {
                    // A tap on the row picture opens the image viewer on that row's profile photo.
                    AppUtils.openImageViewer(getActivity(), ground.getProfilePhoto());
                }
            }
        });

        // Example: a signed-in user with city id 12 makes defaultCityId "-1"; a signed-out user,
        // or one whose city is 0 or -1, keeps "1".
        if (!NorviRex.getInstance().isUserMissing() && (NorviRex.getInstance().getCurrentUser().getCityId() != -1 && NorviRex.getInstance().getCurrentUser().getCityId() != 0)) {
            defaultCityId = "-1";

        }
        // Seeds cityId only; onViewCreated then fetches with its own computed id, which
        // fetchBookServices stores over this value.
        cityId = defaultCityId;
        setupSortClick();
        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);

        return view;
    }

    /**
     * The first tap downloads the options, and that callback opens the dialog; later taps open it
     * straight from the cache. An empty server list leaves the cache empty, so the next tap
     * downloads again.
     */
    public final void setupSortClick() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortOptions.size() > 0) {
                    showSortDialog();
                } else {
                    fetchSortOptions();
                }
            }
        });
    }

    /**
     * An empty id falls back to defaultCityId, for example "" becomes "-1" for a user with a saved
     * city. The fetch is a refresh from the first page, so existing rows are replaced and not
     * appended.
     */
    public void loadForCity(String cityId) {
        if (AppUtils.isEmptyString(cityId))
            this.cityId = defaultCityId;
        else
            this.cityId = cityId;
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        fetchBookServices(null, null, true, this.cityId);
    }

    /**
     * Does nothing when the fragment isn't attached. Hiding ignores msg; showing fills the image,
     * title and reset-filter button, whose click runs filterClicked.
     */
    public final void showEmptyState(boolean show, String msg) {
        if (!isAdded()) return;

        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            // The cast requires viewEmpty to sit in a RelativeLayout, otherwise it throws
            // ClassCastException; setMargins takes pixels, so the top gap is 10 px.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            params.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(params);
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
     * Fetches the bookable scorers for the given city, page and sort order.
     */
    public void fetchBookServices(Long nextPage, Long datetime, boolean isRefresh, String cityId) {
        // Stored first so that later refresh and load-more calls reuse the same city as this
        // request.
        this.cityId = cityId;
        // Later loads skip the full-screen bar and rely on the swipe indicator or the adapter's
        // load-more footer instead.
        if (!responseReceived)
            progressBar.setVisibility(View.VISIBLE);
        responseReceived = false;
        requestInProgress = true;
        showEmptyState(false, "");
        // Tagged "get_book_service", which onStop cancels; nextPage and datetime are null for the
        // first page and come from lastResponse's page cursor when loading more.
        ApiClient.request("get_book_service", NorviRex.app.getServicesData(AppUtils.getUserAgent(getActivity()), NorviRex.getInstance().getAccessToken2(), cityId, contactType, selectedSort, nextPage, datetime), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                // A response that arrives after the fragment is detached returns before touching
                // any view or flag.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Failure path: on refresh the old rows are dropped; if rows are still shown, the
                // footer switches to its failed state and the list stays. Example: a failed second
                // page keeps the first page's rows, while a failed refresh clears them and shows
                // the error message.
                if (error != null) {
                    responseReceived = true;
                    requestInProgress = false;
                    AppLogger.log("getBookServiceData err " + error);
                    mSwipeRefreshLayout.setRefreshing(false);

                    if (isRefresh) {
                        if (scorerAdapter != null) {
                            scorerAdapter.getData().clear();
                            scorerAdapter.notifyDataSetChanged();
                            groundList.clear();
                        }
                    }

                    if (scorerAdapter != null && scorerAdapter.getData().size() > 0) {

                        scorerAdapter.loadMoreFail();
                    }
                    if (groundList.size() > 0) {
                        return;
                    }
                    showEmptyState(true, error.getMessage());
                    recyclerView.setVisibility(View.GONE);

                    return;
                }


                // Set only on success, so a failed page leaves the previous cursor in place for
                // the next load-more attempt.
                lastResponse = baseResponse;

                // The total count covers the whole query, so the label is refreshed only for
                // first-page responses.
                if (nextPage == null) {
                    if (isAdded())
                        updateCountLabel();
                }

                ArrayList<BookGroundModel> list = new ArrayList<>();
                // The Gson array is serialized and reparsed as an org.json JSONArray because
                // setScorerData takes an org.json JSONObject.
                JsonArray groundArray = (JsonArray) baseResponse.getData();

                try {
                    JSONArray arrBookMatchreservation = new JSONArray(groundArray.toString());
                    AppLogger.log("getBookServiceData " + groundArray);
                    if (arrBookMatchreservation.length() > 0) {
                        for (int i = 0; i < arrBookMatchreservation.length(); i++) {
                            JSONObject object = arrBookMatchreservation.getJSONObject(i);

                            BookGroundModel bookGround = new BookGroundModel();

                            bookGround.setScorerData(object);
                            list.add(bookGround);
                        }

                        // The first non-empty page builds the adapter over groundList with
                        // contactType and registers load-more against recyclerView. A response
                        // without page info ends load-more at once, since there is no cursor to
                        // follow.
                        if (scorerAdapter == null) {
                            groundList.addAll(list);
                            //set adapter

                            scorerAdapter = new BookUmpireAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_book_umpire, groundList, contactType);
                            scorerAdapter.setEnableLoadMore(true);
                            scorerAdapter.setMatchLabel("Scored");
                            recyclerView.setAdapter(scorerAdapter);
                            scorerAdapter.setOnLoadMoreListener(BookScorerFragment.this, recyclerView);
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                scorerAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // A refresh replaces both lists with the new page and re-enables
                            // load-more, so a list that had reached its end can page again under a
                            // new city or sort.
                            if (isRefresh) {
                                scorerAdapter.getData().clear();
                                scorerAdapter.notifyDataSetChanged();
                                groundList.clear();

                                groundList.addAll(list);
                                scorerAdapter.setNewData(list);
                                scorerAdapter.setEnableLoadMore(true);
                            } else {
                                // Appending must be followed by loadMoreComplete so the footer
                                // resets and the next scroll to the bottom can request another
                                // page.
                                scorerAdapter.addData(list);
                                scorerAdapter.loadMoreComplete();

                            }

                            // Later pages end paging when the server reports next page 0, whereas
                            // the first page checks only for missing page info.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                scorerAdapter.loadMoreEnd(true);
                            }
                        }
                    } else {
                        // An empty refresh drops the old rows, so the empty state shows under the
                        // new filter.
                        if (isRefresh && scorerAdapter != null) {
                            scorerAdapter.getData().clear();
                            scorerAdapter.notifyDataSetChanged();
                            groundList.clear();
                        }
                        // The adapter is null-checked inside the delayed task because the very
                        // first response may have been empty and never built one.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (scorerAdapter != null)
                                    scorerAdapter.loadMoreEnd(true);

                            }
                        }, 1000);


                    }
                } catch (JSONException e) {
                    // A parse failure only prints; execution falls through so the swipe indicator
                    // stops and both flags are reset below.
                    e.printStackTrace();
                }

                mSwipeRefreshLayout.setRefreshing(false);
                responseReceived = true;

                // Example: a first response with zero rows leaves scorerAdapter null, so the
                // "error_book_ground" empty state appears.
                if (scorerAdapter == null || scorerAdapter.getData().size() == 0) {

                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_book_ground));

                } else {
                    showEmptyState(false, "");
                }
                // Cleared last, so onRefresh and onLoadMoreRequested stay blocked until every view
                // update for this response is done.
                requestInProgress = false;

            }
        });
    }

    /**
     * This function will fetch sort filter options
     **/

    public void fetchSortOptions() {
        // The progress dialog is dismissed in the callback once the fragment is confirmed
        // attached.
        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);
        // Requests the option list for the "SCORER" type under the tag "getEcosystemSortByList",
        // which onStop cancels.
        ApiClient.request("getEcosystemSortByList", NorviRex.app.getEcosystemSortList(AppUtils.getUserAgent(getActivity()), NorviRex.getInstance().getAccessToken2(), "SCORER"), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                AppUtils.dismissDialog(dialog);
                if (error != null) {
                    AppLogger.log("err " + error);
                    DialogUtils.showError(getActivity(), error.getMessage());
                    return;
                }

                try {
                    JSONArray jsonArray = baseResponse.getJsonArray();
                    AppLogger.logArgs("", new Object[]{"getEcosystemSortByList: " + jsonArray});

                    // Cleared first so a repeat download replaces the cache rather than
                    // duplicating it; optString yields "" for a missing key, so incomplete entries
                    // still add a row.
                    sortOptions.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String title = jsonArray.getJSONObject(i).optString("title");
                        String value = jsonArray.getJSONObject(i).optString("value");
                        sortOptions.add(new TitleValueModel(title, value));
                    }
                    // Opens the dialog as soon as the options arrive, so the first tap on the sort
                    // label ends in the dialog without a second tap.
                    showSortDialog();


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }


    public final void showSortDialog() {
        // Uses the child fragment manager so the dialog is hosted by this fragment rather than by
        // the activity.
        FragmentManager fm = getChildFragmentManager();

        SortByDialogFragmentKt sortDialog = SortByDialogFragmentKt.Companion.newInstance();
        sortDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        bundle.putString("filterType", "");
        // putParcelableArrayList requires TitleValueModel to be Parcelable; the current
        // selectedSort goes under "selectedFilter".
        bundle.putParcelableArrayList("filter_data_list", sortOptions);
        bundle.putString("selectedFilter", selectedSort);
        bundle.putString("filterExtraNote", "");
        sortDialog.setArguments(bundle);


        sortDialog.setCancelable(true);
        sortDialog.show(fm, "fragment_alert");
    }

    public final void requestContact(String serviceId, String mobile, String displayName) {
        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);
        // Logs the contact with the current contactType before any dialer or contact screen opens.
        ServicesContactLogRequest servicesContactLogRequest = new ServicesContactLogRequest(serviceId, contactType, mobile, displayName);

        // Shares the "get_book_service" tag with the list fetch, so onStop's cancel for that tag
        // also cancels a pending contact log.
        ApiClient.request("get_book_service", NorviRex.app.logServicesContact(AppUtils.getUserAgent(getActivity()), NorviRex.getInstance().getAccessToken2(), servicesContactLogRequest), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse baseResponse) {

                AppUtils.dismissDialog(dialog);

                // A failed log is only written out; the dialer or contact screen still opens.
                if (error != null) {
                    AppLogger.log("servicesContactLog err " + error);
                } else {
                    JsonObject scorerLogObject = (JsonObject) baseResponse.getData();
                    AppLogger.log("servicesContactLog " + scorerLogObject);
                }
                // ACTION_DIAL only opens the dialer with the number filled in and places no call;
                // if starting it throws, the user sees the device-not-supported message.
                if (!AppUtils.isEmptyString(mobile)) {
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(callIntent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        //show a message to user that device is not supported for phone call
                        DialogUtils.showError(getActivity(), getString(com.norvirex.norvirex.R.string.error_device_not_supported));
                    }

                } else {
                    // Without a mobile number the contact screen opens instead, labelled by
                    // contactType; a value outside "1" to "3" sends no extra.
                    Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                    if (contactType.equalsIgnoreCase("1")) {
                        intent.putExtra("extra_contact_type", "UMPIRE");
                    } else if (contactType.equalsIgnoreCase("2")) {
                        intent.putExtra("extra_contact_type", "SCORER");
                    } else if (contactType.equalsIgnoreCase("3")) {
                        intent.putExtra("extra_contact_type", "COMMENTATOR");
                    }
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Callers must set lastResponse first, as fetchBookServices does just before calling, because
     * the parent-fragment branch reads it without a null check.
     */
    public final void updateCountLabel() {

        // Inside BookingFragmentHome the parent shows the count in its page title; otherwise the
        // local top bar shows it. Example: a total of 35 shows the "scorer_count" string with
        // "35", and a total of 0 hides the count.
        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).setPageTitleCount(lastResponse.getTotalCount());
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (lastResponse != null && lastResponse.getTotalCount() > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(getString(com.norvirex.norvirex.R.string.scorer_count, String.valueOf(lastResponse.getTotalCount())));
            } else {
                tvCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // City choice: a stored ecosystem city wins; if it is 0, the signed-in user's city is
        // used, else the general "pref_city_id". Example: stored 0 and user city 7 gives "7".
        int eco_city_id = PreferenceStore.getPreferences(getActivity(), PrefKeys.DEFAULT_PREFS).getInt("key_eco_system_city_id");
        if (eco_city_id == 0) {
            if (NorviRex.getInstance().getCurrentUser() != null)
                eco_city_id = NorviRex.getInstance().getCurrentUser().getCityId();
            else
                eco_city_id = PreferenceStore.getPreferences(getActivity(), PrefKeys.DEFAULT_PREFS).getInt("pref_city_id");
        }

        // The initial load passes isRefresh false, which matters only if an adapter already
        // exists, since no rows are cleared.
        fetchBookServices(null, null, false, String.valueOf(eco_city_id));
    }

    @OnClick(R.id.btn_contact)
    public void registerClicked() {
        // Registering requires a signed-in user; signed-out users get the login prompt instead of
        // the add-scorer screen.
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showInfoMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            startActivity(new Intent(getActivity(), AddScorerActivityKt.class));
        }
    }

    @OnClick(R.id.btnAction)
    public void filterClicked() {
        // Clears the scorer filter on whichever host holds it, resets its count label and
        // refreshes with city "-1"; with neither host, nothing happens.
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).scorerFilter = "";
            ((BookingActivity) getActivity()).updateFilterCount(0);
            fetchBookServices(null, null, true, "-1");
        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).scorerFilterIds = "";
            ((BookingFragmentHome) getParentFragment()).updateLocationLabel(0, 0);
            fetchBookServices(null, null, true, "-1");
        }
    }

    @OnClick(com.norvirex.norvirex.R.id.btnActionTwo)
    public void contactUsClicked() {
        // Same sign-in check and destination as registerClicked, bound to the second action
        // button.
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showInfoMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            startActivity(new Intent(getActivity(), AddScorerActivityKt.class));
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Fetches the next page only when no request is running, the last one finished and its
        // page reports a next page. Otherwise, after 1500 ms, load-more is ended if a response has
        // arrived; a request still pending by then leaves the footer as it is.
        if (!requestInProgress && responseReceived && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            fetchBookServices(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, cityId);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (responseReceived) {
                        scorerAdapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    @Override
    public void onRefresh() {
        // A pull during a running request starts nothing; that request's callback stops the swipe
        // indicator.
        if (!requestInProgress) {
            fetchBookServices(null, null, true, cityId);
        }
    }

    @Override
    public void onStop() {
        // Cancelling by tag also stops a pending contact log, since it uses the "get_book_service"
        // tag.
        ApiClient.cancelRequest("get_book_service");
        ApiClient.cancelRequest("getEcosystemSortByList");
        super.onStop();
    }

    @Override
    public void onSelected(@Nullable TitleValueModel value) {
        // A null selection clears the sort to "", and the list reloads from the first page for the
        // current city either way.
        selectedSort = value != null ? value.getValue() : "";
        fetchBookServices(null, null, true, cityId);
    }
}
