// Stand-in for PictureSelector's media type constants (the multi-select gallery library, not served).
package app.gallery.picture.selector.config;

/** Which media the gallery offers. */
public final class PictureConfig {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private PictureConfig() {
    }

    /** Photos and videos. */
    public static int ofAll() {
        return TYPE_ALL;
    }
}
