package app.async;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

/**
 * Android-specific executors.
 */
public final class ExecutorProvider {

    private ExecutorProvider() {}

    /** Posts to the main looper; the Handler is created on first use, not on load. */
    public static Executor uiThread() {
        return r -> new Handler(Looper.getMainLooper()).post(r);
    }
}
