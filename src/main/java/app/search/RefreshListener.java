/*
 * Single-method callback, invoked with no arguments, to request a refresh.
 */
package app.search;

public interface RefreshListener {
    void onRefresh();
}
