/*
 * Builds a chip cloud with a selection limit of one, feeds it items and records each listener
 * callback as text. Adding the same list twice must still leave three chips, so adding replaces
 * the chips rather than appending to them. Clicks then go through the chip views, and the recorded
 * events show the order in which the cloud deselects and selects.
 */
package com.norvirex.android.chipcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.shared.chips.ChipListener;

/** Marketplace sub-category chips: with a limit of one, picking another chip swaps the choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChipCloudTest {

    /**
     * An item that returns the same text and the same selection on every call.
     */
    private static ChipCloud.ChipItem chip(final String text, final boolean selected) {
        return new ChipCloud.ChipItem() {
            @Override
            public String getChipText() {
                return text;
            }

            @Override
            public boolean isChipSelected() {
                return selected;
            }
        };
    }

    @Test
    public void withALimitOfOnePickingAnotherChipDeselectsTheFirst() {
        ChipCloud cloud = new ChipCloud(ApplicationProvider.getApplicationContext(), Robolectric.buildAttributeSet().build());
        final List<String> events = new ArrayList<>();
        cloud.setChipSelectionLimit(1);
        cloud.setChipListener(new ChipListener() {
            @Override
            public void chipSelected(int position) {
                events.add("selected " + position);
            }

            @Override
            public void chipDeselected(int position) {
                events.add("deselected " + position);
            }

            @Override
            public void chipSelectionCleared() {
                events.add("cleared");
            }
        });
        cloud.addChips(Arrays.asList(chip("Bats", false), chip("Balls", true), chip("Pads", false)));
        // a rebind shows the same chips again, not twice as many
        cloud.addChips(Arrays.asList(chip("Bats", false), chip("Balls", true), chip("Pads", false)));
        assertEquals(3, cloud.getChildCount());
        // The preset selection of Balls shows on its view, yet no event was recorded for it, since
        // the expected event list starts with a deselect.
        assertTrue(cloud.getChildAt(1).isSelected());

        // The first click on Pads hits the limit of one, so the cloud deselects Balls and then
        // selects Pads.
        cloud.getChildAt(2).performClick();
        // A second click on the selected Pads deselects it. With no chip left selected, the cloud
        // also reports cleared.
        cloud.getChildAt(2).performClick();

        assertEquals(Arrays.asList("deselected 1", "selected 2", "deselected 2", "cleared"), events);
        assertFalse(cloud.getChildAt(1).isSelected());
    }
}
