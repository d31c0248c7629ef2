/*
 * Supplies a tab pager with one AssociationFragment per tab and keeps a weak, position-keyed
 * record of the fragments currently attached, so callers can reach a live page. The pager calls
 * instantiateItem to attach or restore a page, which records it, and destroyItem to drop it, which
 * forgets it before the superclass tears it down; getItem runs only when the superclass has no
 * fragment for that position.
 */
package app.association.pager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.association.AssociationFragment;

import java.lang.ref.WeakReference;

public class AssociationPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Weak references keep this map from holding fragments alive; keys are page positions.
     */
    public final SparseArray<WeakReference<Fragment>> fragmentCache = new SparseArray<>();
    // Count number of tabs
    public int tabCount;

    public AssociationPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the entry first makes getCachedFragment return null for a page being torn down.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either reuses the fragment it already holds for this position or calls
        // getItem, so the cached one is the fragment actually shown.
        Fragment fragment = (Fragment)super.instantiateItem(container, position);
        fragmentCache.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment per call: tab index 2, for example, gets the argument 3.
        Fragment fragment = new AssociationFragment();
        Bundle bundle = new Bundle();
        // The fragment expects a 1-based position
        bundle.putInt("position", position + 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    public Fragment getCachedFragment(int position) {
        // Null comes back both when the page is not instantiated and when its fragment has been
        // collected.
        WeakReference<Fragment> cachedFragment = fragmentCache.get(position);
        if (cachedFragment != null) {
            return cachedFragment.get();
        }
        return null;
    }
}
