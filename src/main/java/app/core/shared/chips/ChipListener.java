package app.core.shared.chips;

/** Told by a ChipCloud when a chip (by position) is selected or deselected, or all are cleared. */
public interface ChipListener {
    void chipSelected(int position);

    void chipDeselected(int position);

    void chipSelectionCleared();
}
