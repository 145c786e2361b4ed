package e.a.a.r;

import android.content.Context;

import e.a.a.q.Request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the HTTP request library's request queue: one per app, runs requests on worker threads. */
public class h_2 {

    private static h_2 queue;

    private final ExecutorService workers = Executors.newFixedThreadPool(4);

    private h_2() {
    }

    /** The app's queue. */
    public static synchronized h_2 a(Context context) {
        if (queue == null) {
            queue = new h_2();
        }
        return queue;
    }

    /** Starts request (a q.c_2 or q.a) on a worker thread. */
    public void a(Request request) {
        workers.execute(request);
    }
}
