/*
 * Builds the fragments for a contact pager whose tab count comes from the caller. Each
 * instantiated fragment is recorded by weak reference in fragmentRefs and dropped again when the
 * pager destroys that tab.
 */
package app.search;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.ContactWriteFragment;

import java.lang.ref.WeakReference;

/**
 * Two-tab pager: write on tab 0, speak on tab 1 (ContactFragment: call or mail us).
 */
public class ContactPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    public int mNumOfTabs;

    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    public ContactPagerAdapter(androidx.fragment.app.FragmentManager fm, int mNumOfTabs) {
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
        // Recorded here because the superclass can return a fragment restored from saved state
        // without going through getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 are mapped; any other position leaves f null.
        Fragment f = null;
        switch (position) {
            case 0:
                f = new ContactWriteFragment();
                break;

            case 1:
                f = new ContactFragment();
                break;
        }
        return f;
    }
}
