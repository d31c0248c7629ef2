package app.ui.filter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.filter.FilterFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Pager of filter pages that keeps weak references to live pages so they can be looked up without
 * holding them in memory.
 */
public class FilterPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Keyed by position; entries are added when a page is created and removed when it is
     * destroyed.
     */
    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();
    public int count;
    public HashMap<Integer, String> filterMaps;

    public FilterPagerAdapter(final Context context, FragmentManager fm, int count, HashMap<Integer, String> filterMaps) {
        super(fm);
        this.count = count;
        this.filterMaps = filterMaps;
    }

    /**
     * Removes sparse array reference to the fragment after it has been destroyed.
     */
    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // Removed before the superclass call so the map never points at a page being torn down.
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    // Number of filter pages.
    @Override
    public int getCount() {
        // Page count is fixed when the adapter is built, not taken from filterMaps.
        return count;
    }

    /**
     * Creates sparse array reference to the fragment.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Weak references let a page be collected without this map keeping it alive.
        fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
        return fragment;
    }

    // Builds the filter page for the given position from its filter map.
    @Override
    public Fragment getItem(int position) {
        FilterFragment filterFragment = new FilterFragment();
        Bundle args = new Bundle();
        // A position missing from filterMaps puts a null string into the arguments.
        args.putString("filterMap", filterMaps.get(position));
        filterFragment.setArguments(args);

        return filterFragment;
    }

    /**
     * Get the fragment at the index of the ViewPager, or null.
     *
     * @param position the fragment position
     * @return Fragment
     */
    public Fragment getFragment(final int position) {
        final WeakReference<Fragment> weakRef = fragmentRefs.get(position);
        // Null both when nothing was stored for the position and when the page was already
        // collected.
        return null != weakRef ? weakRef.get() : null;
    }
}
