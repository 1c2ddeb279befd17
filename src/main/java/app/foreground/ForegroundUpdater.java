package app.foreground;

import android.content.Context;

import java.util.UUID;

public interface ForegroundUpdater {

    /**
     * Implementations update the foreground of the work whose spec id is workSpecId.
     */
    k5.a_2<Void> updateForeground(
            Context context,
            UUID workSpecId,
            ForegroundInfo foregroundInfo);
}
