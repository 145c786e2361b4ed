package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Stand-in for Volley's request base, shared by StringRequest and MultiPartRequest: RequestQueue
 * runs it off the main thread; the reply or the error is handed to the listeners on the main
 * thread. A POST sends getBody(); a GET sends no parameters.
 */
public abstract class Request<T> implements Runnable {

    /** The HTTP methods. */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;

    protected Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    /** The parameters a POST sends; none by default. Called off the main thread. */
    protected Map<String, String> getParams() {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** getParams() as "k1=v1&k2=v2", URL-encoded; empty for no parameters. */
    public byte[] getBody() throws IOException {
        StringBuilder out = new StringBuilder();
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (out.length() > 0) {
                    out.append('&');
                }
                out.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                out.append('=');
                out.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return out.toString().getBytes("UTF-8");
    }

    /** Turns the reply body into what the listener takes. */
    protected abstract T parseNetworkResponse(String body);

    /** Hands the reply to the listener. Called on the main thread. */
    protected abstract void deliverResponse(T response);

    @Override
    public void run() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            // No timeout is set and nothing is retried, whereas Volley's default policy times out
            // and retries once.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method == Method.POST ? "POST" : "GET");
            if (method == Method.POST) {
                byte[] body = getBody();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", getBodyContentType());
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                // The error keeps no status or reply body, unlike Volley, whose VolleyError
                // carries the network response.
                throw new IOException("HTTP " + status + " from " + url);
            }
            final T response = parseNetworkResponse(read(connection.getInputStream()));
            connection.disconnect();
            main.post(new Runnable() {
                @Override
                public void run() {
                    deliverResponse(response);
                }
            });
        } catch (final Exception e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    errorListener.onErrorResponse(new VolleyError(e));
                }
            });
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
