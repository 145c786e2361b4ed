package e.a.a.q;

import e.a.a.j_2;

/** Stand-in for the HTTP request library's multipart request whose reply is a String. */
public class b_2 extends a<String> {

    public b_2(int method, String url, j_2.b_2<String> listener, j_2.a errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    String parse(String body) {
        return body;
    }
}
