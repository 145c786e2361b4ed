package e.a.a.q;

import android.os.Handler;
import android.os.Looper;

import e.a.a.j_2;
import e.a.a.o.f_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Stand-in for the HTTP request library's request base, shared by c_2 and a: r.h_2 runs it off
 * the main thread; the reply or the error is handed to the listeners on the main thread.
 * Its members are package-private so the callers' anonymous subclasses see none of them.
 */
public abstract class Request implements Runnable {

    final int method;
    private final String url;
    private final j_2.a errorListener;

    Request(int method, String url, j_2.a errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    /** Writes the request body, if any. */
    abstract void send(HttpURLConnection connection) throws IOException;

    /** Hands the reply body to the listener. Called on the main thread. */
    abstract void deliver(String body);

    @Override
    public void run() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method == 1 ? "POST" : "GET");
            send(connection);
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            final String body = read(connection.getInputStream());
            connection.disconnect();
            main.post(new Runnable() {
                @Override
                public void run() {
                    deliver(body);
                }
            });
        } catch (final Exception e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    errorListener.a(new f_2(e));
                }
            });
        }
    }

    /** "k1=v1&k2=v2", URL-encoded; "" for no parameters. */
    static String encode(Map<String, String> params) throws IOException {
        StringBuilder out = new StringBuilder();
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
        return out.toString();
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
