package app.async;

/**
 * Work run when a {@link Promise} completes; receives the completed promise.
 */
public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Promise<TResult> task) throws Exception;
}
