package app.core.common.scroll;

/** Told by an ObservableRecyclerView about the finger gestures that scroll it. */
public interface MotionListener {

    /** The finger went up (or the gesture was cancelled); state is where the gesture scrolled. */
    void onMotionEvent(MotionState state);

    /** A finger went down: the previous gesture is over and a new one starts. */
    void onMotionCancel();

    /** The list scrolled to scrollY px; firstScroll on the gesture's first move, dragging while the finger is down. */
    void onMotionScroll(int scrollY, boolean firstScroll, boolean dragging);
}
