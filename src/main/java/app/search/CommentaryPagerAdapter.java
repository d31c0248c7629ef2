/*
 * Supplies the fragments for a commentary pager whose tab count is fixed at construction. Tab 0
 * gets an OverCommentaryFragment, and tabs 1 to 3 get a CommentaryDetailFragment. Each is given
 * the match id, team id, current inning and its own tab index as arguments. Fragments the pager
 * creates or restores are tracked by weak reference, so getCachedFragment can return the live
 * fragment for a tab.
 */
package app.search;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.live.streaming.OverCommentaryFragment;

import com.norvirex.norvirex.CommentaryDetailFragment;

import java.lang.ref.WeakReference;

/**
 * The pager adapter, which provides fragments
 * for each of the sections/tabs/pages
 */
public class CommentaryPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    public int mNumOfTabs;
    public String matchId;
    public String teamId;
    public String currentInning;

    /**
     * Weak references keep this cache from holding fragments alive once the pager or the system
     * releases them.
     */
    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    public CommentaryPagerAdapter(androidx.fragment.app.FragmentManager fm, int mNumOfTabs, String matchId, String teamId, String currentInning) {
        super(fm);
        this.mNumOfTabs = mNumOfTabs;
        this.matchId = matchId;
        this.teamId = teamId;
        this.currentInning = currentInning;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the entry first means getCachedFragment returns null for a tab whose fragment
        // has been destroyed.
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment restored from saved state without calling
        // getItem, so the reference is recorded here rather than in getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = new CommentaryDetailFragment();
        Fragment fragmentOverView = new OverCommentaryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("match_id", matchId);
        bundle.putString("teamId", teamId);
        bundle.putString("current_inning", currentInning);
        switch (position) {
            case 0:
                bundle.putInt("position", 0);
                fragmentOverView.setArguments(bundle);
                return fragmentOverView;

            case 1:
                bundle.putInt("position", 1);
                f.setArguments(bundle);
                break;

            case 2:
                bundle.putInt("position", 2);
                f.setArguments(bundle);
                break;

            case 3:
                bundle.putInt("position", 3);
                f.setArguments(bundle);
                break;
        }
        return f;
    }

    public Fragment getCachedFragment(int position) {
        WeakReference<Fragment> ref = fragmentRefs.get(position);

        // Null when the tab was never instantiated, was destroyed, or its fragment has been
        // garbage collected.
        return ref != null ? ref.get() : null;
    }
}
