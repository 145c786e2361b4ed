package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

/** Stand-in for Volley's entry point: gives a request queue. */
public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        // Ignores context; no disk cache is made, unlike Volley.
        return new RequestQueue();
    }
}
