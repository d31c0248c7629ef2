/*
 * Callback that reports a tab position together with a string tag.
 */
package app.search;

public interface PositionListener {
    void onPositionChanged(Integer tabPosition, String tag);
}
