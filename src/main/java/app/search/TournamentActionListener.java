/*
 * Callback with four argument-free actions: refresh, scroll to top, dismiss and retry.
 */
package app.search;

public interface TournamentActionListener {
    void onRefreshRequested();

    void onScrollToTop();

    void onDismiss();

    void onRetry();
}
