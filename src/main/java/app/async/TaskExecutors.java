package app.async;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Executors used by {@link Promise}.
 */
public final class TaskExecutors {

    private TaskExecutors() {}

    /** A thread pool for work off the caller's thread. */
    public static ExecutorService background() {
        return Executors.newCachedThreadPool();
    }

    /** Runs each task on the calling thread. */
    public static Executor immediate() {
        return Runnable::run;
    }
}
