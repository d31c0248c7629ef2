/*
 * Supplies a NewsFragment for every tab of a pager whose tab count is set by the caller. Each
 * instantiated fragment is tracked by weak reference for getCachedFragment.
 */
package app.search;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.NewsFragment;

import java.lang.ref.WeakReference;

public class NewsPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    public int mNumOfTabs;

    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    public NewsPagerAdapter(androidx.fragment.app.FragmentManager fm, int mNumOfTabs) {
        super(fm);
        this.mNumOfTabs = mNumOfTabs;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentRefs.remove(position);
        // Removing the entry first keeps getCachedFragment from returning a destroyed tab's
        // fragment.
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Recorded here because a fragment restored from saved state reaches the pager without a
        // getItem call.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        f = new NewsFragment();
        // The tab index is the only argument that differs between tabs; tab 2 gets "position" 2.
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    public Fragment getCachedFragment(int position) {
        WeakReference<Fragment> ref = fragmentRefs.get(position);

        return ref != null ? ref.get() : null;
    }
}
