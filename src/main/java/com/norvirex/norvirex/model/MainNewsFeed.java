/*
 * Turns one newsfeed entry from a server JSON object into a single flat model that a multi-type
 * list can render, and carries it between Android components as a Parcelable. The JSON constructor
 * first copies the fields every entry shares, then branches on "type" (and often "sub_type"), both
 * compared ignoring case. Each branch fills only the payload fields for that kind of entry and
 * sets itemType to one of the TYPE_ constants. The list adapter reads itemType through getItemType
 * to pick a layout. writeToParcel and the Parcel constructor must write and read the same fields
 * in the same order.
 */
package com.norvirex.norvirex.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import app.live.streaming.MediaPagerAdapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.dashboard.DashboardPlayerAdapter;
import com.norvirex.norvirex.dashboard.DashboardTournamentAdapter;
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData;
import com.norvirex.norvirex.newsfeed.NewsFeedTopPerformersAdapter;
import com.norvirex.norvirex.newsfeed.SuggestedPlayerAdapter;
import com.norvirex.norvirex.story.StoryAvatarAdapterKt;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maintain newsfeed data in this model with all attributes and getter setter method
 */

public class MainNewsFeed implements Parcelable, MultiItemEntity {

    /**
     * The TYPE_ constants run from 1 to 38 with no gaps or repeats, and are the values getItemType
     * returns. An entry that matches no branch in the JSON constructor keeps itemType 0, and the
     * customize "match" and "tournament" subtypes set 0 on purpose, so every layout switch must
     * cope with 0.
     */
    public static final int TYPE_MATCH_LIVE = 1;
    public static final int TYPE_MATCH_UPCOMING = 2;
    public static final int TYPE_MATCH_PAST = 3;
    public static final int TYPE_PLAYER_MATCH_HEROES = 4;
    public static final int TYPE_PLAYER_SUPER_HEROES = 5;
    public static final int TYPE_PLAYER_TOURNAMENT_HEROES = 6;
    public static final int TYPE_MEDIA = 7;
    public static final int TYPE_NEWS = 8;
    public static final int TYPE_TOURNAMENT = 9;
    public static final int TYPE_SUGGESTED_PLAYER = 10;
    public static final int TYPE_GROUND = 11;
    public static final int TYPE_ACADEMY = 12;
    public static final int TYPE_CRICKET_TIP = 13;
    public static final int TYPE_ANNOUNCEMENT = 14;
    public static final int TYPE_SPONSERED = 15;
    public static final int TYPE_CRICKET_VIDEO = 16;
    public static final int TYPE_CUSTOM_MATCH = 17;
    public static final int TYPE_CUSTOM_TOURNAMENT = 18;
    public static final int TYPE_CUSTOM_NEWS = 19;
    public static final int TYPE_CUSTOM_HEROES = 20;
    public static final int TYPE_QUIZ = 21;
    public static final int TYPE_POLL = 22;
    public static final int TYPE_TRIVIA = 23;
    public static final int TYPE_RULE = 24;
    public static final int TYPE_FOLLOWER_PRO = 25;
    public static final int TYPE_TOURNAMENT_WINNER = 26;
    public static final int TYPE_TOURNAMENT_RUNNER_UP = 27;
    public static final int TYPE_UNSUNG_HEROES = 28;
    public static final int TYPE_INTERNATIONAL_STADIUM = 29;
    public static final int TYPE_BANNER_ONLY= 30;
    public static final int TYPE_RELATED_FEED_TITLE = 31;
    public static final int TYPE_BIRTHDAY_POST = 32;
    public static final int TYPE_MATCH_TIP = 33;
    public static final int TYPE_THIRD_PARTY_OFFER = 34;
    public static final int TYPE_CUSTOM_MARKET_ADS = 35;
    public static final int TYPE_CUSTOM_FIND_FRIENDS = 36;
    public static final int TYPE_DAILY_TOP_PERFORMERS = 37;
    public static final int TYPE_STORY = 38;

    /**
     * The fields from id to hasRelatedFeed are read before the type branch, so they are set for
     * every entry. optString and optInt turn a missing key into "" or 0, so none of the String
     * fields filled here end up null.
     */
    public String id;
    public String type;
    public String subType;
    public String dataSubType;
    public String redirectId;
    public String headerTitle;
    public String publishedDate;
    public String relatedFeedTitle;
    public String relatedFeedType;
    /**
     * typeId holds "type_id" as sent. optInt turns a missing or non-numeric value into 0.
     */
    public int typeId;
    public int totalLikes;
    public int totalViews;
    /**
     * isLike and isBookMark come from every entry. isPromote is read only for tournament, ground,
     * academy, crickettip, sponsered, cricketvideo and banneronly entries, so for every other type
     * it stays 0.
     */
    public int isLike;
    public int isPromote;
    public int isBookMark;
    /**
     * itemType is the value behind getItemType, the MultiItemEntity hook that selects the row
     * layout. The JSON constructor assigns it at most once per entry, in whichever branch matches.
     */
    public int itemType;
    /**
     * From here down, each payload field belongs to one or a few item types. A single entry fills
     * only the fields for its own branch and leaves the others null, so readers should check
     * itemType before using a payload.
     */
    public Player matchHero;
    public Gamification superHero;
    public Player tournamentHero;
    /**
     * mediaList is set only when the "data" array of a media entry is present and non-empty.
     * Otherwise it stays null, even though itemType is already TYPE_MEDIA.
     */
    public List<Media> mediaList;
    public NewsFeed.News news;
    public TournamentModel tournament;
    public BookGroundModel ground;
    public BookCoachModel academy;
    public CricketTips cricketTips;
    /**
     * Video entries are parsed with the same CricketTips class as tip entries, but they are kept
     * in this separate field.
     */
    public CricketTips cricketVideo;
    public NewsfeedCommonType announcement;
    /**
     * hasRelatedFeed is true only when "has_related_feed" is exactly 1. A missing key gives 0 and
     * so false, and any other number also gives false.
     */
    public boolean hasRelatedFeed;
    public TournamentWinner winningTeam;
    public TournamentWinner runnerUpTeam;
    public NewsfeedCommonType rule;
    public NewsfeedCommonType followerPro;
    public NewsfeedCommonType matchTips;
    public NewsfeedCommonType findFriends;

    /**
     * The JSON constructor never fills matchesList or tournamentsList. They get values only
     * through their setters or when rebuilt from a Parcel.
     */
    public ArrayList<NewsFeed.Match> matchesList;
    public ArrayList<TournamentModel> tournamentsList;
    public ArrayList<NewsFeed.News> newsList;
    public ArrayList<RecentMarketPlaceAdsData> marketPlaceAdsList;

    /**
     * heroesList is filled for both the customize "daily-top-performers" and "featured-norvirex"
     * subtypes, using the same parsing. Only itemType tells the two apart.
     */
    public ArrayList<Player> heroesList;

    /**
     * For poll entries the parsed result goes into pollNew. The NewsfeedCommonType field named
     * poll is not assigned by the JSON constructor.
     */
    public QuizModel pollNew;
    public NewsfeedCommonType trivia;
    public NewsfeedCommonType sponsor;
    public NewsfeedCommonType quiz;
    public NewsfeedCommonType poll;
    public NewsfeedCommonType bannerOnly;
    public NewsfeedCommonType birthdayData;

    // start ... prepare adapter for this newsfeed item
    public NewsFeedTopPerformersAdapter newsFeedTopPerformersAdapter;
    /**
     * newsFeedPagerAdapter is the only adapter built inside the JSON constructor, and only for
     * media entries that have items. The other adapter fields are assigned through setters. None
     * of the adapters is written to a Parcel, so a rebuilt copy has them null.
     */
    public MediaPagerAdapter newsFeedPagerAdapter;
    public SuggestedPlayerAdapter playerAdapter;
    public DashboardTournamentAdapter tournamentAdapter;
    public DashboardPlayerAdapter dashboardPlayerAdapter;

    // end ... prepare adapater for this newsfeed item

    public ArrayList<Player> suggestedPlayerList;
    /**
     * For suggested entries, both this list and suggestedPlayerList are set to the same shuffled
     * ArrayList instance. Until a setter replaces one of them, adding or removing players through
     * either reference changes both.
     */
    public ArrayList<Player> suggestedPlayerListAll;
    public ArrayList<OfferModel> offerList;
    /**
     * isViewSavedCollection starts false and is never set by the JSON constructor. It survives
     * parceling as a single byte.
     */
    public boolean isViewSavedCollection = false;
    /**
     * The story adapter and story list are set only through their setters. The list is written to
     * a Parcel; the adapter is not.
     */
    public StoryAvatarAdapterKt storyAvatarAdapterKt;
    public ArrayList<StoryHome> storyHomeArrayList;

    /**
     * The no-argument constructor leaves every reference null and every number 0, so its itemType
     * is 0 until setItemType is called.
     */
    public MainNewsFeed() {
    }

    /**
     * jsonObject must not be null. context is used by the media pager adapter, by the poll
     * QuizModel, and by the banner, birthday and match-tip payloads. Because optString turns
     * missing "type" and "sub_type" into "", the equalsIgnoreCase checks below never see null.
     */
    public MainNewsFeed(Context context, JSONObject jsonObject) {
        setId(jsonObject.optString("_id"));
        setType(jsonObject.optString("type"));
        setSubType(jsonObject.optString("sub_type"));
        setTypeId(jsonObject.optInt("type_id"));
        // published_date is converted from the yyyy-MM-dd'T'HH:mm:ss pattern into day-month-year
        // order with a 12-hour clock and an AM/PM marker. The stored value is that display string,
        // not the raw timestamp.
        setPublishedDate(AppUtils.changeDateFormat(jsonObject.optString("published_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm a"));
        setTotalLikes(jsonObject.optInt("total_like"));
        setTotalViews(jsonObject.optInt("total_view"));
        setIsLike(jsonObject.optInt("is_liked"));
        setIsBookMark(jsonObject.optInt("is_bookmarked"));
        setRelatedFeedTitle(jsonObject.optString("related_feed_title"));
        setRelatedFeedType(jsonObject.optString("related_feed_type"));
        setHasRelatedFeed(jsonObject.optInt("has_related_feed") == 1);

        // For media entries itemType is set before the data array is checked. An empty or missing
        // array therefore still yields a TYPE_MEDIA row, with mediaList and newsFeedPagerAdapter
        // left null.
        if (getType().equalsIgnoreCase("media")) {
            JSONArray dataArrays = jsonObject.optJSONArray("data");
            setItemType(MainNewsFeed.TYPE_MEDIA);

            // Each array element goes to the Media constructor as returned by optJSONObject. No
            // element is skipped, so mediaList has exactly one entry per array slot.
            if (dataArrays != null && dataArrays.length() > 0) {
                ArrayList<Media> media = new ArrayList<>();
                for (int i = 0; i < dataArrays.length(); i++) {
                    JSONObject innerObj = dataArrays.optJSONObject(i);
                    Media m = new Media(innerObj);
                    media.add(m);
                }

                setMediaList(media);
                // The pager adapter is handed the same list instance that was just stored as
                // mediaList.
                newsFeedPagerAdapter = new MediaPagerAdapter(context, media, true);
                setNewsFeedPagerAdapter(newsFeedPagerAdapter);
            }
        } else if (getType().equalsIgnoreCase("suggested")) {
            JSONArray dataArrays = jsonObject.optJSONArray("data");
            // Like media, the suggested branch sets itemType even when the data array is empty or
            // missing. In that case both player lists stay null.
            setItemType(MainNewsFeed.TYPE_SUGGESTED_PLAYER);

            if (dataArrays != null && dataArrays.length() > 0) {
                ArrayList<Player> suggestedPlayerList = new ArrayList<>();
                for (int i = 0; i < dataArrays.length(); i++) {
                    JSONObject obj = dataArrays.optJSONObject(i);
                    Player player = new Player(obj);
                    suggestedPlayerList.add(player);
                }

                // The shuffle runs on every parse, so the same server response shows suggested
                // players in a different order each time. For example, three players A, B, C might
                // come out as C, A, B.
                Collections.shuffle(suggestedPlayerList);
                setSuggestedPlayerListAll(suggestedPlayerList);
                setSuggestedPlayerList(suggestedPlayerList);
            }
        } else if (getType().equalsIgnoreCase("customize")) {
            // For customize entries, "data" is read as an array here and the header title comes
            // from the top-level "title". The find-friends subtype ignores this array and reads
            // "data" again as an object.
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            setHeaderTitle(jsonObject.optString("title"));

            // The customize "match" and "tournament" subtypes only set itemType 0 and parse no
            // data.
            if (getSubType().equalsIgnoreCase("match")) {
                setItemType(0);
            } else if (getSubType().equalsIgnoreCase("tournament")) {
                setItemType(0);
            } else if (getSubType().equalsIgnoreCase("local-news")) {
                setItemType(MainNewsFeed.TYPE_CUSTOM_NEWS);
                // newsList is set only when "data" is an array. An empty array still produces an
                // empty, non-null list.
                if (jsonArray != null) {
                    ArrayList<NewsFeed.News> newslist = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            // Each element is converted back to text and parsed again as a
                            // JSONObject. If an element is not an object, such as a string or JSON
                            // null, the parse throws. The element is then printed and skipped, so
                            // the list can be shorter than the array: a 5-element array with one
                            // bad element gives 4 news items.
                            NewsFeed.News obj = new NewsFeed.News(new JSONObject(jsonArray.get(i).toString()));
                            newslist.add(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    setNewsList(newslist);
                }

            } else if (getSubType().equalsIgnoreCase("daily-top-performers")) {
                // daily-top-performers and featured-norvirex share the same loop. Each element
                // becomes a Player built with the two-argument constructor, and elements that fail
                // to parse are skipped.
                setItemType(MainNewsFeed.TYPE_DAILY_TOP_PERFORMERS);
                if (jsonArray != null) {
                    ArrayList<Player> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            Player obj = new Player(new JSONObject(jsonArray.get(i).toString()), false);
                            list.add(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    setHeroesList(list);
                }
            } else if (getSubType().equalsIgnoreCase("featured-norvirex")) {
                setItemType(MainNewsFeed.TYPE_CUSTOM_HEROES);
                if (jsonArray != null) {
                    ArrayList<Player> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            Player obj = new Player(new JSONObject(jsonArray.get(i).toString()), false);
                            list.add(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    setHeroesList(list);
                }

            } else if (getSubType().equalsIgnoreCase("marketplace-ads")) {
                // Market ads go through a filter. Each element is built into a
                // RecentMarketPlaceAdsData, and only those whose own getItemType is not 0 are
                // kept. For example, 4 elements where one reports 0 give a list of 3.
                setItemType(MainNewsFeed.TYPE_CUSTOM_MARKET_ADS);
                if (jsonArray != null) {
                    ArrayList<RecentMarketPlaceAdsData> marketList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        RecentMarketPlaceAdsData data = new RecentMarketPlaceAdsData(jsonArray.optJSONObject(i));
                        if (data.getItemType() != 0)
                            marketList.add(data);
                    }
                    setMarketPlaceAdsList(marketList);
                }

            } else if (getSubType().equalsIgnoreCase("find-friends")) {
                setItemType(MainNewsFeed.TYPE_CUSTOM_FIND_FRIENDS);
                // find-friends reads "data" as an object. optJSONObject returns null when it is
                // missing or is an array, and that null is passed straight to NewsfeedCommonType.
                JSONObject obj = jsonObject.optJSONObject("data");
                setFindFriends(new NewsfeedCommonType(obj));
            }

        } else if (getType().equalsIgnoreCase("thirdpartyoffer")) {
            // For third-party offers, a missing or non-object "data" skips the whole branch, so
            // itemType stays 0 and headerTitle stays null. Here header_title is read from inside
            // "data", not from the top level.
            JSONObject offerQuery = jsonObject.optJSONObject("data");
            if (offerQuery != null) {
                setHeaderTitle(offerQuery.optString("header_title"));
                JSONArray offerArray = offerQuery.optJSONArray("coupons");
                setItemType(MainNewsFeed.TYPE_THIRD_PARTY_OFFER);
                if (offerArray != null) {
                    ArrayList<OfferModel> offerModelList = new ArrayList<>();
                    // The try surrounds the whole loop. The first element that getJSONObject
                    // cannot read ends parsing, and the offers before it are kept: a failure at
                    // index 2 of 5 leaves 2 offers. The customize loops behave differently and
                    // skip only the bad element.
                    try {
                        for (int i = 0; i < offerArray.length(); i++) {
                            OfferModel obj = new OfferModel(offerArray.getJSONObject(i));
                            offerModelList.add(obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setOfferList(offerModelList);
                }
            }
        } else {
            // Every other type expects "data" to be an object. When it is missing, only the shared
            // top-level fields are set and itemType stays 0. When it is present, dataSubType,
            // redirectId and headerTitle are read from it before the type-specific parsing.
            JSONObject dataObj = jsonObject.optJSONObject("data");
            if (dataObj != null) {
                setDataSubType(dataObj.optString("sub_type"));
                setRedirectId(dataObj.optString("redirect_id"));
                setHeaderTitle(dataObj.optString("header_title"));

                if (getType().equalsIgnoreCase("match")) {
                    // A match entry's sub_type selects live, past or upcoming, and each is stored
                    // in its own MultipleMatchItem field. Any other sub_type leaves itemType 0,
                    // although the header fields from "data" are already set.
                    if (getSubType().equalsIgnoreCase("live")) {
                        setItemType(MainNewsFeed.TYPE_MATCH_LIVE);
                        MultipleMatchItem match = new MultipleMatchItem(dataObj);
                        setMatchLive(match);
                    } else if (getSubType().equalsIgnoreCase("past")) {
                        setItemType(MainNewsFeed.TYPE_MATCH_PAST);
                        MultipleMatchItem match = new MultipleMatchItem(dataObj);
                        setMatchPast(match);

                    } else if (getSubType().equalsIgnoreCase("upcoming")) {
                        setItemType(MainNewsFeed.TYPE_MATCH_UPCOMING);
                        MultipleMatchItem match = new MultipleMatchItem(dataObj);
                        setMatchUpcoming(match);
                    }

                } else if (getType().equalsIgnoreCase("player")) {

                    // Uses contains, so any subtype holding "match-norvirex" lands here. An
                    // unlisted one gets an empty title, the man-of-the-match icon and hero type 1
                    // from the helpers.
                    if (getSubType().contains("match-norvirex")) {
                        // Worked example: "match-norvirex-BBa" gives the title "Best batsman", the
                        // batsman icon and hero type 2. "match-norvirex-POM" gives "Player of the
                        // match", the man-of-the-match icon and type 1.
                        String title = getHeroType(getSubType());

                        setItemType(MainNewsFeed.TYPE_PLAYER_MATCH_HEROES);
                        Player matchHero = new Player(dataObj, title, true, getType(getSubType()));
                        matchHero.setResHeroIcon(getHeroMatchHeroIcon(getSubType()));
                        setMatchHero(matchHero);
                    } else if (getSubType().equalsIgnoreCase("super-norvirex")) {

                        // "super-norvirex" must match the whole sub_type ignoring case, and it is
                        // parsed as Gamification, not Player, into superHero.
                        setItemType(MainNewsFeed.TYPE_PLAYER_SUPER_HEROES);
                        Gamification gamification = new Gamification(dataObj);

                        setSuperHero(gamification);

                    } else if (getSubType().equalsIgnoreCase("tournament-norvirex-award")) {
                        // The exact "tournament-norvirex-award" test must stay ahead of the
                        // contains check below, because this subtype also contains
                        // "tournament-norvirex". There it would get an empty title instead of the
                        // server's award_text. This subtype gets hero type 5 and the default
                        // player-of-the-tournament icon.
                        setItemType(MainNewsFeed.TYPE_PLAYER_TOURNAMENT_HEROES);

                        String award_text = dataObj.optString("award_text");
                        Player tournamentHero = new Player(dataObj, getTournamentHeroType(award_text, getSubType()), false, getType(getSubType()));
                        tournamentHero.setTournamentName(dataObj.optString("tournament_name"));
                        tournamentHero.setResHeroIcon(getTournamentHeroIcon(getSubType()));
                        setTournamentHero(tournamentHero);

                    } else if (getSubType().contains("tournament-norvirex")) {

                        // This catches every other subtype containing "tournament-norvirex". For
                        // example, "tournament-norvirex-BBo" gives the title "Best bowler of the
                        // tournament", the tournament bowler icon and type 3. An unlisted subtype
                        // gets an empty title, the default icon and type 1.
                        setItemType(MainNewsFeed.TYPE_PLAYER_TOURNAMENT_HEROES);

                        Player tournamentHero = new Player(dataObj, getTournamentHeroType("", getSubType()), false, getType(getSubType()));
                        tournamentHero.setTournamentName(dataObj.optString("tournament_name"));
                        tournamentHero.setResHeroIcon(getTournamentHeroIcon(getSubType()));
                        setTournamentHero(tournamentHero);

                    }
                } else if (getType().equalsIgnoreCase("news")) {
                    // News, unsungheroes and internationalstadium entries all parse "data" as
                    // NewsFeed.News into the same news field. Only itemType tells them apart.
                    setItemType(MainNewsFeed.TYPE_NEWS);
                    NewsFeed.News news = new NewsFeed.News(dataObj);
                    setNews(news);

                } else if (getType().equalsIgnoreCase("unsungheroes")) {
                    setItemType(MainNewsFeed.TYPE_UNSUNG_HEROES);
                    NewsFeed.News news = new NewsFeed.News(dataObj);
                    setNews(news);

                } else if (getType().equalsIgnoreCase("internationalstadium")) {
                    setItemType(MainNewsFeed.TYPE_INTERNATIONAL_STADIUM);
                    NewsFeed.News news = new NewsFeed.News(dataObj);
                    setNews(news);

                } else if (getType().equalsIgnoreCase("tournament")) {
                    // Winner and runner-up payloads are mapped by Gson reflection onto
                    // TournamentWinner's fields, not by a hand-written constructor, so key names
                    // must match that class. A Gson JsonSyntaxException from a type mismatch is
                    // not caught here and leaves the constructor.
                    Gson gson = new Gson();
                    if (getSubType().equalsIgnoreCase("winner")) {
                        setItemType(MainNewsFeed.TYPE_TOURNAMENT_WINNER);
                        setIsPromote(dataObj.optInt("is_promote"));
                        TournamentWinner winningTeam = gson.fromJson(dataObj.toString(), TournamentWinner.class);
                        setWinningTeam(winningTeam);
                    } else if (getSubType().equalsIgnoreCase("runner-up")) {
                        setItemType(MainNewsFeed.TYPE_TOURNAMENT_RUNNER_UP);
                        setIsPromote(dataObj.optInt("is_promote"));
                        TournamentWinner runUpTeam = gson.fromJson(dataObj.toString(), TournamentWinner.class);
                        setRunnerUpTeam(runUpTeam);
                    } else {
                        // Any tournament sub_type other than winner or runner-up, including an
                        // empty one, falls through to TournamentModel with TYPE_TOURNAMENT.
                        setItemType(MainNewsFeed.TYPE_TOURNAMENT);
                        setIsPromote(dataObj.optInt("is_promote"));
                        TournamentModel tournament = new TournamentModel(dataObj);
                        setTournament(tournament);
                    }
                } else if (getType().equalsIgnoreCase("ground")) {
                    setItemType(MainNewsFeed.TYPE_GROUND);
                    setIsPromote(dataObj.optInt("is_promote"));
                    BookGroundModel groundModel = new BookGroundModel(dataObj);
                    setGround(groundModel);
                } else if (getType().equalsIgnoreCase("academy")) {
                    setItemType(MainNewsFeed.TYPE_ACADEMY);
                    setIsPromote(dataObj.optInt("is_promote"));
                    BookCoachModel academy = new BookCoachModel(dataObj);
                    setAcademy(academy);
                } else if (getType().equalsIgnoreCase("crickettip")) {
                    setItemType(MainNewsFeed.TYPE_CRICKET_TIP);
                    setIsPromote(dataObj.optInt("is_promote"));
                    CricketTips cricketTips = new CricketTips(dataObj);
                    setCricketTips(cricketTips);
                } else if (getType().equalsIgnoreCase("announcement")) {
                    // Announcement, quiz, trivia, rule and followerpro entries do not read
                    // is_promote, so their isPromote stays 0.
                    setItemType(MainNewsFeed.TYPE_ANNOUNCEMENT);
                    NewsfeedCommonType announcement = new NewsfeedCommonType(dataObj);
                    setAnnouncement(announcement);
                } else if (getType().equalsIgnoreCase("sponsered")) {
                    setItemType(MainNewsFeed.TYPE_SPONSERED);
                    setIsPromote(dataObj.optInt("is_promote"));
                    NewsfeedCommonType sponsor = new NewsfeedCommonType(dataObj);
                    setSponsor(sponsor);
                } else if (getType().equalsIgnoreCase("cricketvideo")) {
                    // Video entries are parsed exactly like cricket tips but stored in
                    // cricketVideo, so the two item types can share parsing and keep separate
                    // rows.
                    setItemType(MainNewsFeed.TYPE_CRICKET_VIDEO);
                    setIsPromote(dataObj.optInt("is_promote"));
                    CricketTips cricketTips = new CricketTips(dataObj);
                    setCricketVideo(cricketTips);
                } else if (getType().equalsIgnoreCase("quiz")) {
                    setItemType(MainNewsFeed.TYPE_QUIZ);
                    NewsfeedCommonType quiz = new NewsfeedCommonType(dataObj);
                    setQuiz(quiz);
                } else if (getType().equalsIgnoreCase("poll")) {
                    // A poll becomes a row only when the parsed QuizModel has at least one
                    // question. With a null or empty question list, itemType stays 0 and pollNew
                    // stays null.
                    QuizModel quizModel = new QuizModel(dataObj, true, context);
                    if (quizModel.getListQuestions() != null && quizModel.getListQuestions().size() > 0) {
                        setItemType(MainNewsFeed.TYPE_POLL);
                        // This replaces the header_title read from "data" with the poll's own
                        // "title" value.
                        setHeaderTitle(dataObj.optString("title"));
                        QuizModel pollNew = new QuizModel(dataObj, true, context);
                        setPollNew(pollNew);
                    }
                } else if (getType().equalsIgnoreCase("crickettrivia")) {
                    setItemType(MainNewsFeed.TYPE_TRIVIA);
                    NewsfeedCommonType trivia = new NewsfeedCommonType(dataObj);
                    setTrivia(trivia);
                } else if (getType().equalsIgnoreCase("cricketrules")) {
                    setItemType(MainNewsFeed.TYPE_RULE);
                    NewsfeedCommonType rule = new NewsfeedCommonType(dataObj);
                    setRule(rule);
                } else if (getType().equalsIgnoreCase("followerpro")) {
                    setItemType(MainNewsFeed.TYPE_FOLLOWER_PRO);
                    NewsfeedCommonType followerPro = new NewsfeedCommonType(dataObj);
                    setFollowerPro(followerPro);
                } else if (getType().equalsIgnoreCase("banneronly")) {
                    // Banner, birthday and match-tip entries use the NewsfeedCommonType
                    // constructor that also takes the context. For these, itemType is set after
                    // the payload is stored.
                    NewsfeedCommonType bannerOnly = new NewsfeedCommonType(context, dataObj);
                    setBannerOnly(bannerOnly);
                    setIsPromote(dataObj.optInt("is_promote"));
                    setItemType(MainNewsFeed.TYPE_BANNER_ONLY);
                } else if (getType().equalsIgnoreCase("birthday")) {
                    NewsfeedCommonType birthdayData = new NewsfeedCommonType(context, dataObj);
                    setBirthdayData(birthdayData);
                    setItemType(MainNewsFeed.TYPE_BIRTHDAY_POST);
                } else if (getType().equalsIgnoreCase("matchtips")) {
                    NewsfeedCommonType matchTips = new NewsfeedCommonType(context, dataObj);
                    setMatchTips(matchTips);
                    setItemType(MainNewsFeed.TYPE_MATCH_TIP);
                }
            }
        }
    }

    /**
     * Compares the whole subtype ignoring case and falls back to the man-of-the-match icon. For
     * example, "MATCH-NORVIREX-bbo" maps to the bowler icon, and any unlisted subtype gets the
     * default.
     */
    private int getHeroMatchHeroIcon(String awardText) {
        int icon = R.drawable.newsfeed_man_of_the_match;

        if (awardText.equalsIgnoreCase("match-norvirex-POM")) {
            icon = R.drawable.newsfeed_man_of_the_match;
        } else if (awardText.equalsIgnoreCase("match-norvirex-BBa")) {
            icon = R.drawable.batsman_newsfeed_icon;
        } else if (awardText.equalsIgnoreCase("match-norvirex-BBo")) {
            icon = R.drawable.bowler_newsfeed_icon;
        }
        return icon;
    }

    /**
     * Returns "" for any subtype not listed. That empty string becomes the hero title passed to
     * the Player constructor.
     */
    private String getHeroType(String awardText) {
        String heroName = "";

        if (awardText.equalsIgnoreCase("match-norvirex-POM")) {
            heroName = "Player of the match";
        } else if (awardText.equalsIgnoreCase("match-norvirex-BBa")) {
            heroName = "Best batsman";
        } else if (awardText.equalsIgnoreCase("match-norvirex-BBo")) {
            heroName = "Best bowler";
        }
        return heroName;
    }

    /**
     * Falls back to the player-of-the-tournament icon, which is what "tournament-norvirex-award"
     * and unlisted subtypes receive.
     */
    private int getTournamentHeroIcon(String awardText) {
        int icon = R.drawable.newsfeed_award_player_of_the_tournament;

        if (awardText.equalsIgnoreCase("tournament-norvirex-POT")) {
            icon = R.drawable.newsfeed_award_player_of_the_tournament;
        } else if (awardText.equalsIgnoreCase("tournament-norvirex-BBa")) {
            icon = R.drawable.newsfeed_tournament_batsam;
        } else if (awardText.equalsIgnoreCase("tournament-norvirex-BBo")) {
            icon = R.drawable.newsfeed_tournament_bowler;
        }
        return icon;
    }

    /**
     * Title comes from sub_type, and awardText is returned only for "tournament-norvirex-award".
     * Other subtypes give "".
     */
    private String getTournamentHeroType(String awardText, String sub_type) {
        String tournamentName = "";
        if (sub_type.equalsIgnoreCase("tournament-norvirex-POT")) {
            tournamentName = "Player of the tournament";
        } else if (sub_type.equalsIgnoreCase("tournament-norvirex-BBa")) {
            tournamentName = "Best batsman of the tournament";
        } else if (sub_type.equalsIgnoreCase("tournament-norvirex-BBo")) {
            tournamentName = "Best bowler of the tournament";
        } else if (sub_type.equalsIgnoreCase("tournament-norvirex-award")) {
            tournamentName = awardText;
        }
        return tournamentName;
    }

    /**
     * Overloads the no-argument type getter; calls that pass a String resolve here. It returns a
     * hero type shared by match and tournament awards: BBa gives 2 and BBo gives 3 for either
     * prefix, POT gives 4, award gives 5. POM and every unlisted value both give 1.
     */
    private int getType(String tournamentHero) {
        int type;

        if (tournamentHero.equalsIgnoreCase("match-norvirex-POM")) {
            type = 1;
        } else if (tournamentHero.equalsIgnoreCase("match-norvirex-BBa") || tournamentHero.equalsIgnoreCase("tournament-norvirex-BBa")) {
            type = 2;
        } else if (tournamentHero.equalsIgnoreCase("match-norvirex-BBo") || tournamentHero.equalsIgnoreCase("tournament-norvirex-BBo")) {
            type = 3;
        } else if (tournamentHero.equalsIgnoreCase("tournament-norvirex-POT")) {
            type = 4;
        } else if (tournamentHero.equalsIgnoreCase("tournament-norvirex-award")) {
            type = 5;
        } else {
            type = 1;
        }
        return type;
    }

    public String getId() {
        return id;
    }

    public void setId(String _id) {
        this.id = _id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public int getTotalViews() {
        return totalViews;
    }

    public void setTotalViews(int totalViews) {
        this.totalViews = totalViews;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsBookMark() {
        return isBookMark;
    }

    public void setIsBookMark(int isBookMark) {
        this.isBookMark = isBookMark;
    }

    public String getRedirectId() {
        return redirectId;
    }

    public void setRedirectId(String redirectId) {
        this.redirectId = redirectId;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public Player getMatchHero() {
        return matchHero;
    }

    public void setMatchHero(Player matchHero) {
        this.matchHero = matchHero;
    }

    public Gamification getSuperHero() {
        return superHero;
    }

    public void setSuperHero(Gamification superHero) {
        this.superHero = superHero;
    }

    public Player getTournamentHero() {
        return tournamentHero;
    }

    public void setTournamentHero(Player tournamentHero) {
        this.tournamentHero = tournamentHero;
    }

    public String getDataSubType() {
        return dataSubType;
    }

    public void setDataSubType(String dataSubType) {
        this.dataSubType = dataSubType;
    }

    public List<Media> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<Media> mediaList) {
        this.mediaList = mediaList;
    }

    public NewsFeed.News getNews() {
        return news;
    }

    public void setNews(NewsFeed.News news) {
        this.news = news;
    }

    public TournamentModel getTournament() {
        return tournament;
    }

    public void setTournament(TournamentModel tournament) {
        this.tournament = tournament;
    }

    /**
     * Read by the multi-item list adapter to choose a layout for this row. It returns 0 for
     * entries that matched no branch.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public MediaPagerAdapter getNewsFeedPagerAdapter() {
        return newsFeedPagerAdapter;
    }

    public void setNewsFeedPagerAdapter(MediaPagerAdapter newsFeedPagerAdapter) {
        this.newsFeedPagerAdapter = newsFeedPagerAdapter;
    }

    public ArrayList<Player> getSuggestedPlayerList() {
        return suggestedPlayerList;
    }

    public void setSuggestedPlayerList(ArrayList<Player> suggestedPlayerList) {
        this.suggestedPlayerList = suggestedPlayerList;
    }

    public ArrayList<Player> getSuggestedPlayerListAll() {
        return suggestedPlayerListAll;
    }

    public void setSuggestedPlayerListAll(ArrayList<Player> suggestedPlayerListAll) {
        this.suggestedPlayerListAll = suggestedPlayerListAll;
    }

    public SuggestedPlayerAdapter getPlayerAdapter() {
        return playerAdapter;
    }

    public void setPlayerAdapter(SuggestedPlayerAdapter playerAdapter) {
        this.playerAdapter = playerAdapter;
    }

    public DashboardTournamentAdapter getTournamentAdapter() {
        return tournamentAdapter;
    }

    public void setTournamentAdapter(DashboardTournamentAdapter tournamentAdapter) {
        this.tournamentAdapter = tournamentAdapter;
    }

    public BookGroundModel getGround() {
        return ground;
    }

    public void setGround(BookGroundModel ground) {
        this.ground = ground;
    }

    public BookCoachModel getAcademy() {
        return academy;
    }

    public void setAcademy(BookCoachModel academy) {
        this.academy = academy;
    }

    public CricketTips getCricketTips() {
        return cricketTips;
    }

    public void setCricketTips(CricketTips cricketTips) {
        this.cricketTips = cricketTips;
    }

    public CricketTips getCricketVideo() {
        return cricketVideo;
    }

    public void setCricketVideo(CricketTips cricketVideo) {
        this.cricketVideo = cricketVideo;
    }

    public DashboardPlayerAdapter getDashboardPlayerAdapter() {
        return dashboardPlayerAdapter;
    }

    public void setDashboardPlayerAdapter(DashboardPlayerAdapter dashboardPlayerAdapter) {
        this.dashboardPlayerAdapter = dashboardPlayerAdapter;
    }

    public NewsfeedCommonType getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(NewsfeedCommonType announcement) {
        this.announcement = announcement;
    }

    public ArrayList<NewsFeed.Match> getMatchesList() {
        return matchesList;
    }

    public void setMatchesList(ArrayList<NewsFeed.Match> matchesList) {
        this.matchesList = matchesList;
    }

    public ArrayList<TournamentModel> getTournamentsList() {
        return tournamentsList;
    }

    public void setTournamentsList(ArrayList<TournamentModel> tournamentsList) {
        this.tournamentsList = tournamentsList;
    }

    public ArrayList<NewsFeed.News> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<NewsFeed.News> newsList) {
        this.newsList = newsList;
    }

    public ArrayList<Player> getHeroesList() {
        return heroesList;
    }

    public void setHeroesList(ArrayList<Player> heroesList) {
        this.heroesList = heroesList;
    }

    public int getIsPromote() {
        return isPromote;
    }

    public void setIsPromote(int isPromote) {
        this.isPromote = isPromote;
    }

    public NewsfeedCommonType getQuiz() {
        return quiz;
    }

    public void setQuiz(NewsfeedCommonType quiz) {
        this.quiz = quiz;
    }

    public NewsfeedCommonType getPoll() {
        return poll;
    }

    public void setPoll(NewsfeedCommonType poll) {
        this.poll = poll;
    }

    public QuizModel getPollNew() {
        return pollNew;
    }

    public void setPollNew(QuizModel pollNew) {
        this.pollNew = pollNew;
    }

    public NewsfeedCommonType getTrivia() {
        return trivia;
    }

    public void setTrivia(NewsfeedCommonType trivia) {
        this.trivia = trivia;
    }

    public NewsfeedCommonType getSponsor() {
        return sponsor;
    }

    public void setSponsor(NewsfeedCommonType sponsor) {
        this.sponsor = sponsor;
    }

    public NewsFeedTopPerformersAdapter getNewsFeedTopPerformersAdapter() {
        return newsFeedTopPerformersAdapter;
    }

    public void setNewsFeedTopPerformersAdapter(NewsFeedTopPerformersAdapter newsFeedTopPerformersAdapter) {
        this.newsFeedTopPerformersAdapter = newsFeedTopPerformersAdapter;
    }

    public NewsfeedCommonType getRule() {
        return rule;
    }

    public void setRule(NewsfeedCommonType rule) {
        this.rule = rule;
    }

    public NewsfeedCommonType getFollowerPro() {
        return followerPro;
    }

    public void setFollowerPro(NewsfeedCommonType followerPro) {
        this.followerPro = followerPro;
    }

    public String getRelatedFeedTitle() {
        return relatedFeedTitle;
    }

    public void setRelatedFeedTitle(String relatedFeedTitle) {
        this.relatedFeedTitle = relatedFeedTitle;
    }

    public String getRelatedFeedType() {
        return relatedFeedType;
    }

    public void setRelatedFeedType(String relatedFeedType) {
        this.relatedFeedType = relatedFeedType;
    }

    public TournamentWinner getWinningTeam() {
        return winningTeam;
    }

    public void setWinningTeam(TournamentWinner winningTeam) {
        this.winningTeam = winningTeam;
    }

    public boolean isHasRelatedFeed() {
        return hasRelatedFeed;
    }

    public void setHasRelatedFeed(boolean hasRelatedFeed) {
        this.hasRelatedFeed = hasRelatedFeed;
    }

    public TournamentWinner getRunnerUpTeam() {
        return runnerUpTeam;
    }

    public void setRunnerUpTeam(TournamentWinner runnerUpTeam) {
        this.runnerUpTeam = runnerUpTeam;
    }

    public NewsfeedCommonType getBirthdayData() {
        return birthdayData;
    }

    public void setBirthdayData(NewsfeedCommonType birthdayData) {
        this.birthdayData = birthdayData;
    }

    public NewsfeedCommonType getBannerOnly() {
        return bannerOnly;
    }

    public void setBannerOnly(NewsfeedCommonType bannerOnly) {
        this.bannerOnly = bannerOnly;
    }

    public MultipleMatchItem getMatchLive() {
        return matchLive;
    }

    public void setMatchLive(MultipleMatchItem matchLive) {
        this.matchLive = matchLive;
    }

    public MultipleMatchItem getMatchPast() {
        return matchPast;
    }

    public void setMatchPast(MultipleMatchItem matchPast) {
        this.matchPast = matchPast;
    }

    public MultipleMatchItem getMatchUpcoming() {
        return matchUpcoming;
    }

    public void setMatchUpcoming(MultipleMatchItem matchUpcoming) {
        this.matchUpcoming = matchUpcoming;
    }

    /**
     * The three match fields are filled only by the match branch of the JSON constructor. They are
     * not written to a Parcel, so a rebuilt copy has them null.
     */
    public MultipleMatchItem matchUpcoming;
    public MultipleMatchItem matchLive;
    public MultipleMatchItem matchPast;

    public NewsfeedCommonType getMatchTips() {
        return matchTips;
    }

    public void setMatchTips(NewsfeedCommonType matchTips) {
        this.matchTips = matchTips;
    }

    public ArrayList<OfferModel> getOfferList() {
        return offerList;
    }

    public void setOfferList(ArrayList<OfferModel> offerList) {
        this.offerList = offerList;
    }

    public ArrayList<RecentMarketPlaceAdsData> getMarketPlaceAdsList() {
        return marketPlaceAdsList;
    }

    public void setMarketPlaceAdsList(ArrayList<RecentMarketPlaceAdsData> marketPlaceAdsList) {
        this.marketPlaceAdsList = marketPlaceAdsList;
    }

    public NewsfeedCommonType getFindFriends() {
        return findFriends;
    }

    public void setFindFriends(NewsfeedCommonType findFriends) {
        this.findFriends = findFriends;
    }


    /**
     * Android uses this creator to rebuild instances; each one goes through the Parcel constructor
     * below.
     */
    public static final Creator<MainNewsFeed> CREATOR = new Creator<MainNewsFeed>() {
        @Override
        public MainNewsFeed createFromParcel(Parcel in) {
            return new MainNewsFeed(in);
        }

        @Override
        public MainNewsFeed[] newArray(int size) {
            return new MainNewsFeed[size];
        }
    };

    /**
     * Returning 0 declares that the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every write here must match a read at the same position in the Parcel constructor. Adding,
     * removing or reordering a field on one side shifts every later read on the other. Fields not
     * written here are relatedFeedTitle, relatedFeedType, hasRelatedFeed, the three match items
     * and all adapters. A rebuilt copy has them at their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.subType);
        dest.writeString(this.dataSubType);
        dest.writeString(this.redirectId);
        dest.writeString(this.headerTitle);
        dest.writeString(this.publishedDate);
        dest.writeInt(this.typeId);
        dest.writeInt(this.totalLikes);
        dest.writeInt(this.totalViews);
        dest.writeInt(this.isLike);
        dest.writeInt(this.isBookMark);
        // writeParcelable records each object's class name first, which is why each read passes a
        // class loader. A null field is written as null and read back as null.
        dest.writeParcelable(this.matchHero, flags);
        dest.writeParcelable(this.superHero, flags);
        dest.writeParcelable(this.tournamentHero, flags);
        // writeTypedList marks a null list specially, so createTypedArrayList hands back null
        // rather than an empty list, and null lists keep their meaning.
        dest.writeTypedList(this.mediaList);
        dest.writeParcelable(this.news, flags);
        dest.writeParcelable(this.tournament, flags);
        dest.writeInt(this.itemType);
        dest.writeTypedList(this.suggestedPlayerList);
        dest.writeTypedList(this.suggestedPlayerListAll);
        dest.writeParcelable(this.ground, flags);
        dest.writeParcelable(this.academy, flags);
        dest.writeParcelable(this.cricketTips, flags);
        dest.writeParcelable(this.announcement, flags);
        dest.writeParcelable(this.sponsor, flags);
        dest.writeParcelable(this.cricketVideo, flags);
        dest.writeTypedList(this.matchesList);
        dest.writeTypedList(this.tournamentsList);
        dest.writeTypedList(this.newsList);
        dest.writeTypedList(this.heroesList);
        dest.writeTypedList(marketPlaceAdsList);
        dest.writeInt(this.isPromote);
        dest.writeParcelable(this.quiz, flags);
        dest.writeParcelable(this.poll, flags);
        dest.writeParcelable(this.pollNew, flags);
        dest.writeParcelable(this.trivia, flags);
        dest.writeParcelable(this.rule, flags);
        dest.writeParcelable(this.followerPro, flags);
        dest.writeParcelable(this.bannerOnly, flags);
        dest.writeParcelable(this.winningTeam, flags);
        dest.writeParcelable(this.runnerUpTeam, flags);
        dest.writeParcelable(this.birthdayData, flags);
        dest.writeParcelable(this.matchTips, flags);
        dest.writeParcelable(this.findFriends, flags);
        // read back with readByte(), so written as a single byte
        dest.writeByte((byte) (this.isViewSavedCollection ? 1 : 0));
        dest.writeTypedList(storyHomeArrayList);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. One mismatched read type or
     * position corrupts every field after it.
     */
    public MainNewsFeed(Parcel in) {
        id = in.readString();
        type = in.readString();
        subType = in.readString();
        dataSubType = in.readString();
        redirectId = in.readString();
        headerTitle = in.readString();
        publishedDate = in.readString();
        typeId = in.readInt();
        totalLikes = in.readInt();
        totalViews = in.readInt();
        isLike = in.readInt();
        isBookMark = in.readInt();
        matchHero = in.readParcelable(Player.class.getClassLoader());
        superHero = in.readParcelable(Player.class.getClassLoader());
        tournamentHero = in.readParcelable(Player.class.getClassLoader());
        mediaList = in.createTypedArrayList(Media.CREATOR);
        news = in.readParcelable(NewsFeed.News.class.getClassLoader());
        tournament = in.readParcelable(TournamentModel.class.getClassLoader());
        itemType = in.readInt();
        suggestedPlayerList = in.createTypedArrayList(Player.CREATOR);
        suggestedPlayerListAll = in.createTypedArrayList(Player.CREATOR);
        ground = in.readParcelable(BookGroundModel.class.getClassLoader());
        academy = in.readParcelable(BookCoachModel.class.getClassLoader());
        cricketTips = in.readParcelable(CricketTips.class.getClassLoader());
        announcement = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        sponsor = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        cricketVideo = in.readParcelable(CricketTips.class.getClassLoader());
        matchesList = in.createTypedArrayList(NewsFeed.Match.CREATOR);
        tournamentsList = in.createTypedArrayList(TournamentModel.CREATOR);
        newsList = in.createTypedArrayList(NewsFeed.News.CREATOR);
        heroesList = in.createTypedArrayList(Player.CREATOR);
        marketPlaceAdsList = in.createTypedArrayList(RecentMarketPlaceAdsData.CREATOR);
        isPromote = in.readInt();
        quiz = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        poll = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        pollNew = in.readParcelable(QuizModel.class.getClassLoader());
        trivia = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        rule = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        followerPro = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        bannerOnly = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        winningTeam = in.readParcelable(TournamentWinner.class.getClassLoader());
        runnerUpTeam = in.readParcelable(TournamentWinner.class.getClassLoader());
        birthdayData = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        matchTips = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        findFriends = in.readParcelable(NewsfeedCommonType.class.getClassLoader());
        // Any nonzero byte restores true, matching the 1 written for true.
        isViewSavedCollection = in.readByte() != 0;
        // The story list is the last field written, so it must stay the last one read.
        storyHomeArrayList = in.createTypedArrayList(StoryHome.CREATOR);
    }

    public boolean isViewSavedCollection() {
        return isViewSavedCollection;
    }

    public void setViewSavedCollection(boolean viewSavedCollection) {
        isViewSavedCollection = viewSavedCollection;
    }

    public StoryAvatarAdapterKt getStoryAvatarAdapterKt() {
        return storyAvatarAdapterKt;
    }

    public void setStoryAvatarAdapterKt(StoryAvatarAdapterKt storyAvatarAdapterKt) {
        this.storyAvatarAdapterKt = storyAvatarAdapterKt;
    }

    public ArrayList<StoryHome> getStoryHomeArrayList() {
        return storyHomeArrayList;
    }

    public void setStoryHomeArrayList(ArrayList<StoryHome> storyHomeArrayList) {
        this.storyHomeArrayList = storyHomeArrayList;
    }

}
