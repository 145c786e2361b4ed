package com.android.volley.error;

/** Stand-in for Volley's error: a failed connection or a non-2xx reply. */
public class VolleyError extends Exception {

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
