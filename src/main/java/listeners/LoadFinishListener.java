/*
 * Runs on the main thread, so the section's views may be updated here.
 */
package listeners;

/** Called on the main thread once the load task has finished. */
public interface LoadFinishListener {
    void onLoadFinished(int section);
}
