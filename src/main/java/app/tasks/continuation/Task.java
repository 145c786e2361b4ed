/*
 * A one-shot completion holder. TaskCompletionSource settles it through complete. whenComplete
 * either queues each listener as a Runnable in completionActions or runs it at once. Each listener
 * reads the settled fields and hands work to its own executor, but only for the outcome it
 * handles. continueWithTask chains a further task through a new TaskCompletionSource. The fields
 * are written under the task's monitor, and queued actions run on the thread that calls complete.
 */
package app.tasks.continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * The outcome of work that completes later: a result, a failure, or cancellation. Listeners added
 * before completion run once it completes; listeners added after run at once.
 */
public final class Task<TResult> {

    /**
     * Actions queued before completion. The list is emptied after they run and never grows once
     * complete is set.
     */
    private final List<Runnable> completionActions = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    /**
     * The result of a successful task. A failed task throws a TaskExecutionException around its
     * failure, a cancelled one a CancellationException.
     */
    public synchronized TResult getResult() {
        // Cancellation is checked before failure. Before completion no field is set yet, so this
        // returns null.
        if (canceled) {
            throw new CancellationException("Task was canceled");
        }
        if (exception != null) {
            throw new TaskExecutionException(exception);
        }
        return result;
    }

    public Task<TResult> addOnSuccessListener(Executor executor, SuccessListener<? super TResult> listener) {
        return whenComplete(() -> {
            if (!canceled && exception == null) {
                executor.execute(() -> listener.onSuccess(result));
            }
        });
    }

    public Task<TResult> addOnFailureListener(Executor executor, FailureListener listener) {
        return whenComplete(() -> {
            if (exception != null) {
                executor.execute(() -> listener.onFailure(exception));
            }
        });
    }

    public Task<TResult> addOnCanceledListener(Executor executor, CanceledListener listener) {
        return whenComplete(() -> {
            if (canceled) {
                executor.execute(listener::onCanceled);
            }
        });
    }

    /**
     * Runs the continuation on executor with this task once it completes. The returned task ends
     * as the continuation's task ends.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWithTask(
            Executor executor, Continuation<TResult, TContinuationResult> continuation) {
        TaskCompletionSource<TContinuationResult> completionSource = new TaskCompletionSource<>();
        CompletionListener<TResult> listener =
                new ContinuationTask<>(executor, continuation, completionSource);
        // The action is registered on this task, not on the new one, so the continuation starts
        // only after this task settles.
        whenComplete(() -> listener.onComplete(this));
        return completionSource.getTask();
    }

    private Task<TResult> whenComplete(Runnable action) {
        synchronized (this) {
            if (!complete) {
                completionActions.add(action);
                return this;
            }
        }
        // The action runs outside the lock, so an action that calls back into this task does not
        // hold its monitor.
        action.run();
        return this;
    }

    /**
     * Settles the task once; later calls change nothing.
     */
    void complete(TResult result, Exception exception, boolean canceled) {
        synchronized (this) {
            if (complete) {
                return;
            }
            this.complete = true;
            this.result = result;
            this.exception = exception;
            this.canceled = canceled;
        }
        // The loop runs after the lock is released. complete is already true at this point, so any
        // listener added now runs directly in whenComplete instead of landing in this list.
        for (Runnable action : completionActions) {
            action.run();
        }
        completionActions.clear();
    }
}
