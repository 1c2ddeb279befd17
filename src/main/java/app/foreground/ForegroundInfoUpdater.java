package app.foreground;

import android.content.Context;

import java.util.UUID;

public interface ForegroundInfoUpdater {

    /**
     * Same signature as ForegroundUpdater except that the info argument is an androidx.work.b_2.
     */
    k5.a_2<Void> updateForeground(
            Context context,
            UUID id,
            androidx.work.b_2 foregroundInfo);
}
