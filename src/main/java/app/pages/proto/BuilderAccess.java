package app.pages.proto;

/**
 * Marker argument of the message builders' (BuilderAccess) constructors; those builders ignore
 * it, so callers pass null.
 */
public final class BuilderAccess {

    private BuilderAccess() {
    }
}
