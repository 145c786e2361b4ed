package androidx.appcompat.app;

import android.app.Activity;

import com.karumi.dexter.Dexter;

/**
 * Stand-in for the support library's AppCompatActivity: a framework Activity whose action bar is
 * wrapped in ActionBar, whose up arrow ends in onSupportNavigateUp(), and which hands the system's
 * answers to permission requests on to the Dexter stand-in.
 */
public class AppCompatActivity extends Activity {

    /**
     * Never null here, even without an action bar, unlike AppCompat, which returns null when there
     * is none.
     */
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Dexter.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
