package com.norvirex.norvirex.newsfeed;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.player.YouTubePlayerInitializer;
import app.util.AppUtils;
import core.helper.android.view.GravitySnapHelper;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.OfferModel;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.StoryHome;
import com.norvirex.norvirex.model.TournamentModel;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Feed adapter where each MainNewsFeed item's view type picks both its layout and its click
 * wiring. All wiring happens once per holder in onCreateDefViewHolder, so binding a recycled
 * holder never stacks listeners.
 */
public class NewsFeedAdapter extends BaseMultiItemQuickAdapter<MainNewsFeed, NewsFeedAdapter.NewsFeedViewHolder> {
    /**
     * Maps view type to layout resource. Every view type the feed can produce needs an entry: a
     * missing key yields null, and unboxing it in onCreateDefViewHolder throws.
     */
    public HashMap<Integer, Integer> layoutByItemType;
    public String authToken, darkGreySeparatorHtml, alternateStatSeparator;
    public DisplayMetrics displayMetrics;
    public int imageHeight;
    public YouTubePlayerInitializer marketAdsHelper;
    public boolean isEnabled = true;
    public NewsFeedListener listener;

    /**
     * Callbacks for the hosting screen. Positions passed here are the feed row (parentPosition)
     * and the item inside that row's nested list (viewPosition).
     */
    public interface NewsFeedListener {

        void onPlayerClick(Player player);

        void onPlayerFollow(int viewId, Player player, int parentPosition, int viewPosition);

        void onOfferClick(OfferModel offerModel);

        void onMoreSuggestedPlayers(ArrayList<Player> players);

        void onInfoClick(int type);

        void onTournamentClick(TournamentModel tournament);

        void onNewsClick(NewsFeed.News news);

        void onMatchClick(NewsFeed.Match match);

        void onTournamentAction(TournamentModel tournamentModel, int instertPosition, int existingPosition);

        void onStoryClick(StoryHome storyHome, int postion, View view);

        void onFeedPositionAction(int type);

        void onPlayerStatAction(int viewId, Player player, int parentPosition, int viewPosition);

        void onFeedTextAction(String type, String text, MainNewsFeed mainNewsFeed);

        void onMarketAdClicked(RecentMarketPlaceAdsData recentMarketPlaceAdsData);
    }

    @Override
    public NewsFeedViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        Logger.log("VIEW TYPE " + viewType);
        // The layout lookup is unboxed straight away, so an unmapped viewType fails here rather
        // than falling through to the default of the switch below.
        final NewsFeedViewHolder holder = new NewsFeedViewHolder(getItemView(layoutByItemType.get(viewType), parent), viewType);
        switch (viewType) {
            case 7: {
                ViewPager viewPager = holder.getView(R.id.imageViewPager);
                TextView tvPager = holder.getView(R.id.tvPager);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int i) {
                        // The page index is zero-based, so it is shifted for display: page 0 of 3
                        // reads "1/3".
                        tvPager.setText(String.valueOf(i + 1) + "/" + viewPager.getAdapter().getCount());
                    }

                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                break;
            }
            case 10: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                dataViewer.setLayoutManager(layoutManager);
                // Any fling listener is cleared before the snap helper is attached, so the snap
                // helper is the only thing handling flings on this row.
                dataViewer.setOnFlingListener(null);

                // Snaps the horizontal row so the first visible card aligns to the start edge.
                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(dataViewer);

                // Opens the full list only once a SuggestedPlayerAdapter has been set on the row.
                // Before binding there is no adapter and the tap is ignored.
                holder.getView(R.id.btnBottomViewMore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dataViewer.getAdapter() != null) {
                            SuggestedPlayerAdapter suggestedPlayerAdapter = (SuggestedPlayerAdapter) dataViewer.getAdapter();
                            listener.onMoreSuggestedPlayers((ArrayList<Player>) suggestedPlayerAdapter.getPlayers());
                        }
                    }
                });

                ImageView ivInfo = holder.getView(R.id.ivInfo);
                ivInfo.setVisibility(View.VISIBLE);
                ivInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Header taps check for a null listener, but the item-click paths below
                        // call it directly. A listener must therefore be set before rows can be
                        // tapped.
                        if (listener != null) {
                            listener.onFeedPositionAction(viewType);
                        }
                    }
                });
                dataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        Player player;
                        // Guests get the login prompt instead of any follow or remove action.
                        if (NorviRex.getInstance().isUserMissing()) {
                            AppUtils.promptLogin(NewsFeedAdapter.getBottomPlayersContext(NewsFeedAdapter.this));
                        } else {
                            player = ((SuggestedPlayerAdapter) adapter).getItem(position);
                            // Follow only fires for players not yet followed (getIsFollow() == 0).
                            // Taps on an already-followed player do nothing.
                            if (view.getId() == com.norvirex.cau.R.id.btnFollow && player.getIsFollow() == 0) {
                                // The feed row position is read at click time, not creation time,
                                // because this holder is rebound to different rows as the list
                                // recycles.
                                listener.onPlayerFollow(viewType, player, holder.getLayoutPosition(), position);
                            } else if (view.getId() == R.id.btnRemove) {
                                listener.onPlayerStatAction(viewType, player, holder.getLayoutPosition(), position);
                            }
                        }
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        SuggestedPlayerAdapter suggestedPlayerAdapter = (SuggestedPlayerAdapter) adapter;
                        // Positions 0 to 9 open a single player. Any later position is treated as
                        // the trailing "more" tile, so position 10, the 11th cell, opens the full
                        // list instead.
                        if (position < 10) {
                            Player player = (Player) adapter.getData().get(position);
                            listener.onPlayerClick(player);
                        } else {
                            Logger.log("MORE CLICK");
                            listener.onMoreSuggestedPlayers((ArrayList<Player>) suggestedPlayerAdapter.getPlayers());
                        }
                    }
                });
                break;
            }
            // Type 16 shares the YouTube player setup
            case 13:
            case 16: {
                YouTubePlayerView youTubePlayerView = holder.getView(R.id.youtubePlayerView);
                if (marketAdsHelper != null) {
                    marketAdsHelper.initialize(youTubePlayerView);
                }
                break;
            }
            case 17: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                dataViewer.setLayoutManager(layoutManager);
                dataViewer.setOnFlingListener(null);
                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(dataViewer);

                View view = holder.getView(R.id.btnMore);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onFeedPositionAction(viewType);
                        }
                    }
                });
                dataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The item is cast straight to NewsFeed.Match, so this row's nested
                        // adapter must hold only matches.
                        listener.onMatchClick((NewsFeed.Match) adapter.getData().get(position));
                    }
                });
                break;
            }
            case 18: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                dataViewer.setLayoutManager(layoutManager);
                dataViewer.setOnFlingListener(null);
                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(dataViewer);

                View view = holder.getView(R.id.btnMore);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onFeedPositionAction(viewType);
                        }
                    }
                });
                dataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Guests are prompted to log in before following a tournament.
                        if (NorviRex.getInstance().isUserMissing()) {
                            AppUtils.promptLogin(NewsFeedAdapter.getTournamentsContext(NewsFeedAdapter.this));
                        } else {
                            TournamentModel tournament = (TournamentModel) adapter.getData().get(position);
                            if (view.getId() == com.norvirex.cau.R.id.btnFollow) {
                                // Passes both the feed row and the tournament's index in the row,
                                // so the listener can locate the card to update.
                                listener.onTournamentAction(tournament, holder.getLayoutPosition(), position);
                            }
                        }
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The item is cast straight to TournamentModel, so this row's nested
                        // adapter must hold only tournaments.
                        listener.onTournamentClick((TournamentModel) adapter.getData().get(position));
                    }
                });
                break;
            }
            case 19: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                dataViewer.setLayoutManager(layoutManager);
                dataViewer.setOnFlingListener(null);
                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(dataViewer);

                View view = holder.getView(R.id.btnMore);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onFeedPositionAction(viewType);
                        }
                    }
                });
                dataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The item is cast straight to NewsFeed.News, so this row's nested adapter
                        // must hold only news items.
                        listener.onNewsClick((NewsFeed.News) adapter.getData().get(position));
                    }
                });
                break;
            }
            case 20: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                // Three-column grid laid out inside the feed row.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                dataViewer.setLayoutManager(layoutManager);
                dataViewer.setOnFlingListener(null);
                // Nested scrolling is off so vertical drags on the grid scroll the outer feed
                // rather than the grid.
                dataViewer.setNestedScrollingEnabled(false);

                View view = holder.getView(R.id.btnMore);
                // The header "more" button is hidden for this grid. The info icon is the only
                // header action.
                view.setVisibility(View.GONE);

                ImageView ivInfo = holder.getView(R.id.ivInfo);
                ivInfo.setVisibility(View.VISIBLE);
                ivInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onFeedPositionAction(viewType);
                        }
                    }
                });
                dataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        Player player;
                        if (NorviRex.getInstance().isUserMissing()) {
                            AppUtils.promptLogin(NewsFeedAdapter.getPlayersGridContext(NewsFeedAdapter.this));
                        } else {
                            // The item is cast to Player, so this grid's adapter must hold only
                            // players.
                            player = (Player) adapter.getItem(position);
                            if (view.getId() == com.norvirex.cau.R.id.btnFollow && player.getIsFollow() == 0) {
                                listener.onPlayerFollow(viewType, player, holder.getLayoutPosition(), position);
                            }
                        }
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onPlayerClick((Player) adapter.getData().get(position));
                    }
                });
                break;
            }
            case 21:
                // Registers the quiz button with the holder's child-click handling. The click
                // itself is handled through the adapter's child-click listener.
                holder.addOnClickListener(R.id.btnStartQuiz);
                break;

            case 22: {
                holder.addOnClickListener(R.id.btnVoteShare);

                // Poll answers are a vertical list that does not scroll on its own. The outer feed
                // scrolls it.
                RecyclerView recycleAnswersResult = holder.getView(R.id.recycleAnswersResult);
                recycleAnswersResult.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                recycleAnswersResult.setNestedScrollingEnabled(false);

                // The holder is passed so answer taps can be tied back to this feed row.
                recycleAnswersResult.addOnItemTouchListener(new PollAnswerClickListener(this, holder));
                break;
            }
            // Caches the pager view in the holder
            case 30:
                holder.getView(R.id.imageViewPager);
                break;

            case 33: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                // Vertical list with nested scrolling off, so every entry is laid out inside the
                // feed row and the feed does the scrolling.
                dataViewer.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                dataViewer.setNestedScrollingEnabled(false);
                break;
            }
            case 34: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                dataViewer.setLayoutManager(layoutManager);
                dataViewer.setOnFlingListener(null);

                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(dataViewer);
                holder.setGone(R.id.btnMore, false);

                dataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The item is cast straight to OfferModel, so this row's adapter must hold
                        // only offers.
                        listener.onOfferClick((OfferModel) adapter.getData().get(position));
                    }
                });
                break;
            }
            case 35: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                dataViewer.setLayoutManager(layoutManager);
                dataViewer.setOnFlingListener(null);

                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(dataViewer);
                holder.setGone(R.id.btnMore, true);

                View view = holder.getView(R.id.btnMore);
                // Whatever setGone did above, the button is forced visible here and gets the row
                // action.
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onFeedPositionAction(viewType);
                    }
                });
                dataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The item is cast straight to RecentMarketPlaceAdsData, so this row's
                        // adapter must hold only marketplace ads.
                        listener.onMarketAdClicked((RecentMarketPlaceAdsData) adapter.getData().get(position));
                    }
                });
                break;
            }
            case 37: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                dataViewer.setLayoutManager(layoutManager);
                dataViewer.setOnFlingListener(null);
                dataViewer.setNestedScrollingEnabled(false);

                View view = holder.getView(R.id.btnMore);
                view.setVisibility(View.GONE);

                Button btnViewAll = holder.getView(R.id.btnViewAll);
                Button btnAction = holder.getView(com.norvirex.cau.R.id.btnAction);

                // In this grid, "view all" and the action button both report the same row action.
                // The info icon reports through onInfoClick instead.
                btnViewAll.setVisibility(View.VISIBLE);
                ImageView ivInfo = holder.getView(R.id.ivInfo);
                ivInfo.setVisibility(View.VISIBLE);
                ivInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onInfoClick(viewType);
                        }
                    }
                });
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onFeedPositionAction(viewType);
                        }
                    }
                });
                btnViewAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onFeedPositionAction(viewType);

                        }
                    }
                });

                dataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        Player player;
                        // Guests are prompted to log in before following from this grid.
                        if (NorviRex.getInstance().isUserMissing()) {
                            AppUtils.promptLogin(NewsFeedAdapter.getPlayersActionGridContext(NewsFeedAdapter.this));
                        } else {
                            player = (Player) adapter.getItem(position);
                            // Same rule as the other player rows: follow fires only for players
                            // not yet followed.
                            if (view.getId() == com.norvirex.cau.R.id.btnFollow && player.getIsFollow() == 0) {
                                listener.onPlayerFollow(viewType, player, holder.getLayoutPosition(), position);
                            }
                        }
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onPlayerClick((Player) adapter.getData().get(position));
                    }
                });
                break;
            }
            case 38: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                dataViewer.setLayoutManager(layoutManager);
                dataViewer.setOnFlingListener(null);

                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(dataViewer);

                dataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view1, int position) {
                        // The story item, its index and a view from the row's layout manager at
                        // that index are passed on together.
                        listener.onStoryClick((StoryHome) adapter.getData().get(position), position, dataViewer.getLayoutManager().findViewByPosition(position));
                    }
                });
                break;
            }
        }
        // View types without a case get only the inflated layout, with no extra wiring.
        return holder;
    }
}
