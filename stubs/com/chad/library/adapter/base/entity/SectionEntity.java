// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served: a row of a sectioned list.
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

/** Either a section header (isHeader, header) or an item row wrapping t. */
public abstract class SectionEntity<T> implements Serializable {

    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
