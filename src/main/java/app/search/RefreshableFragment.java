package app.search;

/**
 * A screen that shows ratings and reviews and reloads them when a review dialog reports a change.
 */
public interface RefreshableFragment {
    /** A reply was added or changed: reload the list of reviews. */
    void refresh();

    /** A rating or review was given or changed: reload the summary and the list. */
    default void reloadReviews() {
        refresh();
    }
}
