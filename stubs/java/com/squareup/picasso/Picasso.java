package com.squareup.picasso;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the Picasso image loader: the app-wide loader that load() requests start from. */
public class Picasso {

    private static Picasso instance;

    final ExecutorService workers = Executors.newFixedThreadPool(3);

    private Picasso() {
    }

    public static synchronized Picasso get() {
        if (instance == null) {
            instance = new Picasso();
        }
        return instance;
    }

    /**
     * No cache: every load fetches again, unlike Picasso's memory cache.
     */
    public RequestCreator load(String path) {
        return new RequestCreator(this, path);
    }
}
