/*
 * A single-assignment asynchronous result. Each Promise ends in one of three states: a result, an
 * error or cancelled. The state is set by the package-private trySet methods, and once one of them
 * succeeds every later attempt returns false. callAsync and the continueWith/continueWithTask
 * chains each create a TaskCompletionSource and return its task; a runnable scheduled on the given
 * Executor completes it. Continuations registered before completion are queued under lock and run
 * by notifyContinuations when a trySet call wins, while those registered after completion are
 * scheduled at once.
 */
package app.async;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * TResult is the type of the stored result. The three static executors are shared by every
 * promise. The immediate executor is the default for the one-argument continueWith and
 * continueWithTask overloads.
 */
public class Promise<TResult> {

    /**
     * 异步任务池
     *
     * 供系统本地线程池获取
     */
    public static final ExecutorService backgroundExecutor;

    /**
     * 立即执行线程池，在当前线程池执行任务
     */
    private static final Executor immediateExecutor;

    /**
     * UI thread线程，在UI 主线程中执行任务
     */
    public static final Executor uiExecutor;

    static {
        //提供可供系统使用的线程池（本地线程池）
        backgroundExecutor = TaskExecutors.background();
        immediateExecutor = TaskExecutors.immediate();
        uiExecutor = ExecutorProvider.uiThread();
    }

    public interface UnobservedExceptionHandler {
        void onUnobservedException(Promise<?> task, Subscription s);//未捕获异常处理
    }

    /**
     * Read by trySetError to decide whether to attach an UnobservedErrorTracker. It is volatile so
     * that a value written on any thread is seen by the completing thread without taking lock.
     */
    private static volatile UnobservedExceptionHandler unobservedExceptionHandler;

    public static UnobservedExceptionHandler getUnobservedExceptionHandler() {
        return unobservedExceptionHandler;
    }

    // null result
    private static Promise<?> nullResult = new Promise<Object>(null);

    // boolean results
    private static Promise<Boolean> trueResult = new Promise<>(Boolean.valueOf(true));
    /**
     * nullResult, trueResult and this instance are shared, already completed promises that
     * forResult hands out for null, true and false, so those values never allocate a new promise.
     */
    private static Promise<Boolean> falseResult = new Promise<>(Boolean.valueOf(false));

    /**
     * Passing the primitive true selects the Promise(boolean) constructor, because an exact match
     * needs no boxing, so this instance is cancelled. trueResult above passes a Boolean object
     * instead and gets the result-storing constructor.
     */
    private static Promise<?> cancelledResult = new Promise<>(true);

    private final Object lock = new Object();
    private boolean completed;//是否已完成。false：可以继续添加任务
    private boolean cancelled;//是否被取消
    private TResult result;
    private Exception error;
    /**
     * Reset to false each time an error is set. getError sets it to true, and so does isFaulted
     * through getError, which is how a continuation reading the error during notifyContinuations
     * counts as observing it.
     */
    private boolean errorObserved;//false-没有被观察该error
    /**
     * Created by trySetError only when the error is still unread after the continuations ran and a
     * handler exists. getError marks it observed and drops the reference.
     */
    private UnobservedErrorTracker unobservedErrorTracker;
    /**
     * Guarded by lock and set to null by notifyContinuations after completion. continueWith and
     * continueWithTask only add to it while completed is false, so nothing touches it afterwards.
     */
    private List<Continuation<TResult, Void>> continuations = new ArrayList<>();//需完成的任务集合

    /**
     * Leaves the promise pending; it completes only through one of the trySet methods.
     */
    Promise() {}

    /**
     * 构造函数：保存result
     * @param result
     */
    private Promise(TResult result) {
        // Completes during construction, so a promise built this way is never pending and never
        // has queued continuations.
        trySetResult(result);
    }

    private Promise(boolean cancelled) {
        if (cancelled) {
            trySetCancelled();
        } else {
            trySetResult(null);
        }
    }

    /**
     *
     * @return true-完成任务
     */
    public boolean isCompleted() {
        synchronized (lock) {
            return completed;
        }
    }

    /**
     *
     * @return true-任务被取消
     */
    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    /**
     *
     * @return true-任务存在异常
     */
    public boolean isFaulted() {
        // Goes through getError rather than reading the field, so merely asking whether the
        // promise failed marks its error as observed.
        synchronized (lock) {
            return getError() != null;
        }
    }

    /** 任务执行的结果
     *
     * @return
     */
    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    /** 任务执行的异常
     *
     *
     * @return
     */
    public Exception getError() {
        synchronized (lock) {
            if (error != null) {
                errorObserved = true;
                if (unobservedErrorTracker != null) {
                    unobservedErrorTracker.setObserved();
                    unobservedErrorTracker = null;
                }
            }
            return error;
        }
    }


    /**
     * Example: forResult(null) and forResult(false) return the shared instances, so two such calls
     * yield the same object. forResult(5) builds a new completed promise on each call.
     */
    public static <TResult> Promise<TResult> forResult(TResult value) {
        if (value == null) {
            return (Promise<TResult>) nullResult;
        }
        if (value instanceof Boolean) {
            return ((boolean) value) ? (Promise<TResult>) trueResult : (Promise<TResult>) falseResult;
        }

        TaskCompletionSource<TResult> tcs = new TaskCompletionSource<>();
        tcs.setResult(value);
        return tcs.getTask();
    }

    public static <TResult> Promise<TResult> forError(Exception error) {
        TaskCompletionSource<TResult> tcs = new TaskCompletionSource<>();
        tcs.setError(error);

        return tcs.getTask();
    }

    /**
     * Same as callAsyncWithToken with a null token, so nothing can cancel the callable before it
     * runs.
     */
    public static <TResult> Promise<TResult> callAsync(final Callable<TResult> callable,
                                                       Executor executor) {
        return callAsyncWithToken(callable, executor, null);
    }


    /** 开启异步任务（任务完成有结果）
     *
     * @param callable  执行的任务
     * @param executor  线程池
     * @param token
     * @param <TResult>
     * @return
     */
    public static <TResult> Promise<TResult> callAsyncWithToken(final Callable<TResult> callable,
                                                                Executor executor, final CancellationToken token) {
        final TaskCompletionSource<TResult> tcs = new TaskCompletionSource<>();
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The token is checked when the runnable starts, not when it is submitted. A
                    // cancellation requested while the runnable waits in the executor's queue
                    // still stops the callable, but once call() is under way the token is not
                    // consulted again.
                    if (token != null && token.isCancellationRequested()) {
                        tcs.setCancelled();
                        return;
                    }
                    try {
                        tcs.setResult(callable.call());
                    } catch (CancellationException e) {
                        tcs.setCancelled();
                    } catch (Exception e) {
                        tcs.setError(e);
                    }
                }
            });
        } catch (Exception e) {
            // Reached when execute itself throws, for example when an ExecutorService rejects the
            // runnable after shutdown. The promise then fails with that exception wrapped in
            // WrappedException.
            tcs.setError(new WrappedException(e));
        }

        return tcs.getTask();
    }


    /**
     * The continuation receives this promise itself, whatever way it ended, so it must inspect
     * isCancelled, isFaulted or getResult. The returned promise carries the continuation's own
     * return value.
     */
    public <TContinuationResult> Promise<TContinuationResult> continueWith(
            final Continuation<TResult, TContinuationResult> continuation, final Executor executor,
            final CancellationToken token) {
        boolean completed;
        /**
         * 创建一个新的任务TaskCompletionSource
         */
        final TaskCompletionSource<TContinuationResult> tcs = new TaskCompletionSource<>();
        synchronized (lock) {
            // Reading completed and enqueuing happen in one lock hold. A trySet that wins after
            // this block finds the entry in continuations, and one that won before makes completed
            // true here, so the continuation runs exactly once.
            completed = this.isCompleted();//false:任务正在执行，可以添加任务到该异步任务中
            if (!completed) {
                continuations.add(new Continuation<TResult, Void>() {
                    @Override
                    public Void then(Promise<TResult> task) {
                        runContinuation(tcs, continuation, task, executor, token);
                        return null;
                    }
                });
            }
        }

        //该异步任务已完成，直接执行
        if (completed) {
            // Called outside lock when already complete, so the executor call is made without
            // holding this promise's monitor.
            runContinuation(tcs, continuation, this, executor, token);
        }

        return tcs.getTask();
    }

    /**
     * 运行本应用执行异步任务（异步任务执行结果后，续发任务）
     *
     * 用异步任务执行异步任务
     *
     * @param continuation  执行任务（异步任务结果到续发任务停止）
     * @return
     */
    public <TContinuationResult> Promise<TContinuationResult> continueWith(
            final Continuation<TResult, TContinuationResult> continuation) {
        // With the immediate executor, the continuation runs on the calling thread if this promise
        // is already complete. Otherwise it runs on whichever thread's trySet call completes the
        // promise.
        return continueWith(continuation, immediateExecutor, null);
    }


    /**
     * Like continueWith, but the continuation returns another promise. The returned promise
     * settles with that inner promise's outcome rather than with the inner promise object.
     */
    public <TContinuationResult> Promise<TContinuationResult> continueWithTask(
            final Continuation<TResult, Promise<TContinuationResult>> continuation,
            final Executor executor,
            final CancellationToken token) {
        boolean completed;
        final TaskCompletionSource<TContinuationResult> tcs = new TaskCompletionSource<>();

        synchronized (lock) {
            completed = this.isCompleted();
            if (!completed) {
                continuations.add(new Continuation<TResult, Void>() {
                    @Override
                    public Void then(Promise<TResult> task) {
                        runContinuationAsTask(tcs, continuation, task, executor, token);
                        return null;
                    }
                });
            }
        }

        if (completed) {
            runContinuationAsTask(tcs, continuation, this, executor, token);
        }

        return tcs.getTask();
    }

    public <TContinuationResult> Promise<TContinuationResult> continueWithTask(
            final Continuation<TResult, Promise<TContinuationResult>> continuation) {
        return continueWithTask(continuation, immediateExecutor, null);
    }

    /**
     * 运行任务：使用Tcs
     * @param tcs
     * @param continuation
     * @param task  完成的异步任务
     * @param executor
     * @param token
     * @param <TContinuationResult>
     * @param <TResult>
     */
    private static <TContinuationResult, TResult> void runContinuation(
            final TaskCompletionSource<TContinuationResult> tcs,
            final Continuation<TResult, TContinuationResult> continuation,
            final Promise<TResult> task, Executor executor, final CancellationToken token) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    /**
                     * 判断TASK是否已经被取消
                     */
                    if (token != null && token.isCancellationRequested()) {
                        tcs.setCancelled();
                        return;
                    }

                    try {
                        // A CancellationException from then cancels tcs, and any other Exception
                        // becomes its error, so an Exception from the continuation never leaves
                        // the runnable.
                        TContinuationResult result = continuation.then(task);
                        tcs.setResult(result);
                    } catch (CancellationException e) {
                        tcs.setCancelled();
                    } catch (Exception e) {
                        tcs.setError(e);
                    }
                }
            });
        } catch (Exception e) {
            tcs.setError(new WrappedException(e));
        }
    }

    /**
     * 任务二次续发
     * @param tcs
     * @param continuation
     * @param task
     * @param executor
     * @param token
     * @param <TContinuationResult>
     * @param <TResult>
     */
    private static <TContinuationResult, TResult> void runContinuationAsTask(
            final TaskCompletionSource<TContinuationResult> tcs,
            final Continuation<TResult, Promise<TContinuationResult>> continuation,
            final Promise<TResult> task, Executor executor, final CancellationToken token) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (token != null && token.isCancellationRequested()) {
                        tcs.setCancelled();
                        return;
                    }
                    try {
                        // Example: a continuation returning forResult(7) makes tcs end with 7 once
                        // that inner promise completes, while returning null ends tcs with a null
                        // result immediately.
                        Promise<TContinuationResult> result = continuation.then(task);
                        if (result == null) {
                            tcs.setResult(null);
                        } else {
                            // Attached with the one-argument continueWith, so copying the inner
                            // outcome uses the immediate executor and happens as soon as the inner
                            // promise completes.
                            result.continueWith(new Continuation<TContinuationResult, Void>() {
                                @Override
                                public Void then(Promise<TContinuationResult> task) {
                                    // The token is checked a second time here, so a cancellation
                                    // requested while the inner promise was running cancels tcs
                                    // even if the inner promise succeeded.
                                    if (token != null && token.isCancellationRequested()) {
                                        tcs.setCancelled();
                                        return null;//跳出该任务
                                    }
                                    if (task.isCancelled()) {
                                        tcs.setCancelled();
                                    } else if (task.isFaulted()) {
                                        // Calling getError marks the inner promise's error as
                                        // observed, since the failure is passed on through tcs.
                                        tcs.setError(task.getError());
                                    } else {
                                        //任务正常执行完成
                                        tcs.setResult(task.getResult());
                                    }
                                    return null;
                                }
                            });
                        }
                    } catch (CancellationException e) {
                        tcs.setCancelled();
                    } catch (Exception e) {
                        tcs.setError(e);
                    }
                }
            });
        } catch (Exception e) {
            tcs.setError(new WrappedException(e));
        }
    }

    /**
     * Runs each queued continuation while still holding lock, on the thread that completed the
     * promise. A checked exception from a continuation is rethrown unchecked, which stops the loop
     * and propagates out of the trySet call that triggered it.
     */
    private void notifyContinuations() {
        synchronized (lock) {
            for (Continuation<TResult, Void> continuation : continuations) {
                try {
                    continuation.then(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            // Nothing adds to the list after this point because completed is already true when any
            // trySet method gets here.
            continuations = null;
        }
    }

    /**
     * All three trySet methods follow the same order inside one lock hold: reject if already
     * completed, record the outcome, call notifyAll on lock, then run the continuations. Because
     * of this the first caller wins and later callers get false.
     */
    boolean trySetCancelled() {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            cancelled = true;
            lock.notifyAll();
            notifyContinuations();
            return true;
        }
    }

    boolean trySetResult(TResult result) {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            this.result = result;
            lock.notifyAll();
            notifyContinuations();
            return true;
        }
    }

    boolean trySetError(Exception error) {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            this.error = error;
            this.errorObserved = false;
            lock.notifyAll();
            notifyContinuations();
            // Continuations run before this check, so one that read getError during notification
            // has already set errorObserved back to true. Only an error nobody read, with a
            // handler registered, gets an UnobservedErrorTracker.
            if (!errorObserved && getUnobservedExceptionHandler() != null) {
                unobservedErrorTracker = new UnobservedErrorTracker(this);
            }
            return true;
        }
    }
    
}
