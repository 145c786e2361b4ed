package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity: a framework Activity whose action bar is
 * wrapped in ActionBar, and whose up arrow ends in onSupportNavigateUp().
 */
public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }

    /** The framework calls this when the up arrow is pressed and onOptionsItemSelected declined. */
    @Override
    public boolean onNavigateUp() {
        return onSupportNavigateUp();
    }

    /** Subclasses override this; by default the framework's up navigation runs. */
    public boolean onSupportNavigateUp() {
        return super.onNavigateUp();
    }
}
