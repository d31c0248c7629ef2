package app.pin.ui;

/**
 * Receives an entered PIN.
 */
public interface PinEntryListener {
    /**
     * Called with the full entered PIN, four characters from the entry fragment.
     */
    void onPinEntered(String pin);
}
