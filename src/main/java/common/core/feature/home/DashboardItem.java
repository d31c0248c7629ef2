package common.core.feature.home;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A section of the home dashboard: its type (which row layout and click handling it gets), its
 * title and description, and the adapter of its horizontal list.
 */
public class DashboardItem implements MultiItemEntity {

    public int itemType;
    public String title;
    public String description;
    public RecyclerView.Adapter<?> adapter;

    public DashboardItem(int itemType, String title, String description, RecyclerView.Adapter<?> adapter) {
        this.itemType = itemType;
        this.title = title;
        this.description = description;
        this.adapter = adapter;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return adapter;
    }
}
