/*
 * Plays a YouTube video full screen with the android-youtube-player library, starting at an
 * optional seek position and switching among alternate streams passed in the launch intent. When
 * the intent carries a positive tournament id, it fetches that tournament's sponsors and merges
 * them with a per-tournament cache kept in preferences. It then rotates their logos on a banner
 * through a Handler, collecting shown and clicked sponsor ids in two sets. A news-feed item in the
 * intent turns on an underlined action button, and its click is routed by the feed's sub type to
 * another screen, a dialog, a dial prompt or a URL. Back press sends the collected sponsor ids
 * before finishing, while the player reaching its end finishes the screen directly.
 */
package com.norvirex.norvirex;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.logging.core.Logger;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationActivity;
import com.norvirex.norvirex.association.ClubsActivityKt;
import com.norvirex.norvirex.booking.AddCommentatorActivityKt;
import com.norvirex.norvirex.booking.AddScorerActivityKt;
import com.norvirex.norvirex.booking.AddUmpireActivityKt;
import com.norvirex.norvirex.booking.RegisterAcademyActivityKt;
import com.norvirex.norvirex.booking.RegisterGroundActivityKt;
import com.norvirex.norvirex.booking.RegisterShopActivityKt;
import com.norvirex.norvirex.insights.GiftProLandingActivityKt;
import com.norvirex.norvirex.livecontests.LiveContentsLandingActivity;
import com.norvirex.norvirex.livecontests.MonthlyScorerContestActivity;
import com.norvirex.norvirex.livecontests.ScorerLeaderBoardActivityKt;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.login.ReferAndEarnActivityKt;
import com.norvirex.norvirex.matches.TeamsActivityKt;
import com.norvirex.norvirex.model.CricketTips;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.norvirex.model.StreamDetails;
import com.norvirex.norvirex.newsfeed.CalvaLixActivityKt;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.norvirex.norvirex.premium.PremiumFeatureLandingActivity;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.scorecard.VideoStreamsFragment;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.tournament.SponsorDialogFragment;
import com.norvirex.norvirex.user.ConnectionsActivityKt;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.google.gson.JsonObject;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoYouTubePlayerActivity extends BaseActivity {

    /**
     * Video that onReady loads when the intent has no extra_video_id; onReady reads whatever this
     * holds at that moment, and playStream overwrites it with a stream's URL value.
     */
    public String videoId = "imw4MyTvIEU";
    /**
     * Still 0 when onCreate reaches the city lookup, so a signed-in user gets the profile's city
     * and anyone else the stored pref_city_id; the value is passed to the news listing screens.
     */
    public int cityId;
    /**
     * Feed item taken from the intent; while it is null the action button's click does nothing.
     */
    public MainNewsFeed mNewsFeed;
    public YouTubePlayerView playerView;
    /**
     * Last state reported by the player listener; it stays null until the first state change
     * arrives.
     */
    public PlayerState playerState;
    /**
     * Assigned in onReady, so it is null until the player is ready, which playStream checks before
     * loading directly.
     */
    public YouTubePlayer youTubePlayer;
    /**
     * Seconds into the video: parsed from the intent's string extra, then overwritten on every
     * onCurrentSecond tick so that a stream switch resumes where playback stands.
     */
    public float videoSeek = 0;
    @BindView(com.norvirex.cau.R.id.ivShare)
    public ImageView ivShare;
    @BindView(R.id.ivSwitch)
    public ImageView ivSwitch;
    @BindView(com.norvirex.cau.R.id.ivBannerView)
    public ImageView ivBannerView;
    @BindView(com.norvirex.cau.R.id.tvActionButton)
    public TextView tvActionButton;
    /**
     * Content behind the action button, filled by setupActionButton only for feed item types 13
     * and 16; for any other type it stays null, and the button click then routes nothing.
     */
    public CricketTips cricketTips = null;
    /**
     * Position in sponsors of the logo on the banner; showSponsors seeds it from a per-tournament
     * preference and sponsorRotator advances it with wrap-around.
     */
    public int currentIndex = 0;
    /**
     * A new Handler is assigned on every showSponsorBanner call; onDestroy removes the rotator
     * from whichever one is stored last.
     */
    public Handler handler;
    /**
     * Sponsors shown on the banner; showSponsors appends each non-deleted entry to it and does not
     * clear it first.
     */
    public ArrayList<SponsorModel> sponsors = new ArrayList<>();
    /**
     * A set, so repeated clicks on one sponsor are counted once; reportImpressions joins it into a
     * comma list.
     */
    public HashSet<Integer> clickedIds = new HashSet<>();
    /**
     * Filled once per sponsor id each time its logo is shown, and a set, so rotation back to the
     * same logo adds nothing.
     */
    public HashSet<Integer> impressionIds = new HashSet<>();
    /**
     * Stays 0 unless the intent carries tournament_id; it is sent with every sponsor report and
     * visit request.
     */
    public int tournamentId;
    public boolean isLive = false;
    /**
     * Alternate streams from the intent; the first one's official flag picks the message in
     * initPlayer, and playStream indexes into this list.
     */
    public ArrayList<StreamDetails> streams = new ArrayList<>();
    @BindView(com.norvirex.cau.R.id.layMain)
    public RelativeLayout layMain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen and keep-screen-on flags stop the status bar and display timeout from
        // covering or interrupting playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_player);
        // Binding has to follow setContentView; before it the ButterKnife fields such as ivShare
        // and tvActionButton are null and the listener setup below would throw.
        ButterKnife.bind(this);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a non-empty id, because the share text is the formatted video
                // string built from videoId followed by the app's share suffix.
                if (!AppUtils.isEmptyString(videoId)) {
                    AppUtils.shareText(VideoYouTubePlayerActivity.this,
                            getString(R.string.share_youtube_video, videoId) +
                                    getString(R.string.share_via_app));
                }
            }
        });
        if (getIntent() != null && getIntent().hasExtra("extra_video_ids")) {
            Bundle bundle = getIntent().getExtras();
            // Replaces the field's empty list with the list carried in the extras, which the
            // switch dialog, initPlayer and playStream all read.
            streams = bundle.getParcelableArrayList("extra_video_ids");
            // The switch button appears only when at least one stream arrived; otherwise it keeps
            // its layout visibility and has no listener.
            if (streams.size() > 0) {
                ivSwitch.setVisibility(View.VISIBLE);
                ivSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoStreamsFragment videoStreamsFragment = VideoStreamsFragment.
                                newInstance(streams);
                        videoStreamsFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        // The streams dialog is shown with a tag read from a string resource, with
                        // no title bar because of the style set just above.
                        videoStreamsFragment.show(VideoYouTubePlayerActivity.this.getSupportFragmentManager(), getString(R.string.verify));
                    }
                });
            }
        }
        if (getIntent() != null && getIntent().hasExtra("tournament_id")) {
            tournamentId = getIntent().getIntExtra("tournament_id", 0);
            // Only a positive id triggers the sponsor request; a missing extra leaves tournamentId
            // at 0 and no banner is filled.
            if (tournamentId > 0) {
                loadTournamentSponsors(tournamentId);
            }
        }

        if (getIntent() != null && getIntent().hasExtra("extra_news_feed_data")) {
            Bundle bundle = getIntent().getExtras();
            mNewsFeed = bundle.getParcelable("extra_news_feed_data");
            // setupActionButton dereferences mNewsFeed, so it runs only once a non-null feed has
            // been read.
            if (mNewsFeed != null)
                setupActionButton();
        }


        // Any exception while reading extras, parsing the seek or building the player is printed
        // and the rest of this block is skipped, but setupActionClick below still runs.
        try {
            if (getIntent() != null && getIntent().hasExtra("match_id")) {
                Bundle bundle = getIntent().getExtras();
                bundle.getInt("match_id");
                // Live flag comes from the extras, then is cleared when the status extra equals
                // Completed ignoring case, so both completed and COMPLETED count.
                isLive = bundle.getBoolean("extra_is_live");
                if (getIntent().hasExtra("extra_video_status")) {
                    String status = getIntent().getExtras().getString("extra_video_status", "");
                    if (status.equalsIgnoreCase("Completed")) {
                        isLive = false;
                    }
                }
            }

            if (getIntent() != null && getIntent().hasExtra("extra_video_id")) {
                videoId = getIntent().getStringExtra("extra_video_id");
                // Seek arrives as a string with "0" as its default; for example "42.5" becomes
                // 42.5f, while a non-numeric value throws NumberFormatException into the catch
                // below and skips player setup and the city lookup.
                String timeSec = getIntent().getExtras().getString("video_seek_seconds", "0");
                if (!AppUtils.isEmptyString(timeSec)) {
                    videoSeek = Float.parseFloat(timeSec);
                }
            }

            Logger.debug("Video second" + videoSeek);
            // The view must be found before initPlayer, which attaches the listener and lifecycle
            // observer to it.
            playerView = findViewById(R.id.youtube_player_view);
            initPlayer();

            if (cityId == 0 && !NorviRex.getInstance().isUserMissing()) {
                cityId = NorviRex.getInstance().getCurrentUser().getCityId();
            } else
                cityId = PreferenceStore.open(this, PrefKeys.PREF_NAME).getInt("pref_city_id");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept outside the try so the action button gets its click listener even when the block
        // above failed.
        setupActionClick();
    }

    /**
     * Picks the feed content for the action button and shows it underlined when it has action
     * text, hiding the button when the text is empty; for unmatched item types, cricketTips stays
     * null and the button keeps its layout visibility.
     */
    public final void setupActionButton() {
        // Only item types 13 and 16 are mapped, to tips and video content respectively; any other
        // value leaves cricketTips as it was.
        switch (mNewsFeed.getItemType()) {
            case 13: {
                cricketTips = mNewsFeed.getCricketTips();
                if (!AppUtils.isEmptyString(cricketTips.getActionText())) {
                    tvActionButton.setText(cricketTips.getActionText());
                }
                break;
            }
            case 16: {
                cricketTips = mNewsFeed.getCricketVideo();
                if (!AppUtils.isEmptyString(cricketTips.getActionText())) {
                    tvActionButton.setText(cricketTips.getActionText());
                }
                break;
            }
        }

        Logger.debug("get feed fdata");
        // Non-empty action text gives a visible, underlined button; empty text hides it with GONE
        // so it takes no layout space.
        if (cricketTips != null) {
            if (!AppUtils.isEmptyString(cricketTips.getActionText())) {
                tvActionButton.setVisibility(View.VISIBLE);
                // OR-ing keeps the paint flags already set and adds underline on top of them.
                tvActionButton.setPaintFlags(tvActionButton.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);
                tvActionButton.setText(cricketTips.getActionText());
            } else {
                tvActionButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fades the banner out, swaps in the sponsor logo and fades it back in
     *
     * @param view    banner view
     * @param sponsor sponsor whose logo is shown next
     */
    public final void animateSponsorLogo(final ImageView view, final SponsorModel sponsor) {
        // Despite the names, "in" fades from fully visible to invisible and "out" fades back from
        // invisible to fully visible.
        final Animation in = new AlphaAnimation(1.0f, 0.0f);
        final Animation out = new AlphaAnimation(0.0f, 1.0f);

        // Each fade waits 300 ms and lasts 150 ms, so one logo swap takes about 900 ms: 450 ms to
        // vanish, then 450 ms to reappear with the new image.
        in.setDuration(150);
        in.setStartOffset(300);
        try {
            in.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        // The new logo is loaded when the fade-out ends, so the swap happens while
                        // the banner is invisible and the fade-in reveals the new sponsor.
                        view.startAnimation(out);
                        AppUtils.loadImage(VideoYouTubePlayerActivity.this, sponsor.getLogo(), view, false,
                                false, -1, false, null, "", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } catch (Exception e) {
        }
        // Same timing as the fade-out; its listener reacts to no events, so the sequence stops
        // after this fade-in.
        out.setDuration(150);
        out.setStartOffset(300);
        try {
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } catch (Exception e) {
        }
        // Only the fade-out is started here; its end listener starts the fade-in, which chains the
        // two.
        view.startAnimation(in);
    }

    public final void initPlayer() {
        // With streams present, a message is shown every time this runs: official flag 1 picks the
        // official text, any other value the unofficial one.
        if (streams.size() > 0) {
            DialogUtils.showMessage(this, "", getString(streams.get(0).isOfficial() == 1 ? R.string.msg_official_stream : R.string.msg_unofficial_stream));
        }

        // The served player (12.x) has no UI controller: its web controls show a live video as live.
        playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {

            @Override
            public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
                super.onCurrentSecond(youTubePlayer, second);
                // Updated on every tick so videoSeek tracks playback, and playStream can reload at
                // the current second.
                videoSeek = second;
            }

            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerState state) {
                super.onStateChange(youTubePlayer, state);
                Logger.debug("state " + state);
                playerState = state;
                // Reaching ENDED finishes the screen with no transition animation, going straight
                // to finish rather than through onBackPressed.
                if (state == PlayerState.ENDED) {
                    overridePendingTransition(0, 0);
                    finish();
                }
            }

            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                super.onReady(youTubePlayer);
                // keep the player and start the video from the saved position
                VideoYouTubePlayerActivity.this.youTubePlayer = youTubePlayer;
                // Starts at videoSeek, which holds the intent's seek before the first tick and the
                // live position afterwards.
                VideoYouTubePlayerActivity.this.youTubePlayer.loadVideo(videoId, videoSeek);
            }

        });
        // Registered as a lifecycle observer so the player view follows the activity's lifecycle
        // events.
        getLifecycle().addObserver(playerView);
    }

    /**
     * Wires the action button: a click routes only when both the feed item and its content exist,
     * passing the feed's data sub type as the type along with the content's redirect URL.
     */
    public final void setupActionClick() {
        tvActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNewsFeed != null && cricketTips != null)
                    routeFeedAction(mNewsFeed.getDataSubType(), cricketTips.getRedirectUrl(), mNewsFeed);
            }
        });
    }

    /**
     * Compares the sub type case-insensitively along one else-if chain where the first match wins;
     * most branches test feeds.getDataSubType(), some test type, which the button passes as the
     * same value. Anything unmatched goes to handleRedirect, and after routing a click event is
     * sent for item type 30, or for types 13 and 16 whose subtype is sponsered.
     */
    public final void routeFeedAction(String type, String redirectUrl, MainNewsFeed feeds) {
        //power promote type
        {
            // Each premium sub type opens PremiumFeatureActivity with PREMIUM_FEATURE_TYPE set to
            // that same sub type string.
            if (feeds.getDataSubType().equalsIgnoreCase("POWER_PROMOTE")) {
                Intent intent = new Intent(this, PremiumFeatureActivity.class);
                intent.putExtra("PREMIUM_FEATURE_TYPE", ("POWER_PROMOTE"));
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("SUPER_SPONSOR")) {
                Intent intent = new Intent(this, PremiumFeatureActivity.class);
                intent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("WHITE_LABEL_APP")) {
                Intent intent = new Intent(this, PremiumFeatureActivity.class);
                intent.putExtra("PREMIUM_FEATURE_TYPE", "WHITE_LABEL_APP");
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("YOUR_NEWS")) {
                Intent intent = new Intent(this, PremiumFeatureActivity.class);
                intent.putExtra("PREMIUM_FEATURE_TYPE", "YOUR_NEWS");
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("LIVE_STREAMING")) {
                Intent intent = new Intent(this, PremiumFeatureActivity.class);
                intent.putExtra("PREMIUM_FEATURE_TYPE", "LIVE_STREAMING");
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("SCORE_TICKER")) {
                Intent intent = new Intent(this, PremiumFeatureActivity.class);
                intent.putExtra("PREMIUM_FEATURE_TYPE", "SCORE_TICKER");
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("EMBED_CODE")) {
                Intent intent = new Intent(this, PremiumFeatureActivity.class);
                intent.putExtra("PREMIUM_FEATURE_TYPE", "EMBED_CODE");
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("TOURNAMENT_PLUS")) {
                Intent intent = new Intent(this, PremiumFeatureActivity.class);
                intent.putExtra("PREMIUM_FEATURE_TYPE", "TOURNAMENT_PLUS");
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("INVITE_WIN")) {
                startActivity(new Intent(this, ReferAndEarnActivityKt.class));
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("RATE_APP")) {
                showRateUsDialog();
            } else if (feeds.getDataSubType().equalsIgnoreCase("GROUND")) {
                // GROUND, ACADEMY, SERVICES, SHOP, SCORER, UMPIRE, COMMENTATOR and ORGANIZER all
                // open NewsFeedActivity at parent position 3.
                Intent intent = new Intent(this, NewsFeedActivity.class);
                intent.putExtra("extra_parent_position", 3);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("ACADEMY")) {
                Intent intent = new Intent(this, NewsFeedActivity.class);
                intent.putExtra("extra_parent_position", 3);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("SERVICES")) {
                Intent intent = new Intent(this, NewsFeedActivity.class);
                intent.putExtra("extra_parent_position", 3);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("SHOP")) {
                Intent intent = new Intent(this, NewsFeedActivity.class);
                intent.putExtra("extra_parent_position", 3);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("SCORER")) {
                Intent intent = new Intent(this, NewsFeedActivity.class);
                intent.putExtra("extra_parent_position", 3);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("UMPIRE")) {
                Intent intent = new Intent(this, NewsFeedActivity.class);
                intent.putExtra("extra_parent_position", 3);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("COMMENTATOR")) {
                Intent intent = new Intent(this, NewsFeedActivity.class);
                intent.putExtra("extra_parent_position", 3);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("ORGANIZER")) {
                Intent intent = new Intent(this, NewsFeedActivity.class);
                intent.putExtra("extra_parent_position", 3);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("CONTACT_US")) {
                Intent intent = new Intent(this, ContactUsActivity.class);
                intent.putExtra("extra_contact_type", "HOME");
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (type.equalsIgnoreCase("CHALLENGE_MATCH")) {
                startActivity(new Intent(this, ArrangeMatchActivityKt.class));
                AppUtils.applyTransition(this, true);
            } else if (type.equalsIgnoreCase("MARKETPLACE")) {
                Intent intent = new Intent(this, NewsFeedActivity.class);
                // MARKETPLACE opens the feed at parent position 1 and LOOKING_FOR at position 2.
                intent.putExtra("extra_parent_position", 1);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (type.equalsIgnoreCase("LOOKING_FOR")) {
                Intent intent = new Intent(this, NewsFeedActivity.class);
                intent.putExtra("extra_parent_position", 2);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("LIVE_CONTESTS")) {
                startActivity(new Intent(this, LiveContentsLandingActivity.class));
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("MONTHLY_SCORER_CONTESTS")) {
                startActivity(new Intent(this, MonthlyScorerContestActivity.class));
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("SCORER_LEADERBOARD")) {
                startActivity(new Intent(this, ScorerLeaderBoardActivityKt.class));
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("GIFT_PRO")) {
                startActivity(new Intent(this, GiftProLandingActivityKt.class));
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("UPDATE_PROFILE")) {
                // nothing to open for this type
            } else if (feeds.getDataSubType().equalsIgnoreCase("CRICINSIGHT_ANNOUNCEMENT")) {
                // The store page opens through ACTION_VIEW without the app's transition animation,
                // and the same happens for the wagon wheel announcement.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha")));
            } else if (feeds.getDataSubType().equalsIgnoreCase("MATCH_INSIGHTS")) {
                startActivity(new Intent(this, MatchesActivity.class));
                AppUtils.applyTransition(this, true);
            } else if (feeds.getDataSubType().equalsIgnoreCase("WAGON_WHEEL_ANNOUNCEMENT")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha")));
            } else if (type.equalsIgnoreCase("REGISTER_GROUND")) {
                // Each REGISTER_* type needs a signed-in user; without one, only the login message
                // is shown.
                if (!NorviRex.getInstance().isUserMissing()) {
                    Intent intent = new Intent(this, RegisterGroundActivityKt.class);
                    startActivity(intent);
                    AppUtils.applyTransition(this, true);
                } else {
                    DialogUtils.showMessage(this, getString(R.string.please_login_msg));
                }
            } else if (type.equalsIgnoreCase("REGISTER_ACADEMY")) {
                if (!NorviRex.getInstance().isUserMissing()) {
                    Intent intent = new Intent(this, RegisterAcademyActivityKt.class);
                    startActivity(intent);
                    AppUtils.applyTransition(this, true);
                } else {
                    DialogUtils.showMessage(this, getString(R.string.please_login_msg));
                }
            } else if (type.equalsIgnoreCase("REGISTER_SHOP")) {
                if (!NorviRex.getInstance().isUserMissing()) {
                    Intent intent = new Intent(this, RegisterShopActivityKt.class);
                    startActivity(intent);
                    AppUtils.applyTransition(this, true);
                } else {
                    DialogUtils.showMessage(this, getString(R.string.please_login_msg));
                }
            } else if (type.equalsIgnoreCase("REGISTER_UMPIRE")) {
                if (!NorviRex.getInstance().isUserMissing()) {
                    Intent intent = new Intent(this, AddUmpireActivityKt.class);
                    startActivity(intent);
                    AppUtils.applyTransition(this, true);
                } else {
                    DialogUtils.showMessage(this, getString(R.string.please_login_msg));
                }
            } else if (type.equalsIgnoreCase("REGISTER_SCORER")) {
                if (!NorviRex.getInstance().isUserMissing()) {
                    Intent intent = new Intent(this, AddScorerActivityKt.class);
                    startActivity(intent);
                    AppUtils.applyTransition(this, true);
                } else {
                    DialogUtils.showMessage(this, getString(R.string.please_login_msg));
                }
            } else if (type.equalsIgnoreCase("REGISTER_COMMENTATOR")) {
                if (!NorviRex.getInstance().isUserMissing()) {
                    Intent intent = new Intent(this, AddCommentatorActivityKt.class);
                    startActivity(intent);
                    AppUtils.applyTransition(this, true);
                } else {
                    DialogUtils.showMessage(this, getString(R.string.please_login_msg));
                }
            } else if (type.equalsIgnoreCase("FIND_FRIENDS")) {
                if (!NorviRex.getInstance().isUserMissing()) {
                    Intent intent = new Intent(this, ConnectionsActivityKt.class);
                    intent.putExtra("isFromSource", "Feed");
                    startActivity(intent);
                    AppUtils.applyTransition(this, true);
                } else {
                    DialogUtils.showMessage(this, getString(R.string.please_login_msg));
                }
            } else if (type.equalsIgnoreCase("MY_PROFILE")) {
                if (!NorviRex.getInstance().isUserMissing()) {
                    Intent intent = new Intent(this, UserProfileActivityKt.class);
                    intent.putExtra("myProfile", true);
                    intent.putExtra("edit", true);
                    // Own profile opens in edit mode, keyed by the current user's id, which is
                    // safe to read because the user check passed.
                    intent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
                    startActivity(intent);
                    AppUtils.applyTransition(this, true);
                } else {
                    DialogUtils.showMessage(this, getString(R.string.please_login_msg));
                }
            } else if (type.equalsIgnoreCase("MY_STATS")) {
                if (!NorviRex.getInstance().isUserMissing()) {
                    Intent intent = new Intent(this, PlayerProfileActivity.class);
                    intent.putExtra("myProfile", true);
                    intent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
                    // Player profile tabs: MY_STATS uses position 1, MY_AWARDS 2, MY_BADGES 3, and
                    // MY_CRICKET_PROFILE passes no position.
                    intent.putExtra("position", 1);
                    startActivity(intent);
                    AppUtils.applyTransition(this, true);
                } else {
                    DialogUtils.showMessage(this, getString(R.string.please_login_msg));
                }
            } else if (type.equalsIgnoreCase("MY_AWARDS")) {
                if (!NorviRex.getInstance().isUserMissing()) {
                    Intent intent = new Intent(this, PlayerProfileActivity.class);
                    intent.putExtra("myProfile", true);
                    intent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
                    intent.putExtra("position", 2);
                    startActivity(intent);
                    AppUtils.applyTransition(this, true);
                } else {
                    DialogUtils.showMessage(this, getString(R.string.please_login_msg));
                }
            } else if (type.equalsIgnoreCase("MY_BADGES")) {
                if (!NorviRex.getInstance().isUserMissing()) {
                    Intent intent = new Intent(this, PlayerProfileActivity.class);
                    intent.putExtra("myProfile", true);
                    intent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
                    intent.putExtra("position", 3);
                    startActivity(intent);
                    AppUtils.applyTransition(this, true);
                } else {
                    DialogUtils.showMessage(this, getString(R.string.please_login_msg));
                }
            } else if (type.equalsIgnoreCase("MY_CRICKET_PROFILE")) {
                if (!NorviRex.getInstance().isUserMissing()) {
                    Intent intent = new Intent(this, PlayerProfileActivity.class);
                    intent.putExtra("myProfile", true);
                    intent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
                    startActivity(intent);
                    AppUtils.applyTransition(this, true);
                } else {
                    DialogUtils.showMessage(this, getString(R.string.please_login_msg));
                }
            } else if (type.equalsIgnoreCase("POLLS")) {
                if (NorviRex.getInstance().isUserMissing()) {
                    DialogUtils.showMessage(this, getString(R.string.please_login_msg));
                } else {
                    Intent intent = new Intent(this, AllQuizPollActivityKt.class);
                    intent.putExtra("extra_is_quiz", false);
                    startActivity(intent);
                    AppUtils.applyTransition(this, true);
                }
            } else if (type.equalsIgnoreCase("QUIZZES")) {
                if (NorviRex.getInstance().isUserMissing()) {
                    DialogUtils.showMessage(this, getString(R.string.please_login_msg));
                } else {
                    Intent intent = new Intent(this, AllQuizPollActivityKt.class);
                    intent.putExtra("extra_is_quiz", true);
                    startActivity(intent);
                    AppUtils.applyTransition(this, true);
                }
            } else if (type.equalsIgnoreCase("LOCAL_NEWS")) {
                Intent intent = new Intent(this, NewsListingActivity.class);
                // News listings receive the cityId worked out in onCreate; position 0 is local
                // news, 1 international.
                intent.putExtra("cityId", cityId);
                intent.putExtra("position", 0);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (type.equalsIgnoreCase("INTERNATIONAL_NEWS")) {
                Intent intent = new Intent(this, NewsListingActivity.class);
                intent.putExtra("cityId", cityId);
                intent.putExtra("position", 1);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (type.equalsIgnoreCase("FAQS")) {
                openWebView("https://app.example/faq-mobile", R.string.title_help_faqs);
            } else if (type.equalsIgnoreCase("MY_MATCHES")) {
                Intent intent = new Intent(VideoYouTubePlayerActivity.this, NewsFeedActivity.class);
                intent.putExtra("extra_parent_position", 4);
                intent.putExtra("child_position", 0);
                // These flags clear the whole task so NewsFeedActivity becomes its root, which
                // removes this player and every screen under it; child 0 is matches, child 1
                // tournaments.
                int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
                intent.setFlags(flags);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (type.equalsIgnoreCase("MY_TOURNAMENTS")) {
                Intent intent = new Intent(VideoYouTubePlayerActivity.this, NewsFeedActivity.class);
                intent.putExtra("extra_parent_position", 4);
                intent.putExtra("child_position", 1);
                int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
                intent.setFlags(flags);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else if (type.equalsIgnoreCase("MY_TEAMS")) {
                if (NorviRex.getInstance().isUserMissing()) {
                    DialogUtils.showMessage(this, getString(R.string.please_login_msg));
                } else {
                    // redirect to teams fragment
                    Intent intent = new Intent(VideoYouTubePlayerActivity.this, TeamsActivityKt.class);
                    intent.putExtra("MainActivity", true);
                    intent.putExtra("displayAddFragment", false);
                    intent.putExtra("activity_title", getString(R.string.title_teams));
                    // Started for a result with request code 1001 rather than with startActivity.
                    startActivityForResult(intent, 1001);
                    AppUtils.applyTransition(VideoYouTubePlayerActivity.this, true);
                }
            } else if (type.equalsIgnoreCase("PREMIUM_FEATURE_LISTING")) {
                startActivity(new Intent(this, PremiumFeatureLandingActivity.class));
                AppUtils.applyTransition(this, true);
            }else if (type.equalsIgnoreCase("STATE_ASSOCIATION")) {
                Intent intent = new Intent(this, AssociationActivity.class);
                // Association screen positions: state 0, district 1, ICC 2, other 3.
                intent.putExtra("position", 0);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            }else if (type.equalsIgnoreCase("DISTRICT_ASSOCIATION")) {
                Intent intent = new Intent(this, AssociationActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            }else if (type.equalsIgnoreCase("ICC_ASSOCIATION")) {
                Intent intent = new Intent(this, AssociationActivity.class);
                intent.putExtra("position", 2);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            }else if (type.equalsIgnoreCase("OTHER_ASSOCIATION")) {
                Intent intent = new Intent(this, AssociationActivity.class);
                intent.putExtra("position", 3);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            }else if (type.equalsIgnoreCase("CLUBS")) {
                Intent intent = new Intent(this, ClubsActivityKt.class);
                intent.putExtra("position", 2);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            }else if (type.equalsIgnoreCase("DAILY_TOP_PERFORMER")) {
                startActivity(new Intent(this, CalvaLixActivityKt.class));
                AppUtils.applyTransition(this, true);
            } else if (type.equalsIgnoreCase("CRICKET_TIPS")) {
                openWebView("https://app.example/cricket-tips?type=m", R.string.cricket_tips);
            }else {
                // Any sub type not named above falls through to handleRedirect with the content's
                // redirect URL.
                handleRedirect(redirectUrl, feeds);
            }
        }
        // Click reporting runs after any branch, including UPDATE_PROFILE, which opens nothing but
        // is still counted.
        if (feeds.getItemType() == 30) {
            sendFeedEvent(feeds.getId(), "NEWS_FEED_CLICK", feeds);
        } else if ((feeds.getItemType() == 13
                || feeds.getItemType() == 16)
                && feeds.getSubType().equalsIgnoreCase("sponsered")) {
            sendFeedEvent(feeds.getId(), "NEWS_FEED_CLICK", feeds);
        }
    }

    /**
     * Send impressions and clicks of the sponsor banner, then close the screen
     */
    public final void reportImpressions() {
        // Builds a premium-impression report from both id sets, each joined as a comma list, for
        // example {7, 12} becoming "7,12" and an empty set "". It finishes the activity when the
        // response arrives, error or not, so the screen stays open until the request returns.
        JsonObject request = new JsonObject();
        // Copying the set into a list gives indexed access; the order follows HashSet iteration,
        // not the order ids were added.
        ArrayList<Integer> impressionList = new ArrayList<>(impressionIds);
        String impressionStr = "";
        for (int i = 0; i < impressionList.size(); i++) {
            if (i == 0) {
                impressionStr = String.valueOf(impressionList.get(i));
            } else {
                impressionStr = impressionStr + "," + impressionList.get(i);
            }
        }
        ArrayList<Integer> clickedList = new ArrayList<>(clickedIds);
        String clickedStr = "";
        for (int i = 0; i < clickedList.size(); i++) {
            if (i == 0) {
                clickedStr = String.valueOf(clickedList.get(i));
            } else {
                clickedStr = clickedStr + "," + clickedList.get(i);
            }
        }

        request.addProperty("ad_sponsor_id", impressionStr);
        request.addProperty("add_clicked_ids", clickedStr);
        request.addProperty("tournament_id", tournamentId);
        request.addProperty("type", "premium-impression");

        Logger.debug(request);
        NorviRex.apiService.addSponsorViewer(AppUtils.getRequestHeader(this), NorviRex.getInstance().getAccessToken2(), request).enqueue(new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (err != null) {
                    Logger.debug("getSponsorsList err " + err);
                }
                // Finishing happens inside the callback, so back press closes the screen only
                // after the report call completes.
                AppUtils.finishActivity(VideoYouTubePlayerActivity.this);
            }
        });
    }

    /**
     * Load the tournament's premium sponsors, merge them with the cached list and show them
     *
     * @param tournamentId tournament id
     */
    public final void loadTournamentSponsors(final int tournamentId) {
        // Loads this tournament's sponsors, using the server time saved from the previous response
        // as the since value. It then merges the reply with the cached array stored under the
        // tournament's key, writes the result back, and shows it.
        PreferenceStore preferenceStore = PreferenceStore.open(this, PrefKeys.PREF_NAME);
        // A stored value of 0 counts as no earlier fetch and is sent as null instead of 0.
        Long lastDateTimeForAd = preferenceStore.getLong("tournament_ad_date_time-" + tournamentId, 0);

        ApiClient.request("get-tournament-sponsor-detail", NorviRex.apiService.getTournamentAdSponsorDetail(AppUtils.getRequestHeader(this),
                NorviRex.getInstance().getAccessToken2(), tournamentId, lastDateTimeForAd > 0 ? lastDateTimeForAd : null), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (err != null) {
                    Logger.debug("getSponsorsList err " + err);
                } else {
                    try {
                        JSONObject json = response.getJsonObject();
                        if (json != null) {
                            Logger.debug("getSponsorsList " + json);

                            // Server time is saved as the since value for the next load; a missing
                            // field reads as 0, which the next request turns into null.
                            long datetime = json.optLong("serverdatetime");
                            Logger.debug("datetime " + datetime);
                            PreferenceStore preferenceStore = PreferenceStore.open(VideoYouTubePlayerActivity.this, PrefKeys.PREF_NAME);
                            preferenceStore.putLong("tournament_ad_date_time-" + tournamentId, datetime);
                            String oldData = preferenceStore.getString("tournament_ad_data-" + tournamentId);
                            Logger.debug("oldData " + oldData);
                            JSONArray newData = json.optJSONArray("ad_sponsors");
                            // A reply without ad_sponsors counts as an empty array, which later
                            // leaves the cache unchanged.
                            if (newData == null) {
                                newData = new JSONArray();
                            }
                            // With no cache, or an empty cached array, the server's list is stored
                            // and shown as it is.
                            if (AppUtils.isEmptyString(oldData) || new JSONArray(oldData).length() == 0) {
                                preferenceStore.putString("tournament_ad_data-" + tournamentId, newData.toString());
                                showSponsors(newData, tournamentId, true, 0);
                            } else {
                                // Merge: the server's entries come first in server order, then
                                // cached entries whose tournament_sponsor_id the server did not
                                // send; for example cache ids [1,2] and server ids [2,3] give
                                // [2,3,1], with entry 2 taken from the server copy.
                                JSONArray newDataFinal = new JSONArray();
                                JSONArray finalData = new JSONArray();
                                if (newData != null && newData.length() > 0) {
                                    JSONArray oldJsonData = new JSONArray(oldData);
                                    // Both the matched and unmatched paths append the server
                                    // entry, so newDataFinal ends up as the server list in order.
                                    for (int i = 0; i < newData.length(); i++) {
                                        boolean isPresent = false;
                                        JSONObject optObjects = newData.getJSONObject(i);
                                        for (int j = 0; j < oldJsonData.length(); j++) {
                                            JSONObject oldObjects = oldJsonData.getJSONObject(j);
                                            if (oldObjects.optInt("tournament_sponsor_id") == optObjects.optInt("tournament_sponsor_id")) {
                                                newDataFinal.put(optObjects);
                                                isPresent = true;
                                                break;
                                            }
                                        }
                                        if (!isPresent) {
                                            newDataFinal.put(optObjects);
                                        }
                                    }

                                    for (int i = 0; i < newDataFinal.length(); i++) {
                                        finalData.put(newDataFinal.getJSONObject(i));
                                    }

                                    // keep cached sponsors that the server did not send again
                                    for (int j = 0; j < oldJsonData.length(); j++) {
                                        JSONObject oldObjects = oldJsonData.optJSONObject(j);
                                        boolean isMatched = false;
                                        for (int k = 0; k < newDataFinal.length(); k++) {
                                            JSONObject newObject = newDataFinal.optJSONObject(k);
                                            if (oldObjects.optInt("tournament_sponsor_id") == newObject.optInt("tournament_sponsor_id")) {
                                                isMatched = true;
                                                break;
                                            }
                                        }

                                        if (!isMatched) {
                                            finalData.put(oldObjects);
                                        }
                                    }

                                    preferenceStore.putString("tournament_ad_data-" + tournamentId, finalData.toString());
                                    showSponsors(finalData, tournamentId, true, 0);
                                } else {
                                    newDataFinal = new JSONArray(oldData);
                                    preferenceStore.putString("tournament_ad_data-" + tournamentId, newDataFinal.toString());
                                    showSponsors(newDataFinal, tournamentId, true, 0);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Ignores an empty URL. A value with neither "http" nor "www" anywhere in it is treated as a
     * phone number behind a confirmation dialog; any other value opens either through ACTION_VIEW,
     * for store links, or through openUrl.
     */
    public final void handleRedirect(String redirectUrl, final MainNewsFeed feed) {
        if (!AppUtils.isEmptyString(redirectUrl)) {
            if (!redirectUrl.contains("http") && !redirectUrl.contains("www")) {
                // not a web link, so treat it as a phone number
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case com.norvirex.cau.R.id.btnAction:
                                // For item type 30, confirming sends FEED_CALL_YES and cancelling
                                // sends FEED_CALL_NO; other item types send nothing.
                                if (feed.getItemType() == 30) {
                                    sendFeedEvent(feed.getId(), "FEED_CALL_YES", feed);
                                }

                                try {
                                    // ACTION_DIAL only fills in the dialer and needs no call
                                    // permission; when no app can handle it, the exception is
                                    // caught and the device-not-supported error is shown.
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL,
                                            Uri.parse("tel:" + redirectUrl));
                                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(callIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DialogUtils.showError(VideoYouTubePlayerActivity.this, getString(R.string.error_device_not_supported));
                                }
                                break;
                            case com.norvirex.cau.R.id.btnCancel:
                                if (feed.getItemType() == 30) {
                                    sendFeedEvent(feed.getId(), "FEED_CALL_NO", feed);
                                }
                                break;
                        }
                    }
                };
                AppUtils.showDialog(this, getString(R.string.call_now),
                        getString(R.string.title_call_person), "", Boolean.TRUE, 3,
                        getString(R.string.btn_warning), getString(R.string.btn_cancel), listener, false);
            } else {
                // Links containing the store's host are handed to the system with ACTION_VIEW,
                // while every other web link goes through openUrl.
                if (redirectUrl.contains("play.google")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));
                    startActivity(intent);
                } else {
                    openUrl(redirectUrl);
                }
            }
        }
    }

    /**
     * Post feed view/call/click request
     *
     * @param feedId    feed id
     * @param eventName event that happened on the feed
     */
    public final void sendFeedEvent(String feedId, String eventName, MainNewsFeed feeds) {
        // Exactly one flag is 1 when the event name matches one of the three names; for example
        // NEWS_FEED_CLICK gives is_viewed 0, is_clicked 1, is_called 0, while FEED_CALL_NO leaves
        // all three at 0.
        JsonObject request = new JsonObject();
        request.addProperty("id", feedId);
        request.addProperty("is_viewed", eventName.equalsIgnoreCase("NEWS_FEED_VIEW") ? 1 : 0);
        request.addProperty("is_clicked", eventName.equalsIgnoreCase("NEWS_FEED_CLICK") ? 1 : 0);
        request.addProperty("is_called", eventName.equalsIgnoreCase("FEED_CALL_YES") ? 1 : 0);
        Logger.debug("request " + request);

        postFeedEvent(request);

    }

    /**
     * Sends the feed event request; the response is only logged, and nothing here reads it
     * further.
     */
    public final void postFeedEvent(JsonObject request) {
        ApiClient.request("set-news-feed-view-and-click", NorviRex.apiService.postNewsFeedView(AppUtils.getRequestHeader(this), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (err != null) {
                    Logger.debug("err " + err);
                } else {
                    try {
                        JSONObject json = response.getJsonObject();
                        Logger.error(json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Show tournament premium sponsors logo
     *
     * @param premiumSponsers  premium sponsors data
     * @param tournamentId     tournament id
     * @param isExtraPremium   whether to resume from the saved banner page
     * @param extraMatchCityId match city id passed to the sponsor dialog
     */
    public final void showSponsors(JSONArray premiumSponsers, final int tournamentId, final boolean isExtraPremium, final int extraMatchCityId) {
        // The banner is made visible before parsing and hidden again below when no sponsor can be
        // shown.
        ivBannerView.setVisibility(View.VISIBLE);
        for (int i = 0; i < premiumSponsers.length(); i++) {
            JSONObject currentPlayer = premiumSponsers.optJSONObject(i);
            // Only entries with is_deleted equal to 0 are kept; an entry lacking the key reads 0
            // through optInt and is kept.
            if (currentPlayer != null && currentPlayer.optInt("is_deleted") == 0) {
                SponsorModel sponsor = new SponsorModel(currentPlayer);
                sponsors.add(sponsor);
            }
        }
        if (isExtraPremium) {
            PreferenceStore preferenceStore = PreferenceStore.open(this, PrefKeys.PREF_NAME);
            // Resumes from the saved page, clamped to the last index; for example saved page 5
            // with 3 sponsors gives 2.
            currentIndex = preferenceStore.getInt("tournament_ad_current_page-" + tournamentId);
            currentIndex = currentIndex > sponsors.size() - 1 ? sponsors.size() - 1 : currentIndex;
        } else {
            currentIndex = 0;
        }
        // With no usable sponsors the banner is hidden and no rotation starts.
        if (sponsors.size() > 0 && currentIndex < sponsors.size()) {
            ivBannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sponsor is read at click time, so after rotations it is whichever logo
                    // is currently on the banner.
                    SponsorModel currentSponsor = sponsors.get(currentIndex);
                    clickedIds.add(currentSponsor.getSponsorId());
                    // Without a description, a site URL is opened and a visit posted, and with
                    // neither only the click id is recorded; with a description, the dialog
                    // receives the full list and the current position.
                    if (AppUtils.isEmptyString(currentSponsor.getDescription())) {
                        if (!AppUtils.isEmptyString(currentSponsor.getSiteUrl())) {
                            trackSponsorVisit(currentSponsor);
                            AppUtils.openUrl(VideoYouTubePlayerActivity.this, currentSponsor.getSiteUrl());
                        }
                        return;
                    }
                    Logger.debug("PAGE DETAIL " + currentIndex);
                    FragmentManager fm = getSupportFragmentManager();

                    SponsorDialogFragment sponsorFragmentDialog = SponsorDialogFragment.newInstance();
                    sponsorFragmentDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("sponsor_list", sponsors);
                    bundle.putInt("position", currentIndex);
                    bundle.putInt("tournament_id", tournamentId);
                    bundle.putInt("extra_match_city_id", extraMatchCityId);
                    bundle.putBoolean("is_extra_premium", isExtraPremium);
                    sponsorFragmentDialog.setArguments(bundle);
                    sponsorFragmentDialog.show(fm, "fragment_alert");
                }
            });
            ivBannerView.setVisibility(View.VISIBLE);
            showSponsorBanner(sponsors.size(), isExtraPremium, sponsors, sponsors.get(currentIndex));
        } else {
            ivBannerView.setVisibility(View.GONE);
        }
        // Invalidating the options menu makes the system rebuild it after the banner state
        // changes.
        invalidateOptionsMenu();
    }

    public final void showRateUsDialog() {
        // Returning while the activity is finishing keeps the fragment from being shown on a
        // closing screen.
        if (isFinishing()) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        RateNorvirexFragment rateNorvirexFragment = RateNorvirexFragment.newInstance("");
        Bundle args = new Bundle();
        rateNorvirexFragment.setArguments(args);
        // Not cancelable, so the dialog can only be dismissed through its own controls.
        rateNorvirexFragment.setCancelable(false);
        rateNorvirexFragment.show(fm, "fragment_alert");
    }

    /**
     * show sponsor group/individual sponsor banner
     *
     * @param size           total number of sponsors
     * @param isExtraPremium whether the sponsors are extra premium
     * @param sponsors       list of sponsors
     * @param sponserLogo    sponsor to show now
     */
    public void showSponsorBanner(int size, final boolean isExtraPremium, final ArrayList<SponsorModel> sponsors, final SponsorModel sponserLogo) {
        // Shows one sponsor logo and, when several sponsors exist, schedules sponsorRotator, which
        // calls back here and forms a loop. The delay is the current sponsor's interval in seconds
        // times 1000, or 5000 ms when the interval is zero or below; for example an interval of 8
        // gives 8000 ms.
        handler = new Handler();
        if (sponsors.size() > 1) {
            // rotate through multiple sponsors
            handler.postDelayed(sponsorRotator, sponsors.get(currentIndex).getTimeInterval() > 0 ? (sponsors.get(currentIndex).getTimeInterval() * 1000) : 5000);
        }
        if (sponserLogo != null) {
            if (ivBannerView.getVisibility() == View.GONE)
                ivBannerView.setVisibility(View.VISIBLE);
            // A single sponsor gets a plain image load with no fade, since nothing rotates; two or
            // more go through the fade swap.
            if (size == 1) {
                AppUtils.loadImage(this, sponserLogo.getLogo(), ivBannerView, false,
                        false, -1, false, null, "", "");
            } else {
                animateSponsorLogo(ivBannerView, sponserLogo);
            }
            // Recording the id here counts each sponsor as seen once it is put on the banner.
            impressionIds.add(sponserLogo.getSponsorId());
        }
    }

    /**
     * Advances to the next sponsor with wrap-around, for example 0, 1, 2, 0 with three sponsors,
     * and redraws, which schedules the next run; onDestroy breaks the loop.
     */
    public Runnable sponsorRotator = new Runnable() {
        public void run() {
            currentIndex++;
            if (currentIndex >= sponsors.size()) {
                currentIndex = 0;
            }
            showSponsorBanner(sponsors.size(), true, sponsors, sponsors.get(currentIndex));
        }
    };

    /**
     * Switch the player to the stream at the given position
     *
     * @param position position in the stream list
     */
    public void playStream(int position) {
        // The stream's URL value is used as the player's video id.
        videoId = streams.get(position).getStreamingUrl();
        // Loads at once only when the player is ready and its state is not UNKNOWN; a null
        // playerState also passes this comparison, so the ready check rests on youTubePlayer.
        if (playerState != PlayerState.UNKNOWN && youTubePlayer != null) {
            Logger.debug("videoId " + videoId + " And " + videoSeek);
            youTubePlayer.loadVideo(videoId, videoSeek);
        }
        // Calling initPlayer again shows the first stream's official or unofficial message once
        // more.
        initPlayer();
    }

    @Override
    public void onBackPressed() {
        // When any sponsor was shown or clicked, finishing waits for the report callback; with
        // both sets empty the screen finishes at once.
        if ((impressionIds.size() > 0) || clickedIds.size() > 0)
            reportImpressions();
        else
            AppUtils.finishActivity(this);
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Removing the rotator stops the timed loop, so it no longer touches the banner after
            // destroy.
            handler.removeCallbacks(sponsorRotator);
        }
        super.onDestroy();
    }

    /**
     * Post a visit of the sponsor's site
     *
     * @param sponsor clicked sponsor
     */
    public final void trackSponsorVisit(SponsorModel sponsor) {
        // Posts one premium-visit entry for the tournament and sponsor each time a sponsor's site
        // is opened from the banner; only an error response is logged.
        JsonObject request = new JsonObject();
        request.addProperty("tournament_id", tournamentId);
        request.addProperty("ad_sponsor_id", sponsor.getSponsorId());
        request.addProperty("type", "premium-visit");
        Logger.debug(request);
        ApiClient.request("get-tournament-sponsor-detail", NorviRex.apiService.addSponsorViewer(AppUtils.getRequestHeader(this), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (err != null) {
                    Logger.debug("getSponsorsList err " + err);
                }
            }
        });
    }

}
