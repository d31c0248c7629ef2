/*
 * Supplies up to six fixed team screens to a ViewPager. It keeps weak references to the attached
 * fragments so callers can reach them by position. instantiateItem records each fragment the base
 * adapter returns, destroyItem drops that record, and getExistingFragment looks one up without
 * creating it.
 */
package app.player.matches;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.login.TeamStatsFragment;
import com.norvirex.norvirex.scorecard.MediaFragment;
import com.norvirex.norvirex.team.MatchesFragment;
import com.norvirex.norvirex.team.MeamberFragment;
import com.norvirex.norvirex.team.PlayerInfoFragment;
import com.norvirex.norvirex.team.TeamLeaderBoardFragment;

import java.lang.ref.WeakReference;

public class TeamPagerAdapter extends FragmentStatePagerAdapter {
    public int count;

    /**
     * Weak references let a fragment be garbage-collected once the pager lets it go, so a lookup
     * can return null even when the position is stored.
     */
    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    public TeamPagerAdapter(FragmentManager fm, int totalCount) {
        super(fm);
        count = totalCount;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new MeamberFragment();
            case 1:
                return new TeamStatsFragment();

            case 2:
                return new MatchesFragment();

            case 3:
                return new TeamLeaderBoardFragment();

            case 4:
                return new MediaFragment();
            case 5:
                return new PlayerInfoFragment();
        }

        // getItem maps positions 0 to 5 to a fragment and returns null for any other position.
        return null;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns either the fragment already held for the position or a new one from
        // getItem; either way it is recorded here.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null when the position was never instantiated, has been destroyed, or its fragment
     * has been collected.
     */
    public Fragment getExistingFragment(int position) {
        WeakReference<Fragment> existingFragment = fragmentRefs.get(position);
        if (existingFragment != null) {
            return existingFragment.get();
        }
        return null;
    }
}
