// Stand-in for the Places SDK compatibility library's PlacePicker (places-compat, not served here).
package com.google.android.libraries.places.compat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.compat.Place;

/**
 * The map screen to pick a place. The stand-in has no map: its intent names a picker no app
 * answers, so no place is ever picked and getPlace gives null.
 */
public class PlacePicker {

    public static Place getPlace(Context context, Intent data) {
        return null;
    }

    public static class IntentBuilder {
        public Intent build(Activity activity) {
            return new Intent("com.google.android.libraries.places.compat.ui.PICK_PLACE");
        }
    }
}
