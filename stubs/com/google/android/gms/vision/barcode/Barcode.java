// Stand-in for Google Play services vision's Barcode (com.google.android.gms.vision.barcode, not served here).
package com.google.android.gms.vision.barcode;

/** One code read by the scanner: the text it holds. */
public class Barcode {
    public String rawValue;

    public Barcode() {
    }

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }
}
