package app.async;

/**
 * Producer side of a {@link Promise}: completes its task once; a second set throws.
 */
public class TaskCompletionSource<TResult> {

    private final Promise<TResult> task = new Promise<>();

    public Promise<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        check(task.trySetResult(result));
    }

    public void setError(Exception error) {
        check(task.trySetError(error));
    }

    public void setCancelled() {
        check(task.trySetCancelled());
    }

    private static void check(boolean set) {
        if (!set) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }
    }
}
