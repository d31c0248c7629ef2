package app.search;

import android.content.Context;

/**
 * Returns {@link GlideRequestManager}s for a context or an activity.
 */
public final class GlideHelper {

    /**
     * The cast holds only if the library is configured to return GlideRequestManager instances.
     */
    public static GlideRequestManager withContext(Context context) {
        return (GlideRequestManager) c.g.a.e_2.t(context);
    }

    public static GlideRequestManager withFragment(a.m.a.c_2 context) {
        return (GlideRequestManager) c.g.a.e_2.u(context);
    }
}
