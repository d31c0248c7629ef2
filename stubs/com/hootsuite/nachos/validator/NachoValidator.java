// Stand-in for Nachos' NachoValidator (com.hootsuite.android:nachos, not served).
package com.hootsuite.nachos.validator;

/** Decides what the text of a chip field is turned into when it loses focus. */
public interface NachoValidator {
}
