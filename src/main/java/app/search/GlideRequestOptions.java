/*
 * Typed RequestOptions whose overrides each call the base method and cast the result back to
 * GlideRequestOptions. This keeps a chain such as placeholder(...).centerCrop().override(...) on
 * this type. The casts hold because each base method returns either this object or a clone of it,
 * and cloning keeps the runtime class. The class and all its methods are final.
 */
package app.search;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Extends the library's options type, so an instance can go anywhere RequestOptions is accepted,
 * such as GlideRequestManager.setRequestOptions.
 */
public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    /**
     * @see com.bumptech.glide.request.RequestOptions#placeholder(Drawable)
     */
    @Override
    public final GlideRequestOptions placeholder(
            Drawable drawable) {
        // The drawable is shown in the target while the load is in progress.
        return (GlideRequestOptions) super
                .placeholder(drawable);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#dontTransform()
     */
    @Override
    public final GlideRequestOptions dontTransform() {
        // Clears transformations set earlier in the chain, so the image is used as decoded.
        return (GlideRequestOptions) super
                .dontTransform();
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#optionalCenterCrop()
     */
    @Override
    public final GlideRequestOptions optionalCenterCrop() {
        // Returns the base result, which may be a new copy when auto-clone is enabled.
        return (GlideRequestOptions) super
                .optionalCenterCrop();
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#optionalCenterInside()
     */
    @Override
    public final GlideRequestOptions optionalCenterInside() {
        // Optional variant: a resource type this transformation cannot handle is passed through
        // rather than causing an error.
        return (GlideRequestOptions) super
                .optionalCenterInside();
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#optionalCircleCrop()
     */
    @Override
    public final GlideRequestOptions optionalCircleCrop() {
        // Crops the image to a circle when the resource type supports it.
        return (GlideRequestOptions) super
                .optionalCircleCrop();
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#optionalFitCenter()
     */
    @Override
    public final GlideRequestOptions optionalFitCenter() {
        // Scales the image to fit inside the target, keeping its aspect ratio, when the resource
        // type supports it.
        return (GlideRequestOptions) super
                .optionalFitCenter();
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#override(int, int)
     */
    @Override
    public final GlideRequestOptions override(int width, int height) {
        // Loads at this pixel size instead of the target's measured size; override(100, 100)
        // requests a 100 by 100 image whatever the view size.
        return (GlideRequestOptions) super
                .override(width, height);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#error(int)
     */
    @Override
    public final GlideRequestOptions error(
            int resourceId) {
        // Resource shown in the target when the load fails.
        return (GlideRequestOptions) super
                .error(resourceId);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#error(Drawable)
     */
    @Override
    public final GlideRequestOptions error(
            Drawable drawable) {
        // Drawable form of the failure image.
        return (GlideRequestOptions) super
                .error(drawable);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#priority(com.bumptech.glide.Priority)
     */
    @Override
    public final GlideRequestOptions priority(
            com.bumptech.glide.Priority priority) {
        // Priority orders pending loads relative to each other.
        return (GlideRequestOptions) super
                .priority(priority);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#set(com.bumptech.glide.load.Option, Object)
     */
    @Override
    public final <T> GlideRequestOptions set(
            com.bumptech.glide.load.Option<T> option, T value) {
        // The generic T ties the value to the option's type at compile time.
        return (GlideRequestOptions) super
                .set(option, value);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#signature(com.bumptech.glide.load.Key)
     */
    @Override
    public final GlideRequestOptions signature(
            com.bumptech.glide.load.Key key) {
        // The key becomes part of the cache key, so a different key makes the same model load
        // fresh instead of from the cache.
        return (GlideRequestOptions) super
                .signature(key);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#sizeMultiplier(float)
     */
    @Override
    public final GlideRequestOptions sizeMultiplier(
            float sizeMultiplier) {
        // Scales the target size; 0.5 on a 200 by 100 view requests a 100 by 50 image. The base
        // method rejects values outside 0 to 1.
        return (GlideRequestOptions) super
                .sizeMultiplier(sizeMultiplier);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#skipMemoryCache(boolean)
     */
    @Override
    public final GlideRequestOptions skipMemoryCache(
            boolean skipMemoryCache) {
        // True makes the load skip the in-memory cache.
        return (GlideRequestOptions) super
                .skipMemoryCache(skipMemoryCache);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#transform(com.bumptech.glide.load.Transformation)
     */
    @Override
    public final GlideRequestOptions transform(
            com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        // Sets one bitmap transformation for the request, in place of any set earlier.
        return (GlideRequestOptions) super
                .transform(transformation);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#onlyRetrieveFromCache(boolean)
     */
    @Override
    public final GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
        // True makes the load fail instead of fetching when the resource is not already cached.
        return (GlideRequestOptions) super
                .onlyRetrieveFromCache(flag);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#apply(com.bumptech.glide.request.BaseRequestOptions)
     */
    @Override
    public final GlideRequestOptions apply(
            com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // Copies the options set on the argument over this object's; GlideRequestManager uses this
        // to wrap plain RequestOptions.
        return (GlideRequestOptions) super
                .apply(options);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#circleCrop()
     */
    @Override
    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super
                .circleCrop();
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#centerCrop()
     */
    @Override
    public final GlideRequestOptions centerCrop() {
        // Scales the image to fill the target and crops the overflow.
        return (GlideRequestOptions) super
                .centerCrop();
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#dontAnimate()
     */
    public final GlideRequestOptions dontAnimate() {
        // Named wrapper over the base dontAnimate option.
        return (GlideRequestOptions) super
                .dontAnimate();
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#clone()
     */
    @Override
    public final GlideRequestOptions clone() {
        // Returns an independent copy, so later changes to it leave this object as it was.
        return (GlideRequestOptions) super
                .clone();
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#decode(Class)
     */
    @Override
    public final GlideRequestOptions decode(
            Class<?> resourceClass) {
        // Names the resource class the load should decode to.
        return (GlideRequestOptions) super
                .decode(resourceClass);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy)
     */
    @Override
    public final GlideRequestOptions diskCacheStrategy(
            com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        // Chooses which data and resources are read from and written to the disk cache.
        return (GlideRequestOptions) super
                .diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#fitCenter()
     */
    @Override
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super
                .fitCenter();
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy)
     */
    @Override
    public final GlideRequestOptions downsample(
            com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        // Strategy used when decoding bitmaps to scale them to the requested size.
        return (GlideRequestOptions) super
                .downsample(strategy);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#placeholder(int)
     */
    @Override
    public final GlideRequestOptions placeholder(
            int resourceId) {
        // Resource id form of the placeholder shown while loading.
        return (GlideRequestOptions) super
                .placeholder(resourceId);
    }
}
