package app.search;

/**
 * A screen that a review, rating or officials' rating dialog tells when it has saved something,
 * so that the screen reloads what it shows. Its hosts override one name of each pair (the names
 * differ from host to host); each callback calls every name of its pair.
 */
public interface RefreshableFragment {

    /** A reply was saved: the host reloads its list. */
    default void onReplySubmitted() {
        refresh();
        onPageVisible();
    }

    /** A rating was saved: the host reloads its summary and reviews. */
    default void onRatingSubmitted() {
        reloadReviews();
        resetRating();
    }

    /** A review was saved: the same as a rating. */
    default void onReviewSubmitted() {
        onRatingSubmitted();
    }

    /** The officials were rated: the host reloads its data. */
    default void refreshData() {
        onDataUpdated();
        onRefresh();
    }

    default void refresh() {
    }

    default void onPageVisible() {
    }

    default void reloadReviews() {
    }

    default void resetRating() {
    }

    default void onDataUpdated() {
    }

    default void onRefresh() {
    }
}
