package androidx.appcompat.app;

/** Stand-in for the support library's ActionBar: hands on to the framework action bar. */
public class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Shows the up arrow. */
    public void s(boolean enabled) {
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }

    /** Shows the home icon. */
    public void u(boolean enabled) {
        actionBar.setDisplayShowHomeEnabled(enabled);
    }
}
