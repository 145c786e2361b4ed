package e.a.a.q;

import e.a.a.j_2;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the HTTP request library's multipart request base: T adds a file part, U adds a
 * field; both are sent as multipart/form-data.
 */
public abstract class a<T> extends Request {

    private static final String BOUNDARY = "----form-boundary-7d93a1c2";

    private final j_2.b_2<T> listener;
    private final Map<String, String> fieldParts = new LinkedHashMap<>();
    private final Map<String, String> fileParts = new LinkedHashMap<>();

    a(int method, String url, j_2.b_2<T> listener, j_2.a errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** Turns the reply body into what the listener takes. */
    abstract T parse(String body);

    /** Adds the file at filePath as the part called name. */
    public void T(String name, String filePath) {
        fileParts.put(name, filePath);
    }

    /** Adds a plain field. */
    public void U(String name, String value) {
        fieldParts.put(name, value);
    }

    @Override
    void send(HttpURLConnection connection) throws IOException {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        for (Map.Entry<String, String> field : fieldParts.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
                    + field.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, String> file : fileParts.entrySet()) {
            File source = new File(file.getValue());
            String type = URLConnection.guessContentTypeFromName(source.getName());
            out.write(("--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + file.getKey()
                    + "\"; filename=\"" + source.getName() + "\"\r\n"
                    + "Content-Type: " + (type != null ? type : "application/octet-stream")
                    + "\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(source);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    @Override
    void deliver(String body) {
        listener.a(parse(body));
    }
}
