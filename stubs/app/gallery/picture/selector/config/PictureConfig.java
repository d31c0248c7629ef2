// Stand-in for PictureSelector's PictureConfig (not served): the media kinds a gallery may offer.
package app.gallery.picture.selector.config;

public final class PictureConfig {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private PictureConfig() {
    }

    public static int ofAll() {
        return TYPE_ALL;
    }
}
