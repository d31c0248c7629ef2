/*
 * Creates one TournamentFilterFragment per page, passing only its position under the key
 * "position". Attached fragments are tracked by position through weak references. The page count
 * is fixed at construction, and the Context argument is not stored.
 */
package app.standings.nrr;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.tournament.TournamentFilterFragment;

import java.lang.ref.WeakReference;

public class TournamentFilterPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    public int count;

    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    public TournamentFilterPagerAdapter(Context context, androidx.fragment.app.FragmentManager fm, int totalCount) {
        super(fm);
        count = totalCount;
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment each time; the base adapter calls getItem only when it holds no fragment
        // for the position.
        Fragment fragment = new TournamentFilterFragment();
        Bundle args = new Bundle();
        // Our object is just an integer :-P
        args.putInt("position", position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Recorded after super, so fragments restored from saved state can also be reached through
        // getExistingFragment.
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null when the page is not instantiated or its fragment has been collected.
     */
    public Fragment getExistingFragment(int position) {
        WeakReference<Fragment> existingFragment = fragmentRefs.get(position);
        if (existingFragment != null) {
            return existingFragment.get();
        }
        return null;
    }
}
