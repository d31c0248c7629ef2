/*
 * Static shortcuts that return Glide's request manager for a context or a fragment activity, cast
 * to GlideRequestManager so its typed builders are available.
 */
package app.search;

import android.content.Context;

/**
 * Returns {@link GlideRequestManager}s for a context or an activity.
 */
public final class GlideHelper {

    public static GlideRequestManager withContext(Context context) {
        return (GlideRequestManager) com.bumptech.glide.Glide.with(context);
    }

    public static GlideRequestManager withFragment(androidx.fragment.app.FragmentActivity context) {
        return (GlideRequestManager) com.bumptech.glide.Glide.with(context);
    }
}
