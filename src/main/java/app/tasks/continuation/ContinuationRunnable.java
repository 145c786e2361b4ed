/*
 * Runs the owner's continuation on a finished source task and reports the outcome to that owner.
 * Cancellation, or an exception from getting the result or running the continuation, ends the run
 * at once. Otherwise the owner is registered as failure, success and cancel listener on the
 * returned task, using TaskExecutors.MAIN_THREAD.
 */
package app.tasks.continuation;

import java.util.concurrent.CancellationException;

final class ContinuationRunnable<TResult, TContinuationResult> implements Runnable {

  private final ContinuationTask<TResult, TContinuationResult> owner;
  private final Task<TResult> task;

  ContinuationRunnable(
      ContinuationTask<TResult, TContinuationResult> owner,
      Task<TResult> task) {
    this.owner = owner;
    this.task = task;
  }

  @Override
  public final void run() {
    Task<TContinuationResult> result;
    try {
      result = owner.continuation.then(task.getResult());
    } catch (TaskExecutionException e) { // TaskExecutionException was thrown
      // An Exception cause is unwrapped so the owner sees the original error. Otherwise, including
      // a null cause, the wrapper itself is reported.
      if (e.getCause() instanceof Exception) {
        owner.onFailure((Exception) e.getCause());
      } else {
        owner.onFailure(e);
      }
      return;
    } catch (CancellationException e) { // Task was canceled
      owner.onCanceled();
      return;
    } catch (Exception e) { // Task failed
      owner.onFailure(e);
      return;
    }

    if (result == null) { // Continuation result was null
      owner.onFailure(new NullPointerException("Continuation returned null"));
      return;
    }

    // Forward the outcome of the returned task to the owner
    result.addOnFailureListener(TaskExecutors.MAIN_THREAD, owner);
    result.addOnSuccessListener(TaskExecutors.MAIN_THREAD, owner);
    result.addOnCanceledListener(TaskExecutors.MAIN_THREAD, owner);

  }

}
