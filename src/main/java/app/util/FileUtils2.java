package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Folders and output files for pictures and recordings the app writes.
 */
public final class FileUtils2 {

    private static final FileUtils2 INSTANCE = new FileUtils2();

    private FileUtils2() {
    }

    public static FileUtils2 getInstance() {
        return INSTANCE;
    }

    /** Creates the folder with its missing parents; true when it exists afterwards. */
    public boolean mkdirs(File dir) {
        if (dir == null) {
            return false;
        }
        return dir.isDirectory() || dir.mkdirs() || dir.isDirectory();
    }

    /**
     * A new file for a video recording in the app's movies folder. An empty name gives a
     * time-stamped one, "VID_20240131_142501.mp4"; a name without an extension gets ".mp4".
     */
    public static File getOutputFile(Context context, String name) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "movies");
        }
        getInstance().mkdirs(dir);
        String fileName = name == null || name.trim().isEmpty()
                ? "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())
                : name.trim();
        if (!fileName.contains(".")) {
            fileName = fileName + ".mp4";
        }
        return new File(dir, fileName);
    }
}
