/*
 * Checks continueWithTask end to end. Each test builds a source task, chains a continuation onto
 * it, settles the source and reads how the chained task ended. The settle helper uses a list as
 * the executor, so the test decides when the continuation runs. It uses direct executors for the
 * listeners, so outcomes are recorded in order. The tests cover success, failure from either side,
 * unwrapping of the source's failure, cancellation from either side and a null continuation
 * result.
 */
package app.tasks.continuation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContinuationTest {

    /**
     * Continues a source task with continuation on a queueing executor, completes the source with
     * complete, then runs the queue and the main thread; returns how the continued task ended: its
     * result, its failure, or "canceled".
     */
    private static List<Object> settle(Continuation<String, String> continuation,
                                       Consumer<TaskCompletionSource<String>> complete) {
        List<Runnable> queued = new ArrayList<>();
        List<Object> outcome = new ArrayList<>();
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        // queued::add satisfies Executor, so the continuation is only queued, not run, until the
        // test runs it.
        Task<String> result = source.getTask().continueWithTask(queued::add, continuation);
        // All three listeners are attached before the source settles, so they wait in the result's
        // action list, and exactly one of them adds to outcome.
        result.addOnSuccessListener(Runnable::run, outcome::add);
        result.addOnFailureListener(Runnable::run, outcome::add);
        result.addOnCanceledListener(Runnable::run, () -> outcome.add("canceled"));
        assertTrue("the continuation waits for the source", queued.isEmpty());
        complete.accept(source);
        assertEquals("the continuation runs on the given executor", 1, queued.size());
        queued.get(0).run();
        // Runs anything posted to the main looper before outcome is read.
        shadowOf(Looper.getMainLooper()).idle();
        return outcome;
    }

    /**
     * Returns a task that is already settled, so listeners added to it run at once.
     */
    private static Task<String> task(Consumer<TaskCompletionSource<String>> complete) {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        complete.accept(source);
        return source.getTask();
    }

    @Test
    public void successRunsTheContinuationWithTheResultAndEndsWithItsTask() {
        // Traced: the source result day 3 reaches the continuation, whose own task settles with
        // cycle day 3, and that value becomes the result.
        assertEquals(List.of("cycle day 3"),
                settle(day -> task(s -> s.setResult("cycle " + day)), s -> s.setResult("day 3")));
    }

    @Test
    public void aFailingContinuationOrItsFailedTaskFailsTheResult() {
        IllegalStateException thrown = new IllegalStateException("no cycle");
        assertEquals(List.of(thrown), settle(day -> {
            throw thrown;
        }, s -> s.setResult("day 3")));

        IOException failed = new IOException("offline");
        assertEquals(List.of(failed), settle(day -> task(s -> s.setException(failed)), s -> s.setResult("day 3")));
    }

    @Test
    public void aTaskExecutionExceptionIsUnwrappedToItsCause() {
        IOException sourceFailure = new IOException("disk");
        // assertSame requires the very IOException the source failed with, not a
        // TaskExecutionException wrapped around it.
        List<Object> fromSource = settle(day -> task(s -> s.setResult(day)), s -> s.setException(sourceFailure));
        assertEquals(1, fromSource.size());
        assertSame(sourceFailure, fromSource.get(0));
    }

    @Test
    public void cancellationOfTheSourceOrTheContinuationCancelsTheResult() {
        assertEquals(List.of("canceled"), settle(day -> task(s -> s.setResult(day)), TaskCompletionSource::cancel));
        assertEquals(List.of("canceled"), settle(day -> task(TaskCompletionSource::cancel), s -> s.setResult("day 3")));
    }

    @Test
    public void aContinuationReturningNullFailsTheResultWithANullPointerException() {
        // A continuation must not return null; if it does, the result fails with a
        // NullPointerException.
        List<Object> outcome = settle(day -> null, s -> s.setResult("day 3"));
        assertEquals(1, outcome.size());
        assertTrue(outcome.get(0) instanceof NullPointerException);
    }
}
