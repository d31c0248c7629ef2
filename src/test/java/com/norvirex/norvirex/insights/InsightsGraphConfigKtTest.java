/*
 * Checks InsightsGraphConfigKt as a Parcelable: writeToParcel has to write every graph setting as
 * its own parcel value at a fixed position, and a config written with writeValue has to come back
 * through readValue. The first test reads values until the parcel runs out and checks the count
 * and where four named settings sit; the second checks two settings after a round trip.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.gson.Gson;
import com.norvirex.norvirex.model.GraphConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The insights graph settings go into a parcel one after another, in the order they are declared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InsightsGraphConfigKtTest {

    @Test
    public void everyGraphIsWrittenInItsPlace() {
        // Only four settings are given; every other one stays null.
        InsightsGraphConfigKt config = new Gson().fromJson("{\"types_of_runs_scored_graph_data\": {\"name\": \"Runs scored\"},"
                + " \"wickets_in_innings\": {\"name\": \"Wickets in an innings\"},"
                + " \"batting_position_wickets_wise\": {\"name\": \"Wickets by batting position\"},"
                + " \"out_type\": {\"name\": \"Out type\"}}", InsightsGraphConfigKt.class);
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        // Rewinds to the start, since writing leaves the position at the end.
        parcel.setDataPosition(0);
        List<String> written = new ArrayList<>();
        // Each readValue takes one value; unset settings read back as null and are stored as null
        // so every index keeps its place.
        while (parcel.dataAvail() > 0) {
            GraphConfig graph = (GraphConfig) parcel.readValue(GraphConfig.class.getClassLoader());
            written.add(graph == null ? null : graph.name);
        }
        parcel.recycle();

        // 25 values in all. The four settings fill indexes 13 to 16 (subList's end, 17, is
        // exclusive), so adding, removing or reordering a field moves them.
        assertEquals(25, written.size());
        assertEquals(Arrays.asList("Runs scored", "Wickets in an innings", "Wickets by batting position", "Out type"),
                written.subList(13, 17));
    }

    /** Settings put into a parcel, as a bowling or team insight carries them, are read back. */
    @Test
    public void aParcelledConfigIsReadBack() {
        InsightsGraphConfigKt config = new Gson().fromJson("{\"out_type\": {\"name\": \"Out type\"},"
                + " \"extras\": {\"name\": \"Extras\"}}", InsightsGraphConfigKt.class);
        Parcel parcel = Parcel.obtain();
        // writeValue stores a Parcelable with its class name, so readValue with the class's loader
        // can find its creator and rebuild it.
        parcel.writeValue(config);
        parcel.setDataPosition(0);
        InsightsGraphConfigKt back = (InsightsGraphConfigKt) parcel.readValue(InsightsGraphConfigKt.class.getClassLoader());
        parcel.recycle();

        assertEquals("Out type", back.getOutType().name);
        assertEquals("Extras", back.getExtras().name);
    }
}
