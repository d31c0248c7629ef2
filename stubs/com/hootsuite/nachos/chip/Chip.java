// Stand-in for Nachos' Chip (com.hootsuite.android:nachos, not served).
package com.hootsuite.nachos.chip;

/** One chip of a chip field: its text. */
public interface Chip {
    CharSequence getText();
}
