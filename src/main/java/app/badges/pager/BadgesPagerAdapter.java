/*
 * Supplies a two-tab pager in which both tabs are BadgesListFragment, told apart only by a
 * "batsman" flag, and keeps weak references to the attached fragments by position. instantiateItem
 * records whatever fragment the superclass attaches or restores, destroyItem forgets it before
 * teardown, and getCachedFragment reads the record back. getItem is reached only when the
 * superclass has no fragment for a position, so it builds a fresh fragment with its arguments each
 * time.
 */
package app.badges.pager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.badges.BadgesListFragment;

import java.lang.ref.WeakReference;

public class BadgesPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Weak references keep this map from holding fragments alive; keys are page positions.
     */
    public final SparseArray<WeakReference<Fragment>> fragmentCache = new SparseArray<>();

    // Count number of tabs
    public int tabCount;

    public BadgesPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing first means a page being destroyed is no longer handed out by
        // getCachedFragment.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // This may be a restored fragment rather than one from getItem, so the cache always holds
        // the page actually shown.
        Fragment fragment = (Fragment)super.instantiateItem(container, position);
        fragmentCache.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle;
        BadgesListFragment badgesListFragment;
        // Only positions 0 and 1 build a page: 0 passes batsman true, 1 passes batsman false; any
        // other position returns null.
        switch (position) {
            case 0:
                bundle = new Bundle();
                bundle.putBoolean("batsman", true);
                badgesListFragment = new BadgesListFragment();
                badgesListFragment.setArguments(bundle);
                return badgesListFragment;
            case 1:
                bundle = new Bundle();
                bundle.putBoolean("batsman", false);
                badgesListFragment = new BadgesListFragment();
                badgesListFragment.setArguments(bundle);
                return badgesListFragment;
            default:
                return null;
        }
    }

    public Fragment getCachedFragment(int position) {
        // Returns null for a position never instantiated, already destroyed, or whose fragment was
        // collected.
        WeakReference<Fragment> cachedFragment = fragmentCache.get(position);
        if (cachedFragment != null) {
            return cachedFragment.get();
        }
        return null;
    }

}
