package app.async;

/**
 * Holds a faulted promise whose error no one has read yet; released once it is observed.
 */
class UnobservedErrorTracker {

    private Promise<?> task;

    UnobservedErrorTracker(Promise<?> task) {
        this.task = task;
    }

    void setObserved() {
        task = null;
    }
}
