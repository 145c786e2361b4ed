package e.a.a.q;

import e.a.a.j_2;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Stand-in for the HTTP request library's string request. Method 0 is GET, which sends no
 * parameters (w() is not read), 1 is POST with w() sent form-encoded. The reply body reaches the
 * listener as a String.
 */
public class c_2 extends Request {

    private final j_2.b_2<String> listener;

    public c_2(int method, String url, j_2.b_2<String> listener, j_2.a errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** The parameters a POST sends; none by default. Called off the main thread. */
    protected Map<String, String> w() {
        return null;
    }

    @Override
    void send(HttpURLConnection connection) throws IOException {
        if (method != 1) {
            return;
        }
        byte[] body = encode(w()).getBytes("UTF-8");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(body);
        out.close();
    }

    @Override
    void deliver(String body) {
        listener.a(body);
    }
}
