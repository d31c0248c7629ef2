/*
 * Shows a paged list of news items for a tournament, or for an association when isAssociationNews
 * is set, in a RecyclerView. loadNews sends the request under the tag that onStop cancels. Its
 * callback then builds the adapter, replaces its data on a refresh, or appends a page, and stores
 * the response whose page data onLoadMoreRequested uses for the next request. The loading and
 * loaded flags are shared by these paths so paging starts only when no request is pending. Tapping
 * a row opens NewsDetailActivity, and a failed or empty load with nothing shown brings up a
 * blank-state panel with an optional premium prompt.
 */
package com.norvirex.norvirex.tournament;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;
import app.analytics.ApiConstants;
import app.logging.core.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.NewsLisAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.google.gson.JsonArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the adapter's load-more listener, so the adapter calls onLoadMoreRequested
 * when the list nears its end.
 */
public class TournamentNewsFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * The list uses an id from com.norvirex.norvirex.R while the other views use the imported
     * com.norvirex.cau.R; the binding class resolves them the same way.
     */
    @BindView(com.norvirex.norvirex.R.id.rvTournamentNews)
    public RecyclerView recyclerView;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    /**
     * Null until the first successful response; reloadForAssociation sets it back to null so the
     * next response builds a new adapter instead of appending.
     */
    public NewsLisAdapter adapter;
    /**
     * Read from the hosting activity's intent extra, 0 when absent; sent only with tournament
     * (non-association) requests.
     */
    public int tournamentId;
    /**
     * Created in onActivityCreated, which runs after onCreateView; the response callback reads its
     * size to decide on the empty view.
     */
    public ArrayList<NewsFeed.News> newsList;
    /**
     * True from the start of a request until a callback that finishes without error; it stops
     * onLoadMoreRequested from starting a second page meanwhile.
     */
    public boolean loading = false;
    /**
     * Set false when a request starts and true when its callback finishes; loadNews shows the
     * progress bar itself only when this is false on entry.
     */
    public boolean loaded;
    /**
     * Last successful response; its page data gives the next page number and timestamp used for
     * paging.
     */
    public BaseResponse response;
    /**
     * Selects the association endpoint instead of the tournament one, and is passed on to each
     * parsed item and to the detail screen.
     */
    public boolean isAssociationNews = false;

    /**
     * Fetches the first page again but keeps the existing adapter, so the new items replace
     * what is already shown.
     */
    public void reload() {
        progressBar.setVisibility(View.VISIBLE);
        // Passing true makes the callback replace the adapter data and scroll to the top; if no
        // adapter exists yet, the callback builds one as on a first load.
        loadNews(null, null, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        newsList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_tournament_news, container, false);
        ButterKnife.bind(this, fragmentView);
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        setupRecyclerView();
        // Starts with the blank-state panel hidden; only the response callback shows it.
        updateEmptyView(false);
        return fragmentView;
    }

    @Override
    public void onLoadMoreRequested() {
        // Any of these blocks paging: a request in flight, the last one unfinished, no response
        // yet, or page data saying no next page.
        if (loading || !loaded || response == null || !response.hasPage() || !response.getPage().hasNextPage()) {
            // Captured now so the delayed call ends load-more on the adapter that asked, even if
            // reloadForAssociation replaces the field during the 1.5 second delay.
            final NewsLisAdapter requestingAdapter = adapter;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestingAdapter.loadMoreEnd(true);
                }
            }, 1500);
            return;
        }
        AppLogger.log("onLoadMoreRequested");
        // Asks for the stored next page with the timestamp from the same page data; false makes
        // the callback append.
        loadNews(response.getPage().getNextPage(), response.getPage().getDatetime(), false);

    }

    @Override
    public void onStop() {
        // get-all-local-news is the tag loadNews enqueues under, so a request still pending at
        // stop is cancelled.
        ApiClient.cancel("get_tournament_media");
        ApiClient.cancel("get-all-local-news");
        super.onStop();

    }

    public final void setupRecyclerView() {
        // The library's OnItemClickListener is an item touch listener, so it is added once and
        // reads from whichever adapter is set when a row is tapped.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // The item comes from the adapter's current data at the tapped position, so it
                // follows any refresh or appended page.
                NewsFeed.News news = ((ArrayList<NewsFeed.News>) adapter.getData()).get(position);
                intent.putExtra("newsId", news.getNewsId());
                intent.putExtra("isAssociationNews", isAssociationNews);
                startActivity(intent);
                AppUtils.animateActivityTransition(getActivity(), true);
            }
        });
    }

    public final void updateEmptyView(boolean showEmptyView) {
        if (!showEmptyView) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            // The premium prompt is only offered when the hosting tournament screen allows it
            if ((getActivity() != null && getActivity() instanceof TournamentMatchesActivity) &&
                    ((TournamentMatchesActivity) getActivity()).showPremiumAction) {
                btnAction.setVisibility(View.VISIBLE);
                tvTitle.setText(com.norvirex.norvirex.R.string.news_blank_stat);
            } else {
                tvTitle.setText(com.norvirex.norvirex.R.string.news_blank_stat_general_white_label);
                btnAction.setVisibility(View.GONE);
            }
            // The image, button text and click target are set every time the panel is shown,
            // whether or not the button is visible.
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.news_blank_state);
            btnAction.setText(com.norvirex.norvirex.R.string.learn_more);
            tvDetail.setVisibility(View.GONE);
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PremiumFeatureActivity.class);
                    intent.putExtra("PREMIUM_FEATURE_TYPE", "YOUR_NEWS");
                    startActivity(intent);
                    AppUtils.animateActivityTransition(getActivity(), true);
                }
            });
        }
    }

    public void loadNews(Long nextPage, Long dateTime, boolean isSwipeToRefresh) {
        // reload and reloadForAssociation show the spinner themselves; here it is shown only
        // before the first completed callback.
        if (!loaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // These flags make onLoadMoreRequested refuse new pages until the callback resets them.
        loaded = false;
        loading = true;
        updateEmptyView(false);
        // Both calls use the same tag; the association call sends ApiConstants.ASSOCIATION_ID, the
        // other sends -1 and tournamentId, and both pass nextPage and dateTime, which are null for
        // a first page or a refresh.
        ApiClient.enqueue("get-all-local-news", (isAssociationNews ?
                        NorviRex.apiService.getAssociationNews(AppUtils.getDeviceId(getActivity()),
                                NorviRex.getInstance().getAccessToken2(),
                                ApiConstants.ASSOCIATION_ID, nextPage, dateTime) :
                        NorviRex.apiService.getAllLocalNews(AppUtils.getDeviceId(getActivity()),
                                NorviRex.getInstance().getAccessToken2(), "-1",
                                tournamentId, nextPage, dateTime)
                ),

                new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        // The spinner is hidden and the list shown before the error check, so a
                        // failed later page leaves loaded items visible.
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        if (errorResponse != null) {
                            loaded = true;
                            loading = false;
                            AppLogger.log("getAllLocalNews err " + errorResponse);
                            if (adapter != null) {
                                adapter.loadMoreFail();
                            }

                            // With items already loaded, a failed page only marks the footer
                            // failed; the blank panel appears only when nothing has loaded.
                            if (newsList.size() > 0) {
                                return;
                            }

                            updateEmptyView(true);
                            recyclerView.setVisibility(View.GONE);
                            return;
                        }

                        // Stored before parsing so onLoadMoreRequested sees this response's page
                        // data.
                        response = baseResponse;
                        JsonArray jsonArray = (JsonArray) baseResponse.getData();
                        try {
                            // The Gson array is re-parsed through its JSON text into an org.json
                            // array, whose objects are handed one at a time to the News
                            // constructor.
                            JSONArray jsonArrayNews = new JSONArray(jsonArray.toString());

                            ArrayList<NewsFeed.News> newList = new ArrayList<>();
                            AppLogger.log("getAllLocalNews " + jsonArray);
                            for (int i = 0; i < jsonArrayNews.length(); i++) {
                                JSONObject jsonObject = jsonArrayNews.getJSONObject(i);
                                // The second argument is true for tournament news and false for
                                // association news.
                                NewsFeed.News news = new NewsFeed.News(jsonObject, !isAssociationNews);
                                newList.add(news);
                            }
                            // No adapter means a first load or a load after reloadForAssociation;
                            // the list is filled and a new adapter is attached with this fragment
                            // as its load-more listener.
                            if (adapter == null) {
                                newsList.clear();
                                newsList.addAll(newList);
                                adapter = new NewsLisAdapter(getContext()
                                        , com.norvirex.norvirex.R.layout.fragment_dashboard_news_item, newsList, false);
                                adapter.setEnableLoadMore(true);
                                recyclerView.setAdapter(adapter);
                                adapter.setOnLoadMoreListener(TournamentNewsFragment.this, recyclerView);
                                // A response without page data has no next page, so load-more is
                                // ended at once; one with page data is left for
                                // onLoadMoreRequested to check.
                                if (response != null && !response.hasPage()) {
                                    adapter.loadMoreEnd(true);
                                }

                            } else {
                                // A refresh drops the old rows, resets the fragment list to the
                                // new page, re-enables load-more and scrolls to the top.
                                if (isSwipeToRefresh) {
                                    adapter.getData().clear();
                                    newsList.clear();
                                    newsList.addAll(newList);
                                    adapter.setNewData(newList);
                                    adapter.setEnableLoadMore(true);
                                    recyclerView.scrollToPosition(0);
                                } else {
                                    adapter.addData(newList);
                                    adapter.notifyDataSetChanged();
                                    adapter.loadMoreComplete();
                                }
                                AppLogger.log("ON LOAD COMPLETE " + adapter.getData().size());
                                // A next page number of 0 ends load-more; for example page data
                                // with nextPage 3 lets the next scroll request page 3, while 0
                                // stops further requests.
                                if (response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
                                    adapter.loadMoreEnd(true);
                                }

                            }
                            // Both flags are reset only when every item parses; the empty check
                            // between them reads newsList.
                            loaded = true;
                            if (newsList.size() == 0) {
                                updateEmptyView(true);
                            }
                            loading = false;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Switches the source; dropping the adapter makes the callback build a fresh one from the new
     * items rather than appending to the old source's rows.
     */
    public void reloadForAssociation(boolean isAssociationNews) {
        progressBar.setVisibility(View.VISIBLE);
        this.isAssociationNews = isAssociationNews;
        adapter = null;
        loadNews(null, null, false);
    }
}
