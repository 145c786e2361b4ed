package e.a.a;

import e.a.a.o.f_2;

/** Stand-in for the HTTP request library's reply holder: only the two listener types are used. */
public class j_2 {

    /** Gets the reply of a request, on the main thread. */
    public interface b_2<T> {
        void a(T response);
    }

    /** Gets the error of a failed request, on the main thread. */
    public interface a {
        void a(f_2 error);
    }
}
