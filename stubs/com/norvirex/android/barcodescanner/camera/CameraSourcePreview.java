// Stand-in for the barcode scanner library's camera preview (a camera device: not available here).
package com.norvirex.android.barcodescanner.camera;

/** The preview's scaling; only the constants the callers pass. */
public class CameraSourcePreview {
    public enum ScaleType {
        FIT_CENTER, CENTER_CROP
    }
}
