/*
 * Starts a camera app to take a full-size photo into a new JPEG in the app's cache directory,
 * named with the current time so each capture gets its own file. The camera reaches the file
 * through a FileProvider URI whose authority is the package name plus ".provider", with write
 * permission granted. The path is saved only when some app can handle the capture intent, so
 * nothing is stored when no camera app exists. getInstance lazily creates one shared helper under
 * a lock.
 */
package app.main.media.picker.image.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;

import java.io.File;

/**
 * Starts the camera for a photo and leaves the photo's path under PrefKeys.KEY_IMAGE_PATH, where the
 * caller reads it back in onResume.
 */
public class ImageCaptureHelper {

    private static ImageCaptureHelper instance;

    public static synchronized ImageCaptureHelper getInstance() {
        if (instance == null) {
            instance = new ImageCaptureHelper();
        }
        return instance;
    }

    public void start(Activity activity) {
        File file = new File(activity.getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return;
        }
        PreferenceStore.getInstance(activity, PrefKeys.PREFS_NAME).putString(PrefKeys.KEY_IMAGE_PATH, file.getAbsolutePath());
        activity.startActivity(intent);
    }
}
