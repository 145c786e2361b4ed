package com.android.volley;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for Volley's request queue: every queue runs its requests on the app's worker threads. */
public class RequestQueue {

    /**
     * Shared by every queue, whereas Volley gives each queue its own dispatcher threads.
     */
    private static final ExecutorService workers = Executors.newFixedThreadPool(4);

    /** Starts request (a StringRequest or a MultiPartRequest) on a worker thread. */
    public <T> Request<T> add(Request<T> request) {
        workers.execute(request);
        return request;
    }
}
