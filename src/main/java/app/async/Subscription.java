package app.async;

/**
 * Passed to {@link Promise.UnobservedExceptionHandler}; has no members.
 */
public interface Subscription {
}
