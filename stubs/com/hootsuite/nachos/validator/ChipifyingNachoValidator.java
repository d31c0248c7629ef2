// Stand-in for Nachos' ChipifyingNachoValidator (com.hootsuite.android:nachos, not served).
package com.hootsuite.nachos.validator;

/** Turns all text of a chip field into chips; in the stand-in every word already is one. */
public class ChipifyingNachoValidator implements NachoValidator {
}
