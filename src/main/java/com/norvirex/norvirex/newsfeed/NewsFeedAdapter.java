/*
 * Binds a mixed social feed of cards in a RecyclerView, where each MainNewsFeed item reports an
 * integer type that picks both a layout through layoutByItemType and a branch of convert.
 * onCreateDefViewHolder runs once per new holder: it inflates the mapped layout and attaches
 * layout managers, snap helpers and tap listeners that forward user actions to NewsFeedListener.
 * convert runs on every bind and refills text, images, highlight spans and nested list adapters
 * from the item's payload. Most content cards also call bindSocialCounts and bindBookmark for the
 * shared like, view and bookmark strip. NewsFeedViewHolder wraps an embedded YouTube player for
 * the two video types, cues the bound video once the player is ready, and writes the playback
 * second back into the item.
 */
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
import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.ablanco.zoomy.Zoomy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.android.viewindicator.ScrollingPagerIndicator;
import com.norvirex.norvirex.dashboard.DashboardMatchAdapter;
import com.norvirex.norvirex.dashboard.DashboardNewsAdapter;
import com.norvirex.norvirex.dashboard.DashboardPlayerAdapter;
import com.norvirex.norvirex.dashboard.DashboardTournamentAdapter;
import com.norvirex.norvirex.dashboard.MarketAdsAdapter;
import com.norvirex.norvirex.dashboard.ThirdPartyOfferAdapter;
import com.norvirex.norvirex.model.BookCoachModel;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.CricketTips;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsfeedCommonType;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.norvirex.model.TournamentWinner;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.story.StoryAvatarAdapterKt;
import app.util.AppUtils;
import app.core.common.utils.ChartColors;
import app.search.GlideHelper;
import android.view.Gravity;
import android.view.ViewGroup;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import app.logging.core.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import android.os.Handler;
import android.widget.RelativeLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Rows are typed by the TYPE_ constants below, and the second type parameter makes every holder a
 * NewsFeedViewHolder, so convert can call cueVideo and setMuted on it directly without a cast.
 * Items in the list must report one of these codes as their item type.
 */
public class NewsFeedAdapter extends BaseMultiItemQuickAdapter<MainNewsFeed, NewsFeedAdapter.NewsFeedViewHolder> {
    /**
     * Several codes share one layout resource, so the code picks the branch in convert and the
     * layout only supplies the views. The public codes can be referenced from other classes; the
     * private ones are used only inside this adapter.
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
    /**
     * Code 1 shares the upcoming layout with code 2, but convert binds it from getMatchLive() and
     * shows the live status chip on it.
     */
    private static final int TYPE_MATCT_UP_COMINT_NEW = 1;
    /**
     * Code 3 is bound from getMatchPast() into the past-match layout and rendered as a result card
     * with scores and winner styling.
     */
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

    /**
     * Scratch fields that hold whatever the last image-sizing bind wrote; no row owns them, and
     * the next bind that sizes an image overwrites them.
     */
    public DisplayMetrics displayMetrics;
    public ImageView imageView;

    /**
     * Set once in the constructor; taps wired in onCreateDefViewHolder and the view event in
     * convert are all sent through it.
     */
    public NewsFeedListener listener;
    /**
     * User id of the signed-in user, read once in the constructor and left at 0 when no user is
     * present. Hero cards compare it with the hero's player id to decide whether layAction is
     * shown and registered as a child click.
     */
    public int currentPlayerId;
    /**
     * Mute flag for the embedded players: true picks the mute icon and volume 0, false the unmute
     * icon and volume 70. onReady reads it too, so a player that becomes ready after a change
     * still gets the current setting.
     */
    public boolean isEnabled = true;
    /**
     * Last computed image height in pixels; see the per-branch percentages in convert for how it
     * is derived from screen width.
     */
    public int imageHeight;
    /**
     * View type to layout resource lookup used by onCreateDefViewHolder to inflate rows. Every
     * code an item can report needs an entry: get returns null for an unknown key, and unboxing
     * that null into the layout id throws.
     */
    public HashMap<Integer, Integer> layoutByItemType = new HashMap<>();
    /**
     * HTML fragments inserted between stat fields and rendered through Html.fromHtml; the
     * constructor replaces these empty defaults with colored pipe separators.
     */
    public String darkGreySeparatorHtml = "";
    public String whiteSeparatorHtml = "";
    public String alternateStatSeparator = "";
    /**
     * Rewritten by the code 1 branch with 'TeamA vs TeamB' before the batting team is highlighted
     * in it; it carries nothing useful from one bind to the next.
     */
    public String emptyHtmlText = "";
    /**
     * Assigned from outside after construction. onCreateDefViewHolder hands each new video player
     * view to it, so it has to be set before video rows are first created; holders created while
     * it is null skip that initialize call for good.
     */
    public YouTubePlayerInitializer marketAdsHelper;

    /**
     * Two registrations follow for the same codes: layoutByItemType is what onCreateDefViewHolder
     * actually inflates from, and addItemType registers the codes with the base multi-type
     * adapter. Adding a new card type needs an entry in both, a case in convert and, if it needs
     * listeners, a case in onCreateDefViewHolder.
     */
    public NewsFeedAdapter(NewsFeedListener listener, List<MainNewsFeed> newsFeedItemList) {
        // The list becomes the base adapter's data, which getData() returns later; convert and the
        // holder write nested adapters and playback seconds back into these same item objects.
        super(newsFeedItemList);
        // Codes that share a layout here, such as 11 and 12 on the ground layout or 10, 17 to 20
        // and 34, 35, 37 on the suggested list layout, differ only in how convert and
        // onCreateDefViewHolder fill and wire them.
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
        // Story rows inflate raw_story_list_item, because this lookup is what
        // onCreateDefViewHolder uses to pick the layout.
        layoutByItemType.put(TYPE_STORY_LIST, R.layout.raw_story_list_item);

        // Base class registrations by type; keep this list in step with layoutByItemType when a
        // type is added or its layout changes.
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
        // The base class is given raw_suggested_list_item for code 38, while the inflated view
        // comes from layoutByItemType, which names raw_story_list_item.
        addItemType(TYPE_STORY_LIST, R.layout.raw_suggested_list_item);

        // The listener must be non-null from here on: several tap handlers and the view event in
        // convert call it without checking.
        this.listener = listener;

        // Each separator is a pipe padded by two non-breaking spaces on each side inside a font
        // color tag. Only the color differs: dark grey for the result card info line, white where
        // stat text is white, and black for the bowler styled cards that use black text.
        darkGreySeparatorHtml = "<font color='#444444'>&#160&#160 | &#160&#160</font>";
        whiteSeparatorHtml = "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>";
        alternateStatSeparator = "<font color='#000000'>&#160&#160 | &#160&#160</font>";
        // With no signed-in user currentPlayerId keeps its default 0, so the hero cards hide
        // layAction unless a hero's id is also 0.
        if (!NorviRex.getInstance().isUserMissing())
            currentPlayerId = NorviRex.getInstance().getCurrentUser().getUserId();
    }

    /**
     * Callbacks the host screen implements for taps and view events. Some call sites pass the view
     * type code or the feed row and child indexes as arguments; the exact values are noted where
     * each one is called.
     */
    public interface NewsFeedListener {
        /**
         * Called with the view type code from the info icon of codes 20 and 37.
         */
        void onInfoClick(int pos);

        void onMatchClick(NewsFeed.Match match);

        void onOfferClick(OfferModel match);

        void onNewsClick(NewsFeed.News news);

        void onStoryClick(StoryHome storyList, int position, View view);

        void onTournamentClick(TournamentModel tournament);

        /**
         * Called from the code 18 list with the tournament, the feed row position of the holder
         * and the child index inside the nested list.
         */
        void onTournamentAction(TournamentModel tournament, int position, int type);

        void onMarketAdClicked(RecentMarketPlaceAdsData data);

        /**
         * Called from convert for each bind of a non-suggestion card inside NewsFeedActivity, with
         * the item id, the constant NEWS_FEED_VIEW and the item.
         */
        void onFeedTextAction(String type, String title, MainNewsFeed newsFeed);

        /**
         * Called with the view type code when a more, view all, info or action button on one of
         * the list cards is tapped.
         */
        void onFeedPositionAction(int position);

        void onPlayerClick(Player player);

        /**
         * Receives the full suggested player list from SuggestedPlayerAdapter.getPlayers(), cast
         * to ArrayList at the call site.
         */
        void onMoreSuggestedPlayers(ArrayList<Player> players);

        /**
         * Call sites pass the view type code, the player, the feed row position of the holder and
         * the child index, in that order.
         */
        void onPlayerFollow(int playerId, Player player, int follow, int position);

        /**
         * Called from the code 10 list's remove button with the view type code, the player, the
         * feed row position and the child index.
         */
        void onPlayerStatAction(int teamPosition, Player player, int isHeroAction, int heroIndex);
    }


    /**
     * Runs on every bind, including rebinds of recycled holders, so a branch that leaves a view
     * unwritten lets it keep what the previous row put there. The holder's view type equals the
     * item's type, which picks the case below.
     */
    @Override
    public void convert(final NewsFeedViewHolder holder, final MainNewsFeed data) {
        // Substrings that highlightTexts styles inside the card title; a new list is made for each
        // bind, and each branch appends the parts of its own title.
        ArrayList<String> arrayListHighLightedTextList = new ArrayList<>();

        // Reports a view event on every bind of a non-suggestion card, but only when the adapter's
        // context is a NewsFeedActivity. Scrolling a card away and back binds it again and reports
        // again. Suggestion codes 10, 17, 18, 19 and 20 are left out.
        if (holder.getItemViewType() != TYPE_SUGGEST_USER
                && holder.getItemViewType() != TYPE_SUGGEST_PLAYER
                && holder.getItemViewType() != TYPE_SUGGEST_TEAM
                && holder.getItemViewType() != TYPE_SUGGEST_TOURNAMENT
                && holder.getItemViewType() != TYPE_SUGGEST_GROUND
                && mContext instanceof NewsFeedActivity) {
            listener.onFeedTextAction(data.getId(), "NEWS_FEED_VIEW", data);
        }

        // Each case reads its payload from the getter that belongs to its code, for example code 1
        // from getMatchLive() and code 3 from getMatchPast().
        switch (holder.getItemViewType()) {
            case TYPE_MATCT_UP_COMINT_NEW: {
                // Shared like, date and views strip. Most content cards call it first; the list
                // and utility cards for codes 10, 17 to 20, 31 and 34 to 38 do not.
                bindSocialCounts(holder, data);

                // Status chip is painted red and labelled with the live string for code 1.
                MultipleMatchItem matchItem = data.getMatchLive();
                ((CardView) holder.getView(R.id.cvMatchStatus)).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.red_text));
                holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.live));
                // 'TeamA vs TeamB' with only team B trimmed; it is the base text that the batting
                // team highlight below is applied to.
                emptyHtmlText = matchItem.getTeamA() + " vs " + matchItem.getTeamB().trim();

                // City plus the start time converted from the server's date-time pattern into a
                // short day, month name and two-digit year form. The whole desc is appended to the
                // title and added to the highlight list, so the place and date segment is styled
                // as one part.
                String desc = matchItem.getCityName() + ", " + AppUtils.changeDateFormat(matchItem.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");

                String tName = "";

                if (!AppUtils.isEmptyString(matchItem.getTournamentName())) {
                    // With a round name the title reads "<round> of <tournament>". Without one,
                    // the match_of string is followed directly by the tournament. Both parts are
                    // added to the highlight list.
                    tName = ((!AppUtils.isEmptyString(matchItem.getTournamentRoundName())) ? matchItem.getTournamentRoundName() + " of" : mContext.getString(R.string.match_of)) + " " + matchItem.getTournamentName();
                    arrayListHighLightedTextList.add(((!AppUtils.isEmptyString(matchItem.getTournamentRoundName())) ? matchItem.getTournamentRoundName() : mContext.getString(R.string.match_of)));
                    arrayListHighLightedTextList.add(matchItem.getTournamentName());
                } else {
                    tName = mContext.getString(R.string.individual_match_type);
                    arrayListHighLightedTextList.add(mContext.getString(R.string.individual_match_type));
                }

                // Resulting title shape is '<round> of <tournament>, <city>, <date>', 'match_of
                // <tournament>, <city>, <date>' without a round, or '<individual match string>,
                // <city>, <date>' without a tournament.
                String rawTextTitle = tName + ", " + desc;
                arrayListHighLightedTextList.add(desc);
                // use spannable to format the text
                holder.setText(com.norvirex.cau.R.id.tvTitle, AppUtils.highlightTexts(mContext, rawTextTitle, arrayListHighLightedTextList));

                // Plain team names first; the same view is overwritten below with the highlighted
                // version once the batting team is known.
                holder.setText(com.norvirex.cau.R.id.tvTeamName, emptyHtmlText);

                // Only matches with an inning value of 1 get the overs count appended after the
                // date; the whiteSeparatorHtml value sits between the fields.
                if (matchItem.getMatchInning() == 1) {
                    // For an inning value of 1 the line reads, for example, '<ground>, <city> |
                    // <date> | 20 Ov.'; the ' Ov.' suffix is joined after Html.fromHtml returns,
                    // so the argument passed to setText is a plain String.
                    holder.setText(com.norvirex.cau.R.id.tvGroundName, Html.fromHtml(matchItem.getGroundName() + ", " + matchItem.getCityName() +
                            whiteSeparatorHtml + AppUtils.changeDateFormat(matchItem.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy") + whiteSeparatorHtml + matchItem.getOvers()) + " Ov.");

                } else {
                    holder.setText(com.norvirex.cau.R.id.tvGroundName, Html.fromHtml(matchItem.getGroundName() + ", " + matchItem.getCityName() +
                            whiteSeparatorHtml + AppUtils.changeDateFormat(matchItem.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy")));
                }

                // No placeholder is set for an empty logo URL; the image view is left as it was.
                if (!AppUtils.isEmptyString(matchItem.getTeamALogo())) {
                    AppUtils.loadCircleImage(mContext, matchItem.getTeamALogo(), (CircleImageView) holder.getView(com.norvirex.cau.R.id.civTeamALogo), false);
                }
                if (!AppUtils.isEmptyString(matchItem.getTeamBLogo())) {
                    AppUtils.loadCircleImage(mContext, matchItem.getTeamBLogo(), (CircleImageView) holder.getView(com.norvirex.cau.R.id.civTeamBLogo), false);
                }

                // Both team names are passed to highlightTexts for the summary, so whichever name
                // appears in the summary text is styled.
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(matchItem.getTeamA());
                arrayList.add(matchItem.getTeamB());
                // Default text only; every branch of the chain below replaces it.
                String teamBatting = matchItem.getTeamA() + " vs " + matchItem.getTeamB().trim();

                // Picks the batting team by matching currentInning against the inning numbers of
                // each team's first two innings, team A first. Example: currentInning 2, team A
                // innings [1], team B innings [2]: the first check fails (1 ≠ 2), the second is
                // skipped (size 1), the third matches, so team B is green. No match falls back to
                // team A.
                if (matchItem.getTeamAInnings().size() > 0 && matchItem.getCurrentInning() == matchItem.getTeamAInnings().get(0).getInning()) {
                    teamBatting = matchItem.getTeamA();
                } else if (matchItem.getTeamAInnings().size() > 1 && matchItem.getCurrentInning() == matchItem.getTeamAInnings().get(1).getInning()) {
                    teamBatting = matchItem.getTeamA();
                } else if (matchItem.getTeamBInnings().size() > 0 && matchItem.getCurrentInning() == matchItem.getTeamBInnings().get(0).getInning()) {
                    teamBatting = matchItem.getTeamB();
                } else if (matchItem.getTeamBInnings().size() > 1 && matchItem.getCurrentInning() == matchItem.getTeamBInnings().get(1).getInning()) {
                    teamBatting = matchItem.getTeamB();
                } else {
                    teamBatting = matchItem.getTeamA();
                }
                // green color text for the batting team
                holder.setText(com.norvirex.cau.R.id.tvTeamName, AppUtils.highlightTextWithColor(mContext, emptyHtmlText, teamBatting, ContextCompat.getColor(mContext, R.color.green_background_color), 1.0f));
                // A non-empty summary shows the summary and divider (setGone true shows a view);
                // an empty one hides both, which also resets them on a recycled holder.
                if (!AppUtils.isEmptyString(matchItem.getMatchSummary())) {
                    holder.setGone(R.id.tvSummary, true);
                    holder.setGone(com.norvirex.cau.R.id.ivDivider, true);
                    holder.setText(R.id.tvSummary, AppUtils.highlightTexts(mContext, matchItem.getMatchSummary(), arrayList));
                } else {
                    holder.setGone(com.norvirex.cau.R.id.ivDivider, false);
                    holder.setGone(R.id.tvSummary, false);
                }
                break;
            }

            // Upcoming card for code 2: orange chip, summary and divider hidden on each bind, and
            // 'TeamA vs TeamB' set without any batting highlight.
            case TYPE_MATCH_UPCOMING: {
                bindSocialCounts(holder, data);
                MultipleMatchItem matchUpcomingItem = data.getMatchUpcoming();
                ((CardView) holder.getView(R.id.cvMatchStatus)).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_light));
                holder.setGone(com.norvirex.cau.R.id.ivDivider, false);
                holder.setGone(R.id.tvSummary, false);
                holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.upcoming));
                // desc here carries ' is about begin on ' before the date, so the title reads
                // '<tournament part>, <city>, is about begin on <date>' and that whole segment is
                // highlighted.
                String desc = matchUpcomingItem.getCityName() + ", is about begin on " + AppUtils.changeDateFormat(matchUpcomingItem.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
                Logger.debug("Team A Logo:-" + matchUpcomingItem.getTeamALogo() + "\n" +
                        "Team B Logo:-" + matchUpcomingItem.getTeamBLogo());

                if (!AppUtils.isEmptyString(matchUpcomingItem.getTeamALogo())) {
                    AppUtils.loadCircleImage(mContext, matchUpcomingItem.getTeamALogo(), (CircleImageView) holder.getView(com.norvirex.cau.R.id.civTeamALogo), false);
                }
                if (!AppUtils.isEmptyString(matchUpcomingItem.getTeamBLogo())) {
                    AppUtils.loadCircleImage(mContext, matchUpcomingItem.getTeamBLogo(), (CircleImageView) holder.getView(com.norvirex.cau.R.id.civTeamBLogo), false);
                }

                String tName = "";

                if (!AppUtils.isEmptyString(matchUpcomingItem.getTournamentName())) {
                    // As on the live card, " of" is added only after a round name. Without a
                    // round name, match_of is followed directly by the tournament.
                    tName = ((!AppUtils.isEmptyString(matchUpcomingItem.getTournamentRoundName())) ? matchUpcomingItem.getTournamentRoundName() + " of" : mContext.getString(R.string.match_of)) + " " + matchUpcomingItem.getTournamentName();
                    arrayListHighLightedTextList.add(((!AppUtils.isEmptyString(matchUpcomingItem.getTournamentRoundName())) ? matchUpcomingItem.getTournamentRoundName() : mContext.getString(R.string.match_of)));
                    arrayListHighLightedTextList.add(matchUpcomingItem.getTournamentName());
                } else {
                    tName = mContext.getString(R.string.individual_match_type);
                    arrayListHighLightedTextList.add(mContext.getString(R.string.individual_match_type));
                }

                String rawTextTitle = tName + ", " + desc;
                arrayListHighLightedTextList.add(desc);

                holder.setText(com.norvirex.cau.R.id.tvTitle, AppUtils.highlightTexts(mContext, rawTextTitle, arrayListHighLightedTextList));

                // Team names pass through Html.fromHtml, so any markup in them is rendered rather
                // than shown literally.
                holder.setText(com.norvirex.cau.R.id.tvTeamName, Html.fromHtml(matchUpcomingItem.getTeamA() + " vs" + " " + matchUpcomingItem.getTeamB()));

                if (matchUpcomingItem.getMatchInning() == 1) {
                    holder.setText(com.norvirex.cau.R.id.tvGroundName, Html.fromHtml(matchUpcomingItem.getGroundName() + ", " + matchUpcomingItem.getCityName() +
                            whiteSeparatorHtml + AppUtils.changeDateFormat(matchUpcomingItem.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy") + whiteSeparatorHtml + matchUpcomingItem.getOvers()) + " Ov.");
                } else {
                    holder.setText(com.norvirex.cau.R.id.tvGroundName, Html.fromHtml(matchUpcomingItem.getGroundName() + ", " + matchUpcomingItem.getCityName() +
                            whiteSeparatorHtml + AppUtils.changeDateFormat(matchUpcomingItem.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy")));
                }

                break;
            }

            // Result card for code 3: title, per-team scores and overs, summary with the optional
            // event, and green semibold styling for the winner.
            case TYPE_MATCT_LIVE: {
                bindSocialCounts(holder, data);
                MultipleMatchItem matchPastItem = data.getMatchPast();

                String desc = matchPastItem.getCityName() + ", " + AppUtils.changeDateFormat(matchPastItem.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");

                ((CardView) holder.getView(R.id.cvMatchStatus)).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.match_team_b_bg_color));
                holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.result));

                String tName;

                if (!AppUtils.isEmptyString(matchPastItem.getTournamentName())) {
                    // Same round and tournament rule as codes 1 and 2, with the fixed prefix
                    // 'Here's the result of ' in front.
                    tName = "Here's the result of " + (!AppUtils.isEmptyString(matchPastItem.getTournamentRoundName()) ? matchPastItem.getTournamentRoundName() + " of" : mContext.getString(R.string.match_of)) + " " + matchPastItem.getTournamentName();
                    arrayListHighLightedTextList.add((!AppUtils.isEmptyString(matchPastItem.getTournamentRoundName())) ? matchPastItem.getTournamentRoundName() : mContext.getString(R.string.match_of));
                    arrayListHighLightedTextList.add(matchPastItem.getTournamentName());
                } else {
                    tName = "Here's the result of " + mContext.getString(R.string.individual_match_type);
                    arrayListHighLightedTextList.add(mContext.getString(R.string.individual_match_type));
                }

                String rawTextTitle = tName + ", " + desc;
                arrayListHighLightedTextList.add(desc);

                // Summary followed by the event in parentheses when one exists, e.g. summary 'Team
                // X won by 5 runs' and event 'Final' give 'Team X won by 5 runs (Final)'; an empty
                // event adds nothing.
                String matchEvent = matchPastItem.getMatchSummary() + (AppUtils.isEmptyString(matchPastItem.getMatchEvent()) ? "" : (" (" + matchPastItem.getMatchEvent() + ")"));

                holder.setText(com.norvirex.cau.R.id.tvTitle, AppUtils.highlightTexts(mContext, rawTextTitle, arrayListHighLightedTextList));
                holder.setText(com.norvirex.cau.R.id.tvTeamAName, matchPastItem.getTeamA());
                holder.setText(com.norvirex.cau.R.id.tvTeamBName, matchPastItem.getTeamB());
                holder.setText(R.id.tvSummary, matchEvent);

                // Score colors are reset to white on each bind, since this layout may have been
                // styled by an earlier row.
                holder.setTextColor(com.norvirex.cau.R.id.tvTeamAScore, Color.parseColor("#FFFFFF"));
                holder.setTextColor(com.norvirex.cau.R.id.tvTeamBScore, Color.parseColor("#FFFFFF"));

                // Inning value 1: the info line adds overs after a dark grey pipe, and each team's
                // first innings supplies score and overs. Any other value: the info line is desc
                // alone, the score text comes from the team summary and the overs fields are
                // cleared. A null or empty innings list blanks both fields in either mode.
                if (matchPastItem.getMatchInning() == 1) {
                    holder.setText(R.id.tvMatchInfo, Html.fromHtml(desc + darkGreySeparatorHtml +
                            matchPastItem.getOvers() + " Ov."));

                    if (matchPastItem.getTeamAInnings() != null && matchPastItem.getTeamAInnings().size() > 0) {
                        holder.setText(com.norvirex.cau.R.id.tvTeamAScore, matchPastItem.getTeamAInnings().get(0).getScoreSummary());
                        holder.setText(com.norvirex.cau.R.id.tvTeamAOvers, matchPastItem.getTeamAInnings().get(0).getOverSummary());
                    } else {
                        holder.setText(com.norvirex.cau.R.id.tvTeamAScore, "");
                        holder.setText(com.norvirex.cau.R.id.tvTeamAOvers, "");
                    }

                    if (matchPastItem.getTeamBInnings() != null && matchPastItem.getTeamBInnings().size() > 0) {
                        holder.setText(com.norvirex.cau.R.id.tvTeamBScore, matchPastItem.getTeamBInnings().get(0).getScoreSummary());
                        holder.setText(com.norvirex.cau.R.id.tvTeamBOvers, matchPastItem.getTeamBInnings().get(0).getOverSummary());

                    } else {
                        holder.setText(com.norvirex.cau.R.id.tvTeamBScore, "");
                        holder.setText(com.norvirex.cau.R.id.tvTeamBOvers, "");
                    }

                } else {
                    holder.setText(R.id.tvMatchInfo, Html.fromHtml(desc));
                    if (matchPastItem.getTeamAInnings() != null && matchPastItem.getTeamAInnings().size() > 0) {
                        // Here the innings list only decides whether a score is shown; the text
                        // itself is getTeamASummary(), not an innings score.
                        holder.setText(com.norvirex.cau.R.id.tvTeamAScore, matchPastItem.getTeamASummary());
                        holder.setText(com.norvirex.cau.R.id.tvTeamAOvers, "");
                    } else {
                        holder.setText(com.norvirex.cau.R.id.tvTeamAScore, "");
                        holder.setText(com.norvirex.cau.R.id.tvTeamAOvers, "");
                    }

                    if (matchPastItem.getTeamBInnings() != null && matchPastItem.getTeamBInnings().size() > 0) {

                        holder.setText(com.norvirex.cau.R.id.tvTeamBScore, matchPastItem.getTeamBSummary());
                        holder.setText(com.norvirex.cau.R.id.tvTeamBOvers, "");
                    } else {
                        holder.setText(com.norvirex.cau.R.id.tvTeamBScore, "");
                        holder.setText(com.norvirex.cau.R.id.tvTeamBOvers, "");
                    }
                }

                // The winner is matched case-insensitively: that name turns green and semibold and
                // the other white and regular. If neither name matches, both are set white and
                // regular, which also clears styling left on a recycled holder.
                if (matchPastItem.getWinningTeam().equalsIgnoreCase(matchPastItem.getTeamA())) {
                    //team a win
                    holder.setTextColor(com.norvirex.cau.R.id.tvTeamAName, Color.parseColor("#41AA85"));
                    AppUtils.applyFont(mContext, (TextView) holder.getView(com.norvirex.cau.R.id.tvTeamAName), mContext.getString(R.string.font_sourcesans_pro_semibold));
                    holder.setTextColor(com.norvirex.cau.R.id.tvTeamBName, Color.parseColor("#FFFFFF"));
                    AppUtils.applyFont(mContext, (TextView) holder.getView(com.norvirex.cau.R.id.tvTeamBName), mContext.getString(R.string.font_sourcesans_pro_regular));
                } else if (matchPastItem.getWinningTeam().equalsIgnoreCase(matchPastItem.getTeamB())) {
                    //team b win
                    holder.setTextColor(com.norvirex.cau.R.id.tvTeamBName, Color.parseColor("#41AA85"));
                    AppUtils.applyFont(mContext, (TextView) holder.getView(com.norvirex.cau.R.id.tvTeamBName), mContext.getString(R.string.font_sourcesans_pro_semibold));
                    holder.setTextColor(com.norvirex.cau.R.id.tvTeamAName, Color.parseColor("#FFFFFF"));
                    AppUtils.applyFont(mContext, (TextView) holder.getView(com.norvirex.cau.R.id.tvTeamAName), mContext.getString(R.string.font_sourcesans_pro_regular));
                } else {
                    holder.setTextColor(com.norvirex.cau.R.id.tvTeamAName, Color.parseColor("#FFFFFF"));
                    holder.setTextColor(com.norvirex.cau.R.id.tvTeamBName, Color.parseColor("#FFFFFF"));

                    AppUtils.applyFont(mContext, (TextView) holder.getView(com.norvirex.cau.R.id.tvTeamBName), mContext.getString(R.string.font_sourcesans_pro_regular));
                    AppUtils.applyFont(mContext, (TextView) holder.getView(com.norvirex.cau.R.id.tvTeamAName), mContext.getString(R.string.font_sourcesans_pro_regular));
                }

                break;
            }

            // Match hero card. Which stat rows show depends first on whether first-innings batting
            // figures exist and then on getType(): 1 gives the red style, 2 the green style with
            // bowling hidden, 3 the yellow style with batting hidden and black text.
            case TYPE_HERO_TOP_NEW: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                final Player mainMatchItem = data.getMatchHero();

                String header;
                holder.getView(R.id.layCenterCard);
                holder.setText(com.norvirex.cau.R.id.tvPlayerName, mainMatchItem.getPlayerName());
                String teams = mainMatchItem.getTeamName() + " vs" + " " + mainMatchItem.getOppositeTeamName();
                ArrayList<String> teamHighlightedText = new ArrayList<>();
                // Only the hero's own team is highlighted inside 'Team vs Opponent'.
                teamHighlightedText.add(mainMatchItem.getTeamName());

                holder.setText(com.norvirex.cau.R.id.tvTeams, AppUtils.highlightTexts(mContext, teams, teamHighlightedText));

                if (AppUtils.isEmptyString(mainMatchItem.getPhoto())) {
                    holder.setImageResource(com.norvirex.cau.R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, mainMatchItem.getPhoto(), ((SquaredImageView) holder.getView(com.norvirex.cau.R.id.ivPlayerPhoto)), true
                            , true, -1, false, null, "m", "user_profile/");
                    Logger.debug("Height:" + holder.getView(R.id.rlMainData).getLayoutParams().height
                            + "\nWidth:" + holder.getView(R.id.rlMainData).getLayoutParams().width);
                }


                // Pro tag shows only when getIsPlayerPro() is exactly 1.
                if (mainMatchItem.getIsPlayerPro() == 1) {
                    holder.setGone(com.norvirex.cau.R.id.ivProTag, true);
                } else {
                    holder.setGone(com.norvirex.cau.R.id.ivProTag, false);
                }

                holder.setText(R.id.tvAwardName, mainMatchItem.getCardTitle());
                // Null first batting figures mean a bowling-only hero: the batting row is hidden
                // and the award title comes from the bowling stats. Otherwise batting is shown and
                // bowling is added only when first bowling overs exist.
                if (mainMatchItem.getScoreInfoBat1st() == null) {
                    holder.setGone(R.id.layBatting, false);

                    // For example a player name 'A. Player' and title 'Best Bowler' give 'A.
                    // Player won the Best Bowler award in this match.'; the title is highlighted
                    // now and the player name is added to the highlights near the end.
                    header = mainMatchItem.getPlayerName() + " won the " + mainMatchItem.getScoreInfoBowl1st().getMatchTitle() + " award in this match.";
                    arrayListHighLightedTextList.add(mainMatchItem.getScoreInfoBowl1st().getMatchTitle());

                    // A null first bowling over count hides the bowling row, and its text is not
                    // written on this bind.
                    if (mainMatchItem.getScoreInfoBowl1st().getBowlOver() != null) {
                        holder.setGone(R.id.layBowling, true);

                        String ov = "";
                        // Stat order is overs, maidens, runs, wickets, economy. Type 1 joins the
                        // fields with whiteSeparatorHtml and type 3 with alternateStatSeparator. Any other
                        // type leaves ov empty, so tvBowling is cleared.
                        if (mainMatchItem.getType() == 1) {
                            ov = mainMatchItem.getScoreInfoBowl1st().getBowlOver() + whiteSeparatorHtml +
                                    mainMatchItem.getScoreInfoBowl1st().getMaidenOvers() + whiteSeparatorHtml +
                                    mainMatchItem.getScoreInfoBowl1st().getBowlRun() + whiteSeparatorHtml +
                                    mainMatchItem.getScoreInfoBowl1st().getBowlWicket() + whiteSeparatorHtml +
                                    mainMatchItem.getScoreInfoBowl1st().getBowlEco();

                            // A second spell is appended on a new line only when its over count is
                            // non-null, e.g. '4 | 0 | 28 | 2 | 7.00<br/>2 | 0 | 15 | 1 | 7.50',
                            // which Html.fromHtml turns into two lines.
                            if (mainMatchItem.getScoreInfoBowl2nd() != null && mainMatchItem.getScoreInfoBowl2nd().getBowlOver() != null) {
                                ov += "<br/>" + mainMatchItem.getScoreInfoBowl2nd().getBowlOver() + whiteSeparatorHtml +
                                       mainMatchItem.getScoreInfoBowl2nd().getMaidenOvers() + whiteSeparatorHtml +
                                       mainMatchItem.getScoreInfoBowl2nd().getBowlRun() + whiteSeparatorHtml +
                                       mainMatchItem.getScoreInfoBowl2nd().getBowlWicket() + whiteSeparatorHtml +
                                       mainMatchItem.getScoreInfoBowl2nd().getBowlEco();
                            }
                        } else if (mainMatchItem.getType() == 3) {
                            ov = mainMatchItem.getScoreInfoBowl1st().getBowlOver() + alternateStatSeparator +
                                    mainMatchItem.getScoreInfoBowl1st().getMaidenOvers() + alternateStatSeparator +
                                    mainMatchItem.getScoreInfoBowl1st().getBowlRun() + alternateStatSeparator +
                                    mainMatchItem.getScoreInfoBowl1st().getBowlWicket() + alternateStatSeparator +
                                    mainMatchItem.getScoreInfoBowl1st().getBowlEco();

                            if (mainMatchItem.getScoreInfoBowl2nd() != null && mainMatchItem.getScoreInfoBowl2nd().getBowlOver() != null) {
                                ov += "<br/>" + mainMatchItem.getScoreInfoBowl2nd().getBowlOver() + alternateStatSeparator +
                                        mainMatchItem.getScoreInfoBowl2nd().getMaidenOvers() + alternateStatSeparator +
                                        mainMatchItem.getScoreInfoBowl2nd().getBowlRun() + alternateStatSeparator +
                                        mainMatchItem.getScoreInfoBowl2nd().getBowlWicket() + alternateStatSeparator +
                                        mainMatchItem.getScoreInfoBowl2nd().getBowlEco();
                            }
                        }
                        holder.setText(R.id.tvBowling, Html.fromHtml(ov));
                    } else
                        holder.setGone(R.id.layBowling, false);
                } else {
                    holder.setGone(R.id.layBatting, true);
                    header = mainMatchItem.getPlayerName() + " won the " + mainMatchItem.getScoreInfoBat1st().getMatchTitle() + " award in this match.";
                    arrayListHighLightedTextList.add(mainMatchItem.getScoreInfoBat1st().getMatchTitle());
                    // Batting line order is runs, fours, sixes, strike rate, joined with the white
                    // separator for every type.
                    String ba = mainMatchItem.getScoreInfoBat1st().getBatRun() + whiteSeparatorHtml +
                            mainMatchItem.getScoreInfoBat1st().getBatFour() + whiteSeparatorHtml +
                            mainMatchItem.getScoreInfoBat1st().getBatSix() + whiteSeparatorHtml +
                            mainMatchItem.getScoreInfoBat1st().getStrikeRate();

                    // The second innings is appended only when its fours value is non-null;
                    // another field being present does not add the line.
                    if (mainMatchItem.getScoreInfoBat2nd() != null && mainMatchItem.getScoreInfoBat2nd().getBatFour() != null) {
                        ba += "<br/>" + mainMatchItem.getScoreInfoBat2nd().getBatRun() + whiteSeparatorHtml +
                                mainMatchItem.getScoreInfoBat2nd().getBatFour() + whiteSeparatorHtml +
                                mainMatchItem.getScoreInfoBat2nd().getBatSix() + whiteSeparatorHtml +
                                mainMatchItem.getScoreInfoBat2nd().getStrikeRate();
                    }

                    holder.setText(R.id.tvBatting, Html.fromHtml(ba));

                    // A batting hero may also have bowled; the bowling row shows only when first
                    // bowling figures with a non-null over count exist.
                    if (mainMatchItem.getScoreInfoBowl1st() != null && mainMatchItem.getScoreInfoBowl1st().getBowlOver() != null) {
                        holder.setGone(R.id.layBowling, true);

                        String ov = "";
                        if (mainMatchItem.getType() == 1) {
                            ov = mainMatchItem.getScoreInfoBowl1st().getBowlOver() + whiteSeparatorHtml +
                                    mainMatchItem.getScoreInfoBowl1st().getMaidenOvers() + whiteSeparatorHtml +
                                    mainMatchItem.getScoreInfoBowl1st().getBowlRun() + whiteSeparatorHtml +
                                    mainMatchItem.getScoreInfoBowl1st().getBowlWicket() + whiteSeparatorHtml +
                                    mainMatchItem.getScoreInfoBowl1st().getBowlEco();

                            if (mainMatchItem.getScoreInfoBowl2nd() != null && mainMatchItem.getScoreInfoBowl2nd().getBowlOver() != null) {
                                ov += "<br/>" + mainMatchItem.getScoreInfoBowl2nd().getBowlOver() + whiteSeparatorHtml +
                                        mainMatchItem.getScoreInfoBowl2nd().getMaidenOvers() + whiteSeparatorHtml +
                                        mainMatchItem.getScoreInfoBowl2nd().getBowlRun() + whiteSeparatorHtml +
                                        mainMatchItem.getScoreInfoBowl2nd().getBowlWicket() + whiteSeparatorHtml +
                                        mainMatchItem.getScoreInfoBowl2nd().getBowlEco();
                            }
                        } else if (mainMatchItem.getType() == 3) {
                            ov = mainMatchItem.getScoreInfoBowl1st().getBowlOver() + alternateStatSeparator +
                                    mainMatchItem.getScoreInfoBowl1st().getMaidenOvers() + alternateStatSeparator +
                                    mainMatchItem.getScoreInfoBowl1st().getBowlRun() + alternateStatSeparator +
                                    mainMatchItem.getScoreInfoBowl1st().getBowlWicket() + alternateStatSeparator +
                                    mainMatchItem.getScoreInfoBowl1st().getBowlEco();

                            if (mainMatchItem.getScoreInfoBowl2nd() != null && mainMatchItem.getScoreInfoBowl2nd().getBowlOver() != null) {
                                ov += "<br/>" + mainMatchItem.getScoreInfoBowl2nd().getBowlOver() + alternateStatSeparator +
                                        mainMatchItem.getScoreInfoBowl2nd().getMaidenOvers() + alternateStatSeparator +
                                        mainMatchItem.getScoreInfoBowl2nd().getBowlRun() + alternateStatSeparator +
                                        mainMatchItem.getScoreInfoBowl2nd().getBowlWicket() + alternateStatSeparator +
                                        mainMatchItem.getScoreInfoBowl2nd().getBowlEco();
                            }

                        }
                        holder.setText(R.id.tvBowling, Html.fromHtml(ov));
                    } else
                        holder.setGone(R.id.layBowling, false);
                }
                // The badge background is shown, then restyled per type. Type 2 hides bowling and
                // type 3 hides batting here, overriding what the stat branches above decided.
                holder.setGone(R.id.ivBadgeBackground, true);
                if (mainMatchItem.getType() == 1) {
                    holder.setBackgroundColor(com.norvirex.cau.R.id.ivDivider, mContext.getResources().getColor(R.color.white_20_opacity));
                    holder.setImageResource(R.id.ivBadgeBackground, R.drawable.player_of_match_bg_graphic);
                    holder.setBackgroundRes(R.id.layCenterCard, R.color.red_75_opacity);
                    holder.setTextColor(R.id.tvAwardName, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(com.norvirex.cau.R.id.tvTeams, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.tvBowlLabel, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.tvBowling, mContext.getResources().getColor(R.color.white));
                } else if (mainMatchItem.getType() == 2) {
                    holder.setGone(R.id.layBowling, false);
                    holder.setImageResource(R.id.ivBadgeBackground, R.drawable.batsman_match_bg_graphic);
                    holder.setBackgroundRes(R.id.layCenterCard, R.color.green_75_opacity);
                    holder.setBackgroundColor(com.norvirex.cau.R.id.ivDivider, mContext.getResources().getColor(R.color.white_20_opacity));
                    holder.setTextColor(R.id.tvAwardName, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(com.norvirex.cau.R.id.tvTeams, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.tvBowlLabel, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.tvBowling, mContext.getResources().getColor(R.color.white));
                } else if (mainMatchItem.getType() == 3) {
                    holder.setGone(R.id.layBatting, false);
                    holder.setImageResource(R.id.ivBadgeBackground, R.drawable.bowler_match_bg_graphic);
                    holder.setBackgroundRes(R.id.layCenterCard, R.color.yellow_75_opacity);
                    holder.setBackgroundColor(com.norvirex.cau.R.id.ivDivider, mContext.getResources().getColor(R.color.grey_20_opacity));
                    holder.setTextColor(R.id.tvAwardName, mContext.getResources().getColor(R.color.black));
                    holder.setTextColor(com.norvirex.cau.R.id.tvTeams, mContext.getResources().getColor(R.color.black));
                    holder.setTextColor(R.id.tvBowlLabel, mContext.getResources().getColor(R.color.black));
                    holder.setTextColor(R.id.tvBowling, mContext.getResources().getColor(R.color.black));
                }
                // The player name is added after any award title, so both the title and the name
                // end up styled in the header.
                arrayListHighLightedTextList.add(mainMatchItem.getPlayerName());

                holder.setText(com.norvirex.cau.R.id.tvTitle, AppUtils.highlightTexts(mContext, header, arrayListHighLightedTextList));

                // layAction shows only on the signed-in user's own hero card, and only then is it
                // registered as a child click; with no user the stored id is 0.
                if (currentPlayerId == mainMatchItem.getPkPlayerId()) {
                    holder.setGone(R.id.layAction, true);
                    holder.addOnClickListener(R.id.layAction);
                } else {
                    holder.setGone(R.id.layAction, false);
                }
                break;
            }

            // Gamification badge card: player photo, badge icon and a title built from the
            // super_heroes string with the player name highlighted.
            case TYPE_HERO_SUPER_NEW: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                final Gamification superHeroData = data.getSuperHero();

                holder.setText(com.norvirex.cau.R.id.tvPlayerName, superHeroData.getPlayerName());
                holder.setText(com.norvirex.cau.R.id.tvName, superHeroData.getName());
                holder.setText(com.norvirex.cau.R.id.tvDesc, superHeroData.getDescription());
                if (AppUtils.isEmptyString(superHeroData.getPlayerPhoto())) {
                    holder.setImageResource(com.norvirex.cau.R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, superHeroData.getPlayerPhoto()
                            , (CircleImageView) holder.getView(com.norvirex.cau.R.id.ivPlayerPhoto)
                            , true, true, -1, false
                            , null, "m", "user_profile/");
                }

                // A missing badge icon falls back to the player placeholder drawable.
                if (AppUtils.isEmptyString(superHeroData.getIcon())) {
                    holder.setImageResource(R.id.ivUnlockedBadge, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, superHeroData.getIcon()
                            , (CircleImageView) holder.getView(R.id.ivUnlockedBadge)
                            , true, true, -1, false
                            , null, "m", "gamification_icon/");
                }

                String superHeroTitle = mContext.getString(R.string.super_heroes, superHeroData.getPlayerName());
                arrayListHighLightedTextList.add(superHeroData.getPlayerName());

                holder.setText(com.norvirex.cau.R.id.tvTitle, AppUtils.highlightTexts(mContext, superHeroTitle, arrayListHighLightedTextList));
                if (superHeroData.getIsPlayerPro() == 1) {
                    holder.setGone(com.norvirex.cau.R.id.ivProTag, true);
                } else {
                    holder.setGone(com.norvirex.cau.R.id.ivProTag, false);
                }
                // Same ownership rule as the match hero card, but compared with getPlayerId()
                // instead of getPkPlayerId().
                if (currentPlayerId == superHeroData.getPlayerId()) {
                    holder.setGone(R.id.layAction, true);
                    holder.addOnClickListener(R.id.layAction);
                } else {
                    holder.setGone(R.id.layAction, false);
                }
                break;
            }

            // Tournament hero card. The stat branches choose bowling only, batting with optional
            // bowling, fielding, or no stats; the style block then applies red or a custom color
            // for types 4 and 5, green for 2 and yellow for 3.
            case TYPE_HERO_MATCH_NEW: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                final Player tournamentHero = data.getTournamentHero();

                // ivPlayerBg is hidden on each bind of this code.
                holder.setGone(R.id.ivPlayerBg, false);
                holder.setText(com.norvirex.cau.R.id.tvPlayerName, tournamentHero.getPlayerName());
                String tournamentName = tournamentHero.getTournamentName();
                holder.setText(com.norvirex.cau.R.id.tvTeams, tournamentName);

                if (AppUtils.isEmptyString(tournamentHero.getPhoto())) {
                    holder.setImageResource(com.norvirex.cau.R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, tournamentHero.getPhoto(), (SquaredImageView) holder.getView(com.norvirex.cau.R.id.ivPlayerPhoto), true
                            , true, -1, false, null, "m", "user_profile/");
                    holder.setAlpha(R.id.ivPlayerBg, 0.5f);
                }

                if (tournamentHero.getIsPlayerPro() == 1) {
                    holder.setGone(com.norvirex.cau.R.id.ivProTag, true);
                } else {
                    holder.setGone(com.norvirex.cau.R.id.ivProTag, false);
                }

                // Label is reset to batting on each bind because the fielding branch below
                // rewrites it.
                holder.setText(R.id.tvTitleBatting, mContext.getString(R.string.batting_label));
                holder.setText(R.id.tvAwardName, tournamentHero.getCardTitle());
                // Divider is shown here and hidden again only when no stat group exists.
                holder.setGone(com.norvirex.cau.R.id.ivDivider, true);

                // For example 'A. Player won the Top Scorer award in Summer Cup.'; the award title
                // is highlighted, and the player name is added near the end.
                String header = tournamentHero.getPlayerName() + " won the " + tournamentHero.getCardTitle() + " award in " + tournamentHero.getTournamentName() + ".";
                arrayListHighLightedTextList.add(tournamentHero.getCardTitle());

                // Branch order matters: bowling only when batting is null but bowling exists, then
                // batting with optional bowling, then fielding, and otherwise every stat row and
                // the divider are hidden.
                if (tournamentHero.getScoreInfoBat1st() == null && tournamentHero.getScoreInfoBowl1st() != null) {
                    holder.setGone(R.id.layBatting, false);
                    if (tournamentHero.getScoreInfoBowl1st().getBowlOver() != null) {
                        holder.setGone(R.id.layBowling, true);

                        String ov = "";
                        // Tournament bowling lines have four fields, overs, maidens, wickets and
                        // economy, with no runs. Types 4, 3 and 5 build the same text, and any
                        // other type leaves it empty, which clears tvBowling.
                        if (tournamentHero.getType() == 4) {
                            ov = tournamentHero.getScoreInfoBowl1st().getBowlOver() + whiteSeparatorHtml +
                                    tournamentHero.getScoreInfoBowl1st().getMaidenOvers() + whiteSeparatorHtml +
                                    tournamentHero.getScoreInfoBowl1st().getBowlWicket() + whiteSeparatorHtml +
                                    tournamentHero.getScoreInfoBowl1st().getBowlEco();

                            if (tournamentHero.getScoreInfoBowl2nd() != null && tournamentHero.getScoreInfoBowl2nd().getBowlOver() != null) {
                                ov += "<br/>" + tournamentHero.getScoreInfoBowl2nd().getBowlOver() + whiteSeparatorHtml +
                                        tournamentHero.getScoreInfoBowl2nd().getMaidenOvers() + whiteSeparatorHtml +
                                        tournamentHero.getScoreInfoBowl2nd().getBowlWicket() + whiteSeparatorHtml +
                                        tournamentHero.getScoreInfoBowl2nd().getBowlEco();
                            }
                        } else if (tournamentHero.getType() == 3 || tournamentHero.getType() == 5) {
                            ov = tournamentHero.getScoreInfoBowl1st().getBowlOver() + whiteSeparatorHtml +
                                    tournamentHero.getScoreInfoBowl1st().getMaidenOvers() + whiteSeparatorHtml +
                                    tournamentHero.getScoreInfoBowl1st().getBowlWicket() + whiteSeparatorHtml +
                                    tournamentHero.getScoreInfoBowl1st().getBowlEco();

                            if (tournamentHero.getScoreInfoBowl2nd() != null && tournamentHero.getScoreInfoBowl2nd().getBowlOver() != null) {
                                ov += "<br/>" + tournamentHero.getScoreInfoBowl2nd().getBowlOver() + whiteSeparatorHtml +
                                        tournamentHero.getScoreInfoBowl2nd().getMaidenOvers() + whiteSeparatorHtml +
                                        tournamentHero.getScoreInfoBowl2nd().getBowlWicket() + whiteSeparatorHtml +
                                        tournamentHero.getScoreInfoBowl2nd().getBowlEco();
                            }
                        }
                        holder.setText(R.id.tvBowling, Html.fromHtml(ov));
                    } else
                        holder.setGone(R.id.layBowling, false);
                } else if (tournamentHero.getScoreInfoBat1st() != null) {
                    holder.setGone(R.id.layBatting, true);
                    String ba = tournamentHero.getScoreInfoBat1st().getBatRun() + whiteSeparatorHtml +
                            tournamentHero.getScoreInfoBat1st().getBatFour() + whiteSeparatorHtml +
                            tournamentHero.getScoreInfoBat1st().getBatSix() + whiteSeparatorHtml +
                            tournamentHero.getScoreInfoBat1st().getStrikeRate();

                    if (tournamentHero.getScoreInfoBat2nd() != null && tournamentHero.getScoreInfoBat2nd().getBatFour() != null) {
                        ba += "<br/>" + tournamentHero.getScoreInfoBat2nd().getBatRun() + whiteSeparatorHtml +
                                tournamentHero.getScoreInfoBat2nd().getBatFour() + whiteSeparatorHtml +
                                tournamentHero.getScoreInfoBat2nd().getBatSix() + whiteSeparatorHtml +
                                tournamentHero.getScoreInfoBat2nd().getStrikeRate();
                    }

                    holder.setText(R.id.tvBatting, Html.fromHtml(ba));

                    if (tournamentHero.getScoreInfoBowl1st() != null && tournamentHero.getScoreInfoBowl1st().getBowlOver() != null) {
                        holder.setGone(R.id.layBowling, true);

                        String ov = "";
                        if (tournamentHero.getType() == 4) {
                            ov = tournamentHero.getScoreInfoBowl1st().getBowlOver() + whiteSeparatorHtml +
                                    tournamentHero.getScoreInfoBowl1st().getMaidenOvers() + whiteSeparatorHtml +
                                    tournamentHero.getScoreInfoBowl1st().getBowlWicket() + whiteSeparatorHtml +
                                    tournamentHero.getScoreInfoBowl1st().getBowlEco();

                            if (tournamentHero.getScoreInfoBowl2nd() != null && tournamentHero.getScoreInfoBowl2nd().getBowlOver() != null) {
                                ov += "<br/>" + tournamentHero.getScoreInfoBowl2nd().getBowlOver() + whiteSeparatorHtml +
                                        tournamentHero.getScoreInfoBowl2nd().getMaidenOvers() + whiteSeparatorHtml +
                                        tournamentHero.getScoreInfoBowl2nd().getBowlWicket() + whiteSeparatorHtml +
                                        tournamentHero.getScoreInfoBowl2nd().getBowlEco();
                            }
                        } else if (tournamentHero.getType() == 3 || tournamentHero.getType() == 5) {
                            ov = tournamentHero.getScoreInfoBowl1st().getBowlOver() + whiteSeparatorHtml +
                                    tournamentHero.getScoreInfoBowl1st().getMaidenOvers() + whiteSeparatorHtml +
                                    tournamentHero.getScoreInfoBowl1st().getBowlWicket() + whiteSeparatorHtml +
                                    tournamentHero.getScoreInfoBowl1st().getBowlEco();

                            if (tournamentHero.getScoreInfoBowl2nd() != null && tournamentHero.getScoreInfoBowl2nd().getBowlOver() != null) {
                                ov += "<br/>" + tournamentHero.getScoreInfoBowl2nd().getBowlOver() + whiteSeparatorHtml +
                                        tournamentHero.getScoreInfoBowl2nd().getMaidenOvers() + whiteSeparatorHtml +
                                        tournamentHero.getScoreInfoBowl2nd().getBowlWicket() + whiteSeparatorHtml +
                                        tournamentHero.getScoreInfoBowl2nd().getBowlEco();
                            }
                        }

                        holder.setText(R.id.tvBowling, Html.fromHtml(ov));
                    } else
                        holder.setGone(R.id.layBowling, false);
                } else if (tournamentHero.getScoreInfoField() != null) {
                    holder.setGone(R.id.layBatting, true);
                    holder.setGone(R.id.layBowling, false);

                    holder.setText(R.id.tvTitleBatting, mContext.getString(R.string.fielding_label));

                    // Fielding reuses the batting row with the fielding label; the order is
                    // catches, run outs, stumpings, runs saved and brilliant catches.
                    String fiel = tournamentHero.getScoreInfoField().getCathches() + whiteSeparatorHtml +
                            tournamentHero.getScoreInfoField().getRunOuts() + whiteSeparatorHtml +
                            tournamentHero.getScoreInfoField().getStumpings() + whiteSeparatorHtml +
                            tournamentHero.getScoreInfoField().getRunSaved() + whiteSeparatorHtml +
                            tournamentHero.getScoreInfoField().getBrilliantCatches();

                    holder.setText(R.id.tvBatting, Html.fromHtml(fiel));
                } else {
                    holder.setGone(R.id.layBatting, false);
                    holder.setGone(R.id.layBowling, false);
                    holder.setGone(com.norvirex.cau.R.id.ivDivider, false);
                }

                // Types 4 and 5 share the white divider and white text. Type 5 with a valid title
                // color drops the badge image and paints the center card with that color at alpha
                // A6 (166 of 255), e.g. '#1E88E5' becomes '#A61E88E5'; any other case uses the red
                // badge style.
                if (tournamentHero.getType() == 4 || tournamentHero.getType() == 5) {
                    holder.setBackgroundColor(com.norvirex.cau.R.id.ivDivider, mContext.getResources().getColor(R.color.white_20_opacity));
                    if (tournamentHero.getType() == 5 && AppUtils.isValidColor(tournamentHero.getTitleColor())) {
                        holder.setBackgroundRes(R.id.layCenterCard, 0);
                        holder.setBackgroundColor(R.id.layCenterCard, Color.parseColor(tournamentHero.getTitleColor().replace("#", "#A6")));
                        holder.setImageResource(R.id.ivBadgeBackground, 0);
                        holder.setGone(R.id.ivBadgeBackground, false);
                    } else {
                        holder.setGone(R.id.ivBadgeBackground, true);
                        holder.setImageResource(R.id.ivBadgeBackground, R.drawable.player_of_match_bg_graphic);
                        holder.setBackgroundRes(R.id.layCenterCard, R.color.red_75_opacity);
                    }
                    holder.setTextColor(R.id.tvAwardName, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(com.norvirex.cau.R.id.tvTeams, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.tvBowlLabel, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.tvBowling, mContext.getResources().getColor(R.color.white));
                } else if (tournamentHero.getType() == 2) {
                    holder.setGone(R.id.layBowling, false);
                    holder.setGone(R.id.layBatting, true);
                    holder.setGone(R.id.ivBadgeBackground, true);
                    holder.setImageResource(R.id.ivBadgeBackground, R.drawable.batsman_match_bg_graphic);
                    holder.setBackgroundRes(R.id.layCenterCard, R.color.green_75_opacity);
                    holder.setBackgroundColor(com.norvirex.cau.R.id.ivDivider, mContext.getResources().getColor(R.color.white_20_opacity));
                    holder.setTextColor(R.id.tvAwardName, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(com.norvirex.cau.R.id.tvTeams, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.tvBowlLabel, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.tvBowling, mContext.getResources().getColor(R.color.white));
                } else if (tournamentHero.getType() == 3) {
                    holder.setGone(R.id.layBatting, false);
                    holder.setGone(R.id.layBowling, true);
                    holder.setGone(R.id.ivBadgeBackground, true);
                    holder.setImageResource(R.id.ivBadgeBackground, R.drawable.bowler_match_bg_graphic);
                    holder.setBackgroundRes(R.id.layCenterCard, R.color.yellow_75_opacity);
                    holder.setBackgroundColor(com.norvirex.cau.R.id.ivDivider, mContext.getResources().getColor(R.color.grey_20_opacity));
                    holder.setTextColor(R.id.tvAwardName, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(com.norvirex.cau.R.id.tvTeams, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.tvBowlLabel, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.tvBowling, mContext.getResources().getColor(R.color.white));
                }

                arrayListHighLightedTextList.add(tournamentHero.getPlayerName());

                holder.setText(com.norvirex.cau.R.id.tvTitle, AppUtils.highlightTexts(mContext, header, arrayListHighLightedTextList));

                // Ownership check against getPkPlayerId(), as on the match hero card.
                if (currentPlayerId == tournamentHero.getPkPlayerId()) {
                    holder.setGone(R.id.layAction, true);
                    holder.addOnClickListener(R.id.layAction);
                } else {
                    holder.setGone(R.id.layAction, false);
                }

                break;
            }

            // Media gallery card. The title comes from the first media item, the pager adapter
            // arrives prebuilt on the item, and the page listener attached in
            // onCreateDefViewHolder keeps the counter current while swiping.
            case TYPE_MEDIA: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                Media media = null;
                // An empty media list leaves media null, so the title is not written on this bind.
                if (data.getMediaList().size() > 0) {
                    media = data.getMediaList().get(0);
                }
                if (media != null) {
                    String header = "";
                    // Without a tournament name the header falls back to 'TeamA vs TeamB'.
                    if (AppUtils.isEmptyString(media.getTournamentName())) {
                        header = media.getTeamA() + " vs " + media.getTeamB();
                    } else {
                        header = media.getTournamentName();
                    }
                    String mediaTitle = mContext.getString(R.string.media_title_news_feed, header);
                    arrayListHighLightedTextList.add(header);
                    holder.setText(com.norvirex.cau.R.id.tvTitle, AppUtils.highlightTexts(mContext, mediaTitle, arrayListHighLightedTextList));
                }

                ViewPager mViewPager = holder.getView(R.id.imageViewPager);
                // The counter text is reset to '1/N' on each bind, e.g. an adapter with three
                // pages gives '1/3'.
                holder.setText(R.id.tvPager, String.valueOf(1) + "/" + data.getNewsFeedPagerAdapter().getCount());
                CircleIndicator indicator = holder.getView(com.norvirex.cau.R.id.indicator);
                mViewPager.setAdapter(data.getNewsFeedPagerAdapter());
                indicator.setViewPager(mViewPager);
                // The counter shows only for two or more items, while the indicator hides only at
                // exactly one item.
                indicator.setVisibility(data.getMediaList().size() == 1 ? View.GONE : View.VISIBLE);
                holder.setGone(R.id.tvPager, data.getMediaList().size() > 1);
                break;
            }

            // News card: international or local badge, one-line description, and a full-width
            // image sized from the screen width.
            case TYPE_NEWS_NEW: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                holder.setGone(R.id.tvIsPromote, true);
                // Badge text is the international string when the subtype equals it ignoring case;
                // any other subtype shows the local string.
                holder.setText(R.id.tvIsPromote, data.getSubType().equalsIgnoreCase(mContext.getString(R.string.news_international)) ? mContext.getString(R.string.news_international) : mContext.getString(R.string.news_local));
                TextView tvDesc = (TextView) holder.getView(com.norvirex.cau.R.id.tvNewsDesc);
                tvDesc.setMaxLines(1);
                final NewsFeed.News news = data.getNews();

                // An empty header title falls back to the cricket news title string.
                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(data.getHeaderTitle()) ? mContext.getString(R.string.feed_cricket_news_title) : data.getHeaderTitle());
                holder.setText(com.norvirex.cau.R.id.tvTitle, Html.fromHtml(news.getTitle()));
                if (!AppUtils.isEmptyString(news.getDescription())) {
                    holder.setGone(com.norvirex.cau.R.id.tvNewsDesc, true);
                    holder.setText(com.norvirex.cau.R.id.tvNewsDesc, Html.fromHtml(news.getDescription()));
                } else {
                    holder.setGone(com.norvirex.cau.R.id.tvNewsDesc, false);
                }

                displayMetrics = mContext.getResources().getDisplayMetrics();
                imageView = ((ImageView) holder.getView(R.id.ivNewsImage));

                // Height is 66% of the screen width in integer math, e.g. a 1080 px wide screen
                // gives 1080 × 66 / 100 = 712 px.
                imageHeight = (displayMetrics.widthPixels * 66) / 100;
                imageView.getLayoutParams().height = imageHeight;
                imageView.getLayoutParams().width = displayMetrics.widthPixels;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (AppUtils.isEmptyString(news.getMediaUrl())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {

                    // URLs that already contain newsfeed_content/ pass that folder to loadImage;
                    // all others pass news_media/.
                    if (news.getMediaUrl().contains("newsfeed_content/")) {
                        AppUtils.loadImage(mContext, news.getMediaUrl(), (ImageView) holder.getView(R.id.ivNewsImage), true, true, -1, false, null, "l", "newsfeed_content/");
                    } else {
                        AppUtils.loadImage(mContext, news.getMediaUrl(), (ImageView) holder.getView(R.id.ivNewsImage), true, true, -1, false, null, "l", "news_media/");
                    }

                    // Registers pinch zoom on the image; the cast requires the adapter's context
                    // to be an Activity and throws otherwise.
                    Zoomy.Builder zoomBuilder = new Zoomy.Builder((Activity) mContext);
                    zoomBuilder.target((ImageView) holder.getView(R.id.ivNewsImage));
                    zoomBuilder.register();

                }
                break;
            }

            // Tournament card whose status chip and sentence depend on getType(): 2 upcoming, 1
            // ongoing, any other value past.
            case TYPE_TOURNAMENT: {
                bindSocialCounts(holder, data);
                // The promoted badge shows only when getIsPromote() is 1; its text is the promoted
                // string in every case.
                holder.setGone(R.id.tvIsPromote, data.getIsPromote() == 1);
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.promoted));
                final TournamentModel tournament = data.getTournament();
                String desc = "";
                // Type 2 title, e.g. '<name>, <city> will begin on <from date>'; the name and the
                // from date are highlighted.
                if (tournament.getType() == 2) {
                    desc = tournament.getName() + ", " + tournament.getCityName() + " will begin on " + AppUtils.changeDateFormat(tournament.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
                    arrayListHighLightedTextList.add(tournament.getName());
                    arrayListHighLightedTextList.add(AppUtils.changeDateFormat(tournament.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy"));

                    ((CardView) holder.getView(R.id.cvMatchStatus)).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_light));
                    holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.upcoming));
                } else if (tournament.getType() == 1) {
                    desc = tournament.getName() + ", " + tournament.getCityName() + "  is going on from " + AppUtils.changeDateFormat(tournament.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy") + " to " + AppUtils.changeDateFormat(tournament.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
                    arrayListHighLightedTextList.add(tournament.getName());
                    arrayListHighLightedTextList.add(AppUtils.changeDateFormat(tournament.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy"));
                    arrayListHighLightedTextList.add(AppUtils.changeDateFormat(tournament.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy"));

                    ((CardView) holder.getView(R.id.cvMatchStatus)).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.red_link));
                    holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.ongoing));

                } else {
                    // Any type other than 1 or 2 is treated as past and uses the to date.
                    desc = tournament.getName() + ", " + tournament.getCityName() + " ended on " + AppUtils.changeDateFormat(tournament.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
                    arrayListHighLightedTextList.add(tournament.getName());
                    arrayListHighLightedTextList.add(AppUtils.changeDateFormat(tournament.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy"));

                    ((CardView) holder.getView(R.id.cvMatchStatus)).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_gray));
                    holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.past));
                }

                holder.setText(com.norvirex.cau.R.id.tvTitle, AppUtils.highlightTexts(mContext, desc, arrayListHighLightedTextList));
                final ImageView tournamentImage = (ImageView) holder.getView(R.id.ivTournament);

                if (AppUtils.isEmptyString(tournament.getCoverPhoto())) {
                    holder.setImageResource(R.id.ivTournament, R.drawable.ic_placeholder_player);
                } else {
                    // Covers under newsfeed_content/ pass that folder; all others pass
                    // tournament_cover/.
                    if (tournament.getCoverPhoto().contains("newsfeed_content/")) {
                        AppUtils.loadImage(mContext, tournament.getCoverPhoto(), tournamentImage, true, true, -1, false, null, "l", "newsfeed_content/");
                    } else {
                        AppUtils.loadImage(mContext, tournament.getCoverPhoto(), tournamentImage, true, true, -1, false, null, "l", "tournament_cover/");
                    }
                    Zoomy.Builder zoomBuilder = new Zoomy.Builder((Activity) mContext);
                    zoomBuilder.target(tournamentImage);
                    zoomBuilder.register();
                }

                break;
            }

            // Suggested players: a new SuggestedPlayerAdapter is built on each bind from the shown
            // list, given the complete list for the view more action, and stored back on the item.
            case TYPE_SUGGEST_USER: {
                holder.setText(com.norvirex.cau.R.id.tvTitle, mContext.getString(R.string.suggested_player_to_follow));
                // The bottom view more button is shown and the top more button hidden for this
                // code.
                holder.setGone(R.id.btnBottomViewMore, true);
                holder.setGone(R.id.btnMore, false);
                final RecyclerView dataViewer = (RecyclerView) holder.getView(R.id.dataViewer);
                if (dataViewer != null) {
                    SuggestedPlayerAdapter suggestedPlayerAdapter = new SuggestedPlayerAdapter(R.layout.raw_news_feed_suggested_player, mContext, data.getSuggestedPlayerList(), true);
                    dataViewer.setAdapter(suggestedPlayerAdapter);
                    // setPlayers receives the complete list; the view more listener from
                    // onCreateDefViewHolder reads it back through getPlayers().
                    suggestedPlayerAdapter.setPlayers(data.getSuggestedPlayerListAll());
                    // Stored on the item at the holder's layout position, replacing any adapter
                    // kept from an earlier bind.
                    getData().get(holder.getLayoutPosition()).setPlayerAdapter(suggestedPlayerAdapter);
                }
                break;
            }

            case TYPE_GROUND: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                holder.setGone(R.id.tvIsPromote, data.getIsPromote() == 1);
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.promoted));
                BookGroundModel bookGroundModel = data.getGround();

                // The ground title string is shown with the ground word highlighted inside it.
                holder.setText(com.norvirex.cau.R.id.tvTitle, AppUtils.highlightText(mContext, mContext.getString(R.string.newsfeed_ground_title), mContext.getString(R.string.ground)));

                holder.setText(com.norvirex.cau.R.id.tvName, bookGroundModel.getName());
                holder.setText(com.norvirex.cau.R.id.tvLocation, bookGroundModel.getCityName());
                holder.setText(com.norvirex.cau.R.id.tvGround, bookGroundModel.getGroundType());
                holder.setText(R.id.btnViewAll, mContext.getString(R.string.view_other_grounds));
                // The ground type line is shown for grounds; the academy branch hides the same
                // view in this shared layout.
                holder.setGone(com.norvirex.cau.R.id.tvGround, true);

                // Price is split on '/': '500/hour' shows '500' and 'Per hour'. Without a slash
                // only the amount is set and tvUnit is not written; an empty price shows 'N/A'.
                if (AppUtils.isEmptyString(bookGroundModel.getPrice())) {
                    holder.setText(com.norvirex.cau.R.id.tvCost, "N/A");
                } else {
                    String[] spStrs = bookGroundModel.getPrice().split("/");
                    holder.setText(com.norvirex.cau.R.id.tvCost, spStrs[0]);
                    if (spStrs.length > 1) {
                        holder.setText(R.id.tvUnit, "Per " + spStrs[1]);
                    }
                }

                if (AppUtils.isEmptyString(bookGroundModel.getMedia())) {
                    holder.setImageResource(com.norvirex.cau.R.id.ivGround, R.drawable.ic_placeholder_player);
                } else {
                    if (bookGroundModel.getMedia().contains("newsfeed_content/")) {
                        AppUtils.loadImage(mContext, bookGroundModel.getMedia(), (ImageView) holder.getView(com.norvirex.cau.R.id.ivGround), true, true, -1, false, null, "l", "newsfeed_content/");
                    } else {
                        AppUtils.loadImage(mContext, bookGroundModel.getMedia(), (ImageView) holder.getView(com.norvirex.cau.R.id.ivGround), true, true, -1, false, null, "l", "ground_media/");
                    }
                    Zoomy.Builder zoomBuilder = new Zoomy.Builder((Activity) mContext);
                    zoomBuilder.target((ImageView) holder.getView(R.id.ivNewsImage));
                    zoomBuilder.register();
                }

                // View all is registered as a child click, so the tap goes through the base
                // adapter's child click listener.
                holder.addOnClickListener(R.id.btnViewAll);
                break;
            }

            // Coaching academy card in the ground layout: styled name with optional age group,
            // address, price split and cover image.
            case TYPE_VENUE: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                holder.setGone(R.id.tvIsPromote, data.getIsPromote() == 1);
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.promoted));
                BookCoachModel bookCoachModel = data.getAcademy();

                holder.setText(com.norvirex.cau.R.id.tvTitle, AppUtils.highlightText(mContext, mContext.getString(R.string.newsfeed_coach_title), mContext.getString(R.string.academy)));
                // Center name and age group are joined with no separator, e.g. 'City Academy' + '
                // (U-14)' gives 'City Academy (U-14)'. The first spans cover characters 0 to 12,
                // the length of 'City Academy'; the group spans start where indexOf finds the
                // group text.
                String centerName = bookCoachModel.getCenterName() + bookCoachModel.getAgrGroup();
                // The font is loaded from assets on each bind of this code.
                Typeface myFont = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_roboto_slab_regular));
                SpannableString s = new SpannableString(centerName);
                s.setSpan(new CustomTypefaceSpan("", myFont), 0, bookCoachModel.getCenterName().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#2A373F")), 0, bookCoachModel.getCenterName().length(), 0);
                if (!AppUtils.isEmptyString(bookCoachModel.getAgrGroup())) {
                    s.setSpan(new CustomTypefaceSpan("", myFont), centerName.indexOf(bookCoachModel.getAgrGroup()), centerName.indexOf(bookCoachModel.getAgrGroup()) + bookCoachModel.getAgrGroup().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    s.setSpan(new ForegroundColorSpan(Color.parseColor("#72797F")), centerName.indexOf(bookCoachModel.getAgrGroup()), centerName.indexOf(bookCoachModel.getAgrGroup()) + bookCoachModel.getAgrGroup().length(), 0);
                    // The single-int AbsoluteSizeSpan constructor sizes in pixels, so the group
                    // text is 38 px regardless of screen density.
                    s.setSpan(new AbsoluteSizeSpan(38), centerName.indexOf(bookCoachModel.getAgrGroup()), centerName.indexOf(bookCoachModel.getAgrGroup()) + bookCoachModel.getAgrGroup().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }

                holder.setText(com.norvirex.cau.R.id.tvName, s);
                holder.setText(com.norvirex.cau.R.id.tvLocation, bookCoachModel.getAddress());
                holder.setGone(com.norvirex.cau.R.id.tvGround, false);

                if (AppUtils.isEmptyString(bookCoachModel.getPrice())) {
                    holder.setText(com.norvirex.cau.R.id.tvCost, "N/A");
                } else {
                    String[] spStrs = bookCoachModel.getPrice().split("/");
                    holder.setText(com.norvirex.cau.R.id.tvCost, spStrs[0]);
                    if (spStrs.length > 1) {
                        holder.setText(R.id.tvUnit, "Per " + spStrs[1]);
                    }
                }

                if (AppUtils.isEmptyString(bookCoachModel.getMedia())) {
                    holder.setImageResource(com.norvirex.cau.R.id.ivGround, R.drawable.ic_placeholder_player);
                } else {

                    if (bookCoachModel.getMedia().contains("newsfeed_content/")) {
                        AppUtils.loadImage(mContext, bookCoachModel.getMedia(), (ImageView) holder.getView(com.norvirex.cau.R.id.ivGround), true, true, -1, false, null, "l", "newsfeed_content/");
                    } else {
                        AppUtils.loadImage(mContext, bookCoachModel.getMedia(), (ImageView) holder.getView(com.norvirex.cau.R.id.ivGround), true, true, -1, false, null, "l", "coaching_center/");
                    }

                    Zoomy.Builder zoomBuilder = new Zoomy.Builder((Activity) mContext);
                    zoomBuilder.target((ImageView) holder.getView(R.id.ivNewsImage));
                    zoomBuilder.register();
                }
                holder.setText(R.id.btnViewAll, mContext.getString(R.string.view_other_academies));
                holder.addOnClickListener(R.id.btnViewAll);
                break;
            }

            // Cricket tips video card: title, description, optional action button, full screen and
            // sound taps, and the embedded player cued to the tip's video id with the current mute
            // state.
            case TYPE_VIDEO: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                CricketTips tips = data.getCricketTips();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(data.getHeaderTitle()) ? mContext.getString(R.string.feed_cricket_tips_title) : data.getHeaderTitle());
                holder.setText(com.norvirex.cau.R.id.tvTitle, tips.getTitle());
                if (!AppUtils.isEmptyString(tips.getDescription())) {
                    holder.setGone(com.norvirex.cau.R.id.tvNewsDesc, true);
                    holder.setText(com.norvirex.cau.R.id.tvNewsDesc, Html.fromHtml(tips.getDescription()));
                } else {
                    holder.setGone(com.norvirex.cau.R.id.tvNewsDesc, false);
                }
                // Action button colors pass through Color.parseColor, so they must be parseable
                // color strings such as '#RRGGBB'; parseColor throws on anything else.
                if (!AppUtils.isEmptyString(tips.getActionText())) {
                    holder.setGone(com.norvirex.cau.R.id.btnAction, true);
                    holder.addOnClickListener(com.norvirex.cau.R.id.btnAction);
                    holder.setText(com.norvirex.cau.R.id.btnAction, tips.getActionText());
                    if (!AppUtils.isEmptyString(tips.getActionButtonColor()))
                        holder.setBackgroundColor(com.norvirex.cau.R.id.btnAction, Color.parseColor(tips.getActionButtonColor()));
                    if (!AppUtils.isEmptyString(tips.getActionButtonTextColor()))
                        holder.setTextColor(com.norvirex.cau.R.id.btnAction, Color.parseColor(tips.getActionButtonTextColor()));
                } else {
                    holder.setGone(com.norvirex.cau.R.id.btnAction, false);
                }
                holder.addOnClickListener(R.id.ivFullScreen);
                holder.addOnClickListener(R.id.ivSoundController);
                // Icon and volume both follow isEnabled, so a rebind after the flag changes keeps
                // the icon and the player in agreement.
                holder.setImageResource(R.id.ivSoundController, isEnabled ? R.drawable.ic_mute_icon : R.drawable.ic_unmute_icon);
                // cueVideo records the id even while the player is not ready yet; onReady then
                // cues the recorded id.
                holder.cueVideo(tips.getVideoId());
                holder.setMuted(isEnabled);
                break;
            }

            // Announcement card: title, description, photo at 52% of screen width with zoom, and
            // an action button whose color can come from the photo.
            case TYPE_NEWS: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                NewsfeedCommonType announcement = data.getAnnouncement();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(data.getHeaderTitle()) ? mContext.getString(R.string.feed_anouncement_title) : data.getHeaderTitle());
                holder.setText(com.norvirex.cau.R.id.tvTitle, announcement.getTitle());
                if (!AppUtils.isEmptyString(announcement.getDescription())) {
                    holder.setGone(com.norvirex.cau.R.id.tvNewsDesc, true);
                    holder.setText(com.norvirex.cau.R.id.tvNewsDesc, Html.fromHtml(announcement.getDescription()));
                } else {
                    holder.setGone(com.norvirex.cau.R.id.tvNewsDesc, false);
                }
                // Without a photo the placeholder is set and the action button branch is not
                // reached, so the button's visibility is not written on this bind.
                if (AppUtils.isEmptyString(announcement.getPhoto())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {
                    imageView = ((ImageView) holder.getView(R.id.ivNewsImage));
                    displayMetrics = mContext.getResources().getDisplayMetrics();
                    // 52% of the screen width, e.g. 1080 × 52 / 100 = 561 px.
                    imageHeight = (displayMetrics.widthPixels * 52) / 100;
                    imageView.getLayoutParams().height = imageHeight;
                    imageView.getLayoutParams().width = displayMetrics.widthPixels;

                    AppUtils.loadImage(mContext, announcement.getPhoto(), imageView, true, false, -1, false, null, "", "newsfeed_content/");

                    Zoomy.Builder zoomBuilder = new Zoomy.Builder((Activity) mContext);
                    zoomBuilder.target(imageView);
                    zoomBuilder.register();

                    // Button color order: an explicit color wins; otherwise the photo is loaded
                    // again as a bitmap and its dominant color is applied when that load
                    // completes.
                    if (!AppUtils.isEmptyString(announcement.getActionText())) {
                        holder.setGone(com.norvirex.cau.R.id.btnAction, true);
                        holder.setText(com.norvirex.cau.R.id.btnAction, announcement.getActionText());
                        if (!AppUtils.isEmptyString(announcement.getActionButtonColor()))
                            holder.setBackgroundColor(com.norvirex.cau.R.id.btnAction, Color.parseColor(announcement.getActionButtonColor()));
                        else
                            // button takes the dominant color of the photo
                            GlideHelper.withContext(imageView.getContext())
                                    .asBitmap()
                                    .load(announcement.getPhoto())
                                    .into(new SimpleTarget<Bitmap>() {
                                              // Paints the action button with the photo's dominant
                                              // color once Glide delivers the decoded bitmap; a
                                              // null bitmap changes nothing.
                                              @Override
                                              public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                                  if (bitmap != null) {
                                                      holder.setBackgroundColor(com.norvirex.cau.R.id.btnAction, ChartColors.getDominantColor(bitmap));
                                                  }
                                              }
                                          }
                                    );
                        if (!AppUtils.isEmptyString(announcement.getActionButtonTextColor()))
                            holder.setTextColor(com.norvirex.cau.R.id.btnAction, Color.parseColor(announcement.getActionButtonTextColor()));
                    } else {
                        holder.setGone(com.norvirex.cau.R.id.btnAction, false);
                    }
                }
                break;
            }

            // Sponsored card with the same shape as the announcement card, plus the promoted badge
            // when getIsPromote() is 1.
            case TYPE_NEWS_NEWW: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                holder.setGone(R.id.tvIsPromote, data.getIsPromote() == 1);
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.promoted));
                NewsfeedCommonType sponsor = data.getSponsor();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(data.getHeaderTitle()) ? mContext.getString(R.string.feed_sponsered_title) : data.getHeaderTitle());
                holder.setText(com.norvirex.cau.R.id.tvTitle, sponsor.getTitle());
                if (!AppUtils.isEmptyString(sponsor.getDescription())) {
                    holder.setGone(com.norvirex.cau.R.id.tvNewsDesc, true);
                    holder.setText(com.norvirex.cau.R.id.tvNewsDesc, Html.fromHtml(sponsor.getDescription()));
                } else {
                    holder.setGone(com.norvirex.cau.R.id.tvNewsDesc, false);
                }
                if (AppUtils.isEmptyString(sponsor.getPhoto())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {
                    imageView = ((ImageView) holder.getView(R.id.ivNewsImage));
                    AppUtils.loadImage(mContext, sponsor.getPhoto(), imageView, true, false, -1, false, null, "", "newsfeed_content/");

                    Zoomy.Builder zoomBuilder = new Zoomy.Builder((Activity) mContext);
                    zoomBuilder.target(imageView);
                    zoomBuilder.register();

                    // Sizing happens after the load call here; same 52% rule, e.g. 1080 px wide
                    // gives 561 px.
                    displayMetrics = mContext.getResources().getDisplayMetrics();
                    imageHeight = (displayMetrics.widthPixels * 52) / 100;
                    imageView.getLayoutParams().height = imageHeight;
                    imageView.getLayoutParams().width = displayMetrics.widthPixels;

                    if (!AppUtils.isEmptyString(sponsor.getActionText())) {
                        holder.setGone(com.norvirex.cau.R.id.btnAction, true);
                        holder.setText(com.norvirex.cau.R.id.btnAction, sponsor.getActionText());
                        if (!AppUtils.isEmptyString(sponsor.getActionButtonColor()))
                            holder.setBackgroundColor(com.norvirex.cau.R.id.btnAction, Color.parseColor(sponsor.getActionButtonColor()));
                        else
                            // button takes the dominant color of the photo
                            GlideHelper.withContext(imageView.getContext())
                                    .asBitmap()
                                    .load(sponsor.getPhoto())
                                    .into(new SimpleTarget<Bitmap>() {
                                              @Override
                                              public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                                  if (bitmap != null) {
                                                      holder.setBackgroundColor(com.norvirex.cau.R.id.btnAction, ChartColors.getDominantColor(bitmap));
                                                  }
                                              }
                                          }
                                    );
                        if (!AppUtils.isEmptyString(sponsor.getActionButtonTextColor()))
                            holder.setTextColor(com.norvirex.cau.R.id.btnAction, Color.parseColor(sponsor.getActionButtonTextColor()));
                    } else {
                        holder.setGone(com.norvirex.cau.R.id.btnAction, false);
                    }
                }
                break;
            }

            // Cricket video card: like code 13, but with a sponsored badge, three description
            // lines, and playback position stored on getCricketVideo().
            case TYPE_VIDEO_NEW: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                CricketTips video = data.getCricketVideo();
                // The badge shows when the subtype equals the literal 'sponsered' ignoring case.
                holder.setGone(R.id.tvIsPromote, data.getSubType().equalsIgnoreCase("sponsered"));
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.feed_sponsered_title));
                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(data.getHeaderTitle()) ? mContext.getString(R.string.feed_cricket_video_title) : data.getHeaderTitle());
                holder.setText(com.norvirex.cau.R.id.tvTitle, video.getTitle());
                TextView tvDesc = (TextView) holder.getView(com.norvirex.cau.R.id.tvNewsDesc);
                // Max lines is set on each bind of this code.
                tvDesc.setMaxLines(3);
                if (!AppUtils.isEmptyString(video.getDescription())) {
                    holder.setGone(com.norvirex.cau.R.id.tvNewsDesc, true);
                    holder.setText(com.norvirex.cau.R.id.tvNewsDesc, Html.fromHtml(video.getDescription()));
                } else {
                    holder.setGone(com.norvirex.cau.R.id.tvNewsDesc, false);
                }

                if (!AppUtils.isEmptyString(video.getActionText())) {
                    holder.setGone(com.norvirex.cau.R.id.btnAction, true);
                    holder.addOnClickListener(com.norvirex.cau.R.id.btnAction);
                    holder.setText(com.norvirex.cau.R.id.btnAction, video.getActionText());
                    if (!AppUtils.isEmptyString(video.getActionButtonColor()))
                        holder.setBackgroundColor(com.norvirex.cau.R.id.btnAction, Color.parseColor(video.getActionButtonColor()));
                    if (!AppUtils.isEmptyString(video.getActionButtonTextColor()))
                        holder.setTextColor(com.norvirex.cau.R.id.btnAction, Color.parseColor(video.getActionButtonTextColor()));
                } else {
                    holder.setGone(com.norvirex.cau.R.id.btnAction, false);
                }
                holder.addOnClickListener(R.id.ivFullScreen);
                holder.addOnClickListener(R.id.ivSoundController);
                holder.setImageResource(R.id.ivSoundController, isEnabled ? R.drawable.ic_mute_icon : R.drawable.ic_unmute_icon);
                holder.cueVideo(video.getVideoId());
                holder.setMuted(isEnabled);
                break;
            }

            // show data from matches
            case TYPE_SUGGEST_TEAM: {
                // Code 17 lists matches in a horizontal DashboardMatchAdapter; its layout manager,
                // snap helper, more button and tap routing were set once in onCreateDefViewHolder.
                holder.setText(com.norvirex.cau.R.id.tvTitle, AppUtils.isEmptyString(data.getHeaderTitle()) ? mContext.getString(R.string.matches_around_you) : data.getHeaderTitle());
                final RecyclerView matchRecyclerView = holder.getView(R.id.dataViewer);
                if (matchRecyclerView != null) {
                    // A new adapter is created on each bind; taps reach it through the touch
                    // listener added at creation time.
                    matchRecyclerView.setAdapter(new DashboardMatchAdapter(mContext, data.getMatchesList()));
                }
                break;
            }

            // show data from Tournaments
            case TYPE_SUGGEST_PLAYER: {
                // Code 18 lists tournaments with a page indicator that hides only when exactly one
                // tournament is present.
                holder.setText(com.norvirex.cau.R.id.tvTitle, AppUtils.isEmptyString(data.getHeaderTitle()) ? mContext.getString(R.string.tournaments_around_you) : data.getHeaderTitle());
                final RecyclerView tournamentRecycler = holder.getView(R.id.dataViewer);
                final ScrollingPagerIndicator tournamentIndicator = holder.getView(R.id.recyclerViewIndicator);
                if (tournamentRecycler != null) {
                    DashboardTournamentAdapter tournamentAdapter = new DashboardTournamentAdapter(data.getTournamentsList(), mContext);
                    tournamentRecycler.setAdapter(tournamentAdapter);
                    tournamentIndicator.setVisibility(data.getTournamentsList().size() == 1 ? View.GONE : View.VISIBLE);
                    tournamentIndicator.attachToRecyclerView(tournamentRecycler);
                    // The tournament adapter is kept on the item at this layout position.
                    getData().get(holder.getLayoutPosition()).setTournamentAdapter(tournamentAdapter);
                }
                break;
            }

            // show data from News
            case TYPE_SUGGEST_TOURNAMENT: {
                // Code 19 lists news items in a DashboardNewsAdapter with the same indicator rule.
                holder.setText(com.norvirex.cau.R.id.tvTitle, AppUtils.isEmptyString(data.getHeaderTitle()) ? mContext.getString(R.string.local_cricket_news) : data.getHeaderTitle());
                final RecyclerView newsRecycler = holder.getView(R.id.dataViewer);
                final ScrollingPagerIndicator newsIndicator = holder.getView(R.id.recyclerViewIndicator);
                if (newsRecycler != null) {
                    newsRecycler.setAdapter(new DashboardNewsAdapter(mContext, data.getNewsList()));
                    newsIndicator.setVisibility(data.getNewsList().size() == 1 ? View.GONE : View.VISIBLE);
                    newsIndicator.attachToRecyclerView(newsRecycler);
                }
                break;
            }

            // show data from Players
            case TYPE_SUGGEST_GROUND: {
                // Code 20 shows heroes in a three-column grid set up in onCreateDefViewHolder.
                holder.setText(com.norvirex.cau.R.id.tvTitle, AppUtils.isEmptyString(data.getHeaderTitle()) ? mContext.getString(R.string.feature_cric_heroes) : data.getHeaderTitle());
                final RecyclerView sliderRecyclerView = holder.getView(R.id.dataViewer);
                if (sliderRecyclerView != null) {
                    DashboardPlayerAdapter dashboardPlayerAdapter = new DashboardPlayerAdapter(R.layout.raw_news_feed_suggested_player_new, mContext, data.getHeroesList(), true);
                    sliderRecyclerView.setAdapter(dashboardPlayerAdapter);
                    getData().get(holder.getLayoutPosition()).setDashboardPlayerAdapter(dashboardPlayerAdapter);
                }
                break;
            }

            // Quiz card: title, trimmed description, and an image at 60% of screen width with
            // zoom; the start quiz tap was registered in onCreateDefViewHolder.
            case TYPE_QUIZ: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                NewsfeedCommonType quiz = data.getQuiz();
                holder.setText(com.norvirex.cau.R.id.tvTitle, quiz.getTitle());
                holder.setText(com.norvirex.cau.R.id.tvDesc, quiz.getDescription().trim());
                final ImageView image = holder.getView(com.norvirex.cau.R.id.ivImage);
                if (AppUtils.isEmptyString(quiz.getPhoto())) {
                    holder.setImageResource(com.norvirex.cau.R.id.ivImage, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, quiz.getPhoto(), image, true, true, -1, false, null, "", "survey_media/");

                    Zoomy.Builder zoomBuilder = new Zoomy.Builder((Activity) mContext);
                    zoomBuilder.target(image);
                    zoomBuilder.register();

                    DisplayMetrics quizMetrics = mContext.getResources().getDisplayMetrics();
                    // A local variable shadows the field here, e.g. 1080 × 60 / 100 = 648 px, and
                    // the field keeps its old value.
                    int imageHeight = (quizMetrics.widthPixels * 60) / 100;
                    image.getLayoutParams().height = imageHeight;
                    image.getLayoutParams().width = quizMetrics.widthPixels;
                }
                break;
            }

            // Poll card showing either results, when the user has voted, or the voting UI with the
            // question image.
            case TYPE_POLL: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                QuizModel pollNew = data.getPollNew();
                holder.setText(com.norvirex.cau.R.id.tvTitle, data.getHeaderTitle());
                // Total votes are formatted into the votes string.
                holder.setText(R.id.tvVotes, mContext.getString(R.string.votes, String.valueOf(pollNew.getTotalVotes())));
                // With a remaining time the dot shows and the time text is set; without one the
                // dot hides and tvLeftTIme is not written.
                if (!AppUtils.isEmptyString(pollNew.getRemainingTime())) {
                    holder.setGone(R.id.ivDot, true);
                    holder.setText(R.id.tvLeftTIme, mContext.getString(R.string.time_left, String.valueOf(pollNew.getRemainingTime())));
                } else {
                    holder.setGone(R.id.ivDot, false);
                }

                final RecyclerView recyclerView = holder.getView(R.id.recycleAnswersResult);
                final ImageView ivQuestion = holder.getView(R.id.ivQuestion);

                // getIsApplied() of 1 shows the results adapter, hides the question image and
                // switches the button to view all polls; any other value shows the answers
                // adapter, the image and the vote button.
                if (pollNew.getIsApplied() == 1) {

                    ivQuestion.setVisibility(View.GONE);
                    holder.setText(R.id.btnVoteShare, mContext.getString(R.string.view_all_polLs));
                    // Only the first question is shown; a null or empty list leaves the question
                    // text and the recycler's adapter unwritten.
                    if (pollNew.getListQuestions() != null && pollNew.getListQuestions().size() > 0) {
                        holder.setText(R.id.tvQuestion, (pollNew.getListQuestions().get(0).getQuestion()));
                        recyclerView.setAdapter(pollNew.getPollAnswersResultAdapter());
                    }

                } else {

                    ivQuestion.setVisibility(View.VISIBLE);
                    // Only null selects the placeholder; an empty string still goes to loadImage.
                    if (pollNew.getPhoto() == null) {
                        ivQuestion.setImageResource(R.drawable.ic_placeholder_player);
                    } else {
                        AppUtils.loadImage(mContext, pollNew.getPhoto(), ivQuestion, false, false, -1, false, null, "", "question/");
                        displayMetrics = mContext.getResources().getDisplayMetrics();
                        // 38% of the screen width, e.g. 1080 × 38 / 100 = 410 px.
                        imageHeight = (displayMetrics.widthPixels * 38) / 100;
                        ivQuestion.getLayoutParams().height = imageHeight;
                        ivQuestion.getLayoutParams().width = displayMetrics.widthPixels;
                    }

                    holder.setText(R.id.btnVoteShare, mContext.getString(R.string.vote));
                    if (pollNew.getListQuestions() != null && pollNew.getListQuestions().size() > 0) {
                        holder.setText(R.id.tvQuestion, (pollNew.getListQuestions().get(0).getQuestion()));
                        recyclerView.setAdapter(pollNew.getAnswersAdapter());
                    }
                }

                break;
            }

            // Codes 23 and 24 share one layout, so each branch sets label, detail color and
            // background on every bind to undo the other's styling. Only the rule branch binds the
            // bookmark.
            case TYPE_TRIVIA: {
                bindSocialCounts(holder, data);
                NewsfeedCommonType trivia = data.getTrivia();
                holder.setText(R.id.tvLabel, mContext.getString(R.string.trivia));
                holder.setText(com.norvirex.cau.R.id.tvTitle, trivia.getTitle());
                holder.setText(com.norvirex.cau.R.id.tvDetail, Html.fromHtml(trivia.getDescription().trim()));
                holder.setTextColor(com.norvirex.cau.R.id.tvDetail, ContextCompat.getColor(mContext, R.color.dark_bold_text));
                holder.setBackgroundRes(R.id.layCenterCard, R.color.trivia_bg);
                break;
            }

            // Rule card: white detail text on the rule background.
            case TYPE_RULE: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                NewsfeedCommonType rule = data.getRule();
                holder.setText(R.id.tvLabel, mContext.getString(R.string.rule));
                holder.setText(com.norvirex.cau.R.id.tvTitle, rule.getTitle());
                holder.setText(com.norvirex.cau.R.id.tvDetail, Html.fromHtml(rule.getDescription().trim()));
                holder.setTextColor(com.norvirex.cau.R.id.tvDetail, ContextCompat.getColor(mContext, R.color.white));
                holder.setBackgroundRes(R.id.layCenterCard, R.color.rule_bg);
                break;
            }

            // Pro upsell card with title, player name, description and photo; the go pro button is
            // registered as a child click.
            case TYPE_SUGGEST_STORY: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                NewsfeedCommonType followerPro = data.getFollowerPro();
                holder.setText(com.norvirex.cau.R.id.tvTitle, followerPro.getTitle());
                holder.setText(com.norvirex.cau.R.id.tvPlayerName, followerPro.getPlayerName());
                holder.setText(com.norvirex.cau.R.id.tvDesc, Html.fromHtml(followerPro.getDescription().trim()));
                holder.addOnClickListener(com.norvirex.cau.R.id.btnGoPro);

                if (AppUtils.isEmptyString(followerPro.getPhoto())) {
                    holder.setImageResource(com.norvirex.cau.R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, followerPro.getPhoto()
                            , ((ImageView) holder.getView(com.norvirex.cau.R.id.ivPlayerPhoto))
                            , true, true, -1, false
                            , null, "m", "user_profile/");
                }
                break;
            }

            // Tournament winner card on a fixed remote background image with dark text and lines.
            // Code 27 uses the same layout with white text, so each branch sets every color it
            // relies on.
            case TYPE_MATCH_PAST_RESULT: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                TournamentWinner winnerItem = data.getWinningTeam();

                // The background comes from a fixed remote image, passed with an empty folder
                // name.
                AppUtils.loadImage(mContext, "https://media.norvirex.in/android_resources/tournament_winner_card_bg.png"
                        , ((ImageView) holder.getView(com.norvirex.cau.R.id.imgBg)), false, false, -1, false, null, "", "");
                arrayListHighLightedTextList.add(winnerItem.getTeamName());
                arrayListHighLightedTextList.add(winnerItem.getTournamentName());
                // The title string is formatted with team and tournament, and both are
                // highlighted.
                holder.setText(com.norvirex.cau.R.id.tvTitle, AppUtils.highlightTexts(mContext, mContext.getString(R.string.title_tournament_winner, winnerItem.getTeamName(), winnerItem.getTournamentName()), arrayListHighLightedTextList));
                holder.setText(R.id.tvWinner, mContext.getString(R.string.winner_of));
                holder.setText(com.norvirex.cau.R.id.tvTournamentName, winnerItem.getTournamentName());
                if (AppUtils.isEmptyString(winnerItem.getTeamLogo())) {
                    holder.setImageResource(R.id.ivTeamPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, winnerItem.getTeamLogo()
                            , ((SquaredImageView) holder.getView(R.id.ivTeamPhoto))
                            , true, true, -1, false
                            , null, "m", "team_logo/");
                }
                holder.setText(com.norvirex.cau.R.id.tvTeamName, winnerItem.getTeamName());
                holder.setText(R.id.tvOppTeamName, winnerItem.getOppositionTeamName());
                // The match date is converted into day, month and four-digit year separated by
                // slashes.
                holder.setText(R.id.tvMatchDate, mContext.getString(R.string.match_date, AppUtils.changeDateFormat(winnerItem.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")));
                holder.setTextColor(R.id.tvWinner, ContextCompat.getColor(mContext, R.color.dark_bold_text));
                holder.setTextColor(com.norvirex.cau.R.id.tvTournamentName, ContextCompat.getColor(mContext, R.color.dark_bold_text));
                holder.setTextColor(com.norvirex.cau.R.id.tvTeamName, ContextCompat.getColor(mContext, R.color.dark_bold_text));
                holder.setTextColor(R.id.tvOppTeamName, ContextCompat.getColor(mContext, R.color.dark_bold_text));
                holder.setTextColor(R.id.tvMatchDate, ContextCompat.getColor(mContext, R.color.dark_bold_text));
                holder.setTextColor(R.id.tvVs, ContextCompat.getColor(mContext, R.color.dark_bold_text));
                holder.setBackgroundRes(R.id.viewLeftLine, R.color.black_10_opacity);
                holder.setBackgroundRes(R.id.viewRightLine, R.color.black_10_opacity);
                break;
            }

            // Runner-up card: same fields as the winner card with white text and light lines.
            case TYPE_TOURNAMENT_RESULT: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                TournamentWinner runnerUpItem = data.getRunnerUpTeam();

                AppUtils.loadImage(mContext, "https://media.norvirex.in/android_resources/tournament_runner_up_card_bg.png"
                        , ((ImageView) holder.getView(com.norvirex.cau.R.id.imgBg)), false, false, -1, false, null, "", "");
                arrayListHighLightedTextList.add(runnerUpItem.getTeamName());
                arrayListHighLightedTextList.add(runnerUpItem.getTournamentName());
                holder.setText(com.norvirex.cau.R.id.tvTitle, AppUtils.highlightTexts(mContext, mContext.getString(R.string.title_tournament_runnerUp, runnerUpItem.getTeamName(), runnerUpItem.getTournamentName()), arrayListHighLightedTextList));
                holder.setText(R.id.tvWinner, mContext.getString(R.string.runner_up_of));
                holder.setText(com.norvirex.cau.R.id.tvTournamentName, runnerUpItem.getTournamentName());
                if (AppUtils.isEmptyString(runnerUpItem.getTeamLogo())) {
                    holder.setImageResource(R.id.ivTeamPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, runnerUpItem.getTeamLogo()
                            , ((SquaredImageView) holder.getView(R.id.ivTeamPhoto))
                            , true, true, -1, false
                            , null, "m", "team_logo/");
                }
                holder.setText(com.norvirex.cau.R.id.tvTeamName, runnerUpItem.getTeamName());
                holder.setText(R.id.tvOppTeamName, runnerUpItem.getOppositionTeamName());
                holder.setText(R.id.tvMatchDate, mContext.getString(R.string.match_date, AppUtils.changeDateFormat(runnerUpItem.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")));
                holder.setTextColor(R.id.tvWinner, ContextCompat.getColor(mContext, R.color.white));
                holder.setTextColor(com.norvirex.cau.R.id.tvTournamentName, ContextCompat.getColor(mContext, R.color.white));
                holder.setTextColor(com.norvirex.cau.R.id.tvTeamName, ContextCompat.getColor(mContext, R.color.white));
                holder.setTextColor(R.id.tvOppTeamName, ContextCompat.getColor(mContext, R.color.white));
                holder.setTextColor(R.id.tvMatchDate, ContextCompat.getColor(mContext, R.color.white));
                holder.setTextColor(R.id.tvVs, ContextCompat.getColor(mContext, R.color.white));
                holder.setBackgroundRes(R.id.viewLeftLine, R.color.white_10_opacity);
                holder.setBackgroundRes(R.id.viewRightLine, R.color.white_10_opacity);
                break;
            }

            // News card bound from getNews() into the shared news layout with the badge hidden and
            // the image at 66% of the screen width.
            case TYPE_LEADER_BOARD_NEW_NEW: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                // The badge is hidden, though its text is still set below.
                holder.setGone(R.id.tvIsPromote, false);
                holder.setText(R.id.tvIsPromote, data.getSubType().equalsIgnoreCase(mContext.getString(R.string.news_international)) ? mContext.getString(R.string.news_international) : mContext.getString(R.string.news_local));
                final NewsFeed.News newsOnly = data.getNews();

                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(data.getHeaderTitle()) ? mContext.getString(R.string.feed_anouncement_title) : data.getHeaderTitle());
                holder.setText(com.norvirex.cau.R.id.tvTitle, Html.fromHtml(newsOnly.getTitle()));
                holder.setText(com.norvirex.cau.R.id.tvNewsDesc, Html.fromHtml(newsOnly.getDescription()));

                displayMetrics = mContext.getResources().getDisplayMetrics();
                imageView = ((ImageView) holder.getView(R.id.ivNewsImage));

                imageHeight = (displayMetrics.widthPixels * 66) / 100;
                imageView.getLayoutParams().height = imageHeight;
                imageView.getLayoutParams().width = displayMetrics.widthPixels;
                if (AppUtils.isEmptyString(newsOnly.getMediaUrl())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {

                    if (newsOnly.getMediaUrl().contains("newsfeed_content/")) {
                        AppUtils.loadImage(mContext, newsOnly.getMediaUrl(), (ImageView) holder.getView(R.id.ivNewsImage), true, false, -1, false, null, "", "newsfeed_content/");
                    } else {
                        AppUtils.loadImage(mContext, newsOnly.getMediaUrl(), (ImageView) holder.getView(R.id.ivNewsImage), true, false, -1, false, null, "", "news_media/");
                    }

                    Zoomy.Builder zoomBuilder = new Zoomy.Builder((Activity) mContext);
                    zoomBuilder.target((ImageView) holder.getView(R.id.ivNewsImage));
                    zoomBuilder.register();
                }
                break;
            }

            // Stadium variant of the news card: the stadium views are shown, the standard title is
            // hidden, and the news title is repeated in tvStadiumTitle.
            case TYPE_NEWS_NEW_NEW: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                holder.setGone(R.id.tvIsPromote, false);
                holder.setGone(R.id.ivStadiumBg, true);
                holder.setGone(R.id.tvStadiumTitle, true);
                holder.setGone(R.id.tvStadiumCity, true);
                holder.setGone(R.id.lnrStadium, true);
                holder.setGone(com.norvirex.cau.R.id.tvTitle, false);
                holder.setText(R.id.tvIsPromote, data.getSubType().equalsIgnoreCase(mContext.getString(R.string.news_international)) ? mContext.getString(R.string.news_international) : mContext.getString(R.string.news_local));
                final NewsFeed.News stadiumOnly = data.getNews();

                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(data.getHeaderTitle()) ? mContext.getString(R.string.feed_anouncement_title) : data.getHeaderTitle());
                holder.setText(com.norvirex.cau.R.id.tvTitle, Html.fromHtml(stadiumOnly.getTitle()));
                holder.setText(R.id.tvStadiumTitle, Html.fromHtml(stadiumOnly.getTitle()));
                // The city is written only when non-empty.
                if (!AppUtils.isEmptyString(stadiumOnly.getCityName())) {
                    holder.setText(R.id.tvStadiumCity, Html.fromHtml(stadiumOnly.getCityName()));
                }

                holder.setText(com.norvirex.cau.R.id.tvNewsDesc, Html.fromHtml(stadiumOnly.getDescription()));

                displayMetrics = mContext.getResources().getDisplayMetrics();
                imageView = ((ImageView) holder.getView(R.id.ivNewsImage));

                imageHeight = (displayMetrics.widthPixels * 66) / 100;
                imageView.getLayoutParams().height = imageHeight;
                imageView.getLayoutParams().width = displayMetrics.widthPixels;
                if (AppUtils.isEmptyString(stadiumOnly.getMediaUrl())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {
                    if (stadiumOnly.getMediaUrl().contains("newsfeed_content/")) {
                        AppUtils.loadImage(mContext, stadiumOnly.getMediaUrl(), (ImageView) holder.getView(R.id.ivNewsImage), true, false, -1, false, null, "", "newsfeed_content/");
                    } else {
                        AppUtils.loadImage(mContext, stadiumOnly.getMediaUrl(), (ImageView) holder.getView(R.id.ivNewsImage), true, false, -1, false, null, "", "news_media/");
                    }
                    Zoomy.Builder zoomBuilder = new Zoomy.Builder((Activity) mContext);
                    zoomBuilder.target((ImageView) holder.getView(R.id.ivNewsImage));
                    zoomBuilder.register();
                }
                break;
            }

            // Banner carousel: square pager, counter, indicator and an optional action button
            // whose colors follow the shown page through a listener set on each bind.
            case TYPE_MEDIA_NEW: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                final NewsfeedCommonType bannerOnly = data.getBannerOnly();
                holder.setGone(R.id.tvIsPromote, data.getSubType().equalsIgnoreCase("sponsered"));
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.feed_sponsered_title));
                holder.setText(com.norvirex.cau.R.id.tvTitle, AppUtils.isEmptyString(data.getHeaderTitle()) ? mContext.getString(R.string.feed_anouncement_title) : data.getHeaderTitle());
                holder.setTypeface(com.norvirex.cau.R.id.tvTitle, Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_sourcesans_pro_semibold)));
                // Needs both the media list and the prebuilt pager adapter; otherwise only the
                // action button is hidden.
                if (bannerOnly.getMediaList() != null && bannerOnly.getNewsFeedPagerAdapter() != null) {
                    final ViewPager bannerPager = holder.getView(R.id.imageViewPager);
                    displayMetrics = mContext.getResources().getDisplayMetrics();
                    // Pager height equals the screen width, e.g. 1080 px wide gives a 1080 px tall
                    // pager.
                    bannerPager.getLayoutParams().height = displayMetrics.widthPixels;
                    holder.setText(R.id.tvPager, "1/" + bannerOnly.getNewsFeedPagerAdapter().getCount());
                    CircleIndicator bannerIndicator = holder.getView(com.norvirex.cau.R.id.indicator);
                    bannerPager.setAdapter(bannerOnly.getNewsFeedPagerAdapter());
                    bannerIndicator.setViewPager(bannerPager);
                    bannerIndicator.setVisibility(bannerOnly.getMediaList().size() == 1 ? View.GONE : View.VISIBLE);
                    holder.setGone(R.id.tvPager, bannerOnly.getMediaList().size() > 1);
                    if (!AppUtils.isEmptyString(bannerOnly.getActionText())) {
                        holder.setGone(com.norvirex.cau.R.id.btnAction, true);
                        holder.setText(com.norvirex.cau.R.id.btnAction, bannerOnly.getActionText());
                        // The initial button color comes from the media entry at the pager's
                        // current item. If that entry has none, the first banner is loaded as a
                        // bitmap and its dominant color is applied when it arrives.
                        if (!AppUtils.isEmptyString(bannerOnly.getMediaList().get(bannerPager.getCurrentItem()).getActionButtonColor())) {
                            holder.setBackgroundColor(com.norvirex.cau.R.id.btnAction, Color.parseColor(bannerOnly.getMediaList().get(bannerPager.getCurrentItem()).getActionButtonColor()));
                        } else if (!AppUtils.isEmptyString(bannerOnly.getMediaList().get(0).getMediaUrl())) {
                            // button takes the dominant color of the first banner
                            GlideHelper.withContext(mContext)
                                    .asBitmap()
                                    .load(bannerOnly.getMediaList().get(0).getMediaUrl())
                                    .into(new SimpleTarget<Bitmap>() {
                                              @Override
                                              public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                                  if (bitmap != null) {
                                                      holder.setBackgroundColor(com.norvirex.cau.R.id.btnAction, ChartColors.getDominantColor(bitmap));
                                                  }
                                              }
                                          }
                                    );
                        }
                        if (!AppUtils.isEmptyString(bannerOnly.getMediaList().get(bannerPager.getCurrentItem()).getActionButtonTextColor())) {
                            holder.setTextColor(com.norvirex.cau.R.id.btnAction, Color.parseColor(bannerOnly.getMediaList().get(bannerPager.getCurrentItem()).getActionButtonTextColor()));
                        }
                    } else {
                        holder.setGone(com.norvirex.cau.R.id.btnAction, false);
                    }
                    // setOnPageChangeListener keeps one listener, so each bind replaces the
                    // previous one with a listener closed over this item, rather than adding
                    // another on top.
                    final TextView tvPager = (TextView) holder.getView(R.id.tvPager);
                    // keep the page counter and the button colors in step with the shown banner
                    bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            Logger.debug("media size ---  " + bannerOnly.getMediaList().size());
                            tvPager.setText(String.valueOf(position + 1) + "/" + bannerPager.getAdapter().getCount());
                            // The bounds check skips page indexes past the media list; a page with
                            // no colors keeps the previous page's button colors.
                            if (position < bannerOnly.getMediaList().size()
                                    && !AppUtils.isEmptyString(bannerOnly.getMediaList().get(position).getActionButtonColor())) {
                                holder.setBackgroundColor(com.norvirex.cau.R.id.btnAction, Color.parseColor(bannerOnly.getMediaList().get(position).getActionButtonColor()));
                            }
                            if (position < bannerOnly.getMediaList().size()
                                    && !AppUtils.isEmptyString(bannerOnly.getMediaList().get(position).getActionButtonTextColor())) {
                                holder.setTextColor(com.norvirex.cau.R.id.btnAction, Color.parseColor(bannerOnly.getMediaList().get(position).getActionButtonTextColor()));
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }
                    });
                } else {
                    holder.setGone(com.norvirex.cau.R.id.btnAction, false);
                }
                break;
            }

            // Related feed divider: the title shows only when getRelatedFeedTitle() is non-empty.
            case TYPE_ARTICLE_CONTENT: {
                if (AppUtils.isEmptyString(data.getRelatedFeedTitle())) {
                    holder.setGone(R.id.tvRelatedFeedTitle, false);
                } else {
                    holder.setGone(R.id.tvRelatedFeedTitle, true);
                    holder.setText(R.id.tvRelatedFeedTitle, data.getRelatedFeedTitle());
                }
                break;
            }

            // Birthday card for the signed-in user: name and profile photo from the current user,
            // fixed remote background and frame images, and a square image area.
            case TYPE_BIRTHDAY: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                NewsfeedCommonType birthday = data.getBirthdayData();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(data.getHeaderTitle()) ? mContext.getString(R.string.feed_birthday_title) : data.getHeaderTitle());
                holder.setText(R.id.tvBirthdayTitle, AppUtils.isEmptyString(birthday.getTitle()) ? mContext.getString(R.string.feed_birthday_title) : birthday.getTitle());
                // Without a user the name is empty and the photo load below receives an empty URL.
                holder.setText(com.norvirex.cau.R.id.tvPlayerName, (NorviRex.getInstance().isUserMissing()) ? "" : NorviRex.getInstance().getCurrentUser().getName());
                holder.setText(R.id.tvOfferDesc, Html.fromHtml(birthday.getDescription()));

                if (!AppUtils.isEmptyString(birthday.getActionText())) {
                    holder.setGone(com.norvirex.cau.R.id.btnAction, true);
                    holder.setText(com.norvirex.cau.R.id.btnAction, birthday.getActionText());
                    // With no explicit button color the primary color resource is applied.
                    if (!AppUtils.isEmptyString(birthday.getActionButtonColor()))
                        holder.setBackgroundColor(com.norvirex.cau.R.id.btnAction, Color.parseColor(birthday.getActionButtonColor()));
                    else
                        holder.setBackgroundRes(com.norvirex.cau.R.id.btnAction, R.color.colorPrimary);
                    if (!AppUtils.isEmptyString(birthday.getActionButtonTextColor()))
                        holder.setTextColor(com.norvirex.cau.R.id.btnAction, Color.parseColor(birthday.getActionButtonTextColor()));
                } else {
                    holder.setGone(com.norvirex.cau.R.id.btnAction, false);
                }

                ImageView imageView1 = ((ImageView) holder.getView(R.id.ivNewsImage));
                displayMetrics = mContext.getResources().getDisplayMetrics();
                // Height equals the width, so the image area is square.
                imageHeight = (displayMetrics.widthPixels);
                imageView1.getLayoutParams().height = imageHeight;
                imageView1.getLayoutParams().width = displayMetrics.widthPixels;


                AppUtils.loadImage(mContext, "https://media.norvirex.in/android_resources/bg_img.png", imageView1, false, false, -1, false, null, "", "");
                AppUtils.loadImage(mContext, "https://media.norvirex.in/android_resources/photo_frame.png", (ImageView) holder.getView(R.id.ivFrame), false, false, -1, false, null, "", "");
                AppUtils.loadImage(mContext, (NorviRex.getInstance().isUserMissing()) ? "" : NorviRex.getInstance().getCurrentUser().getProfilePhoto(), (ImageView) holder.getView(com.norvirex.cau.R.id.ivPlayerPhoto), false, false, -1, false, null, "", "");
                break;
            }

            // Quick tips card gated on pro status, with the tips listed in a vertical nested list.
            case TYPE_QUICK_ACQUIRE: {
                bindSocialCounts(holder, data);
                bindBookmark(holder, data);
                NewsfeedCommonType matchTipsData = data.getMatchTips();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(data.getHeaderTitle()) ? mContext.getString(R.string.quick_tips) : data.getHeaderTitle());
                holder.setText(com.norvirex.cau.R.id.tvTipsTitle, AppUtils.isEmptyString(matchTipsData.getTitle()) ? mContext.getString(R.string.quick_tips) : matchTipsData.getTitle());

                // The current user is fetched before the missing-user check; the && below ensures
                // it is dereferenced only after isUserMissing() returns false.
                User currentUser = NorviRex.getInstance().getCurrentUser();
                // Pro users see the item's own action button and no unlock banner; everyone else
                // sees the unlock banner and a go pro button with fixed text and color.
                if (!NorviRex.getInstance().isUserMissing() && currentUser.getIsPro() == 1) {
                    holder.setGone(com.norvirex.cau.R.id.lnrUnlockPro, false);
                    if (!AppUtils.isEmptyString(matchTipsData.getActionText())) {
                        holder.setGone(com.norvirex.cau.R.id.btnAction, true);
                        holder.setText(com.norvirex.cau.R.id.btnAction, matchTipsData.getActionText());
                        if (!AppUtils.isEmptyString(matchTipsData.getActionButtonColor()))
                            holder.setBackgroundColor(com.norvirex.cau.R.id.btnAction, Color.parseColor(matchTipsData.getActionButtonColor()));
                        else
                            holder.setBackgroundRes(com.norvirex.cau.R.id.btnAction, R.color.colorPrimary);
                        if (!AppUtils.isEmptyString(matchTipsData.getActionButtonTextColor()))
                            holder.setTextColor(com.norvirex.cau.R.id.btnAction, Color.parseColor(matchTipsData.getActionButtonTextColor()));
                    } else {
                        holder.setGone(com.norvirex.cau.R.id.btnAction, false);
                    }
                } else {
                    holder.setGone(com.norvirex.cau.R.id.lnrUnlockPro, true);
                    holder.setText(com.norvirex.cau.R.id.tvUnlockQuickInsightsText, AppUtils.highlightTextWithColor(mContext, mContext.getString(R.string.unlock_quick_tips_msg), mContext.getString(R.string.unlock_quick_tips_title), ContextCompat.getColor(mContext, R.color.yellow_text), 1.0f));
                    holder.setGone(com.norvirex.cau.R.id.btnAction, true);
                    holder.setText(com.norvirex.cau.R.id.btnAction, mContext.getString(R.string.go_pro_today));
                    holder.setBackgroundRes(com.norvirex.cau.R.id.btnAction, R.color.win_team);
                }

                final RecyclerView tipsRecyclerView = holder.getView(R.id.dataViewer);
                if (tipsRecyclerView != null) {
                    // A new tips adapter is created on each bind; the vertical layout manager was
                    // set in onCreateDefViewHolder.
                    NewsFeedMatchTipsAdapter matchTipsAdapter = new NewsFeedMatchTipsAdapter(matchTipsData.getStatements());
                    tipsRecyclerView.setAdapter(matchTipsAdapter);
                }
                break;
            }

            // Offer list: with a signed-in user, '{{name}}' in the header title is replaced by the
            // user's name, e.g. 'Hi {{name}}' becomes 'Hi Sam'.
            case TYPE_SUGGEST_SPACE: {
                // check if login - show name header otherwise not
                if (!NorviRex.getInstance().isUserMissing() && NorviRex.getInstance().getCurrentUser() != null) {
                    // An empty header title falls back to the plain offer title, with no name
                    // inserted.
                    holder.setText(com.norvirex.cau.R.id.tvTitle, AppUtils.isEmptyString(data.getHeaderTitle()) ? mContext.getString(R.string.feed_offer_title) : data.getHeaderTitle().replace("{{name}}", NorviRex.getInstance().getCurrentUser().getName()));
                } else {
                    holder.setText(com.norvirex.cau.R.id.tvTitle, mContext.getString(R.string.feed_offer_title));
                }

                final RecyclerView offerRecycler = holder.getView(R.id.dataViewer);
                final ScrollingPagerIndicator offerRecyclerIndicator = holder.getView(R.id.recyclerViewIndicator);
                if (offerRecycler != null) {
                    ThirdPartyOfferAdapter thirdPartyOfferAdapter = new ThirdPartyOfferAdapter(mContext, data.getOfferList());
                    offerRecycler.setAdapter(thirdPartyOfferAdapter);
                    offerRecyclerIndicator.setVisibility(data.getOfferList().size() == 1 ? View.GONE : View.VISIBLE);
                    offerRecyclerIndicator.attachToRecyclerView(offerRecycler);
                }
                break;
            }

            // Market ads list in a horizontal MarketAdsAdapter; the more button and ad taps were
            // wired at creation time.
            case TYPE_SUGGEST_BLOG: {
                holder.setText(com.norvirex.cau.R.id.tvTitle, AppUtils.isEmptyString(data.getHeaderTitle()) ? mContext.getString(R.string.latest_market_ads) : data.getHeaderTitle());

                final RecyclerView marketPlaceAdsRecycler = holder.getView(R.id.dataViewer);
                if (marketPlaceAdsRecycler != null) {
                    MarketAdsAdapter marketAdsAdapter = new MarketAdsAdapter(mContext, data.getMarketPlaceAdsList());
                    marketPlaceAdsRecycler.setAdapter(marketAdsAdapter);
                }
                break;
            }

            // Find friends card: HTML title, and an action button shown only when there is action
            // text.
            case TYPE_FIND_FRIENDS: {
                NewsfeedCommonType findFriendsData = data.getFindFriends();
                holder.setText(com.norvirex.cau.R.id.tvTitle, Html.fromHtml(findFriendsData.getTitle()));
                if (!AppUtils.isEmptyString(findFriendsData.getActionText())) {
                    holder.setGone(com.norvirex.cau.R.id.btnAction, true);
                    holder.setText(com.norvirex.cau.R.id.btnAction, findFriendsData.getActionText());
                } else {
                    holder.setGone(com.norvirex.cau.R.id.btnAction, false);
                }
                break;
            }

            // Daily top performers grid, with a blank state when the list is empty.
            case TYPE_SCORE_BOARD: {
                holder.setText(com.norvirex.cau.R.id.tvTitle, AppUtils.isEmptyString(data.getHeaderTitle()) ? mContext.getString(R.string.title_daily_top_performers) : data.getHeaderTitle());

                final RecyclerView topPerformerRecyclerView = holder.getView(R.id.dataViewer);
                if (topPerformerRecyclerView != null) {
                    // A null or empty heroes list swaps the list for a blank state with a
                    // leaderboard button; a filled one shows the list and View all again.
                    if (data.getHeroesList() != null && data.getHeroesList().size() > 0) {
                        topPerformerRecyclerView.setVisibility(View.VISIBLE);
                        holder.setGone(com.norvirex.cau.R.id.viewEmpty, false);
                        holder.setVisible(R.id.btnViewAll, true);
                        NewsFeedTopPerformersAdapter newsFeedTopPerformersAdapter = new NewsFeedTopPerformersAdapter(R.layout.raw_news_feed_daily_top_performers, mContext, data.getHeroesList());
                        topPerformerRecyclerView.setAdapter(newsFeedTopPerformersAdapter);
                        // The performers adapter is kept on the item at this layout position.
                        getData().get(holder.getLayoutPosition()).setNewsFeedTopPerformersAdapter(newsFeedTopPerformersAdapter);
                    } else {
                        topPerformerRecyclerView.setVisibility(View.GONE);
                        holder.setVisible(com.norvirex.cau.R.id.viewEmpty, true);
                        holder.setVisible(R.id.btnViewAll, false);
                        holder.setText(com.norvirex.cau.R.id.tvDetail, mContext.getString(R.string.feed_daily_top_performers_empty_stat));
                        holder.setImageResource(com.norvirex.cau.R.id.ivImage, R.drawable.ic_daily_top_performers_blank_state);
                        holder.setText(com.norvirex.cau.R.id.btnAction, mContext.getString(R.string.view_leaderboard));
                    }
                }
                break;
            }

            // Story avatars in a horizontal list; the adapter is rebuilt on each bind and kept on
            // the item.
            case TYPE_STORY_LIST: {
                final RecyclerView storiesRecyclerView = holder.getView(R.id.dataViewer);
                if (storiesRecyclerView != null) {
                    StoryAvatarAdapterKt avatarAdapterKt = new StoryAvatarAdapterKt(data.getStoryHomeArrayList());
                    storiesRecyclerView.setAdapter(avatarAdapterKt);
                    this.getData().get(holder.getLayoutPosition()).setStoryAvatarAdapterKt(avatarAdapterKt);
                }
                break;
            }

            // Every code in layoutByItemType has a case above, so this is reached only for a code
            // without a layout entry, which onCreateDefViewHolder cannot inflate.
            default:
                break;
        }

    }

    /**
     * Runs once per holder creation, not per bind. It inflates the mapped layout and wires layout
     * managers, snap helpers and tap listeners that stay with the holder; handlers read data
     * through the nested adapter at tap time, so they act on whatever row the holder is bound to
     * then.
     */
    @Override
    public NewsFeedViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        Logger.log("VIEW TYPE " + viewType);
        // The view type is passed to the holder so the two video types can attach their player
        // listener in its constructor.
        final NewsFeedViewHolder holder = new NewsFeedViewHolder(getItemView(layoutByItemType.get(viewType), parent), viewType);
        switch (viewType) {
            case TYPE_MEDIA: {
                ViewPager viewPager = holder.getView(R.id.imageViewPager);
                TextView tvPager = holder.getView(R.id.tvPager);
                // Added once per holder; on each page change the counter shows the page index plus
                // one over the adapter's count, e.g. index 2 of 5 shows '3/5'.
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        tvPager.setText(String.valueOf(position + 1) + "/" + viewPager.getAdapter().getCount());
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                break;
            }
            case TYPE_SUGGEST_USER: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                dataViewer.setLayoutManager(layoutManager);
                // Clearing the fling listener first matters because
                // SnapHelper.attachToRecyclerView throws IllegalStateException when the
                // RecyclerView already has one.
                dataViewer.setOnFlingListener(null);

                // START gravity snaps the first visible child to the leading edge after a scroll.
                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(dataViewer);

                // Reads the nested adapter at tap time and sends its complete player list; with no
                // adapter set yet the tap does nothing.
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
                        if (listener != null) {
                            // On this code the info icon calls onFeedPositionAction, not
                            // onInfoClick.
                            listener.onFeedPositionAction(viewType);
                        }
                    }
                });
                // The item touch listener delivers both child and whole-item taps from the nested
                // adapter.
                dataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        Player player;
                        // Child taps from a signed-out user only prompt for login.
                        if (NorviRex.getInstance().isUserMissing()) {
                            AppUtils.promptLogin(mContext);
                        } else {
                            player = ((SuggestedPlayerAdapter) adapter).getItem(position);
                            // Follow fires only for players not yet followed (isFollow 0); a
                            // follow tap on a followed player does nothing.
                            if (view.getId() == com.norvirex.cau.R.id.btnFollow && player.getIsFollow() == 0) {
                                listener.onPlayerFollow(viewType, player, holder.getLayoutPosition(), position);
                            } else if (view.getId() == R.id.btnRemove) {
                                listener.onPlayerStatAction(viewType, player, holder.getLayoutPosition(), position);
                            }
                        }
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        SuggestedPlayerAdapter suggestedPlayerAdapter = (SuggestedPlayerAdapter) adapter;
                        // Positions 0 to 9 open that player; position 10 or higher, e.g. the
                        // eleventh card, opens the full list instead.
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
            case TYPE_VIDEO:
            case TYPE_VIDEO_NEW: {
                // Both video types hand their player view to marketAdsHelper here, when one is
                // set.
                YouTubePlayerView youTubePlayerView = holder.getView(R.id.youtubePlayerView);
                if (marketAdsHelper != null) {
                    marketAdsHelper.initialize(youTubePlayerView);
                }
                break;
            }
            case TYPE_SUGGEST_TEAM: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                dataViewer.setLayoutManager(layoutManager);
                dataViewer.setOnFlingListener(null);
                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(dataViewer);

                // The top more button is made visible and reports the view type code when tapped.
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
                        // The nested adapter's data must hold NewsFeed.Match items for this cast
                        // to succeed.
                        listener.onMatchClick((NewsFeed.Match) adapter.getData().get(position));
                    }
                });
                break;
            }
            case TYPE_SUGGEST_PLAYER: {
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
                        if (NorviRex.getInstance().isUserMissing()) {
                            AppUtils.promptLogin(mContext);
                        } else {
                            TournamentModel tournament = (TournamentModel) adapter.getData().get(position);
                            // Only the follow button reports a tournament action; other child
                            // views are ignored.
                            if (view.getId() == com.norvirex.cau.R.id.btnFollow) {
                                listener.onTournamentAction(tournament, holder.getLayoutPosition(), position);
                            }
                        }
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onTournamentClick((TournamentModel) adapter.getData().get(position));
                    }
                });
                break;
            }
            case TYPE_SUGGEST_TOURNAMENT: {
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
                        listener.onNewsClick((NewsFeed.News) adapter.getData().get(position));
                    }
                });
                break;
            }
            case TYPE_SUGGEST_GROUND: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                // Three-column grid with nested scrolling off, so the outer feed handles
                // scrolling.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                dataViewer.setLayoutManager(layoutManager);
                dataViewer.setOnFlingListener(null);
                dataViewer.setNestedScrollingEnabled(false);

                View view = holder.getView(R.id.btnMore);
                // This code shows no more button.
                view.setVisibility(View.GONE);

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
                dataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        Player player;
                        if (NorviRex.getInstance().isUserMissing()) {
                            AppUtils.promptLogin(mContext);
                        } else {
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
            case TYPE_QUIZ:
                // Start quiz is registered as a child click once, at creation, instead of on each
                // bind.
                holder.addOnClickListener(R.id.btnStartQuiz);
                break;

            case TYPE_POLL: {
                holder.addOnClickListener(R.id.btnVoteShare);

                RecyclerView recycleAnswersResult = holder.getView(R.id.recycleAnswersResult);
                // Vertical answer list with nested scrolling off, so answers scroll with the feed.
                recycleAnswersResult.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                recycleAnswersResult.setNestedScrollingEnabled(false);

                // Answer taps go to PollAnswerClickListener, which is given this adapter and the
                // holder.
                recycleAnswersResult.addOnItemTouchListener(new PollAnswerClickListener(this, holder));
                break;
            }
            // Caches the pager view in the holder
            case TYPE_MEDIA_NEW:
                holder.getView(R.id.imageViewPager);
                break;

            // Vertical tips list with nested scrolling off; convert supplies the adapter.
            case TYPE_QUICK_ACQUIRE: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                dataViewer.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                dataViewer.setNestedScrollingEnabled(false);
                break;
            }
            case TYPE_SUGGEST_SPACE: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                dataViewer.setLayoutManager(layoutManager);
                dataViewer.setOnFlingListener(null);

                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(dataViewer);
                // setGone with false hides the more button for the offer list.
                holder.setGone(R.id.btnMore, false);

                dataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onOfferClick((OfferModel) adapter.getData().get(position));
                    }
                });
                break;
            }
            case TYPE_SUGGEST_BLOG: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                dataViewer.setLayoutManager(layoutManager);
                dataViewer.setOnFlingListener(null);

                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(dataViewer);
                holder.setGone(R.id.btnMore, true);

                View view = holder.getView(R.id.btnMore);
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
                        listener.onMarketAdClicked((RecentMarketPlaceAdsData) adapter.getData().get(position));
                    }
                });
                break;
            }
            case TYPE_SCORE_BOARD: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                dataViewer.setLayoutManager(layoutManager);
                dataViewer.setOnFlingListener(null);
                dataViewer.setNestedScrollingEnabled(false);

                View view = holder.getView(R.id.btnMore);
                view.setVisibility(View.GONE);

                // Both buttons report the view type code; convert decides which one shows, view
                // all for a filled list and the action button in the blank state.
                Button btnViewAll = holder.getView(R.id.btnViewAll);
                Button btnAction = holder.getView(com.norvirex.cau.R.id.btnAction);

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
                        if (NorviRex.getInstance().isUserMissing()) {
                            AppUtils.promptLogin(mContext);
                        } else {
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
            case TYPE_STORY_LIST: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                dataViewer.setLayoutManager(layoutManager);
                dataViewer.setOnFlingListener(null);

                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(dataViewer);

                dataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Passes the story, its index and its item view looked up through the
                        // layout manager.
                        listener.onStoryClick((StoryHome) adapter.getData().get(position), position, dataViewer.getLayoutManager().findViewByPosition(position));
                    }
                });
                break;
            }
        }
        return holder;
    }

    /**
     * Takes any BaseViewHolder whose layout contains the like, share, likes, date and views views,
     * and refreshes counts and icons on each bind.
     */
    public final void bindSocialCounts(BaseViewHolder baseViewHolder, MainNewsFeed feed) {
        // A count above zero is shown as a number; zero or less leaves the text empty.
        if (feed.getTotalLikes() > 0) {
            baseViewHolder.setText(R.id.tvLikes, String.valueOf(feed.getTotalLikes()));
        } else {
            baseViewHolder.setText(R.id.tvLikes, "");
        }
        baseViewHolder.setText(com.norvirex.cau.R.id.tvDateTime, feed.getPublishedDate());
        TextView like = baseViewHolder.getView(R.id.tvLike);
        // The filled like icon shows only when getIsLike() is 1, set as the left compound
        // drawable.
        like.setCompoundDrawablesWithIntrinsicBounds(feed.getIsLike() == 1
                ? R.drawable.like_filled_news_feed
                : R.drawable.like_newsfeed, 0, 0, 0);
        baseViewHolder.addOnClickListener(R.id.layLike);
        baseViewHolder.addOnClickListener(R.id.layShare);
        baseViewHolder.addOnClickListener(R.id.layLikes);
        // The views group shows only for a positive count, and its text is written only then.
        baseViewHolder.setGone(R.id.layViews, feed.getTotalViews() > 0);
        if (feed.getTotalViews() > 0) {
            baseViewHolder.setText(R.id.tvViews, String.valueOf(feed.getTotalViews()));
        }
    }

    /**
     * Bookmark icon and a short-lived saved collection hint; the icon and the hint area are
     * registered as child clicks.
     */
    public final void bindBookmark(NewsFeedViewHolder viewHolder, MainNewsFeed feed) {
        viewHolder.setGone(R.id.imgBookMark, true);
        viewHolder.addOnClickListener(R.id.imgBookMark);
        viewHolder.addOnClickListener(R.id.rtlSavedCollection);
        // A value of 0 shows the empty icon; any other value shows the filled one.
        if (feed.getIsBookMark() == 0) {
            viewHolder.setImageResource(R.id.imgBookMark, R.drawable.ic_bookmark_empty);
        } else {
            viewHolder.setImageResource(R.id.imgBookMark, R.drawable.ic_bookmark_fill);
        }
        // The hint is one-shot: it shows while the item's flag is set, and the delayed task clears
        // the flag.
        if (feed.isViewSavedCollection()) {
            RelativeLayout rtlSavedCollection = (RelativeLayout) viewHolder.getView(R.id.rtlSavedCollection);
            TextView tvViewSavedCollection = viewHolder.getView(R.id.tvViewSavedCollection);

            tvViewSavedCollection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppUtils.getDrawable(R.drawable.ic_right_arrow_white, mContext), null);
            AppUtils.showView(rtlSavedCollection);
            // Hide the saved collection hint again after a few seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 3000 ms the captured view is hidden and the flag cleared, so later
                    // rebinds of this item do not show the hint again.
                    AppUtils.hideView(rtlSavedCollection);
                    feed.setViewSavedCollection(false);
                }
            }, 3000);
        }
    }

    /**
     * Holder for every code; only codes 13 and 16 fill the YouTube fields. convert sets videoId
     * through cueVideo, and the player's onReady can arrive before or after that call.
     */
    public class NewsFeedViewHolder extends BaseViewHolder {


        /**
         * The player handle and state stay null until the library reports them; cueVideo and
         * setMuted return early while the handle is null.
         */
        public YouTubePlayerView playerView;
        public YouTubePlayer youTubePlayer;
        public PlayerConstants.PlayerState playerState;
        /**
         * Last video id requested by a bind; onReady cues it when the player becomes ready.
         */
        public String videoId;

        public NewsFeedViewHolder(View view, int viewType) {
            super(view);
            // View types 13 (cricket tips) and 16 (cricket video) embed a YouTube player
            if (viewType == TYPE_VIDEO || viewType == TYPE_VIDEO_NEW) {
                playerView = view.findViewById(R.id.youtubePlayerView);
                // Added once in the constructor, so one listener serves every row this holder is
                // bound to.
                playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {

                    @Override
                    public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
                        super.onCurrentSecond(youTubePlayer, second);
                        try {
                            // Remember the playback position on the feed item
                            if (viewType == TYPE_VIDEO) {
                                // getAdapterPosition() returns -1 while the holder is not bound,
                                // so the range check keeps the write within the list.
                                if (getAdapterPosition() < getData().size() && getAdapterPosition() > -1) {
                                    getData().get(getAdapterPosition()).getCricketTips().setCurrentTime(second);
                                }
                            } else if (viewType == TYPE_VIDEO_NEW) {
                                if (getAdapterPosition() < getData().size() && getAdapterPosition() > -1) {
                                    getData().get(getAdapterPosition()).getCricketVideo().setCurrentTime(second);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                        super.onStateChange(youTubePlayer, state);
                        Logger.debug("jsonObject stateeee " + state);
                        // Kept so cueVideo can tell whether the player is free to load a new
                        // video.
                        playerState = state;
                    }

                    @Override
                    public void onReady(YouTubePlayer youTubePlayer) {
                        NewsFeedViewHolder.this.youTubePlayer = youTubePlayer;
                        // The player's cueVideo prepares the recorded id at second 0 without
                        // starting playback, then the current mute flag is applied.
                        youTubePlayer.cueVideo(videoId, 0);
                        setMuted(NewsFeedAdapter.this.isEnabled);

                    }

                });
            }
        }

        /**
         * Stores the id first so onReady can use it. PLAYING, BUFFERING, ENDED or a still-null
         * state leaves the player untouched; only the listed states load the new id, and loadVideo
         * starts playback.
         */
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            if (youTubePlayer == null) return;
            Logger.debug("jsonObject stateeee while playing" + playerState + " ID " + videoId);
            // Only cue when the player is not already busy with a video
            if (playerState == PlayerConstants.PlayerState.UNSTARTED || playerState == PlayerConstants.PlayerState.UNKNOWN || playerState == PlayerConstants.PlayerState.VIDEO_CUED || playerState == PlayerConstants.PlayerState.PAUSED)
                youTubePlayer.loadVideo(videoId, 0);
        }

        /**
         * Volume 0 when muted and 70 otherwise, on the player's 0 to 100 scale; exceptions are
         * printed rather than thrown.
         */
        public void setMuted(boolean isEnabled) {
            try {
                if (youTubePlayer == null) return;
                youTubePlayer.setVolume(isEnabled ? 0 : 70);
                Logger.debug("jsonObject muteUnmuteVolume" + playerState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
