/*
 * Runs on the main thread, so it may update the section's views.
 */
package listeners;

import android.content.Context;

/** Shows a section's loaded items; called on the main thread. */
public interface ListRenderer {
    void render(Context context, int section);
}
