// Stand-in for PictureSelector's selection settings (the multi-select gallery library, not served).
package app.gallery.picture.selector;

import android.content.Intent;

import app.gallery.picture.selector.config.PictureConfig;

/**
 * The gallery's settings. Only the media type and whether several items may be picked reach the
 * system picker; the look (theme, grid, crop, compression) has no counterpart there and is kept only.
 */
public final class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private int maxSelectNum = 9;
    private int minSelectNum;
    private int selectionMode = 2;
    private int theme;
    private int imageSpanCount = 4;
    private boolean enableCrop, enablePreviewVideo, freeStyleCrop, previewImage, compress, cropCircle, enablePreview,
            rotateEnabled, cameraEnabled, enableAudio, showGif, multipleCrop, enableAnimation, enableMaxTip, hideBottomBar;
    private String outputFormat;
    private int compressWidth, compressHeight, aspectX, aspectY, compressQuality;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public void setTheme(int theme) { this.theme = theme; }
    public void setMaxSelectNum(int n) { this.maxSelectNum = n; }
    public void setMinSelectNum(int n) { this.minSelectNum = n; }
    /** 1: one item, 2: several. */
    public void setSelectionMode(int mode) { this.selectionMode = mode; }
    public void setImageSpanCount(int n) { this.imageSpanCount = n; }
    public void setEnableCrop(boolean b) { this.enableCrop = b; }
    public void setEnablePreviewVideo(boolean b) { this.enablePreviewVideo = b; }
    public void setFreeStyleCrop(boolean b) { this.freeStyleCrop = b; }
    public void setPreviewImage(boolean b) { this.previewImage = b; }
    public void setCompress(boolean b) { this.compress = b; }
    public void setOutputFormat(String format) { this.outputFormat = format; }
    public void setCropCircle(boolean b) { this.cropCircle = b; }
    public void setEnablePreview(boolean b) { this.enablePreview = b; }
    public void setRotateEnabled(boolean b) { this.rotateEnabled = b; }
    public void setCompressSize(int w, int h) { this.compressWidth = w; this.compressHeight = h; }
    public void setAspectRatio(int x, int y) { this.aspectX = x; this.aspectY = y; }
    public void setCameraEnabled(boolean b) { this.cameraEnabled = b; }
    public void setEnableAudio(boolean b) { this.enableAudio = b; }
    public void setShowGif(boolean b) { this.showGif = b; }
    public void setMultipleCrop(boolean b) { this.multipleCrop = b; }
    public void setEnableAnimation(boolean b) { this.enableAnimation = b; }
    public void setEnableMaxTip(boolean b) { this.enableMaxTip = b; }
    public void setHideBottomBar(boolean b) { this.hideBottomBar = b; }
    public void setCompressQuality(int q) { this.compressQuality = q; }

    /** Opens the system picker; the result comes back to the activity under requestCode. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeType == PictureConfig.TYPE_IMAGE) {
            intent.setType("image/*");
        } else if (mimeType == PictureConfig.TYPE_VIDEO) {
            intent.setType("video/*");
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode != 1 || maxSelectNum > 1);
        selector.activity.startActivityForResult(intent, requestCode);
    }
}
