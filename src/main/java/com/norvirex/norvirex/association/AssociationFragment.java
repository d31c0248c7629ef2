/*
 * Lists associations in a paged, pull-to-refresh list and opens AssociationDetailActivity when an
 * item is tapped. loadAssociations is the only loader: it picks the filtered or the tab-based API
 * call from useFilter, filterValue and tabPosition, and its callback either builds the adapter on
 * the first successful response, replaces the data on a refresh, or appends a page.
 * setTabPosition, applyFilter and onRefresh all reload from the first page, while
 * onLoadMoreRequested uses the page cursor saved in lastResponse. Requests share the
 * "get_local_news" tag so onStop can cancel them.
 */
package com.norvirex.norvirex.association;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.AssociationModel;
import com.google.gson.JsonArray;

import app.logging.core.AppLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssociationFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.recycle_news)
    public RecyclerView rvAssociation;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;

    /**
     * Created once, on the first successful response that arrives while attached to an activity;
     * later loads reuse it.
     */
    public AssociationAdapter adapter;
    public ArrayList<AssociationModel> associationList;
    /**
     * Source of the paging cursor (next page and datetime) for load-more.
     */
    public BaseResponse lastResponse;
    /**
     * False while a request is in flight and true once any response has been handled, success or
     * error; it gates both load-more and whether the progress bar is shown.
     */
    public boolean loadFailed;
    public boolean useFilter = false;
    /**
     * Only tab 1 loads on creation; other tabs wait for setTabPosition, applyFilter or a
     * pull-to-refresh.
     */
    public int tabPosition = 0;
    public String filterValue = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_news, container, false);
        ButterKnife.bind(this, rootView);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);

        if (getActivity().getIntent().hasExtra("cityId")) {
            getActivity().getIntent().getIntExtra("cityId", 1);
        }

        if (getArguments() != null && getArguments().containsKey("position")) {
            tabPosition = getArguments().getInt("position", 0);
        }

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);
        rvAssociation.setLayoutManager(new LinearLayoutManager(getActivity()));
        associationList = new ArrayList<>();

        // Without a network, or on any other tab, the progress bar is hidden and the list stays
        // empty until something triggers a load.
        if (AppUtils.isNetworkAvailable(getActivity()) && tabPosition == 1)
            loadAssociations(null, null, false);
        else
            progressBar.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onLoadMoreRequested() {
        AppLogger.log("LOAD MORE " + loadFailed);
        // Fetches the next page only if the previous request has finished and the last response
        // reported a next page; otherwise load-more is ended.
        if (loadFailed && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadAssociations(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else {

            // The adapter is non-null here because this listener is registered only after the
            // adapter exists; the 1.5 second delay defers ending load-more.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads from the first page with the refresh flag, so the callback replaces the list
        // rather than appending to it.
        loadAssociations(null, null, true);
    }

    @Override
    public void onStop() {
        // Cancelling by tag stops requests started by this fragment from outliving it.
        ApiClient.cancel("get_local_news");
        super.onStop();
    }

    public final void showEmptyState(boolean visible, String errMessage) {
        if (!visible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.association_blank_state);
            tvTitle.setText(errMessage);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Switching tabs reloads from the first page as a refresh, replacing whatever the previous tab
     * showed.
     */
    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
        loadAssociations(null, null, true);
    }

    /**
     * With useFilter true, the filtered endpoint is called with filterValue and tabPosition is
     * ignored; passing false returns to the tab-based call.
     */
    public void applyFilter(boolean useFilter, String filterValue) {
        this.useFilter = useFilter;
        this.filterValue = filterValue;
        loadAssociations(null, null, true);
    }

    public void loadAssociations(Long nextPage, Long datetime, final boolean isForPullRefresh) {

        // Shows the spinner only when no response has been handled yet, so later loads rely on the
        // swipe or load-more indicators instead.
        if (!loadFailed)
            progressBar.setVisibility(View.VISIBLE);

        loadFailed = false;

        showEmptyState(false, "");

        // Both endpoints take the device id and access token; a null page and datetime request the
        // first page.
        ApiClient.enqueue("get_local_news", useFilter ? NorviRex.apiService.getFilteredAssociations(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), filterValue, nextPage, datetime) :

                NorviRex.apiService.getAssociations(AppUtils.getDeviceId(getActivity()),

                        NorviRex.getInstance().getAccessToken2(), tabPosition, nextPage, datetime), new ApiCallback() {
            @Override
            public void onResponse(final ErrorResponse err, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                rvAssociation.setVisibility(View.VISIBLE);
                if (!isAdded()) {
                    return;
                }

                // On error, load-more is marked failed and items already listed stay visible; the
                // error message replaces the list only when nothing was loaded.
                if (err != null) {
                    loadFailed = true;
                    AppLogger.log("err " + err);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (adapter != null)
                        adapter.loadMoreFail();
                    if (associationList.size() > 0)
                        return;
                    showEmptyState(true, err.getMessage());
                    rvAssociation.setVisibility(View.GONE);

                } else {
                    lastResponse = baseResponse;

                    ArrayList<AssociationModel> liveList = new ArrayList<>();
                    AppLogger.log("getLocalNewsList " + baseResponse);

                    // The Gson array is converted through its string form into an org.json array,
                    // since AssociationModel is built from JSONObject.
                    JsonArray arrNews = (JsonArray) baseResponse.getData();
                    showEmptyState(false, "");
                    if (arrNews != null) {
                        try {
                            JSONArray arrCityNews = new JSONArray(arrNews.toString());
                            JSONObject jsonCityNews;
                            for (int i = 0; i < arrCityNews.length(); i++) {
                                jsonCityNews = arrCityNews.getJSONObject(i);
                                liveList.add(new AssociationModel(jsonCityNews));
                            }

                            // First success: the accumulated list becomes the adapter's data. If
                            // the activity is gone, the adapter stays null and the next response
                            // tries again.
                            if (adapter == null) {
                                if (getActivity() != null) {
                                    associationList.addAll(liveList);
                                    adapter = new AssociationAdapter(getActivity(), associationList, false, tabPosition);
                                    adapter.setEnableLoadMore(true);
                                    rvAssociation.setAdapter(adapter);
                                    rvAssociation.addOnItemTouchListener(new OnItemClickListener() {
                                          @Override
                                          public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                              Intent intent = new Intent(getActivity(), AssociationDetailActivity.class);
                                              // Looks the item up in the adapter's current data,
                                              // so the position matches what is displayed after
                                              // refreshes or appends.
                                              intent.putExtra("association_id", ((ArrayList<AssociationModel>) adapter.getData()).get(position).getAssociationId());
                                              startActivity(intent);
                                              AppUtils.applyActivityTransition(getActivity(), true);
                                          }
                                    });
                                    adapter.setOnLoadMoreListener(AssociationFragment.this, rvAssociation);
                                    // A response without paging info means there is nothing more
                                    // to fetch, so load-more is ended right away.
                                    if (lastResponse != null && !lastResponse.hasPage()) {
                                        adapter.loadMoreEnd(true);
                                    }
                                }

                            } else {
                                // A refresh clears the old data and hands liveList to the adapter,
                                // refilling associationList with the same items separately; other
                                // loads append to the adapter and finish the load-more.
                                if (isForPullRefresh) {
                                    adapter.getData().clear();
                                    associationList.clear();
                                    associationList.addAll(liveList);

                                    adapter.setNewData(liveList);
                                    adapter.setEnableLoadMore(true);
                                } else {
                                    adapter.addData(liveList);
                                    adapter.loadMoreComplete();
                                }
                                if (lastResponse != null && lastResponse.hasPage()) {
                                    // A next page of 0 is treated as the last page.
                                    if (lastResponse.getPage().getNextPage() == 0) {
                                        adapter.loadMoreEnd(true);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A response without data shows the no-more-items message.
                        showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_no_more_news));
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Set after every success as well as on error, which is what lets the next
                    // load-more request proceed.
                    loadFailed = true;
                    // If nothing has been listed yet, the empty state is shown even when the
                    // response held data.
                    if (associationList.size() == 0) {
                        showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_no_more_news));
                    }
                }
            }
        });

    }
}
