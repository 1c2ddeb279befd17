/*
 * Declares an asynchronous call that applies a ForegroundInfo to the work identified by a UUID,
 * completing through a ListenableFuture.
 */
package app.foreground;

import android.content.Context;

import java.util.UUID;
import com.google.common.util.concurrent.ListenableFuture;
import androidx.work.ForegroundInfo;

public interface ForegroundUpdater {

    ListenableFuture<Void> updateForeground(
            Context context,
            UUID workSpecId,
            ForegroundInfo foregroundInfo);
}
