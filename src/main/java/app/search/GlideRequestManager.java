/*
 * Glide request manager whose builders and default options are the app's typed subclasses. Every
 * builder comes from as(), which makes a GlideRequestBuilder, so asBitmap, asDrawable, asGif and
 * the load variants can narrow the base result by cast without leaving the typed chain.
 * setRequestOptions keeps the stored default options a GlideRequestOptions by wrapping any other
 * kind.
 */
package app.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

/**
 * Extends {@link com.bumptech.glide.RequestManager} directly to use {@link GlideRequestBuilder}
 * and {@link GlideRequestOptions} instead of {@link com.bumptech.glide.RequestBuilder} and {@link com.bumptech.glide.request.RequestOptions}.
 */
public class GlideRequestManager extends com.bumptech.glide.RequestManager {
    public GlideRequestManager(
            com.bumptech.glide.Glide glide,
            com.bumptech.glide.manager.Lifecycle lifecycle,
            com.bumptech.glide.manager.RequestManagerTreeNode requestTracker,
            Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The casts hold because as() builds every builder as a GlideRequestBuilder.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
        return (GlideRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable>) super
                .asGif();
    }

    /**
     * @see com.bumptech.glide.RequestManager#load(Uri)
     */
    public GlideRequestBuilder<Drawable> loadUri(
            Uri uri) {
        // The base load(Uri) starts from asDrawable(), so the result is a GlideRequestBuilder
        // holding a Drawable request for the given Uri.
        return (GlideRequestBuilder<Drawable>) super
                .load(uri);
    }

    /**
     * @see com.bumptech.glide.RequestManager#load(File)
     */
    public GlideRequestBuilder<Drawable> loadFile(
            File file) {
        return (GlideRequestBuilder<Drawable>) super
                .load(file);
    }

    /**
     * @see com.bumptech.glide.RequestManager#load(Integer)
     */
    public GlideRequestBuilder<Drawable> loadResId(
            Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super
                .load(resourceId);
    }

    /**
     * @see com.bumptech.glide.RequestManager#load(String)
     */
    @Override
    public GlideRequestBuilder<Drawable> load(
            String string) {
        return (GlideRequestBuilder<Drawable>) super
                .load(string);
    }

    @Override
    public void setRequestOptions(com.bumptech.glide.request.RequestOptions toSet) {
        if (toSet instanceof GlideRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            // Any other RequestOptions is copied onto a fresh GlideRequestOptions, so the defaults
            // can be cast back later; for example, a plain options object with centerCrop is
            // stored as a GlideRequestOptions with centerCrop set.
            super.setRequestOptions(new GlideRequestOptions().apply(toSet));
        }
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(
            Class<ResourceType> resourceClass) {
        // Passing this manager, its glide and its context ties each builder to this manager's
        // lifecycle and default options.
        return new GlideRequestBuilder<>(
                this.glide, this, resourceClass, this.context);
    }
}
