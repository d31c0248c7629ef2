/*
 * Checks under Robolectric that TeamAroundAdapter, set up inside a real activity and given two
 * teams, makes a RecyclerView lay out one row per team with each team's name in its tvTeamName
 * view, in list order.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Teams around: one row a team, its name in the row. */
@RunWith(RobolectricTestRunner.class)
public class TeamAroundAdapterTest {

    @Test
    public void eachTeamIsARowShowingItsName() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TeamAroundAdapter adapter = new TeamAroundAdapter();
        // The adapter takes its activity through a public field, not a constructor, so the field
        // is set before any data is given or any row is bound.
        adapter.activity = activity;
        adapter.setNewData(Arrays.asList(new Team(7, "Harbour XI"), new Team(8, "Hill Stars")));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // A RecyclerView that is not attached to a window never measures or lays itself out, so
        // the test does it by hand: exactly 1080 wide, at most 1920 tall. Without this,
        // getChildCount stays 0 and no row is bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getChildCount());
        assertEquals("Harbour XI", ((TextView) list.getChildAt(0).findViewById(R.id.tvTeamName)).getText().toString());
        assertEquals("Hill Stars", ((TextView) list.getChildAt(1).findViewById(R.id.tvTeamName)).getText().toString());
    }
}
