// Stand-in for the Paytm PG SDK's resources (the code reads only its white colour).
package com.paytm.pgsdk;

public final class R {
    public static final class color {
        public static final int white = android.R.color.white;
    }
}
