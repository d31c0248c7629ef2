/*
 * Callback interface through which a selected Media item is handed to its listener.
 */
package app.search;

import com.norvirex.norvirex.model.Media;

public interface MediaSelectListener {
    void onMediaSelected(Media media);
}
