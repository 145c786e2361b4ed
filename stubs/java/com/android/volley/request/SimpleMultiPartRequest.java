package com.android.volley.request;

import com.android.volley.Response;

/** Stand-in for Volley's multipart request whose reply is a String. */
public class SimpleMultiPartRequest extends MultiPartRequest<String> {

    public SimpleMultiPartRequest(int method, String url, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected String parseNetworkResponse(String body) {
        return body;
    }
}
