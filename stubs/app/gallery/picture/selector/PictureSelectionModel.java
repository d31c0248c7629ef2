// Stand-in for PictureSelector's selection model (not served): keeps the limits the caller sets (the
// other settings only tune the library's own screens) and opens the system picker for a result.
package app.gallery.picture.selector;

import android.content.Intent;

import app.gallery.picture.selector.config.PictureConfig;

public final class PictureSelectionModel {

    private final PictureSelector selector;
    private final int mimeType;
    private int maxSelectNum = 9;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel setTheme(int value) {
        return this;
    }

    /**
     * Only whether this is above 1 reaches the system picker, through EXTRA_ALLOW_MULTIPLE, so
     * more items than the maximum can come back. PictureSelector itself stops selection at the
     * maximum.
     */
    public PictureSelectionModel setMaxSelectNum(int value) {
        maxSelectNum = value;
        return this;
    }

    public PictureSelectionModel setSelectionMode(int value) {
        return this;
    }

    public PictureSelectionModel setImageSpanCount(int value) {
        return this;
    }

    /**
     * Ignored here, so fewer items than the minimum can come back, where PictureSelector refuses
     * to finish.
     */
    public PictureSelectionModel setMinSelectNum(int value) {
        return this;
    }

    public PictureSelectionModel setEnableCrop(boolean value) {
        return this;
    }

    public PictureSelectionModel setEnablePreviewVideo(boolean value) {
        return this;
    }

    public PictureSelectionModel setFreeStyleCrop(boolean value) {
        return this;
    }

    public PictureSelectionModel setPreviewImage(boolean value) {
        return this;
    }

    public PictureSelectionModel setCompress(boolean value) {
        return this;
    }

    public PictureSelectionModel setOutputFormat(String value) {
        return this;
    }

    public PictureSelectionModel setCropCircle(boolean value) {
        return this;
    }

    public PictureSelectionModel setEnablePreview(boolean value) {
        return this;
    }

    public PictureSelectionModel setRotateEnabled(boolean value) {
        return this;
    }

    public PictureSelectionModel setCompressSize(int width, int height) {
        return this;
    }

    public PictureSelectionModel setAspectRatio(int aspectX, int aspectY) {
        return this;
    }

    public PictureSelectionModel setCameraEnabled(boolean value) {
        return this;
    }

    public PictureSelectionModel setEnableAudio(boolean value) {
        return this;
    }

    public PictureSelectionModel setShowGif(boolean value) {
        return this;
    }

    public PictureSelectionModel setMultipleCrop(boolean value) {
        return this;
    }

    public PictureSelectionModel setEnableAnimation(boolean value) {
        return this;
    }

    public PictureSelectionModel setEnableMaxTip(boolean value) {
        return this;
    }

    public PictureSelectionModel setHideBottomBar(boolean value) {
        return this;
    }

    public PictureSelectionModel setCompressQuality(int value) {
        return this;
    }

    /** Opens the picker; the result comes back to the activity's onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType == PictureConfig.TYPE_IMAGE ? "image/*" : mimeType == PictureConfig.TYPE_VIDEO ? "video/*" : "*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        selector.activity.startActivityForResult(intent, requestCode);
    }
}
