/*
 * Shows a paged news list for a city in a RecyclerView, fed by a "get_local_news" request whose
 * callback parses the returned JSON into NewsFeed.News items. The first response that carries data
 * creates the adapter and its click listeners. Later responses either append a page (load-more) or
 * replace the list (swipe refresh), driven by the page info in the stored response. A share click
 * builds a link, checks the storage permission, renders the row into a bitmap and opens a share
 * sheet. onStop cancels a request still in flight and records its arguments, and onStart sends it
 * again.
 */
package com.norvirex.norvirex;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.events.ShowcaseView;
import app.ui.events.ViewActionListener;
import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.logging.core.AppLogger;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.NewsFeed;
import com.google.gson.JsonArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter calls onLoadMoreRequested when the list nears its end, and the swipe layout calls
 * onRefresh.
 */
public class NewsFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(com.norvirex.cau.R.id.recycle_news)
    public RecyclerView rvNews;
    /**
     * Read from the host activity's intent, defaulting to 1, and sent with every request.
     */
    public int cityId;
    /**
     * Stays null until the first response that carries data, which is why the callback checks it
     * before use.
     */
    public NewsLisAdapter newsAdapter;
    @BindView(com.norvirex.cau.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.cau.R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The list given to the adapter when it is built. On first load and on refresh the callback
     * fills it, and its size decides whether the empty message shows.
     */
    public ArrayList<NewsFeed.News> newsList;
    /**
     * The last successful response. Its page info decides whether load-more fetches again or ends.
     */
    public BaseResponse response;
    @BindView(com.norvirex.cau.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.cau.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.cau.R.id.ivImage)
    public ImageView ivImage;
    public View shareView;
    /**
     * selectedNews and shareUrl are set by a share click and read later by shareNews.
     */
    public NewsFeed.News selectedNews;
    public String shareUrl;
    /**
     * False while a request is in flight and true once its callback finishes, on error or success.
     * load-more fetches only when this is true.
     */
    public boolean pageLoaded;
    public ShowcaseView showCaseView;
    /**
     * Taken from the fragment arguments and sent as a request parameter. Only position 0 fetches
     * on creation.
     */
    public int position = 0;
    /**
     * pendingPage, pendingDatetime and pendingForceFetch keep the last fetch's arguments so
     * onStart can resend it after onStop cancels it.
     */
    private Long pendingPage;
    private Long pendingDatetime;
    private boolean pendingForceFetch;
    /**
     * fetchStarted marks that at least one fetch has begun. resumeFetch tells onStart to resend
     * the pending fetch.
     */
    private boolean fetchStarted;
    private boolean resumeFetch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        // The @BindView fields are null until this bind runs, so it must come before any use of
        // them.
        ButterKnife.bind(NewsFragment.this, view);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark,
                R.color.blue);

        cityId = getActivity().getIntent().getIntExtra("cityId", 1);
        position = getArguments().getInt("position", 0);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark,
                R.color.blue);

        rvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsList = new ArrayList<>();

        // With no network, or on another tab, the spinner is hidden and the list stays empty with
        // no message until a refresh fetches.
        if(AppUtils.isNetworkAvailable(getActivity()) && position == 0) {
            fetchNews(null, null, false);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Shows the card help overlay once per install, tracked by a boolean preference.
     */
    public void showCardHelpIfNeeded() {
        if (PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getBoolean("key_news_card_help", false)) {
            return;
        }

        try {
            // The 200 ms delay gives the list time to lay out its first row, since
            // findViewByPosition(0) returns null for a row that is not laid out yet.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rvNews != null) {
                        if (rvNews.getLayoutManager().findViewByPosition(0) != null) {
                            showHelpOverlay(rvNews.getLayoutManager().findViewByPosition(0));
                        }
                    }
                }
            }, 200);

            // The flag is stored as soon as the post is queued. If the first row is still missing
            // after 200 ms, the help is not shown now or later.
            PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).putBoolean("key_news_card_help", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * false hides the empty view. true shows it with the message as title, the image INVISIBLE
     * (still taking space) and the detail text GONE.
     */
    public final void showEmptyState(boolean isError, String message) {
        if (!isError) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.INVISIBLE);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }

    // Stacks the logo, the rendered view and the website line into one bitmap
    public final Bitmap createShareImage(View v) {
        try {
            // A view with zero width or height makes createBitmap throw. The catch below then
            // turns that into a null result.
            Bitmap viewBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(viewBitmap);
            Bitmap bmpLogo = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);
            v.draw(canvas);

            // An 80 px high strip for the website text, drawn centred with its baseline 30 px from
            // the strip's top.
            Bitmap webBmp = Bitmap.createBitmap(canvas.getWidth(), 80, Bitmap.Config.ARGB_8888);
            Canvas urlCanvas = new Canvas(webBmp);
            Typeface customFont = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_regular));
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), R.color.black_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(customFont);
            paint.setTextSize(40f);
            urlCanvas.drawText(getString(R.string.website_link), urlCanvas.getWidth() / 2, 30, paint);

            // The height adds the view, logo and strip. For example, a 600 px view and a 100 px
            // logo give 600 + 100 + 80 = 780.
            Bitmap combineBmp = Bitmap.createBitmap(viewBitmap.getWidth(), viewBitmap.getHeight() + bmpLogo.getHeight() + webBmp.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas combineCanvas = new Canvas(combineBmp);

            combineCanvas.drawColor(ContextCompat.getColor(getActivity(), R.color.white));
            // The logo is centred horizontally 10 px from the top. In the example, the view starts
            // at 100 + 20 = 120, the strip at 100 + 600 + 30 = 730, and the website text baseline
            // falls at 760.
            combineCanvas.drawBitmap(bmpLogo, viewBitmap.getWidth() / 2 - bmpLogo.getWidth() / 2, 10, null);
            combineCanvas.drawBitmap(viewBitmap, 0, bmpLogo.getHeight() + 20, null);
            combineCanvas.drawBitmap(webBmp, 0, bmpLogo.getHeight() + viewBitmap.getHeight() + 30, null);

            return combineBmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // shareNews passes this null result straight to the share sheet.
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onLoadMoreRequested() {
        AppLogger.log("LOAD MORE " + pageLoaded);
        // Fetches the next page only when the previous request has finished and the stored
        // response reports a next page. The next page number and the datetime both come from that
        // response.
        if (pageLoaded && response != null && response.hasPage() && response.getPage().hasNextPage()) {
            fetchNews(response.getPage().getNextPage(), response.getPage().getDatetime(), false);
        } else {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    newsAdapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    /**
     * null page and datetime ask for the first page. forceFetch makes a successful response
     * replace the shown list instead of appending to it.
     */
    public void fetchNews(final Long page, final Long datetime, final boolean forceFetch) {

        // pageLoaded starts false, so the spinner shows for the first load only. Once a callback
        // has set it true, load-more and refresh rely on their own indicators.
        if(!pageLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Clearing pageLoaded blocks further load-more fetches until this request's callback runs.
        pageLoaded = false;
        // Saved so that, if onStop cancels this request, onStart can send it again with the same
        // arguments.
        pendingPage = page;
        pendingDatetime = datetime;
        pendingForceFetch = forceFetch;
        fetchStarted = true;
        // This fetch replaces any resend that was pending, so onStart will not send a second copy.
        resumeFetch = false;
        showEmptyState(false, "");
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse result) {
                progressBar.setVisibility(View.GONE);
                rvNews.setVisibility(View.VISIBLE);

                // On error, pageLoaded is set true again so a later load-more can retry. Items
                // already shown stay in place, and the error message and hidden list appear only
                // when nothing is shown.
                if (errorResponse != null) {

                    pageLoaded = true;
                    AppLogger.log("err "+errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);

                    if(newsAdapter != null) {
                        newsAdapter.loadMoreFail();
                    }

                    if(newsList.size() > 0) {
                        return;
                    }
                    showEmptyState(true, errorResponse.getMessage());
                    rvNews.setVisibility(View.GONE);
                    return;
                }
                // Stored before parsing so the page checks below, and later load-more calls, read
                // this response.
                response = result;
                // This local list shadows the field. The field is always reached as
                // NewsFragment.this.newsList.
                ArrayList<NewsFeed.News> newsList = new ArrayList<>();
                AppLogger.log("getLocalNewsList " + result);
                // The Gson array is reparsed through its string form into org.json objects,
                // because NewsFeed.News is built from a JSONObject.
                JsonArray jsNews = (JsonArray) result.getData();
                showEmptyState(false, "");

                if (jsNews != null) {
                    try {
                        JSONArray jsonNewsArray = new JSONArray(jsNews.toString());
                        for (int i = 0; i < jsonNewsArray.length(); i++) {
                            JSONObject jsonObject = jsonNewsArray.getJSONObject(i);
                            NewsFeed.News news = new NewsFeed.News(jsonObject);
                            newsList.add(news);
                        }


                        // First data: fill the field list, build the adapter around it and attach
                        // the click and load-more listeners once.
                        if (newsAdapter == null) {
                            (NewsFragment.this).newsList.addAll(newsList);
                            newsAdapter = new NewsLisAdapter(getActivity(), R.layout.fragment_dashboard_news_item, (NewsFragment.this).newsList, true);
                            newsAdapter.setEnableLoadMore(true);
                            rvNews.setAdapter(newsAdapter);

                            rvNews.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    super.onItemChildClick(adapter, view, position);
                                    if (view.getId() == R.id.imgShare) {
                                        // The row's lnrShare view is what createShareImage later
                                        // renders into the shared image.
                                        shareView = newsAdapter.getViewByPosition(rvNews, position, com.norvirex.cau.R.id.lnrShare);
                                        NewsFeed.News news = newsAdapter.getData().get(position);
                                        selectedNews = news;
                                        // The link is built from id, city and title. If the city
                                        // name is empty, the international string is used instead.
                                        // Id 42, city "Northfield" and title "Big Win" give
                                        // .../42/Northfield/Big-Win once the spaces are replaced
                                        // with hyphens below.
                                        shareUrl = "https://news.example/cricket-news/" + news.getNewsId() + "/" + (AppUtils.isEmptyString(news.getCityName()) ? getString(R.string.international) : news.getCityName()) + "/" + news.getTitle();
                                        shareUrl = shareUrl.replace(" ", "-");

                                        startShareFlow(shareView);
                                    }
                                }


                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                                    // The detail screen receives only the tapped item's news id.
                                    intent.putExtra("newsId", ((ArrayList<NewsFeed.News>) adapter.getData()).get(position).getNewsId());
                                    startActivity(intent);
                                    AppUtils.activityChangeAnimation(getActivity(), true);
                                }
                            });
                            newsAdapter.setOnLoadMoreListener(NewsFragment.this, rvNews);

                            // A response without page info means no further pages, so load-more is
                            // ended at once.
                            if(response != null) {
                                if (!response.hasPage()) {
                                    newsAdapter.loadMoreEnd(true);
                                }
                            }
                        } else {
                            // On refresh, the adapter data and the field list are both cleared and
                            // refilled with this page. load-more is turned back on, since an
                            // earlier last page may have ended it.
                            if (forceFetch) {
                                newsAdapter.getData().clear();
                                (NewsFragment.this).newsList.clear();
                                (NewsFragment.this).newsList.addAll(newsList);
                                newsAdapter.setNewData(newsList);
                                newsAdapter.setEnableLoadMore(true);
                            } else {
                                // On load-more, the page is appended and the adapter is told
                                // loading completed, so it can request the next page.
                                newsAdapter.addData(newsList);
                                newsAdapter.loadMoreComplete();
                            }
                            if (response != null && response.hasPage()) {
                                // A next page of 0 marks the last page.
                                if (response.getPage().getNextPage() == 0) {
                                    newsAdapter.loadMoreEnd(true);
                                }
                            }
                        }

                        //show help if needed
                        showCardHelpIfNeeded();
                    } catch (JSONException e) {
                        // A parse failure leaves the list as it was. The code below still stops
                        // the refresh spinner and sets pageLoaded.
                        e.printStackTrace();
                    }
                } else {
                    // A response with no data array shows the no-more-news message only when
                    // nothing is listed, and it ends load-more.
                    if ((NewsFragment.this).newsList.size() == 0) {
                        showEmptyState(true, getString(R.string.error_no_more_news));
                    }
                    if (newsAdapter != null) {
                        newsAdapter.loadMoreEnd(true);
                    }

                }

                mSwipeRefreshLayout.setRefreshing(false);

                // Setting pageLoaded true lets the next load-more request proceed.
                pageLoaded = true;
                // Also covers an empty but valid array on the first load, which leaves the field
                // list empty.
                if((NewsFragment.this).newsList.size() == 0)
                    showEmptyState(true, getString(R.string.error_no_more_news));
            }
        };
        // The request is tagged "get_local_news" so that onStop can cancel it by the same tag.
        ApiClient.enqueue("get_local_news", NorviRex.apiService.getAllLocalNewsWithInternational(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), cityId, position, page, datetime), callback);
    }

    @Override
    public void onRefresh() {
        // A refresh starts again from the first page and replaces the shown items.
        fetchNews(null, null, true);
    }

    public void shareNews(View view) {

        // The built shareUrl is preferred. If it is empty, the item's own news URL is used
        // instead.
        String shareText = !AppUtils.isEmptyString(shareUrl) ? getString(R.string.share_news, selectedNews.getTitle(), shareUrl) + " " + getString(R.string.share_via_app) : getString(R.string.share_news, selectedNews.getTitle(), selectedNews.getNewsUrl()) + " " + getString(R.string.share_via_app);
        ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(createShareImage(view));
        Bundle bundle = new Bundle();
        bundle.putString("extra_share_type", "image/*");
        bundle.putString("dialog_title", "Share via");
        bundle.putString("extra_share_text", shareText);
        bundle.putBoolean("extra_is_share", true);
        bundle.putString("extra_share_content_type", "News share");
        bundle.putString("extra_share_content_name", selectedNews.getTitle());
        shareBottomSheetFragment.setArguments(bundle);
        shareBottomSheetFragment.show((getActivity()).getSupportFragmentManager(), shareBottomSheetFragment.getTag());
    }

    /**
     * Matched in onRequestPermissionsResult to find the result of the share permission request.
     */
    private static final int REQUEST_PERMISSION_SHARE = 102;

    public final void startShareFlow(View shareView) {
        // Below Android M there is no runtime permission check, so sharing starts right away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareNews(shareView);
            return;
        }

        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            shareNews(shareView);
        } else {
            // Only a click on btnAction requests the permission. Other buttons in the dialog do
            // nothing here.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == com.norvirex.cau.R.id.btnAction) {
                        NewsFragment.this.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_SHARE);
                    }
                }
            };
            AppUtils.showPermissionDialog(getActivity(), R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), clickListener, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_SHARE: {
                // The permission state is read again rather than taken from grantResults. Sharing
                // uses the shareView saved by the last share click.
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    shareNews(shareView);
                } else {
                    DialogUtils.showMessage(getActivity(), getString(R.string.permission_not_granted));
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Points a help overlay at the given row. A tap on the row dismisses it. The language action
     * opens language selection, dismisses the overlay, then shows it again on the first row if
     * that row is laid out.
     */
    public final void showHelpOverlay(final View viewAnchor) {
        if (viewAnchor == null) {
            return;
        }
        ViewActionListener actionListener = new ViewActionListener() {
            @Override
            public void onViewAction(int actionId, View view) {
                if (actionId == viewAnchor.getId()) {
                    showCaseView.dismiss();
                } else if (actionId == R.id.tvShowCaseLanguage) {
                    AppUtils.openLanguageSelection(getActivity());
                    showCaseView.dismiss();

                    if (rvNews.getLayoutManager().findViewByPosition(0) != null) {
                        showHelpOverlay(rvNews.getLayoutManager().findViewByPosition(0));
                    }
                }


            }
        };

        // Any previous overlay is dismissed first, so only one is ever on screen.
        if (showCaseView != null)
            showCaseView.dismiss();

        // This can run from the delayed post after the fragment has left its activity, so it stops
        // there.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        showCaseView = new ShowcaseView(getActivity(), viewAnchor);
        showCaseView.setShape(1);
        showCaseView.setTitle(AppUtils.getLocalizedString(getActivity(), R.string.news_card_title_help));
        showCaseView.setDescription(AppUtils.getLocalizedString(getActivity(), R.string.news_card_detail_help));
        showCaseView.setLanguageText(AppUtils.getLocalizedString(getActivity(), R.string.guide_language));
        showCaseView.addClickListener(viewAnchor.getId(), actionListener);

        showCaseView.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resends the request that onStop cancelled, with its saved page, datetime and force flag.
        if (resumeFetch) {
            fetchNews(pendingPage, pendingDatetime, pendingForceFetch);
        }
    }

    @Override
    public void onStop() {
        // Cancels the pending news request so its callback does not touch views after the fragment
        // stops. onStart sends it again.
        ApiClient.cancel("get_local_news");
        // Only a request that began and has not finished is marked for resend. After a completed
        // load, pageLoaded is true and nothing is resent.
        if (fetchStarted && !pageLoaded) {
            resumeFetch = true;
        }
        super.onStop();
    }
}
