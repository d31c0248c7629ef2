/*
 * Checks that a click on PremiumFragment's power card marks that card alone. The fragment goes
 * into the content view of a bare AppCompatActivity on a 360 by 640 dp screen. The main looper is
 * drained so the view is laid out. Each card image's background is then compared by the drawable
 * resource it was loaded from.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.norvirex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The three premium cards, on a screen that hosts the fragment, at a phone's size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PremiumFragmentTest {

    @Test
    public void aTappedCardIsTheOneMarked() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PremiumFragment fragment = new PremiumFragment();
        // commitNow attaches the fragment before it returns, so getView is set for the asserts,
        // and the idle runs anything the attach posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(fragment.getView());
        View power = fragment.getView().findViewById(R.id.cardPower);
        assertTrue(power.isShown() && power.getWidth() > 0 && power.getHeight() > 0);
        power.performClick();
        // getCreatedFromResId compares resource ids, not drawable instances, so any drawable
        // loaded from circle_blue matches.
        assertEquals(R.drawable.circle_blue, shadowOf(fragment.imgPower.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.circle_white, shadowOf(fragment.imgWhite.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.circle_white, shadowOf(fragment.imgSuper.getBackground()).getCreatedFromResId());
    }
}
