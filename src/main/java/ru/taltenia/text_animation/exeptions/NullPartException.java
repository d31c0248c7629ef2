/*
 * Checked exception with an optional message; any method throwing it must declare it.
 */
package ru.taltenia.text_animation.exeptions;

public class NullPartException extends Exception {
    public NullPartException() {
        super();
    }
    public NullPartException(String message) {
        super(message);
    }
}
