/*
 * Checks Promise's behavior through its public calls: results, errors and cancellation reaching
 * continuations, chaining a promise returned from a continuation, cancellation tokens, shared
 * completed promises and executors that throw. Most tests submit work to the pending list instead
 * of a real executor, so continuations are attached while the work is still queued, and flush then
 * runs it on the test thread. Only the first test uses real background threads and waits on a
 * latch.
 */
package app.async;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;

public class PromiseTest {

    /** Holds submitted work until flush(), so continuations are queued before completion. */
    private final List<Runnable> pending = new ArrayList<>();

    private <T> Promise<T> later(Callable<T> callable) {
        return Promise.callAsync(callable, pending::add);
    }

    private void flush() {
        // Runs the queued tasks in submission order; the list is never cleared, so each test calls
        // flush only once.
        pending.forEach(Runnable::run);
    }

    @Test
    public void backgroundWorkContinuesWithChainedPromises() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> out = new AtomicReference<>();
        // The latch is needed because the chain finishes on another thread, and await fails the
        // test after 5 seconds instead of hanging. 6 * 7 gives 42, so the inner promise yields
        // "answer 42".
        Promise.callAsync(() -> 6 * 7, Promise.backgroundExecutor)
                .continueWithTask(t -> Promise.callAsync(() -> "answer " + t.getResult(),
                        Promise.backgroundExecutor))
                .continueWith(t -> {
                    out.set(t.getResult());
                    done.countDown();
                    return null;
                });
        assertTrue(done.await(5, SECONDS));
        assertEquals("answer 42", out.get());
    }

    @Test
    public void resultErrorAndCancellationReachContinuation() {
        Exception boom = new Exception("boom");
        Promise<Integer> result = later(() -> 1).continueWith(t -> t.getResult() + 1);
        // The continuation receives the very same exception object, which assertSame checks below.
        Promise<Exception> error = later(() -> { throw boom; }).continueWith(Promise::getError);
        // Throwing CancellationException marks the promise cancelled rather than faulted, so
        // isCancelled reads true.
        Promise<Boolean> cancelled = later(() -> { throw new CancellationException(); })
                .continueWith(Promise::isCancelled);
        flush();
        assertEquals(Integer.valueOf(2), result.getResult());
        assertSame(boom, error.getResult());
        assertEquals(Boolean.TRUE, cancelled.getResult());
    }

    @Test
    public void continueWithTaskChainsInnerOutcome() {
        Exception boom = new Exception("boom");
        Promise<String> result = Promise.forResult(1).continueWithTask(t -> later(() -> "in"));
        Promise<Object> error = Promise.forResult(1).continueWithTask(t -> later(() -> { throw boom; }));
        Promise<Object> cancelled = Promise.forResult(1)
                .continueWithTask(t -> later(() -> { throw new CancellationException(); }));
        // The inner promises are still queued, so the outer promise that follows them cannot
        // complete until flush runs them.
        assertFalse(result.isCompleted());
        flush();
        assertEquals("in", result.getResult());
        assertSame(boom, error.getError());
        assertTrue(cancelled.isCancelled());
    }

    @Test
    public void tokenCancelledBeforeTaskRunsCancelsPromise() {
        AtomicBoolean cancel = new AtomicBoolean();
        AtomicBoolean ran = new AtomicBoolean();
        Promise<Boolean> p = Promise.callAsyncWithToken(() -> ran.getAndSet(true), pending::add, cancel::get);
        // Cancellation is requested after submission but before the queued task runs, so the token
        // is seen at run time and the callable never runs.
        cancel.set(true);
        flush();
        assertTrue(p.isCancelled());
        assertFalse(ran.get());
    }

    @Test
    public void forResultOfNullAndBooleansReturnsSharedCompletedPromises() {
        // Calls with null, true or false hand back the very same instance each time, already
        // completed.
        assertSame(Promise.forResult(null), Promise.forResult(null));
        assertSame(Promise.forResult(true), Promise.forResult(true));
        assertSame(Promise.forResult(false), Promise.forResult(false));
        assertTrue(Promise.forResult(null).isCompleted());
        Promise<Boolean> t = Promise.forResult(true);
        assertTrue(t.isCompleted());
        assertFalse(t.isCancelled());
        assertEquals(Boolean.TRUE, t.getResult());
        assertEquals(Boolean.FALSE, Promise.forResult(false).getResult());
    }

    @Test
    public void throwingExecutorFaultsPromiseWithWrappedException() {
        RejectedExecutionException rejected = new RejectedExecutionException();
        Executor throwing = r -> { throw rejected; };
        Promise<Integer> call = Promise.callAsync(() -> 1, throwing);
        // The null third argument passes no cancellation token.
        Promise<Object> next = Promise.forResult(1).continueWith(t -> t, throwing, null);
        for (Promise<?> p : new Promise<?>[] {call, next}) {
            assertTrue(p.getError() instanceof WrappedException);
            // The promise's error carries the exact exception the executor threw as its cause.
            assertSame(rejected, p.getError().getCause());
        }
    }
}
