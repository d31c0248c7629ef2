package app.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

/**
 * @param <TranscodeType> The type of the transcoded resource this builder will create a request for.
 */
public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {
    public GlideRequestBuilder(
            com.bumptech.glide.Glide glide,
            com.bumptech.glide.RequestManager requestManager,
            Class<TranscodeType> transcodeClass,
            Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(
            com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // Applies the base change, then returns this so the chain keeps the GlideRequestBuilder
        // type.
        super.apply(options);
        return this;
    }

    /**
     * Mirrors {@link com.bumptech.glide.request.RequestOptions#centerCrop()} so that chained calls need no cast
     * to {@link GlideRequestOptions}.
     */
    public GlideRequestBuilder<TranscodeType> applyCenterCropOption() {
        // The builder carries its own options (Glide 4.9+), so the option is set on it directly
        // and the options already set, such as a placeholder, are kept.
        super.centerCrop();
        return this;
    }

    /**
     * Mirrors {@link com.bumptech.glide.request.RequestOptions#dontAnimate()} so that chained calls need no cast
     * to {@link GlideRequestOptions}.
     */
    public GlideRequestBuilder<TranscodeType> applyNoAnimationOption() {
        super.dontAnimate();
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Cloning keeps the runtime class, so the narrowed cast holds.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy)
     */
    public GlideRequestBuilder<TranscodeType> applyDiskCacheStrategy(
            com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        super.diskCacheStrategy(diskCacheStrategy);
        return this;
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#placeholder(int)
     */
    public GlideRequestBuilder<TranscodeType> applyPlaceholderRes(
            int placeholderId) {
        // Resource-id variant of the placeholder; applyPlaceholder takes a Drawable.
        super.placeholder(placeholderId);
        return this;
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#placeholder(Drawable)
     */
    public GlideRequestBuilder<TranscodeType> applyPlaceholder(
            Drawable placeholder) {
        super.placeholder(placeholder);
        return this;
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#dontTransform()
     */
    public GlideRequestBuilder<TranscodeType> applyNoTransform() {
        super.dontTransform();
        return this;
    }

    /**
     * @see com.bumptech.glide.RequestBuilder#listener(com.bumptech.glide.request.RequestListener)
     */
    @Override
    public GlideRequestBuilder<TranscodeType> listener(
            com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    /**
     * @see com.bumptech.glide.RequestBuilder#load(Uri)
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(
            Uri bitmap) {
        // Returns this instead of the base result so chained calls stay on this type.
        super.load(bitmap);
        return this;
    }

    /**
     * @see com.bumptech.glide.RequestBuilder#load(File)
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(
            File file) {
        super.load(file);
        return this;
    }

    /**
     * @see com.bumptech.glide.RequestBuilder#load(Integer)
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(
            Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    /**
     * @see com.bumptech.glide.RequestBuilder#load(Object)
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(
            Object model) {
        super.load(model);
        return this;
    }

    /**
     * @see com.bumptech.glide.RequestBuilder#load(String)
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(
            String string) {
        super.load(string);
        return this;
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#override(int, int)
     */
    public GlideRequestBuilder<TranscodeType> applyOverrideSize(
            int width, int height) {
        // Width and height go to the base override option unchanged.
        super.override(width, height);
        return this;
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#error(int)
     */
    public GlideRequestBuilder<TranscodeType> applyErrorRes(
            int errorId) {
        // Error image shown when loading fails, given as a resource id.
        super.error(errorId);
        return this;
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#transform(com.bumptech.glide.load.Transformation)
     */
    public GlideRequestBuilder<TranscodeType> applyTransform(
            com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        // Bitmap transformation, set on the builder.
        super.transform(transformation);
        return this;
    }

    /**
     * @see com.bumptech.glide.RequestBuilder#transition(com.bumptech.glide.TransitionOptions)
     */
    @Override
    public GlideRequestBuilder<TranscodeType> transition(
            com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        super.transition(transitionOptions);
        return this;
    }

    /**
     * @see com.bumptech.glide.RequestBuilder#addListener(com.bumptech.glide.request.RequestListener)
     */
    @Override
    public GlideRequestBuilder<TranscodeType> addListener(
            com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        super.addListener(requestListener);
        return this;
    }
}
