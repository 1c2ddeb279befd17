package app.foreground;

import android.content.Context;

import java.util.UUID;
import com.google.common.util.concurrent.ListenableFuture;
import androidx.work.ForegroundInfo;

public interface ForegroundInfoUpdater {

    /**
     * Same signature as ForegroundUpdater except that the info argument is a ForegroundInfo.
     */
    ListenableFuture<Void> updateForeground(
            Context context,
            UUID id,
            ForegroundInfo foregroundInfo);
}
