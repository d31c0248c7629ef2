package app.search;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Overrides return this subtype so chained option calls keep the GlideRequestOptions type without
 * casts at call sites.
 */
public final class GlideRequestOptions extends c.g.a.s.g_2 implements Cloneable {

    /**
     * @see c.g.a.s.g_2#p(Drawable)
     */
    @Override
    public final GlideRequestOptions p(
            Drawable drawable) {
        // Each override delegates to the base option and narrows the result; the base returns the
        // same options object type, so the cast holds.
        return (GlideRequestOptions) super
                .p(drawable);
    }

    /**
     * @see c.g.a.s.g_2#q()
     */
    public final GlideRequestOptions noTransformation() {
        // Named wrapper over the base q option, exposed with a readable name.
        return (GlideRequestOptions) super
                .q();
    }

    /**
     * @see c.g.a.s.g_2#T()
     */
    @Override
    public final GlideRequestOptions T() {
        // Calls the base for its side effect and returns this, rather than casting the base
        // result.
        super.T();
        return this;
    }

    /**
     * @see c.g.a.s.g_2#U()
     */
    @Override
    public final GlideRequestOptions U() {
        return (GlideRequestOptions) super
                .U();
    }

    /**
     * @see c.g.a.s.g_2#V()
     */
    @Override
    public final GlideRequestOptions V() {
        return (GlideRequestOptions) super
                .V();
    }

    /**
     * @see c.g.a.s.g_2#W()
     */
    @Override
    public final GlideRequestOptions W() {
        return (GlideRequestOptions) super
                .W();
    }

    /**
     * @see c.g.a.s.g_2#Z(int, int)
     */
    @Override
    public final GlideRequestOptions Z(int width, int height) {
        return (GlideRequestOptions) super
                .Z(width, height);
    }

    /**
     * @see c.g.a.s.g_2#a0(int)
     */
    @Override
    public final GlideRequestOptions a0(
            int resourceId) {
        return (GlideRequestOptions) super
                .a0(resourceId);
    }

    /**
     * @see c.g.a.s.g_2#b0(Drawable)
     */
    @Override
    public final GlideRequestOptions b0(
            Drawable drawable) {
        return (GlideRequestOptions) super
                .b0(drawable);
    }

    /**
     * @see c.g.a.s.g_2#c0(c.g.a.i_2)
     */
    @Override
    public final GlideRequestOptions c0(
            c.g.a.i_2 priority) {
        return (GlideRequestOptions) super
                .c0(priority);
    }

    /**
     * @see c.g.a.s.g_2#g0(c.g.a.o.h_2, Object)
     */
    @Override
    public final <T> GlideRequestOptions g0(
            c.g.a.o.h_2<T> option, T value) {
        return (GlideRequestOptions) super
                .g0(option, value);
    }

    /**
     * @see c.g.a.s.g_2#h0(c.g.a.o.g_2)
     */
    @Override
    public final GlideRequestOptions h0(
            c.g.a.o.g_2 key) {
        return (GlideRequestOptions) super
                .h0(key);
    }

    /**
     * @see c.g.a.s.g_2#j0(float)
     */
    @Override
    public final GlideRequestOptions j0(
            float sizeMultiplier) {
        return (GlideRequestOptions) super
                .j0(sizeMultiplier);
    }

    /**
     * @see c.g.a.s.g_2#k0(boolean)
     */
    @Override
    public final GlideRequestOptions k0(
            boolean skipMemoryCache) {
        return (GlideRequestOptions) super
                .k0(skipMemoryCache);
    }

    /**
     * @see c.g.a.s.g_2#l0(c.g.a.o.l_2)
     */
    @Override
    public final GlideRequestOptions l0(
            c.g.a.o.l_2<Bitmap> transformation) {
        return (GlideRequestOptions) super
                .l0(transformation);
    }

    /**
     * @see c.g.a.s.g_2#p0(boolean)
     */
    @Override
    public final GlideRequestOptions p0(boolean isTransformationRequired) {
        return (GlideRequestOptions) super
                .p0(isTransformationRequired);
    }

    /**
     * @see c.g.a.s.g_2#a(c.g.a.s.g_2)
     */
    @Override
    public final GlideRequestOptions a(
            c.g.a.s.g_2 options) {
        // Merges the given options into this one; the builder uses this to copy existing options
        // before changing them.
        return (GlideRequestOptions) super
                .a(options);
    }

    /**
     * @see c.g.a.s.g_2#e()
     */
    @Override
    public final GlideRequestOptions e() {
        return (GlideRequestOptions) super
                .e();
    }

    /**
     * @see c.g.a.s.g_2#f()
     */
    @Override
    public final GlideRequestOptions f() {
        return (GlideRequestOptions) super
                .f();
    }

    /**
     * @see c.g.a.s.g_2#g()
     */
    public final GlideRequestOptions dontAnimate() {
        // Named wrapper over the base g option.
        return (GlideRequestOptions) super
                .g();
    }

    /**
     * @see c.g.a.s.g_2#clone()
     */
    @Override
    public final GlideRequestOptions clone() {
        // The clone stays a GlideRequestOptions, since the copy keeps the runtime class.
        return (GlideRequestOptions) super
                .clone();
    }

    /**
     * @see c.g.a.s.g_2#i(Class)
     */
    @Override
    public final GlideRequestOptions i(
            Class<?> resourceClass) {
        return (GlideRequestOptions) super
                .i(resourceClass);
    }

    /**
     * @see c.g.a.s.g_2#k(c.g.a.o.n.i_2)
     */
    @Override
    public final GlideRequestOptions k(
            c.g.a.o.n.i_2 diskCacheStrategy) {
        return (GlideRequestOptions) super
                .k(diskCacheStrategy);
    }

    /**
     * @see c.g.a.s.g_2#m()
     */
    @Override
    public final GlideRequestOptions m() {
        return (GlideRequestOptions) super
                .m();
    }

    /**
     * @see c.g.a.s.g_2#n(c.g.a.o.p.c.j_2)
     */
    @Override
    public final GlideRequestOptions n(
            c.g.a.o.p.c.j_2 strategy) {
        return (GlideRequestOptions) super
                .n(strategy);
    }

    /**
     * @see c.g.a.s.g_2#o(int)
     */
    @Override
    public final GlideRequestOptions o(
            int resourceId) {
        return (GlideRequestOptions) super
                .o(resourceId);
    }
}
