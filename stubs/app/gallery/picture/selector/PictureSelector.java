// Stand-in for PictureSelector (the multi-select gallery library, not served): the system's document
// picker stands in for the gallery; the picked files come back in the result Intent.
package app.gallery.picture.selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** The files of a gallery result: the Intent's clip items, or its one data Uri. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> media = new ArrayList<>();
        if (data == null) {
            return media;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                add(media, clip.getItemAt(i).getUri());
            }
        } else {
            add(media, data.getData());
        }
        return media;
    }

    private static void add(List<LocalMedia> media, Uri uri) {
        if (uri != null) {
            media.add(new LocalMedia(uri.getPath()));
        }
    }
}
