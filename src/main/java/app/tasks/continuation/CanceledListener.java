/*
 * Callback that a Task runs through an executor when the task is canceled.
 */
package app.tasks.continuation;

public interface CanceledListener {
    void onCanceled();
}
