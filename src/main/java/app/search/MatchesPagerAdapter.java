/*
 * Supplies four match-list fragments to a pager, in the order my matches, live, upcoming and past,
 * with the tab count set by the caller. Each fragment the pager instantiates or restores is kept
 * by weak reference until its tab is destroyed. getCachedFragment returns that fragment, or null.
 */
package app.search;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.MatchesLiveFragment;
import com.norvirex.norvirex.MatchesMyMatchesFragment;
import com.norvirex.norvirex.MatchesPastFragment;
import com.norvirex.norvirex.MatchesUpcomingFragment;

import java.lang.ref.WeakReference;

public class MatchesPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    public int mNumOfTabs;

    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    public MatchesPagerAdapter(androidx.fragment.app.FragmentManager fm, int mNumOfTabs) {
        super(fm);
        this.mNumOfTabs = mNumOfTabs;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment restored from saved state without calling getItem,
        // so the reference is taken here.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        switch (position) {
            case 0:
                f = new MatchesMyMatchesFragment();
                break;

            case 1:
                f = new MatchesLiveFragment();
                break;

            case 2:
                f = new MatchesUpcomingFragment();
                break;

            case 3:
                f = new MatchesPastFragment();
                break;
        }
        // A position above 3 matches no case and returns null.
        return f;
    }

    public Fragment getCachedFragment(int position) {
        WeakReference<Fragment> ref = fragmentRefs.get(position);

        // Also null when the fragment was garbage collected, since only a weak reference is held.
        return ref != null ? ref.get() : null;
    }
}
