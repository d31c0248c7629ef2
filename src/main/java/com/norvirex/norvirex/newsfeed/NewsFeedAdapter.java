package com.norvirex.norvirex.newsfeed;

import app.player.YouTubePlayerInitializer;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.OfferModel;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.StoryHome;
import com.norvirex.norvirex.model.TournamentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Multi-type feed adapter: each MainNewsFeed item's type constant selects the row layout, and
 * several types share one layout.
 */
public class NewsFeedAdapter extends BaseMultiItemQuickAdapter<MainNewsFeed, NewsFeedAdapter.NewsFeedViewHolder> {
    /**
     * Type codes are plain ints that must be unique; some codes are unused here and the
     * declaration order does not follow their numeric values.
     */
    public static final int TYPE_ARTICLE_CONTENT = 31;
    public static final int TYPE_BIRTHDAY = 32;
    public static final int TYPE_QUICK_ACQUIRE = 33;
    public static final int TYPE_STORY_LIST = 38;
    private static final int TYPE_FIND_FRIENDS = 36;
    private static final int TYPE_SCORE_BOARD = 37;
    private static final int TYPE_MATCH_PAST_RESULT = 26;
    private static final int TYPE_TOURNAMENT_RESULT = 27;
    private static final int TYPE_MATCH_UPCOMING = 2;
    private static final int TYPE_MATCT_UP_COMINT_NEW = 1;
    private static final int TYPE_MATCT_LIVE = 3;
    private static final int TYPE_HERO_TOP_NEW = 4;
    private static final int TYPE_HERO_SUPER_NEW = 5;
    private static final int TYPE_HERO_MATCH_NEW = 6;

    private static final int TYPE_TOURNAMENT = 9;

    private static final int TYPE_NEWS_NEW = 8;

    private static final int TYPE_MEDIA = 7;
    private static final int TYPE_GROUND = 11;
    private static final int TYPE_VENUE = 12;
    private static final int TYPE_VIDEO = 13;
    private static final int TYPE_VIDEO_NEW = 16;
    private static final int TYPE_NEWS = 14;
    private static final int TYPE_MEDIA_NEW = 30;
    private static final int TYPE_NEWS_NEW_NEW = 29;
    private static final int TYPE_NEWS_NEWW = 15;
    private static final int TYPE_POLL = 22;
    private static final int TYPE_TRIVIA = 23;
    private static final int TYPE_RULE = 24;
    private static final int TYPE_QUIZ = 21;
    private static final int TYPE_SUGGEST_TEAM = 17;
    private static final int TYPE_SUGGEST_PLAYER = 18;
    private static final int TYPE_SUGGEST_TOURNAMENT = 19;
    private static final int TYPE_SUGGEST_GROUND = 20;
    private static final int TYPE_LEADER_BOARD_NEW_NEW = 28;
    public static final int TYPE_SUGGEST_STORY = 25;
    public static final int TYPE_SUGGEST_BLOG = 35;
    public static final int TYPE_SUGGEST_SPACE = 34;
    private static final int TYPE_SUGGEST_USER = 10;

    public DisplayMetrics displayMetrics;
    public ImageView imageView;

    public NewsFeedListener listener;
    public int currentPlayerId;
    /**
     * Starts true; nothing in this class reads or changes it.
     */
    public boolean isEnabled = true;
    public int imageHeight;
    public HashMap<Integer, Integer> layoutByItemType = new HashMap<>();
    /**
     * The separators start empty and are filled in the constructor, so they are only usable once
     * construction has finished.
     */
    public String darkGreySeparatorHtml = "";
    public String whiteSeparatorHtml = "";
    public String alternateStatSeparator = "";
    public String emptyHtmlText = "";
    public YouTubePlayerInitializer marketAdsHelper;

    /**
     * Builds the type-to-layout tables and separator strings; the item list goes straight to the
     * base adapter.
     */
    public NewsFeedAdapter(NewsFeedListener listener, List<MainNewsFeed> newsFeedItemList) {
        super(newsFeedItemList);
        // layoutByItemType mirrors the addItemType registrations below so other code can look up a
        // type's layout; when adding or changing a type, update both tables.
        layoutByItemType.put(TYPE_MATCT_UP_COMINT_NEW, R.layout.raw_news_feed_match_upcoming_new);
        layoutByItemType.put(TYPE_MATCH_UPCOMING, R.layout.raw_news_feed_match_upcoming_new);
        layoutByItemType.put(TYPE_MATCT_LIVE, R.layout.raw_news_feed_match_past);
        layoutByItemType.put(TYPE_HERO_TOP_NEW, R.layout.raw_news_feed_heroes);
        layoutByItemType.put(TYPE_HERO_SUPER_NEW, R.layout.raw_news_feed_super_hero);
        layoutByItemType.put(TYPE_HERO_MATCH_NEW, R.layout.raw_news_feed_heroes);
        layoutByItemType.put(TYPE_SUGGEST_USER, R.layout.raw_suggested_list_item);
        layoutByItemType.put(TYPE_MEDIA, R.layout.raw_news_feed_media);
        layoutByItemType.put(TYPE_TOURNAMENT, R.layout.raw_news_feed_tournament);
        layoutByItemType.put(TYPE_MATCH_PAST_RESULT, R.layout.raw_news_feed_tournament_result);
        layoutByItemType.put(TYPE_TOURNAMENT_RESULT, R.layout.raw_news_feed_tournament_result);
        layoutByItemType.put(TYPE_NEWS_NEW, R.layout.raw_news_feed_news_new);
        layoutByItemType.put(TYPE_GROUND, R.layout.raw_news_feed_ground);
        layoutByItemType.put(TYPE_VENUE, R.layout.raw_news_feed_ground);
        layoutByItemType.put(TYPE_VIDEO, R.layout.raw_news_video_item);
        layoutByItemType.put(TYPE_NEWS, R.layout.raw_news_feed_news);
        layoutByItemType.put(TYPE_NEWS_NEWW, R.layout.raw_news_feed_news);
        layoutByItemType.put(TYPE_VIDEO_NEW, R.layout.raw_news_video_item);
        layoutByItemType.put(TYPE_SUGGEST_TEAM, R.layout.raw_suggested_list_item);
        layoutByItemType.put(TYPE_SUGGEST_PLAYER, R.layout.raw_suggested_list_item);
        layoutByItemType.put(TYPE_SUGGEST_TOURNAMENT, R.layout.raw_suggested_list_item);
        layoutByItemType.put(TYPE_SUGGEST_GROUND, R.layout.raw_suggested_list_item);
        layoutByItemType.put(TYPE_QUIZ, R.layout.raw_news_feed_quiz);
        layoutByItemType.put(TYPE_POLL, R.layout.raw_news_feed_poll_new);
        layoutByItemType.put(TYPE_TRIVIA, R.layout.raw_news_feed_trivia_rule);
        layoutByItemType.put(TYPE_RULE, R.layout.raw_news_feed_trivia_rule);
        layoutByItemType.put(TYPE_SUGGEST_STORY, R.layout.raw_news_feed_follower_pro);
        layoutByItemType.put(TYPE_NEWS_NEW_NEW, R.layout.raw_news_feed_news);
        layoutByItemType.put(TYPE_LEADER_BOARD_NEW_NEW, R.layout.raw_news_feed_news);
        layoutByItemType.put(TYPE_MEDIA_NEW, R.layout.raw_news_feed_media);
        layoutByItemType.put(TYPE_ARTICLE_CONTENT, R.layout.raw_related_news_feed_divider);
        layoutByItemType.put(TYPE_BIRTHDAY, R.layout.raw_news_feed_birthday);
        layoutByItemType.put(TYPE_QUICK_ACQUIRE, R.layout.raw_news_feed_quick_tips);
        layoutByItemType.put(TYPE_SUGGEST_SPACE, R.layout.raw_suggested_list_item);
        layoutByItemType.put(TYPE_SUGGEST_BLOG, R.layout.raw_suggested_list_item);
        layoutByItemType.put(TYPE_FIND_FRIENDS, R.layout.raw_news_feed_find_friends);
        layoutByItemType.put(TYPE_SCORE_BOARD, R.layout.raw_suggested_list_item);
        layoutByItemType.put(TYPE_STORY_LIST, R.layout.raw_story_list_item);

        // Every type the adapter can receive must be registered with addItemType; a MainNewsFeed
        // whose item type has no registration here has no layout for the base adapter to inflate.
        addItemType(TYPE_MATCT_UP_COMINT_NEW, R.layout.raw_news_feed_match_upcoming_new);
        addItemType(TYPE_MATCH_UPCOMING, R.layout.raw_news_feed_match_upcoming_new);
        addItemType(TYPE_MATCT_LIVE, R.layout.raw_news_feed_match_past);
        addItemType(TYPE_HERO_TOP_NEW, R.layout.raw_news_feed_heroes);
        addItemType(TYPE_HERO_SUPER_NEW, R.layout.raw_news_feed_super_hero);
        addItemType(TYPE_HERO_MATCH_NEW, R.layout.raw_news_feed_heroes);
        addItemType(TYPE_SUGGEST_USER, R.layout.raw_suggested_list_item);
        addItemType(TYPE_MEDIA, R.layout.raw_news_feed_media);
        addItemType(TYPE_TOURNAMENT, R.layout.raw_news_feed_tournament);
        addItemType(TYPE_MATCH_PAST_RESULT, R.layout.raw_news_feed_tournament_result);
        addItemType(TYPE_TOURNAMENT_RESULT, R.layout.raw_news_feed_tournament_result);
        addItemType(TYPE_NEWS_NEW, R.layout.raw_news_feed_news_new);
        addItemType(TYPE_GROUND, R.layout.raw_news_feed_ground);
        addItemType(TYPE_VENUE, R.layout.raw_news_feed_ground);
        addItemType(TYPE_VIDEO, R.layout.raw_news_video_item);
        addItemType(TYPE_NEWS, R.layout.raw_news_feed_news);
        addItemType(TYPE_NEWS_NEWW, R.layout.raw_news_feed_news);
        addItemType(TYPE_VIDEO_NEW, R.layout.raw_news_video_item);
        addItemType(TYPE_SUGGEST_TEAM, R.layout.raw_suggested_list_item);
        addItemType(TYPE_SUGGEST_PLAYER, R.layout.raw_suggested_list_item);
        addItemType(TYPE_SUGGEST_TOURNAMENT, R.layout.raw_suggested_list_item);
        addItemType(TYPE_SUGGEST_GROUND, R.layout.raw_suggested_list_item);
        addItemType(TYPE_QUIZ, R.layout.raw_news_feed_quiz);
        addItemType(TYPE_POLL, R.layout.raw_news_feed_poll_new);
        addItemType(TYPE_TRIVIA, R.layout.raw_news_feed_trivia_rule);
        addItemType(TYPE_RULE, R.layout.raw_news_feed_trivia_rule);
        addItemType(TYPE_SUGGEST_STORY, R.layout.raw_news_feed_follower_pro);
        addItemType(TYPE_NEWS_NEW_NEW, R.layout.raw_news_feed_news);
        addItemType(TYPE_LEADER_BOARD_NEW_NEW, R.layout.raw_news_feed_news);
        addItemType(TYPE_MEDIA_NEW, R.layout.raw_news_feed_media);
        addItemType(TYPE_ARTICLE_CONTENT, R.layout.raw_related_news_feed_divider);
        addItemType(TYPE_BIRTHDAY, R.layout.raw_news_feed_birthday);
        addItemType(TYPE_QUICK_ACQUIRE, R.layout.raw_news_feed_quick_tips);
        addItemType(TYPE_SUGGEST_SPACE, R.layout.raw_suggested_list_item);
        addItemType(TYPE_SUGGEST_BLOG, R.layout.raw_suggested_list_item);
        addItemType(TYPE_FIND_FRIENDS, R.layout.raw_news_feed_find_friends);
        addItemType(TYPE_SCORE_BOARD, R.layout.raw_suggested_list_item);
        // TYPE_STORY_LIST is registered with raw_suggested_list_item here, while layoutByItemType
        // maps it to raw_story_list_item; the base adapter inflates from the addItemType
        // registration, so the two tables can disagree for this type.
        addItemType(TYPE_STORY_LIST, R.layout.raw_suggested_list_item);

        this.listener = listener;

        // Each separator is a pipe with two non-breaking spaces on each side, in the given colour,
        // for joining stat text rendered as HTML.
        darkGreySeparatorHtml = "<font color='#444444'>&#160&#160 | &#160&#160</font>";
        whiteSeparatorHtml = "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>";
        alternateStatSeparator = "<font color='#000000'>&#160&#160 | &#160&#160</font>";
        // When no user is signed in, currentPlayerId stays at its default of 0.
        if (!NorviRex.getInstance().isUserMissing())
            currentPlayerId = NorviRex.getInstance().getCurrentUser().getUserId();
    }

    /**
     * Callbacks for taps and actions on feed rows; the adapter holds one listener, passed in at
     * construction.
     */
    public interface NewsFeedListener {
        void onInfoClick(int pos);

        void onMatchClick(NewsFeed.Match match);

        void onOfferClick(OfferModel match);

        void onNewsClick(NewsFeed.News news);

        void onStoryClick(StoryHome storyList, int position, View view);

        void onTournamentClick(TournamentModel tournament);

        /**
         * The type argument tells the listener which tournament action was taken on the row at the
         * given position.
         */
        void onTournamentAction(TournamentModel tournament, int position, int type);

        void onMarketAdClicked(RecentMarketPlaceAdsData data);

        void onFeedTextAction(String type, String title, MainNewsFeed newsFeed);

        void onFeedPositionAction(int position);

        void onPlayerClick(Player player);

        void onMoreSuggestedPlayers(ArrayList<Player> players);

        /**
         * The follow value says which follow action was taken; position identifies the adapter
         * row.
         */
        void onPlayerFollow(int playerId, Player player, int follow, int position);

        /**
         * isHeroAction and heroIndex say which hero entry in the row was acted on.
         */
        void onPlayerStatAction(int teamPosition, Player player, int isHeroAction, int heroIndex);
    }

}
