// Stand-in for the in-app video recorder library's builder (not served): the system camera's video capture.
package app.camera.recorder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Records a clip with the system camera ({@link MediaStore#ACTION_VIDEO_CAPTURE}) into the output
 * file, up to the maximum duration; the result comes back to the activity under the request code.
 * The recorder's own controls, icons and encoder settings have no counterpart there and are kept only.
 */
public class VideoRecorderBuilder {
    private final Activity activity;
    private File outputFile;
    private long maxDurationMs = -1;
    private int quality = 1;
    private boolean showControls, audioEnabled = true, flashEnabled, showTimer;
    private int videoBitrate, audioBitrate, frameRate, orientation, recordIcon, stopIcon, flipIcon, swapIcon, useVideoText;
    private float aspectRatio;

    public VideoRecorderBuilder(Activity activity) {
        this.activity = activity;
    }

    public void setOutputFile(File file) { this.outputFile = file; }
    public void setShowControls(boolean b) { this.showControls = b; }
    public void setAudioEnabled(boolean b) { this.audioEnabled = b; }
    public void setFlashEnabled(boolean b) { this.flashEnabled = b; }
    public void setVideoBitrate(int bps) { this.videoBitrate = bps; }
    public void setAudioBitrate(int bps) { this.audioBitrate = bps; }
    public void setMaxDurationMs(long ms) { this.maxDurationMs = ms; }
    public void setShowTimer(boolean b) { this.showTimer = b; }
    public void setFrameRate(int fps) { this.frameRate = fps; }
    public void setAspectRatio(float ratio) { this.aspectRatio = ratio; }
    /** 1: high quality, 0: low. */
    public void setQuality(int q) { this.quality = q; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public void setRecordIcon(int res) { this.recordIcon = res; }
    public void setStopIcon(int res) { this.stopIcon = res; }
    public void setFlipIcon(int res) { this.flipIcon = res; }
    public void setSwapIcon(int res) { this.swapIcon = res; }
    public void setUseVideoText(int res) { this.useVideoText = res; }

    public void start(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (outputFile != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        }
        if (maxDurationMs > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, (int) (maxDurationMs / 1000));
        }
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality);
        activity.startActivityForResult(intent, requestCode);
    }
}
