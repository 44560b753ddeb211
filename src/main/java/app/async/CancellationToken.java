package app.async;

/**
 * Supplied by callers; checked before a task or continuation runs.
 */
public interface CancellationToken {
    boolean isCancellationRequested();
}
