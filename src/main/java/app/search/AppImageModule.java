package app.search;

/**
 * Application module for the image loading library.
 */
public final class AppImageModule extends com.bumptech.glide.module.AppGlideModule {
}
