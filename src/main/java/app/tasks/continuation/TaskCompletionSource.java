/*
 * Owner-side handle of a Task. Each setter calls Task.complete with exactly one outcome, only the
 * first call on the task takes effect, and getTask always returns the same task.
 */
package app.tasks.continuation;

/**
 * Creates a task and settles it from outside.
 */
public final class TaskCompletionSource<TResult> {

    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null, false);
    }

    public void setException(Exception exception) {
        task.complete(null, exception, false);
    }

    public void cancel() {
        task.complete(null, null, true);
    }
}
