/*
 * Lets Task.continueWithTask chain one asynchronous step onto another. If then throws, the chained
 * task fails with that exception.
 */
package app.tasks.continuation;

/**
 * Work that runs with the result of a finished task and returns the task that follows it.
 */
public interface Continuation<TResult, TContinuationResult> {
    Task<TContinuationResult> then(TResult result) throws Exception;
}
