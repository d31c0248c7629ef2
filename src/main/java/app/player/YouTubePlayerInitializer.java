package app.player;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Readies the YouTube player of a feed video card: once the player is ready it cues the video
 * (the card's play button starts it).
 */
public class YouTubePlayerInitializer {

    private final String videoId;

    public YouTubePlayerInitializer(String videoId) {
        this.videoId = videoId;
    }

    public void initialize(YouTubePlayerView view) {
        if (view == null || videoId == null || videoId.isEmpty()) {
            return;
        }
        view.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer player) {
                player.cueVideo(videoId, 0f);
            }
        });
    }
}
