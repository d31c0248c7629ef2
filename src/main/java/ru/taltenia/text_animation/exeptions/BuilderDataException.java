/*
 * Checked exception with an optional message, so callers must catch it or declare it.
 */
package ru.taltenia.text_animation.exeptions;

public class BuilderDataException extends Exception {
    public BuilderDataException() {
        super();
    }
    public BuilderDataException(String message) {
        super(message);
    }
}
