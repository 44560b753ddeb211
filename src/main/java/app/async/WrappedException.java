package app.async;

/**
 * Faults a promise whose executor threw instead of accepting the task.
 */
public class WrappedException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public WrappedException(Throwable cause) {
        super(cause);
    }
}
