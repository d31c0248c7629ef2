package core.imageviewer;

import android.view.View;

/** Told when the user taps a media view registered with an {@link ImageViewer}. */
public interface OnMediaClickListener {

    void onMediaClick(View view);
}
