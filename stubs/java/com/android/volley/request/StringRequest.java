package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Stand-in for Volley's string request. A GET sends no parameters (getParams() is not read), a
 * POST sends getParams() form-encoded. The reply body reaches the listener as a String.
 */
public class StringRequest extends Request<String> {

    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected String parseNetworkResponse(String body) {
        // Read as UTF-8 always; Volley uses the reply's charset, else ISO-8859-1.
        return body;
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
