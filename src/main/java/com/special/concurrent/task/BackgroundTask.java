/*
 * Runs one piece of work per instance on a thread pool and delivers the result back on the main
 * thread. executeOnExecutor moves the status from PENDING to RUNNING, calls onPreExecute on the
 * caller's thread and submits a FutureTask. That FutureTask wraps a callable which runs
 * doInBackground2 at background priority and posts its result. The static main-looper handler then
 * calls finish, which chooses onPostExecute or the cancellation callback and marks the task
 * FINISHED. If the callable never started, the FutureTask's done hook posts the result instead.
 */
package com.special.concurrent.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BackgroundTask<Params, Progress, Result> {

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + threadCounter.getAndIncrement());
        }
    };
    /**
     * All four pools share this one queue of capacity 10, so their threads take tasks from it
     * regardless of which pool queued them; once it is full, a pool grows toward 128 threads
     * before rejecting.
     */
    private static final BlockingQueue<Runnable> workQueue =
            new LinkedBlockingQueue<Runnable>(10);
    /**
     * When rejecting, DiscardPolicy drops the task silently; the pools built without a policy
     * throw RejectedExecutionException, which executeOnExecutor swallows.
     */
    public static final Executor discardPolicyExecutor = new ThreadPoolExecutor(
            3, 128, 1, TimeUnit.SECONDS, workQueue, threadFactory, new ThreadPoolExecutor.DiscardPolicy());
    public static final Executor defaultExecutor = new ThreadPoolExecutor(
            3, 128, 1, TimeUnit.SECONDS, workQueue, threadFactory);
    public static final Executor poolExecutor = new ThreadPoolExecutor(
            3, 128, 1, TimeUnit.SECONDS, workQueue, threadFactory);
    public static final Executor discardPoolExecutor = new ThreadPoolExecutor(
            3, 128, 1, TimeUnit.SECONDS, workQueue, threadFactory, new ThreadPoolExecutor.DiscardPolicy());

    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_PROGRESS_UPDATE = 0x2;

    private static final MainHandler mainHandler = new MainHandler(Looper.getMainLooper());
    /**
     * The executor used by execute(); it starts as discardPolicyExecutor.
     */
    private static volatile Executor currentExecutor = discardPolicyExecutor;
    private volatile Status status = Status.PENDING;

    /**
     * Set as soon as call() starts, so done() can tell whether call() has already posted the
     * result.
     */
    private final AtomicBoolean taskInvoked = new AtomicBoolean();
    private final TaskCallable<Params, Result> worker = new TaskCallable<Params, Result>() {
        @Override
        public Result call() {
            taskInvoked.set(true);
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // postResult returns its argument, so the future also holds the result that was
            // posted.
            return postResult(doInBackground2(params));
        }
    };
    private final FutureTask<Result> future = new FutureTask<Result>(worker) {
        @Override
        protected void done() {
            try {
                Result result = get();
                finishResult(result);
            } catch (InterruptedException e) {
                Log.w("AsyncTask", e);
            } catch (ExecutionException e) {
                throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
            } catch (CancellationException e) {
                finishResult(null);
            } catch (Throwable t) {
                throw new RuntimeException("An error occured while executing doInBackground()", t);
            }
        }
    };

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED,
    }

    protected void onPreExecute() {

    }

    @SuppressWarnings({"unchecked"})
    protected abstract Result doInBackground2(Params... params);

    protected void onProgressUpdate(Progress... values) {

    }

    protected void onPostExecute(Result result) {

    }

    protected void onCancelled() {

    }

    private void finishResult(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    protected Result postResult(Result result) {
        // The result is wrapped as a one-element TaskMessage, and MainHandler reads it back as
        // data[0].
        mainHandler.obtainMessage(MESSAGE_POST_RESULT, new TaskMessage<Result>(BackgroundTask.this, result)).sendToTarget();
        return result;
    }

    /**
     * Drops the result and calls onCancelled; a subclass can override this to use the result.
     */
    protected void onCancelledResult(Result result) {
        onCancelled();
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(currentExecutor, params);
    }

    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // A task can run only once: any status other than PENDING throws, so a second execute
        // fails even after the first has finished.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }
        // The status is set before onPreExecute, so a nested execute call from that hook throws.
        status = Status.RUNNING;
        onPreExecute();
        // The params are stored on the callable before submission, and the pool thread reads them
        // in call().
        worker.params = params;

        try {
            // If the executor rejects the task, the future never runs, so no result is posted and
            // no callback follows.
            exec.execute(future);
        } catch (RejectedExecutionException ignored) {
        }
        return this;
    }

    /**
     * Called on the main thread by MainHandler.
     */
    private void finish(Result result) {
        if (isCancelled()) {
            onCancelledResult(result);
        } else {
            onPostExecute(result);
        }
        status = Status.FINISHED;
    }

    private abstract static class TaskCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    private static class MainHandler extends Handler {

        public MainHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @SuppressWarnings({"unchecked", "RawUseOfParametrizedType"})
        @Override
        public void handleMessage(Message msg) {
            // For MESSAGE_POST_RESULT the data array holds just the result; for a progress update
            // the whole array is passed on.
            TaskMessage<?> taskMessage = (TaskMessage<?>) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    taskMessage.task.finish(taskMessage.data[0]);
                    break;
                case MESSAGE_PROGRESS_UPDATE:
                    taskMessage.task.onProgressUpdate(taskMessage.data);
                    break;
            }
        }
    }

    /**
     * Pairs the task with a varargs payload, so one message type carries both a single result and
     * arrays of progress values.
     */
    private static class TaskMessage<Data> {
        final BackgroundTask task;
        final Data[] data;

        TaskMessage(BackgroundTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }
}
