/*
 * A Glide bitmap transformation that blurs each image with RenderScript's blur intrinsic. The
 * RenderScript context is created once per instance and reused, while the per-image allocations
 * and script are released after each call.
 */
package app.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    public RenderScript renderScript;

    public BlurTransformation(Context context) {
        renderScript = RenderScript.create(context);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // A fixed key with no radius, so results cached on disk are reused for any instance;
        // changing the radius without changing this string would serve old blurs.
        messageDigest.update("blur transformation".getBytes());
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Blurs a mutable ARGB_8888 copy, which matches the U8_4 element the intrinsic uses and
        // receives the result. outWidth and outHeight are ignored, so the output keeps the input's
        // size.
        Bitmap bitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);

        Allocation tmpIn = Allocation.createFromBitmap(
                renderScript,
                bitmap,
                Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SHARED);

        Allocation tmpOut = Allocation.createTyped(renderScript, tmpIn.getType());

        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        theIntrinsic.setInput(tmpIn);

        // A radius in pixels; the intrinsic accepts values above 0 up to 25.
        theIntrinsic.setRadius(20F);

        theIntrinsic.forEach(tmpOut);

        tmpOut.copyTo(bitmap);

        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();

        return bitmap;
    }

}
