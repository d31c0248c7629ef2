/*
 * Declares a callback taking an integer action code and its View.
 */
package app.ui.events;

import android.view.View;

public interface ViewActionListener {
    void onViewAction(int action, View view);
}
