// Stand-in for the drag-selection library's listener (com.selection.core, not served by Maven Central):
// the members PowerPlaySelectionActivity overrides.
package com.selection.core;

public interface ItemSelectionListener {
    void onSelectionChanged(int position, boolean selected);

    boolean isSelectable(int position);

    boolean isSelected(int position);
}
