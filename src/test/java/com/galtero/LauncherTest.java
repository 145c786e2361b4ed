/*
 * Smoke test of the launcher. After StartApp.prepareDevice, MainActivity must show the six
 * reminder rows and the period switch, and LoginActivity must start with its login view reading
 * Login.
 */
package com.galtero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.ixnetro.activity.LoginActivity;
import com.myperiods.tracker.R;

import host.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsTheSixReminderRowsAndTheForumOpens() {
        // Called before any activity is built, as every launcher and forum test here does.
        StartApp.prepareDevice(RuntimeEnvironment.getApplication());
        // setup drives the activity through create, start and resume, so the fragment's views
        // exist before they are looked up.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] rows = {R.id.lyt_period, R.id.lyt_periodinput, R.id.lyt_ovulation, R.id.lyt_fertility,
                R.id.lyt_water, R.id.lyt_pills};
        for (int row : rows) {
            assertEquals(View.VISIBLE, main.findViewById(row).getVisibility());
        }
        Switch period = main.findViewById(R.id.switch_period);
        assertNotNull(period);

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Login", ((TextView) login.findViewById(R.id.login)).getText().toString());
    }
}
