// Stand-in for PictureSelector's picked media entry (com.luck.picture.lib.entity.LocalMedia).
package com.luck.picture.lib.entity;

/** One picked photo or video: its file path. */
public class LocalMedia {
    private String path;

    public LocalMedia() {
    }

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
