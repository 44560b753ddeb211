package app.async;

/**
 * Producer side of a {@link Promise}: completes its task through the promise's trySet methods,
 * so only the first set counts.
 */
public class TaskCompletionSource<TResult> {

    private final Promise<TResult> task = new Promise<>();

    public Promise<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.trySetResult(result);
    }

    public void setError(Exception error) {
        task.trySetError(error);
    }

    public void setCancelled() {
        task.trySetCancelled();
    }
}
