// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served: an item that picks its own view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    /** The view type of this item; BaseMultiItemQuickAdapter picks the layout registered for it. */
    int getItemType();
}
