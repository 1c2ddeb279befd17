/*
 * Runs off the main thread, so implementations must not touch views.
 */
package listeners;

/** Called on the load task's worker thread after the load. */
public interface LoadBackgroundListener {
    void onBackgroundLoaded(int section);
}
