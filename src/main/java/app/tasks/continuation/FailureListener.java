/*
 * Callback that a Task runs through an executor with the exception the task failed with.
 */
package app.tasks.continuation;

public interface FailureListener {
    void onFailure(Exception e);
}
