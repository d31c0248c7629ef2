/*
 * Checks that the adapter turns each string it is given into one list row whose tvFeature text is
 * that string. The adapter is created through its no-argument constructor, given two features,
 * attached to a RecyclerView, and the list is then measured and laid out so that its rows exist as
 * child views to count and read.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.norvirex.norvirex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.util.Arrays;

/** The "what's included" list: one row a feature, its text in the row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WhatsIncludeAdaperKtTest {

    @Test
    public void eachFeatureIsARowShowingItsText() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The no-argument constructor is found with getDeclaredConstructor and made accessible, so
        // the adapter can be built whatever that constructor's visibility is.
        Constructor<WhatsIncludeAdaperKt> create = WhatsIncludeAdaperKt.class.getDeclaredConstructor();
        create.setAccessible(true);
        WhatsIncludeAdaperKt adapter = create.newInstance();
        adapter.setNewData(Arrays.asList("Wagon wheels", "Face-offs"));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // A RecyclerView only creates row views during measure and layout. Without these two calls
        // getChildCount stays 0 even with data set. The width is exact at 1080, and AT_MOST 1920
        // lets the rows take their own height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);

        // Two features give two rows, in the order of the list passed to setNewData.
        assertEquals(2, list.getChildCount());
        assertEquals("Wagon wheels", ((TextView) list.getChildAt(0).findViewById(R.id.tvFeature)).getText().toString());
        assertEquals("Face-offs", ((TextView) list.getChildAt(1).findViewById(R.id.tvFeature)).getText().toString());
    }
}
