/*
 * Feeds a view pager at most two FaceOffFragment2 pages that differ only in a "batsman" flag.
 * Fragments the pager creates or restores are held by weak reference, keyed by position, so
 * callers can reach a live page without keeping it in memory.
 */
package app.insights.compare;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

public class InsightsPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    public int pageCount;
    /**
     * Entries are added in instantiateItem and removed in destroyItem, so a missing key means the
     * page is not currently attached.
     */
    public final SparseArray<WeakReference<Fragment>> fragments = new SparseArray<>();

    public InsightsPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    // Drops the cached reference before the page is torn down
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Capped at two pages: pageCount 5 gives 2, 1 gives 1, and 0 gives none. As a result the
        // pager never asks getItem for a position that reaches its null default.
        return Math.min(pageCount, 2);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The parent class returns either a fragment restored from saved state or a new one from
        // getItem, so caching here covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle args = new Bundle();

        switch (position) {
            case 0:
                // Page 0 gets "batsman" true and page 1 gets false; the fragment class is the same
                // for both.
                args.putBoolean("batsman", true);
                fragment = new FaceOffFragment2();
                fragment.setArguments(args);
                break;

            case 1:
                args.putBoolean("batsman", false);
                fragment = new FaceOffFragment2();
                fragment.setArguments(args);
                break;

            default:
                fragment = null;
        }

        return fragment;
    }

    /**
     * Returns null if the position was never instantiated, has been destroyed, or its fragment has
     * already been garbage-collected.
     */
    public Fragment getCachedFragment(int position) {
        WeakReference<Fragment> reference = fragments.get(position);
        if (reference != null) {
            return reference.get();
        }
        return null;
    }
}
