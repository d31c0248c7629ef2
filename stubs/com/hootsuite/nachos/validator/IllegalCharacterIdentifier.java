// Stand-in for Nachos' IllegalCharacterIdentifier (com.hootsuite.android:nachos, not served).
package com.hootsuite.nachos.validator;

/** Tells which characters may not be typed into a chip field. */
public interface IllegalCharacterIdentifier {
    boolean isCharacterIllegal(Character character);
}
