/*
 * Callback interface whose single method receives a Task to react to.
 */
package app.tasks.continuation;

interface CompletionListener<TResult> {
  void onComplete(Task<TResult> task);
}
