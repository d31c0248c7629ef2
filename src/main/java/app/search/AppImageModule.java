package app.search;

/**
 * Application module for the image loading library.
 */
public final class AppImageModule extends c.g.a.q.a_2 {
}
