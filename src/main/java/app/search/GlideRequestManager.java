package app.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

/**
 * Extends {@link c.g.a.k_2} directly to use {@link GlideRequestBuilder}
 * and {@link GlideRequestOptions} instead of {@link c.g.a.j_2} and {@link c.g.a.s.g_2}.
 */
public class GlideRequestManager extends c.g.a.k_2 {
    public GlideRequestManager(
            c.g.a.e_2 glide,
            c.g.a.p.h_2 lifecycle,
            c.g.a.p.m_2 requestTracker,
            Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> f() {
        // The casts hold because d builds every builder as a GlideRequestBuilder.
        return (GlideRequestBuilder<Bitmap>) super.f();
    }

    @Override
    public GlideRequestBuilder<Drawable> k() {
        return (GlideRequestBuilder<Drawable>) super.k();
    }

    @Override
    public GlideRequestBuilder<c.g.a.o.p.g.c_2> l() {
        return (GlideRequestBuilder<c.g.a.o.p.g.c_2>) super
                .l();
    }

    /**
     * @see c.g.a.k_2#p(Uri)
     */
    public GlideRequestBuilder<Drawable> loadUri(
            Uri uri) {
        // Named wrappers exist for the Uri, File and resource-id loads.
        return (GlideRequestBuilder<Drawable>) super
                .p(uri);
    }

    /**
     * @see c.g.a.k_2#q(File)
     */
    public GlideRequestBuilder<Drawable> loadFile(
            File file) {
        return (GlideRequestBuilder<Drawable>) super
                .q(file);
    }

    /**
     * @see c.g.a.k_2#r(Integer)
     */
    public GlideRequestBuilder<Drawable> loadResId(
            Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super
                .r(resourceId);
    }

    /**
     * @see c.g.a.k_2#s(String)
     */
    @Override
    public GlideRequestBuilder<Drawable> s(
            String string) {
        return (GlideRequestBuilder<Drawable>) super
                .s(string);
    }

    @Override
    public void v(c.g.a.s.g_2 toSet) {
        // Options stored on the manager are always the subtype, wrapping plain options in a copy,
        // so builders can reuse them without casts failing.
        if (toSet instanceof GlideRequestOptions) {
            super.v(toSet);
        } else {
            super.v(new GlideRequestOptions().a(toSet));
        }
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> d(
            Class<ResourceType> resourceClass) {
        // Every builder this manager makes goes through here, which keeps the casts in the load
        // methods valid.
        return new GlideRequestBuilder<>(
                this.a, this, resourceClass, this.b);
    }
}
