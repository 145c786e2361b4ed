/*
 * Bridges a source task to a TaskCompletionSource. When the source completes, a
 * ContinuationRunnable is scheduled on the given executor. The outcome of the task the
 * continuation returns comes back through the listener methods, which set the source's result,
 * exception or cancellation.
 */
package app.tasks.continuation;

import java.util.concurrent.Executor;

final class ContinuationTask<TResult, TContinuationResult>
    implements CanceledListener, FailureListener, SuccessListener<TContinuationResult>, CompletionListener<TResult> {

  private final Executor executor;
  final Continuation<TResult, TContinuationResult> continuation;
  private final TaskCompletionSource<TContinuationResult> completionSource;

  public ContinuationTask(
      Executor executor,
      Continuation<TResult, TContinuationResult> continuation,
      TaskCompletionSource<TContinuationResult> completionSource) {

    this.executor = executor;
    this.continuation = continuation;
    this.completionSource = completionSource;
  }

  @Override
  public final void onComplete(Task<TResult> sourceTask) {
    // The continuation runs on the executor, not on the thread that completed the source.
    executor.execute(new ContinuationRunnable<>(this, sourceTask));
  }

  @Override
  public final void onCanceled() {
    completionSource.cancel();
  }

  @Override
  public final void onSuccess(TContinuationResult result) {
    completionSource.setResult(result);
  }

  @Override
  public final void onFailure(Exception e) {
    completionSource.setException(e);
  }

}
