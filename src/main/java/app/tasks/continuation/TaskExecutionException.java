/*
 * Unchecked wrapper, so getResult can report a task's failure without a checked throws clause.
 */
package app.tasks.continuation;

/**
 * Thrown by Task.getResult() for a failed task; its cause is the task's failure.
 */
public class TaskExecutionException extends RuntimeException {
    public TaskExecutionException(Throwable cause) {
        super(cause);
    }
}
