/*
 * Loads the feed a page at a time into the feeds list, which the adapter shows and every click
 * handler indexes by position. The first page, on start, retry or pull to refresh, clears the list
 * and then triggers loadStories, which puts a story row at the top. Later pages come from
 * onLoadMoreRequested, using the page data kept in lastResponse, and only once loadMore is true.
 * Taps reach feedClicks, which dispatches by card type or tapped view id to likes, bookmarks,
 * sharing, quizzes, polls or the detail screen. The adapter's listener callbacks open other
 * screens or send follow, remove and view-count requests. NewsFeedDetailActivity also holds this
 * fragment without a view and sets its adapter, so these handlers serve that screen's cards too.
 */
package com.norvirex.norvirex.newsfeed;

import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.NewsListingActivity;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.model.CricketTips;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.story.StoryCommonActivityKt;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.OfferModel;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.QuizAnswer;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.norvirex.model.QuizQuestion;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.quiz.QuizActivity;
import com.norvirex.norvirex.model.StoryHome;
import com.norvirex.norvirex.story.StoryMatchResultActivityKt;
import com.norvirex.norvirex.model.TournamentModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The home news feed: pages of feed cards from the server, pulled to refresh and loaded on as the
 * list scrolls. Likes and bookmarks are sent at once; a card's view opens its detail.
 */
public class NewsFeedFragment extends Fragment implements NewsFeedAdapter.NewsFeedListener, BaseQuickAdapter.RequestLoadMoreListener {

    // Bound by NewsFeedFragment_ViewBinding.
    public RecyclerView recyclerViewNewsFeed;
    public LinearLayout viewLookingFor;
    public LinearLayout layoutNoInternet;
    public RelativeLayout layMain;
    public Button btnRetry;
    public ProgressBar progressBar;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public TextView tvShowPin;
    public TextView tvPhoneNumber;
    public com.norvirex.android.view.Button btnMaybeLate;
    public com.norvirex.android.view.Button btnSubmit;
    public LinearLayout layPin;
    public CardView cvNewFeed;
    public TextView tvNewFeed;
    public LinearLayout lnrBtm;
    public TextView btnLogin;
    public View headerView;
    public CircleImageView imgPlayer;
    public CircleImageView imgPlayerBorder;
    public LinearLayout layPostOptions;
    public View viewEmpty;
    public TextView tvTitle;
    public TextView tvDetail;
    public LinearLayout llGuestLogin;
    public ImageView ivImage;
    public Button btnLoginGuest;
    public com.norvirex.android.view.Button btnAction;

    /**
     * Created when the first page arrives, or set from outside by NewsFeedDetailActivity; null
     * until then, which is why the error and load-more paths check it.
     */
    public NewsFeedAdapter adapter;
    /**
     * Final and only ever cleared or filled, never replaced, so the adapter and
     * NewsFeedDetailActivity can keep this same reference.
     */
    public final ArrayList<MainNewsFeed> feeds = new ArrayList<>();
    /**
     * The last successful page response; its page data supplies the next page number and datetime
     * for onLoadMoreRequested.
     */
    public BaseResponse lastResponse;
    /**
     * False until a page has arrived, and set false again while a pull to refresh is in flight, so
     * load more doesn't page on from a stale response.
     */
    public boolean loadMore = false;

    /** A card's taps, on the feed and on the card detail screen (NewsFeedDetailActivity, which holds this fragment headless). */
    public final OnItemClickListener feedClicks = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The story row's taps belong to its stories, the suggested players' to its players and View more, the local
            // news, featured players, marketplace and top performers cards' to their rows and buttons, the poll's to its answers.
            if (Arrays.asList(MainNewsFeed.TYPE_STORY, MainNewsFeed.TYPE_SUGGESTED_PLAYER, MainNewsFeed.TYPE_CUSTOM_NEWS, MainNewsFeed.TYPE_CUSTOM_HEROES,
                    MainNewsFeed.TYPE_CUSTOM_MARKET_ADS, MainNewsFeed.TYPE_DAILY_TOP_PERFORMERS, MainNewsFeed.TYPE_POLL).contains(feeds.get(position).getItemType())) return;
            // A card with any other type opens as a whole: a video or tip plays, and the rest open
            // the detail screen.
            openFeedDetail(feeds.get(position));
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            MainNewsFeed feed = feeds.get(position);
            // Matched by the tapped child view's id; a tap on any other child view does nothing
            // here.
            int id = view.getId();
            if (id == R.id.layLike) {
                likeFeed(feed, position);
            } else if (id == R.id.imgBookMark) {
                bookmarkFeed(feed, position);
            } else if (id == R.id.layShare) {
                AppUtils.shareText(getActivity(), feed.getHeaderTitle());
            } else if (id == R.id.ivFullScreen) {
                openFeedDetail(feed);
            } else if (id == com.norvirex.cau.R.id.btnAction) {
                // The card's data sub type picks a list in openList; an unknown sub type opens
                // this card's detail instead.
                openList(feed.getDataSubType(), feed);
            } else if (id == R.id.btnStartQuiz) {
                startQuiz(feed);
            } else if (id == R.id.btnVoteShare) {
                votePoll(feed, position);
            } else if (id == R.id.btnViewAll && (feed.getItemType() == MainNewsFeed.TYPE_GROUND || feed.getItemType() == MainNewsFeed.TYPE_ACADEMY)) {
                // View other grounds and View other academies: the booking home's grounds or academies; on the card detail screen, the home's booking page.
                if (getActivity() instanceof NewsFeedActivity) {
                    ((NewsFeedActivity) getActivity()).onEcosystemTabSelected(feed.getItemType() == MainNewsFeed.TYPE_GROUND ? 2 : 6);
                } else {
                    // Away from NewsFeedActivity, for example on the card detail screen, the home
                    // is started with a parent position extra instead of switching tabs in place.
                    Intent intent = new Intent(getActivity(), NewsFeedActivity.class);
                    intent.putExtra("extra_parent_position", 3);
                    startActivity(intent);
                    AppUtils.applyTransition(getActivity(), true);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Held without a container (the card detail screen), the fragment lends its taps only.
        if (container == null) return null;
        // With a null view, onViewCreated is never called, so the headless copy binds no views and
        // never starts a load; its bound fields stay null.
        View view = inflater.inflate(R.layout.fragment_news_feed, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutNoInternet.setVisibility(View.GONE);
        layPin.setVisibility(View.GONE);
        cvNewFeed.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.GONE);
        // Guests see the login bar and the guest login panel; signed-in users see neither.
        boolean guest = NorviRex.getInstance().isUserMissing();
        lnrBtm.setVisibility(guest ? View.VISIBLE : View.GONE);
        llGuestLogin.setVisibility(guest ? View.VISIBLE : View.GONE);
        recyclerViewNewsFeed.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Set before the refresh so that a load-more request made while it runs is ended, not
            // paged from the old lastResponse.
            loadMore = false;
            loadFeeds(null, null, true);
        });
        // Retry reloads the first page as a refresh, so the full-screen progress bar stays hidden.
        btnRetry.setOnClickListener(v -> loadFeeds(null, null, true));
        recyclerViewNewsFeed.addOnItemTouchListener(feedClicks);
        // The first load is not a refresh, so it shows the progress bar; pull to refresh uses the
        // swipe spinner instead.
        loadFeeds(null, null, false);
    }

    /**
     * Loads a page of the feed: the first page (null page) replaces the list, a later page is added.
     */
    public void loadFeeds(Long page, Long datetime, boolean refresh) {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            layoutNoInternet.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            // For a later page, the load-more footer is told the request failed; the first page
            // only shows the no-internet panel.
            if (page != null && adapter != null) adapter.loadMoreFail();
            return;
        }
        layoutNoInternet.setVisibility(View.GONE);
        // The progress bar is for the first load only: a refresh has the swipe spinner and a later
        // page has the load-more footer.
        if (!refresh && page == null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ApiClient.enqueue("get-news-feeds", NorviRex.apiService.getNewsFeeds(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken2(), null, null, PreferenceStore.getInstance(getActivity(), PrefKeys.PREFS_NAME).getInt("pref_city_id"), page, datetime, 10, false), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {
                // The response can arrive after the fragment has left its activity, when its views
                // and getActivity() are no longer usable.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                if (error != null) {
                    if (adapter != null) adapter.loadMoreFail();
                    // showEmpty does nothing while cards are already shown, so a failed later page
                    // keeps the list and only its footer fails.
                    showEmpty(error.getMessage());
                    return;
                }
                // Kept before parsing, so its page data drives the next load even if the JSON then
                // fails.
                lastResponse = response;
                ArrayList<MainNewsFeed> list = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(response.getData().toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MainNewsFeed feed = new MainNewsFeed(getActivity(), jsonArray.getJSONObject(i));
                        // A card of a type the feed can't show is left out.
                        if (feed.getItemType() != 0) list.add(feed);
                    }
                } catch (JSONException e) {
                    // A parse failure keeps the cards built before it; the rest of the page is
                    // lost.
                    e.printStackTrace();
                }
                // A first page replaces the list, which covers both refresh and retry; a later
                // page keeps it.
                if (page == null) feeds.clear();
                // The first response builds the adapter over feeds and registers load more; later
                // first pages reset its data to the refreshed feeds, and later pages append and
                // close the footer's loading state.
                if (adapter == null) {
                    feeds.addAll(list);
                    adapter = new NewsFeedAdapter(NewsFeedFragment.this, feeds);
                    adapter.setEnableLoadMore(true);
                    recyclerViewNewsFeed.setAdapter(adapter);
                    adapter.setOnLoadMoreListener(NewsFeedFragment.this, recyclerViewNewsFeed);
                } else if (page == null) {
                    feeds.addAll(list);
                    adapter.setNewData(feeds);
                } else {
                    adapter.addData(list);
                    adapter.loadMoreComplete();
                }
                // With no page data, or no next page, the footer is ended and load more stops; for
                // example, a page whose data says there is no next page ends loading right after
                // it is appended.
                if (!response.hasPage() || !response.getPage().hasNextPage()) {
                    adapter.loadMoreEnd(true);
                }
                loadMore = true;
                // Stories are fetched for each first page, including refreshes; the old story row
                // was cleared with feeds, so only one stays at the top.
                if (page == null) loadStories();
                if (feeds.isEmpty()) {
                    showEmpty(getString(R.string.no_data_found));
                } else {
                    viewEmpty.setVisibility(View.GONE);
                }
            }
        });
    }

    /** The stories, on the feed's first page: one row of them at the top of the list (the adapter's story type). */
    public void loadStories() {
        ApiClient.enqueue("get-story", NorviRex.apiService.getStory(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken2()), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {
                // The adapter is not null here, because this call is made only after loadFeeds has
                // set it.
                if (error != null || !isAdded()) return;
                ArrayList<StoryHome> stories = new Gson().fromJson(response.getData().toString(), new TypeToken<ArrayList<StoryHome>>() {
                }.getType());
                // With no stories, no row is added and the first card stays at the top.
                if (stories == null || stories.isEmpty()) return;
                MainNewsFeed row = new MainNewsFeed();
                row.setItemType(MainNewsFeed.TYPE_STORY);
                row.setStoryHomeArrayList(stories);
                // A row put above the top card stays out of sight unless the list shows it.
                boolean atTop = !recyclerViewNewsFeed.canScrollVertically(-1);
                adapter.addData(0, Collections.singletonList(row));
                if (atTop) recyclerViewNewsFeed.scrollToPosition(0);
            }
        });
    }

    public void showEmpty(String message) {
        // The empty view only covers an empty list; while cards are shown, errors leave them in
        // place.
        if (adapter != null && !feeds.isEmpty()) return;
        viewEmpty.setVisibility(View.VISIBLE);
        tvTitle.setText(message);
        tvDetail.setText("");
        btnAction.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMoreRequested() {
        // All four checks must pass: a first page must have answered, no refresh may be running,
        // and the last response must report a next page. The next page number and the datetime
        // from that response are sent back together.
        if (loadMore && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadFeeds(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else if (adapter != null) {
            // Otherwise the footer is ended so it stops asking for more.
            adapter.loadMoreEnd(true);
        }
    }

    /** Likes or unlikes a card: the count changes at once, and back if the server refuses. */
    public void likeFeed(MainNewsFeed feed, int position) {
        // Guests are sent to sign up, and nothing changes on the card.
        if (NorviRex.getInstance().isUserMissing()) {
            btn_Login(null);
            return;
        }
        // Any value other than 1 counts as not liked. For example, isLike 0 and 5 likes become 1
        // and 6 at once; if the server fails, they go back to 0 and 5.
        boolean like = feed.getIsLike() != 1;
        feed.setIsLike(like ? 1 : 0);
        feed.setTotalLikes(feed.getTotalLikes() + (like ? 1 : -1));
        // Adapter positions count header views, while position indexes feeds, so the header count
        // is added.
        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
        ApiClient.enqueue("like-news-feed", NorviRex.apiService.likeNewsFeed(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken2(), feed.getId(), feed.getType()), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {
                // The undo runs only while the fragment is attached; a failure after it leaves
                // keeps the changed count.
                if (error != null && isAdded()) {
                    feed.setIsLike(like ? 0 : 1);
                    feed.setTotalLikes(feed.getTotalLikes() + (like ? -1 : 1));
                    adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                }
            }
        });
    }

    public void bookmarkFeed(MainNewsFeed feed, int position) {
        if (NorviRex.getInstance().isUserMissing()) {
            btn_Login(null);
            return;
        }
        // 0 becomes 1, and any other value becomes 0; a failure flips it back the same way.
        feed.setIsBookMark(feed.getIsBookMark() == 0 ? 1 : 0);
        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
        ApiClient.enqueue("bookmark-news-feed", NorviRex.apiService.bookmarkNewsFeed(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken2(), feed.getId(), feed.getType()), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {
                if (error != null && isAdded()) {
                    feed.setIsBookMark(feed.getIsBookMark() == 0 ? 1 : 0);
                    adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                }
            }
        });
    }

    /** Start quiz on a quiz card: its quiz, opened as the quizzes list opens one (QuizPollFragment). */
    public void startQuiz(MainNewsFeed feed) {
        // Guests get a login message here, not the sign-up screen that likes and bookmarks open.
        if (NorviRex.getApp().isUserMissing()) {
            DialogUtils.showInfoMessage(getActivity(), getString(R.string.please_login_msg));
            return;
        }
        // The quiz opens by its type id and title, with the card's id so the quiz screen knows
        // which card started it.
        Intent intent = new Intent(requireContext(), QuizActivity.class);
        intent.putExtra("extra_quiz_id", feed.getQuiz().getTypeId());
        intent.putExtra("activity_title", feed.getQuiz().getTitle());
        intent.putExtra("extra_news_feed_id", feed.getId());
        startActivity(intent);
        AppUtils.applyActivityTransition(getActivity(), true);
    }

    /**
     * Vote on a poll card: the picked answer, sent as the polls list sends it (QuizPollFragment.submitVote); the server's
     * poll then shows its results. A voted poll's button (View all polls) opens the polls.
     */
    public void votePoll(MainNewsFeed feed, int position) {
        if (NorviRex.getApp().isUserMissing()) {
            DialogUtils.showInfoMessage(getActivity(), getString(R.string.please_login_msg));
            return;
        }
        QuizModel poll = feed.getPollNew();
        // A poll already answered (isApplied 1) opens the polls list, with extra_is_quiz false,
        // instead of voting again.
        if (poll.getIsApplied() == 1) {
            startActivity(new Intent(requireContext(), AllQuizPollActivityKt.class).putExtra("extra_is_quiz", false));
            return;
        }
        // selectedPosition -1 means no answer is picked yet, so an error is shown and nothing is
        // sent.
        if (poll.getAnswersAdapter().selectedPosition == -1) {
            DialogUtils.showError(getActivity(), getString(R.string.error_select_answer_poll));
            return;
        }
        // Only the poll's first question is sent. The chosen answer is marked 1 on the model
        // before the request goes out.
        QuizQuestion question = poll.getListQuestions().get(0);
        question.getListAnswers().get(poll.getAnswersAdapter().selectedPosition).setIsAnswered(1);
        JsonArray answers = new JsonArray();
        int answerId = 0;
        // Every answer is sent with its flags, and answerId is taken from the answer marked 1. For
        // example, answers 11, 12 and 13 with selectedPosition 1 mark 12, so answer_id is 12; if
        // more than one were marked, the last one would win.
        for (QuizAnswer answer : question.getListAnswers()) {
            JsonObject item = new JsonObject();
            item.addProperty("question_id", question.getQuestionId());
            item.addProperty("question", question.getQuestion());
            item.addProperty("photo", question.getPhoto());
            item.addProperty("answer", answer.getAnswer());
            item.addProperty("answer_id", answer.getAnswerId());
            item.addProperty("isCorrect", answer.getIsCorrect());
            item.addProperty("isAnswered", answer.getIsAnswered());
            if (answer.getIsAnswered() == 1) answerId = answer.getAnswerId();
            answers.add(item);
        }
        // The body nests the question, with all its answers, in a one-item answers array, next to
        // the poll's engagement id, the POLL type and the chosen answer and question ids.
        JsonObject questionData = new JsonObject();
        questionData.addProperty("question_id", question.getQuestionId());
        questionData.addProperty("question", question.getQuestion());
        questionData.addProperty("photo", question.getPhoto());
        questionData.add("answers", answers);
        JsonArray data = new JsonArray();
        data.add(questionData);
        JsonObject body = new JsonObject();
        body.addProperty("user_survey_id", poll.getUserEngagementId());
        body.addProperty("type", "POLL");
        body.addProperty("answer_id", answerId);
        body.addProperty("question_id", question.getQuestionId());
        body.add("answers", data);
        ApiClient.enqueue("submit-quiz_data", NorviRex.apiService.completeSurveyFactorData(AppUtils.getApiHeader(getActivity()),
                NorviRex.getApp().getAccessToken2(), body), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {
                if (error != null || !isAdded()) return;
                try {
                    // An error, or a response with no JSON object, leaves the card as it was;
                    // otherwise the server's poll replaces the card's poll and the row is redrawn.
                    if (response.getJsonObject() == null) return;
                    feed.setPollNew(new QuizModel(response.getJsonObject(), true, getActivity()));
                    adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** A video or tip card plays in the video screen (its action button routes from there); any other card opens its detail. */
    public void openFeedDetail(MainNewsFeed feed) {
        // Only a video card's video or a tip card's tips count here; if the card lacks one, it
        // opens the detail screen instead.
        CricketTips video = feed.getItemType() == MainNewsFeed.TYPE_CRICKET_VIDEO ? feed.getCricketVideo()
                : feed.getItemType() == MainNewsFeed.TYPE_CRICKET_TIP ? feed.getCricketTips() : null;
        if (video != null) {
            Intent intent = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
            intent.putExtra("extra_video_id", video.getVideoId());
            // The whole card is passed along, so the video screen can route the card's action
            // button itself.
            intent.putExtra("extra_news_feed_data", feed);
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(getActivity(), NewsFeedDetailActivity.class);
        // These three extras are the ones NewsFeedDetailActivity reads in onCreate.
        intent.putExtra("feedId", feed.getId());
        intent.putExtra("feedType", feed.getType());
        intent.putExtra("feedSubType", feed.getSubType());
        startActivity(intent);
    }

    /**
     * The list a card's action names, as the video screen routes it (VideoYouTubePlayerActivity.routeFeedAction): the
     * top performers, the local news or the marketplace. A tip or video card's other actions route from its video screen.
     */
    public void openList(String type, MainNewsFeed feed) {
        // Matched without regard to case. Any other type opens the card's detail when a card is
        // given, and does nothing when feed is null, as when it is called from
        // onFeedPositionAction.
        if (type.equalsIgnoreCase("DAILY_TOP_PERFORMER")) {
            startActivity(new Intent(requireContext(), CalvaLixActivityKt.class));
        } else if (type.equalsIgnoreCase("LOCAL_NEWS")) {
            Intent intent = new Intent(requireContext(), NewsListingActivity.class);
            // The local news list opens for the city saved in preferences, at its first position.
            intent.putExtra("cityId", PreferenceStore.getInstance(getActivity(), PrefKeys.PREFS_NAME).getInt("pref_city_id"));
            intent.putExtra("position", 0);
            startActivity(intent);
        } else if (type.equalsIgnoreCase("MARKETPLACE")) {
            // This switches pages only when hosted by NewsFeedActivity; on the card detail screen
            // it does nothing.
            onMarketAdClicked(null);
        } else if (feed != null) {
            openFeedDetail(feed);
        }
    }

    public void tvNewFeed(View view) {
        // The new-feed banner is hidden and the list jumps to its top before the first page is
        // reloaded as a refresh.
        cvNewFeed.setVisibility(View.GONE);
        recyclerViewNewsFeed.scrollToPosition(0);
        loadFeeds(null, null, true);
    }

    public void btn_Login(View view) {
        // The view argument is not read, which is why likeFeed and bookmarkFeed can pass null.
        startActivity(new Intent(requireContext(), SignUpActivity.class));
    }

    /** The top performers or featured players card's info icon: what the card shows. */
    @Override
    public void onInfoClick(int type) {
        // Featured players get their own title and text; every other type gets the top performers
        // text.
        boolean featured = type == MainNewsFeed.TYPE_CUSTOM_HEROES;
        AppUtils.showAlertDialog(getActivity(), getString(featured ? R.string.feature_cric_heroes : R.string.title_daily_top_performers),
                getString(featured ? R.string.info_featured_players : R.string.info_daily_top_performers), "", true, 4, getString(R.string.btn_ok), "", null, false);
    }

    @Override
    public void onMatchClick(NewsFeed.Match match) {
        Intent intent = new Intent(requireContext(), ScoreBoardActivity.class);
        intent.putExtra("match_id", match.getMatchId());
        startActivity(intent);
    }

    @Override
    public void onOfferClick(OfferModel offer) {
        Intent intent = new Intent(requireContext(), ActivityOfferDetails.class);
        intent.putExtra("thirdPartyOfferId", offer.getCouponId());
        startActivity(intent);
    }

    @Override
    public void onNewsClick(NewsFeed.News news) {
        Intent intent = new Intent(requireContext(), NewsDetailActivity.class);
        intent.putExtra("newsId", news.getNewsId());
        startActivity(intent);
    }

    @Override
    public void onStoryClick(StoryHome story, int position, View view) {
        // Type 4 is a match result story; the others are news, poll, quiz and top performers.
        Intent intent = new Intent(requireContext(), story.getTypeCode() == 4 ? StoryMatchResultActivityKt.class : StoryCommonActivityKt.class);
        intent.putExtra("extra_story", story);
        startActivity(intent);
    }

    @Override
    public void onTournamentClick(TournamentModel tournament) {
        Intent intent = new Intent(requireContext(), TournamentMatchesActivity.class);
        intent.putExtra("title", tournament.getName());
        intent.putExtra("tournamentId", tournament.getTournamentId());
        intent.putExtra("tournament_logo", tournament.getLogo());
        startActivity(intent);
    }

    @Override
    public void onTournamentAction(TournamentModel tournament, int position, int type) {
    }

    @Override
    public void onMarketAdClicked(RecentMarketPlaceAdsData data) {
        // The ad itself is not read; the host's marketplace page opens instead, and only when the
        // host is NewsFeedActivity.
        if (getActivity() instanceof NewsFeedActivity) {
            ((NewsFeedActivity) getActivity()).showPage(NewsFeedActivity.PAGE_MARKETPLACE);
        }
    }

    /** A card was shown: the view is counted. */
    @Override
    public void onFeedTextAction(String id, String action, MainNewsFeed newsFeed) {
        // One view record with id, type and action is sent as a one-item array; the response,
        // success or failure, is ignored.
        JsonArray body = new JsonArray();
        JsonObject view = new JsonObject();
        view.addProperty("id", id);
        view.addProperty("type", newsFeed.getType());
        view.addProperty("action", action);
        body.add(view);
        ApiClient.enqueue("set-news-feed-view", NorviRex.apiService.setNewsFeedViewAndClick(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken2(), body), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {
            }
        });
    }

    /** A card's View all, View leaderboard or the suggested players' info icon: the list of the card's type. */
    @Override
    public void onFeedPositionAction(int type) {
        // Only the suggested players type searches the list: the first such card opens with its
        // full player list. Any other type passes through the loop without a match.
        for (MainNewsFeed feed : feeds) {
            if (feed.getItemType() == type && type == MainNewsFeed.TYPE_SUGGESTED_PLAYER) {
                onMoreSuggestedPlayers(feed.getSuggestedPlayerListAll());
                return;
            }
        }
        // The type maps to a list name; for example, TYPE_CUSTOM_NEWS becomes LOCAL_NEWS and opens
        // local news. An unmapped type, or a suggested players type with no card in feeds, becomes
        // an empty name, and with no card openList does nothing.
        openList(type == MainNewsFeed.TYPE_CUSTOM_NEWS ? "LOCAL_NEWS" : type == MainNewsFeed.TYPE_CUSTOM_MARKET_ADS ? "MARKETPLACE"
                : type == MainNewsFeed.TYPE_DAILY_TOP_PERFORMERS ? "DAILY_TOP_PERFORMER" : "", null);
    }

    @Override
    public void onPlayerClick(Player player) {
        // Only the player's id is passed to open the profile.
        AppUtils.openPlayerProfile(getActivity(), player.getPkPlayerId(), null, null);
    }

    @Override
    public void onMoreSuggestedPlayers(ArrayList<Player> players) {
        Intent intent = new Intent(requireContext(), SuggestedPlayerActivity.class);
        intent.putParcelableArrayListExtra("Selected Player", players);
        intent.putExtra("is_suggested", true);
        startActivity(intent);
    }

    /** Follow on the suggested players card (the feed's row, the player's place in it), sent as the full list sends it. */
    @Override
    public void onPlayerFollow(int type, Player player, int row, int index) {
        // row indexes feeds and is read before the request is sent, so the callback updates the
        // card that was tapped. Index is not used.
        MainNewsFeed card = feeds.get(row);
        ApiClient.enqueue("follow-player", NorviRex.apiService.followPlayer(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken2(), new PlayerIdRequest(String.valueOf(player.getPkPlayerId()))), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {
                if (error != null || !isAdded()) return;
                // The player is marked followed only on success, and only the card's inner player
                // list is redrawn, not the whole feed row.
                player.setIsFollow(1);
                card.getPlayerAdapter().notifyDataSetChanged();
            }
        });
    }

    /** Remove on the suggested players card, sent as the full list sends it: the player leaves the card. */
    @Override
    public void onPlayerStatAction(int type, Player player, int row, int index) {
        MainNewsFeed card = feeds.get(row);
        ApiClient.enqueue("follow-player", NorviRex.apiService.removeCricketersMayKnow(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken2(), new PlayerIdRequest(String.valueOf(player.getPkPlayerId()))), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {
                if (error != null || !isAdded()) return;
                // On success the player object is removed from the card's shown suggestions and
                // the inner list is redrawn; on failure the player stays.
                card.getSuggestedPlayerList().remove(player);
                card.getPlayerAdapter().notifyDataSetChanged();
            }
        });
    }
}
