package app.core.imaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Crops a picked image for upload, in the app: the middle part of the image in the set aspect
 * ratio (x:y), fitted within the output size, as a rectangle (JPEG) or a circle (PNG). The
 * listener gets the result, the source file, the cropped file and its file:// Uri, whose path the
 * screens upload. The crop runs at once, so no activity result belongs to it; the settings are
 * kept in the saved state.
 */
public class ImageCropper {

    private static final String STATE_ASPECT_X = "image_cropper_aspect_x";
    private static final String STATE_ASPECT_Y = "image_cropper_aspect_y";
    private static final String STATE_WIDTH = "image_cropper_width";
    private static final String STATE_HEIGHT = "image_cropper_height";
    private static final String STATE_SCALE = "image_cropper_scale";
    private static final String STATE_CROP = "image_cropper_crop";
    private static final String STATE_FIXED = "image_cropper_fixed";

    public enum CropResult {
        success, error_illegal_input_file, error_illegal_out_file
    }

    /**
     * Told the outcome of a crop: (result, source file, cropped file, cropped file's Uri), under
     * each of its names; all are no-ops unless overridden.
     */
    public interface ImageCropListener {
        default void onCropResult(CropResult result, File sourceFile, File croppedFile, Uri croppedUri) { }
        default void onCropped(CropResult result, File sourceFile, File croppedFile, Uri croppedUri) { }
        default void onImageCropped(CropResult result, File sourceFile, File croppedFile, Uri croppedUri) { }
        default void onCropFinished(CropResult result, File sourceFile, File croppedFile, Uri croppedUri) { }
    }

    private final Activity activity;
    private final Fragment fragment;
    private ImageCropListener listener;
    private int aspectX;
    private int aspectY;
    private int outputWidth = 800;
    private int outputHeight = 800;
    private boolean scaleEnabled;
    private boolean cropEnabled = true;
    private boolean fixedAspectRatio = true;
    private boolean guidelines;

    public ImageCropper(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public ImageCropper(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public void setCropListener(ImageCropListener listener) {
        this.listener = listener;
    }

    public void setImageCropListener(ImageCropListener listener) {
        this.listener = listener;
    }

    public void setListener(ImageCropListener listener) {
        this.listener = listener;
    }

    /** The shape of the crop, as width:height (1, 1 is a square). */
    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
    }

    /** The biggest size of the cropped image. */
    public void setOutputSize(int width, int height) {
        if (width > 0) {
            outputWidth = width;
        }
        if (height > 0) {
            outputHeight = height;
        }
    }

    public void setMaxSize(int width, int height) {
        setOutputSize(width, height);
    }

    public void setMaxOutputSize(int width, int height) {
        setOutputSize(width, height);
    }

    /** A crop smaller than the output size is scaled up to it. */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setScale(boolean enabled) {
        setScaleEnabled(enabled);
    }

    /** Off: the whole image is kept, only fitted within the output size. */
    public void setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
    }

    public void setCropMode(boolean enabled) {
        setCropEnabled(enabled);
    }

    /** The crop keeps the aspect ratio (off: the whole image, fitted within the output size). */
    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
    }

    public void setFixAspectRatio(boolean fixed) {
        setFixedAspectRatio(fixed);
    }

    /** The crop window's guide lines; the crop here has no window, so they show nowhere. */
    public void setGuidelines(boolean show) {
        guidelines = show;
    }

    public void crop(File source) {
        run(source, false);
    }

    public void cropImage(File source) {
        run(source, false);
    }

    public void startCrop(File source) {
        run(source, false);
    }

    public void start(File source) {
        run(source, false);
    }

    public void setImageFile(File source) {
        run(source, false);
    }

    public void cropRectangle(File source) {
        run(source, false);
    }

    /** A round crop: the square middle of the image inside a circle, transparent outside (PNG). */
    public void cropCircle(File source) {
        run(source, true);
    }

    /** The crop never leaves the app, so no activity result is the cropper's. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        outState.putInt(STATE_ASPECT_X, aspectX);
        outState.putInt(STATE_ASPECT_Y, aspectY);
        outState.putInt(STATE_WIDTH, outputWidth);
        outState.putInt(STATE_HEIGHT, outputHeight);
        outState.putBoolean(STATE_SCALE, scaleEnabled);
        outState.putBoolean(STATE_CROP, cropEnabled);
        outState.putBoolean(STATE_FIXED, fixedAspectRatio);
    }

    public void saveState(Bundle outState) {
        onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null || !savedInstanceState.containsKey(STATE_WIDTH)) {
            return;
        }
        aspectX = savedInstanceState.getInt(STATE_ASPECT_X, aspectX);
        aspectY = savedInstanceState.getInt(STATE_ASPECT_Y, aspectY);
        outputWidth = savedInstanceState.getInt(STATE_WIDTH, outputWidth);
        outputHeight = savedInstanceState.getInt(STATE_HEIGHT, outputHeight);
        scaleEnabled = savedInstanceState.getBoolean(STATE_SCALE, scaleEnabled);
        cropEnabled = savedInstanceState.getBoolean(STATE_CROP, cropEnabled);
        fixedAspectRatio = savedInstanceState.getBoolean(STATE_FIXED, fixedAspectRatio);
    }

    public void restoreState(Bundle savedInstanceState) {
        onRestoreInstanceState(savedInstanceState);
    }

    private Context context() {
        if (activity != null) {
            return activity;
        }
        return fragment != null ? fragment.getContext() : null;
    }

    private void run(File source, boolean circle) {
        Context context = context();
        Bitmap bitmap = context == null ? null : ImagePicker.decodeUpright(source, outputWidth, outputHeight);
        if (bitmap == null) {
            tell(CropResult.error_illegal_input_file, source, null, null);
            return;
        }
        int x = 0;
        int y = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float ratio = circle ? 1f : (aspectX > 0 && aspectY > 0 ? aspectX / (float) aspectY : 0f);
        if ((cropEnabled && fixedAspectRatio || circle) && ratio > 0f) {
            if (width / (float) height > ratio) {
                int cropWidth = Math.max(1, Math.round(height * ratio));
                x = (width - cropWidth) / 2;
                width = cropWidth;
            } else {
                int cropHeight = Math.max(1, Math.round(width / ratio));
                y = (height - cropHeight) / 2;
                height = cropHeight;
            }
        }
        float scale = Math.min(outputWidth / (float) width, outputHeight / (float) height);
        if (!scaleEnabled) {
            scale = Math.min(1f, scale);
        }
        int outWidth = Math.max(1, Math.round(width * scale));
        int outHeight = Math.max(1, Math.round(height * scale));
        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, width, height);
        Bitmap result = Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true);
        if (circle) {
            result = round(result);
        }
        File out = ImagePicker.newImageFile(context, "CROP_", circle ? ".png" : ".jpg");
        boolean written = ImagePicker.write(result, out, circle ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
        if (!written) {
            out.delete();
            tell(CropResult.error_illegal_out_file, source, null, null);
            return;
        }
        tell(CropResult.success, source, out, Uri.fromFile(out));
    }

    private static Bitmap round(Bitmap square) {
        int size = Math.min(square.getWidth(), square.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(square, 0, 0, paint);
        return output;
    }

    private void tell(CropResult result, File source, File cropped, Uri uri) {
        if (listener == null) {
            return;
        }
        listener.onCropResult(result, source, cropped, uri);
        listener.onCropped(result, source, cropped, uri);
        listener.onImageCropped(result, source, cropped, uri);
        listener.onCropFinished(result, source, cropped, uri);
    }
}
