package app.core.common.scroll;

/** Which way a finger gesture moved a list's content: UP (scrolled on), DOWN (back) or STOP. */
public enum MotionState {
    STOP,
    UP,
    DOWN
}
