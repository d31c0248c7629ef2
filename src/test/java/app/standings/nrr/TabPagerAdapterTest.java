/*
 * Builds the tab adapter over an activity's fragment manager, adds two fragments with titles and
 * checks the tab views it creates. Each tab view's title follows the order of the addFragment
 * calls, and only position 0 is drawn in white.
 */
package app.standings.nrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norvirex.cau.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home's and the filters' tabs: titles follow the fragments added; only the first tab starts selected. */
@RunWith(RobolectricTestRunner.class)
public class TabPagerAdapterTest {

    @Test
    public void firstTabStartsSelectedWithItsTitle() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager(), 0);
        adapter.addFragment(new Fragment(), "Ongoing");
        adapter.addFragment(new Fragment(), "Upcoming");

        // Inflates a tab for a position that already has a fragment added. The tab holds the title
        // view read below.
        View first = adapter.createTabView(0, activity);
        View second = adapter.createTabView(1, activity);
        TextView firstText = first.findViewById(R.id.tvTabText);
        TextView secondText = second.findViewById(R.id.tvTabText);

        assertEquals(2, adapter.getCount());
        assertEquals("Ongoing", firstText.getText().toString());
        assertEquals("Upcoming", secondText.getText().toString());
        // The selected state shows as white text. The second tab only has to differ from white.
        assertEquals(Color.WHITE, firstText.getCurrentTextColor());
        assertNotEquals(Color.WHITE, secondText.getCurrentTextColor());
    }
}
