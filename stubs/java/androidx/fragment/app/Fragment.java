package androidx.fragment.app;

/**
 * Stand-in for the support library's Fragment: a framework Fragment, added by the host activity
 * through getFragmentManager().
 */
public class Fragment extends android.app.Fragment {
}
