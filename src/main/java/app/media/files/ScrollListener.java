/*
 * A single callback without arguments, so any scroll state must be read elsewhere.
 */
package app.media.files;

/** Told each time the list scrolls. */
public interface ScrollListener {
    void onScrolled();
}
