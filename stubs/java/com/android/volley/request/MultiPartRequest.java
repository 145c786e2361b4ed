package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Volley's multipart request base: addFile adds a file part, addStringParam adds a
 * field; both are sent as multipart/form-data.
 */
public abstract class MultiPartRequest<T> extends Request<T> {

    private static final String BOUNDARY = "----form-boundary-7d93a1c2";

    private final Response.Listener<T> listener;
    private final Map<String, String> fieldParts = new LinkedHashMap<>();
    private final Map<String, String> fileParts = new LinkedHashMap<>();

    public MultiPartRequest(int method, String url, Response.Listener<T> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** Adds the file at filePath as the part called name. */
    public MultiPartRequest<T> addFile(String name, String filePath) {
        fileParts.put(name, filePath);
        return this;
    }

    /** Adds a plain field. */
    public MultiPartRequest<T> addStringParam(String name, String value) {
        fieldParts.put(name, value);
        return this;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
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
        return out.toByteArray();
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
