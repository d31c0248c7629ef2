// Stand-in for the alphabet fast-scroll library's IndexFastScrollRecyclerView (not served): a RecyclerView keeping its index-bar settings.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Each setter here only stores its value in a public field, and no index bar is drawn, unlike the
 * library's view, which draws and updates the bar.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {
    public boolean indexBarVisible = true;
    public boolean highLateTextVisible;
    public String indexBarColor;
    public String indexBarTextColor;
    public String highLateTextColor;

    public IndexFastScrollRecyclerView(Context context) {
        super(context);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndexBarVisibility(boolean visible) {
        indexBarVisible = visible;
    }

    public void setIndexBarHighLateTextVisibility(boolean visible) {
        highLateTextVisible = visible;
    }

    public void setIndexBarColor(String color) {
        indexBarColor = color;
    }

    public void setIndexBarTextColor(String color) {
        indexBarTextColor = color;
    }

    public void setIndexbarHighLateTextColor(String color) {
        highLateTextColor = color;
    }
}
