/*
 * Runs on a Timer thread, so run only posts a ResetSearchViewRunnable to the activity's UI thread,
 * where the views may be changed; the runnable reaches the activity and tab index through its task
 * reference.
 */
package com.norvirex.norvirex

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import java.util.TimerTask

/**
 * Hides the search suggestions, shows the tab layout on the UI thread and passes the tab index on to the activity.
 */
class ScheduledSearchTask(private val activity: GlobalSearchActivity, private val tabIndex: Int) : TimerTask() {

    override fun run() {
        activity.runOnUiThread(ResetSearchViewRunnable(this));

    }
    class ResetSearchViewRunnable(val task: ScheduledSearchTask) : Runnable {

        override fun run() {
            task.activity.findViewById<RecyclerView>(R.id.rvQuickSearch).visibility = View.GONE
            task.activity.findViewById<LinearLayout>(R.id.laySearchSuggestion).visibility = View.GONE
            task.activity.findViewById<RelativeLayout>(R.id.mainLayoutForTab).visibility = View.VISIBLE
            task.activity.findViewById<ImageView>(R.id.img_tool_cross).setImageResource(R.drawable.ic_clear_enabled)
            // The tab is switched only after the search views are hidden and the tab layout is
            // shown.
            task.activity.navigateToTab(task.tabIndex)
        }
    }
}
