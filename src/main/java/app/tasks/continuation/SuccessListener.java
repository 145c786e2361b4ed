/*
 * Callback that a Task runs through an executor with the task's result after it succeeds.
 */
package app.tasks.continuation;

public interface SuccessListener<TResult> {
    void onSuccess(TResult result);
}
