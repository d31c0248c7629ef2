/*
 * Plays a video full screen from a URL passed in the starting intent, shows a buffering dialog
 * until the player is ready, and closes itself when playback ends. onCreate inflates the layout
 * and binds videoview before playVideo runs, because playVideo uses that field directly.
 */
package com.norvirex.norvirex;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import app.logging.core.AppLogger;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class VideoStreamingActivity extends AppCompatActivity {

  @BindView(R.id.VideoView)
  public VideoView videoview;
  public String videoUrl;
  public ProgressDialog progressDialog;

  public final void setupActionBar() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }
  }

  public final void playVideo() {

    // The user cannot cancel the dialog; only the onPrepared listener below dismisses it.
    progressDialog = new ProgressDialog(VideoStreamingActivity.this);
    progressDialog.setMessage("Buffering...");
    progressDialog.setIndeterminate(false);
    progressDialog.setCancelable(false);
    progressDialog.show();

    try {
      //Set MediaController  to enable play, pause, forward, etc options.
      MediaController mediaController = new MediaController(this);
      mediaController.setAnchorView(videoview);

      // If the extra was missing, videoUrl is null and parsing throws. That exception is caught
      // and logged below, and requestFocus and start still run.
      Uri uri = Uri.parse(videoUrl);
      //Starting VideoView by setting MediaController and URI
      videoview.setMediaController(mediaController);
      videoview.setVideoURI(uri);

    } catch (Exception e) {
      AppLogger.error("Error",e.getMessage());
      e.printStackTrace();
    }
    videoview.requestFocus();
    //Now Start the Video Playback by calling start..
    videoview.start();
    videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mp) {
        progressDialog.dismiss();
      }
    });
    videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        // When playback ends, the activity closes and control returns to whatever started it.
        finish();
      }
    });

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_streaming);
    ButterKnife.bind(VideoStreamingActivity.this);
    setupActionBar();

    // The URL must be read before playVideo, which parses it.
    videoUrl = getIntent().getStringExtra("extra_video_url");
    playVideo();

  }
}
