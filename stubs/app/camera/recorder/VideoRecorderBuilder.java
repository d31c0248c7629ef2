// Stand-in for the in-app video recorder library (app.camera.recorder, not served): the system camera's
// video capture stands in, with the output file and the length limit the caller sets; the look settings
// (icons, controls, timer) belong to the library's own screen and are kept only.
package app.camera.recorder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class VideoRecorderBuilder {

    private final Activity activity;
    private File outputFile;
    private long maxDurationMs;
    private int quality = 1;

    public VideoRecorderBuilder(Activity activity) {
        this.activity = activity;
    }

    public void setOutputFile(File outputFile) { this.outputFile = outputFile; }
    public void setShowControls(boolean show) { }
    public void setAudioEnabled(boolean enabled) { }
    public void setFlashEnabled(boolean enabled) { }
    public void setVideoBitrate(int bitrate) { }
    public void setAudioBitrate(int bitrate) { }
    public void setMaxDurationMs(long maxDurationMs) { this.maxDurationMs = maxDurationMs; }
    public void setShowTimer(boolean show) { }
    public void setFrameRate(int frameRate) { }
    public void setAspectRatio(float ratio) { }
    public void setQuality(int quality) { this.quality = quality; }
    public void setOrientation(int orientation) { }
    public void setRecordIcon(int icon) { }
    public void setStopIcon(int icon) { }
    public void setFlipIcon(int icon) { }
    public void setSwapIcon(int icon) { }
    public void setUseVideoText(int text) { }

    /** Starts the capture; the recording's Uri comes back to onActivityResult under requestCode. */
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
