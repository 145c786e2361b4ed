package com.android.volley;

import com.android.volley.error.VolleyError;

/** Stand-in for Volley's reply holder: only the two listener types are used. */
public class Response {

    /** Gets the reply of a request, on the main thread. */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** Gets the error of a failed request, on the main thread. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
