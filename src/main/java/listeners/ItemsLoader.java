/*
 * Runs off the main thread, so implementations must not touch views.
 */
package listeners;

import android.content.Context;

/** Loads a section's items; called on the load task's worker thread. */
public interface ItemsLoader {
    void load(Context context, int section, boolean reload);
}
