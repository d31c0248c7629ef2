package app.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

/**
 * @param <TranscodeType> The type of the transcoded resource this builder will create a request for.
 */
public class GlideRequestBuilder<TranscodeType> extends c.g.a.j_2<TranscodeType> implements Cloneable {
    public GlideRequestBuilder(
            c.g.a.e_2 glide,
            c.g.a.k_2 requestManager,
            Class<TranscodeType> transcodeClass,
            Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> c(
            c.g.a.s.g_2 options) {
        // Applies the base change, then returns this so the chain keeps the GlideRequestBuilder
        // type.
        super.c(options);
        return this;
    }

    /**
     * Mirrors {@link c.g.a.s.g_2#f()} so that chained calls need no cast
     * to {@link GlideRequestOptions}.
     */
    public GlideRequestBuilder<TranscodeType> applyCenterCropOption() {
        // Reuses the current options when they are already the subtype; otherwise copies them into
        // a new GlideRequestOptions first, so the setting is never lost to the wrong type.
        if (h() instanceof GlideRequestOptions) {
            f = ((GlideRequestOptions) h()).f();
        } else {
            // Copy-then-modify keeps options already set on the builder, such as a placeholder,
            // when adding center crop.
            f = new GlideRequestOptions().a(f).f();
        }
        return this;
    }

    /**
     * Mirrors {@link c.g.a.s.g_2#g()} so that chained calls need no cast
     * to {@link GlideRequestOptions}.
     */
    public GlideRequestBuilder<TranscodeType> applyNoAnimationOption() {
        if (h() instanceof GlideRequestOptions) {
            f = ((GlideRequestOptions) h()).dontAnimate();
        } else {
            f = new GlideRequestOptions().a(f).dontAnimate();
        }
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Cloning keeps the runtime class, so the narrowed cast holds.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * @see c.g.a.s.g_2#k(c.g.a.o.n.i_2)
     */
    public GlideRequestBuilder<TranscodeType> applyDiskCacheStrategy(
            c.g.a.o.n.i_2 diskCacheStrategy) {
        // Same pattern as the other apply methods: change the options in place if they are the
        // subtype, else wrap a copy.
        if (h() instanceof GlideRequestOptions) {
            f = ((GlideRequestOptions) h())
                    .k(diskCacheStrategy);
        } else {
            f = new GlideRequestOptions().a(f)
                    .k(diskCacheStrategy);
        }
        return this;
    }

    /**
     * @see c.g.a.s.g_2#o(int)
     */
    public GlideRequestBuilder<TranscodeType> applyPlaceholderRes(
            int placeholderId) {
        // Resource-id variant of the placeholder; applyPlaceholder takes a Drawable.
        if (h() instanceof GlideRequestOptions) {
            f = ((GlideRequestOptions) h())
                    .o(placeholderId);
        } else {
            f = new GlideRequestOptions().a(f)
                    .o(placeholderId);
        }
        return this;
    }

    /**
     * @see c.g.a.s.g_2#p(Drawable)
     */
    public GlideRequestBuilder<TranscodeType> applyPlaceholder(
            Drawable placeholder) {
        if (h() instanceof GlideRequestOptions) {
            f = ((GlideRequestOptions) h())
                    .p(placeholder);
        } else {
            f = new GlideRequestOptions().a(f)
                    .p(placeholder);
        }
        return this;
    }

    /**
     * @see c.g.a.s.g_2#q()
     */
    public GlideRequestBuilder<TranscodeType> applyNoTransform() {
        if (h() instanceof GlideRequestOptions) {
            f = ((GlideRequestOptions) h())
                    .noTransformation();
        } else {
            f = new GlideRequestOptions().a(f)
                    .noTransformation();
        }
        return this;
    }

    /**
     * @see c.g.a.j_2#o(c.g.a.s.f_2)
     */
    @Override
    public GlideRequestBuilder<TranscodeType> o(
            c.g.a.s.f_2<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.o(requestListener);
    }

    /**
     * @see c.g.a.j_2#p(Uri)
     */
    @Override
    public GlideRequestBuilder<TranscodeType> p(
            Uri bitmap) {
        // Returns this instead of the base result so chained calls stay on this type.
        super.p(bitmap);
        return this;
    }

    /**
     * @see c.g.a.j_2#q(File)
     */
    @Override
    public GlideRequestBuilder<TranscodeType> q(
            File file) {
        super.q(file);
        return this;
    }

    /**
     * @see c.g.a.j_2#r(Integer)
     */
    @Override
    public GlideRequestBuilder<TranscodeType> r(
            Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.r(resourceId);
    }

    /**
     * @see c.g.a.j_2#s(Object)
     */
    @Override
    public GlideRequestBuilder<TranscodeType> s(
            Object model) {
        super.s(model);
        return this;
    }

    /**
     * @see c.g.a.j_2#t(String)
     */
    @Override
    public GlideRequestBuilder<TranscodeType> t(
            String string) {
        super.t(string);
        return this;
    }

    /**
     * @see c.g.a.s.g_2#Z(int, int)
     */
    public GlideRequestBuilder<TranscodeType> applyOverrideSize(
            int width, int height) {
        // Width and height go to the base Z option unchanged.
        if (h() instanceof GlideRequestOptions) {
            f = ((GlideRequestOptions) h())
                    .Z(width, height);
        } else {
            f = new GlideRequestOptions().a(f)
                    .Z(width, height);
        }
        return this;
    }

    /**
     * @see c.g.a.s.g_2#a0(int)
     */
    public GlideRequestBuilder<TranscodeType> applyErrorRes(
            int errorId) {
        // Error image shown when loading fails, given as a resource id.
        if (h() instanceof GlideRequestOptions) {
            f = ((GlideRequestOptions) h())
                    .a0(errorId);
        } else {
            f = new GlideRequestOptions().a(f)
                    .a0(errorId);
        }
        return this;
    }

    /**
     * @see c.g.a.s.g_2#l0(c.g.a.o.l_2)
     */
    public GlideRequestBuilder<TranscodeType> applyTransform(
            c.g.a.o.l_2<Bitmap> transformation) {
        // Bitmap transformation, applied through the same copy-or-reuse pattern.
        if (h() instanceof GlideRequestOptions) {
            f = ((GlideRequestOptions) h())
                    .l0(transformation);
        } else {
            f = new GlideRequestOptions().a(f)
                    .l0(transformation);
        }
        return this;
    }

    /**
     * @see c.g.a.j_2#y(c.g.a.l_2)
     */
    @Override
    public GlideRequestBuilder<TranscodeType> y(
            c.g.a.l_2<?, ? super TranscodeType> transitionOptions) {
        super.y(transitionOptions);
        return this;
    }

    /**
     * @see c.g.a.j_2#a(c.g.a.s.f_2)
     */
    @Override
    public GlideRequestBuilder<TranscodeType> a(
            c.g.a.s.f_2<TranscodeType> requestListener) {
        super.a(requestListener);
        return this;
    }
}
