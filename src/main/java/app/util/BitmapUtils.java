/*
 * Decodes, scales, rotates and saves bitmaps from files, content URIs and web URLs. Two AsyncTasks
 * run a decode off the main thread and hand the bitmap, or null on failure, to an OnBitmapListener
 * on the main thread; loadBitmap and loadThumbnail only create and start them. File and URI
 * decoding uses two passes: a bounds-only pass reads the stored size, a subsampling factor is
 * derived from it, and then the real decode runs. rotateBitmap recycles its input when it produces
 * a new bitmap, so callers must keep only the returned one.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapUtils {
    /**
     * Loads a bitmap from a remote http(s) URL or from a content/file URI.
     */
    public static class StreamBitmapTask extends AsyncTask<Void, Void, Bitmap> {

        public final Uri uri;
        public final Context context;
        public OnBitmapListener callback;

        public StreamBitmapTask(Context context, Uri uri, OnBitmapListener callback) {
            this.uri = uri;
            this.context = context;
            this.callback = callback;
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            InputStream inputStream = null;
            try {
                // Any scheme starting with http, https included, opens a network stream through
                // URL; everything else goes through the ContentResolver. A URI without a scheme
                // throws here, and like every other failure it is caught so the task yields null.
                if (uri.getScheme().startsWith("http") || uri.getScheme().startsWith("https")) {
                    inputStream = new URL(uri.toString()).openStream();
                } else {
                    inputStream = context.getContentResolver().openInputStream(uri);
                }
                // decodeStream returns null for data it cannot decode, so a null result can also
                // come from a successful read.
                return BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, with a null stream when opening failed.
                IoUtils.close(inputStream);
            }
            return null;
        }

        /**
         * Delivered on the main thread; the listener receives null for any failure and has to
         * handle it.
         */
        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            callback.onBitmapLoaded(bitmap);
        }
    }

    public static class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {

        public final Uri uri;
        public final Context context;
        public OnBitmapListener callback;

        public ThumbnailTask(Context context, Uri uri, OnBitmapListener callback) {
            this.uri = uri;
            this.context = context;
            this.callback = callback;
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            // Targets a 100x100 box through decodeUriScaled, which returns null on any failure.
            return decodeUriScaled(context, uri, 100, 100);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            callback.onBitmapLoaded(bitmap);
        }
    }

    public interface OnBitmapListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public static void loadBitmap(Context context, Uri uri, OnBitmapListener callback) {
       new StreamBitmapTask(context, uri, callback).execute();
    }

    public static void loadThumbnail(Context context, Uri uri, OnBitmapListener callback) {
        new ThumbnailTask(context, uri, callback).execute();
    }

    public static Bitmap decodeFile(String filePath, int width, int height) {
        return decodeScaled(filePath, width, height, true);
    }

    public static Bitmap decodeScaled(String filePath, int width, int height, boolean fitWithin) {
//        Now we get the bitmap's metadata.
//        The inJustDecodeBounds field in the BitmapFactory.Options is a flag.
//        When it's set to "true", it tells the BitmapFactory to only get the bitmap's metadata,
//        not the bitmap data.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inInputShareable = true;
        options.inPurgeable = true;
        BitmapFactory.decodeFile(filePath, options);

        // The EXIF rotation is read in degrees. For a sideways image the target box is swapped so
        // it lines up with the stored, unrotated dimensions. The three XOR steps swap without a
        // temporary, so a 200x100 target becomes 100x200.
        int orientation = readExifRotation(filePath);
        if (orientation == 90 || orientation == 270) {
            width ^= height;
            height ^= width;
            width ^= height;
        }

        // The factors are ratios of stored size to target size, truncated to int. For a 4000x3000
        // image and a 1000x1000 target the ratios are 4 and 3. fitWithin keeps 3, the smaller
        // factor, which downsamples less; otherwise 4 is used. A ratio below 1 truncates to 0,
        // which the decoder treats as no subsampling.
        if (fitWithin) {
            float scaleWidth = (float) options.outWidth / width;
            float scaleHeight = (float) options.outHeight / height;
            options.inSampleSize = (int) Math.min(scaleWidth, scaleHeight);
        } else {
            float scaleWidth = (float) options.outWidth / width;
            float scaleHeight = (float) options.outHeight / height;
            options.inSampleSize = (int) Math.max(scaleWidth, scaleHeight);
        }

//        Now that we've got the bitmap size, decode the bitmap with the computed
//        sample size and apply the EXIF rotation.
        options.inJustDecodeBounds = false;
        // Pixels are decoded with the chosen factor and the rotation is applied afterwards. A
        // failed decode returns null through rotateBitmap's null check.
        return rotateBitmap(BitmapFactory.decodeFile(filePath, options), orientation);
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees. Only the three pure rotations are
     * mapped; normal, mirrored and transposed values, a missing tag, or an unreadable file all
     * give 0.
     */
    public static int readExifRotation(String filePath) {
        int degrees = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return degrees;
    }

    /**
     * Returns the long side divided by the short side, so portrait and landscape images of the
     * same shape give the same value: 1080x1920 gives 1920/1080, about 1.78. Only bounds are read,
     * and any exception yields 1.
     */
    public static float getAspectRatio(ContentResolver resolver, Uri uri) {
        InputStream inputStream = null;
        try {
            inputStream = resolver.openInputStream(uri);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, o); //Read data only for bound
            int width = o.outWidth;
            int height = o.outHeight;
            if (height > width) {
                return (((float) height / (float) width));
            } else
                return ((float) width / (float) height);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(inputStream);
        }
        return 1;
    }

    public static Bitmap decodeUriScaled(Context context, Uri uri, int width, int height) {
        InputStream inputStream = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // This first stream is consumed by the bounds pass, which is why the URI is opened a
            // second time for the pixel decode.
            inputStream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(inputStream, null, o); //Read data only for bound

            // Integer ratios, keeping the smaller one: 800x600 toward 100x100 gives min(8, 6) = 6.
            // A zero target size throws ArithmeticException, which is caught and yields null.
            o.inSampleSize = Math.min(o.outWidth / width, o.outHeight / height);
            o.outWidth = width;
            o.outHeight = height;
            IoUtils.close(inputStream);

            o.inJustDecodeBounds = false;
            inputStream = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, o);
            // Re-encode as PNG and decode again to get a fresh bitmap copy
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 50 is ignored. The byte round trip yields a
            // new bitmap and the decoded one is recycled. A null decode throws here and the method
            // returns null.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, bos);
            byte[] bb = bos.toByteArray();
            bitmap.recycle();
            bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(inputStream);
        }

        return null;
    }

    /**
     * orientation is in degrees, as returned by readExifRotation, and filtering smooths the
     * rotated pixels. When createBitmap returns a new object the source is recycled, so the
     * caller's original reference is unusable afterwards. For 0 the same bitmap comes back
     * untouched.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        if (orientation == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);

        if (rotatedBitmap != bitmap) {
            bitmap.recycle();
        }

        return rotatedBitmap;
    }

    /**
     * Compares the stored dimensions from a bounds-only decode without loading pixels; EXIF
     * rotation is irrelevant because a square stays square.
     */
    public static boolean isSquareImage(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options.outHeight == options.outWidth;
    }

    /**
     * With preferTimestamp, path is a directory and the file is named yyyyMMddHHmmss.jpg from the
     * current local time, so two saves within the same second write to the same file. Otherwise
     * path is the full file path. Missing directories are created first, the bitmap is written as
     * JPEG at quality 70, and the written path is returned.
     */
    public static String saveJpeg(String path, boolean preferTimestamp, Bitmap bitmap) throws FileNotFoundException, IOException {
        FileOutputStream out = null;
        File file;
        if (preferTimestamp) {
            File dir = new File(path);
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String filename = dateFormat.format(date) + ".jpg";
            if (!dir.exists()) FileUtils2.getInstance().mkdirs(dir);
            file = new File(dir, filename);
        } else {
            file = new File(path);
            if (!file.getParentFile().exists()) {
                FileUtils2.getInstance().mkdirs(file.getParentFile());
            }
        }
        out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
        IoUtils.close(out);
        return file.getPath();
    }
}
