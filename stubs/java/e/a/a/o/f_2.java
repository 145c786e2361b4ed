package e.a.a.o;

/** Stand-in for the HTTP request library's error: a failed connection or a non-2xx reply. */
public class f_2 extends Exception {

    public f_2(Throwable cause) {
        super(cause);
    }
}
