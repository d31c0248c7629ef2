package app.core.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A Glide transformation for profile photos: crops the centre of the image to the given aspect
 * ratio (width / height) and rounds its corners by the given fraction of the shorter side
 * (0.5 gives a circle).
 */
public class ImageTransformation extends BitmapTransformation {

    private static final String ID = "app.core.common.utils.ImageTransformation";

    private final float aspectRatio;
    private final float cornerFraction;

    public ImageTransformation(Context context, float aspectRatio, float cornerFraction) {
        this.aspectRatio = aspectRatio <= 0 ? 1f : aspectRatio;
        this.cornerFraction = Math.max(0f, Math.min(0.5f, cornerFraction));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int srcWidth = toTransform.getWidth();
        int srcHeight = toTransform.getHeight();
        int width = srcWidth;
        int height = Math.round(width / aspectRatio);
        if (height > srcHeight) {
            height = srcHeight;
            width = Math.round(height * aspectRatio);
        }
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate(-(srcWidth - width) / 2f, -(srcHeight - height) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float radius = Math.min(width, height) * cornerFraction;
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransformation && ((ImageTransformation) o).aspectRatio == aspectRatio
                && ((ImageTransformation) o).cornerFraction == cornerFraction;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.floatToIntBits(aspectRatio) * 31 + Float.floatToIntBits(cornerFraction);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        messageDigest.update(ByteBuffer.allocate(8).putFloat(aspectRatio).putFloat(cornerFraction).array());
    }
}
