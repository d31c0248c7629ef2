/*
 * Starts VideoStreamingActivity under Robolectric with the video URL as an intent extra.
 * ShadowVideoView then drives the VideoView's prepared and completion listeners by hand. In turn,
 * the test checks that the URL reaches the view with playback started, that the progress dialog
 * stays up until preparation, and that completion finishes the activity.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/** A match video plays from its URL; the buffering dialog stays until the player is prepared. */
@RunWith(RobolectricTestRunner.class)
public class VideoStreamingActivityTest {

    @Test
    public void playsTheGivenUrlAndClosesWhenTheVideoEnds() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VideoStreamingActivity.class)
                .putExtra("extra_video_url", "http://127.0.0.1/media/match-77/highlights.mp4");
        ActivityController<VideoStreamingActivity> controller = Robolectric.buildActivity(VideoStreamingActivity.class, intent).setup();
        VideoStreamingActivity activity = controller.get();
        ShadowVideoView video = shadowOf(activity.videoview);

        assertEquals("http://127.0.0.1/media/match-77/highlights.mp4", video.getVideoURIString());
        // START is the state ShadowVideoView records once start() has been called on the view,
        // before any preparation.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(activity.progressDialog.isShowing());

        // Robolectric never prepares media itself, so the test calls the registered listeners
        // directly; null is passed as their MediaPlayer argument.
        video.getOnPreparedListener().onPrepared(null);
        assertFalse(activity.progressDialog.isShowing());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }
}
