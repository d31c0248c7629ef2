package com.norvirex.norvirex.newsfeed;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import app.util.AppUtils;
import app.logging.core.Logger;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.TextView;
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
 * Each view holder is created with its view type, which decides whether it embeds a YouTube
 * player.
 */
public class NewsFeedAdapter extends BaseMultiItemQuickAdapter<MainNewsFeed, NewsFeedAdapter.NewsFeedViewHolder> {

    public HashMap<Integer, Integer> layoutByItemType;

    public String darkGreySeparatorHtml;

    public int currentPlayerId;

    public NewsFeedListener listener;

    public int imageHeight;
    public DisplayMetrics displayMetrics;
    public String authToken;
    /**
     * Starts true, so embedded videos begin muted until this flag changes.
     */
    public boolean isEnabled =true;
    public ImageView imageView;

    public final void bindSocialCounts(BaseViewHolder baseViewHolder, MainNewsFeed feed) {
        // A count of zero or less shows an empty label instead of "0".
        if (feed.getTotalLikes() > 0) {
            baseViewHolder.setText(R.id.tvLikes, String.valueOf(feed.getTotalLikes()));
        } else {
            baseViewHolder.setText(R.id.tvLikes, "");
        }
        baseViewHolder.setText(com.norvirex.cau.R.id.tvDateTime, feed.getPublishedDate());
        TextView like = baseViewHolder.getView(R.id.tvLike);
        // An isLike value of 1 shows the filled icon, and any other value shows the outline icon.
        like.setCompoundDrawablesWithIntrinsicBounds(feed.getIsLike() == 1
                ? R.drawable.like_filled_news_feed
                : R.drawable.like_newsfeed, 0, 0, 0);
        baseViewHolder.addOnClickListener(R.id.layLike);
        baseViewHolder.addOnClickListener(R.id.layShare);
        baseViewHolder.addOnClickListener(R.id.layLikes);
        // setGone's flag is true for visible here, so the views row shows only when there is at
        // least one view.
        baseViewHolder.setGone(R.id.layViews, feed.getTotalViews() > 0);
        if (feed.getTotalViews() > 0) {
            baseViewHolder.setText(R.id.tvViews, String.valueOf(feed.getTotalViews()));
        }
    }

    public final void bindBookmark(NewsFeedViewHolder viewHolder, MainNewsFeed feed) {
        // The bookmark icon is always made visible here, whatever its previous state.
        viewHolder.setGone(R.id.imgBookMark, false);
        viewHolder.addOnClickListener(R.id.imgBookMark);
        viewHolder.addOnClickListener(R.id.rtlSavedCollection);
        // A bookmark value of 0 shows the empty icon, and any other value shows the filled one.
        if (feed.getIsBookMark() == 0) {
            viewHolder.setImageResource(R.id.imgBookMark, R.drawable.ic_bookmark_empty);
        } else {
            viewHolder.setImageResource(R.id.imgBookMark, R.drawable.ic_bookmark_fill);
        }
        if (feed.isViewSavedCollection()) {
            RelativeLayout rtlSavedCollection = (RelativeLayout) viewHolder.getView(R.id.rtlSavedCollection);
            TextView tvViewSavedCollection = viewHolder.getView(R.id.tvViewSavedCollection);

            tvViewSavedCollection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppUtils.getDrawable(R.drawable.ic_right_arrow_white, mContext), null);
            AppUtils.showView(rtlSavedCollection);
            // Hide the saved collection hint again after a few seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clearing the flag on the feed item stops the hint from showing again when
                    // this item is bound later.
                    AppUtils.hideView(rtlSavedCollection);
                    feed.setViewSavedCollection(false);
                }
            }, 3000);
        }
    }

    public interface NewsFeedListener {
        void onPlayerClick(Player player);

        void onStoryClick(StoryHome storyHome, int position, View view);

        void onFeedPositionAction(int position);

        void onNewsClick(NewsFeed.News newsFeed);

        void onMatchClick(NewsFeed.Match match);

        void onPlayerFollow(int playerId, Player player, int follow, int position);

        void onMoreSuggestedPlayers(ArrayList<Player> suggestedPlayers);

        void onTournamentClick(TournamentModel tournamentData);

        void onPlayerStatAction(int position, Player player, int playerId, int isNotificationOn);

        void onOfferClick(OfferModel offerData);

        void onTournamentAction(TournamentModel tournamentData, int action, int position);

        void onFeedTextAction(String menuId, String feedId, MainNewsFeed feed);

        void onMarketAdClicked(RecentMarketPlaceAdsData recentMarketPlaceAdsData);

        void onInfoClick(int position);
    }

    public class NewsFeedViewHolder extends BaseViewHolder {


        public YouTubePlayerView playerView;
        public YouTubePlayer youTubePlayer;
        public PlayerConstants.PlayerState playerState;
        public String videoId;

        public NewsFeedViewHolder(View view, int viewType) {
            super(view);
            // View types 13 (cricket tips) and 16 (cricket video) embed a YouTube player
            if (viewType == 13 || viewType == 16) {
                playerView = view.findViewById(R.id.youtubePlayerView);
                playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {

                    @Override
                    public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
                        super.onCurrentSecond(youTubePlayer, second);
                        // The callback runs outside normal binding, so a failure while storing the
                        // position is logged instead of crashing the player.
                        try {
                            // Remember the playback position on the feed item
                            if (viewType == 13) {
                                // The adapter position can be -1 (NO_POSITION) or past the end
                                // after the data changes while the player keeps reporting, so the
                                // index is checked before use.
                                if (getAdapterPosition() < getData().size() && getAdapterPosition() > -1) {
                                    getData().get(getAdapterPosition()).getCricketTips().setCurrentTime(second);
                                }
                            } else if (viewType == 16) {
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
                        // The last reported state is kept so cueVideo can tell whether the player
                        // is idle.
                        playerState = state;
                    }

                    @Override
                    public void onReady(YouTubePlayer youTubePlayer) {
                        NewsFeedViewHolder.this.youTubePlayer = youTubePlayer;
                        // The video id is whatever cueVideo stored before the player was ready;
                        // this loads it from the start once the player exists.
                        youTubePlayer.cueVideo(videoId, 0);
                        // The mute state is applied again on ready, because setMuted calls made
                        // before this point returned early with no player.
                        setMuted(NewsFeedAdapter.this.isEnabled);

                    }

                });
            }
        }

        /**
         * The id is stored even when no player exists yet, so the ready callback can load it.
         */
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            // Before the ready callback there is no player, so only the id is kept and the ready
            // callback loads it later.
            if (youTubePlayer == null) return;
            Logger.debug("jsonObject stateeee while playing" + playerState + " ID " + videoId);
            // Only cue when the player is not already busy with a video
            if (playerState == PlayerConstants.PlayerState.UNSTARTED || playerState == PlayerConstants.PlayerState.UNKNOWN || playerState == PlayerConstants.PlayerState.VIDEO_CUED || playerState == PlayerConstants.PlayerState.PAUSED)
                youTubePlayer.loadVideo(videoId, 0);
        }

        /**
         * Does nothing until the player is ready; errors from the player are logged instead of
         * thrown.
         */
        public void setMuted(boolean isEnabled) {
            try {
                if (youTubePlayer == null) return;
                // Enabled means muted, so volume 0; otherwise the volume is set to 70.
                youTubePlayer.setVolume(isEnabled ? 0 : 70);
                Logger.debug("jsonObject muteUnmuteVolume" + playerState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
